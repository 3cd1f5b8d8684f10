package club.dorririo.app.xuhtdx0.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.UserInfo;
import club.dorririo.app.xuhtdx0.listener.GetUserCallbackListener;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.UserUtils;
import club.dorririo.app.xuhtdx0.utils.Utils;

/**
 * 我的二维码: a QR code of the registration link that carries the user's invitation code, with
 * the user's name and avatar. It can be saved to the album.
 */
public class MyQcodeActivity extends BaseActivity {

    ImageView avatarImg;
    TextView nameTv;
    TextView codeTv;
    ImageView qcodeImg;
    Bitmap qcode;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_my_qcode);
        initTitlebar("我的二维码", R.mipmap.nav_btn_back, 0, "");
        avatarImg = findViewById(R.id.avatar_img);
        nameTv = findViewById(R.id.name_tv);
        codeTv = findViewById(R.id.code_tv);
        qcodeImg = findViewById(R.id.qcode_img);
        findViewById(R.id.save_tv).setOnClickListener(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        new UserUtils().getUserInfoByToken(this, new GetUserCallbackListener() {
            @Override
            public void getUser(UserInfo userInfo) {
                String code = "" + userInfo.getData().getCode();
                nameTv.setText(userInfo.getData().getName());
                codeTv.setText("邀请码：" + code);
                GlideLoadUtils.getInstance().glideLoadAvatar(MyQcodeActivity.this, userInfo.getData().getAvatar(), avatarImg);
                qcode = Utils.createQRCodeBitmap("http://portal.example/zs/Assistant_registration.html?userCode=" + code,
                        600, 600, "UTF-8", "H", "1", Color.BLACK, Color.WHITE, null, 0.2F);
                qcodeImg.setImageBitmap(qcode);
            }
        }, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.save_tv:
                if (qcode != null && ActivityUtils.isFastClick()) {
                    Utils.saveBitmap2file(qcode, this);
                }
                break;
        }
    }
}
