/*
 * Runs the payment screen for one item whose id and price arrive as intent extras. The user picks
 * one of three pay options, an order is created on the server, and the result is handed back to
 * the screen that MallApplication.ANLITYPE names. onClick keeps the choice in payType, and the pay
 * button maps it to a server pay code for createDownLoadOrder. Code 4 completes at once. Code 2
 * forwards server-signed parameters to the WeChat SDK, and code 3 runs the Alipay PayTask on a
 * worker thread whose result mHandler handles. Success is signalled by a message with what 3, sent
 * to a static handler of the source screen after its static downId is set to id.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.alipay.AuthResult;
import club.dorririo.app.xuhtdx0.alipay.PayResult;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.application.MallApplication;
import club.dorririo.app.xuhtdx0.bean.home.AlipayBean;
import club.dorririo.app.xuhtdx0.bean.home.UserInfo;
import club.dorririo.app.xuhtdx0.bean.home.WeixinBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.GetUserCallbackListener;
import club.dorririo.app.xuhtdx0.ui.fragment.FaXianJXSubFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.FaXianSubFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.HomeFragmentNew;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.UserUtils;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class OrderPayActivity extends BaseActivity {
    TextView priceTv;
    TextView money;
    ImageView img1;
    ImageView img2;
    ImageView img3;
    LinearLayout ll1;
    private IWXAPI api;
    /**
     * Holds the selected row as 1, 2 or 3 for the first, second and third options. It starts at 1,
     * but initData switches it to 2 when the price exceeds the account money.
     */
    int payType = 1;
    /**
     * Item id and price come from the intent strings. price must parse as a double: initData and
     * onClick both call Double.parseDouble on it, and a null or non-numeric value throws.
     */
    String id;
    String price;
    /**
     * Stays null until the getUserInfoByToken callback fires, and onClick refuses option 1 while
     * it is null.
     */
    UserInfo info;

    @Override
    protected void loadContentView() {
        activity = this;
        mContext = this;
        setContentView(R.layout.activity_order_pay);
        initTitlebar("订单支付", R.mipmap.nav_btn_back, 0, "");
        // Binding has to come before priceTv is used on the following lines, or the field is still
        // null.
        ButterKnife.bind(this);
        id = getIntent().getStringExtra("id");
        price = getIntent().getStringExtra("price");
        priceTv.setText(price);
    }

    @Override
    protected void initView() {
        // Registers the app id with the WeChat SDK so that api.sendReq in createDownLoadOrder can
        // launch a payment.
        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER", true);
        api.registerApp("WECHAT_APP_ID_PLACEHOLDER");
    }

    @Override
    protected void initData() {
        new UserUtils().getUserInfoByToken(this, new GetUserCallbackListener() {
            @Override
            public void getUser(UserInfo userInfo) {
                info = userInfo;
                money.setText("(余额" + info.getData().getMoney() + ")");
                // When the account cannot cover the price, the first option is dimmed and the
                // second preselected. For example, price "12.50" against money 10.0 gives 12.5 >
                // 10, so payType becomes 2; an equal amount keeps option 1.
                if (Double.parseDouble(price) > info.getData().getMoney()) {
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.ll1:
                // Ignores taps on the first row before user info has loaded and whenever the price
                // exceeds the money, so a dimmed option cannot be chosen again.
                if (info == null || Double.parseDouble(price) > info.getData().getMoney()) {
                    break;
                }
                payType = 1;
                img1.setImageResource(R.mipmap.sel_y);
                img2.setImageResource(R.mipmap.sel_n);
                img3.setImageResource(R.mipmap.sel_n);
                break;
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
            case R.id.pay:
                MallApplication.TYPE = 3;
                // Records the item id in the static downId of the screen that ANLITYPE names, for
                // values 1 to 5; any other value sets none.
                if (MallApplication.ANLITYPE == 1) {
                    HomeFragmentNew.downId = id;
                } else if (MallApplication.ANLITYPE == 2) {
                    FaXianSubFragment.downId = id;
                } else if (MallApplication.ANLITYPE == 3) {
                    FaXianJXSubFragment.downId = id;
                } else if (MallApplication.ANLITYPE == 4) {
                    TaPublishListActivity.downId = id;
                } else if (MallApplication.ANLITYPE == 5) {
                    RankTaListActivity.downId = id;
                }
                // Local choices map to server pay codes: row 1 sends 4, row 2 sends 2 and row 3
                // sends 3.
                if (payType == 1) {
                    createDownLoadOrder(id, price, 4);
                } else if (payType == 2) {
                    //微信支付
                    createDownLoadOrder(id, price, 2);
                } else if (payType == 3) {
                    //支付宝支付
                    createDownLoadOrder(id, price, 3);
                }
                break;
        }
    }

    /**
     * The payType parameter is the server pay code and hides the field of the same name, so the
     * branches below test the code, not the row. The token stored under PERSONAL_TOKEN is sent as
     * a string, and it becomes an empty string when none is stored.
     */
    private void createDownLoadOrder(String id, String price, int payType) {
        HttpUtils.getInstance().create(ApiService.class).createDownLoadOrder(price, id, payType, "" + SPUtils.get(OrderPayActivity.this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(OrderPayActivity.this, t.getMessage());
            }

            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                if (payType == 2) {
                    // The response data is turned into a string and parsed again as JSON into the
                    // SDK bean; nothing is sent to WeChat when its data part is null.
                    WeixinBean weixinBean = new Gson().fromJson(response.body().getData() + "", WeixinBean.class);
                    if (weixinBean.getData() != null) {
                        PayReq request = new PayReq();
                        request.appId = weixinBean.getData().getAppId();
                        request.partnerId = weixinBean.getData().getPartnerId();
                        request.prepayId = weixinBean.getData().getPrepayId();
                        request.nonceStr = weixinBean.getData().getNonceStr();
                        request.timeStamp = weixinBean.getData().getTimeStamp();
                        request.packageValue = weixinBean.getData().getPackageValue();
                        request.sign = weixinBean.getData().getSign();
                        request.extData = "app data";
                        api.sendReq(request);
                    }
                } else if (payType == 3) {
                    AlipayBean bean = new Gson().fromJson(response.body().getData() + "", AlipayBean.class);
                    // Returns silently if parsing yields null, the code is not 0, data is missing
                    // or the body is empty, so no payment sheet opens.
                    if (bean == null || bean.getCode() != 0 || bean.getData() == null || bean.getData().getBody().equals("")) {
                        return;
                    }
                    String orderInfo = bean.getData().getBody();
                    /**
                     * 完整的符合支付宝参数规范的订单信息
                     */
                    final String payInfo = orderInfo;
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(OrderPayActivity.this);
                            // payV2 blocks until the user leaves the Alipay flow, so it runs off
                            // the main thread and the map it returns is posted to mHandler.
                            Map<String, String> result = alipay.payV2(payInfo, true);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    // 在子线程中调用支付
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else if (payType == 4) {
                    // The first option counts as paid as soon as the server accepts the order, so
                    // the source screen is told right away.
                    Message message = new Message();
                    message.what = 3;
                    // 支付成功后通知来源页面
                    if (MallApplication.ANLITYPE == 1) {
                        HomeFragmentNew.handler.sendMessage(message);
                    } else if (MallApplication.ANLITYPE == 2) {
                        FaXianSubFragment.handler.sendMessage(message);
                    } else if (MallApplication.ANLITYPE == 3) {
                        FaXianJXSubFragment.handler.sendMessage(message);
                    } else if (MallApplication.ANLITYPE == 4) {
                        TaPublishListActivity.handler.sendMessage(message);
                    } else if (MallApplication.ANLITYPE == 5) {
                        RankTaListActivity.handler.sendMessage(message);
                    }
                    // The toast and finish happen even when ANLITYPE is outside 1 to 5 and no
                    // screen was told.
                    ToastUtil.ToastMsgShort(OrderPayActivity.this, "支付成功");
                    finish();

                }
            }
        });
    }

    /**
     * These are the what codes for mHandler: pay results use 1 and auth results use 2.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Built with the no-argument constructor, the handler runs on the looper of the thread that
     * creates the activity, so the pay thread's result reaches UI code here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    // A status other than success leaves the screen open and sends no message to
                    // any screen.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Message message = new Message();
                        message.what = 3;
                        // 支付成功后通知来源页面
                        if (MallApplication.ANLITYPE == 1) {
                            // downId is set again here before 3 is posted, matching the value the
                            // pay button already stored.
                            HomeFragmentNew.downId = id;
                            HomeFragmentNew.handler.sendMessage(message);
                        } else if (MallApplication.ANLITYPE == 2) {
                            FaXianSubFragment.downId = id;
                            FaXianSubFragment.handler.sendMessage(message);
                        } else if (MallApplication.ANLITYPE == 3) {
                            FaXianJXSubFragment.downId = id;
                            FaXianJXSubFragment.handler.sendMessage(message);
                        } else if (MallApplication.ANLITYPE == 4) {
                            TaPublishListActivity.downId = id;
                            TaPublishListActivity.handler.sendMessage(message);
                        } else if (MallApplication.ANLITYPE == 5) {
                            RankTaListActivity.downId = id;
                            RankTaListActivity.handler.sendMessage(message);
                        }
                        finish();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        TextUtils.equals(authResult.getResultCode(), "200");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Creates an Alipay order through aliDownLoadOrder, with no pay code, and then follows the
     * same steps as the code 3 branch of createDownLoadOrder.
     */
    private void aliPay(String id, String price) {
        HttpUtils.getInstance().create(ApiService.class).aliDownLoadOrder(price, id, "" + SPUtils.get(OrderPayActivity.this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(OrderPayActivity.this, t.getMessage());
            }

            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                AlipayBean bean = new Gson().fromJson(response.body().getData() + "", AlipayBean.class);
                if (bean == null || bean.getCode() != 0 || bean.getData() == null || bean.getData().getBody().equals("")) {
                    return;
                }
                String orderInfo = bean.getData().getBody();

                /**
                 * 完整的符合支付宝参数规范的订单信息
                 */
                final String payInfo = orderInfo;

                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(OrderPayActivity.this);
                        Map<String, String> result = alipay.payV2(payInfo, true);


                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };

                // 在子线程中调用支付
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }
        });
    }

    /**
     * Sends an order request through addDownLoadOrder with the same price, id and token arguments;
     * a failure shows the throwable message.
     */
    void weixinpay(String id, String price) {
        HttpUtils.getInstance().create(ApiService.class).addDownLoadOrder(price, id, "" + SPUtils.get(OrderPayActivity.this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(OrderPayActivity.this, t.getMessage());
            }

            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

            }
        });
    }

    /**
     * Static, and set to the latest instance in loadContentView until it is destroyed.
     */
    public static Activity activity;
    public static int selType = 1;

    @Override
    protected void onDestroy() {
        // Clears the static reference only while it still points to this instance, so destroying
        // an older screen does not drop a newer one.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }
}
