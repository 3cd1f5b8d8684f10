/*
 * Shows membership renewal packages and their benefits. The constructor builds a fixed list of
 * eight benefit entries for a grid. onCreateView binds the views and then calls getMemberSet,
 * which keeps only packageType 4 packages and fills the three personal package cards. Card clicks
 * store the chosen id and price in typeId/price or teamTypeId/teamPrice and move the highlight;
 * the buy buttons pass those values to OrderOtherPayActivity. A XuFeiMessageEvent arriving while
 * status is 1 puts a timed price on the first card, and TimeCount puts the package price back when
 * it ends. initView has to run before getMemberSet, because the network callback writes into the
 * bound views.
 */
package club.dorririo.app.xuhtdx0.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.CustomGridQuanYiViewAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.MemberSetBean;
import club.dorririo.app.xuhtdx0.bean.home.QuanYiBean;
import club.dorririo.app.xuhtdx0.bean.home.XuFeiMessageEvent;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyOnClickListener;
import club.dorririo.app.xuhtdx0.ui.activity.OrderOtherPayActivity;
import club.dorririo.app.xuhtdx0.ui.activity.WebActivity;
import club.dorririo.app.xuhtdx0.ui.view.CustomGridView;
import club.dorririo.app.xuhtdx0.ui.view.CustomProgressDialog;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;
import club.dorririo.app.xuhtdx0.utils.UserUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class XuFeiSubFragment extends Fragment implements View.OnClickListener {
    /**
     * May be null when the no-arg constructor is used; onCreate then falls back to the host
     * activity.
     */
    private Context context;
    /**
     * cl1–cl3 are the personal package cards and cl4–cl6 the team cards; onClick maps each one to
     * index 0, 1 or 2 of its package list.
     */
    ConstraintLayout cl1, cl2, cl3, cl4, cl5, cl6;
    LinearLayout gerenLL, teamLL;
    TextView zhuceTv;
    TextView typeTv;
    ImageView checkBox;
    TextView vipTuijianTv;
    TextView xieyiTv;
    CustomGridView customGridView;
    CustomGridQuanYiViewAdapter customGridViewAdapter;
    /**
     * 1 selects the personal layout and enables the timed offer in onEventMain; any other value
     * takes the team branch in initView. The no-arg constructor passes 0, which overrides this
     * initial 1.
     */
    int status = 1;
    TextView price1, price2, price3, price4, price5, price6;
    TextView tv1, tv2, tv3, tv4, tv5, tv6;
    TextView fuhao1, fuhao2, fuhao3, fuhao4, fuhao5, fuhao6;
    TextView time1, time2, time3, time4, time5, time6;
    TextView h1, h2, m1, m2, s1, s2;
    /**
     * Countdown for the timed offer; onEventMain creates and starts a new one for each event it
     * handles.
     */
    private TimeCount time;
    LinearLayout xianshiLL;

    /**
     * The personal selection sent to the payment screen. It stays an empty string until
     * getMemberSet succeeds or a card with an existing package is clicked, and in that case an
     * empty setId and price are sent.
     */
    String price = "";
    String teamPrice = "";

    /**
     * Holds only packageType 4 entries in server order; index 0, 1 and 2 feed cards cl1, cl2 and
     * cl3 and their text views.
     */
    List<MemberSetBean.DataBean> dataBeans = new ArrayList<>();/// 会员套餐价格
    /**
     * Read by cl4–cl6 at indices 0–2; a missing index leaves teamTypeId and teamPrice unchanged.
     */
    List<MemberSetBean.DataBean> teamDataBeans = new ArrayList<>();/// 会员套餐价格

    String typeId = "";
    String teamTypeId = "";
    /**
     * Agreement state toggled by check_box; only the personal buy button checks it.
     */
    boolean isCheckBox = false;


    /**
     * Benefit entries shown in the grid, built once per instance in the constructor.
     */
    List<QuanYiBean> list = new ArrayList<>();

    /**
     * Delegates with a null context and status 0, so an instance made this way shows the team text
     * and takes its context from the activity in onCreate.
     */
    public XuFeiSubFragment() {
        this(null, 0);
    }

    /**
     * Stores context and status, then appends eight QuanYiBean entries (image, title, body); the
     * adapter displays them in this order.
     */
    public XuFeiSubFragment(Context context, int status) {
        this.context = context;
        this.status = status;

        QuanYiBean bean = new QuanYiBean();
        bean.setTitle("会员免费专区");
        bean.setImgId(R.mipmap.qy2);
        bean.setBody("每天2组");
        list.add(bean);

        QuanYiBean bean1 = new QuanYiBean();
        bean1.setImgId(R.mipmap.qy3);
        bean1.setTitle("美业文案");
        bean1.setBody("复制无限制");
        list.add(bean1);

        QuanYiBean bean2 = new QuanYiBean();
        bean2.setImgId(R.mipmap.qy4);
        bean2.setTitle("海报模版");
        bean2.setBody("海量医美海报");
        list.add(bean2);

        QuanYiBean bean3 = new QuanYiBean();
        bean3.setImgId(R.mipmap.qy5);
        bean3.setTitle("医美百科");
        bean3.setBody("医美知识资料");
        list.add(bean3);

        QuanYiBean bean4 = new QuanYiBean();
        bean4.setImgId(R.mipmap.qy6);
        bean4.setTitle("视频美化");
        bean4.setBody("一键去水印");
        list.add(bean4);

        QuanYiBean bean5 = new QuanYiBean();
        bean5.setImgId(R.mipmap.qy7);
        bean5.setTitle("聊天技巧");
        bean5.setBody("智能问答助成单");
        list.add(bean5);

        QuanYiBean bean6 = new QuanYiBean();
        bean6.setImgId(R.mipmap.qy8);
        bean6.setTitle("自助水印");
        bean6.setBody("快速加水印");
        list.add(bean6);

        QuanYiBean bean7 = new QuanYiBean();
        bean7.setImgId(R.mipmap.qy11);
        bean7.setTitle("专属客服");
        bean7.setBody("24h环绕服务");
        list.add(bean7);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Covers the null context from the no-arg constructor; initView later passes context to
        // StringUtil.generateAreaClickString.
        if (context == null) {
            context = getActivity();
        }
        // Registration lets onEventMain receive XuFeiMessageEvent; the matching unregister is in
        // onDestroyView.
        EventBus.getDefault().register(this);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is handed back to the fragment framework
        // for attaching.
        View view = inflater.inflate(R.layout.fragment_xufei, container, false);
        initView(view);
        // Runs after initView because the success callback writes to time1–time3, price1–price3
        // and tv1–tv3.
        getMemberSet();
        return view;
    }

    /**
     * Runs on the main thread because it touches views. Remaining time is event.getMessage() minus
     * the current millis: a message 10 minutes in the future gives 600000 ms, ticking every 1000
     * ms. Only price1's text changes; typeId and price keep the current selection, so
     * personal_kai_tv still sends the selected package. The dialog's own button sends setId 13 and
     * price 2998 directly, without the checkbox check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(XuFeiMessageEvent event) {
        if (status == 1) {
            price1.setText("2998");
            xianshiLL.setVisibility(View.VISIBLE);
            vipTuijianTv.setText("限时");
            // Logs the same remaining-millis value that is passed to TimeCount below.
            Log.i("onEventMain", "" + (event.getMessage() - System.currentTimeMillis()));
            time = new TimeCount(event.getMessage() - System.currentTimeMillis(), 1000);// 构造CountDownTimer对象
            time.start();

            DialogUtil.VIPXuFei(getActivity(), new MyOnClickListener() {
                @Override
                public void onClick() {
                    // The payment screen opens only when ActivityUtils.isFastClick returns true;
                    // every click handler in this class uses the same gate.
                    if (ActivityUtils.isFastClick()) {
                        startActivity(new Intent().putExtra("fromType", 1).putExtra("setId", "13").putExtra("price", "2998").setClass(getActivity(), OrderOtherPayActivity.class));
                    }
                }
            });

        }
    }

    /**
     * Binds all views, strikes through the old-price texts, registers this fragment as click
     * listener, builds the agreement links, applies the status branch and attaches the benefit
     * grid adapter.
     */
    protected void initView(View view) {
        h1 = view.findViewById(R.id.h1);
        h2 = view.findViewById(R.id.h2);
        m1 = view.findViewById(R.id.m1);
        m2 = view.findViewById(R.id.m2);
        s1 = view.findViewById(R.id.s1);
        s2 = view.findViewById(R.id.s2);
        checkBox = view.findViewById(R.id.check_box);
        zhuceTv = view.findViewById(R.id.zhuce_tv);
        vipTuijianTv = view.findViewById(R.id.vip_tuijian_tv);
        typeTv = view.findViewById(R.id.type_tv);
        customGridView = view.findViewById(R.id.custom_gridView);
        xianshiLL = view.findViewById(R.id.xianshi_ll);

        gerenLL = view.findViewById(R.id.geren_ll);
        teamLL = view.findViewById(R.id.team_ll);
        xieyiTv = view.findViewById(R.id.xieyi_tv);

        tv1 = view.findViewById(R.id.personal_priceold_tv1);
        tv2 = view.findViewById(R.id.personal_priceold_tv2);
        tv3 = view.findViewById(R.id.personal_priceold_tv3);
        tv4 = view.findViewById(R.id.team_priceold_tv1);
        tv5 = view.findViewById(R.id.team_priceold_tv2);
        tv6 = view.findViewById(R.id.team_priceold_tv3);

        time1 = view.findViewById(R.id.personal_time_tv1);
        time2 = view.findViewById(R.id.personal_time_tv2);
        time3 = view.findViewById(R.id.personal_time_tv3);
        time4 = view.findViewById(R.id.team_time_tv1);
        time5 = view.findViewById(R.id.team_time_tv2);
        time6 = view.findViewById(R.id.team_time_tv3);

        price1 = view.findViewById(R.id.personal_price_tv1);
        price2 = view.findViewById(R.id.personal_price_tv2);
        price3 = view.findViewById(R.id.personal_price_tv3);
        price4 = view.findViewById(R.id.team_price_tv1);
        price5 = view.findViewById(R.id.team_price_tv2);
        price6 = view.findViewById(R.id.team_price_tv3);

        fuhao1 = view.findViewById(R.id.personal_fuhao1);
        fuhao2 = view.findViewById(R.id.personal_fuhao2);
        fuhao3 = view.findViewById(R.id.personal_fuhao3);
        fuhao4 = view.findViewById(R.id.team_fuhao1);
        fuhao5 = view.findViewById(R.id.team_fuhao2);
        fuhao6 = view.findViewById(R.id.team_fuhao3);

        cl1 = view.findViewById(R.id.cl1);
        cl2 = view.findViewById(R.id.cl2);
        cl3 = view.findViewById(R.id.cl3);
        cl4 = view.findViewById(R.id.cl4);
        cl5 = view.findViewById(R.id.cl5);
        cl6 = view.findViewById(R.id.cl6);


        // setFlags replaces the whole flag set, so each old-price paint ends up with exactly
        // strike-through plus anti-aliasing.
        tv1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tv2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tv3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tv4.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tv5.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tv6.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // All of these clicks go to onClick below, which tells them apart by view id.
        view.findViewById(R.id.personal_kai_tv).setOnClickListener(this);
        view.findViewById(R.id.team_kai_tv).setOnClickListener(this);
        view.findViewById(R.id.xieyi_tv).setOnClickListener(this);

        view.findViewById(R.id.cl1).setOnClickListener(this);
        view.findViewById(R.id.cl2).setOnClickListener(this);
        view.findViewById(R.id.cl3).setOnClickListener(this);
        view.findViewById(R.id.cl4).setOnClickListener(this);
        view.findViewById(R.id.cl5).setOnClickListener(this);
        view.findViewById(R.id.cl6).setOnClickListener(this);
        view.findViewById(R.id.check_box).setOnClickListener(this);

        // generateAreaClickString makes the bracketed substring a clickable span that opens
        // WebActivity with a title and url extra.
        SpannableString spannableString = StringUtil.generateAreaClickString(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent().putExtra("title", "会员及续费协议").putExtra("url", "http://agreement.example/pay/").setClass(getActivity(), WebActivity.class));
                }

            }
        }, R.color.white, "确认支付即代表已阅读并同意《会员及续费协议》", "《会员及续费协议》", context, true);
        xieyiTv.setText(spannableString);
        // LinkMovementMethod is needed for the clickable span to receive taps; without it the text
        // renders but does nothing.
        xieyiTv.setMovementMethod(LinkMovementMethod.getInstance());

        // Same link as above, shown next to the checkbox with a shorter sentence.
        SpannableString spannableString1 = StringUtil.generateAreaClickString(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent().putExtra("title", "会员及续费协议").putExtra("url", "http://agreement.example/pay/").setClass(getActivity(), WebActivity.class));
                }

            }
        }, R.color.white, "已阅读并同意《会员及续费协议》", "《会员及续费协议》", context, true);
        zhuceTv.setText(spannableString1);
        zhuceTv.setMovementMethod(LinkMovementMethod.getInstance());

        String name = "";
        String nameColor = "";
        // For status 1, shows gerenLL and hides teamLL; any other status hides both and sets the
        // team title text.
        if (status == 1) {

            typeTv.setText("个人版权益");
            gerenLL.setVisibility(View.VISIBLE);
            teamLL.setVisibility(View.GONE);
            name = "每日案例更新30组选16组";
            nameColor = "30组";
        } else {

            typeTv.setText("团队版权益");
            gerenLL.setVisibility(View.GONE);
            teamLL.setVisibility(View.GONE);
            name = "每日案例更新50组选16组";
            nameColor = "50组";
        }
        SpannableString spannableString2 = StringUtil.generateAreaClickString(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        }, R.color.price, name, nameColor, context, true);

        // The adapter receives the list built in the constructor, so the grid shows the same eight
        // entries for either status.
        customGridViewAdapter = new CustomGridQuanYiViewAdapter(getActivity(), list);
        customGridView.setAdapter(customGridViewAdapter);
    }

    /**
     * Calls UserUtils.getUserType with the host activity each time the fragment becomes started.
     */
    @Override
    public void onStart() {
        super.onStart();
        UserUtils userUtils = new UserUtils();
        userUtils.getUserType(getActivity());

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    //////////////////////加载中
    static CustomProgressDialog progressDialog;

    /**
     * 正在加载
     */
    protected void startProgressDialog(String text) {
        // The message is applied only when the dialog is created; later calls with different text
        // keep the existing message until stopProgressDialog clears the field.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(getActivity());
            if (text != null) {
                progressDialog.setMessage(text);
            }
        }
        progressDialog.show();
    }

    /**
     * Dismisses the dialog and nulls the field, so the next startProgressDialog builds a dialog
     * for the current activity.
     */
    protected static void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Dispatches by view id: the two buy buttons, the six package cards and the agreement
     * checkbox.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.personal_kai_tv:
                if (ActivityUtils.isFastClick()) {
                    // The personal purchase needs the checkbox toggled on; otherwise a tip dialog
                    // asks the user to accept the agreement.
                    if (isCheckBox) {
                        startActivity(new Intent().putExtra("fromType", 1).putExtra("setId", "" + typeId).putExtra("price", "" + price).setClass(getActivity(), OrderOtherPayActivity.class));

                    } else {
                        DialogUtil.tips(getActivity(), "需要同意《会员及续费协议》", "知道了");
                    }

                }
                break;
            // The team purchase sends teamTypeId and teamPrice without checking isCheckBox.
            case R.id.team_kai_tv:
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent().putExtra("fromType", 1).putExtra("setId", "" + teamTypeId).putExtra("price", "" + teamPrice).setClass(getActivity(), OrderOtherPayActivity.class));
                }

                break;
            // Each personal card case first copies id and price from its index when that index
            // exists. It then gives the selected card shape_tou_vip and R.color.price on its
            // old-price, time, price and fuhao views, and gives the other two cards
            // shape_tou_vip_n and white. With only one package loaded, clicking cl2 moves the
            // highlight while typeId and price still hold package 0.
            case R.id.cl1:
                if (dataBeans.size() > 0) {
                    typeId = dataBeans.get(0).getId() + "";
                    price = dataBeans.get(0).getPackagePrice() + "";
                }
                cl1.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_tou_vip));
                cl2.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_tou_vip_n));
                cl3.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_tou_vip_n));
                tv1.setTextColor(getResources().getColor(R.color.price));
                tv2.setTextColor(getResources().getColor(R.color.white));
                tv3.setTextColor(getResources().getColor(R.color.white));
                time1.setTextColor(getResources().getColor(R.color.price));
                time2.setTextColor(getResources().getColor(R.color.white));
                time3.setTextColor(getResources().getColor(R.color.white));
                price1.setTextColor(getResources().getColor(R.color.price));
                price2.setTextColor(getResources().getColor(R.color.white));
                price3.setTextColor(getResources().getColor(R.color.white));
                fuhao1.setTextColor(getResources().getColor(R.color.price));
                fuhao2.setTextColor(getResources().getColor(R.color.white));
                fuhao3.setTextColor(getResources().getColor(R.color.white));

                break;
            case R.id.cl2:
                if (dataBeans.size() > 1) {
                    typeId = dataBeans.get(1).getId() + "";
                    price = dataBeans.get(1).getPackagePrice() + "";
                }
                cl1.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_tou_vip_n));
                cl2.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_tou_vip));
                cl3.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_tou_vip_n));
                tv1.setTextColor(getResources().getColor(R.color.white));
                tv2.setTextColor(getResources().getColor(R.color.price));
                tv3.setTextColor(getResources().getColor(R.color.white));

                time1.setTextColor(getResources().getColor(R.color.white));
                time2.setTextColor(getResources().getColor(R.color.price));
                time3.setTextColor(getResources().getColor(R.color.white));

                price1.setTextColor(getResources().getColor(R.color.white));
                price2.setTextColor(getResources().getColor(R.color.price));
                price3.setTextColor(getResources().getColor(R.color.white));

                fuhao1.setTextColor(getResources().getColor(R.color.white));
                fuhao2.setTextColor(getResources().getColor(R.color.price));
                fuhao3.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.cl3:
                if (dataBeans.size() > 2) {
                    typeId = dataBeans.get(2).getId() + "";
                    price = dataBeans.get(2).getPackagePrice() + "";
                }
                cl1.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_tou_vip_n));
                cl2.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_tou_vip_n));
                cl3.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_tou_vip));
                tv1.setTextColor(getResources().getColor(R.color.white));
                tv2.setTextColor(getResources().getColor(R.color.white));
                tv3.setTextColor(getResources().getColor(R.color.price));

                time1.setTextColor(getResources().getColor(R.color.white));
                time2.setTextColor(getResources().getColor(R.color.white));
                time3.setTextColor(getResources().getColor(R.color.price));

                price1.setTextColor(getResources().getColor(R.color.white));
                price2.setTextColor(getResources().getColor(R.color.white));
                price3.setTextColor(getResources().getColor(R.color.price));

                fuhao1.setTextColor(getResources().getColor(R.color.white));
                fuhao2.setTextColor(getResources().getColor(R.color.white));
                fuhao3.setTextColor(getResources().getColor(R.color.price));
                break;

            // Team cards follow the same highlight pattern over cl4–cl6, driven by teamDataBeans.
            case R.id.cl4:
                if (teamDataBeans.size() > 0) {
                    teamTypeId = teamDataBeans.get(0).getId() + "";
                    teamPrice = teamDataBeans.get(0).getPackagePrice() + "";
                }
                cl4.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_tou_vip));
                cl5.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_tou_vip_n));
                cl6.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_tou_vip_n));
                tv4.setTextColor(getResources().getColor(R.color.price));
                tv5.setTextColor(getResources().getColor(R.color.white));
                tv6.setTextColor(getResources().getColor(R.color.white));

                time4.setTextColor(getResources().getColor(R.color.price));
                time5.setTextColor(getResources().getColor(R.color.white));
                time6.setTextColor(getResources().getColor(R.color.white));

                price4.setTextColor(getResources().getColor(R.color.price));
                price5.setTextColor(getResources().getColor(R.color.white));
                price6.setTextColor(getResources().getColor(R.color.white));

                fuhao4.setTextColor(getResources().getColor(R.color.price));
                fuhao5.setTextColor(getResources().getColor(R.color.white));
                fuhao6.setTextColor(getResources().getColor(R.color.white));

                break;
            case R.id.cl5:
                if (teamDataBeans.size() > 1) {
                    teamTypeId = teamDataBeans.get(1).getId() + "";
                    teamPrice = teamDataBeans.get(1).getPackagePrice() + "";
                }
                cl4.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_tou_vip_n));
                cl5.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_tou_vip));
                cl6.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_tou_vip_n));
                tv4.setTextColor(getResources().getColor(R.color.white));
                tv5.setTextColor(getResources().getColor(R.color.price));
                tv6.setTextColor(getResources().getColor(R.color.white));

                time4.setTextColor(getResources().getColor(R.color.white));
                time5.setTextColor(getResources().getColor(R.color.price));
                time6.setTextColor(getResources().getColor(R.color.white));

                price4.setTextColor(getResources().getColor(R.color.white));
                price5.setTextColor(getResources().getColor(R.color.price));
                price6.setTextColor(getResources().getColor(R.color.white));

                fuhao4.setTextColor(getResources().getColor(R.color.white));
                fuhao5.setTextColor(getResources().getColor(R.color.price));
                fuhao6.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.cl6:
                if (teamDataBeans.size() > 2) {
                    teamTypeId = teamDataBeans.get(2).getId() + "";
                    teamPrice = teamDataBeans.get(2).getPackagePrice() + "";
                }
                cl4.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_tou_vip_n));
                cl5.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_tou_vip_n));
                cl6.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_tou_vip));
                tv4.setTextColor(getResources().getColor(R.color.white));
                tv5.setTextColor(getResources().getColor(R.color.white));
                tv6.setTextColor(getResources().getColor(R.color.price));

                time4.setTextColor(getResources().getColor(R.color.white));
                time5.setTextColor(getResources().getColor(R.color.white));
                time6.setTextColor(getResources().getColor(R.color.price));

                price4.setTextColor(getResources().getColor(R.color.white));
                price5.setTextColor(getResources().getColor(R.color.white));
                price6.setTextColor(getResources().getColor(R.color.price));

                fuhao4.setTextColor(getResources().getColor(R.color.white));
                fuhao5.setTextColor(getResources().getColor(R.color.white));
                fuhao6.setTextColor(getResources().getColor(R.color.price));
                break;
            // Flips isCheckBox and swaps the image between login_sel_n (off) and login_sel_y (on).
            case R.id.check_box:
                if (isCheckBox) {
                    checkBox.setImageDrawable(getResources().getDrawable(R.mipmap.login_sel_n));
                    isCheckBox = false;
                } else {
                    checkBox.setImageDrawable(getResources().getDrawable(R.mipmap.login_sel_y));
                    isCheckBox = true;
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取会员详细
     */

    void getMemberSet() {
        // The call sends the literal 2 and "2" and the token stored under PERSONAL_TOKEN (empty
        // when absent); the response arrives through RequestCallBack.
        HttpUtils.getInstance().create(ApiService.class)
                .getMemberSet(2, SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "", "2")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // getData() is concatenated into a String before Gson parses it, so the
                        // payload must print as the JSON of a MemberSetBean.
                        MemberSetBean memberSetBean = new Gson().fromJson("" + response.body().getData(), MemberSetBean.class);
                        // Clearing first keeps repeated calls, one per onCreateView, from stacking
                        // duplicate packages.
                        dataBeans.clear();
                        for (MemberSetBean.DataBean dataBean : memberSetBean.getData()) {
                            // Example: server types [4, 3, 4, 4, 4] leave four entries; the first
                            // three fill cards 1–3 and the fourth is kept but shown nowhere.
                            if (dataBean.getPackageType() == 4) {
                                dataBeans.add(dataBean);
                            }
                        }

                        // Index 0 also becomes the default selection, so buying without clicking a
                        // card sends the first package.
                        for (int i = 0; i < dataBeans.size(); i++) {
                            if (i == 0) {
                                typeId = dataBeans.get(i).getId() + "";
                                price = dataBeans.get(i).getPackagePrice() + "";
                                time1.setText(dataBeans.get(i).getDescs());
                                price1.setText(dataBeans.get(i).getPackagePrice() + "");
                                tv1.setText("原价" + dataBeans.get(i).getOldPrice());

                            } else if (i == 1) {
                                time2.setText(dataBeans.get(i).getDescs());
                                price2.setText(dataBeans.get(i).getPackagePrice() + "");
                                tv2.setText("原价" + dataBeans.get(i).getOldPrice());

                            } else if (i == 2) {
                                time3.setText(dataBeans.get(i).getDescs());
                                price3.setText(dataBeans.get(i).getPackagePrice() + "");
                                tv3.setText("原价" + dataBeans.get(i).getOldPrice());

                            }
                        }
                    }

                    // Failures are ignored, so the cards keep their layout text and typeId and
                    // price keep their previous values.
                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                    }
                });
    }

    void allProduction() {

    }

    ////////定时器
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            // Total duration and tick interval, both in milliseconds.
            super(millisInFuture, countDownInterval);// 参数依次为总时长,单位为ms, 以及倒计时的间隔,单位为ms
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Restores the first card from dataBeans.get(0), which requires at least one loaded
            // package, and resets typeId and price to that package. It also hides the timed-offer
            // row and sets the label back.
            typeId = dataBeans.get(0).getId() + "";
            price1.setText("" + dataBeans.get(0).getPackagePrice());
            price = "" + dataBeans.get(0).getPackagePrice();
            xianshiLL.setVisibility(View.GONE);
            vipTuijianTv.setText("推荐");

        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Splits the remaining time into hours, minutes and seconds. Example: 3725500 ms gives
            // lms 3725, SS 5, mm 62, MM 2, HH 1, so h2 shows "1", m1/m2 show "0"/"2" and s1/s2
            // show "0"/"5".
            Long lms = millisUntilFinished / 1000;// 转换成秒
            Long SS = lms % 60;
            Long mm = lms / 60;
            Long MM = mm % 60;
            Long HH = mm / 60;
            // Only h2 receives the hour count; h1 is never written here, so an hour value of 10 or
            // more puts both digits in h2.
            h2.setText(HH + "");

            // MM and SS are each below 60, so they have one or two digits; a single digit is
            // padded with a leading "0".
            if ((MM + "").length() > 1) {
                m1.setText((MM + "").charAt(0) + "");
                m2.setText((MM + "").charAt(1) + "");

            } else {
                m1.setText("0");
                m2.setText((MM + "").charAt(0) + "");

            }

            if ((SS + "").length() > 1) {
                s1.setText((SS + "").charAt(0) + "");
                s2.setText((SS + "").charAt(1) + "");

            } else {
                s1.setText("0");
                s2.setText((SS + "").charAt(0) + "");

            }

        }
    }
}
