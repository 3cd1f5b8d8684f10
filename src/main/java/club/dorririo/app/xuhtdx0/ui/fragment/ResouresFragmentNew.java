/*
 * Shows a resources screen whose layout and list depend on a role code the server returns for the
 * stored login token: 0 shows a panel for choosing how to join, 1 shows a filterable, paged list
 * of agents, and 2 shows a searchable, filterable, paged list of organisations. init binds the
 * views and ends with checkIsOrgOrAgentByToken; for roles 1 and 2 its response sets whatIs, starts
 * loading that role's filter options, then loads account info and the first page. onStart repeats
 * the layout and loading for the role already known, and each ResouresEvent re-runs the role
 * check. The filter fields, the static page counter and the isOne flag are shared by the popups,
 * the pull-to-refresh and load-more listeners and the two list requests, which replace the list on
 * page 1 and append on later pages. A second path asks for storage permission, fetches a
 * customer-service QR code, downloads it on a worker thread and reports back through a Handler.
 */
package club.dorririo.app.xuhtdx0.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.DaiLiAdapter;
import club.dorririo.app.xuhtdx0.adapter.OrgAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.AgentValueBean;
import club.dorririo.app.xuhtdx0.bean.home.ConsultantBean;
import club.dorririo.app.xuhtdx0.bean.home.DailiBean;
import club.dorririo.app.xuhtdx0.bean.home.DailiListBean;
import club.dorririo.app.xuhtdx0.bean.home.OrgBean;
import club.dorririo.app.xuhtdx0.bean.home.OrgListBean;
import club.dorririo.app.xuhtdx0.bean.home.OrgValueBean;
import club.dorririo.app.xuhtdx0.bean.home.ResouresEvent;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.DailiOnClickListener;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;
import club.dorririo.app.xuhtdx0.listener.OrgOnClickListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.ui.activity.DailiDetailActivity;
import club.dorririo.app.xuhtdx0.ui.activity.DailiEditActivity;
import club.dorririo.app.xuhtdx0.ui.activity.LoginActivity;
import club.dorririo.app.xuhtdx0.ui.activity.OrgDetailActivity;
import club.dorririo.app.xuhtdx0.ui.activity.OrgEditActivity;
import club.dorririo.app.xuhtdx0.ui.activity.ResourcesActivity;
import club.dorririo.app.xuhtdx0.ui.activity.ResourcesCheckIsActivity;
import club.dorririo.app.xuhtdx0.ui.view.CircleImageView;
import club.dorririo.app.xuhtdx0.ui.view.TopPopDailiPXWindow;
import club.dorririo.app.xuhtdx0.ui.view.TopPopDailiSXWindow;
import club.dorririo.app.xuhtdx0.ui.view.TopPopDailiWindow;
import club.dorririo.app.xuhtdx0.ui.view.TopPopOrgPXWindow;
import club.dorririo.app.xuhtdx0.ui.view.TopPopOrgSXWindow;
import club.dorririo.app.xuhtdx0.ui.view.TopPopOrgWindow;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.DownLoadImageService;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so that one switch in onClick serves both back buttons, the
 * organisation name on the right of the title bar and the six filter labels. Every server call
 * here sends the PERSONAL_TOKEN value read from SPUtils.
 */
public class ResouresFragmentNew extends Fragment implements View.OnClickListener {

    /**
     * Comes from the one-argument constructor or, failing that, from getActivity() in onCreate. It
     * is cast to Activity for popups, avatar loading and finish(), so it must hold an Activity.
     */
    Context context;
    /**
     * The Shai labels belong to the agent list's filter bar (role 1) and the Org labels to the
     * organisation list's filter bar (role 2). Each label turns green when its filter is set and
     * black2 when cleared. tvRight shows the organisation name for role 1.
     */
    TextView tvTitle, cityShaiTv, paixuShaiTv, shaixuanShaiTv, cityOrgTv, paixuOrgTv, shaixuanOrgTv, tvRight;
    /**
     * agentImg/orgImg and kefuImg/myImg switch between their _y and _n images to mark the selected
     * tab. goResoures acts on the first selection panel and goResoures2 on the second.
     */
    ImageView goResoures, goResoures2, imgLeft, agentImg, orgImg, kefuImg, myImg;
    /**
     * dailiLL holds the agent filter bar and orgLL the organisation filter bar; only one of them
     * is visible at a time. searchLL is set INVISIBLE rather than GONE for role 1, so its space
     * stays in the layout.
     */
    LinearLayout top1, dailiLL, orgLL, searchLL;
    RelativeLayout top2, avatarRL;
    /**
     * Passed to every popup window that the filter labels open.
     */
    FrameLayout frameLayout;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    CircleImageView avatarImg;
    /**
     * Its text is the first argument of queryOrgList, and every edit reloads that list from page
     * 1.
     */
    EditText queryET; // 机构名称搜索框
    /**
     * Filled from the response of queryOrgInfor and sent as the orgId extra when tvRight is
     * tapped. It stays empty until that response arrives.
     */
    String orgId = ""; // 兼职的机构ID

    //Agent参数 ===开始
    DaiLiAdapter daiLiAdapter;
    /**
     * A page-1 response replaces this reference with the rows list from the response, and later
     * pages are appended to it; the adapter is then refreshed with it.
     */
    List<DailiListBean.DataBean.RowsBean> dailiList = new ArrayList<>();
    OrgAdapter orgAdapter;
    /**
     * Managed like dailiList, but by queryOrgList for the organisation adapter.
     */
    List<OrgListBean.DataBean.RowsBean> orgList = new ArrayList<>();
    /**
     * Static, so one counter is shared by every instance of this fragment and outlives any single
     * one. It is reset to 1 before each new query, raised by load-more, and lowered again when a
     * later page fails.
     */
    private static int page = 1;
    /**
     * Gate for load-more. A list response, whether success or failure, sets it to true, and
     * onLoadMore sets it back to false before it asks for the next page.
     */
    boolean isOne = false;
    //Agent参数 ===结束

    //兼职Agent筛选 ===开始
    int whatIs = 0;
    /**
     * Holds "", "1", "2" or "3" from the sort popup; "" means no sort. It is passed to
     * queryAgentList.
     */
    String dailiSort = "";
    /**
     * The city chosen in the city_shai popup and passed to queryAgentList; "" clears the filter
     * and restores the default label.
     */
    private String cityCode = "";
    /**
     * This field and the three below are set together by the agent filter popup and passed to
     * queryAgentList. The label turns black only when all four are empty.
     */
    String dailiJobYears = "";
    String dailiMonthNums = "";
    String dailiHopeScale = "";
    String dailiAgentPeriod = "";
    //兼职Agent筛选 ===结束

    //兼职Org筛选 ===开始
    String orgSort = "";
    /**
     * Set with certificationStr, serveStr and periodStr by the organisation filter popup. All four
     * are passed to queryOrgList.
     */
    private String qualityStr = "";
    /**
     * The city chosen in the city_org popup; it is the second argument of queryOrgList.
     */
    String useCome = "";
    private String certificationStr = "";
    /**
     * Replaced by the list that the filter popup returns. queryOrgList joins it with commas before
     * sending it.
     */
    private List<String> serveStr = new ArrayList<>();
    private String periodStr = "";
    private LinearLayoutManager layoutManager;
    /**
     * jgLL and dlLL are the two tabs of the first selection panel and set type. kfLL and myLL are
     * the tabs of the second panel and set type2.
     */
    LinearLayout jgLL, dlLL, kfLL, myLL;
    //兼职Org筛选 ===结束

    //全职机构  ===开始
    LinearLayout xuanZeLL, xuanZeLL2;
    TextView look;
    //全职机构  ===结束

    int type = 1;
    /**
     * 1 selects the my tab, which is the default, and 2 the customer-service tab; goResoures2
     * reads it.
     */
    int type2 = 1;

    /**
     * what codes sent from the download callbacks to handler.
     */
    private static final int MSG_VISIBLE = 1;
    private static final int MSG_ERROR = 2;

    /**
     * These eight option lists are filled by queryAgentSelectValues and queryOrgSelectValues and
     * handed to the filter popups. They stay empty until those responses arrive.
     */
    private List<String> jobYears = new ArrayList<>();
    private List<String> monthNums = new ArrayList<>();
    private List<String> hopeScale = new ArrayList<>();
    private List<String> agentPeriod = new ArrayList<>();
    private List<String> qualityList = new ArrayList<>();
    private List<String> certificationList = new ArrayList<>();
    private List<String> serveList = new ArrayList<>();
    private List<String> periodList = new ArrayList<>();

    /**
     * With this constructor context stays null until onCreate, and EventBus registration waits for
     * onCreateView.
     */
    public ResouresFragmentNew() {
    }

    /**
     * context is set here, or from the host activity in onCreate when the no-argument constructor
     * was used. The EventBus registration happens here and again in onCreateView when the view is
     * recreated; the matching unregister is in onDestroyView.
     */
    public ResouresFragmentNew(Context con) {
        this.context = con;
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the one-argument constructor was not used, the host activity becomes the context
        // here.
        super.onCreate(savedInstanceState);
        if (context == null) {
            context = getActivity();
        }
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice. The check skips registration
        // when the constructor already registered, and registers again after onDestroyView has
        // unregistered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_resoures, container, false);
        // init reads views from this inflated layout and, through checkIsOrgOrAgentByToken, starts
        // the first network call.
        init(view);
        return view;
    }

    /**
     * Binds views and wires every listener before the role check at the end. That callback touches
     * many of these fields, so they must already be set.
     */
    private void init(View view) {
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        agentImg = (ImageView) view.findViewById(R.id.agent_img);
        orgImg = (ImageView) view.findViewById(R.id.org_img);
        kefuImg = (ImageView) view.findViewById(R.id.kefu_img);
        myImg = (ImageView) view.findViewById(R.id.my_img);
        goResoures = (ImageView) view.findViewById(R.id.go_resoures);
        goResoures2 = (ImageView) view.findViewById(R.id.go_resoures2);

        top1 = (LinearLayout) view.findViewById(R.id.top1);
        top2 = (RelativeLayout) view.findViewById(R.id.top2);

        dailiLL = (LinearLayout) view.findViewById(R.id.daili_ll);
        orgLL = (LinearLayout) view.findViewById(R.id.org_ll);
        frameLayout = (FrameLayout) view.findViewById(R.id.fl_menu);
        imgLeft = (ImageView) view.findViewById(R.id.img_left);
        searchLL = (LinearLayout) view.findViewById(R.id.search_ll);
        queryET = (EditText) view.findViewById(R.id.edit_query);
        tvRight = (TextView) view.findViewById(R.id.tv_right);
        avatarRL = (RelativeLayout) view.findViewById(R.id.avatar_rl);
        avatarImg = (CircleImageView) view.findViewById(R.id.avatar_img);

        // 返回键
        imgLeft.setOnClickListener(this);
        // 顶部选择筛选 ==========================开始
        cityShaiTv = (TextView) view.findViewById(R.id.city_shai);
        cityShaiTv.setOnClickListener(this);
        paixuShaiTv = (TextView) view.findViewById(R.id.paixu_shai);
        paixuShaiTv.setOnClickListener(this);
        shaixuanShaiTv = (TextView) view.findViewById(R.id.shaixuan_shai);
        shaixuanShaiTv.setOnClickListener(this);

        cityOrgTv = (TextView) view.findViewById(R.id.city_org);
        cityOrgTv.setOnClickListener(this);
        paixuOrgTv = (TextView) view.findViewById(R.id.paixu_org);
        paixuOrgTv.setOnClickListener(this);
        shaixuanOrgTv = (TextView) view.findViewById(R.id.shaixuan_org);
        shaixuanOrgTv.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        // 顶部选择筛选 ==========================结束

        queryET.setCursorVisible(false);
        queryET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryET.setCursorVisible(true);
            }
        });
        // Every edit of the search text reloads the full-time organisation list from page 1 with
        // the new query.
        queryET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A new query starts at page 1, so its response replaces the list instead of
                // appending to it.
                page = 1;
                queryOrgList();
            }
        });

        // 入住流程选择
        xuanZeLL = (LinearLayout) view.findViewById(R.id.xuanze_ll);
        look = (TextView) view.findViewById(R.id.look);
        xuanZeLL2 = (LinearLayout) view.findViewById(R.id.xuanze_ll2);
        // imgLeft is rebound here to the second back button. Both back buttons keep this fragment
        // as their listener, and onClick handles their two ids in the same case.
        imgLeft = (ImageView) view.findViewById(R.id.img_left1);
        imgLeft.setOnClickListener(this);
        jgLL = view.findViewById(R.id.jg_ll);
        dlLL = view.findViewById(R.id.dl_ll);
        kfLL = view.findViewById(R.id.kf_ll);
        myLL = view.findViewById(R.id.my_ll);

        look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty stored token counts as not logged in, so the login screen opens
                // instead.
                if (SPUtils.get(context, "PERSONAL_TOKEN", "").equals("")) {  // 未登录
                    startActivity(new Intent().setClass(context, LoginActivity.class));
                } else {
                    // Request code 100 comes back in onActivityResult, where the look extra of the
                    // result decides whether a notice is shown.
                    startActivityForResult(new Intent().putExtra("WahtIs", 2).putExtra("look", 1).setClass(getActivity(), ResourcesActivity.class), 100);
                }
            }
        });
        jgLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selects the organisation tab: the chosen tab gets the resoures_tab_bg background
                // and the _y image, and the other tab gets the grey shape and the _n image.
                type = 2;
                dlLL.setBackgroundResource(R.drawable.shape_hui_bg_5);
                jgLL.setBackgroundResource(R.mipmap.resoures_tab_bg);
                agentImg.setImageResource(R.mipmap.agent1_n);
                orgImg.setImageResource(R.mipmap.org1_y);
            }
        });
        dlLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selects the agent tab, mirroring the organisation tab's listener.
                type = 1;
                dlLL.setBackgroundResource(R.mipmap.resoures_tab_bg);
                jgLL.setBackgroundResource(R.drawable.shape_hui_bg_5);
                agentImg.setImageResource(R.mipmap.agent1_y);
                orgImg.setImageResource(R.mipmap.org1_n);
            }
        });

        goResoures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SPUtils.get(context, "PERSONAL_TOKEN", "").equals("")) {  // 未登录
                    startActivity(new Intent().setClass(context, LoginActivity.class));
                } else {
                    // With type 1 the second panel is hidden before the agent edit screen opens;
                    // with type 2 the check screen opens and the panels are left as they are.
                    if (type == 1) {// 兼职
                        xuanZeLL2.setVisibility(View.GONE);
                        startActivity(new Intent().setClass(getActivity(), DailiEditActivity.class));
                    } else { // 全职
                        startActivity(new Intent().setClass(getActivity(), ResourcesCheckIsActivity.class));
                    }
                }
            }
        });

        goResoures2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type2 2 starts the QR-code path. It only continues when
                // ActivityUtils.isFastClick() returns true.
                if (type2 == 2) {
                    if (ActivityUtils.isFastClick()) {
                        // From API 23 storage access needs a runtime grant, and the answer goes to
                        // onRequestPermissionsResult, which calls getConsultant. Older versions
                        // grant it at install time, so the code is fetched at once.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // 申请存储权限
                            String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                            requestPermissions(permissions, PERMISSION_REQUEST_CODE);
                        } else {
                            getConsultant();
                        }
                    }
                } else {
                    // For the my tab, the selection panel is swapped for top2 before the
                    // organisation edit screen opens.
                    xuanZeLL.setVisibility(View.GONE);
                    top1.setVisibility(View.GONE);
                    top2.setVisibility(View.VISIBLE);
                    startActivity(new Intent().setClass(getActivity(), OrgEditActivity.class));
                }
            }
        });
        kfLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selects the customer-service tab, using the same background and image swap as
                // the first panel.
                type2 = 2;
                myLL.setBackgroundResource(R.drawable.shape_hui_bg_5);
                kfLL.setBackgroundResource(R.mipmap.resoures_tab_bg);
                kefuImg.setImageResource(R.mipmap.kefu_y);
                myImg.setImageResource(R.mipmap.agent1_n);
            }
        });
        myLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selects the my tab again; myImg reuses the agent1 images.
                type2 = 1;
                kfLL.setBackgroundResource(R.drawable.shape_hui_bg_5);
                myLL.setBackgroundResource(R.mipmap.resoures_tab_bg);
                kefuImg.setImageResource(R.mipmap.kefu_n);
                myImg.setImageResource(R.mipmap.agent1_y);
            }
        });

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1. With no role (whatIs 0) there is no list,
                // so the spinner is stopped at once.
                page = 1;
                if (whatIs == 1) {
                    // 加载兼职机构筛选列表
                    queryAgentList();
                } else if (whatIs == 2) {
                    // 加载全职机构列表
                    queryOrgList();
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // isOne stays false until the list request in flight answers, with success or
                // failure.
                // Until then load-more does nothing, so no page 2 is requested before page 1.
                if (isOne) {
                    isOne = false;
                    // page is raised before the call, and the query method copies it into
                    // requestPage so its response knows which page it answers.
                    page++;
                    // Every whatIs other than 1, including 0, goes to the organisation list here.
                    if (whatIs == 1) {
                        // 加载兼职机构筛选列表
                        queryAgentList();
                    } else {
                        // 加载全职机构列表
                        queryOrgList();
                    }
                }
            }
        });
        // Runs last because its callback changes the visibility of views bound above.
        checkIsOrgOrAgentByToken();
    }

    /**
     * Each ResouresEvent, delivered on the main thread, reruns the role check and with it the
     * layout and loading for the new role.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(ResouresEvent resouresEvent) {
        checkIsOrgOrAgentByToken();
    }

    /**
     * Re-applies the role layout and reloads data from page 1 each time the fragment starts. With
     * whatIs still 0 it shows only the agent container.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Reset so the reload below replaces the list instead of appending to it.
        page = 1;
        // The same view setup as the role branches in checkIsOrgOrAgentByToken, except that the
        // selection panels and top bars are left alone. The role is also saved under WHATIS.
        if (1 == whatIs) {
            SPUtils.put(getActivity(), "WHATIS", 1);
            searchLL.setVisibility(View.INVISIBLE);
            avatarRL.setVisibility(View.GONE);
            tvRight.setVisibility(View.VISIBLE);
            dailiLL.setVisibility(View.VISIBLE);
            orgLL.setVisibility(View.GONE);
            // 加载兼职机构信息
            queryOrgInfor();
        } else if (2 == whatIs) {
            SPUtils.put(getActivity(), "WHATIS", 2);
            searchLL.setVisibility(View.VISIBLE);
            avatarRL.setVisibility(View.VISIBLE);
            tvRight.setVisibility(View.GONE);
            orgLL.setVisibility(View.VISIBLE);
            dailiLL.setVisibility(View.GONE);
            // context is cast to Activity here, so it must hold an Activity.
            GlideLoadUtils.getInstance().glideLoadAvatar((Activity) context, SPUtils.get(getActivity(), "AVATAR", "") + "", avatarImg);
            // A new adapter over the current orgList is set on every start.
            orgAdapter = new OrgAdapter(context, orgList);
            recyclerView.setAdapter(orgAdapter);
            avatarImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ResourcesActivity.look is a static flag. When it is 1, a tap returns
                    // RESULT_OK to the host activity and closes it instead of opening the detail
                    // screen; the filter labels in onClick follow the same rule.
                    if (ResourcesActivity.look == 1) {
                        Intent intent = new Intent();
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    } else {
                        startActivity(new Intent().setClass(context, DailiDetailActivity.class));
                    }
                }
            });
            // 加载全职机构列表
            queryAgentInfor();
            // page was reset above, so this loads page 1.
            queryOrgList();
        } else {
            // With role 0 only the agent filter container is shown. The selection panel is left as
            // the last role check set it.
            dailiLL.setVisibility(View.VISIBLE);
            orgLL.setVisibility(View.GONE);
        }
    }

    /**
     * 判断当前角色
     */
    void checkIsOrgOrAgentByToken() {
        // The response's data is parsed as JSON, and its data field holds the role as a string.
        // Values other than "0", "1" and "2" leave whatIs unchanged, so the second block below
        // applies the previous role's layout again.
        HttpUtils.getInstance().create(ApiService.class).checkIsOrgOrAgentByToken(SPUtils.get(context, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        try {
                            // A missing data field throws JSONException, which is only logged, so
                            // the screen stays as it was.
                            JSONObject rootObject = new JSONObject(response.body().getData() + "");
                            String data = rootObject.getString("data") + "";
                            if (data.equals("0")) { // 未入驻
                                // Role 0: the selection panel and top2 are shown and no list is
                                // loaded.
                                whatIs = 0;
                                xuanZeLL.setVisibility(View.VISIBLE);
                                top1.setVisibility(View.GONE);
                                top2.setVisibility(View.VISIBLE);
                                dailiLL.setVisibility(View.VISIBLE);
                                orgLL.setVisibility(View.GONE);
                            } else if (data.equals("1")) {// 兼职机构
                                whatIs = 1;
                                // 加载筛选参数
                                queryAgentSelectValues();
                            } else if (data.equals("2")) {// 全职机构
                                whatIs = 2;
                                // 加载筛选参数
                                queryOrgSelectValues();
                            }

                            // Applies the layout for the role set above. It is separate from the
                            // parsing so that roles 1 and 2 share one place for their view setup.
                            if (1 == whatIs) {
                                xuanZeLL.setVisibility(View.GONE);
                                xuanZeLL2.setVisibility(View.GONE);
                                top1.setVisibility(View.VISIBLE);
                                top2.setVisibility(View.GONE);
                                SPUtils.put(getActivity(), "WHATIS", 1);
                                searchLL.setVisibility(View.INVISIBLE);
                                avatarRL.setVisibility(View.GONE);
                                tvRight.setVisibility(View.VISIBLE);
                                dailiLL.setVisibility(View.VISIBLE);
                                orgLL.setVisibility(View.GONE);
                                // 加载兼职机构信息
                                queryOrgInfor();
                            } else if (2 == whatIs) {
                                xuanZeLL.setVisibility(View.GONE);
                                xuanZeLL2.setVisibility(View.GONE);
                                top1.setVisibility(View.VISIBLE);
                                top2.setVisibility(View.GONE);
                                SPUtils.put(getActivity(), "WHATIS", 2);
                                searchLL.setVisibility(View.VISIBLE);
                                avatarRL.setVisibility(View.VISIBLE);
                                tvRight.setVisibility(View.GONE);
                                orgLL.setVisibility(View.VISIBLE);
                                dailiLL.setVisibility(View.GONE);
                                GlideLoadUtils.getInstance().glideLoadAvatar((Activity) context, SPUtils.get(getActivity(), "AVATAR", "") + "", avatarImg);
                                orgAdapter = new OrgAdapter(context, orgList);
                                recyclerView.setAdapter(orgAdapter);
                                avatarImg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (ResourcesActivity.look == 1) {
                                            Intent intent = new Intent();
                                            getActivity().setResult(Activity.RESULT_OK, intent);
                                            getActivity().finish();
                                        } else {
                                            startActivity(new Intent().setClass(context, DailiDetailActivity.class));
                                        }
                                    }
                                });
                                // 加载全职机构列表
                                queryAgentInfor();
                                queryOrgList();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // Only when no role is known yet does a failed check show the selection
                        // panel; an existing role's layout is kept.
                        if (whatIs == 0) {
                            xuanZeLL.setVisibility(View.VISIBLE);
                            top1.setVisibility(View.GONE);
                            top2.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * 获取客服二维码
     */
    void getConsultant() {
        // Parses the reply into ConsultantBean and shows the QR image URL in a dialog. The
        // dialog's OutListener downloads that same URL through onDownLoad.
        HttpUtils.getInstance().create(ApiService.class).getConsultant(SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        ConsultantBean consultantBean = new Gson().fromJson(response.body().getData() + "", ConsultantBean.class);
                        DialogUtil.kefuewm(getActivity(), consultantBean.getData().getWxQrCode() + "", new OutListener() {
                            @Override
                            public void out() {
                                List<String> strings = new ArrayList<>();
                                strings.add(consultantBean.getData().getWxQrCode());
                                onDownLoad(strings);
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {

                    }
                });
    }

    /**
     * Saves the agent's name, phone, WeChat id and audit value under the AGENT_ keys. Because of
     * the + "" concatenation, a null field is stored as the text null.
     */
    private void queryAgentInfor() {
        HttpUtils.getInstance().create(ApiService.class).queryAgentInfor(SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        DailiBean dailiBean = new Gson().fromJson(response.body().getData() + "", DailiBean.class);
                        SPUtils.put(getActivity(), "AGENT_NAME", dailiBean.getData().getAgentName() + "");
                        SPUtils.put(getActivity(), "AGENT_PHONE", dailiBean.getData().getAgentPhone() + "");
                        SPUtils.put(getActivity(), "AGENT_WX", dailiBean.getData().getAgentWx() + "");
                        SPUtils.put(getActivity(), "AGENT_AUDIT", dailiBean.getData().getAudit() + "");
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {

                    }
                });
    }

    /**
     * Stores the organisation's contact fields and audit, keeps its id in orgId and shows its name
     * in tvRight. Any exception, such as a null body, is swallowed and leaves the screen
     * unchanged.
     */
    private void queryOrgInfor() {
        HttpUtils.getInstance().create(ApiService.class).queryOrgInfor(SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        try {
                            OrgBean orgBean = new Gson().fromJson(response.body().getData() + "", OrgBean.class);
                            SPUtils.put(context, "ORG_NAME", orgBean.getData().getRelationName() + "");
                            SPUtils.put(context, "ORG_PHONE", orgBean.getData().getRelationPhone() + "");
                            SPUtils.put(context, "ORG_WX", orgBean.getData().getRelationWx() + "");
                            SPUtils.put(context, "AUDIT", orgBean.getData().getAudit() + "");
                            orgId = orgBean.getData().getId() + "";
                            tvRight.setText(orgBean.getData().getOrgName());
                            // setCompoundDrawables draws with the drawable's own bounds, so these
                            // bounds must be set or the arrow has no size.
                            Drawable drawable = getResources().getDrawable(R.mipmap.org_more_black);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tvRight.setCompoundDrawables(null, null, drawable, null);

                            // Audit 0 or 3 sends the user to the info form (xuanZeLL2, titled for
                            // filling in the organisation info). Any other value shows the agent
                            // list.
                            if (orgBean.getData().getAudit() == 0 || orgBean.getData().getAudit() == 3) {
                                xuanZeLL.setVisibility(View.GONE);
                                xuanZeLL2.setVisibility(View.VISIBLE);
                                tvTitle.setText("机构信息填写");
                                top1.setVisibility(View.GONE);
                                top2.setVisibility(View.VISIBLE);
                            } else {
                                // The adapter is created here, before the first queryAgentList,
                                // whose success callback refreshes it.
                                daiLiAdapter = new DaiLiAdapter(context, dailiList);
                                recyclerView.setAdapter(daiLiAdapter);
                                // 加载兼职机构筛选列表
                                queryAgentList();
                            }
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                    }
                });
    }

    private void queryAgentList() {
        // page is copied because it is static and can change before the response: a refresh may
        // reset it, or another load-more may raise it.
        final int requestPage = page;
        // Sends the first argument empty, then the four filter values, the sort, the city, the
        // page and a page size of 20.
        HttpUtils.getInstance().create(ApiService.class).queryAgentList("",
                dailiHopeScale, dailiJobYears, dailiMonthNums, dailiAgentPeriod, dailiSort,
                cityCode, page, 20, SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        isOne = true;
                        DailiListBean dailiListBean = new Gson().fromJson(response.body().getData() + "", DailiListBean.class);
                        // Example: page 1 returns 20 rows, which become the list; page 2 returns
                        // 20 more, which are appended, giving 40.
                        if (requestPage == 1) {
                            dailiList = dailiListBean.getData().getRows();
                        } else {
                            dailiList.addAll(dailiListBean.getData().getRows());
                        }
                        daiLiAdapter.refresh(dailiList);
                        // Only a pull-to-refresh leaves the spinner running, so it is stopped here
                        // when present.
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // Only a failed later page that is still current is undone. Example: page
                        // 3 fails while page is 3, so page goes back to 2 and the next load-more
                        // asks for 3 again. If a refresh has already set page to 1, it stays 1,
                        // and page 1 never drops to 0.
                        if (requestPage > 1 && page == requestPage) {
                            page--;
                        }
                        // Re-opens load-more after a failure as well, so the user can try again.
                        isOne = true;
                    }
                });
    }

    /**
     * 加载全职机构列表
     */
    private void queryOrgList() {
        // Copied for the same reason as in queryAgentList; the success and failure handling below
        // mirrors that method.
        final int requestPage = page;
        ApiService service = HttpUtils.getInstance().create(ApiService.class);
        // 用户服务内容，跳过“暂无”，以逗号拼接
        StringBuilder result = new StringBuilder();
        for (String serve : serveStr) {
            if (!serve.equals("暂无")) {
                result.append(serve + ",");
            }
        }
        // Arguments: search text, city, certification, period, quality, services, sort, page, size
        // 20, token. Example services ["A","B"] become "A,B," and then "A,B" once the last comma
        // is cut; a list of only skipped entries leaves the builder empty, and "" is sent.
        service.queryOrgList(queryET.getText().toString(), useCome,
                certificationStr, periodStr, qualityStr,
                serveStr.size() == 0 || result.length() == 0 ? "" : result.toString().substring(0, result.toString().length() - 1),
                orgSort, page, 20,
                SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        isOne = true;
                        OrgListBean orgListBean = new Gson().fromJson(response.body().getData() + "", OrgListBean.class);
                        if (requestPage == 1) {
                            orgList = orgListBean.getData().getRows();
                        } else {
                            orgList.addAll(orgListBean.getData().getRows());
                        }
                        orgAdapter.refresh(orgList);
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        if (requestPage > 1 && page == requestPage) {
                            page--;
                        }
                        isOne = true;
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 100 is the request code of the look button. A missing look extra counts as 1, so the
            // notice asking the user to finish joining first is shown.
            if (requestCode == 100) {
                if (data.getIntExtra("look", 1) == 1) {
                    DialogUtil.noCode(getActivity(), "请先完成入驻流程", "确定", new OutListener() {
                        @Override
                        public void out() {

                        }
                    });
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both back buttons finish the host activity through context. tv_right opens the
        // organisation detail screen with the stored orgId.
        switch (v.getId()) {
            case R.id.img_left:
            case R.id.img_left1:
                ((Activity) context).finish();
                break;
            case R.id.tv_right:
                startActivity(new Intent().putExtra("orgId", orgId).setClass(context, OrgDetailActivity.class));
                break;
            case R.id.city_shai: // 兼职机构（客户来源）
                if (ResourcesActivity.look == 1) {
                    Intent intent = new Intent();
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else {
                    // The popup gets the current cityCode so that it can show the current choice.
                    new TopPopOrgWindow((Activity) context, cityShaiTv, frameLayout).showPopupWindow(cityShaiTv, cityCode, new OrgOnClickListener() {
                        @Override
                        public void onClick(String city, String chooseCity) {
                            // An empty code puts back the default label; otherwise the chosen
                            // city's name is shown. The colour is then picked by comparing the
                            // label with the default text.
                            cityCode = city;
                            if (city.equals("")) {
                                cityShaiTv.setText("客户来源");
                            } else {
                                cityShaiTv.setText(chooseCity);
                            }
                            if (cityShaiTv.getText().toString().equals("客户来源")) {
                                cityShaiTv.setTextColor(getResources().getColor(R.color.black2));
                            } else {
                                cityShaiTv.setTextColor(getResources().getColor(R.color.green));
                            }
                            // Every filter change restarts at page 1 so that the response replaces
                            // the list.
                            page = 1;
                            queryAgentList();
                        }

                        @Override
                        public void onClick(String str) {

                        }

                        @Override
                        public void onClickShai(String jobYears, String monthNums, List<String> hopeScale, String agentPeriod) {

                        }
                    });
                }
                break;
            case R.id.paixu_shai: // 兼职机构
                if (ResourcesActivity.look == 1) {
                    Intent intent = new Intent();
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else {
                    // The popup gets the current dailiSort. The callback sets the label green
                    // first and turns it back to black2 only for "". Codes 1 to 3 map to their
                    // labels, and any other code keeps the old text but in green.
                    new TopPopDailiPXWindow((Activity) context, paixuShaiTv, dailiSort, frameLayout).showPopupWindow(paixuShaiTv, new DailiOnClickListener() {
                        @Override
                        public void onClick(String dailiSort) {
                            ResouresFragmentNew.this.dailiSort = dailiSort;
                            paixuShaiTv.setTextColor(getResources().getColor(R.color.green));
                            if (ResouresFragmentNew.this.dailiSort.equals("")) {
                                paixuShaiTv.setText("排序");
                                paixuShaiTv.setTextColor(getResources().getColor(R.color.black2));
                            } else if (ResouresFragmentNew.this.dailiSort.equals("1")) {
                                paixuShaiTv.setText("从业年限");
                            } else if (ResouresFragmentNew.this.dailiSort.equals("2")) {
                                paixuShaiTv.setText("月成交量");
                            } else if (ResouresFragmentNew.this.dailiSort.equals("3")) {
                                paixuShaiTv.setText("期望比例");
                            }
                            page = 1;
                            queryAgentList();
                        }

                        @Override
                        public void onClickShai(String jobYears, String monthNums, String hopeScale, String agentPeriod) {

                        }

                        @Override
                        public void onClick(String orgName, String orgSort) {

                        }
                    });
                }
                break;
            case R.id.shaixuan_shai: // 兼职机构
                if (ResourcesActivity.look == 1) {
                    Intent intent = new Intent();
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else {
                    // The popup gets the four current filter values and the four option lists from
                    // queryAgentSelectValues.
                    new TopPopDailiSXWindow((Activity) context, shaixuanShaiTv, dailiJobYears, dailiMonthNums, dailiHopeScale, dailiAgentPeriod, frameLayout,
                            jobYears, monthNums, hopeScale, agentPeriod).showPopupWindow(shaixuanShaiTv, new DailiOnClickListener() {
                        @Override
                        public void onClick(String str) {

                        }

                        @Override
                        public void onClick(String orgName, String orgSort) {

                        }

                        @Override
                        public void onClickShai(String dailiJobYears, String dailiMonthNums, String dailiHopeScale, String dailiAgentPeriod) {
                            ResouresFragmentNew.this.dailiJobYears = dailiJobYears;
                            ResouresFragmentNew.this.dailiMonthNums = dailiMonthNums;
                            ResouresFragmentNew.this.dailiHopeScale = dailiHopeScale;
                            ResouresFragmentNew.this.dailiAgentPeriod = dailiAgentPeriod;
                            // The concatenation is empty only when all four values are empty; that
                            // is the only case in which the label goes back to black2.
                            if ((ResouresFragmentNew.this.dailiJobYears + ResouresFragmentNew.this.dailiMonthNums + ResouresFragmentNew.this.dailiHopeScale + ResouresFragmentNew.this.dailiAgentPeriod)
                                    .equals("")) {
                                shaixuanShaiTv.setTextColor(getResources().getColor(R.color.black2));
                            } else {
                                shaixuanShaiTv.setTextColor(getResources().getColor(R.color.green));
                            }
                            page = 1;
                            queryAgentList();
                        }
                    });
                }
                break;
            case R.id.city_org: // 全职机构(支持城市)
                if (ResourcesActivity.look == 1) {
                    Intent intent = new Intent();
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else {
                    // Mirrors the city_shai case, but stores the choice in useCome and reloads the
                    // organisation list.
                    new TopPopDailiWindow((Activity) context, cityOrgTv, frameLayout).showPopupWindow(cityOrgTv, useCome, new DailiOnClickListener() {
                        @Override
                        public void onClick(String str, String chooseCity) {
                            useCome = str;
                            if (useCome.equals("")) {
                                cityOrgTv.setText("支持城市");
                            } else {
                                cityOrgTv.setText(chooseCity);
                            }
                            if (cityOrgTv.getText().toString().equals("支持城市")) {
                                cityOrgTv.setTextColor(getResources().getColor(R.color.black2));
                            } else {
                                cityOrgTv.setTextColor(getResources().getColor(R.color.green));
                            }
                            page = 1;
                            queryOrgList();
                        }

                        @Override
                        public void onClickShai(String jobYears, String monthNums, String hopeScale, String agentPeriod) {

                        }

                        @Override
                        public void onClick(String str) {

                        }
                    });
                }
                break;
            case R.id.paixu_org: // 全职机构
                if (ResourcesActivity.look == 1) {
                    Intent intent = new Intent();
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else {
                    // Mirrors the agent sort case with two codes; "" puts back the default label
                    // in black2.
                    new TopPopOrgPXWindow((Activity) context, paixuOrgTv, orgSort, frameLayout).showPopupWindow(paixuOrgTv, new DailiOnClickListener() {
                        @Override
                        public void onClick(String str, String chooseCity) {
                        }

                        @Override
                        public void onClickShai(String jobYears, String monthNums, String hopeScale, String agentPeriod) {

                        }

                        @Override
                        public void onClick(String orgSort) {
                            ResouresFragmentNew.this.orgSort = orgSort;
                            paixuOrgTv.setTextColor(getResources().getColor(R.color.green));
                            if (ResouresFragmentNew.this.orgSort.equals("")) {
                                paixuOrgTv.setText("排序");
                                paixuOrgTv.setTextColor(getResources().getColor(R.color.black2));
                            } else if (ResouresFragmentNew.this.orgSort.equals("1")) {
                                paixuOrgTv.setText("预估收入");
                            } else if (ResouresFragmentNew.this.orgSort.equals("2")) {
                                paixuOrgTv.setText("客单价");
                            }
                            page = 1;
                            queryOrgList();
                        }
                    });
                }
                break;
            case R.id.shaixuan_org: // 全职机构
                if (ResourcesActivity.look == 1) {
                    Intent intent = new Intent();
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else {
                    // The popup gets the current values and the option lists from
                    // queryOrgSelectValues, and its callback replaces all four fields.
                    new TopPopOrgSXWindow((Activity) context, shaixuanOrgTv, qualityStr, certificationStr, serveStr, periodStr, frameLayout,
                            qualityList, certificationList, serveList, periodList).showPopupWindow(shaixuanOrgTv, new OrgOnClickListener() {
                        @Override
                        public void onClickShai(String qualityStr, String certificationStr, List<String> serveStr, String periodStr) {
                            ResouresFragmentNew.this.qualityStr = qualityStr;
                            ResouresFragmentNew.this.certificationStr = certificationStr;
                            ResouresFragmentNew.this.serveStr = serveStr;
                            ResouresFragmentNew.this.periodStr = periodStr;
                            // Black2 only when the three strings are empty and no service is
                            // chosen; any one value turns the label green.
                            if ((ResouresFragmentNew.this.qualityStr + ResouresFragmentNew.this.certificationStr + ResouresFragmentNew.this.periodStr).equals("")
                                    && ResouresFragmentNew.this.serveStr.size() == 0) {
                                shaixuanOrgTv.setTextColor(getResources().getColor(R.color.black2));
                            } else {
                                shaixuanOrgTv.setTextColor(getResources().getColor(R.color.green));
                            }
                            page = 1;
                            queryOrgList();
                        }

                        @Override
                        public void onClick(String str) {
                        }

                        @Override
                        public void onClick(String orgName, String orgSort) {
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Created with no Looper argument, so it binds to the looper of the thread that builds the
     * fragment. The download thread sends its results here so that the dialog and toast run on
     * that thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_VISIBLE:
                    DialogUtil.queren(getActivity(), "客服二维码已保存至相册\n是否前往微信添加客服？", "确定", new OutListener() {
                        @Override
                        public void out() {
                            xuanZeLL.setVisibility(View.GONE);
                            xuanZeLL2.setVisibility(View.GONE);
                            top1.setVisibility(View.VISIBLE);
                            top2.setVisibility(View.GONE);
                            try {
                                Uri uri = Uri.parse("weixin://");
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            } catch (Exception e) {
                            }
                        }
                    });
                    break;
                case MSG_ERROR:
                    ToastUtil.ToastMsgShort(getActivity(), "保存图片失败");
                    break;
            }
            // The base Handler method is still called after the switch.
            super.handleMessage(msg);
        }
    };

    /**
     * The download runs on a new plain thread. Its two used callbacks only post MSG_VISIBLE or
     * MSG_ERROR to handler and touch no views themselves; the File variant does nothing.
     */
    private void onDownLoad(List<String> photoList) {
        DownLoadImageService service = new DownLoadImageService(context, photoList, false, null, new DownLoadImageService.ImageDownLoadCallBack() {
            @Override
            public void onDownLoadSuccess(File file) {

            }

            @Override
            public void onDownLoadSuccess(Bitmap bitmap, String path) {
                // 图片保存成功
                Message msg = new Message();
                msg.what = MSG_VISIBLE;
                handler.sendMessage(msg);
            }

            @Override
            public void onDownLoadFailed() {
                // 图片保存失败
                Message msg = new Message();
                msg.what = MSG_ERROR;
                handler.sendMessage(msg);
            }
        });
        /**
         * 单开线程下载
         */
        new Thread(service).start();
    }

    /**
     * Ties the storage request in goResoures2 to its result; it only needs to differ from the 100
     * used for startActivityForResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 1101;
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Only the first result is checked, and that is WRITE_EXTERNAL_STORAGE because it
            // comes first in the request array.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getConsultant();
            } else {
                ToastUtil.ToastMsgShort(context, "需要允许访问存储权限才能保存客服二维码");
            }
        }
    }

    /**
     * 兼职机构筛选参数
     */
    private void queryAgentSelectValues() {
        // Replaces the four agent option lists with the server's values. A failure leaves the
        // earlier lists, which are empty at first.
        HttpUtils.getInstance().create(ApiService.class).queryAgentSelectValues(SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        AgentValueBean agentValueBean = new Gson().fromJson(response.body().getData() + "", AgentValueBean.class);
                        jobYears = agentValueBean.getData().getJobYears();
                        monthNums = agentValueBean.getData().getMonthNums();
                        hopeScale = agentValueBean.getData().getHopeScale();
                        agentPeriod = agentValueBean.getData().getAgentPeriod();
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {

                    }
                });
    }

    /**
     * Replaces the four organisation option lists for the filter popup. A failure leaves the
     * earlier lists.
     */
    private void queryOrgSelectValues() {
        HttpUtils.getInstance().create(ApiService.class).queryOrgSelectValues(SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        OrgValueBean orgValueBean = new Gson().fromJson(response.body().getData() + "", OrgValueBean.class);
                        qualityList = orgValueBean.getData().getOrgQuality();
                        certificationList = orgValueBean.getData().getOrgCertification();
                        serveList = orgValueBean.getData().getOrgServe();
                        periodList = orgValueBean.getData().getOrgPeriod();
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {

                    }
                });
    }

    @Override
    public void onDestroyView() {
        // From here on ResouresEvent posts are no longer delivered until onCreateView registers
        // again.
        super.onDestroyView();
        // Pairs with the registration in the one-argument constructor or onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
