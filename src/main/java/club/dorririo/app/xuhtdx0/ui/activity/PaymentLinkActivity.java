/*
 * Builds a payment link for an offline order and either copies it to the clipboard or shares it to
 * WeChat. The user enters a phone number, price, coin count and description, and picks a product
 * type, a month count, an expiry date and a system user through popups and a date dialog. The
 * picks are kept in `type`, `day` and `sysUserId`. On a copy or share click the inputs are
 * validated, then `createOfflineOrder` snapshots them into the `old*` fields and posts the order.
 * Its callback parses the reply into `bean` and builds the link from it. A later copy click with
 * unchanged inputs reuses `bean` instead of creating a second order.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.PayMentBean;
import club.dorririo.app.xuhtdx0.bean.home.SysUserBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyOnClickListener;
import club.dorririo.app.xuhtdx0.listener.PaiXuOnClickListener;
import club.dorririo.app.xuhtdx0.ui.view.TopPopLinkDayWindow;
import club.dorririo.app.xuhtdx0.ui.view.TopPopLinkTypeWindow;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;

import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements `OnDateSetListener` so this activity itself receives the date chosen in the
 * `DatePickerDialog` opened from `date_tv`.
 */
public class PaymentLinkActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {

    /**
     * These view fields are filled by `ButterKnife.bind` in `loadContentView`, so they stay null
     * until that call has run.
     */
    @BindView(R.id.date_tv)
    TextView dateTv;
    @BindView(R.id.day_tv)
    TextView dayTv;
    @BindView(R.id.phone_et)
    EditText phoneEt;
    @BindView(R.id.type_tv)
    TextView typeTv;
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;
    @BindView(R.id.date_ll)
    LinearLayout dateLL;
    @BindView(R.id.day_ll)
    LinearLayout dayLL;
    @BindView(R.id.price_et)
    EditText priceEt;
    @BindView(R.id.gold_money_et)
    EditText goldMoneyEt;
    @BindView(R.id.goldprice_ll)
    LinearLayout goldpriceLL;
    @BindView(R.id.sys_tv)
    TextView sysTv;
    @BindView(R.id.sys_ll)
    LinearLayout sysLL;
    @BindView(R.id.description_et)
    EditText descriptionEt;
    /**
     * Coin count entered by the user; it feeds the ratio shown in `bili`, the type 5 check and the
     * order request.
     */
    @BindView(R.id.coinNums)
    EditText coinNums;
    @BindView(R.id.coinNums_ll)
    LinearLayout coinNumsLL;
    /**
     * Shows coins per unit of price as "1：x", kept current by the two text watchers in `initView`.
     */
    @BindView(R.id.bili)
    TextView bili;
    @BindView(R.id.bili_ll)
    LinearLayout biliLL;

    /**
     * Stays empty until `querySysUsersSelect` preselects the first user or the user picks one from
     * the `sys_tv` popup; it is sent to the server as it stands.
     */
    String sysUserId = "";
    /**
     * Product type code sent with the order; the type popup sets it to 6, 7, 4, 5 or 8. The
     * default 6 matches the "发现会员" option, so a user who never opens the popup orders that type.
     */
    int type = 6;
    /**
     * Month count, 1 to 12, set from the `day_tv` popup.
     */
    int day = 1;
    /**
     * Null until the system user request succeeds; while null, clicks on `sys_tv` do nothing.
     */
    SysUserBean sysUserBean;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_payment_link);
        initTitlebar("生成支付链接", R.mipmap.nav_btn_back, 0, "");
        // Binding has to follow `setContentView`, because ButterKnife looks the views up in the
        // layout that is already inflated.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        // The same ratio logic is attached to both the price field and the coin field, so `bili`
        // is refreshed whichever of the two is edited.
        priceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the exact strings "" and "0" count as empty. For example, 100 coins at
                // price 30 gives 3.333…, shown as "1：3.3". Text that does not parse throws inside
                // the try, the exception is swallowed, and `bili` keeps its earlier text.
                if (!coinNums.getText().toString().equals("") && !coinNums.getText().toString().equals("0") && !priceEt.getText().toString().equals("") && !priceEt.getText().toString().equals("0")) {
                    try {
                        double ratio = Double.parseDouble(coinNums.getText().toString()) / Double.parseDouble(priceEt.getText().toString());
                        bili.setText("1：" + String.format("%.1f", ratio));
                    } catch (Exception e) {
                    }
                } else {
                    bili.setText("");
                }
            }
        });
        // Mirror of the price watcher, so typing coins updates the ratio the same way.
        coinNums.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!coinNums.getText().toString().equals("") && !coinNums.getText().toString().equals("0") && !priceEt.getText().toString().equals("") && !priceEt.getText().toString().equals("0")) {
                    try {
                        double ratio = Double.parseDouble(coinNums.getText().toString()) / Double.parseDouble(priceEt.getText().toString());
                        bili.setText("1：" + String.format("%.1f", ratio));
                    } catch (Exception e) {
                    }
                } else {
                    bili.setText("");
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Starts loading the system user list as soon as the screen's data is set up, so `sys_tv`
        // can offer choices and a default user.
        querySysUsersSelect();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        // Every action below runs only when `ActivityUtils.isFastClick()` returns true.
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.fz:
                if (ActivityUtils.isFastClick()) {
                    // Checks run in this order: phone, expiry date (skipped for types 5 and 8),
                    // coin count (type 5 only), price, then description (type 4 only). The first
                    // one that fails shows a toast and stops the click.
                    if (StringUtil.isEmpty(phoneEt.getText().toString())) {
                        ToastUtil.ToastMsgShort(this, "请输入手机号");
                        return;
                    }
                    // For copying, types 5 and 8 need no date.
                    if (StringUtil.isEmpty(dateTv.getText().toString()) && type != 5 && type != 8) {
                        ToastUtil.ToastMsgShort(this, "请选择到期时间");
                        return;
                    }
                    if (StringUtil.isEmpty(coinNums.getText().toString()) && type == 5) {
                        ToastUtil.ToastMsgShort(this, "金币数量不能为空");
                        return;
                    }
                    if (StringUtil.isEmpty(priceEt.getText().toString())) {
                        ToastUtil.ToastMsgShort(this, "请输入项目金额");
                        return;
                    }
                    if (type == 4 && StringUtil.isEmpty(descriptionEt.getText().toString())) {
                        ToastUtil.ToastMsgShort(this, "请输入案例数量说明");
                        return;
                    }
                    // The millisecond clock string loses its last three digits and becomes whole
                    // seconds, then a fixed offset is added. For example, "12345678" becomes
                    // "12345", and 12345 + 1213812138 gives 1213824483, which is sent as `yq`.
                    String seconds = System.currentTimeMillis() + "";
                    seconds = seconds.substring(0, seconds.length() - 3);
                    long timeCode = Long.parseLong(seconds);
                    timeCode += 1213812138;
                    // Reuse applies only when an order reply exists and every compared input
                    // equals the snapshot taken at the last request. `oldtype` starts at 1, which
                    // no popup option sets, and `bean` starts null, so the first copy click always
                    // creates an order.
                    if (bean != null && oldtype == type && oldday == day && oldCoinNums.equals(coinNums.getText().toString()) &&
                            oldPhone.equals(phoneEt.getText().toString()) && oldDate.equals(dateTv.getText().toString()) && oldPrice.equals(priceEt.getText().toString())
                            && oldSysUserId.equals(sysUserId)
                            && oldDescription.equals(descriptionEt.getText().toString())
                    ) {
                        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        // Type 8 links to the alliance-circle page and every other type to the
                        // member page. Order number, type, coins, months and money all come from
                        // the earlier reply in `bean`.
                        cmb.setText("http://pay.example/Assistant/" + (type == 8 ? "html/openAllianceCircle.html" : "html/openMember.html") + "?phone=" + oldPhone + "&orderNum=" + bean.getData().getOrderNum() + "&type=" + bean.getData().getType() + "&coinNums=" + bean.getData().getCoinNums() + "&month=" + bean.getData().getMonth() + "&money=" + bean.getData().getMoney() + "&yq=" + timeCode);
                        ToastUtil.ToastMsgShort(this, "已复制");
                        finish();
                    } else {
                        // Some input changed since the last order, so a fresh order is created and
                        // the copy happens in its callback.
                        createOfflineOrder(false);
                    }
                }
                break;
            case R.id.date_tv:
                if (ActivityUtils.isFastClick()) {
                    // The dialog opens on today's date, and the chosen date comes back through
                    // `onDateSet`.
                    Calendar calendar = Calendar.getInstance();
                    new DatePickerDialog(this, this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH)).show();
                }
                break;
            case R.id.day_tv:
                if (ActivityUtils.isFastClick()) {
                    // Option index p maps to p + 1 months, so the third entry "3个月" at position 2
                    // sets `day` to 3.
                    List<String> day_s = new ArrayList<>();
                    for (int i = 1; i < 13; i++) {
                        day_s.add(i + "个月");
                    }
                    new TopPopLinkDayWindow(this, frameLayout, dayTv, day_s).showPopupWindow(v, new PaiXuOnClickListener() {
                        @Override
                        public void onClick(int position) {
                            day = position + 1;
                            dayTv.setText(day + "个月");
                        }
                    });
                }
                break;
            case R.id.type_tv:
                if (ActivityUtils.isFastClick()) {
                    // The popup is handled for positions 1 to 5. Position 1 gives type 6, 2 gives
                    // type 7, 3 gives type 4, 4 gives type 5 and 5 gives type 8. Any other
                    // position changes only the row visibility and leaves `type` and the label as
                    // they were.
                    new TopPopLinkTypeWindow(this, frameLayout, typeTv).showPopupWindow(v, new PaiXuOnClickListener() {
                        @Override
                        public void onClick(int position) {

                            // Every pick first restores the default rows, with date and months
                            // shown and the others hidden, so rows shown for an earlier choice
                            // don't linger.
                            dateLL.setVisibility(View.VISIBLE);
                            dayLL.setVisibility(View.VISIBLE);
                            sysLL.setVisibility(View.GONE);
                            coinNumsLL.setVisibility(View.GONE);
                            goldpriceLL.setVisibility(View.GONE);
                            biliLL.setVisibility(View.GONE);
                            if (position == 1) {
                                type = 6;
                                typeTv.setText("发现会员");
                            } else if (position == 2) {
                                type = 7;
                                typeTv.setText("发现会员 + 金币");
                                // Type 7 adds coins on top of membership, so the coin row and the
                                // gold price row are shown.
                                coinNumsLL.setVisibility(View.VISIBLE);
                                goldpriceLL.setVisibility(View.VISIBLE);
                            } else if (position == 3) {
                                type = 4;
                                typeTv.setText("定制版");
                                sysLL.setVisibility(View.VISIBLE);
                            } else if (position == 4) {
                                type = 5;
                                typeTv.setText("充值金币");
                                coinNumsLL.setVisibility(View.VISIBLE);
                                biliLL.setVisibility(View.VISIBLE);
                                sysLL.setVisibility(View.GONE);
                                // A coin top-up (type 5) hides the date and month rows; the checks
                                // before copying and sharing also skip the date for this type.
                                dateLL.setVisibility(View.GONE);
                                dayLL.setVisibility(View.GONE);
                            } else if (position == 5) {
                                type = 8;
                                typeTv.setText("示例私享会");
                                coinNumsLL.setVisibility(View.GONE);
                                biliLL.setVisibility(View.GONE);
                                sysLL.setVisibility(View.GONE);
                                // Type 8 hides date, months, coins and system user, so only phone,
                                // price and description stay in view.
                                dateLL.setVisibility(View.GONE);
                                dayLL.setVisibility(View.GONE);
                            }
                        }
                    });
                }
                break;
            case R.id.sys_tv:
                if (ActivityUtils.isFastClick() && sysUserBean != null) {
                    List<String> day_s = new ArrayList<>();
                    for (int i = 0; i < sysUserBean.getData().size(); i++) {
                        day_s.add(sysUserBean.getData().get(i).getUserName() + "");
                    }
                    new TopPopLinkDayWindow(this, frameLayout, sysTv, day_s).showPopupWindow(v, new PaiXuOnClickListener() {
                        @Override
                        public void onClick(int position) {
                            sysUserId = sysUserBean.getData().get(position).getUserId() + "";
                            sysTv.setText(sysUserBean.getData().get(position).getUserName() + "");
                        }
                    });
                }
                break;
            // Sharing repeats the copy path's checks but has no reuse branch, so every successful
            // share click creates a new order.
            case R.id.wx:
                if (ActivityUtils.isFastClick()) {
                    if (StringUtil.isEmpty(phoneEt.getText().toString())) {
                        ToastUtil.ToastMsgShort(this, "请输入手机号");
                        return;
                    }
                    // For sharing, types 5 and 8 need no date, the same as for copying.
                    if (StringUtil.isEmpty(dateTv.getText().toString()) && type != 5 && type != 8) {
                        ToastUtil.ToastMsgShort(this, "请选择到期时间");
                        return;
                    }
                    if (StringUtil.isEmpty(coinNums.getText().toString()) && type == 5) {
                        ToastUtil.ToastMsgShort(this, "金币数量不能为空");
                        return;
                    }
                    if (StringUtil.isEmpty(priceEt.getText().toString())) {
                        ToastUtil.ToastMsgShort(this, "请输入项目金额");
                        return;
                    }
                    if (type == 4 && StringUtil.isEmpty(descriptionEt.getText().toString())) {
                        ToastUtil.ToastMsgShort(this, "请输入案例数量说明");
                        return;
                    }
                    createOfflineOrder(true);
                }
                break;
        }
    }

    /**
     * `bean` holds the reply to the latest successful order. The `old*` fields hold the inputs
     * sent with the latest request, and the copy click compares against them.
     */
    PayMentBean bean;
    String oldPhone = "", oldDate = "", oldPrice = "", oldGoldMoney = "", oldSysUserId = "", oldDescription = "", oldCoinNums = "";
    int oldtype = 1, oldday = 1;

    /**
     * The snapshot is taken before the request is sent, so it records exactly what was posted.
     * `isShare` selects WeChat sharing or copying in the callback.
     */
    private void createOfflineOrder(boolean isShare) {
        ApiService apiService = HttpUtils.getInstance().create(ApiService.class);
        oldtype = type;
        oldday = day;
        oldPhone = phoneEt.getText().toString();
        oldDate = dateTv.getText().toString();
        oldPrice = priceEt.getText().toString();
        oldGoldMoney = goldMoneyEt.getText().toString();
        oldCoinNums = coinNums.getText().toString();
        oldSysUserId = sysUserId;
        oldDescription = descriptionEt.getText().toString();
        // Arguments in order: months, price, gold money, type, system user id, phone, date,
        // description, coins, the fixed "9", and the token read from `SPUtils` with "" as its
        // default.
        apiService.createOfflineOrder(day + "", oldPrice, oldGoldMoney, type + "", sysUserId, oldPhone, oldDate, oldDescription, oldCoinNums, "9", SPUtils.get(this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The reply's data object is turned into a string with `+ ""` and then
                        // parsed again by Gson into `PayMentBean`.
                        bean = new Gson().fromJson(response.body().getData() + "", PayMentBean.class);
                        if (isShare) {
                            String seconds = System.currentTimeMillis() + "";
                            seconds = seconds.substring(0, seconds.length() - 3);
                            long timeCode = Long.parseLong(seconds);
                            timeCode += 1213812138;
                            UMImage image = new UMImage(PaymentLinkActivity.this, R.mipmap.fenxiang_logo);//分享图标
                            String page = type == 8?"html/openAllianceCircle.html":"html/openMember.html";
                            // Unlike the reuse branch in `onClick`, this link takes the coin count
                            // from the snapshot the user typed and not from the server reply.
                            UMWeb web = new UMWeb("http://pay.example/Assistant/" + page + "?phone=" + oldPhone + "&orderNum=" + bean.getData().getOrderNum() + "&type=" + bean.getData().getType() + "&coinNums=" + oldCoinNums + "&month=" + bean.getData().getMonth() + "&money=" + bean.getData().getMoney() + "&yq=" + timeCode);
                            // Title and description depend on the type: 5 for a coin top-up, 4 for
                            // the custom edition, 8 for the private club, and member text for 6
                            // and 7.
                            if (type == 5) {
                                web.setTitle("示例应用金币充值");
                                web.setDescription("示例应用专属优惠价格，点击查看支付详情");
                            } else if (type == 4) {
                                web.setTitle("示例应用定制版开通");
                                web.setDescription("示例应用专属优惠价格，点击查看支付详情");
                            } else if (type == 8) {
                                web.setTitle("立即加入示例私享会");
                                web.setDescription("示例私享会优惠价格，点击查看支付详情");
                            }else {
                                web.setTitle("示例应用会员开通");
                                web.setDescription("示例应用VIP专属优惠价格，点击查看支付详情");
                            }
                            web.setThumb(image);  //缩略图
                            new ShareAction(PaymentLinkActivity.this).withMedia(web)
                                    .setPlatform(SHARE_MEDIA.WEIXIN)
                                    .setCallback(new UMShareListener() {
                                        @Override
                                        public void onStart(SHARE_MEDIA share_media) {

                                        }

                                        @Override
                                        public void onResult(SHARE_MEDIA share_media) {

                                        }

                                        @Override
                                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                                        }

                                        @Override
                                        public void onCancel(SHARE_MEDIA share_media) {

                                        }
                                    })
                                    .share();
                        } else {
                            // Same timestamp and page choice as the share branch, but the link
                            // goes to the clipboard.
                            String seconds = System.currentTimeMillis() + "";
                            seconds = seconds.substring(0, seconds.length() - 3);
                            long timeCode = Long.parseLong(seconds);
                            timeCode += 1213812138;
                            ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            String page = type == 8?"html/openAllianceCircle.html":"html/openMember.html";
                            cmb.setText("http://pay.example/Assistant/" + page + "?phone=" + oldPhone + "&orderNum=" + bean.getData().getOrderNum() + "&type=" + bean.getData().getType() + "&coinNums=" + oldCoinNums + "&month=" + bean.getData().getMonth() + "&money=" + bean.getData().getMoney() + "&yq=" + timeCode);
                            ToastUtil.ToastMsgShort(PaymentLinkActivity.this, "已复制");
                        }
                        // Both branches close the screen once the link has been shared or copied.
                        finish();
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // On failure the screen stays open with the toast showing the error
                        // message. The snapshot still holds the inputs just sent.
                        ToastUtil.ToastMsgShort(PaymentLinkActivity.this, t.getMessage());
                    }
                });
    }

    /**
     * Matched against `requestCode` in `onRequestPermissionsResult` so that only this request
     * leads to the call dialog.
     */
    private static final int PERMISSION_REQUEST_CODE = 1101;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Only the first grant result is checked, and an empty array counts as not granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //授权成功之后，调用系统拨号服务拨打电话
                DialogUtil.callPhone(this, "呼叫客户经理\n0000-00000000", new MyOnClickListener() {
                    @Override
                    public void onClick() {
                        //用intent启动拨打电话
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        // `ACTION_CALL` dials straight away instead of opening the dialer; this
                        // runs only after the permission result above was granted.
                        intent.setData(Uri.parse("tel:0000-00000000"));
                        startActivity(intent);
                    }
                });
            }
        }
    }

    private void querySysUsersSelect() {//获取系统用户列表
        ApiService apiService = HttpUtils.getInstance().create(ApiService.class);
        apiService.querySysUsersSelect()
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The data is turned into a string and parsed again as `SysUserBean`, the
                        // same way as the order reply.
                        sysUserBean = new Gson().fromJson(response.body().getData() + "", SysUserBean.class);
                        if (sysUserBean != null) {
                            if (sysUserBean.getData().size() > 0) {
                                // The first user is preselected, so `sysUserId` is filled by
                                // default whenever the list is not empty.
                                sysUserId = sysUserBean.getData().get(0).getUserId() + "";
                                sysTv.setText(sysUserBean.getData().get(0).getUserName() + "");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(PaymentLinkActivity.this, t.getMessage());
                    }
                });
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year,
                          int month, int dayOfMonth) {
        // `DatePicker` months count from zero, so the third month arrives as 2 and becomes 3.
        int monthNew = month + 1;
        String dateString = year + "-" + monthNew + "-" + dayOfMonth;
        try {
            Date date = StringUtil.dateFormater2.get().parse(dateString);
            // A date is accepted only if its parsed time is later than the current clock;
            // otherwise a toast is shown and `dateTv` stays unchanged.
            if (date.getTime() > System.currentTimeMillis()) {
                Log.i("retrofit_log2", (date.getTime() + "        " + System.currentTimeMillis()));
                // Month and day are padded to two digits, so month 3 and day 7 are shown as "03"
                // and "07".
                dateTv.setText(year + "-" + String.format("%02d", monthNew) + "-" + String.format("%02d", dayOfMonth));
            } else {
                Log.i("retrofit_log2", (date.getTime() + "        " + System.currentTimeMillis()));
                ToastUtil.ToastMsgShort(this, "不能选择今天之前的日期");
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

    }
}
