/*
 * Resets an account password in two steps: a tap on the get-code view checks an 11-character
 * phone, starts a 60-second countdown that locks that view, and requests an SMS code signed with a
 * double MD5; a tap on the submit view checks the three inputs and posts code, new password and
 * phone. When started with a "title" extra, the phone comes from the "phone" extra and is shown
 * masked and locked, and it is never read back from the field. The phone field carries the number
 * between the two taps, and the countdown timer is used by both request paths.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.utils.MD5Utils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 忘记密码
 */
public class ForgetPasswordActivity extends BaseActivity {

    /**
     * Views assigned by ForgetPasswordActivity_ViewBinding when ButterKnife.bind runs; they are
     * null before that call and after unbind.
     */
    TextView tvGetCode;
    EditText etPhone;
    EditText etCode;
    EditText etPwd;
    private TimeCount time;

    /**
     * Number sent with both requests: filled from the intent in locked mode, otherwise copied from
     * the input only when the get-code view is tapped, so submit uses the number captured at that
     * tap.
     */
    String phone = "";

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_forget_password);
        initTitlebar("忘记密码", R.mipmap.nav_btn_back, 0, "");
        // Created here but started only on a code request; it ticks every second for 60 seconds.
        time = new TimeCount(60000, 1000);
        // Must run after setContentView so the views exist, and before etPhone is touched below.
        ButterKnife.bind(this);
        if (getIntent().getStringExtra("title") != null) {
            titleTxv.setText("" + getIntent().getStringExtra("title"));
            phone = "" + getIntent().getStringExtra("phone");

            // Masks the fourth to seventh digits, e.g. 12345678901 becomes 123****8901; the phone
            // needs at least 11 characters or substring throws.
            etPhone.setText(phone.substring(0, 3) + "****" + phone.substring(7, 11));
            etPhone.setEnabled(false);
            etPhone.setFocusable(false);
            etPhone.setFocusableInTouchMode(false);
        }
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
            case R.id.change_password_tv:

                // Checks run in order, so only the first empty field is reported and no request is
                // sent.
                if (StringUtil.isEmpty(etPhone.getText().toString())) {
                    ToastUtil.ToastMsgShort(mContext, "请输入手机号");
                } else if (StringUtil.isEmpty(etCode.getText().toString())) {
                    ToastUtil.ToastMsgShort(mContext, "请输入验证码");
                } else if (StringUtil.isEmpty(etPwd.getText().toString())) {
                    ToastUtil.ToastMsgShort(mContext, "请输入密码");
                } else {
                    // Sends the stored phone rather than the field text, because in locked mode
                    // the field holds the masked form.
                    forgetPassword(etCode.getText().toString(), etPwd.getText().toString(), phone);
                }

                break;
            case R.id.tv_get_code:
                if (getIntent().getStringExtra("title") == null) {
                    phone = etPhone.getText().toString();
                }
                // Only the length is checked, not the characters; a rejected number returns before
                // the countdown starts.
                if (phone.length() != 11) {
                    Toast.makeText(this, "手机号格式错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The countdown starts before the request and is not reset on failure, so a retry
                // waits out the full 60 seconds.
                time.start();
                sendAuthCode(phone);
                break;
        }
    }

    void sendAuthCode(String phone) {
        // The signature is MD5 of the phone plus the first constant, then MD5 of that digest plus
        // the second constant, both encoded as UTF-8.
        HttpUtils.getInstance().create(ApiService.class).sendSignCode2(phone, MD5Utils.MD5Encode(MD5Utils.MD5Encode(phone + "<SIGN_SALT_1>", "utf-8") + "<SIGN_SALT_2>", "utf-8"))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        ToastUtil.ToastMsgShort(mContext, "发送成功");
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable e) {
                        ToastUtil.ToastMsgShort(mContext, e.getMessage());
                    }
                });
    }

    void forgetPassword(String code, String password, String phone) {
        HttpUtils.getInstance().create(ApiService.class).forgetPassword(code, password, phone)
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        ToastUtil.ToastMsgShort(mContext, "修改成功");
                        // Stops the countdown before finishing so its callbacks no longer update
                        // this screen's views.
                        time.cancel();
                        ForgetPasswordActivity.this.finish();
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable e) {
                        ToastUtil.ToastMsgShort(mContext, e.getMessage());
                    }
                });
    }

    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            tvGetCode.setText("获取验证码");
            tvGetCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            tvGetCode.setClickable(false);
            // Whole seconds left, e.g. 45300 ms shows "45s"; clickability is set off on every tick
            // and restored in onFinish.
            tvGetCode.setText(millisUntilFinished / 1000 + "s");
        }

    }
}
