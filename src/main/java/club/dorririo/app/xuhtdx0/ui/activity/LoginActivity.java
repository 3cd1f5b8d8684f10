package club.dorririo.app.xuhtdx0.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.HomeMessageEvent;
import club.dorririo.app.xuhtdx0.bean.home.ResouresEvent;
import club.dorririo.app.xuhtdx0.bean.home.UserInfo;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.GetUserCallbackListener;
import club.dorririo.app.xuhtdx0.ui.fragment.VipFragmentNew;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.UserUtils;

import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 登录: phone with password (type1) or with an SMS code (type2), or WeChat. A WeChat account
 * that no phone is bound to goes on to BindingPhoneActivity.
 */
public class LoginActivity extends BaseActivity {

    /**
     * Set in loadContentView, so BindingPhoneActivity can close this screen after it logs in;
     * cleared when it is destroyed.
     */
    public static Activity activity;

    // bound by LoginActivity_ViewBinding
    TextView tvGetCode;
    ImageView checkBox;
    EditText etP;
    EditText etCode;
    EditText etPwd;
    TextView createTv;
    TextView zhuceTv;
    TextView type1;
    TextView type2;
    LinearLayout typell1;
    LinearLayout typell2;
    ImageView showImg;

    /**
     * 1 logs in with the password, 2 with the SMS code.
     */
    int loginType = 1;
    boolean isCheck = false;
    boolean showPwd = false;
    private TimeCount time;

    @Override
    protected void loadContentView() {
        activity = this;
        mContext = this;
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        time = new TimeCount(60000, 1000);
    }

    @Override
    protected void initView() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("我已阅读并同意《用户服务协议》和《隐私保护政策》");
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent().putExtra("title", "用户协议")
                        .putExtra("url", "http://terms.example").setClass(LoginActivity.this, WebActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.theme));
                ds.setUnderlineText(false);
            }
        }, 7, 15, 0);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent().putExtra("title", "隐私政策")
                        .putExtra("url", "http://privacy.example/").setClass(LoginActivity.this, WebActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.theme));
                ds.setUnderlineText(false);
            }
        }, 16, 24, 0);
        zhuceTv.setMovementMethod(LinkMovementMethod.getInstance());
        zhuceTv.setText(builder, TextView.BufferType.SPANNABLE);
        setType(1);
    }

    @Override
    protected void initData() {

    }

    /**
     * Shows the password row for 1 and the code row for 2.
     */
    void setType(int type) {
        loginType = type;
        typell1.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        typell2.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        type1.setTextColor(getResources().getColor(type == 1 ? R.color.black : R.color.text_hint));
        type2.setTextColor(getResources().getColor(type == 2 ? R.color.black : R.color.text_hint));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.type1:
                setType(1);
                break;
            case R.id.type2:
            case R.id.phonelogin:
                setType(2);
                break;
            case R.id.check_box:
                isCheck = !isCheck;
                checkBox.setImageResource(isCheck ? R.mipmap.login_sel_y : R.mipmap.login_sel_n);
                break;
            case R.id.show_img:
                showPwd = !showPwd;
                etPwd.setTransformationMethod(showPwd ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                etPwd.setSelection(etPwd.length());
                showImg.setImageResource(showPwd ? R.mipmap.pwd_show_y : R.mipmap.pwd_show_n);
                break;
            case R.id.tv_get_code:
                String phone = etP.getText().toString();
                if (phone.length() == 11) {
                    time.start();
                    sendAuthCode(phone);
                } else {
                    ToastUtil.ToastMsgShort(mContext, "手机号格式错误");
                }
                break;
            case R.id.login_tv:
                if (!isCheck) {
                    ToastUtil.ToastMsgShort(mContext, "需要同意《用户服务协议》和《隐私保护政策》");
                } else if (StringUtil.isEmpty(etP.getText().toString())) {
                    ToastUtil.ToastMsgShort(mContext, "请输入手机号");
                } else if (loginType == 1 && StringUtil.isEmpty(etPwd.getText().toString())) {
                    ToastUtil.ToastMsgShort(mContext, "请输入密码");
                } else if (loginType == 2 && StringUtil.isEmpty(etCode.getText().toString())) {
                    ToastUtil.ToastMsgShort(mContext, "请输入验证码");
                } else if (loginType == 1) {
                    login(etP.getText().toString(), "", etPwd.getText().toString(), 1, "", "");
                } else {
                    login(etP.getText().toString(), etCode.getText().toString(), "", 1, "", "");
                }
                break;
            case R.id.wxlogin:
                if (!isCheck) {
                    ToastUtil.ToastMsgShort(mContext, "需要同意《用户服务协议》和《隐私保护政策》");
                } else if (ActivityUtils.isFastClick()) {
                    wxLogin();
                }
                break;
            case R.id.create_tv:
                if (ActivityUtils.isFastClick()) {
                    startActivity(RegisterActivity.class);
                }
                break;
            case R.id.forget_password_tv:
                if (ActivityUtils.isFastClick()) {
                    startActivity(ForgetPasswordActivity.class);
                }
                break;
        }
    }

    /**
     * WeChat authorisation, then a login with the openid. A reply that fails means no phone is
     * bound to it yet, so the binding screen opens with the WeChat uid, name and avatar.
     */
    void wxLogin() {
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                String uid = map.get("openid");
                HttpUtils.getInstance().create(ApiService.class).login("android", "", "", "", 2, uid, map.get("unionid"), "2")
                        .enqueue(new RequestCallBack<BaseRespone>() {
                            @Override
                            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                                loginSuccess("" + response.body().getData(), "");
                            }

                            @Override
                            public void onFailure(Call<BaseRespone> call, Throwable t) {
                                startActivity(new Intent().putExtra("uid", uid)
                                        .putExtra("name", map.get("screen_name"))
                                        .putExtra("avatar", map.get("iconurl"))
                                        .setClass(LoginActivity.this, BindingPhoneActivity.class));
                            }
                        });
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                ToastUtil.ToastMsgShort(mContext, "失败：" + throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                ToastUtil.ToastMsgShort(mContext, "取消了");
            }
        });
    }

    /**
     * 获取验证码
     */
    void sendAuthCode(String phone) {
        HttpUtils.getInstance().create(ApiService.class).sendAuthCode(phone).enqueue(new RequestCallBack<BaseRespone>() {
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

    /**
     * 登录: type 1 is a phone login with either the password or the code, 2 is WeChat.
     */
    void login(String phone, String code, String password, int type, String uid, String unionid) {
        HttpUtils.getInstance().create(ApiService.class).login("android", phone, code, password, type, uid, unionid, "2")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        loginSuccess("" + response.body().getData(), phone);
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(mContext, t.getMessage());
                    }
                });
    }

    /**
     * The reply's data is the token. It is stored with the phone before anything reads them, then
     * the user info (ID, NAME, AVATAR...), the IM token and the push alias follow.
     */
    void loginSuccess(String reply, String phone) {
        try {
            String token = new JSONObject(reply).getString("data");
            SPUtils.put(LoginActivity.this, "PERSONAL_TOKEN", token);
            SPUtils.put(LoginActivity.this, "PHONE", phone);
            EventBus.getDefault().post(new ResouresEvent("0"));
            ToastUtil.ToastMsgShort(mContext, "登录成功");
            EventBus.getDefault().post(new HomeMessageEvent("1"));
            VipFragmentNew.refresh = true;
            startActivity(MainActivityNew.class);
            Log.i("MainActivityNew", "MainActivityNew2");
            new UserUtils().getUserInfoByToken(mContext, new GetUserCallbackListener() {
                @Override
                public void getUser(UserInfo userInfo) {
                    getImToken(token);
                    PushAgent.getInstance(LoginActivity.this).addAlias(userInfo.getData().getId() + "", "userId", new UTrack.ICallBack() {
                        @Override
                        public void onMessage(boolean b, String s) {
                            Log.i("AppMonitorDelegate", "deviceToken：" + "------phone-->" + s);
                        }
                    });
                    finish();
                }
            }, true);
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.ToastMsgShort(mContext, "登录失败");
        }
    }

    /**
     * The IM token comes in the reply's "msg" and is stored under IM_TOKEN.
     */
    void getImToken(String token) {
        HttpUtils.getInstance().create(ApiService.class).getImToken(token).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    String data = new JSONObject("" + response.body().getData()).getString("msg");
                    SPUtils.put(LoginActivity.this, "IM_TOKEN", data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
        time.cancel();
    }

    /**
     * Locks the get-code view while it counts down.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tvGetCode.setText("获取验证码");
            tvGetCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvGetCode.setClickable(false);
            tvGetCode.setText("" + millisUntilFinished / 1000 + "s");
        }
    }
}
