/*
 * Registration screen where the user enters a phone number, requests an SMS code, fills in the
 * code, password and other fields, and must tick the agreement checkbox. Tapping tv_get_code
 * starts a 60-second countdown on that label and calls sendAuthCode. Tapping tv_r checks the
 * fields in order and calls register, which closes the screen on success. A spannable sentence
 * turns the two agreement titles into links that open WebActivity. The TimeCount countdown is
 * created in loadContentView and cancelled in onDestroy.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.MD5Utils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Response;

public class RegisterActivity extends BaseActivity {
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.et_p)
    EditText etP;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_yaoqing)
    EditText etYaoqing;
    @BindView(R.id.tv_r)
    TextView tvR;
    @BindView(R.id.zhuce_tv)
    TextView zhuceTv;
    @BindView(R.id.check_box)
    AppCompatCheckBox checkBox;
    /**
     * One countdown instance, created once and started on each successful code request.
     */
    private TimeCount time;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_register);
        // Must run after setContentView, because RegisterActivity_ViewBinding looks the views up
        // in the window's decor view.
        ButterKnife.bind(this);
        // 60000 ms in total with a tick every 1000 ms, so the label counts down whole seconds.
        time = new TimeCount(60000, 1000);
    }

    @Override
    protected void initView() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
//    第一部门用默认样式
        builder.append("我已阅读并同意《用户服务协议》和《隐私保护政策》");

        //第二部门用自定义样式1，并添加点击事件
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Opens WebActivity with title and url extras for the service agreement.
                startActivity(new Intent().putExtra("title", "注册协议")
                        .putExtra("url", "http://terms.example").setClass(RegisterActivity.this, WebActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.white));//设置文本颜色
                // 去掉下划线
                ds.setUnderlineText(false);
            }
        };
        // Offsets are character indexes into the sentence above, with the end excluded. 7..15
        // covers 《用户服务协议》 and 16..24 covers 《隐私保护政策》. Any change to the sentence text needs these
        // offsets moved.
        builder.setSpan(clickSpan, 7, 15, 0);

        ClickableSpan clickSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Same as the first span, but with the privacy policy title and url.
                startActivity(new Intent().putExtra("title", "隐私政策")
                        .putExtra("url", "http://privacy.example/").setClass(RegisterActivity.this, WebActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.white));//设置文本颜色
                // 去掉下划线
                ds.setUnderlineText(false);
            }
        };
        builder.setSpan(clickSpan2, 16, 24, 0);
        // Without LinkMovementMethod the ClickableSpans are drawn but never receive taps.
        zhuceTv.setMovementMethod(LinkMovementMethod.getInstance());
        zhuceTv.setText(builder, TextView.BufferType.SPANNABLE);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so onTick and onFinish no longer touch tvGetCode after the activity
        // is destroyed.
        time.cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_code:
                String p = etP.getText().toString();
                // Only the length is checked, exactly 11 characters, not whether they are digits;
                // the countdown starts before the request, so it runs even if sending fails.
                if (p.length() == 11) {
                    time.start();
                    sendAuthCode(p);
                } else {
                    DialogUtil.tips(this, "手机号格式错误", "知道了");
                }
                break;
            case R.id.tv_r:
                if (checkBox.isChecked()) {
                    // The checks run in order and show only the first problem found; the phone
                    // here is only checked for being non-empty, unlike the 11-character rule on
                    // the code button.
                    if (StringUtil.isEmpty(etP.getText().toString())) {
                        DialogUtil.tips(this, "手机号格式错误", "知道了");
                    } else if (StringUtil.isEmpty(etCode.getText().toString())) {
                        DialogUtil.tips(this, "请输入验证码", "知道了");
                    } else if (StringUtil.isEmpty(etPwd.getText().toString())) {
                        DialogUtil.tips(this, "请输入密码", "知道了");
                    } else if (StringUtil.isEmpty(etName.getText().toString())) {
                        DialogUtil.tips(this, "请输入真实姓名", "知道了");
                    } else if (StringUtil.isEmpty(etYaoqing.getText().toString())) {
                        DialogUtil.tips(this, "请输入邀请码", "知道了");
                    } else {
                        // Argument order maps code, name, password, phone and etYaoqing to
                        // register's authCode, displayName, password, userName and userDesc
                        // parameters.
                        register(etCode.getText().toString(), etName.getText().toString(), etPwd.getText().toString(), etP.getText().toString(), etYaoqing.getText().toString());
                    }
                } else {
                    DialogUtil.tips(this, "需要同意《用户服务协议》和《隐私保护政策》", "知道了");
                }

                break;
            case R.id.toLogin:
                this.finish();
                break;
        }
    }

    void sendAuthCode(String p) {
        // The signature is an MD5 of (the MD5 of the phone plus the first salt constant) plus the
        // second salt constant, both hashed as UTF-8, and it is sent with the phone number.
        HttpUtils.getInstance().create(ApiService.class).sendSignCode(p, MD5Utils.MD5Encode(MD5Utils.MD5Encode(p + "SIGN_SALT_1", "utf-8") + "SIGN_SALT_2", "utf-8"))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // Only a toast is shown; the countdown keeps running.
                        ToastUtil.ToastMsgShort(mContext, "发送成功");

                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // The countdown is not reset here, so the label stays unclickable until
                        // the 60 seconds run out.
                        ToastUtil.ToastMsgShort(mContext, t.getMessage());
                    }
                });
    }

    void register(String authCode, String displayName, String password, String userName, String userDesc) {
        // The trailing 1, "", "" and "2" are sent unchanged with every registration.
        HttpUtils.getInstance().create(ApiService.class).register(authCode, displayName, password, userName, userDesc, 1, "", "", "2")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        ToastUtil.ToastMsgShort(mContext, "注册成功");
                        finish();
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(mContext, t.getMessage());
                    }
                });
    }

    /**
     * Inner class so its callbacks can reach the activity's tvGetCode label.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            tvGetCode.setText("获取验证码");
            // Restores the label and makes it clickable again once the full 60 seconds have
            // passed.
            tvGetCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            tvGetCode.setClickable(false);
            // Integer division drops the fraction, e.g. 59400 ms left shows "59s".
            tvGetCode.setText(millisUntilFinished / 1000 + "s");
        }
    }

}
