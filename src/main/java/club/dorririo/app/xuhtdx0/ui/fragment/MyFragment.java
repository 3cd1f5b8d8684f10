/*
 * Shows the signed-in user's account page: a support-library Fragment that inflates fragment_my,
 * wires its click targets in init, and fills the views from several token-authenticated network
 * calls. User info is fetched through UserUtils in three places: once in init, again on every
 * onStart, and whenever setUserVisibleHint reports the page visible. Each of those callbacks
 * resets the views and then derives the masked phone, expiry text, balances, level badge and
 * role-specific entries again. The callbacks also store myInfo and myCode, which onClick reads
 * later to choose the team and invitation destinations, so those taps do nothing until the first
 * callback has arrived. Side requests (counts, unread messages, consultant entry, promise dialog,
 * team dot, shNumber badge) each update one part of the page, and their replies can land in any
 * order.
 */
package club.dorririo.app.xuhtdx0.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.ChengNuoBean;
import club.dorririo.app.xuhtdx0.bean.home.DataBean;
import club.dorririo.app.xuhtdx0.bean.home.MyNumberBean;
import club.dorririo.app.xuhtdx0.bean.home.SubmitOrderBean;
import club.dorririo.app.xuhtdx0.bean.home.UserInfo;
import club.dorririo.app.xuhtdx0.bean.home.WaterMarkAndProductNumsBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.GetUserCallbackListener;
import club.dorririo.app.xuhtdx0.listener.GetWhetherIdCardCallbackListener;
import club.dorririo.app.xuhtdx0.listener.MyPointClickListener;
import club.dorririo.app.xuhtdx0.listener.MyShareClickListener;
import club.dorririo.app.xuhtdx0.ui.activity.AboutActivity;
import club.dorririo.app.xuhtdx0.ui.activity.AccountLevelActivity;
import club.dorririo.app.xuhtdx0.ui.activity.ChangePasswordActivity;
import club.dorririo.app.xuhtdx0.ui.activity.ChangePersonageActivity;
import club.dorririo.app.xuhtdx0.ui.activity.ChangePhoneActivity;
import club.dorririo.app.xuhtdx0.ui.activity.FaXianSCListActivity;
import club.dorririo.app.xuhtdx0.ui.activity.FeedbackActivity;
import club.dorririo.app.xuhtdx0.ui.activity.LMQManageDetailActivity;
import club.dorririo.app.xuhtdx0.ui.activity.MyCourseActivity;
import club.dorririo.app.xuhtdx0.ui.activity.MyGoldCoinTwoActivity;
import club.dorririo.app.xuhtdx0.ui.activity.MyInvitationListActivity;
import club.dorririo.app.xuhtdx0.ui.activity.MyKeFuActivity;
import club.dorririo.app.xuhtdx0.ui.activity.MyMessageListActivity;
import club.dorririo.app.xuhtdx0.ui.activity.MyPublishStatusActivity;
import club.dorririo.app.xuhtdx0.ui.activity.MyQcodeActivity;
import club.dorririo.app.xuhtdx0.ui.activity.MyTeamActivity;
import club.dorririo.app.xuhtdx0.ui.activity.MyTeamSubActivity;
import club.dorririo.app.xuhtdx0.ui.activity.MyWalletActivity;
import club.dorririo.app.xuhtdx0.ui.activity.MyWatermarkActivity;
import club.dorririo.app.xuhtdx0.ui.activity.MyXiaZaiListActivity;
import club.dorririo.app.xuhtdx0.ui.activity.RealNameActivity;
import club.dorririo.app.xuhtdx0.ui.activity.SettingActivity;
import club.dorririo.app.xuhtdx0.ui.activity.StaffActivity;
import club.dorririo.app.xuhtdx0.ui.activity.TaskCenterActivity;
import club.dorririo.app.xuhtdx0.ui.activity.WebActivity;
import club.dorririo.app.xuhtdx0.ui.activity.XuFeiActivity;
import club.dorririo.app.xuhtdx0.ui.view.CircleImageView;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.UserUtils;
import club.dorririo.app.xuhtdx0.utils.Utils;

import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as the single click handler for every view registered in init. The views are fields because
 * network callbacks rewrite them long after onCreateView has returned.
 */
public class MyFragment extends Fragment implements View.OnClickListener {
    /**
     * Bound once by init. Every later update, including each network callback, writes through
     * these references.
     */
    TextView fabuTv, xiazaiTv, scTv, level, messageNumber;
    ImageView vipTitle, teamMsgImg;
    TextView priceTv, biTv, biTv2, shNumber, price, expireTime, xufeiTv, roleTv;
    LinearLayout invitationLL, kfLL, myTeamLL;
    CircleImageView avatarImg;
    TextView nameTv, phoneTv;
    LinearLayout myAllpayLL, vipLL;
    TextView payProductionSumTv, payArticleSumTv, allPriceTv;
    View view2;
    /**
     * Last UserInfo delivered by any of the three user-info callbacks. It stays null until the
     * first one arrives, and onClick checks for that before it reads the role.
     */
    UserInfo myInfo;
    LinearLayout myll;
    /**
     * Time in milliseconds when the page last became visible. A value of 0 means no visit is being
     * timed, and setUserVisibleHint relies on that so each visit is reported at most once.
     */
    public long time = 0;
    /**
     * myCode holds the user's code as text for the invitation link. whetherIdCardTv holds one of
     * two fixed labels set by the ID-card status callback; it starts empty, and onClick's my_rz_ll
     * case then takes the toast path.
     */
    String myCode = "", whetherIdCardTv = "";

    /**
     * Leaves myPointClickListener null. getMessageReadStatusNum checks for null before using it,
     * so a fragment built this way skips the dot updates on the host.
     */
    public MyFragment() {
    }

    /**
     * Stores the listener that getMessageReadStatusNum notifies with showPoint(4) or
     * clearMsgPoint(4) as the unread count changes.
     */
    public MyFragment(MyPointClickListener myPointClickListener) {
        this.myPointClickListener = myPointClickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching (attachToRoot is false) because the fragment manager adds the
        // returned view to container itself. init then binds the fields and starts the first
        // requests.
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        init(view);
        return view;
    }

    /**
     * Binds every field, registers this fragment as click listener, paints the cached name and
     * avatar, then starts the counts request and the first user-info request. Binding has to come
     * first because both requests' callbacks write into those fields.
     */
    private void init(View view) {
        teamMsgImg = view.findViewById(R.id.team_msg_img);
        fabuTv = view.findViewById(R.id.fabu_tv);
        xiazaiTv = view.findViewById(R.id.xiazai_tv);
        scTv = view.findViewById(R.id.sc_tv);
        level = view.findViewById(R.id.level);
        vipTitle = view.findViewById(R.id.vip_title);
        biTv = view.findViewById(R.id.bi_tv);
        biTv2 = view.findViewById(R.id.bi_tv2);
        shNumber = view.findViewById(R.id.sh_number);
        priceTv = view.findViewById(R.id.price_tv);
        price = view.findViewById(R.id.price);
        invitationLL = view.findViewById(R.id.invitation_ll);
        myAllpayLL = view.findViewById(R.id.my_pay_ll);
        avatarImg = view.findViewById(R.id.avatar_img);
        nameTv = view.findViewById(R.id.name_tv);
        phoneTv = view.findViewById(R.id.phone);
        payProductionSumTv = view.findViewById(R.id.payProductionSum);
        payArticleSumTv = view.findViewById(R.id.payArticleSum);
        allPriceTv = view.findViewById(R.id.allPrice);
        expireTime = view.findViewById(R.id.expireTime);
        view2 = view.findViewById(R.id.view2);
        xufeiTv = view.findViewById(R.id.xufei_tv);
        roleTv = view.findViewById(R.id.role_tv);
        messageNumber = view.findViewById(R.id.message_number);
        kfLL = view.findViewById(R.id.kf_ll);
        myTeamLL = view.findViewById(R.id.my_team);

        // Each id registered here needs a matching case in onClick; the switch there has no
        // default, so an unmatched id is ignored. kf_ll is registered here and again through kfLL
        // below; the second call just replaces the listener with the same one.
        view.findViewById(R.id.sc_tv).setOnClickListener(this);
        view.findViewById(R.id.sc_tv2).setOnClickListener(this);
        view.findViewById(R.id.kf_ll).setOnClickListener(this);
        view.findViewById(R.id.message_rl).setOnClickListener(this);
        view.findViewById(R.id.qianbao_cl).setOnClickListener(this);
        view.findViewById(R.id.go_web).setOnClickListener(this);
        view.findViewById(R.id.qianbao_ll).setOnClickListener(this);
        view.findViewById(R.id.shuiying_ll).setOnClickListener(this);
        view.findViewById(R.id.phone_ll).setOnClickListener(this);
        view.findViewById(R.id.change_password_ll).setOnClickListener(this);
        view.findViewById(R.id.avatar_rl).setOnClickListener(this);
        view.findViewById(R.id.my_cz_ll).setOnClickListener(this);
        view.findViewById(R.id.my_cz_ll2).setOnClickListener(this);
        view.findViewById(R.id.xiazai_tv).setOnClickListener(this);
        view.findViewById(R.id.xiazai_tv2).setOnClickListener(this);
        view.findViewById(R.id.xiazai_cl).setOnClickListener(this);
        view.findViewById(R.id.invitation_ll).setOnClickListener(this);
        view.findViewById(R.id.my_kecheng_ll).setOnClickListener(this);
        view.findViewById(R.id.setting_ll).setOnClickListener(this);
        view.findViewById(R.id.about_ll).setOnClickListener(this);
        view.findViewById(R.id.my_fabu_ll).setOnClickListener(this);
        view.findViewById(R.id.fabu_tv).setOnClickListener(this);
        view.findViewById(R.id.fabu_tv2).setOnClickListener(this);
        vipLL = view.findViewById(R.id.vip_ll);
        kfLL.setOnClickListener(this);
        myTeamLL.setOnClickListener(this);
        xufeiTv.setOnClickListener(this);
        view.findViewById(R.id.level_ll).setOnClickListener(this);
        view.findViewById(R.id.my_level_ll).setOnClickListener(this);
        view.findViewById(R.id.my_rz_ll).setOnClickListener(this);
        view.findViewById(R.id.my_wz_ll).setOnClickListener(this);
        // myll and myAllpayLL are bound to the same view id, my_pay_ll. Visibility changes made
        // through myAllpayLL therefore decide whether this click target can be seen.
        myll = view.findViewById(R.id.my_pay_ll);
        myll.setOnClickListener(this);
        view.findViewById(R.id.my_yj_ll).setOnClickListener(this);
        view.findViewById(R.id.qiandao_ll).setOnClickListener(this);

        // show cached avatar and name until the user info arrives
        GlideLoadUtils.getInstance().glideLoadAvatar(getActivity(), "" + SPUtils.get(getActivity(), "AVATAR", ""), avatarImg);
        // An empty stored NAME selects a fixed placeholder label; any other stored value is shown
        // as the name.
        if (SPUtils.get(getActivity(), "NAME", "").equals("")) {
            nameTv.setText("\u672a\u767b\u5f55");
        } else {
            nameTv.setText("" + SPUtils.get(getActivity(), "NAME", ""));
        }
        // Starts the publish, download and collect counts as soon as the fields are bound. onStart
        // and setUserVisibleHint repeat this call, so the counts are refreshed on those events
        // too.
        statisticsYmzsUser();
        // First user-info fetch; the callback derives every account field. onStart and
        // setUserVisibleHint carry near-identical copies of this callback, so a change to the
        // derivation rules has to be made in all three.
        new UserUtils().getHomeUserInfoByToken(getActivity(), new GetUserCallbackListener() {
            @Override
            public void getUser(UserInfo info) {
                // Stored before anything else, so onClick can read the role even if a later step
                // in this callback throws.
                myInfo = info;
                // mask the middle digits of the phone number
                if (info.getData().getPhone() != null && info.getData().getPhone().length() > 10) {
                    String newStr = info.getData().getPhone().substring(3, 7);
                    // Keeps the first three characters and everything from index 7 on, hiding
                    // indexes 3 to 6. For example, 12345678901 becomes 123****8901. The length
                    // test (more than 10 characters) guarantees that substring(7) and the masked
                    // range exist.
                    phoneTv.setText("\u8d26\u53f7:" + info.getData().getPhone().substring(0, 3) + "****" + info.getData().getPhone().substring(7));
                } else {
                    phoneTv.setText("");
                }

                try {
                    // The expiry text comes from the first date that is still in the future:
                    // ExpireTime first, else PublishTime. If neither is in the future, view2 and
                    // the expiry text are cleared and xufeiTv gets a fixed label. A null date is
                    // skipped by the && before parsing, and a ParseException leaves the views as
                    // they were because the catch only logs.
                    if (info.getData().getExpireTime() != null && StringUtil.dateFormate6.get().parse(info.getData().getExpireTime()).getTime() > System.currentTimeMillis()) {
                        view2.setVisibility(View.VISIBLE);
                        expireTime.setText(StringUtil.staringToDate(info.getData().getExpireTime()) + "\u5230\u671f");
                        xufeiTv.setVisibility(View.GONE);
                    } else if (info.getData().getPublishTime() != null && StringUtil.dateFormate6.get().parse(info.getData().getPublishTime()).getTime() > System.currentTimeMillis()) {
                        view2.setVisibility(View.VISIBLE);
                        expireTime.setText(StringUtil.staringToDate(info.getData().getPublishTime()) + "\u5230\u671f");
                        xufeiTv.setVisibility(View.GONE);
                    } else {
                        expireTime.setText("");
                        view2.setVisibility(View.GONE);
                        xufeiTv.setText("\u7acb\u5373\u5f00\u901a");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Concatenating with an empty string turns a null code into the text null instead
                // of throwing.
                myCode = "" + info.getData().getCode();
                // priceTv and biTv2 both show Money; biTv shows Balance.
                priceTv.setText("" + info.getData().getMoney());
                biTv.setText("" + info.getData().getBalance());
                biTv2.setText("" + info.getData().getMoney());
                // Level must be a numeric string, since parseInt throws NumberFormatException on
                // anything else. Values outside 1 to 8 leave the badge background unchanged.
                int isLevel = Integer.parseInt(info.getData().getLevel());
                if (isLevel == 1) {
                    level.setBackgroundResource(R.mipmap.lv1);
                } else if (isLevel == 2) {
                    level.setBackgroundResource(R.mipmap.lv2);
                } else if (isLevel == 3) {
                    level.setBackgroundResource(R.mipmap.lv3);
                } else if (isLevel == 4) {
                    level.setBackgroundResource(R.mipmap.lv4);
                } else if (isLevel == 5) {
                    level.setBackgroundResource(R.mipmap.lv5);
                } else if (isLevel == 6) {
                    level.setBackgroundResource(R.mipmap.lv6);
                } else if (isLevel == 7) {
                    level.setBackgroundResource(R.mipmap.lv7);
                } else if (isLevel == 8) {
                    level.setBackgroundResource(R.mipmap.lv8);
                }
                // Defaults every role starts from: invitation entry shown, my_pay_ll hidden, base
                // vip image. The reset matters because the same views are rewritten on each
                // refresh, and a role change would otherwise keep the previous role's visibility.
                invitationLL.setVisibility(View.VISIBLE);
                myAllpayLL.setVisibility(View.GONE);
                vipTitle.setImageDrawable(getResources().getDrawable(R.mipmap.my_vip1));
                // The role code picks the badge text, the vip image and which entries show. Roles
                // 0, 4 and 5 show roleTv only while ExpireTime is in the future. Role 1 also lets
                // downLoadUsers and queryWaterMarkAndProductNums adjust my_pay_ll and shNumber,
                // and role 6 shows my_pay_ll only when IsShow is 1. Codes not listed keep the
                // defaults above.
                if (info.getData().getRole() == 0) {
                    // TeamType 2 selects the my_vip3 image and the SVIP text; any other value
                    // selects my_vip2 and VIP. TeamType must be non-null here because equals is
                    // called on it.
                    if (info.getData().getTeamType().equals("2")) {
                        vipTitle.setImageDrawable(getResources().getDrawable(R.mipmap.my_vip3));
                        roleTv.setText("SVIP");
                    } else {
                        vipTitle.setImageDrawable(getResources().getDrawable(R.mipmap.my_vip2));
                        roleTv.setText("VIP");
                    }

                    try {
                        if (info.getData().getExpireTime() != null && StringUtil.dateFormate6.get().parse(info.getData().getExpireTime()).getTime() > System.currentTimeMillis()) {
                            roleTv.setVisibility(View.VISIBLE);
                        } else {
                            roleTv.setVisibility(View.GONE);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if (info.getData().getRole() == 7) {
                    invitationLL.setVisibility(View.GONE);
                } else if (info.getData().getRole() == 1) {
                    roleTv.setText("\u5458\u5de5");
                    roleTv.setVisibility(View.VISIBLE);
                    myAllpayLL.setVisibility(View.VISIBLE);
                    // downLoadUsers runs right after my_pay_ll was made visible, so its reply can
                    // hide it again. The final visibility depends on which write happens last.
                    downLoadUsers();
                    queryWaterMarkAndProductNums();
                } else if (info.getData().getRole() == 2) {
                    roleTv.setText("\u4ee3\u7406");
                    roleTv.setVisibility(View.VISIBLE);
                    invitationLL.setVisibility(View.GONE);
                } else if (info.getData().getRole() == 3) {
                    roleTv.setText("\u673a\u6784");
                    roleTv.setVisibility(View.VISIBLE);
                } else if (info.getData().getRole() == 4) {
                    roleTv.setText("SVIP");
                    vipTitle.setImageDrawable(getResources().getDrawable(R.mipmap.my_vip3));
                    try {
                        if (info.getData().getExpireTime() != null && StringUtil.dateFormate6.get().parse(info.getData().getExpireTime()).getTime() > System.currentTimeMillis()) {
                            roleTv.setVisibility(View.VISIBLE);
                        } else {
                            roleTv.setVisibility(View.GONE);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if (info.getData().getRole() == 5) {
                    roleTv.setText("\u5b50\u8d26\u53f7");
                    vipTitle.setImageDrawable(getResources().getDrawable(R.mipmap.my_vip3));
                    try {
                        if (info.getData().getExpireTime() != null && StringUtil.dateFormate6.get().parse(info.getData().getExpireTime()).getTime() > System.currentTimeMillis()) {
                            roleTv.setVisibility(View.VISIBLE);
                        } else {
                            roleTv.setVisibility(View.GONE);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    invitationLL.setVisibility(View.GONE);
                } else if (info.getData().getRole() == 6) {
                    roleTv.setText("\u603b\u76d1");
                    roleTv.setVisibility(View.VISIBLE);
                    if (info.getData().getIsShow() == 1) {
                        myAllpayLL.setVisibility(View.VISIBLE);
                    } else {
                        myAllpayLL.setVisibility(View.GONE);
                    }
                    queryWaterMarkAndProductNums();
                } else if (info.getData().getRole() == 8) {
                    roleTv.setText("\u5b98\u65b9");
                    roleTv.setVisibility(View.VISIBLE);
                }

                // Repaints from the cached AVATAR and NAME preferences, not from info, so this
                // callback never shows a name that exists only on the server. onStart's callback
                // uses info directly.
                GlideLoadUtils.getInstance().glideLoadAvatar(getActivity(), "" + SPUtils.get(getActivity(), "AVATAR", ""), avatarImg);
                if (SPUtils.get(getActivity(), "NAME", "").equals("")) {
                    nameTv.setText("\u672a\u767b\u5f55");
                } else {
                    nameTv.setText("" + SPUtils.get(getActivity(), "NAME", ""));
                }
                // Any Operating value other than the string 0 starts employeeToQueryOrderList,
                // which may reveal shNumber. Operating must be non-null for this equals call.
                if (!info.getData().getOperating().equals("0")) {
                    employeeToQueryOrderList();
                }
            }
        });
    }

    MyPointClickListener myPointClickListener;

    @Override
    public void onStart() {
        // Runs on every start, not only the first. It checks the promise dialog, refreshes the
        // consultant entry, counts, team dot and unread messages, then issues three
        // user-info-related requests whose callbacks can finish in any order.
        super.onStart();
        // Called on each start, so while the server keeps OpenIs at 1 the dialog is shown every
        // time the fragment starts.
        promiseDialog();
        getConsultant();
        statisticsYmzsUser();
        showRedDotJoinTeam();
        getMessageReadStatusNum();

        // Same derivation as init's callback, with two differences: it also fills the pay sums,
        // and it takes the avatar and name from info instead of the cached preferences.
        new UserUtils().getHomeUserInfoByToken(getActivity(), new GetUserCallbackListener() {
            @Override
            public void getUser(UserInfo info) {
                myInfo = info;
                // Empty or missing sums fall back to 0.0, so parseFloat never sees an empty
                // string.
                String ppay = StringUtil.isEmpty(info.getData().getPayProductionSum()) ? "0.0" : info.getData().getPayProductionSum();
                String parc = StringUtil.isEmpty(info.getData().getPayArticleSum()) ? "0.0" : info.getData().getPayArticleSum();
                // Adds the two sums as floats and shows Float's string form. For example, 12.5 and
                // 3.0 give 15.5.
                Float p = Float.parseFloat(ppay) + Float.parseFloat(parc);
                payProductionSumTv.setText("" + ppay);
                payArticleSumTv.setText("" + parc);
                allPriceTv.setText("" + p);
                // phoneTv is written by several callbacks started from this method. They all use
                // the same mask rule, so for the same phone the arrival order does not change the
                // text.
                if (info.getData().getPhone() != null && info.getData().getPhone().length() > 10) {
                    String newStr = info.getData().getPhone().substring(3, 7);
                    phoneTv.setText("\u8d26\u53f7:" + info.getData().getPhone().substring(0, 3) + "****" + info.getData().getPhone().substring(7));
                } else {
                    phoneTv.setText("");
                }

                try {
                    if (info.getData().getExpireTime() != null && StringUtil.dateFormate6.get().parse(info.getData().getExpireTime()).getTime() > System.currentTimeMillis()) {
                        view2.setVisibility(View.VISIBLE);
                        expireTime.setText(StringUtil.staringToDate(info.getData().getExpireTime()) + "\u5230\u671f");
                        xufeiTv.setVisibility(View.GONE);
                    } else if (info.getData().getPublishTime() != null && StringUtil.dateFormate6.get().parse(info.getData().getPublishTime()).getTime() > System.currentTimeMillis()) {
                        view2.setVisibility(View.VISIBLE);
                        expireTime.setText(StringUtil.staringToDate(info.getData().getPublishTime()) + "\u5230\u671f");
                        xufeiTv.setVisibility(View.GONE);
                    } else {
                        expireTime.setText("");
                        view2.setVisibility(View.GONE);
                        xufeiTv.setText("\u7acb\u5373\u5f00\u901a");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                myCode = "" + info.getData().getCode();
                priceTv.setText("" + info.getData().getMoney());
                biTv.setText("" + info.getData().getBalance());
                biTv2.setText("" + info.getData().getMoney());
                int isLevel = Integer.parseInt(info.getData().getLevel());
                if (isLevel == 1) {
                    level.setBackgroundResource(R.mipmap.lv1);
                } else if (isLevel == 2) {
                    level.setBackgroundResource(R.mipmap.lv2);
                } else if (isLevel == 3) {
                    level.setBackgroundResource(R.mipmap.lv3);
                } else if (isLevel == 4) {
                    level.setBackgroundResource(R.mipmap.lv4);
                } else if (isLevel == 5) {
                    level.setBackgroundResource(R.mipmap.lv5);
                } else if (isLevel == 6) {
                    level.setBackgroundResource(R.mipmap.lv6);
                } else if (isLevel == 7) {
                    level.setBackgroundResource(R.mipmap.lv7);
                } else if (isLevel == 8) {
                    level.setBackgroundResource(R.mipmap.lv8);
                }
                myAllpayLL.setVisibility(View.GONE);
                invitationLL.setVisibility(View.VISIBLE);
                vipTitle.setImageDrawable(getResources().getDrawable(R.mipmap.my_vip1));
                if (info.getData().getRole() == 0) {
                    if (info.getData().getTeamType().equals("2")) {
                        vipTitle.setImageDrawable(getResources().getDrawable(R.mipmap.my_vip3));
                        roleTv.setText("SVIP");
                    } else {
                        vipTitle.setImageDrawable(getResources().getDrawable(R.mipmap.my_vip2));
                        roleTv.setText("VIP");
                    }

                    try {
                        if (info.getData().getExpireTime() != null && StringUtil.dateFormate6.get().parse(info.getData().getExpireTime()).getTime() > System.currentTimeMillis()) {
                            roleTv.setVisibility(View.VISIBLE);
                        } else {
                            roleTv.setVisibility(View.GONE);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if (info.getData().getRole() == 7) {
                    invitationLL.setVisibility(View.GONE);
                } else if (info.getData().getRole() == 1) {
                    roleTv.setText("\u5458\u5de5");
                    roleTv.setVisibility(View.VISIBLE);
                    myAllpayLL.setVisibility(View.VISIBLE);
                    downLoadUsers();
                    queryWaterMarkAndProductNums();
                } else if (info.getData().getRole() == 2) {
                    roleTv.setText("\u4ee3\u7406");
                    roleTv.setVisibility(View.VISIBLE);
                    invitationLL.setVisibility(View.GONE);
                } else if (info.getData().getRole() == 3) {
                    roleTv.setText("\u673a\u6784");
                    roleTv.setVisibility(View.VISIBLE);
                } else if (info.getData().getRole() == 4) {
                    roleTv.setText("SVIP");
                    vipTitle.setImageDrawable(getResources().getDrawable(R.mipmap.my_vip3));
                    try {
                        if (info.getData().getExpireTime() != null && StringUtil.dateFormate6.get().parse(info.getData().getExpireTime()).getTime() > System.currentTimeMillis()) {
                            roleTv.setVisibility(View.VISIBLE);
                        } else {
                            roleTv.setVisibility(View.GONE);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if (info.getData().getRole() == 5) {
                    roleTv.setText("\u5b50\u8d26\u53f7");
                    vipTitle.setImageDrawable(getResources().getDrawable(R.mipmap.my_vip3));
                    try {
                        if (info.getData().getExpireTime() != null && StringUtil.dateFormate6.get().parse(info.getData().getExpireTime()).getTime() > System.currentTimeMillis()) {
                            roleTv.setVisibility(View.VISIBLE);
                        } else {
                            roleTv.setVisibility(View.GONE);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    invitationLL.setVisibility(View.GONE);
                } else if (info.getData().getRole() == 6) {
                    roleTv.setText("\u603b\u76d1");
                    roleTv.setVisibility(View.VISIBLE);
                    if (info.getData().getIsShow() == 1) {
                        myAllpayLL.setVisibility(View.VISIBLE);
                    } else {
                        myAllpayLL.setVisibility(View.GONE);
                    }
                    queryWaterMarkAndProductNums();
                } else if (info.getData().getRole() == 8) {
                    roleTv.setText("\u5b98\u65b9");
                    roleTv.setVisibility(View.VISIBLE);
                }
                // Unlike init, takes the avatar and name straight from info. A null name shows as
                // the text null because of the string concatenation.
                GlideLoadUtils.getInstance().glideLoadAvatar(getActivity(), info.getData().getAvatar(), avatarImg);
                nameTv.setText("" + info.getData().getName());
                if (!info.getData().getOperating().equals("0")) {
                    employeeToQueryOrderList();
                }
            }
        });

        // Turns the ID-card status into one of two fixed labels: status 1 selects the first, every
        // other status the second. onClick's my_rz_ll case reads the result.
        new UserUtils().getUserWhetherIdCard(getActivity(), new GetWhetherIdCardCallbackListener() {
            @Override
            public void getUserWhetherIdCard(int status, String message) {
                if (status == 1) {
                    whetherIdCardTv = "\u5df2\u8ba4\u8bc1";
                } else {
                    whetherIdCardTv = "\u672a\u8ba4\u8bc1";
                }
            }
        });

        // A separate getUserInfoByToken call, passing the extra true argument. Its only effects
        // are the masked phone and the balance line in price; because it also writes phoneTv,
        // whichever callback arrives last decides that text.
        new UserUtils().getUserInfoByToken(getActivity(), new GetUserCallbackListener() {
            @Override
            public void getUser(UserInfo info) {

                if (info.getData().getPhone() != null && info.getData().getPhone().length() > 10) {
                    String newStr = info.getData().getPhone().substring(3, 7);
                    phoneTv.setText("\u8d26\u53f7:" + info.getData().getPhone().substring(0, 3) + "****" + info.getData().getPhone().substring(7));
                } else {
                    phoneTv.setText("");
                }
                price.setText("\u4f59\u989d:" + info.getData().getMoney());
            }
        }, true);

        Log.i("setUserVisibleHint", "my    00000000000000000");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Log.i("setUserVisibleHint", "my    11111111111111111111");
            // Start of the visit, which the hidden branch subtracts. For example, shown at 1000 ms
            // and hidden at 4500 ms reports 3500.
            time = System.currentTimeMillis();
            statisticsYmzsUser();

            // Third copy of the user-info derivation. It differs from init's in taking the avatar
            // from info, and from onStart's in keeping the placeholder name whenever the cached
            // NAME is empty, even if info carries a name.
            new UserUtils().getHomeUserInfoByToken(getActivity(), new GetUserCallbackListener() {
                @Override
                public void getUser(UserInfo info) {
                    myInfo = info;

                    if (info.getData().getPhone() != null && info.getData().getPhone().length() > 10) {
                        String newStr = info.getData().getPhone().substring(3, 7);
                        phoneTv.setText("\u8d26\u53f7:" + info.getData().getPhone().substring(0, 3) + "****" + info.getData().getPhone().substring(7));
                    } else {
                        phoneTv.setText("");
                    }

                    try {
                        if (info.getData().getExpireTime() != null && StringUtil.dateFormate6.get().parse(info.getData().getExpireTime()).getTime() > System.currentTimeMillis()) {
                            view2.setVisibility(View.VISIBLE);
                            expireTime.setText(StringUtil.staringToDate(info.getData().getExpireTime()) + "\u5230\u671f");
                            xufeiTv.setVisibility(View.GONE);
                        } else if (info.getData().getPublishTime() != null && StringUtil.dateFormate6.get().parse(info.getData().getPublishTime()).getTime() > System.currentTimeMillis()) {
                            view2.setVisibility(View.VISIBLE);
                            expireTime.setText(StringUtil.staringToDate(info.getData().getPublishTime()) + "\u5230\u671f");
                            xufeiTv.setVisibility(View.GONE);
                        } else {
                            expireTime.setText("");
                            view2.setVisibility(View.GONE);
                            xufeiTv.setText("\u7acb\u5373\u5f00\u901a");
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    myCode = "" + info.getData().getCode();
                    priceTv.setText("" + info.getData().getMoney());
                    biTv.setText("" + info.getData().getBalance());
                    biTv2.setText("" + info.getData().getMoney());
                    int isLevel = Integer.parseInt(info.getData().getLevel());
                    if (isLevel == 1) {
                        level.setBackgroundResource(R.mipmap.lv1);
                    } else if (isLevel == 2) {
                        level.setBackgroundResource(R.mipmap.lv2);
                    } else if (isLevel == 3) {
                        level.setBackgroundResource(R.mipmap.lv3);
                    } else if (isLevel == 4) {
                        level.setBackgroundResource(R.mipmap.lv4);
                    } else if (isLevel == 5) {
                        level.setBackgroundResource(R.mipmap.lv5);
                    } else if (isLevel == 6) {
                        level.setBackgroundResource(R.mipmap.lv6);
                    } else if (isLevel == 7) {
                        level.setBackgroundResource(R.mipmap.lv7);
                    } else if (isLevel == 8) {
                        level.setBackgroundResource(R.mipmap.lv8);
                    }
                    myAllpayLL.setVisibility(View.GONE);
                    invitationLL.setVisibility(View.VISIBLE);
                    vipTitle.setImageDrawable(getResources().getDrawable(R.mipmap.my_vip1));
                    if (info.getData().getRole() == 0) {
                        if (info.getData().getTeamType().equals("2")) {
                            vipTitle.setImageDrawable(getResources().getDrawable(R.mipmap.my_vip3));
                            roleTv.setText("SVIP");
                        } else {
                            vipTitle.setImageDrawable(getResources().getDrawable(R.mipmap.my_vip2));
                            roleTv.setText("VIP");
                        }
                        try {
                            if (info.getData().getExpireTime() != null && StringUtil.dateFormate6.get().parse(info.getData().getExpireTime()).getTime() > System.currentTimeMillis()) {
                                roleTv.setVisibility(View.VISIBLE);
                            } else {
                                roleTv.setVisibility(View.GONE);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        invitationLL.setVisibility(View.VISIBLE);
                    } else if (info.getData().getRole() == 7) {
                        invitationLL.setVisibility(View.GONE);
                    } else if (info.getData().getRole() == 1) {
                        roleTv.setText("\u5458\u5de5");
                        roleTv.setVisibility(View.VISIBLE);
                        myAllpayLL.setVisibility(View.VISIBLE);
                        downLoadUsers();
                        queryWaterMarkAndProductNums();
                    } else if (info.getData().getRole() == 2) {
                        roleTv.setText("\u4ee3\u7406");
                        roleTv.setVisibility(View.VISIBLE);
                        invitationLL.setVisibility(View.GONE);
                    } else if (info.getData().getRole() == 3) {
                        roleTv.setText("\u673a\u6784");
                        roleTv.setVisibility(View.VISIBLE);
                    } else if (info.getData().getRole() == 4) {
                        roleTv.setText("SVIP");
                        vipTitle.setImageDrawable(getResources().getDrawable(R.mipmap.my_vip3));
                        try {
                            if (info.getData().getExpireTime() != null && StringUtil.dateFormate6.get().parse(info.getData().getExpireTime()).getTime() > System.currentTimeMillis()) {
                                roleTv.setVisibility(View.VISIBLE);
                            } else {
                                roleTv.setVisibility(View.GONE);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else if (info.getData().getRole() == 5) {
                        roleTv.setText("\u5b50\u8d26\u53f7");
                        vipTitle.setImageDrawable(getResources().getDrawable(R.mipmap.my_vip3));
                        try {
                            if (info.getData().getExpireTime() != null && StringUtil.dateFormate6.get().parse(info.getData().getExpireTime()).getTime() > System.currentTimeMillis()) {
                                roleTv.setVisibility(View.VISIBLE);
                            } else {
                                roleTv.setVisibility(View.GONE);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        invitationLL.setVisibility(View.GONE);
                    } else if (info.getData().getRole() == 6) {
                        roleTv.setText("\u603b\u76d1");
                        roleTv.setVisibility(View.VISIBLE);
                        if (info.getData().getIsShow() == 1) {
                            myAllpayLL.setVisibility(View.VISIBLE);
                        } else {
                            myAllpayLL.setVisibility(View.GONE);
                        }
                        queryWaterMarkAndProductNums();
                    } else if (info.getData().getRole() == 8) {
                        roleTv.setText("\u5b98\u65b9");
                        roleTv.setVisibility(View.VISIBLE);
                    }
                    GlideLoadUtils.getInstance().glideLoadAvatar(getActivity(), info.getData().getAvatar(), avatarImg);
                    if (SPUtils.get(getActivity(), "NAME", "").equals("")) {
                        nameTv.setText("\u672a\u767b\u5f55");
                    } else {
                        nameTv.setText(info.getData().getName());
                    }
                    if (!info.getData().getOperating().equals("0")) {
                        employeeToQueryOrderList();
                    }

                }
            });

            new UserUtils().getUserWhetherIdCard(getActivity(), new GetWhetherIdCardCallbackListener() {
                @Override
                public void getUserWhetherIdCard(int status, String message) {
                    if (status == 1) {
                        whetherIdCardTv = "\u5df2\u8ba4\u8bc1";
                    } else {
                        whetherIdCardTv = "\u672a\u8ba4\u8bc1";
                    }
                }
            });
        } else {
            Log.i("setUserVisibleHint", "my    22222222222222222222222");
            // time stays 0 until a visible event, so a hide that comes first, or a second hide in
            // a row, reports nothing.
            if (time != 0) {
                // report how long this page was visible
                Utils.buryingPoint("\u6211\u7684", System.currentTimeMillis() - time);
                // Cleared so the same visit is never reported twice.
                time = 0;
            }
        }
    }

    /**
     * Fetches the unread message count and mirrors it in two places: messageNumber here and,
     * through myPointClickListener, a dot on the host. The body's data is turned into text and
     * parsed by Gson into DataBean, whose data must be an integer string.
     */
    private void getMessageReadStatusNum() {
        HttpUtils.getInstance().create(ApiService.class).getMessageReadStatusNum("" + SPUtils.get(getActivity(), "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        DataBean mNumberBean = new Gson().fromJson("" + response.body().getData(), DataBean.class);

                        // Any count above zero shows messageNumber without changing its text; zero
                        // or less clears the text and hides it. The listener is optional, hence
                        // the null checks.
                        if (Integer.parseInt(mNumberBean.getData()) > 0) {
                            messageNumber.setVisibility(View.VISIBLE);
                            if (myPointClickListener != null) {
                                myPointClickListener.showPoint(4);
                            }
                        } else {
                            messageNumber.setText("");
                            messageNumber.setVisibility(View.GONE);
                            if (myPointClickListener != null) {
                                myPointClickListener.clearMsgPoint(4);
                            }
                        }

                    }

                    // A failed request leaves the badge and the host dot as they were.
                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {

                    }
                });
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.sc_tv:
            case R.id.sc_tv2:
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent().setClass(getActivity(), FaXianSCListActivity.class));
                }
                break;
            case R.id.my_cz_ll2:
            case R.id.my_cz_ll:
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent().setClass(getActivity(), MyGoldCoinTwoActivity.class));
                }
                break;
            case R.id.my_fabu_ll:
            case R.id.fabu_tv2:
            case R.id.fabu_tv:
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent().setClass(getActivity(), MyPublishStatusActivity.class));
                }
                break;
            case R.id.xiazai_tv:
            case R.id.xiazai_tv2:
            case R.id.xiazai_cl:
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent().setClass(getActivity(), MyXiaZaiListActivity.class));
                }
                break;
            case R.id.kf_ll:
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent().setClass(getActivity(), MyKeFuActivity.class));
                }
                break;
            case R.id.my_team:
                if (ActivityUtils.isFastClick()) {
                    // Role 4 opens MyTeamActivity; roles 0, 5 and 1 open MyTeamSubActivity. Any
                    // other role, or a null myInfo, ends at break with no action.
                    if (myInfo == null) {
                        break;
                    }
                    if (myInfo.getData().getRole() == 4) {
                        startActivity(new Intent().setClass(getActivity(), MyTeamActivity.class));
                    } else if (myInfo.getData().getRole() == 0 || myInfo.getData().getRole() == 5 || myInfo.getData().getRole() == 1) {
                        startActivity(new Intent().setClass(getActivity(), MyTeamSubActivity.class));
                    }
                }
                break;
            case R.id.message_rl:
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent().setClass(getActivity(), MyMessageListActivity.class));
                }
                break;
            case R.id.go_web:
                if (ActivityUtils.isFastClick()) {
                    // Passes a title and a URL carrying the personal token as a query parameter to
                    // WebActivity. The token is read from preferences at tap time, so an empty
                    // token gives an empty parameter.
                    startActivity(new Intent()
                            .putExtra("title", "\u63a8\u8350")
                            .putExtra("url", "https://portal.example/zs/thread/Intended_customer_list.html" + "?token=" + SPUtils.get(getActivity(), "PERSONAL_TOKEN", ""))
                            .setClass(getActivity(), WebActivity.class));
                }
                break;
            case R.id.qianbao_cl:
            case R.id.qianbao_ll:
                if (ActivityUtils.isFastClick()) {

                    startActivity(new Intent().setClass(getActivity(), MyWalletActivity.class));
                }
                break;
            case R.id.invitation_ll:
                if (ActivityUtils.isFastClick()) {
                    if (myInfo == null) {
                        break;
                    }
                    // Roles 1, 3, 6 and 8 open the invitation list. Every other role, including 0,
                    // gets the share dialog below.
                    if (myInfo.getData().getRole() == 1 || myInfo.getData().getRole() == 3 || myInfo.getData().getRole() == 6 || myInfo.getData().getRole() == 8) {
                        startActivity(new Intent().setClass(getActivity(), MyInvitationListActivity.class));
                    } else {
                        // other roles share a registration link carrying their invitation code
                        UMImage image = new UMImage(getActivity(), R.mipmap.fenxiang_logo);
                        // The registration link carries myCode as userCode. myCode is set in the
                        // same callback that sets myInfo, so it is filled by the time this branch
                        // runs.
                        UMWeb web = new UMWeb("http://portal.example/zs/Assistant_registration.html" + "?userCode=" + myCode);
                        web.setTitle("\u6ce8\u518c\u661f\u8fb0\u5e94\u7528");
                        web.setThumb(image);
                        web.setDescription("\u533b\u7f8e\u884c\u4e1a\u90fd\u5728\u7528\u7684\u8d44\u6e90\u5171\u4eab\u5e73\u53f0\u3002\u6d77\u91cf\u6848\u4f8b\u7b49\u4f60\u4e0b\u8f7d");

                        // DialogUtil.share offers three choices. The two WEIXIN targets share web
                        // through the Umeng ShareAction, with shareListener reporting the outcome;
                        // qCode opens MyQcodeActivity instead of sharing.
                        DialogUtil.share(getActivity(), new MyShareClickListener() {
                            @Override
                            public void wexin() {
                                new ShareAction(getActivity()).withMedia(web)
                                        .setPlatform(SHARE_MEDIA.WEIXIN)
                                        .setCallback(shareListener).share();
                            }

                            @Override
                            public void wexinCircle() {
                                new ShareAction(getActivity()).withMedia(web)
                                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                        .setCallback(shareListener).share();
                            }

                            @Override
                            public void qCode() {
                                startActivity(new Intent(getActivity(), MyQcodeActivity.class));
                            }
                        });
                    }
                }
                break;
            // Plain navigation entries from here on: each opens its activity with no extras once
            // the click check passes.
            case R.id.shuiying_ll:
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent().setClass(getActivity(), MyWatermarkActivity.class));
                }
                break;
            case R.id.phone_ll:
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent().setClass(getActivity(), ChangePhoneActivity.class));
                }
                break;
            case R.id.change_password_ll:
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent().setClass(getActivity(), ChangePasswordActivity.class));
                }
                break;
            case R.id.avatar_rl:
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent().setClass(getActivity(), ChangePersonageActivity.class));
                }
                break;
            case R.id.my_kecheng_ll:
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent().setClass(getActivity(), MyCourseActivity.class));
                }
                break;
            case R.id.about_ll:
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent().setClass(getActivity(), AboutActivity.class));
                }
                break;
            case R.id.setting_ll:
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent().setClass(getActivity(), SettingActivity.class));
                }
                break;
            case R.id.vip_ll:
            case R.id.xufei_tv:
                if (ActivityUtils.isFastClick()) {
                    // UserUtils.userType equal to 1 blocks the renewal screen; any other value
                    // opens XuFeiActivity.
                    if (UserUtils.userType != 1) {
                        startActivity(new Intent().setClass(getActivity(), XuFeiActivity.class));
                    }
                }

                break;
            case R.id.level_ll:
            case R.id.my_level_ll:
                if (ActivityUtils.isFastClick()) {

                    startActivity(new Intent().setClass(getActivity(), AccountLevelActivity.class));
                }

                break;
            case R.id.my_rz_ll:
                if (ActivityUtils.isFastClick()) {

                    // Compares with the second ID-card label, and only that label opens
                    // RealNameActivity. The first label and the empty starting value both show the
                    // toast instead.
                    if (whetherIdCardTv.equals("\u672a\u8ba4\u8bc1")) {
                        startActivity(new Intent().setClass(getActivity(), RealNameActivity.class));
                    } else {
                        ToastUtil.ToastMsgLong(getActivity(), "\u5df2\u8ba4\u8bc1");
                    }
                }
                break;
            case R.id.my_wz_ll:
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent().setClass(getActivity(), LMQManageDetailActivity.class));
                }
                break;
            case R.id.my_yj_ll:
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent().setClass(getActivity(), FeedbackActivity.class));
                }
                break;
            case R.id.qiandao_ll:
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent().setClass(getActivity(), TaskCenterActivity.class));
                }
                break;
            // my_pay_ll starts hidden after each user-info refresh, so this entry is reachable
            // only when a role branch or downLoadUsers has made it visible.
            case R.id.my_pay_ll:
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent().setClass(getActivity(), StaffActivity.class));
                }
                break;
        }
    }

    /**
     * Does nothing without a stored token. It shows the kf_ll entry unless the response data, read
     * as JSON, has code 500.
     */
    void getConsultant() {
        if (!SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("")) {
            HttpUtils.getInstance().create(ApiService.class).
                    getConsultant("" + SPUtils.get(getActivity(), "PERSONAL_TOKEN", ""))
                    .enqueue(new RequestCallBack<BaseRespone>() {
                        @Override
                        public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                            try {
                                // data is turned into text and parsed again as a JSON object.
                                // getString turns a numeric 500 into the string 500, so both forms
                                // match; a missing code throws JSONException, and the catch then
                                // hides the entry.
                                JSONObject jsonObject = new JSONObject("" + response.body().getData());
                                if (jsonObject.getString("code").equals("500")) {
                                    kfLL.setVisibility(View.GONE);
                                } else {
                                    kfLL.setVisibility(View.VISIBLE);
                                }
                            } catch (JSONException e) {
                                kfLL.setVisibility(View.GONE);
                                e.printStackTrace();
                            }
                        }

                        // A failed request leaves kf_ll as it was.
                        @Override
                        public void onFailure(Call<BaseRespone> call, Throwable t) {

                        }
                    });
        }
    }

    /**
     * Does nothing without a stored token. It stores WordFile and Audit in preferences under
     * WORD_FILE and AUDIT_CHENGNUO, and opens DialogUtil.chengnuo with the title and content when
     * OpenIs is 1.
     */
    void promiseDialog() {
        if (!SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("")) {
            HttpUtils.getInstance().create(ApiService.class).
                    promiseDialog("" + SPUtils.get(getActivity(), "PERSONAL_TOKEN", ""))
                    .enqueue(new RequestCallBack<BaseRespone>() {
                        @Override
                        public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                            // A null data becomes the string null, for which Gson returns null,
                            // and the bean check below covers that case.
                            ChengNuoBean bean = new Gson().fromJson("" + response.body().getData(), ChengNuoBean.class);
                            if (bean != null) {
                                SPUtils.put(getActivity(), "WORD_FILE", bean.getData().getWordFile());
                                SPUtils.put(getActivity(), "AUDIT_CHENGNUO", bean.getData().getAudit());
                                // OpenIs must be non-null; only the string 1 opens the dialog.
                                if (bean.getData().getOpenIs().equals("1")) {
                                    DialogUtil.chengnuo(getActivity(), bean.getData().getTitle(), bean.getData().getContent());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseRespone> call, Throwable t) {

                        }
                    });
        }
    }

    /**
     * Shows the team dot on any reply delivered to onSuccess, whatever the body says, and hides it
     * on onFailure. Which outcomes RequestCallBack routes to which method therefore decides the
     * dot.
     */
    void showRedDotJoinTeam() {
        if (!SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("")) {
            HttpUtils.getInstance().create(ApiService.class).
                    showRedDotJoinTeam("" + SPUtils.get(getActivity(), "PERSONAL_TOKEN", ""))
                    .enqueue(new RequestCallBack<BaseRespone>() {
                        @Override
                        public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                            teamMsgImg.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onFailure(Call<BaseRespone> call, Throwable t) {
                            teamMsgImg.setVisibility(View.GONE);
                        }
                    });
        }
    }

    /**
     * Only the role 1 branches call this. Response data of 1 hides my_pay_ll; any other value
     * shows it.
     */
    void downLoadUsers() {
        if (!SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("")) {
            HttpUtils.getInstance().create(ApiService.class).
                    downLoadUsers("" + SPUtils.get(getActivity(), "PERSONAL_TOKEN", ""))
                    .enqueue(new RequestCallBack<BaseRespone>() {
                        @Override
                        public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                            try {
                                // data is read with getString, so a numeric 1 and the string 1 are
                                // treated alike.
                                JSONObject jsonObject = new JSONObject("" + response.body().getData());
                                if (jsonObject.getString("data").equals("1")) {
                                    myAllpayLL.setVisibility(View.GONE);
                                } else {
                                    myAllpayLL.setVisibility(View.VISIBLE);
                                }
                            } catch (JSONException e) {
                                kfLL.setVisibility(View.GONE);
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseRespone> call, Throwable t) {

                        }
                    });
        }
    }

    /**
     * Fills the three counters from MyNumberBean: publish count into fabuTv, download count into
     * xiazaiTv, collect count into scTv. It can run several times per visit, and each reply
     * overwrites the counts.
     */
    void statisticsYmzsUser() {
        if (!SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("")) {
            HttpUtils.getInstance().create(ApiService.class).statisticsYmzsUser(
                    "" + SPUtils.get(getActivity(), "PERSONAL_TOKEN", "")
            ).enqueue(new RequestCallBack<BaseRespone>() {
                @Override
                public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                    // MyNumberBean's data must be present, since its getters are called without a
                    // check.
                    MyNumberBean mNumberBean = new Gson().fromJson("" + response.body().getData(), MyNumberBean.class);

                    fabuTv.setText("" + mNumberBean.getData().getPublishNums());
                    xiazaiTv.setText("" + mNumberBean.getData().getDownloadNums());
                    scTv.setText("" + mNumberBean.getData().getCollectNums());
                }

                @Override
                public void onFailure(Call<BaseRespone> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Calls financialToQueryOrderList with the two fixed string arguments shown and the token. A
     * total of 0 hides shNumber; otherwise a second user-info request shows shNumber only when
     * IsShow is 2. Unlike most requests here, it runs without checking for an empty token.
     */
    private void employeeToQueryOrderList() {
        HttpUtils.getInstance().create(ApiService.class).financialToQueryOrderList("1",
                "1", "" + SPUtils.get(getActivity(), "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        SubmitOrderBean mBean = new Gson().fromJson("" + response.body().getData(), SubmitOrderBean.class);
                        // Example: a total of 5 skips the hide and starts the user-info request,
                        // whose IsShow value then decides.
                        if (mBean.getData().getTotal() == 0) {
                            shNumber.setVisibility(View.GONE);
                        } else {
                            new UserUtils().getUserInfoByToken(getActivity(), new GetUserCallbackListener() {
                                @Override
                                public void getUser(UserInfo info) {
                                    // Also refreshes the balance line, the same text onStart's
                                    // getUserInfoByToken callback writes.
                                    price.setText("\u4f59\u989d:" + info.getData().getMoney());
                                    // IsShow 2 is the only value that reveals shNumber. Role 6
                                    // uses IsShow 1 for my_pay_ll, so one user can't have both
                                    // revealed by this flag at once.
                                    if (info.getData().getIsShow() == 2) {
                                        Log.i("MyFragment123", "111111111111111111111111111111");
                                        shNumber.setVisibility(View.VISIBLE);
                                    } else {
                                        shNumber.setVisibility(View.GONE);
                                    }
                                }
                            }, true);

                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {

                    }
                });
    }

    /**
     * Called from the role 1 and role 6 branches. It hides shNumber when both the watermark and
     * product counts are 0; otherwise it works like employeeToQueryOrderList, with a fresh
     * user-info request that refreshes the balance line and shows shNumber only for IsShow 2. Both
     * methods write shNumber, so the later reply wins.
     */
    private void queryWaterMarkAndProductNums() {
        HttpUtils.getInstance().create(ApiService.class).queryWaterMarkAndProductNums(
                "" + SPUtils.get(getActivity(), "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        WaterMarkAndProductNumsBean mBean = new Gson().fromJson("" + response.body().getData(), WaterMarkAndProductNumsBean.class);
                        // Example: 0 watermarks and 3 products are not both zero, so the user-info
                        // check runs.
                        if (mBean.getData().getWaterMarkNums() == 0 && mBean.getData().getProductNums() == 0) {
                            shNumber.setVisibility(View.GONE);
                        } else {
                            new UserUtils().getUserInfoByToken(getActivity(), new GetUserCallbackListener() {
                                @Override
                                public void getUser(UserInfo info) {
                                    price.setText("\u4f59\u989d:" + info.getData().getMoney());
                                    if (info.getData().getIsShow() == 2) {
                                        Log.i("MyFragment123", "222222222222222222222");
                                        shNumber.setVisibility(View.VISIBLE);
                                    } else {
                                        shNumber.setVisibility(View.GONE);
                                    }
                                }
                            }, true);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {

                    }
                });
    }

    /**
     * Callback for both WEIXIN share actions. Only onError reacts, showing a long toast with a
     * fixed prefix followed by the throwable's message. As a field initializer it exists before
     * any share can start.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            platform.getName();
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getActivity(), "\u5931\u8d25" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };
}
