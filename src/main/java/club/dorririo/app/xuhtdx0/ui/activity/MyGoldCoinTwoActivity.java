/*
 * Shows the user's coin balance and a grid of coin packages, and lets the user buy the selected
 * package with account balance, WeChat Pay or Alipay. getBeautyCoin fills the grid and sets coinId
 * and orderMoney from the first item. initData loads the user's balance to decide whether balance
 * payment is offered, and onResume refreshes the coin count. A buy tap, once the agreement box is
 * checked, calls createGoldOrder with the selected package and an order type derived from payType.
 * The reply then launches WeChat, runs Alipay on a worker thread whose result returns through
 * mHandler, or closes the screen at once for balance payment, while the shared pay flag blocks
 * repeat orders.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.CustomGoldGridViewAdapter;
import club.dorririo.app.xuhtdx0.alipay.AuthResult;
import club.dorririo.app.xuhtdx0.alipay.PayResult;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.AlipayBean;
import club.dorririo.app.xuhtdx0.bean.home.GoldCoinBean;
import club.dorririo.app.xuhtdx0.bean.home.MyGoldCoinBean;
import club.dorririo.app.xuhtdx0.bean.home.UserInfo;
import club.dorririo.app.xuhtdx0.bean.home.WeixinBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.GetUserCallbackListener;
import club.dorririo.app.xuhtdx0.ui.view.CustomGridView;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.UserUtils;

import com.alipay.sdk.app.PayTask;
import com.aliyun.svideo.common.utils.ToastUtils;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * @Description 我的金币
 */
public class MyGoldCoinTwoActivity extends BaseActivity {

    /**
     * SDK_PAY_FLAG tags the Message that carries an Alipay payV2 result map to mHandler;
     * SDK_AUTH_FLAG selects mHandler's auth-result branch.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * These view fields are filled by the ButterKnife binding in loadContentView and set to null
     * by its unbind; ll1 and checkBox are also click sources.
     */
    CustomGridView customGridView;
    CustomGoldGridViewAdapter customGridViewAdapter;
    TextView number;
    TextView giveScan;
    TextView money;
    ImageView img1;
    ImageView img2;
    ImageView img3;
    LinearLayout ll1;
    ImageView checkBox;

    /**
     * coinId is the package passed to createGoldOrder, and orderMoney is the price checked against
     * the balance. Both change when a grid item is tapped and when getBeautyCoin marks item 0 as
     * selected.
     */
    String coinId = "1";
    String orderMoney = "8";
    /**
     * Holds the package list loaded by getBeautyCoin; the adapter is given that same list, and the
     * grid's click listener changes its items' selection flags in place before refreshing.
     */
    MyGoldCoinBean myGoldCoinBean;
    /**
     * goldCoinBean is set by queryGoldStatistics, and info by initData's user callback; info stays
     * null until that callback runs, which is why the ll1 branch checks it.
     */
    GoldCoinBean.DataBean goldCoinBean;
    UserInfo info;
    /**
     * WeChat API client created and registered in initView; createGoldOrder uses it to send the
     * WeChat payment request.
     */
    private IWXAPI api;
    //1余额，2微信，3支付宝
    int payType = 1;
    /**
     * Guards against placing a second order. It is set false on buy and set back to true in
     * loadContentView, when the order request fails, when an Alipay order cannot start and when
     * Alipay does not report success. The success paths leave it false.
     */
    boolean pay = true;
    /**
     * Agreement checkbox state, false at start and flipped by each check_box tap; while false, the
     * buy tap shows a tip dialog instead of ordering.
     */
    boolean isCheckBox = false;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_my_gold_coin_two);
        initTitlebar("我的金币", R.mipmap.nav_btn_back, 0, "明细");
        // Binding must follow setContentView so that the ids it looks up exist in the window.
        ButterKnife.bind(this);
        pay = true;
    }

    @Override
    protected void initView() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // 将该app注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");

    }

    @Override
    protected void initData() {
        // The package request and the user request run without waiting on each other, so the
        // balance check below compares against whichever orderMoney is current: the default "8",
        // or the first package's price if getBeautyCoin answered first.
        getBeautyCoin();
        new UserUtils().getUserInfoByToken(this, new GetUserCallbackListener() {
            @Override
            public void getUser(UserInfo info) {
                MyGoldCoinTwoActivity.this.info = info;
                money.setText("(余额" + MyGoldCoinTwoActivity.this.info.getData().getMoney() + ")");
                // Example: with orderMoney "8" and a balance of 5.0, 8 > 5, so ll1 is dimmed to
                // 40% opacity and WeChat (payType 2) is preselected; with a balance of 10, nothing
                // changes and balance payment stays selected.
                if (Double.parseDouble(orderMoney) > info.getData().getMoney()) {
                    ll1.setAlpha(0.4f);
                    payType = 2;
                    img1.setImageResource(R.mipmap.sel_n);
                    img2.setImageResource(R.mipmap.sel_y);
                    img3.setImageResource(R.mipmap.sel_n);
                }

            }
        }, true);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the coin count is reloaded whenever the
        // screen comes back into view.
        queryGoldStatistics();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //领金币
            case R.id.get_jinbi_tv:
                // The screen opens only when ActivityUtils.isFastClick() returns true; the same
                // guard wraps the detail, agreement and buy taps.
                if (ActivityUtils.isFastClick())
                    startActivity(GetMoneyActivity.class);
                break;

            case R.id.check_box:
                // The icon and the flag change together, so the image always mirrors isCheckBox.
                if (isCheckBox) {
                    checkBox.setImageDrawable(getResources().getDrawable(R.mipmap.login_sel_n));
                    isCheckBox = false;
                } else {
                    checkBox.setImageDrawable(getResources().getDrawable(R.mipmap.login_sel_y));
                    isCheckBox = true;
                }
                break;
            //返回
            case R.id.img_left:
                finish();
                break;
            //明细
            case R.id.tv_right:
                if (ActivityUtils.isFastClick())
                    startActivity(MyMoneyDetaiActivity.class);
                break;
            //用户协议
            case R.id.xieyi_tv:
                if (ActivityUtils.isFastClick())
                    startActivity(new Intent().putExtra("title", "用户协议").putExtra("url", "http://agreement.example").setClass(this, WebActivity.class));
                break;
            //微信支付
            case R.id.ll2:
                // ll2 and ll3 switch the method unconditionally; img1 to img3 act as a radio
                // group, with exactly one shown as selected.
                payType = 2;
                img1.setImageResource(R.mipmap.sel_n);
                img2.setImageResource(R.mipmap.sel_y);
                img3.setImageResource(R.mipmap.sel_n);
                break;
            //支付宝支付
            case R.id.ll3:
                payType = 3;
                img1.setImageResource(R.mipmap.sel_n);
                img2.setImageResource(R.mipmap.sel_n);
                img3.setImageResource(R.mipmap.sel_y);
                break;
            //余额支付
            case R.id.ll1:
                // Balance payment can be chosen only after the user info has loaded and the
                // current price fits the balance; otherwise the tap is ignored and the previous
                // method stays. Example: price 8 with balance 8 passes, since the test is <=.
                if (info != null && Double.parseDouble(orderMoney) <= info.getData().getMoney()) {
                    payType = 1;
                    img1.setImageResource(R.mipmap.sel_y);
                    img2.setImageResource(R.mipmap.sel_n);
                    img3.setImageResource(R.mipmap.sel_n);
                }
                break;
            //购买
            case R.id.personal_kai_tv:
                if (ActivityUtils.isFastClick()) {
                    if (isCheckBox) {
                        if (pay) {
                            pay = false;
                            // payType maps to the server's order type: 1 (balance) sends 4, 2
                            // (WeChat) sends 2, and 3 (Alipay) sends 3.
                            if (payType == 1) {
                                createGoldOrder(coinId, 4);
                            } else if (payType == 2) {
                                createGoldOrder(coinId, 2);
                            } else if (payType == 3) {
                                createGoldOrder(coinId, 3);
                            }
                        } else {
                            ToastUtils.show(this, "请勿重复点击");
                        }
                    } else {
                        DialogUtil.tips(MyGoldCoinTwoActivity.this, "需要同意《会员及续费协议》", "知道了");
                    }
                }
                break;
        }
    }

    /**
     * Receives Alipay results posted from the pay thread; it is created on the UI thread when the
     * activity is constructed, so handleMessage runs there and may update views and call finish.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.ToastMsgShort(MyGoldCoinTwoActivity.this, "支付成功");
                        // Any other status keeps the screen open and re-arms pay.
                        finish();
                    } else {
                        pay = true;
                    }
                    break;
                }
                // The auth branch reads the status but takes no action on either outcome.
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功，此处不做处理
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Loads the coin packages with the stored PERSONAL_TOKEN, or an empty string if none is
     * stored, and rebuilds the grid from the reply.
     */
    void getBeautyCoin() {
        HttpUtils.getInstance().create(ApiService.class)
                .getBeautyCoin("2", SPUtils.get(this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // getData() is turned into a String and parsed again with Gson into
                        // MyGoldCoinBean; a null body would throw here, before any view is
                        // updated.
                        myGoldCoinBean = new Gson().fromJson(response.body().getData() + "", MyGoldCoinBean.class);
                        giveScan.setText(myGoldCoinBean.getData().getGiveScan() + "");
                        // All selection flags are cleared first, so only the first item ends up
                        // selected whatever flags the server sent.
                        if (myGoldCoinBean.getData().getList() != null) {
                            for (MyGoldCoinBean.DataBean.ListBean listBean : myGoldCoinBean.getData().getList()) {
                                listBean.setS(false);
                            }
                        }
                        // With a null or empty list, coinId and orderMoney keep their previous
                        // values, initially "1" and "8".
                        if (myGoldCoinBean.getData().getList() != null && !myGoldCoinBean.getData().getList().isEmpty()) {
                            myGoldCoinBean.getData().getList().get(0).setS(true);
                            coinId = myGoldCoinBean.getData().getList().get(0).getCoinId() + "";
                            orderMoney = myGoldCoinBean.getData().getList().get(0).getPrices() + "";
                        }

                        customGridViewAdapter = new CustomGoldGridViewAdapter(MyGoldCoinTwoActivity.this, myGoldCoinBean.getData().getList());
                        customGridView.setAdapter(customGridViewAdapter);
                        // The listener reads myGoldCoinBean at tap time rather than capturing the
                        // list.
                        customGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Example: tapping position 2 clears every flag, marks item 2,
                                // copies its coinId and prices into coinId and orderMoney, and
                                // redraws the grid.
                                for (MyGoldCoinBean.DataBean.ListBean listBean : myGoldCoinBean.getData().getList()) {
                                    listBean.setS(false);
                                }
                                myGoldCoinBean.getData().getList().get(position).setS(true);

                                coinId = myGoldCoinBean.getData().getList().get(position).getCoinId() + "";
                                orderMoney = myGoldCoinBean.getData().getList().get(position).getPrices() + "";

                                customGridViewAdapter.refresh(myGoldCoinBean.getData().getList());
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable e) {
                        ToastUtil.ToastMsgShort(MyGoldCoinTwoActivity.this, e.getMessage());
                    }
                });
    }

    /**
     * 获取金币数量
     */
    void queryGoldStatistics() {

        // Parses the reply into GoldCoinBean and shows its balance, followed by the coin label, in
        // number.
        HttpUtils.getInstance().create(ApiService.class)
                .queryGoldStatistics(SPUtils.get(this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        goldCoinBean = new Gson().fromJson(response.body().getData() + "", GoldCoinBean.class).getData();
                        number.setText(goldCoinBean.getBalance() + "金币");
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable e) {
                        ToastUtil.ToastMsgShort(MyGoldCoinTwoActivity.this, e.getMessage());
                    }
                });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 下单
     */
    void createGoldOrder(String id, int type) {
        PayReq request = new PayReq();
        // The order request carries the package id, a fixed "2", the order type and the stored
        // token; the reply decides which payment path runs.
        HttpUtils.getInstance().create(ApiService.class)
                .createBeautyCoinOrder(id, "2", type, SPUtils.get(this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // Type 2 copies the reply's fields into a WeChat PayReq and hands it to
                        // api; when the reply has no data, nothing is sent.
                        if (type == 2) {
                            WeixinBean bean = new Gson().fromJson(response.body().getData() + "", WeixinBean.class);
                            if (bean.getData() != null) {
                                PayReq req = new PayReq();
                                req.appId = bean.getData().getAppId();
                                req.partnerId = bean.getData().getPartnerId();
                                req.prepayId = bean.getData().getPrepayId();
                                req.nonceStr = bean.getData().getNonceStr();
                                req.timeStamp = bean.getData().getTimeStamp();
                                req.packageValue = bean.getData().getPackageValue();
                                req.sign = bean.getData().getSign();
                                req.extData = "app data";

                                api.sendReq(req);
                            }
                        } else if (type == 3) {
                            AlipayBean bean = new Gson().fromJson(response.body().getData() + "", AlipayBean.class);
                            // Alipay starts only when code is 0, data is present and the order
                            // string is not empty. Otherwise pay is re-armed and a message is shown.
                            if (bean != null && bean.getCode() == 0 && bean.getData() != null && !bean.getData().getBody().equals("")) {
                                final String orderInfo = bean.getData().getBody();   // 订单信息
                                // payV2 blocks until the Alipay flow ends, so it runs on a new
                                // thread and its result map is posted to mHandler as SDK_PAY_FLAG
                                // to be handled on the UI thread.
                                Runnable payRunnable = new Runnable() {

                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(MyGoldCoinTwoActivity.this);
                                        Map<String, String> result = alipay.payV2(orderInfo, true);

                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        mHandler.sendMessage(msg);
                                    }
                                };

                                // 在子线程中调起支付
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            } else {
                                pay = true;
                                ToastUtil.ToastMsgShort(MyGoldCoinTwoActivity.this, "下单失败");
                            }

                        } else if (type == 4) {
                            ToastUtil.ToastMsgShort(MyGoldCoinTwoActivity.this, "支付成功");
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable e) {
                        // A failed request re-enables buying.
                        pay = true;
                        ToastUtil.ToastMsgShort(MyGoldCoinTwoActivity.this, e.getMessage());
                    }
                });
    }

}
