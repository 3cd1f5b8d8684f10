/*
 * Invite-code step with two routes: the user enters a code and submits it, or fills a web
 * questionnaire and, on a successful return, submits whatever the code field holds. Both routes
 * call afterLoginDo, which posts the code with the stored PERSONAL_TOKEN. On success it records
 * the route in MainActivityNew.dialog and opens MainActivityNew or XuanChuanActivity depending on
 * the XUANCHUAN preference. It then closes this screen together with any open SetNameActivity. A
 * save button stores the image shown in erweimaImg and offers to launch another installed app.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.content.Intent;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyOnClickListener;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.Utils;

import com.aliyun.svideo.common.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import retrofit2.Call;
import retrofit2.Response;

public class SetStaffNameActivity extends BaseActivity {


    /**
     * Bound by SetStaffNameActivity_ViewBinding during ButterKnife.bind in loadContentView, so
     * these are null before that call and after unbind.
     */
    LinearLayout erweimaLL;
    ImageView erweimaImg;
    EditText etName;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_set_staff_name);
        initTitlebar("填写邀请码", R.mipmap.nav_btn_back,0,"");
        ButterKnife.bind(this);
        // Skipping both the memory and disk caches makes every visit fetch the image anew instead
        // of reusing a stored copy.
        Glide.with(this).load("https://oss.company.example/app/ewmImg/ewm.jpg")
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE).into(erweimaImg);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.next_tv:
                // The code must be non-empty here; dialog value 1 marks submission by typed code.
                if (StringUtil.isEmpty(etName.getText().toString())) {
                    ToastUtils.show(this, "请输入邀请码");
                    return;
                }
                afterLoginDo(etName.getText().toString(),1);
                break;
            case R.id.nocode_tv:
                // Returns early when isFastClick reports false, so only calls it approves open the
                // questionnaire.
                if (!ActivityUtils.isFastClick()) {
                    return;
                }
                // The stored token is appended to the page address, and the result comes back
                // under CODE_REQUEST to onActivityResult.
                startActivityForResult(new Intent().putExtra("title", "填写问卷").putExtra("url", "https://web.company.example/zs/html/questionnaire.html?token="+SPUtils.get(SetStaffNameActivity.this,"PERSONAL_TOKEN","")).setClass(this, WebActivity.class),
                        CODE_REQUEST);
                break;
            case R.id.save:
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE); //得到剪贴板管理器
                // Enabling the drawing cache lets getDrawingCache return the image view's current
                // rendering as a bitmap; the cache is disabled again right after saving.
                erweimaImg.setDrawingCacheEnabled(true);
                Utils.saveBitmap2file(erweimaImg.getDrawingCache(), SetStaffNameActivity.this);
                erweimaImg.setDrawingCacheEnabled(false);
                DialogUtil.tishi(SetStaffNameActivity.this, "客服二维码已保存至相册，\n是否前往微信添加客服？", "取消", "确定", new MyOnClickListener() {
                    @Override
                    public void onClick() {
                        // Runs only on the dialog's confirm choice, and the package's launch
                        // intent is looked up at that moment.
                        Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                        // null when WeChat is not installed
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                });
                break;
        }
    }

    void afterLoginDo(String code,int dialog) {
        // The token is read with a "" default and prefixed with "" to turn the stored value into a
        // String for the request.
        HttpUtils.getInstance().create(ApiService.class).afterLoginDo(code,""+SPUtils.get(this,"PERSONAL_TOKEN","")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // Set before the next activity starts, so MainActivityNew can read which route led
                // here: 1 for a typed code, 2 for the questionnaire.
                MainActivityNew.dialog=dialog;
                if (SPUtils.get(SetStaffNameActivity.this,"XUANCHUAN","NO").equals("YES")){
                    MainActivityNew.open=true;
                    startActivity(new Intent().setClass(SetStaffNameActivity.this,MainActivityNew.class));
                    Log.i("MainActivityNew","MainActivityNew13");
                }else {
                    startActivity(new Intent().setClass(SetStaffNameActivity.this,XuanChuanActivity.class));
                }
                // Closes the earlier setup screen through its static handle, so back navigation
                // does not return to it; skipped when that screen is already gone.
                if(SetNameActivity.activity!=null){
                    SetNameActivity.activity.finish();
                }
                finish();
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // The screen stays open on failure, so the user can try again.
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }

    /**
     * Ties the questionnaire launch to its result in onActivityResult.
     */
    private final static int CODE_REQUEST = 100;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the questionnaire submits. Unlike next_tv, there is no
        // emptiness check, so the field's current text, possibly empty, is sent with dialog value
        // 2.
        if (resultCode == RESULT_OK && requestCode == CODE_REQUEST){
            afterLoginDo(etName.getText().toString(),2);
        }
    }
}
