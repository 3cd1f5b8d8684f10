/*
 * Builds a membership screen with three parts: a looping banner loaded from the server, a paged
 * strip of designer cards with an indicator row kept in step, and a tabbed ViewPager whose pages
 * are only built once the user info request answers. Pull-to-refresh reloads the designers and
 * posts a MessageEvent carrying the current tab index over EventBus. A VipMessageEvent coming back
 * either jumps to the first page or shows its text briefly. The static fields tab, refresh,
 * vipFragment and refreshLayout are shared state readable without an instance. EventBus
 * registration starts in onCreate and ends in onDestroyView, and imgAndVideoFragment2 must exist
 * before initView runs because the user callback adds it as a page.
 */
package club.dorririo.app.xuhtdx0.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.DesignerAdapter;
import club.dorririo.app.xuhtdx0.adapter.IndicatorAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.BannerBean;
import club.dorririo.app.xuhtdx0.bean.home.DesignerBean;
import club.dorririo.app.xuhtdx0.bean.home.MessageEvent;
import club.dorririo.app.xuhtdx0.bean.home.UserInfo;
import club.dorririo.app.xuhtdx0.bean.home.VipMessageEvent;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.GetUserCallbackListener;
import club.dorririo.app.xuhtdx0.listener.ShuaXinListener;
import club.dorririo.app.xuhtdx0.ui.activity.FeedbackActivity;
import club.dorririo.app.xuhtdx0.ui.activity.LoginActivity;
import club.dorririo.app.xuhtdx0.ui.activity.MyGoldCoinTwoActivity;
import club.dorririo.app.xuhtdx0.ui.activity.PersonalTailorActivity;
import club.dorririo.app.xuhtdx0.ui.activity.ResourcesActivity;
import club.dorririo.app.xuhtdx0.ui.activity.ResourcesCheckIsActivity;
import club.dorririo.app.xuhtdx0.ui.activity.WebHomeActivity;
import club.dorririo.app.xuhtdx0.ui.activity.WebHomeCJActivity;
import club.dorririo.app.xuhtdx0.ui.activity.XuFeiActivity;
import club.dorririo.app.xuhtdx0.ui.view.CardUtils;
import club.dorririo.app.xuhtdx0.ui.view.NetImageHolderView;
import club.dorririo.app.xuhtdx0.ui.view.VerticalSwipeRefreshLayout;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.UserUtils;
import club.dorririo.app.xuhtdx0.utils.Utils;
import club.dorririo.app.xuhtdx0.widget.CenterLayoutManager;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class VipFragmentNew extends Fragment {

    private ConvenientBanner convenientBanner;
    Activity context;
    View v;
    TextView tv1, tv2, tv3, tv4;
    CardView shadowLayout;
    SlidingTabLayout tabLayout;
    ViewPager viewPager, designerViewPager;
    /**
     * Static, so it is reachable without an instance; it is null before initView assigns it and
     * again after onDestroyView clears it, so any reader must check for null.
     */
    public static VerticalSwipeRefreshLayout refreshLayout;
    /**
     * refresh is read and cleared once in onStart to trigger a reload; vipFragment is true only
     * between a visible and a hidden call to setUserVisibleHint.
     */
    public static boolean refresh = false, vipFragment = false;
    /**
     * Index of the selected top tab, 0 to 3. It is written by the tab clicks, the page listener
     * and the "0" event, and read by the refresh listener to choose which MessageEvent to post.
     */
    public static int tab = 0;
    AppBarLayout appBarLayout;
    TextView timeTv;
    RecyclerView indicatorRecyclerview;
    IndicatorAdapter indicatorAdapter;
    DesignerAdapter adapter;
    CenterLayoutManager layoutManager;
    ShuaXinListener shuaXinListener;
    ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Set from the user's role in the info callbacks; the only reader is the tv4 click, which
     * selects page 3 when true and page 2 otherwise.
     */
    boolean haveSC = false;
    /**
     * Replaced wholesale when the banner loads; the banner click handler indexes into it by
     * position, so it must match the pages passed to setPages.
     */
    List<BannerBean.DataBean> localImages = new ArrayList<>();

    /**
     * When this constructor is used, context and shuaXinListener stay null until onCreate fills
     * them in.
     */
    public VipFragmentNew() {
    }

    public VipFragmentNew(Activity context, ShuaXinListener shuaXinListener) {
        this.context = context;
        this.shuaXinListener = shuaXinListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to the host activity so the later requests, adapters and intents always have
        // a context.
        if (context == null) {
            context = getActivity();
        }
        // A do-nothing listener, so the forwarding listeners given to the child pages can always
        // call through without a null check.
        if (shuaXinListener == null) {
            shuaXinListener = new ShuaXinListener() {
                @Override
                public void shuaxin(boolean b) {
                }
            };
        }
        // Registered here and again in onCreateView only if needed, because onDestroyView
        // unregisters while the fragment instance can live on and build a new view.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        v = inflater.inflate(R.layout.fragment_vip_new, container, false);
        // Created before initView because the user info callback inside initView adds this same
        // instance as the second page, and setUserVisibleHint forwards visibility to it.
        imgAndVideoFragment2 = new ImgAndVideoFragment(context, 2, new ShuaXinListener() {
            @Override
            public void shuaxin(boolean b) {
                shuaXinListener.shuaxin(b);

            }
        });
        initView(v);
        return v;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(VipMessageEvent event) {
        // "0" returns to the first page and collapses the app bar. Any other text is shown in
        // timeTv and hidden 1500 ms later; the refresh listener makes timeTv visible again for
        // tabs 0 and 1.
        if (event.getMessage().equals("0")) {
            if (viewPager != null) {
                tab = 0;
                viewPager.setCurrentItem(0);
                appBarLayout.setExpanded(false);
            }

        } else {

            timeTv.setText(event.getMessage());
            // MAIN thread mode means this runs on the main thread, so the new Handler posts the
            // hide back to the main looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    timeTv.setVisibility(View.GONE);
                }
            }, 1500);
        }

    }

    protected void initView(View v) {
        shadowLayout = (CardView) v.findViewById(R.id.mShadowLayout);
        // Gives the card shadow a gradient between the two colour resources.
        CardUtils.setCardShadowColor(shadowLayout, getResources().getColor(R.color.start_card),
                getResources().getColor(R.color.end_card));
        tv1 = (TextView) v.findViewById(R.id.tv1);
        tv2 = (TextView) v.findViewById(R.id.tv2);
        tv3 = (TextView) v.findViewById(R.id.tv3);
        tv4 = (TextView) v.findViewById(R.id.tv4);
        tabLayout = (SlidingTabLayout) v.findViewById(R.id.tab_layout1);
        //指示器
        designerViewPager = v.findViewById(R.id.designer_view_pager);
        indicatorRecyclerview = v.findViewById(R.id.indicator_recyclerview);
        // A horizontal layout manager for the indicator row, which sits under the designer pager.
        layoutManager = new CenterLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        indicatorRecyclerview.setLayoutManager(layoutManager);
        DefaultItemAnimator itemAnimator = (DefaultItemAnimator) indicatorRecyclerview.getItemAnimator();
        // Turns off the change cross-fade, so refreshing the adapter when the page changes redraws
        // the highlight without flicker. The cast assumes the RecyclerView still uses its default
        // animator.
        itemAnimator.setSupportsChangeAnimations(false);
        // Both adapters start with the same empty list. queryDesignerInfoList later replaces the
        // field and pushes the new list to each adapter through refresh.
        indicatorAdapter = new IndicatorAdapter(context, designerlist);
        indicatorRecyclerview.setAdapter(indicatorAdapter);

        adapter = new DesignerAdapter(context, designerlist);
        designerViewPager.setAdapter(adapter);
        // Keeps the indicator row's highlighted item equal to the current designer page.
        designerViewPager.setOnPageChangeListener(new MyIndicatorPagerChangeListener());
        v.findViewById(R.id.designer_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick gates the launch, so quick double taps do not open the screen twice.
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent(context, PersonalTailorActivity.class));
                }
            }
        });
        //指示器

        viewPager = v.findViewById(R.id.view_pager1);
        appBarLayout = v.findViewById(R.id.appbar_layout);
        convenientBanner = (ConvenientBanner) v.findViewById(R.id.convenientBanner);
        // The banner's indicator dots are a sibling of its internal loop pager. This finds that
        // sibling by id, centres it horizontally (-1 is RelativeLayout.TRUE) and lifts it 50 px
        // off the bottom.
        ViewGroup mViewParent = (ViewGroup) convenientBanner.findViewById(R.id.cbLoopViewPager).getParent();
        for (int i = 0; i < mViewParent.getChildCount(); i++) {
            View view = mViewParent.getChildAt(i);
            if (view.getId() == R.id.loPageTurningPoint) {
                RelativeLayout.LayoutParams oldlp = (RelativeLayout.LayoutParams) view.getLayoutParams();
                oldlp.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                oldlp.setMargins(0, 0, 0, 50);
                view.setLayoutParams(oldlp); //必须再添加上，否则还是原先的位置，移动不了
            }
        }
        // Runs asynchronously; the banner gets its pages only when the response arrives.
        getBanner();
        timeTv = v.findViewById(R.id.time);
        refreshLayout = (VerticalSwipeRefreshLayout) v.findViewById(R.id.swiperefreshlayout);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        //监听OnRefreshListener
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Always reloads the designers, then posts a MessageEvent whose text is the tab
                // index. Only tabs 0 and 1 re-show timeTv, so only they can display the following
                // VipMessageEvent text.
                queryDesignerInfoList();

                if (tab == 0) {
                    timeTv.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(new MessageEvent("0"));
                } else if (tab == 1) {
                    timeTv.setVisibility(View.VISIBLE);

                    EventBus.getDefault().post(new MessageEvent("1"));
                } else if (tab == 2) {
                    EventBus.getDefault().post(new MessageEvent("2"));
                } else if (tab == 3) {
                    EventBus.getDefault().post(new MessageEvent("3"));
                }
            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // A verticalOffset of 0 means the app bar is fully expanded. Any negative offset
                // disables pull-to-refresh, so the refresh gesture only starts from the top of the
                // header.
                if (verticalOffset >= 0) {

                    refreshLayout.setEnabled(true);

                } else {
                    refreshLayout.setEnabled(false);
                }
            }
        });
        // Set now so the pager reacts before user info arrives; both callback branches set a fresh
        // listener again after rebuilding the pages.
        viewPager.setOnPageChangeListener(new MyPagerChangeListener());
        viewPager.setCurrentItem(0);
        tab = 0;
        // tv1 and tv2 also collapse the app bar, tv3 does not, and tv4 picks its page from haveSC.
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tab = 0;
                setTagStatus(tv1, true);
                setTagStatus(tv2, false);
                setTagStatus(tv3, false);
                setTagStatus(tv4, false);
                viewPager.setCurrentItem(0);
                appBarLayout.setExpanded(false);
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tab = 1;
                setTagStatus(tv1, false);
                setTagStatus(tv2, true);
                setTagStatus(tv3, false);
                setTagStatus(tv4, false);
                viewPager.setCurrentItem(1);
                appBarLayout.setExpanded(false);
            }
        });
        tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tab = 2;
                setTagStatus(tv1, false);
                setTagStatus(tv2, false);
                setTagStatus(tv3, true);
                setTagStatus(tv4, false);
                viewPager.setCurrentItem(2);
            }
        });
        tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tab = 3;
                setTagStatus(tv1, false);
                setTagStatus(tv2, false);
                setTagStatus(tv3, false);
                setTagStatus(tv4, true);
                if (haveSC) {
                    viewPager.setCurrentItem(3);
                } else {
                    viewPager.setCurrentItem(2);
                }

            }
        });
        // Both branches build the same first two pages and differ only in haveSC. A third page is
        // added only when customIs equals "1", and the tab titles array is sized to match, giving
        // 2 or 3 pages.
        new UserUtils().getHomeUserInfoByToken(context, new GetUserCallbackListener() {
            @Override
            public void getUser(final UserInfo userinfo) {
                if (userinfo != null) {
                    if (userinfo.getData().getRole() == 0 || userinfo.getData().getRole() == 2
                            || userinfo.getData().getRole() == 3
                            || userinfo.getData().getRole() == 7
                            || userinfo.getData().getRole() == 8) {
                        // Clears the old tab views before setViewPager rebuilds them from
                        // mFragments.
                        tabLayout.removeAllViews();
                        viewPager.setOnPageChangeListener(new MyPagerChangeListener());
                        viewPager.setCurrentItem(0);
                        mFragments.clear();
                        mFragments.add(new ImgAndVideoFragment(context, 1, new ShuaXinListener() {
                            @Override
                            public void shuaxin(boolean b) {
                                shuaXinListener.shuaxin(b);

                            }
                        }));
                        // Reuses the instance made in onCreateView rather than a new one, so
                        // setUserVisibleHint forwards visibility to the page actually shown.
                        mFragments.add(imgAndVideoFragment2);
                        tv3.setVisibility(View.GONE);
                        haveSC = false;
                        // The null check comes first, so a missing customIs counts the same as any
                        // value other than "1".
                        if (userinfo.getData().getCustomIs() != null && userinfo.getData().getCustomIs().equals("1")) {
                            tv4.setVisibility(View.VISIBLE);
                            mFragments.add(new CustomizeFragment(getActivity()));
                            tabLayout.setViewPager(viewPager, new String[]{"图片库", "视频库", "私人定制"}, getActivity(), mFragments);
                        } else {
                            tv4.setVisibility(View.GONE);
                            tabLayout.setViewPager(viewPager, new String[]{"图片库", "视频库"}, getActivity(), mFragments);
                        }

                    } else {
                        // Any role other than 0, 2, 3, 7 or 8 comes here; the only difference from
                        // the branch above is that haveSC is set to true.
                        tv3.setVisibility(View.GONE);
                        haveSC = true;
                        tabLayout.removeAllViews();
                        viewPager.setOnPageChangeListener(new MyPagerChangeListener());
                        viewPager.setCurrentItem(0);
                        mFragments.clear();
                        mFragments.add(new ImgAndVideoFragment(context, 1, new ShuaXinListener() {
                            @Override
                            public void shuaxin(boolean b) {
                                shuaXinListener.shuaxin(b);

                            }
                        }));
                        mFragments.add(imgAndVideoFragment2);
                        if (userinfo.getData().getCustomIs() != null && userinfo.getData().getCustomIs().equals("1")) {

                            tv4.setVisibility(View.VISIBLE);
                            mFragments.add(new CustomizeFragment(getActivity()));
                            tabLayout.setViewPager(viewPager, new String[]{"图片库", "视频库", "私人定制"}, getActivity(), mFragments);
                        } else {
                            tv4.setVisibility(View.GONE);
                            tabLayout.setViewPager(viewPager, new String[]{"图片库", "视频库"}, getActivity(), mFragments);
                        }

                    }

                }
            }


        });
        // Loaded last; the adapters were created with an empty list, so nothing is shown until
        // this returns.
        queryDesignerInfoList();
    }

    /**
     * Acts only when the static refresh flag is set, and clears it first so it runs once. If pages
     * already exist it posts "0" and "1" to reload them; otherwise it rebuilds the pages from a
     * fresh user info request.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (refresh) {
            refresh = false;
            if (mFragments.size() > 0) {
                EventBus.getDefault().post(new MessageEvent("0"));
                EventBus.getDefault().post(new MessageEvent("1"));

            } else {
                new UserUtils().getHomeUserInfoByToken(context, new GetUserCallbackListener() {
                    @Override
                    public void getUser(final UserInfo userinfo) {
                        if (userinfo != null) {
                            if (userinfo.getData().getRole() != 0 && userinfo.getData().getRole() != 2
                                    && userinfo.getData().getRole() != 3
                                    && userinfo.getData().getRole() != 7
                                    && userinfo.getData().getRole() != 8) {
                                tv3.setVisibility(View.GONE);
                                haveSC = true;
                                tabLayout.removeAllViews();
                                // Drops the old page views before a new adapter is attached
                                // through setViewPager.
                                viewPager.removeAllViews();

                                mFragments.clear();

                                mFragments.add(new ImgAndVideoFragment(context, 1, new ShuaXinListener() {
                                    @Override
                                    public void shuaxin(boolean b) {
                                        shuaXinListener.shuaxin(b);

                                    }
                                }));
                                // The assignment inside the add keeps imgAndVideoFragment2
                                // pointing at the live second page, which setUserVisibleHint
                                // relies on.
                                mFragments.add(imgAndVideoFragment2 = new ImgAndVideoFragment(context, 2, new ShuaXinListener() {
                                    @Override
                                    public void shuaxin(boolean b) {
                                        shuaXinListener.shuaxin(b);

                                    }
                                }));
                                if (userinfo.getData().getCustomIs() != null && userinfo.getData().getCustomIs().equals("1")) {
                                    tv4.setVisibility(View.VISIBLE);
                                    mFragments.add(new CustomizeFragment(getActivity()));
                                    // This rebuild passes getChildFragmentManager(), while the
                                    // rebuild in initView passes getActivity().
                                    tabLayout.setViewPager(viewPager, new String[]{"图片库", "视频库", "私人定制"}, getChildFragmentManager(), mFragments);
                                } else {
                                    tv4.setVisibility(View.GONE);
                                    tabLayout.setViewPager(viewPager, new String[]{"图片库", "视频库"}, getChildFragmentManager(), mFragments);
                                }
                                // Each rebuild ends on the first page, so tab labels and the tab
                                // field start from index 0 again.
                                viewPager.setCurrentItem(0);
                            } else {
                                tabLayout.removeAllViews();
                                viewPager.removeAllViews();

                                mFragments.clear();
                                mFragments.add(new ImgAndVideoFragment(context, 1, new ShuaXinListener() {
                                    @Override
                                    public void shuaxin(boolean b) {
                                        shuaXinListener.shuaxin(b);

                                    }
                                }));
                                mFragments.add(imgAndVideoFragment2 = new ImgAndVideoFragment(context, 2, new ShuaXinListener() {
                                    @Override
                                    public void shuaxin(boolean b) {
                                        shuaXinListener.shuaxin(b);

                                    }
                                }));
                                tv3.setVisibility(View.GONE);
                                haveSC = false;
                                if (userinfo.getData().getCustomIs() != null && userinfo.getData().getCustomIs().equals("1")) {
                                    tv4.setVisibility(View.VISIBLE);
                                    mFragments.add(new CustomizeFragment(getActivity()));
                                    tabLayout.setViewPager(viewPager, new String[]{"图片库", "视频库", "私人定制"}, getChildFragmentManager(), mFragments);
                                } else {
                                    tv4.setVisibility(View.GONE);
                                    tabLayout.setViewPager(viewPager, new String[]{"图片库", "视频库"}, getChildFragmentManager(), mFragments);
                                }
                                viewPager.setCurrentItem(0);
                            }
                        }
                    }


                });
            }

        }
    }

    /**
     * Second library page. It is created in onCreateView and replaced by the onStart rebuild, and
     * non-null whenever viewPager is.
     */
    ImgAndVideoFragment imgAndVideoFragment2;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visible: opens a timing interval and forwards visibility to the second page only when it
        // is the current one. Hidden: forwards false and reports the elapsed time. For example,
        // shown at 10000 ms and hidden at 13500 ms reports 3500.
        if (isVisibleToUser) {
            Log.i("setUserVisibleHint", "vip    111111111111111111111");
            time = System.currentTimeMillis();

            vipFragment = true;
            // viewPager is null before onCreateView, since this hint can arrive before the view
            // exists; the null check also guards imgAndVideoFragment2.
            if (viewPager != null && viewPager.getCurrentItem() == 1) {
                imgAndVideoFragment2.setUserVisibleHint(true);
            }
        } else {
            Log.i("setUserVisibleHint", "vip    2222222222222222222222");
            if (viewPager != null) {
                imgAndVideoFragment2.setUserVisibleHint(false);
            }
            vipFragment = false;
            // Resetting to 0 means a second hidden call without a visible one in between reports
            // nothing.
            if (time != 0) {
                Utils.buryingPoint("会员", System.currentTimeMillis() - time);
                time = 0;

            }
        }
    }


    public void setTagStatus(TextView mFollowGroupNameTagTV, boolean isSelected) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * Start of the current visible interval in milliseconds since the epoch; 0 means no interval
     * is open.
     */
    long time = 0;

    /**
     * Copies the selected designer page into the static IndicatorAdapter.tab and refreshes the
     * adapter, so the indicator highlight follows swipes.
     */
    public class MyIndicatorPagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            Log.i("retrofit_log123", "当前页数" + position);
            IndicatorAdapter.tab = position;
            indicatorAdapter.refresh(designerlist);

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Restyles the tab labels for the selected page: the selected one gets 15 sp, black, fake
     * bold, and the rest get 14 sp in the hint colour without bold. It also records the index in
     * tab.
     */
    public class MyPagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            Log.i("retrofit_log123", "当前页数" + position);
            switch (position) {
                case 0:
                    tab = 0;
                    tv1.getPaint().setFakeBoldText(true);
                    tv1.setTextColor(context.getResources().getColor(R.color.black));
                    tv1.setTextSize(15f);
                    tv2.setTextSize(14f);
                    tv2.setTextColor(context.getResources().getColor(R.color.text_hint));
                    tv2.getPaint().setFakeBoldText(false);
                    tv3.setTextSize(14f);
                    tv3.setTextColor(context.getResources().getColor(R.color.text_hint));
                    tv3.getPaint().setFakeBoldText(false);
                    tv4.setTextSize(14f);
                    tv4.setTextColor(context.getResources().getColor(R.color.text_hint));
                    tv4.getPaint().setFakeBoldText(false);

                    setTagStatus(tv1, true);
                    setTagStatus(tv2, false);
                    setTagStatus(tv3, false);
                    setTagStatus(tv4, false);

                    // getChildAt indexes the pager's child views, so over-scroll is changed only
                    // if the child at that index happens to be a RecyclerView.
                    View child = viewPager.getChildAt(position);
                    if (child instanceof RecyclerView) {
                        child.setOverScrollMode(RecyclerView.OVER_SCROLL_ALWAYS);
                    }
                    break;
                case 1:
                    tab = 1;
                    tv1.getPaint().setFakeBoldText(false);
                    tv1.setTextColor(context.getResources().getColor(R.color.text_hint));
                    tv1.setTextSize(14f);
                    tv2.setTextSize(15f);
                    tv2.setTextColor(context.getResources().getColor(R.color.black));
                    tv2.getPaint().setFakeBoldText(true);
                    tv3.getPaint().setFakeBoldText(false);
                    tv3.setTextColor(context.getResources().getColor(R.color.text_hint));
                    tv3.setTextSize(14f);
                    tv4.getPaint().setFakeBoldText(false);
                    tv4.setTextColor(context.getResources().getColor(R.color.text_hint));
                    tv4.setTextSize(14f);
                    setTagStatus(tv1, false);
                    setTagStatus(tv2, true);
                    setTagStatus(tv3, false);
                    setTagStatus(tv4, false);

                    View child1 = viewPager.getChildAt(position);
                    if (child1 instanceof RecyclerView) {
                        child1.setOverScrollMode(RecyclerView.OVER_SCROLL_ALWAYS);
                    }
                    break;
                case 2:
                    tab = 2;

                    // With three pages, index 2 is the custom page. tv3 is set GONE in every user
                    // info branch, so the highlight usually goes to tv4.
                    if (mFragments.size() == 3) {
                        tv1.getPaint().setFakeBoldText(false);
                        tv1.setTextColor(context.getResources().getColor(R.color.text_hint));
                        tv1.setTextSize(14f);
                        tv2.getPaint().setFakeBoldText(false);
                        tv2.setTextColor(context.getResources().getColor(R.color.text_hint));
                        tv2.setTextSize(14f);
                        setTagStatus(tv1, false);
                        setTagStatus(tv2, false);
                        if (tv3.getVisibility() == View.VISIBLE) {
                            tv3.setTextSize(15f);
                            tv3.setTextColor(context.getResources().getColor(R.color.black));
                            tv3.getPaint().setFakeBoldText(true);
                            setTagStatus(tv3, true);
                        } else {
                            tv4.setTextSize(15f);
                            tv4.setTextColor(context.getResources().getColor(R.color.black));
                            tv4.getPaint().setFakeBoldText(true);
                            setTagStatus(tv4, true);
                        }
                        viewPager.setCurrentItem(2);
                    } else {
                        tv1.getPaint().setFakeBoldText(false);
                        tv1.setTextColor(context.getResources().getColor(R.color.text_hint));
                        tv1.setTextSize(14f);
                        tv2.getPaint().setFakeBoldText(false);
                        tv2.setTextColor(context.getResources().getColor(R.color.text_hint));
                        tv2.setTextSize(14f);
                        tv3.setTextSize(15f);
                        tv3.setTextColor(context.getResources().getColor(R.color.black));
                        tv3.getPaint().setFakeBoldText(true);
                        tv4.getPaint().setFakeBoldText(false);
                        tv4.setTextColor(context.getResources().getColor(R.color.text_hint));
                        tv4.setTextSize(14f);
                        setTagStatus(tv1, false);
                        setTagStatus(tv2, false);
                        setTagStatus(tv3, true);
                        setTagStatus(tv4, false);
                    }
                    break;
                case 3:
                    tab = 3;
                    tv1.getPaint().setFakeBoldText(false);
                    tv1.setTextColor(context.getResources().getColor(R.color.text_hint));
                    tv1.setTextSize(14f);
                    tv2.getPaint().setFakeBoldText(false);
                    tv2.setTextColor(context.getResources().getColor(R.color.text_hint));
                    tv2.setTextSize(14f);
                    tv3.getPaint().setFakeBoldText(false);
                    tv3.setTextColor(context.getResources().getColor(R.color.text_hint));
                    tv3.setTextSize(14f);
                    tv4.setTextSize(15f);
                    tv4.setTextColor(context.getResources().getColor(R.color.black));
                    tv4.getPaint().setFakeBoldText(true);
                    setTagStatus(tv1, false);
                    setTagStatus(tv2, false);
                    setTagStatus(tv3, false);
                    setTagStatus(tv4, true);
                default:

                    break;
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters so events no longer reach this fragment's destroyed views, and clears the
        // static reference so it does not keep the old view alive.
        EventBus.getDefault().unregister(this);
        refreshLayout = null;
    }

    /**
     * Requests banners with "1". On success it parses the data with Gson, installs the image
     * pages, two-image dot indicator and click routing, then starts auto-turning. On failure it
     * toasts the error message.
     */
    void getBanner() {
        HttpUtils.getInstance().create(ApiService.class)
                .getBanner("1")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // Concatenating with "" turns the data object into its string form before
                        // Gson parses it; the body is assumed non-null here.
                        BannerBean bean = new Gson().fromJson("" + response.body().getData(), BannerBean.class);
                        localImages = bean.getData();
                        convenientBanner
                                .setPages(new CBViewHolderCreator() {
                                    @Override
                                    public Holder createHolder(View v) {
                                        return new NetImageHolderView(v, getActivity());
                                    }

                                    @Override
                                    public int getLayoutId() {
                                        return R.layout.item_image;
                                    }
                                }, localImages)
                                .setPageIndicator(new int[]{R.mipmap.home_index2, R.mipmap.home_index1})
                                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                                .setPointViewVisible(true)
                                //设置点击监听事件
                                .setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int position) {
                                        if (ActivityUtils.isFastClick()) {
                                            // An empty stored token sends the user to login;
                                            // otherwise the item's type chooses the screen, and
                                            // types outside 2 to 9 do nothing.
                                            if (SPUtils.get(context, "PERSONAL_TOKEN", "").equals("")) {
                                                startActivity(new Intent().setClass(context, LoginActivity.class));
                                            } else {
                                                // Type 2 opens the item's URL as is, while type 7
                                                // opens it with "?token=" and the stored token
                                                // appended, for example "X" with token "abc" becomes
                                                // "X?token=abc".
                                                if (localImages.get(position).getType() == 2) {
                                                    startActivity(new Intent()
                                                            .putExtra("url", localImages.get(position).getUrl())
                                                            .setClass(context, WebHomeActivity.class));
                                                } else if (localImages.get(position).getType() == 3) {
                                                    startActivity(new Intent().setClass(context, XuFeiActivity.class));
                                                } else if (localImages.get(position).getType() == 4) {
                                                    startActivity(new Intent()
                                                            .putExtra("url", "https://app.example/game?token=" + SPUtils.get(context, "PERSONAL_TOKEN", ""))
                                                            .setClass(context, WebHomeCJActivity.class));

                                                } else if (localImages.get(position).getType() == 5) {
                                                    startActivity(new Intent().setClass(context, FeedbackActivity.class));
                                                } else if (localImages.get(position).getType() == 6) {
                                                    // Type 6 does not open a screen directly; it asks
                                                    // the server first and routes on the answer.
                                                    checkIsOrgOrAgentByToken();
                                                } else if (localImages.get(position).getType() == 7) {
                                                    startActivity(new Intent()
                                                            .putExtra("url", localImages.get(position).getUrl() + "?token="
                                                                    + SPUtils.get(context, "PERSONAL_TOKEN", ""))
                                                            .setClass(context, WebHomeActivity.class));
                                                } else if (localImages.get(position).getType() == 8) {
                                                    context.startActivity(new Intent().setClass(context, PersonalTailorActivity.class));
                                                } else if (localImages.get(position).getType() == 9) {
                                                    startActivity(new Intent().setClass(getActivity(), MyGoldCoinTwoActivity.class));
                                                }
                                            }
                                        }
                                    }
                                });
                        convenientBanner.startTurning();
                    }

                    // Reads the "data" field of the response JSON. "0" opens
                    // ResourcesCheckIsActivity, "1" and "2" open ResourcesActivity with WahtIs set
                    // to 1 or 2, and any other value does nothing. A parse error is only printed,
                    // and a failed request is ignored.
                    void checkIsOrgOrAgentByToken() {
                        HttpUtils.getInstance().create(ApiService.class)
                                .checkIsOrgOrAgentByToken(SPUtils.get(context, "PERSONAL_TOKEN", "") + "")
                                .enqueue(new RequestCallBack<BaseRespone>() {
                                    @Override
                                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                                        try {
                                            JSONObject object = new JSONObject(response.body().getData() + "");
                                            String data = object.getString("data") + "";
                                            if (data.equals("0")) {
                                                startActivity(new Intent().setClass(context, ResourcesCheckIsActivity.class));
                                            } else if (data.equals("1")) {
                                                startActivity(new Intent().putExtra("WahtIs", 1).setClass(context, ResourcesActivity.class));
                                            } else if (data.equals("2")) {
                                                startActivity(new Intent().putExtra("WahtIs", 2).setClass(context, ResourcesActivity.class));
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<BaseRespone> call, Throwable t) {

                                    }
                                });
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(context, t.getMessage());
                    }
                });

    }

    /**
     * Designer list split into groups, one group per pager entry; both adapters and the indicator
     * read it.
     */
    List<List<DesignerBean.DataBean>> designerlist = new ArrayList<>();

    /**
     * Fetches the designers for the stored token and splits them with Utils.partition(data, 3). An
     * empty result leaves the previous pages untouched; otherwise both adapters get the new groups
     * and the indicator highlight returns to 0.
     */
    private void queryDesignerInfoList() {
        HttpUtils.getInstance().create(ApiService.class)
                .queryDesignerInfoList(SPUtils.get(context, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        DesignerBean designerBean = new Gson().fromJson("" + response.body().getData(), DesignerBean.class);
                        List<DesignerBean.DataBean> data = designerBean.getData();
                        if (data.size() > 0) {
                            designerlist = Utils.partition(data, 3);
                            adapter.refresh(designerlist);
                            // Resets the highlight to the first item, since the refreshed adapter
                            // shows the list from its start.
                            IndicatorAdapter.tab = 0;
                            indicatorAdapter.refresh(designerlist);


                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {

                    }
                });
    }
}
