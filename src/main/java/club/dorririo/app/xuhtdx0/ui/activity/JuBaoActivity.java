package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;
import android.widget.EditText;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 举报: reports the user of the "userId" extra with the text the reporter writes. It slides in
 * from the bottom and slides back out.
 */
public class JuBaoActivity extends BaseActivity {

    EditText contentEt;
    String userId = "";

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_jubao);
        initTitlebar("举报", R.mipmap.nav_btn_back, 0, "");
        userId = getIntent().getStringExtra("userId");
        contentEt = findViewById(R.id.content_et);
        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.submit:
                if (StringUtil.isEmpty(contentEt.getText().toString())) {
                    ToastUtil.ToastMsgShort(mContext, "请填写举报内容");
                } else if (ActivityUtils.isFastClick()) {
                    addComplain(contentEt.getText().toString());
                }
                break;
        }
    }

    void addComplain(String content) {
        HttpUtils.getInstance().create(ApiService.class).addComplain(content, null, userId, "" + SPUtils.get(this, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        ToastUtil.ToastMsgShort(mContext, "举报成功，我们会尽快处理");
                        finish();
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(mContext, t.getMessage());
                    }
                });
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_silent, R.anim.from_top_to_bottom);
    }
}
