/*
 * Shows one paged, filterable list inside a host activity: agents when whatIs is 1, organisations
 * otherwise. init builds the views, wires refresh, paging and search, and fetches the option lists
 * used by the filter popups. onStart then sets up the header for the mode and requests the header
 * info and the first list page. Every request goes through ApiService with the token stored under
 * "PERSONAL_TOKEN", and Gson parses the response data into beans. The static page counter, the
 * isOne paging gate and the filter fields are shared by the popups, the scroll listener and the
 * response callbacks. In agent mode the adapter is attached and the list loaded only once the org
 * info has answered.
 */
package club.dorririo.app.xuhtdx0.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import club.dorririo.app.xuhtdx0.bean.home.DailiBean;
import club.dorririo.app.xuhtdx0.bean.home.DailiListBean;
import club.dorririo.app.xuhtdx0.bean.home.OrgBean;
import club.dorririo.app.xuhtdx0.bean.home.OrgListBean;
import club.dorririo.app.xuhtdx0.bean.home.OrgValueBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.DailiOnClickListener;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;
import club.dorririo.app.xuhtdx0.listener.OrgOnClickListener;
import club.dorririo.app.xuhtdx0.ui.activity.DailiDetailActivity;
import club.dorririo.app.xuhtdx0.ui.activity.OrgDetailActivity;
import club.dorririo.app.xuhtdx0.ui.activity.OrgEditActivity;
import club.dorririo.app.xuhtdx0.ui.activity.ResourcesActivity;
import club.dorririo.app.xuhtdx0.ui.view.CircleImageView;
import club.dorririo.app.xuhtdx0.ui.view.TopPopDailiPXWindow;
import club.dorririo.app.xuhtdx0.ui.view.TopPopDailiSXWindow;
import club.dorririo.app.xuhtdx0.ui.view.TopPopDailiWindow;
import club.dorririo.app.xuhtdx0.ui.view.TopPopOrgPXWindow;
import club.dorririo.app.xuhtdx0.ui.view.TopPopOrgSXWindow;
import club.dorririo.app.xuhtdx0.ui.view.TopPopOrgWindow;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A header tap in agent mode opens the org detail screen. Filter taps open popups whose choices
 * are stored in fields and trigger a reload from page 1. When ResourcesActivity.look is 1, each
 * filter tap and the avatar tap instead close the host with RESULT_OK.
 */
public class ResouresFragment extends Fragment implements View.OnClickListener {

    private static final int PERMISSION_REQUEST_CODE = 1101;
    private static final int MSG_VISIBLE = 1;

    private static final int MSG_ERROR = 2;

    /**
     * The 1-based page sent with every list request, each asking for 20 rows. Being static, one
     * counter is shared by every instance of this fragment.
     */
    private static int page = 1;

    LinearLayout dailiLL;

    LinearLayout orgLL;

    FrameLayout frameLayout;

    ImageView imgLeft;

    LinearLayout searchLL;

    CircleImageView avatarImg;

    EditText queryET;

    TextView tvRight;

    RelativeLayout avatarRL;

    TextView cityShaiTv;

    TextView paixuShaiTv;

    TextView shaixuanShaiTv;

    TextView cityOrgTv;

    TextView paixuOrgTv;

    TextView shaixuanOrgTv;

    private SwipeRefreshLayout refreshLayout;

    private RecyclerView recyclerView;

    DaiLiAdapter daiLiAdapter;

    OrgAdapter orgAdapter;

    private LinearLayoutManager layoutManager;

    /**
     * The org id taken from queryOrgInfor and passed as the "orgId" extra to OrgDetailActivity. It
     * stays "" until that response arrives.
     */
    String orgId = "";

    /**
     * Agent rows shown by daiLiAdapter. A page-1 response replaces this reference with the
     * response rows, and later pages are appended to it.
     */
    List<DailiListBean.DataBean.RowsBean> dailiList = new ArrayList<>();

    /**
     * Org rows shown by orgAdapter, replaced on page 1 and appended to on later pages, as with
     * dailiList.
     */
    List<OrgListBean.DataBean.RowsBean> orgList = new ArrayList<>();

    Context context;

    /**
     * Paging gate. It starts false, so scrolling loads nothing more until a list request has
     * answered. Any response, success or failure, sets it true, and onLoadMore clears it before
     * sending, so only one load-more request is out at a time.
     */
    boolean isOne = false;

    /**
     * Mode selector. 1 is agent mode. onStart sets up the org mode only for 2, while init and the
     * refresh listener treat any value other than 1 as org mode.
     */
    int whatIs = 1;

    /**
     * Agent sort code from the sort popup: "" is no sort, and "1", "2" and "3" are the three
     * labelled orders set in onClick.
     */
    String dailiSort = "";

    /**
     * Agent source filter chosen in the city_shai popup. "" means no filter, and it is sent as the
     * cityCode argument of queryAgentList.
     */
    private String cityCode = "";

    /**
     * The four agent filter values returned together by TopPopDailiSXWindow. Each is "" when unset
     * and is sent as-is in queryAgentList.
     */
    String dailiJobYears = "";

    String dailiMonthNums = "";

    String dailiHopeScale = "";

    String dailiAgentPeriod = "";

    /**
     * Org sort code: "" is no sort, and "1" and "2" are the two labelled orders.
     */
    String orgSort = "";

    /**
     * The quality, certification and period strings hold the org filter choices from
     * TopPopOrgSXWindow, sent unchanged in queryOrgList.
     */
    private String qualityStr = "";

    /**
     * Org city filter from the city_org popup. "" means no city and is sent as the first filter
     * argument of queryOrgList.
     */
    String useCome = "";

    private String certificationStr = "";

    /**
     * Chosen org service values. The popup replaces this list, and queryOrgList joins it with
     * commas.
     */
    private List<String> serveStr = new ArrayList<>();

    private String periodStr = "";

    /**
     * Agent filter options filled by queryAgentSelectValues and handed to TopPopDailiSXWindow. A
     * popup opened before that answer gets these empty initial lists.
     */
    private List<String> jobYears = new ArrayList<>();

    private List<String> monthNums = new ArrayList<>();

    private List<String> hopeScale = new ArrayList<>();

    private List<String> agentPeriod = new ArrayList<>();

    /**
     * Org filter options filled by queryOrgSelectValues and handed to TopPopOrgSXWindow, on the
     * same timing as the agent lists.
     */
    private List<String> qualityList = new ArrayList<>();

    private List<String> certificationList = new ArrayList<>();

    private List<String> serveList = new ArrayList<>();

    private List<String> periodList = new ArrayList<>();

    /**
     * Stores the context and mode. onCreate keeps this context rather than replacing it with the
     * activity.
     */
    public ResouresFragment(Context context, int whatIs) {
        this.context = context;
        this.whatIs = whatIs;
    }

    /**
     * Leaves whatIs at its default of 1; onCreate takes context from the host activity.
     */
    public ResouresFragment() {
    }

    /**
     * Only a null context, as left by the no-argument constructor, is replaced with the host
     * activity. The other code casts it to Activity, so it must be one.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (context == null) {
            context = getActivity();
        }
        getArguments();
    }

    /**
     * Inflates the layout without attaching it, since the framework adds the returned view to the
     * container.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_resoures, container, false);
        init(v);
        return v;
    }

    /**
     * Looks up the views, attaches this fragment as click listener for the back icon, the header
     * text and all six filter tabs, and then wires search, refresh and paging. Finally it requests
     * the filter options for the current mode, once per created view.
     */
    private void init(View v) {
        dailiLL = (LinearLayout) v.findViewById(R.id.daili_ll);
        orgLL = (LinearLayout) v.findViewById(R.id.org_ll);
        frameLayout = (FrameLayout) v.findViewById(R.id.fl_menu);
        imgLeft = (ImageView) v.findViewById(R.id.img_left);
        searchLL = (LinearLayout) v.findViewById(R.id.search_ll);
        queryET = (EditText) v.findViewById(R.id.edit_query);
        tvRight = (TextView) v.findViewById(R.id.tv_right);
        avatarRL = (RelativeLayout) v.findViewById(R.id.avatar_rl);
        avatarImg = (CircleImageView) v.findViewById(R.id.avatar_img);

        imgLeft.setOnClickListener(this);
        imgLeft.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(this);
        cityShaiTv = (TextView) v.findViewById(R.id.city_shai);
        cityShaiTv.setOnClickListener(this);
        paixuShaiTv = (TextView) v.findViewById(R.id.paixu_shai);
        paixuShaiTv.setOnClickListener(this);
        shaixuanShaiTv = (TextView) v.findViewById(R.id.shaixuan_shai);
        shaixuanShaiTv.setOnClickListener(this);
        cityOrgTv = (TextView) v.findViewById(R.id.city_org);
        cityOrgTv.setOnClickListener(this);
        paixuOrgTv = (TextView) v.findViewById(R.id.paixu_org);
        paixuOrgTv.setOnClickListener(this);
        shaixuanOrgTv = (TextView) v.findViewById(R.id.shaixuan_org);
        shaixuanOrgTv.setOnClickListener(this);
        // The search cursor stays hidden until the box is tapped, which makes it visible for the
        // rest of the view's life.
        queryET.setCursorVisible(false);
        queryET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                queryET.setCursorVisible(true);
            }
        });

        queryET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit of the search text re-runs the org query from page 1 with the current
                // text and filters.
                page = 1;
                queryOrgList();
            }
        });

        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white); //背景颜色
        // Pull-to-refresh restarts at page 1 for the current mode. The spinner is stopped in the
        // list callbacks, not here.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                if (whatIs == 1) {
                    queryAgentList();
                } else {
                    queryOrgList();
                }
            }
        });

        // OnLoadMoreListener calls onLoadMore as the list scrolls toward its end. Example: with
        // page 1 loaded and isOne true, a scroll sets isOne false and page to 2, then sends the
        // next request.
        recyclerView.addOnScrollListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Paging advances only while isOne is true, that is once the last list request has
                // answered.
                if (isOne) {
                    isOne = false;
                    page++;
                    if (whatIs == 1) {
                        queryAgentList();
                    } else {
                        queryOrgList();
                    }
                }

            }
        });
        // Fetched here rather than in onStart, so the option lists are loaded once per created
        // view, while the header and list reload on each start.
        if (whatIs == 1) {
            queryAgentSelectValues();
        } else {
            queryOrgSelectValues();
        }
    }

    /**
     * onStart runs each time the fragment becomes visible. The mode is written under "WHATIS", and
     * the header and list are loaded again from page 1 every time. Mode 1 shows the agent tabs and
     * the org name on the right. Mode 2 shows the search box, the avatar and the org tabs.
     */
    @Override
    public void onStart() {
        super.onStart();
        page = 1;
        if (1 == whatIs) {
            SPUtils.put(getActivity(), "WHATIS", 1);
            searchLL.setVisibility(View.INVISIBLE);
            avatarRL.setVisibility(View.GONE);
            tvRight.setVisibility(View.VISIBLE);
            dailiLL.setVisibility(View.VISIBLE);
            queryOrgInfor();
        } else if (2 == whatIs) {
            SPUtils.put(getActivity(), "WHATIS", 2);
            searchLL.setVisibility(View.VISIBLE);
            avatarRL.setVisibility(View.VISIBLE);
            tvRight.setVisibility(View.GONE);
            orgLL.setVisibility(View.VISIBLE);
            // Adding "" turns whatever SPUtils returns for "AVATAR" into a String before it is
            // passed to Glide.
            GlideLoadUtils.getInstance().glideLoadAvatar((Activity) context, SPUtils.get(getActivity(), "AVATAR", "") + "", avatarImg);
            // A fresh adapter is built over the current orgList on every start. The queryOrgList
            // below replaces its rows once page 1 arrives.
            orgAdapter = new OrgAdapter(context, orgList);
            recyclerView.setAdapter(orgAdapter);
            avatarImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In look mode the avatar tap hands control back to the calling screen with
                    // RESULT_OK. Otherwise it opens the agent detail screen.
                    if (ResourcesActivity.look == 1) {
                        Intent intent = new Intent();
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    } else {
                        startActivity(new Intent().setClass(context, DailiDetailActivity.class));
                    }
                }
            });
            // Agent info and the first org page are requested in parallel. Neither waits for the
            // other, unlike agent mode, where the list waits for the org info.
            queryAgentInfor();
            queryOrgList();
        }
    }

    /**
     * Caches the agent's name, phone, wx and audit value as strings under the AGENT_* keys.
     * Nothing happens on failure, so earlier cached values stay.
     */
    private void queryAgentInfor() {
        HttpUtils.getInstance().create(ApiService.class).queryAgentInfor(SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                DailiBean orgBean = new Gson().fromJson(response.body().getData() + "", DailiBean.class);
                SPUtils.put(getActivity(), "AGENT_NAME", orgBean.getData().getAgentName() + "");
                SPUtils.put(getActivity(), "AGENT_PHONE", orgBean.getData().getAgentPhone() + "");
                SPUtils.put(getActivity(), "AGENT_WX", orgBean.getData().getAgentWx() + "");
                SPUtils.put(getActivity(), "AGENT_AUDIT", orgBean.getData().getAudit() + "");
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }

    /**
     * Caches the org contact fields and audit under ORG_* and "AUDIT", records orgId and shows the
     * org name in the header. An audit of 0 or 3 opens OrgEditActivity instead of loading agents.
     * Any other value creates the agent adapter and requests page 1. Any exception thrown while
     * parsing or updating views is caught, leaving whatever state was reached so far.
     */
    private void queryOrgInfor() {
        HttpUtils.getInstance().create(ApiService.class).queryOrgInfor(SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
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

                    Drawable drawable = getResources().getDrawable(R.mipmap.org_more);
                    // setCompoundDrawables draws nothing unless the drawable has bounds, so the
                    // intrinsic minimum size is set first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvRight.setCompoundDrawables(null, null, drawable, null);

                    if (orgBean.getData().getAudit() == 0 || orgBean.getData().getAudit() == 3) {
                        startActivity(new Intent().setClass(context, OrgEditActivity.class));
                    } else {
                        daiLiAdapter = new DaiLiAdapter(context, dailiList);
                        recyclerView.setAdapter(daiLiAdapter);
                        queryAgentList();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }


    /**
     * Sends the agent filters, sort, city code, current page and a page size of 20. The first
     * argument is always "".
     */
    private void queryAgentList() {
        // The page is captured at send time, because page may change before the answer arrives: a
        // refresh may reset it, or a scroll may advance it.
        final int requestPage = page;
        HttpUtils.getInstance().create(ApiService.class).queryAgentList("", dailiHopeScale, dailiJobYears, dailiMonthNums, dailiAgentPeriod, dailiSort, cityCode, page, 20, SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // Reopens paging on success. The failure path does the same, so one failed request
                // does not block load-more for good.
                isOne = true;
                DailiListBean dailiListBean = new Gson().fromJson(response.body().getData() + "", DailiListBean.class);
                // Page 1 replaces the list, which covers refresh, filter changes and onStart.
                // Later pages append, so rows keep their server order.
                if (requestPage == 1) {
                    dailiList = dailiListBean.getData().getRows();
                } else {
                    dailiList.addAll(dailiListBean.getData().getRows());
                }
                daiLiAdapter.refresh(dailiList);
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // Rolls back a failed load-more so the next scroll asks for the same page again.
                // Example: page 3 fails while page is still 3, so page becomes 2 and the next
                // scroll sends 3. If a refresh already reset page to 1, page no longer equals 3
                // and is left alone.
                if (requestPage > 1 && page == requestPage) {
                    page--;
                }
                isOne = true;
                refreshLayout.setRefreshing(false);
            }
        });
    }


    /**
     * Sends the search text, city, certification, period, quality, joined services, sort, current
     * page and a page size of 20. Responses update the list in the same way as queryAgentList.
     */
    private void queryOrgList() {
        final int requestPage = page;
        // Joins the chosen service values with commas, skipping "暂无". For example, ["A", "暂无",
        // "B"] gives "A,B" once the trailing comma is cut off. An empty selection, or one holding
        // only "暂无", sends "".
        StringBuilder serve = new StringBuilder();
        for (String str : serveStr) {
            if (!str.equals("暂无")) {
                serve.append(str + ",");
            }
        }
        // When serve is non-empty it ends with a comma, so substring drops the last character. An
        // empty builder is sent as "".
        HttpUtils.getInstance().create(ApiService.class).queryOrgList(queryET.getText().toString(), useCome, certificationStr, periodStr, qualityStr, serve.length() == 0 ? "" : serve.toString().substring(0, serve.toString().length() - 1), orgSort, page, 20, SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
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
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Handles the back icon, the header text and the six filter tabs. The first three tabs
        // belong to agent mode and the last three to org mode.
        switch (view.getId()) {
            case R.id.img_left:
            case R.id.img_left1:
                ((Activity) context).finish();
                break;
            case R.id.tv_right:
                // Opens the org detail screen with the id from queryOrgInfor, which is "" if that
                // has not answered yet.
                startActivity(new Intent().putExtra("orgId", orgId).setClass(context, OrgDetailActivity.class));
                break;
            case R.id.city_shai:
                // In look mode each filter tab closes the host with RESULT_OK and opens no popup.
                // The same branch repeats for all six tabs.
                if (ResourcesActivity.look == 1) {
                    Intent intent = new Intent();
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else {
                    // The popup gets the current cityCode so it can show the existing choice. It
                    // reports back a code and a display value.
                    TopPopOrgWindow topPopOrgWindow = new TopPopOrgWindow((Activity) context, cityShaiTv, frameLayout);
                    topPopOrgWindow.showPopupWindow(cityShaiTv, cityCode, new OrgOnClickListener() {
                        @Override
                        public void onClick(String content, String value) {
                            // An empty code resets the label to "客户来源". The colour then follows
                            // the label: black2 when it shows that default text, green otherwise.
                            cityCode = content;
                            if (content.equals("")) {
                                cityShaiTv.setText("客户来源");
                            } else {
                                cityShaiTv.setText(value);
                            }
                            if (cityShaiTv.getText().toString().equals("客户来源")) {
                                cityShaiTv.setTextColor(getResources().getColor(R.color.black2));
                            } else {
                                cityShaiTv.setTextColor(getResources().getColor(R.color.green));
                            }
                            // Any new choice reloads the agent list from page 1 with the new code.
                            page = 1;
                            queryAgentList();
                        }

                        @Override
                        public void onClickShai(String con1, String con2, List<String> con3, String con4) {
                        }

                        @Override
                        public void onClick(String a) {

                        }
                    });
                }
                break;
            case R.id.paixu_shai:
                if (ResourcesActivity.look == 1) {
                    Intent intent = new Intent();
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else {
                    // The popup receives the current sort so it can mark it. Its answer comes back
                    // through the single-argument onClick.
                    TopPopDailiPXWindow topPopDailiPXWindow = new TopPopDailiPXWindow((Activity) context, paixuShaiTv, dailiSort, frameLayout);
                    topPopDailiPXWindow.showPopupWindow(paixuShaiTv, new DailiOnClickListener() {

                        @Override
                        public void onClick(String sort) {
                            dailiSort = sort;
                            // Green is set first and then overridden to black2 only for "". An
                            // unknown code keeps the old label but still turns green.
                            paixuShaiTv.setTextColor(getResources().getColor(R.color.green));
                            if (dailiSort.equals("")) {
                                paixuShaiTv.setText("排序");
                                paixuShaiTv.setTextColor(getResources().getColor(R.color.black2));
                            } else if (dailiSort.equals("1")) {
                                paixuShaiTv.setText("从业年限");
                            } else if (dailiSort.equals("2")) {
                                paixuShaiTv.setText("月成交量");
                            } else if (dailiSort.equals("3")) {
                                paixuShaiTv.setText("期望比例");
                            }
                            page = 1;
                            queryAgentList();
                        }

                        @Override
                        public void onClickShai(String content1, String content2, String content3, String content4) {

                        }

                        @Override
                        public void onClick(String a, String b) {

                        }
                    });
                }
                break;
            case R.id.shaixuan_shai:
                if (ResourcesActivity.look == 1) {
                    Intent intent = new Intent();
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else {
                    // The current four values and the four option lists let the popup show the
                    // existing selection and the server options.
                    TopPopDailiSXWindow topPopDailiWindow = new TopPopDailiSXWindow((Activity) context, shaixuanShaiTv, dailiJobYears, dailiMonthNums, dailiHopeScale, dailiAgentPeriod, frameLayout, jobYears, monthNums, hopeScale, agentPeriod);
                    topPopDailiWindow.showPopupWindow(shaixuanShaiTv, new DailiOnClickListener() {


                        @Override
                        public void onClick(String content) {
                        }

                        @Override
                        public void onClickShai(String content1, String content2, String content3, String content4) {
                            dailiJobYears = content1;
                            dailiMonthNums = content2;
                            dailiHopeScale = content3;
                            dailiAgentPeriod = content4;

                            // Concatenating the four values gives "" only when all of them are
                            // empty, which is the case that shows the neutral colour.
                            if ((dailiJobYears + dailiMonthNums + dailiHopeScale + dailiAgentPeriod).equals("")) {
                                shaixuanShaiTv.setTextColor(getResources().getColor(R.color.black2));
                            } else {
                                shaixuanShaiTv.setTextColor(getResources().getColor(R.color.green));
                            }
                            page = 1;
                            queryAgentList();
                        }

                        @Override
                        public void onClick(String a, String b) {
                        }
                    });
                }
                break;
            case R.id.city_org:
                if (ResourcesActivity.look == 1) {
                    Intent intent = new Intent();
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else {
                    // Same pattern as the agent city popup, but the code goes into useCome, the
                    // default label is "支持城市" and the org list reloads.
                    TopPopDailiWindow topPopDailiWindow = new TopPopDailiWindow((Activity) context, cityOrgTv, frameLayout);
                    topPopDailiWindow.showPopupWindow(cityOrgTv, useCome, new DailiOnClickListener() {
                        @Override
                        public void onClick(String content, String value) {
                            useCome = content;
                            if (content.equals("")) {
                                cityOrgTv.setText("支持城市");
                            } else {
                                cityOrgTv.setText(value);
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
                        public void onClickShai(String content1, String content2, String content3, String content4) {

                        }

                        @Override
                        public void onClick(String a) {
                        }
                    });
                }
                break;

            case R.id.paixu_org:
                if (ResourcesActivity.look == 1) {
                    Intent intent = new Intent();
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else {
                    // Org sort popup. "" restores "排序" in black2, and "1" and "2" set their labels
                    // in green before reloading from page 1.
                    TopPopOrgPXWindow topPopOrgPXWindow = new TopPopOrgPXWindow((Activity) context, paixuOrgTv, orgSort, frameLayout);
                    topPopOrgPXWindow.showPopupWindow(paixuOrgTv, new DailiOnClickListener() {
                        @Override
                        public void onClick(String sort) {
                            orgSort = sort;
                            paixuOrgTv.setTextColor(getResources().getColor(R.color.green));
                            if (orgSort.equals("")) {
                                paixuOrgTv.setText("排序");
                                paixuOrgTv.setTextColor(getResources().getColor(R.color.black2));
                            } else if (orgSort.equals("1")) {
                                paixuOrgTv.setText("预估收入");
                            } else if (orgSort.equals("2")) {
                                paixuOrgTv.setText("客单价");
                            }
                            page = 1;
                            queryOrgList();
                        }

                        @Override
                        public void onClickShai(String a, String b, String c, String d) {
                        }

                        @Override
                        public void onClick(String a, String b) {
                        }
                    });

                }
                break;
            case R.id.shaixuan_org:
                if (ResourcesActivity.look == 1) {
                    Intent intent = new Intent();
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else {
                    // serveStr is passed as a list with the three strings, so the popup can show
                    // the multi-choice service selection along with the options.
                    TopPopOrgSXWindow topPopOrgSXWindow = new TopPopOrgSXWindow((Activity) context, shaixuanOrgTv, qualityStr, certificationStr, serveStr, periodStr, frameLayout , qualityList, certificationList, serveList, periodList);
                    topPopOrgSXWindow.showPopupWindow(shaixuanOrgTv, new OrgOnClickListener() {
                        @Override
                        public void onClickShai(String content1, String content2, List<String> content3, String content4) {
                            qualityStr = content1;
                            certificationStr = content2;
                            // The popup's list replaces serveStr. queryOrgList later joins it and
                            // skips "暂无".
                            serveStr = content3;
                            periodStr = content4;

                            // The tab goes black2 only when all three strings are empty and no
                            // service is chosen. Any other selection shows green.
                            if ((qualityStr + certificationStr + periodStr).equals("") && serveStr.size() == 0) {
                                shaixuanOrgTv.setTextColor(getResources().getColor(R.color.black2));
                            } else {
                                shaixuanOrgTv.setTextColor(getResources().getColor(R.color.green));
                            }
                            page = 1;
                            queryOrgList();
                        }

                        @Override
                        public void onClick(String a) {

                        }

                        @Override
                        public void onClick(String a, String b) {

                        }
                    });
                }
                break;
        }
    }

    /**
     * Replaces the four agent option lists with the server lists. Popups opened later get these,
     * and a failure leaves the empty initial lists.
     */
    private void queryAgentSelectValues() {
        HttpUtils.getInstance().create(ApiService.class).queryAgentSelectValues(SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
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
     * Replaces the four org option lists used by TopPopOrgSXWindow, which covers quality,
     * certification, service and period. Nothing happens on failure.
     */
    private void queryOrgSelectValues() {
        HttpUtils.getInstance().create(ApiService.class).queryOrgSelectValues(SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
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


}
