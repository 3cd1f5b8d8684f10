/*
 * Shows a centered dialog with a transparent background where the user picks a coin package from a
 * grid and a payment option, then places an order. initData starts the package list request and
 * the user-info request together. Both callbacks write the shared coinId, orderMoney and payType
 * fields, and the payment option is forced to 2 whenever the price exceeds the user's money.
 * Submitting calls createGoldOrder, which maps the option to a server pay code. It then closes the
 * dialog at once, hands a prepared request to the WeChat API, or runs the Alipay PayTask on a
 * worker thread whose result comes back through mHandler. The pay flag blocks a second order until
 * a request fails.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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

public class MyGoldCoinDialogActivity extends BaseActivity {

    /**
     * Codes for Message.what on mHandler; the Alipay thread posts SDK_PAY_FLAG together with the
     * PayTask result map.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Parsed package list; the grid's click listener indexes into this list by position, so the
     * adapter has to be built from the same list.
     */
    MyGoldCoinBean myGoldCoinBean;
    @BindView(R.id.custom_gridView)
    CustomGridView customGridView;
    /**
     * coinId and orderMoney keep these defaults until the coin list loads or a grid item is
     * tapped. Either overwrites both with the selected item's values.
     */
    String coinId="1";
    CustomGoldGridViewAdapter customGridViewAdapter;
    String orderMoney ="8";
    /**
     * Null until getUserInfoByToken answers. The ll1 click and the grid listener check for null
     * before comparing the price with the user's money.
     */
    UserInfo info;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.img1)
    ImageView img1;
    @BindView(R.id.img2)
    ImageView img2;
    @BindView(R.id.img3)
    ImageView img3;
    @BindView(R.id.ll1)
    LinearLayout ll1;
    /**
     * Replaced with fresh data by queryGoldStatistics on each onResume.
     */
    GoldCoinBean.DataBean goldCoinBean;
    /**
     * Selected option: 1 for the ll1 row, 2 for ll2, 3 for ll3. img1 to img3 mirror it with the
     * sel_y and sel_n icons, and createGoldOrder receives 4, 2 or 3 for these.
     */
    int payType = 1;
    private IWXAPI api;
    /**
     * Cleared when an order is submitted and set again only by onFailure or loadContentView. While
     * it is false, a tap on personal_kai_tv only shows the repeat-click toast.
     */
    boolean pay = true;
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // 获取当前Activity所在的窗体
        Window dialogWindow = getWindow();
        // 获得窗体的属性
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) dialogWindow.getDecorView().getLayoutParams();

        // 窗口居中显示
        params.gravity = Gravity.CENTER;

        // The decor view is already attached at this point, so the changed gravity only takes
        // effect once it is pushed through updateViewLayout.
        getWindowManager().updateViewLayout(dialogWindow.getDecorView(), params);


        // 窗口背景透明
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_my_gold_coin_dialog);
        ButterKnife.bind(this);
        // Re-arms ordering each time the content view is set.
        pay = true;
    }

    @Override
    protected void initView() {
        // createGoldOrder sends the pay-type-2 PayReq through this registered IWXAPI instance.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
    }
    @Override
    protected void initData() {
        // Both requests run concurrently, so either callback may finish first. The affordability
        // check below uses orderMoney as it stands at that moment, which is still "8" if the list
        // has not arrived yet.
        getBeautyCoin();
        new UserUtils().getUserInfoByToken(this, new GetUserCallbackListener() {
            @Override
            public void getUser(UserInfo userInfo) {
                info = userInfo;
                money.setText("(余额" + info.getData().getMoney()+ ")");

                // Example: orderMoney "30" and money 20.0 give 30 > 20, so the ll1 row is dimmed
                // and the selection moves to option 2.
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
        // Runs on every resume, including the return from a payment app, so goldCoinBean is
        // reloaded each time.
        queryGoldStatistics();
    }


    @Override
    @OnClick({R.id.ll1,R.id.no,R.id.ll2,R.id.ll3,R.id.xieyi_tv,R.id.personal_kai_tv})
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_right:
                // A click is ignored whenever isFastClick returns false.
                if (!ActivityUtils.isFastClick()) return;
                startActivity(MyMoneyDetaiActivity.class);
                break;
            case R.id.get_jinbi_tv:
                if (!ActivityUtils.isFastClick()) return;
                startActivity(GetMoneyActivity.class);
                break;
            case R.id.personal_kai_tv:
                if (!ActivityUtils.isFastClick()) return;
                if(!pay) {
                    ToastUtils.show(MyGoldCoinDialogActivity.this,"请勿重复点击");
                    return;
                }
                pay = false;
                // UI option 1 is sent as server pay type 4, while options 2 and 3 pass through
                // unchanged.
                if(payType==1){
                    createGoldOrder(coinId,4);
                }else if(payType==2){
                    createGoldOrder(coinId,2);
                }else if(payType==3){
                    createGoldOrder(coinId,3);
                }
                break;
            case R.id.no:
                finish();
                break;
            case R.id.xieyi_tv:
                if (!ActivityUtils.isFastClick()) return;
                startActivity(new Intent().putExtra("title", "用户协议").putExtra("url", "http://agreement.example").setClass(this, WebActivity.class));

                break;
            case R.id.ll1:
                // The ll1 row can only be chosen once info has loaded and the price fits.
                // Otherwise the tap does nothing, although the row stays clickable.
                if (info != null && Double.parseDouble(orderMoney) <= info.getData().getMoney()) {
                    payType = 1;
                    img1.setImageResource(R.mipmap.sel_y);
                    img2.setImageResource(R.mipmap.sel_n);
                    img3.setImageResource(R.mipmap.sel_n);
                }
                break;
            // Options 2 and 3 can always be chosen, whatever the price.
            case R.id.ll2:
                payType = 2;
                img1.setImageResource(R.mipmap.sel_n);
                img2.setImageResource(R.mipmap.sel_y);
                img3.setImageResource(R.mipmap.sel_n);
                break;
            case R.id.ll3:
                payType = 3;
                img1.setImageResource(R.mipmap.sel_n);
                img2.setImageResource(R.mipmap.sel_n);
                img3.setImageResource(R.mipmap.sel_y);
                break;

        }

    }

    /**
     * Loads the coin packages. The grid and its item listener are set up only here, so until this
     * request succeeds the grid stays empty and coinId and orderMoney keep their defaults.
     */
    void getBeautyCoin() {
        HttpUtils.getInstance().create(ApiService.class).getBeautyCoin("2", SPUtils.get(this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The string form of the response data is parsed again as MyGoldCoinBean JSON.
                myGoldCoinBean = new Gson().fromJson(response.body().getData() + "", MyGoldCoinBean.class);
                // Exactly one item carries the selected flag: all are cleared, then only the first
                // item is set. coinId and orderMoney take the first item's values.
                if (myGoldCoinBean.getData().getList() != null)
                for (MyGoldCoinBean.DataBean.ListBean listBean : myGoldCoinBean.getData().getList()
                ) {
                    listBean.setS(false);
                }
                if (myGoldCoinBean.getData().getList() != null && !myGoldCoinBean.getData().getList().isEmpty()) {
                    myGoldCoinBean.getData().getList().get(0).setS(true);
                    coinId = myGoldCoinBean.getData().getList().get(0).getCoinId()+"";
                    orderMoney = myGoldCoinBean.getData().getList().get(0).getPrices()+"";
                }

                // The adapter is built from the list whose s flags were just set, so the first
                // package is drawn as selected.
                customGridViewAdapter = new CustomGoldGridViewAdapter(MyGoldCoinDialogActivity.this, myGoldCoinBean.getData().getList());
                customGridView.setAdapter(customGridViewAdapter);
                customGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // A tap clears every flag, marks position i and copies that package's
                        // coinId and price into the shared fields.
                        for (MyGoldCoinBean.DataBean.ListBean listBean : myGoldCoinBean.getData().getList()
                        ) {
                            listBean.setS(false);
                        }
                        myGoldCoinBean.getData().getList().get(i).setS(true);
                        coinId = myGoldCoinBean.getData().getList().get(i).getCoinId()+"";
                        orderMoney = myGoldCoinBean.getData().getList().get(i).getPrices()+"";
                        // Only a current option 1 is moved. Example: price 30 against money 20
                        // switches to option 2, while options 2 and 3 are left as they are.
                        // Picking a cheaper package does not switch back to 1.
                        if (payType == 1 && info != null && Double.parseDouble(orderMoney) > info.getData().getMoney()) {
                            payType = 2;
                            img1.setImageResource(R.mipmap.sel_n);
                            img2.setImageResource(R.mipmap.sel_y);
                            img3.setImageResource(R.mipmap.sel_n);
                        }
                        // Redraws the grid from the updated flags so that only the tapped package
                        // shows as selected.
                        customGridViewAdapter.refresh(myGoldCoinBean.getData().getList());
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(MyGoldCoinDialogActivity.this, t.getMessage());
            }
        });
    }
    /**
     * Fetches the gold statistics with the stored token and keeps the inner data object in
     * goldCoinBean.
     */
    void queryGoldStatistics() {
        HttpUtils.getInstance().create(ApiService.class).queryGoldStatistics(SPUtils.get(this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {


            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                goldCoinBean = new Gson().fromJson(response.body().getData() + "", GoldCoinBean.class).getData();
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(MyGoldCoinDialogActivity.this, t.getMessage());
            }
        });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    /**
     * The payType parameter holds the server code (4, 2 or 3) and shadows the field that holds the
     * UI option.
     */
    void createGoldOrder(String coinId,final int payType) {
        PayReq req = new PayReq();

        HttpUtils.getInstance().create(ApiService.class).createBeautyCoinOrder(coinId,"2", payType, SPUtils.get(this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {


            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                // Code 2 builds a PayReq from the signed fields returned by the server and hands
                // it to the WeChat app. The payment outcome is not handled in this class.
                if (payType == 2) {
                    WeixinBean weixinBean = new Gson().fromJson(response.body().getData() + "", WeixinBean.class);
                    if (weixinBean.getData() != null) {
                        PayReq req = new PayReq();
                        req.appId = weixinBean.getData().getAppId();
                        req.partnerId = weixinBean.getData().getPartnerId();
                        req.prepayId = weixinBean.getData().getPrepayId();
                        req.nonceStr = weixinBean.getData().getNonceStr();
                        req.timeStamp = weixinBean.getData().getTimeStamp();
                        req.packageValue = weixinBean.getData().getPackageValue();
                        req.sign = weixinBean.getData().getSign();
                        req.extData = "app data";

                        api.sendReq(req);
                    }

                } else if (payType == 3) {
                    AlipayBean alipayBean = new Gson().fromJson(response.body().getData() + "", AlipayBean.class);
                    // The Alipay branch runs only when the response has code 0, a data object and
                    // a non-empty body.
                    if (alipayBean != null && alipayBean.getCode() == 0 && alipayBean.getData() != null && !alipayBean.getData().getBody().equals("")) {

                        final String orderInfo = alipayBean.getData().getBody();   // 订单信息

                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                // payV2 blocks until the Alipay flow ends, which is why it runs on
                                // its own thread. The result map is then posted to mHandler so the
                                // UI work happens on the main thread.
                                PayTask alipay = new PayTask(MyGoldCoinDialogActivity.this);
                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };

                        // 在子线程中发起支付
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                } else if (payType == 4) {
                    // Code 4 completes with the server call alone, so success is shown and the
                    // dialog closes.
                    ToastUtil.ToastMsgShort(MyGoldCoinDialogActivity.this, "支付成功");
                finish();

                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // A failed request re-enables ordering so the user can try again.
                pay = true;
                ToastUtil.ToastMsgShort(MyGoldCoinDialogActivity.this, t.getMessage());
            }
        });
    }
    /**
     * Created without a Looper argument, so it binds to the thread that constructs the activity,
     * and handleMessage runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Any status other than 9000 leaves the dialog open with no message.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        ToastUtil.ToastMsgShort(MyGoldCoinDialogActivity.this, "支付成功");
                        finish();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        // 授权成功后无后续处理
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
