/*
 * Runs a checkout screen that pays for one of four purchase kinds (fromType 1 to 4, read from
 * intent extras in loadContentView) by balance, WeChat or Alipay. initData loads the user's
 * balance and switches the default choice to WeChat when the price is higher than the balance.
 * onClick keeps the chosen method in payType and, on the pay button, calls the order method that
 * matches fromType. Each order method enqueues a Retrofit call, then does one of three things:
 * sends a WeChat PayReq through api, runs Alipay's payV2 on a worker thread that reports back to
 * mHandler, or finishes at once for a balance payment. The pay flag blocks a second member order
 * while one is in flight and is set back to true on failure.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.UserUtils;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class OrderOtherPayActivity extends BaseActivity {

    TextView priceTv;
    TextView money;
    TextView title;
    ImageView img1;
    ImageView img2;
    ImageView img3;
    LinearLayout ll1;
    View ll1View;
    /**
     * Price string from the intent. It is shown as-is, parsed with Double.parseDouble for the
     * balance checks, and sent unchanged with course and gold orders.
     */
    String price;
    /**
     * Created in initView; every WeChat branch sends its PayReq through it, so initView must run
     * before any order response arrives.
     */
    private IWXAPI api;
    /**
     * Stays null until the user callback in initData fires, which is why the ll1 click checks for
     * null before reading the balance.
     */
    UserInfo info;
    int fromType = 1;//1=会员充值,2=课程购买,3=一美币,4=联盟圈
    /*
     * 支付方式
     * 1 = 余额支付
     * 2 = 微信
     * 3 = 支付宝
     */
    int payType = 1;
    /**
     * True when a member order may be submitted. Only the fromType 1 branches check it; they set
     * it false before calling createMemberOrder, and the response handlers or mHandler set it
     * back.
     */
    boolean pay = true;
    /**
     * Item key for course purchases (dictCode extra, or id when that is absent) and for
     * coalition-circle purchases (id extra).
     */
    String id = "";
    /**
     * Used only by member orders (fromType 1).
     */
    String setId = "";

    @Override
    protected void loadContentView() {
        // Publishes this instance through the static field; onDestroy clears it only if it still
        // points here.
        activity = this;
        mContext = this;
        setContentView(R.layout.activity_order_pay);
        initTitlebar("订单支付", R.mipmap.nav_btn_back, 0, "");
        // Binding must follow setContentView and precede the title, ll1 and priceTv calls below,
        // because those fields stay null until OrderOtherPayActivity_ViewBinding assigns them.
        ButterKnife.bind(this);
        fromType = getIntent().getIntExtra("fromType", 1);
        if (fromType == 1) {
            // Stores the purchase kind in the app-wide static TYPE: fromType 1, 2, 3, 4 map to 4,
            // 5, 6, 7.
            MallApplication.TYPE = 4;
            setId = getIntent().getStringExtra("setId");
            title.setText("会员充值");
        } else if (fromType == 2) {
            MallApplication.TYPE = 5;
            id = getIntent().hasExtra("dictCode") ? getIntent().getStringExtra("dictCode") : getIntent().getStringExtra("id");
            // Course purchases hide the balance row and its divider, so the user cannot tap ll1 to
            // pick balance.
            ll1.setVisibility(View.GONE);
            ll1View.setVisibility(View.GONE);
            title.setText("课程购买");
        } else if (fromType == 3) {
            MallApplication.TYPE = 6;
            goldNums = getIntent().getStringExtra("goldNums");
            title.setText("一美币购买");
        } else if (fromType == 4) {
            MallApplication.TYPE = 7;
            id = getIntent().getStringExtra("id");
            title.setText("联盟圈购买");
        }
        price = getIntent().getStringExtra("price");
        priceTv.setText(price);
        // Re-enables member-order submission whenever the content view is rebuilt.
        pay = true;
    }

    @Override
    protected void initView() {
        // Creates the WeChat API with signature checking on, then registers the app ID so that
        // later sendReq calls can open WeChat.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");

    }

    @Override
    protected void initData() {
        new UserUtils().getUserInfoByToken(this, new GetUserCallbackListener() {
            @Override
            public void getUser(UserInfo obj) {
                info = obj;
                // Shows the balance returned by the token lookup next to the balance option.
                money.setText("(余额" + info.getData().getMoney() + ")");
                Log.i("OrderOP", price + "   " + info.getData().getMoney());
                // 余额不足时默认选中微信支付
                if (Double.parseDouble(price.trim()) > info.getData().getMoney()) {
                    // Example: price "30.00 " trims to 30.0, and with a balance of 25.5 the
                    // balance row is dimmed, payType becomes 2 and only the WeChat icon shows as
                    // selected.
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
                // Balance can be chosen only after info has loaded and the price is within the
                // balance. With price 30 and balance 25.5 the tap changes nothing.
                if (info != null && Double.parseDouble(price) <= info.getData().getMoney()) {
                    payType = 1;
                    img1.setImageResource(R.mipmap.sel_y);
                    img2.setImageResource(R.mipmap.sel_n);
                    img3.setImageResource(R.mipmap.sel_n);
                }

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
                // The pay handling runs only when ActivityUtils.isFastClick returns true.
                if (ActivityUtils.isFastClick()) {
                    // For course, gold and coalition orders, the payment code sent to the server
                    // is 4 for balance, 2 for WeChat and 3 for Alipay. Member orders take no code
                    // here; createMemberOrder maps the payType field itself.
                    if (payType == 1) {
                        //余额支付
                        if (fromType == 1) {
                            // Only member orders use the pay flag. A second tap while the first
                            // request is pending shows a "do not click again" toast instead.
                            if (pay) {
                                pay = false;
                                createMemberOrder(setId);
                            } else {
                                com.aliyun.svideo.common.utils.ToastUtils.show(this, "请勿重复点击");

                            }

                        } else if (fromType == 2) {
                            createCurriculumOrder(id, 4);
                        } else if (fromType == 3) {
                            createGoldOrder(goldNums, price, 4);
                        } else if (fromType == 4) {
                            queryCoalitionCircleDetails(4);
                        }
                    } else if (payType == 2) {
                        //微信支付
                        if (fromType == 1) {
                            if (pay) {
                                pay = false;
                                createMemberOrder(setId);
                            } else {
                                com.aliyun.svideo.common.utils.ToastUtils.show(this, "请勿重复点击");

                            }

                        } else if (fromType == 2) {
                            createCurriculumOrder(id, 2);
                        } else if (fromType == 3) {
                            createGoldOrder(goldNums, price, 2);
                        } else if (fromType == 4) {
                            queryCoalitionCircleDetails(2);
                        }
                    } else if (payType == 3) {
                        //支付宝支付
                        if (fromType == 1) {
                            if (pay) {
                                pay = false;
                                createMemberOrder(setId);
                            } else {
                                com.aliyun.svideo.common.utils.ToastUtils.show(this, "请勿重复点击");

                            }

                        } else if (fromType == 2) {
                            createCurriculumOrder(id, 3);
                        } else if (fromType == 3) {
                            createGoldOrder(goldNums, price, 3);
                        } else if (fromType == 4) {
                            queryCoalitionCircleDetails(3);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Static handle to the live screen. It is set in loadContentView and cleared in onDestroy.
     */
    public static Activity activity;
    public static int selType;

    //会员订单，余额支付时服务端支付方式为4
    void createMemberOrder(String setId) {
        ApiService service = HttpUtils.getInstance().create(ApiService.class);
        // Example: payType 1 (balance) is sent as 4, while 2 and 3 are sent unchanged.
        int p = payType == 1 ? 4 : payType;
        // The login token comes from shared preferences under PERSONAL_TOKEN. Concatenating with
        // "" turns whatever SPUtils returns into a String.
        Call<BaseRespone> call = service.createMemberNewOrder(setId, p, "" + SPUtils.get(OrderOtherPayActivity.this, "PERSONAL_TOKEN", ""));
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    // The response data is turned into a string and parsed as JSON. If its msg
                    // contains the payment-success text, the purchase is complete and the screen
                    // closes. Data that is not JSON goes to the catch block.
                    JSONObject jsonObject = new JSONObject("" + response.body().getData());
                    if (jsonObject.optString("msg").contains("支付成功")) {
                        ToastUtil.ToastMsgShort(OrderOtherPayActivity.this, "购买成功");
                        finish();
                    } else {
                        Gson gson = new Gson();
                        if (payType == 2) {
                            // WeChat completion is not reported to this screen through the shown
                            // code, so the flag is re-armed as soon as the request is built.
                            pay = true;
                            WeixinBean bean = gson.fromJson("" + response.body().getData(), WeixinBean.class);
                            if (bean.getData() != null) {
                                // Copies each prepay field from the server's data into a PayReq;
                                // sendReq hands it to WeChat.
                                PayReq request = new PayReq();
                                request.appId = bean.getData().getAppId();
                                request.partnerId = bean.getData().getPartnerId();
                                request.prepayId = bean.getData().getPrepayId();
                                request.nonceStr = bean.getData().getNonceStr();
                                request.timeStamp = bean.getData().getTimeStamp();
                                request.packageValue = bean.getData().getPackageValue();
                                request.sign = bean.getData().getSign();
                                request.extData = "app data";
                                api.sendReq(request);
                            }
                        } else if (payType == 3) {
                            AlipayBean bean = gson.fromJson("" + response.body().getData(), AlipayBean.class);
                            // Alipay is launched only when the server returns code 0 and a
                            // non-empty signed order string in data.body.
                            if (bean != null && bean.getCode() == 0 && bean.getData() != null
                                    && !bean.getData().getBody().equals("")) {
                                String orderInfo = bean.getData().getBody();
                                Runnable payRunnable = new Runnable() {

                                    @Override
                                    public void run() {

                                        PayTask alipay = new PayTask(OrderOtherPayActivity.this);
                                        // payV2 blocks until the user finishes in the Alipay UI,
                                        // with true showing its loading view. Its result map is
                                        // posted to mHandler as SDK_PAY_FLAG so that it is handled
                                        // on the UI thread.
                                        Map<String, String> result = alipay.payV2(orderInfo, true);
                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        mHandler.sendMessage(msg);
                                    }
                                };
                                // 必须异步调用
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            } else {
                                // An unusable Alipay order re-enables the button and shows an
                                // order-failed toast.
                                pay = true;
                                ToastUtil.ToastMsgShort(OrderOtherPayActivity.this, "下单失败");
                            }
                        }else if (payType == 4) {
                            ToastUtil.ToastMsgShort(OrderOtherPayActivity.this, "支付成功");
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSON parse error re-enables the button and shows the parser's message.
                    pay = true;
                    ToastUtil.ToastMsgShort(OrderOtherPayActivity.this, e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // A transport failure re-enables submission and shows the exception message.
                pay = true;
                ToastUtil.ToastMsgShort(OrderOtherPayActivity.this, t.getMessage());
            }
        });

    }

    //课程订单
    void createCurriculumOrder(String dictCode, int payType) {
        // The local copy shadows the field and holds the same value, which is sent as the course
        // price.
        String price = this.price;
        new PayReq();
        ApiService service = HttpUtils.getInstance().create(ApiService.class);

        // The payType parameter (4, 2 or 3 from onClick) shadows the field. The callback below
        // therefore branches on the code that was sent, not on the current selection.
        Call<BaseRespone> call = service.createClassesOrder(dictCode, price, payType, "" + SPUtils.get(OrderOtherPayActivity.this, "PERSONAL_TOKEN", ""));
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                Gson gson = new Gson();

                // The branches match createMemberOrder, except that the msg text is not checked
                // and the pay flag is not touched.
                if (payType == 2) {
                    WeixinBean bean = gson.fromJson("" + response.body().getData(), WeixinBean.class);
                    if (bean.getData() != null) {
                        PayReq request = new PayReq();
                        request.appId = bean.getData().getAppId();
                        request.partnerId = bean.getData().getPartnerId();
                        request.prepayId = bean.getData().getPrepayId();
                        request.nonceStr = bean.getData().getNonceStr();
                        request.timeStamp = bean.getData().getTimeStamp();
                        request.packageValue = bean.getData().getPackageValue();
                        request.sign = bean.getData().getSign();
                        request.extData = "app data";
                        api.sendReq(request);

                    }
                } else if (payType == 3) {
                    AlipayBean bean = gson.fromJson("" + response.body().getData(), AlipayBean.class);
                    if (bean != null && bean.getCode() == 0 && bean.getData() != null
                            && !bean.getData().getBody().equals("")) {
                        String orderInfo = bean.getData().getBody();
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {

                                PayTask alipay = new PayTask(OrderOtherPayActivity.this);
                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        // 必须异步调用
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                }else if (payType == 4) {
                    ToastUtil.ToastMsgShort(OrderOtherPayActivity.this, "支付成功");
                    finish();
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(OrderOtherPayActivity.this, t.getMessage());
            }
        });


    }

    /**
     * Coin quantity from the goldNums extra, set only when fromType is 3.
     */
    String goldNums;

    //一美币订单
    void createGoldOrder(String num, String price, int payType) {
        new PayReq();
        ApiService service = HttpUtils.getInstance().create(ApiService.class);

        // Sends the coin quantity together with the price string and the server payment code (4, 2
        // or 3).
        Call<BaseRespone> call = service.createGoldOrder(num, price, payType, "" + SPUtils.get(OrderOtherPayActivity.this, "PERSONAL_TOKEN", ""));
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                Gson gson = new Gson();

                // The branches mirror createCurriculumOrder: WeChat builds a PayReq, Alipay starts
                // payV2 on a worker thread, and balance toasts success and finishes.
                if (payType == 2) {
                    WeixinBean bean = gson.fromJson("" + response.body().getData(), WeixinBean.class);
                    if (bean.getData() != null) {
                        PayReq request = new PayReq();
                        request.appId = bean.getData().getAppId();
                        request.partnerId = bean.getData().getPartnerId();
                        request.prepayId = bean.getData().getPrepayId();
                        request.nonceStr = bean.getData().getNonceStr();
                        request.timeStamp = bean.getData().getTimeStamp();
                        request.packageValue = bean.getData().getPackageValue();
                        request.sign = bean.getData().getSign();
                        request.extData = "app data";
                        api.sendReq(request);

                    }
                } else if (payType == 3) {
                    AlipayBean bean = gson.fromJson("" + response.body().getData(), AlipayBean.class);
                    if (bean != null && bean.getCode() == 0 && bean.getData() != null
                            && !bean.getData().getBody().equals("")) {
                        String orderInfo = bean.getData().getBody();
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {

                                PayTask alipay = new PayTask(OrderOtherPayActivity.this);
                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        // 必须异步调用
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                }else if (payType == 4) {
                    ToastUtil.ToastMsgShort(OrderOtherPayActivity.this, "支付成功");
                    finish();
                }
            }


            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(OrderOtherPayActivity.this, t.getMessage());
            }
        });


    }



    /**
     * The what codes that tell the two kinds of Alipay result apart in mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * The no-argument Handler constructor binds to the creating thread's looper, which is the main
     * thread for this field initializer. handleMessage can therefore show toasts and call finish.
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
                        ToastUtil.ToastMsgShort(OrderOtherPayActivity.this, "支付成功");
                        // On success, also closes LMQPayDetailActivity through its static
                        // reference when it is set.
                        if (LMQPayDetailActivity.activity != null) {
                            LMQPayDetailActivity.activity.finish();
                        }
                        finish();
                    } else {
                        // Any other status, including user cancel, re-enables member-order
                        // submission.
                        pay = true;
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
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    //提交联盟圈参团
    void queryCoalitionCircleDetails(int payType) {
        ApiService service = HttpUtils.getInstance().create(ApiService.class);
        Call<BaseRespone> call = service.toDoCoalitionCircleAttention(id, "1", payType + "", 1 + "",
                "" + SPUtils.get(OrderOtherPayActivity.this, "PERSONAL_TOKEN", ""));
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                Gson gson = new Gson();

                // Same response handling as the gold order, except that balance success also
                // closes LMQPayDetailActivity.
                if (payType == 2) {
                    WeixinBean bean = gson.fromJson("" + response.body().getData(), WeixinBean.class);
                    if (bean.getData() != null) {
                        PayReq request = new PayReq();
                        request.appId = bean.getData().getAppId();
                        request.partnerId = bean.getData().getPartnerId();
                        request.prepayId = bean.getData().getPrepayId();
                        request.nonceStr = bean.getData().getNonceStr();
                        request.timeStamp = bean.getData().getTimeStamp();
                        request.packageValue = bean.getData().getPackageValue();
                        request.sign = bean.getData().getSign();
                        request.extData = "app data";
                        api.sendReq(request);

                    }
                } else if (payType == 3) {
                    AlipayBean bean = gson.fromJson("" + response.body().getData(), AlipayBean.class);
                    if (bean != null && bean.getCode() == 0 && bean.getData() != null
                            && !bean.getData().getBody().equals("")) {
                        String orderInfo = bean.getData().getBody();
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {

                                PayTask alipay = new PayTask(OrderOtherPayActivity.this);
                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        // 必须异步调用
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                }else if (payType == 4) {
                    ToastUtil.ToastMsgShort(OrderOtherPayActivity.this, "支付成功");
                    if (LMQPayDetailActivity.activity != null) {
                        LMQPayDetailActivity.activity.finish();
                    }
                    finish();
                }


            }


            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(OrderOtherPayActivity.this, t.getMessage());
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Clears the static handle only if it still points here, so a newer instance that has
        // already replaced it keeps its reference.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }
}
