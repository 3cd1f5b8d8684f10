/*
 * First step of setting or recovering the payment password. It shows the saved phone number
 * masked, sends an SMS code to it with a double-MD5 signature, and locks the send button during a
 * 60-second countdown. Once the code is confirmed it opens SetPayPasswordTwoActivity. A "wjmm"
 * extra switches the title to the recovery wording. The static activity field exposes the live
 * instance and is cleared only by that same instance on destroy.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.MD5Utils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Response;

public class SetPayPasswordActivity extends BaseActivity {
    TextView tvPhone;
    TextView tvGetCode;
    EditText etCode;
    TextView addTv;

    /**
     * One countdown per screen, created in loadContentView and cancelled in onDestroy.
     */
    private SetPayPasswordActivity.TimeCount time;
    String phone = "";

    public static Activity activity;

    @Override
    protected void loadContentView() {
        activity = this;
        mContext = this;
        setContentView(R.layout.activity_set_pay_password);
        initTitlebar("设置支付密码", R.mipmap.nav_btn_back, 0, "");

        // 60000 ms in total with a tick every 1000 ms, so the label counts down by whole seconds.
        time = new SetPayPasswordActivity.TimeCount(60000, 1000);

        ButterKnife.bind(this);

        if (getIntent().getStringExtra("wjmm") != null){
            titleTxv.setText("找回支付密码");
        }else {
            titleTxv.setText("设置支付密码");
        }
    }

    @Override
    protected void initView() {
        phone = SPUtils.get(this,"PHONE","") + "";
        // Expects a stored phone of at least 11 characters; for example "12345678901" is shown as
        // "123****8901". A shorter value makes substring throw.
        tvPhone.setText(phone.substring(0,3) + "****" + phone.substring(7,11));

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The submit button's background reflects whether a code has been typed, but
                // clicks are still checked for empty input in onClick.
                if (StringUtil.isEmpty(etCode.getText().toString())) {
                    addTv.setBackgroundResource(R.drawable.shape_theme_no_bg_5);
                } else {
                    addTv.setBackgroundResource(R.drawable.shape_theme_bg_5);
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks from touching views of a destroyed screen.
        time.cancel();
        if (activity == this) {
            activity = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;

            case R.id.tv_get_code://获取验证码
                // The countdown starts before the request, so the button stays locked for 60 s
                // even if sending fails.
                time.start();//开启计时器
                sendAuthCode(phone);
                break;

            case R.id.add_tv:
                if (ActivityUtils.isFastClick()) {
                    if(StringUtil.isEmpty(etCode.getText().toString())){
                        ToastUtil.ToastMsgShort(mContext,"请输入验证码");
                    }else {
                        checkCode(etCode.getText().toString(), phone);
                    }
                }
                break;
        }
    }

    void sendAuthCode(String phone) {
        // The signature is MD5(MD5(phone + first suffix) + second suffix), hashed as UTF-8, and
        // sent with the phone.
        HttpUtils.getInstance().create(ApiService.class).sendSignCode(phone
                , MD5Utils.MD5Encode(MD5Utils.MD5Encode(phone + "SIGN_SALT_1", "utf-8") + "SIGN_SALT_2", "utf-8"))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        ToastUtil.ToastMsgShort(mContext, "发送成功");
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(mContext, t.getMessage());
                    }
                });
    }

    void checkCode(String code,String phone) {
        HttpUtils.getInstance().create(ApiService.class).checkCode(code,phone)
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // This screen stays on the back stack under the second step.
                        startActivity(new Intent().setClass(SetPayPasswordActivity.this,SetPayPasswordTwoActivity.class));
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(mContext, t.getMessage());
                    }
                });
    }


    /**
     * Inner class so it can reach tvGetCode. Each tick disables the button and shows the whole
     * seconds left (59500 ms gives "59s"); onFinish restores the label and makes the button
     * clickable again.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvGetCode.setClickable(false);
            tvGetCode.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            tvGetCode.setText("获取验证码");
            tvGetCode.setClickable(true);
        }
    }
}
