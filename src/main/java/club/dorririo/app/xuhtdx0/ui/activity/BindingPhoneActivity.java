/*
 * Lets a user bind a phone number: it sends an SMS code request, registers the phone with the code
 * and the uid and avatar passed in the intent, then logs in with that phone. On login it stores
 * the returned token and phone in shared preferences, notifies other screens through EventBus,
 * opens the main screen, fetches the user record, requests an IM token and registers a push alias.
 * The steps are chained in callbacks: register succeeds, then login, then user lookup, then IM
 * token. A single 60-second countdown locks the code button while a code is pending.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import club.dorririo.app.xuhtdx0.utils.MD5Utils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.UserUtils;

import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 绑定手机号
 */

public class BindingPhoneActivity extends BaseActivity {


    /**
     * These views are assigned by BindingPhoneActivity_ViewBinding when ButterKnife.bind runs in
     * loadContentView, and are set to null again by its unbind.
     */
    TextView tvGetCode;
    EditText etP;
    EditText etCode;
    EditText etPwd;
    EditText etYaoqing;
    AppCompatCheckBox checkBox;
    LinearLayout passwordLL;

    private TimeCount time;//计时器
    /**
     * Holds the "data" value of the last send-code response; "0" hides passwordLL, and the initial
     * "1" leaves it visible until a response says otherwise.
     */
    String  data="1";

    /**
     * Filled from intent extras in loadContentView; getStringExtra returns null for a missing
     * extra, replacing these empty defaults.
     */
    String  uid="";
    String  name="";
    String  avatar="";

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_binding);
        ButterKnife.bind(this);


        // uid and avatar are forwarded to register, and uid is also sent to login as the openid.
        uid=getIntent().getStringExtra("uid");
        name=getIntent().getStringExtra("name");
        avatar=getIntent().getStringExtra("avatar");


        // 60000 ms total with 1000 ms ticks, so the button label counts down in whole seconds for
        // one minute.
        time = new TimeCount(60000, 1000);//构造CountDownTimer对象
    }

    @Override
    protected void initView() {


    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so onTick and onFinish no longer write to tvGetCode once the
        // activity is destroyed.
        time.cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_code://获取验证码
                String phone = etP.getText().toString();
                // Only the length is checked; the timer starts before the request, so the button
                // stays locked for the full minute even if sending fails.
                if (phone.length() == 11) {
                    time.start();
                    sendAuthCode(phone);
                } else
                    Toast.makeText(this, "手机号格式错误", Toast.LENGTH_SHORT).show();

                break;
            case R.id.tv_r:
                // Registration needs the agreement checkbox, a phone and a code; password, invite
                // code and session id are sent as empty strings.
                if (checkBox.isChecked()){
                    if (StringUtil.isEmpty(etP.getText().toString()))
                        ToastUtil.ToastMsgShort(mContext, "请输入手机号");
                    else if (StringUtil.isEmpty(etCode.getText().toString()))
                        ToastUtil.ToastMsgShort(mContext,"请输入验证码");
                    else
                        register(etCode.getText().toString(),"", "",etP.getText().toString(),"");
                }else {
                    ToastUtil.ToastMsgShort(mContext,"需要同意《用户服务协议》和《隐私保护政策》");
                }

                break;
            case R.id.xieyi_tv:
                // The policy page opens only when ActivityUtils.isFastClick() returns true.
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent().putExtra("title", "隐私政策")
                            .putExtra("url", "http://privacy.example/").setClass(this, WebActivity.class));
                }
                break;
        }

    }

    /**
     * 获取验证码
     *
     * @param phone
     */
    void sendAuthCode(String phone) {
        // The second parameter is a nested digest: MD5 of (MD5 of phone + "sylt") + "ymkj", both
        // encoded as UTF-8.
        Call<BaseRespone> call = HttpUtils.getInstance().create(ApiService.class).sendSignCode(phone, MD5Utils.MD5Encode("" + MD5Utils.MD5Encode(phone + "sylt", "utf-8") + "ymkj","utf-8"));
        call.enqueue(new RequestCallBack<BaseRespone>() {

            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                ToastUtil.ToastMsgShort(mContext, "发送成功");
                try {
                    // A JSONException from parsing leaves data and passwordLL unchanged.
                    JSONObject jsonObject=new JSONObject(""+response.body().getData());
                    data=jsonObject.getString("data");
                    if (data.equals("0"))passwordLL.setVisibility(View.GONE);
                } catch (JSONException e) {
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }


    /**
     * 注册
     */
    void register(String authCode, String password, String pidCode, String phone, String sessionId) {
        // The fixed values 2 and "2" go with every registration from this screen.
        Call<BaseRespone> call = HttpUtils.getInstance().create(ApiService.class).register(
                authCode,
                password,
                pidCode,
                phone,
                sessionId,2,uid,avatar,"2");
        call.enqueue(new RequestCallBack<BaseRespone>() {

            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                ToastUtil.ToastMsgShort(mContext, "注册成功");
                // finish() runs right after login is enqueued, so the login callbacks below
                // complete while this activity is finishing.
                login(phone, "",2,uid);
                finish();
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }


    /**
     * 登录
     *
     * @param phone
     * @param password
     */
    void login(String phone, String password, int loginType, String openid) {
        Call<BaseRespone> call = HttpUtils.getInstance().create(ApiService.class).login("android", phone,"", password, loginType, openid, "", "2");
        call.enqueue(new RequestCallBack<BaseRespone>() {

            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> baseResponeResponse) {
                try {
                    // The token is the "data" field of the response body; it and the phone are
                    // saved before any events are posted.
                    JSONObject jsonObject = new JSONObject("" + baseResponeResponse.body().getData());
                    String token = jsonObject.getString("data");
                    SPUtils.put(BindingPhoneActivity.this, "PERSONAL_TOKEN", token);
                    SPUtils.put(BindingPhoneActivity.this, "PHONE", phone);

                    // Listeners receive ResouresEvent("0") and HomeMessageEvent("1"), and
                    // VipFragmentNew.refresh is set before the main screen starts.
                    EventBus.getDefault().post(new ResouresEvent("0"));

                    ToastUtil.ToastMsgShort(mContext, "登录成功");
                    EventBus.getDefault().post(new HomeMessageEvent("1"));
                    VipFragmentNew.refresh=true;
                    startActivity(MainActivityNew.class);
                    Log.i("MainActivityNew", "MainActivityNew1");

                    // The user lookup runs with the new token, and its callback issues the IM
                    // token request and the push alias registration.
                    new UserUtils().getUserInfoByToken(mContext, new GetUserCallbackListener() {
                        @Override
                        public void getUser(UserInfo userInfo) {

                            getImToken(token);
                            // The alias is the user's numeric id as a string, typed "userId"; its
                            // result is only logged.
                            PushAgent.getInstance(BindingPhoneActivity.this).addAlias(userInfo.getData().getId()+"", "userId", new UTrack.ICallBack() {
                                @Override
                                public void onMessage(boolean b, String s) {
                                    Log.i("AppMonitorDelegate", "deviceToken：" + "------phone-->" + s);
                                }
                            });

                            // Closes the login screen together with this one, when it is still open.
                            if (LoginActivity.activity != null) {
                                LoginActivity.activity.finish();
                            }
                            finish();
                        }
                    },true);

                } catch (JSONException e) {
                    // On a parse failure nothing is saved and no events or navigation happen.
                    e.printStackTrace();
                    ToastUtil.ToastMsgShort(mContext, "登录失败");
                }


            }


            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }


    /**
     * 获取token
     */
    void getImToken(String token) {

        Call<BaseRespone> call = HttpUtils.getInstance().create(ApiService.class).getImToken(token);
        call.enqueue(new RequestCallBack<BaseRespone>() {

            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                try {
                    JSONObject jsonObject=new JSONObject(""+response.body().getData());
                    // The IM token comes from the "msg" field, unlike the login token, which is
                    // read from "data".
                    String data=jsonObject.getString("msg");
                    SPUtils.put(BindingPhoneActivity.this, "IM_TOKEN", data);
                    Log.i("IM_TOKEN",data);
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


    /**
     * Drives the get-code button label; as an inner class it writes directly to the outer
     * tvGetCode.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the original label and lets the user request a new code.
            tvGetCode.setText("获取验证码");
            tvGetCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is turned off on every tick, so the button stays locked until onFinish.
            tvGetCode.setClickable(false);
            // Integer division truncates; for example, 45300 ms left gives 45300 / 1000 = 45 and
            // shows "45s".
            tvGetCode.setText("" + millisUntilFinished / 1000 + "s");
        }
    }


}
