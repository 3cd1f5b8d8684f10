/*
 * Screen with three actions: daily sign-in, an invite web page, and publishing a case. On load it
 * asks the server for today's sign-in state and paints the sign-in view from it, while the user
 * info lookup stores the user's code in myCode. A sign-in tap opens a dialog only while that state
 * reads 2, the dialog's confirm calls the sign-in endpoint, and success queries the state again so
 * the view updates. Each request sends the token saved under PERSONAL_TOKEN.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.IsSignBean;
import club.dorririo.app.xuhtdx0.bean.home.UserInfo;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.GetUserCallbackListener;
import club.dorririo.app.xuhtdx0.listener.MyOnClickListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.UserUtils;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 获取一美币
 */
public class GetMoneyActivity extends BaseActivity {

    /**
     * Bound by GetMoneyActivity_ViewBinding; its background and text reflect the last sign-in
     * state received.
     */
    TextView qiandaoTv;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_get_money);
        initTitlebar("获取一美币", R.mipmap.nav_btn_back, 0, "");
        ButterKnife.bind(this);
        setTopBgColor(R.color.white);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        todayIsSignOrNot();
        new UserUtils().getUserInfoByToken(GetMoneyActivity.this, new GetUserCallbackListener() {
            @Override
            public void getUser(UserInfo userInfo) {
                // Concatenation stores the code as text whatever type getCode returns.
                myCode = "" + userInfo.getData().getCode();
            }
        }, false);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Null until the first status response arrives, so sign-in taps before then do nothing.
     */
    IsSignBean.DataBean isSignBean;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.qiandao_tv:

                // Only state 2 opens the dialog; any other value counts as already signed,
                // matching how todayIsSignOrNot paints the view.
                if (isSignBean != null && isSignBean.getTodayIsSign() == 2) {
                    // The dialog opens only when ActivityUtils.isFastClick returns true.
                    if (ActivityUtils.isFastClick())
                        DialogUtil.signIn(GetMoneyActivity.this, isSignBean, new MyOnClickListener() {
                            @Override
                            public void onClick() {
                                signEverydayGetGold();
                            }
                        });

                }
                break;
            case R.id.yaoqing_tv:
                // The page gets the saved token and the current time in milliseconds, so each
                // opening requests a different URL.
                if (ActivityUtils.isFastClick())
                    startActivity(new Intent(this, WebActivity.class)
                            .putExtra("url", "https://invite.example/zs//invitation/invitation.html?token=" + SPUtils.get(GetMoneyActivity.this, "PERSONAL_TOKEN", "") + "&t=" + System.currentTimeMillis())
                            .putExtra("more", R.mipmap.top_more)
                            .putExtra("title", "邀请好友")
                    );
                break;
            case R.id.fabu_tv:

                if (ActivityUtils.isFastClick()) {
                    // IS_PUBLISH is read with default 0, so a user with no stored value gets the
                    // real-name prompt instead of the publish dialog.
                    if ((int) SPUtils.get(this, "IS_PUBLISH", 0) == 1) {
                        DialogUtil.publish(GetMoneyActivity.this);
                    } else {
                        DialogUtil.queren(GetMoneyActivity.this, "发布案例需要实名认证", "去认证", new OutListener() {
                            @Override
                            public void out() {
                                startActivity(new Intent().setClass(GetMoneyActivity.this, RealNameActivity.class));
                            }
                        });
                    }
                }
                break;

        }
    }

    /**
     * Filled asynchronously by the user info callback in initData; empty until that returns.
     */
    String myCode = "";

    void todayIsSignOrNot() {
        HttpUtils.getInstance().create(ApiService.class).todayIsSignOrNot(SPUtils.get(this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                        // The body's data is turned into a string and parsed again with Gson into
                        // IsSignBean, whose inner data is kept.
                        isSignBean = new Gson().fromJson("" + response.body().getData(), IsSignBean.class).getData();
                        // State 2 paints the red "去签到" style; every other value paints the grey
                        // "已签到" style.
                        if (isSignBean.getTodayIsSign() == 2) {
                            qiandaoTv.setBackgroundResource(R.drawable.shape_red_bg_5);
                            qiandaoTv.setText("去签到");
                        } else {
                            qiandaoTv.setBackgroundResource(R.drawable.shape_hui_bg_5);
                            qiandaoTv.setText("已签到");
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable e) {
                        ToastUtil.ToastMsgShort(GetMoneyActivity.this, e.getMessage());
                    }
                });
    }

    void signEverydayGetGold() {
        HttpUtils.getInstance().create(ApiService.class).signEverydayGetGold(SPUtils.get(this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // Refreshes the state and the view from the server instead of assuming the
                        // sign-in took effect.
                        todayIsSignOrNot();
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable e) {
                        ToastUtil.ToastMsgShort(GetMoneyActivity.this, e.getMessage());
                    }
                });
    }


    private static final int PERMISSION_REQUEST_CODE = 1101; // 权限请求码

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0) {
                    int grantResult = grantResults[0];
                }
        }
    }
}
