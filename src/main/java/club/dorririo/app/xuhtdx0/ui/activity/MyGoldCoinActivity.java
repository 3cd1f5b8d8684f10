/*
 * Shows the user's gold-coin balance, a daily sign-in and a choice among three coin packages. The
 * balance is fetched on every onResume and the sign-in status on every onStart. Each request sends
 * the token stored under PERSONAL_TOKEN, re-parses the response data with Gson and keeps the
 * result in a field that later handlers read. The sign-in dialog gets the latest isSignBean, and
 * confirming it calls signEverydayGetGold, which refreshes both the balance and the sign-in
 * status. The package layouts overwrite goldNums and orderMoney, which the open button hands to
 * OrderOtherPayActivity; createOrder sends a WeChat PayReq through api, so it relies on initView
 * having run.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.GoldCoinBean;
import club.dorririo.app.xuhtdx0.bean.home.IsSignBean;
import club.dorririo.app.xuhtdx0.bean.home.WeixinBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyOnClickListener;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 我的金币
 */
public class MyGoldCoinActivity extends BaseActivity {
    /**
     * Created and registered in initView; createOrder sends its payment request through this
     * handle.
     */
    private IWXAPI api;

    /**
     * Bound by MyGoldCoinActivity_ViewBinding; queryGoldStatistics writes the balance into it.
     */
    TextView number;

    /**
     * The three package layouts, bound by the view binding; onClick gives the chosen one the _y
     * background and the other two the _n background.
     */
    LinearLayout payTypeLL1;
    LinearLayout payTypeLL2;
    LinearLayout payTypeLL3;

    /**
     * Inner data of the last successful queryGoldStatistics response; null until that first
     * response arrives.
     */
    GoldCoinBean.DataBean goldCoinBean;

    /**
     * The defaults equal the pay_type_ll2 package, so the open button has a selection before any
     * package is tapped.
     */
    String goldNums = "1080";//金币数量
    String orderMoney = "298";//订单金额

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_my_gold_coin);
        initTitlebar("我的金币", R.mipmap.nav_btn_back, 0, "明细");

        // Must follow setContentView, because the binding looks views up in the window's decor
        // view; the bound fields stay null until this runs.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // The same app id is passed here and to registerApp.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-queried each time the screen becomes visible, so the sign-in dialog gets a current
        // isSignBean.
        todayIsSignOrNot();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-queried on every resume, so the balance is current again after returning from the
        // detail or order screens.
        queryGoldStatistics();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left: //左侧按钮
                finish();
                break;
            case R.id.tv_right://右侧按钮
                // Navigation happens only when isFastClick returns true.
                if (ActivityUtils.isFastClick()) {
                    startActivity(MyMoneyDetaiActivity.class);
                }
                break;
            case R.id.qiandao://签到
                if (ActivityUtils.isFastClick()) {
                    // Passes whatever todayIsSignOrNot last stored, which is null before its first
                    // success; the callback runs the sign-in request.
                    DialogUtil.signIn(MyGoldCoinActivity.this,isSignBean, new MyOnClickListener() {
                        @Override
                        public void onClick() {
                            signEverydayGetGold();
                        }
                    });

                }
                break;
            case R.id.get_jinbi_tv://怎样赚金币
                if (ActivityUtils.isFastClick()) {
                    startActivity(GetMoneyActivity.class);
                }
                break;
            // Package taps skip the fast-click check. For example, ll1 sets 318 coins at an order
            // amount of 108 and highlights only ll1.
            case R.id.pay_type_ll1:
                goldNums = "318";
                orderMoney = "108";
                payTypeLL1.setBackground(getResources().getDrawable(R.mipmap.my_pay_type_bg_y));
                payTypeLL2.setBackground(getResources().getDrawable(R.mipmap.my_pay_type_bg_n));
                payTypeLL3.setBackground(getResources().getDrawable(R.mipmap.my_pay_type_bg_n));
                break;
            case R.id.pay_type_ll2:
                goldNums = "1080";
                orderMoney = "298";
                payTypeLL1.setBackground(getResources().getDrawable(R.mipmap.my_pay_type_bg_n));
                payTypeLL2.setBackground(getResources().getDrawable(R.mipmap.my_pay_type_bg_y));
                payTypeLL3.setBackground(getResources().getDrawable(R.mipmap.my_pay_type_bg_n));
                break;
            case R.id.pay_type_ll3:
                goldNums = "4890";
                orderMoney = "998";
                payTypeLL1.setBackground(getResources().getDrawable(R.mipmap.my_pay_type_bg_n));
                payTypeLL2.setBackground(getResources().getDrawable(R.mipmap.my_pay_type_bg_n));
                payTypeLL3.setBackground(getResources().getDrawable(R.mipmap.my_pay_type_bg_y));
                break;
            case R.id.personal_kai_tv://立即开通
                if (ActivityUtils.isFastClick()) {
                    // fromType 3 goes along with the selected price and coin count, both as
                    // strings. For example, with the default package these are "298" and "1080".
                    startActivity(new Intent().putExtra("fromType",3).putExtra("price",""+orderMoney)
                            .putExtra("goldNums",""+goldNums)
                            .setClass(MyGoldCoinActivity.this,OrderOtherPayActivity.class));
                }
                break;
            case R.id.xieyi_tv://协议文件
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent().putExtra("title", "用户协议").putExtra("url", "http://agreement.example").setClass(MyGoldCoinActivity.this, WebActivity.class));
                }
                break;
        }
    }

    IsSignBean.DataBean isSignBean;

    /**
     * 查询当天是否签到
     */
    void todayIsSignOrNot() {
        // The token is read from shared preferences with "" as the default, and the "" prefix
        // makes it a String for the request.
        Call<BaseRespone> call = HttpUtils.getInstance().create(ApiService.class).todayIsSignOrNot(
                "" + SPUtils.get(MyGoldCoinActivity.this, "PERSONAL_TOKEN", ""));
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                Gson gson = new Gson();
                // The data is turned into a string and parsed again by Gson as IsSignBean; only
                // its inner data is kept for the dialog.
                String str = ""+ response.body().getData();
                final IsSignBean infoBean = gson.fromJson(str, IsSignBean.class);
                isSignBean = infoBean.getData();
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(MyGoldCoinActivity.this, t.getMessage());
            }
        });
    }

    /**
     * 签到领取金币
     */
    void signEverydayGetGold() {
        Call<BaseRespone> call = HttpUtils.getInstance().create(ApiService.class).signEverydayGetGold(
                "" + SPUtils.get(MyGoldCoinActivity.this, "PERSONAL_TOKEN", ""));
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                // After a successful sign-in, both the balance and the sign-in status are
                // requested again. Both calls are asynchronous, so they may finish in either
                // order.
                queryGoldStatistics();

                todayIsSignOrNot();
            }
            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(MyGoldCoinActivity.this, t.getMessage());
            }
        });
    }

    /**
     * 查询金币统计信息，显示金币余额
     */
    void queryGoldStatistics() {
        Call<BaseRespone> call = HttpUtils.getInstance().create(ApiService.class).queryGoldStatistics(
                "" + SPUtils.get(MyGoldCoinActivity.this, "PERSONAL_TOKEN", ""));
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                Gson gson = new Gson();
                String str = ""+ response.body().getData();
                final GoldCoinBean infoBean = gson.fromJson(str, GoldCoinBean.class);
                // The shared goldCoinBean field is overwritten on every successful query.
                goldCoinBean = infoBean.getData();

                // The "" prefix turns the balance into text, whatever its type.
                number.setText(""+goldCoinBean.getBalance());
            }
            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(MyGoldCoinActivity.this, t.getMessage());
            }
        });
    }

    /**
     * 创建订单并调起微信支付
     */
    void createOrder(String description,String amount) {
        Call<BaseRespone> call = HttpUtils.getInstance().create(ApiService.class).createOrder(description,amount,
                "" + SPUtils.get(MyGoldCoinActivity.this, "PERSONAL_TOKEN", ""));
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                Gson gson = new Gson();
                String str = ""+ response.body().getData();
                final WeixinBean infoBean = gson.fromJson(str, WeixinBean.class);

                // A PayReq is built only when the response has data; otherwise nothing happens and
                // no message is shown.
                if (infoBean.getData() != null) {
                    PayReq req = new PayReq();
                    req.appId = infoBean.getData().getAppId();
                    req.partnerId = infoBean.getData().getPartnerId();
                    req.prepayId = infoBean.getData().getPrepayId();
                    req.nonceStr = infoBean.getData().getNonceStr();
                    req.timeStamp = infoBean.getData().getTimeStamp();
                    req.packageValue = infoBean.getData().getPackageValue();
                    req.sign = infoBean.getData().getSign();
                    // The same extData string is sent on every payment request.
                    req.extData = "app data";
                    api.sendReq(req);
                }
            }
            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(MyGoldCoinActivity.this, t.getMessage());
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only delegates to the superclass.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
