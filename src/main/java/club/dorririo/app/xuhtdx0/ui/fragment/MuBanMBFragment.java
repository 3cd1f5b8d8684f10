/*
 * Shows a paged list of templates from the server in one of two grids, filtered by two horizontal
 * category bars. initView builds both grids over one shared list and wires the bars, a filter
 * popup, pull-to-refresh and load-more, then loads both bars and the first page. Every filter
 * change, refresh or EventBus message resets page to 1 and calls queryTemplateList, which sends
 * contentIds, templateIds and page. Its answer replaces or extends the list and picks the visible
 * grid from sh. requestSeq drops answers to superseded page-1 requests, and isOne keeps load-more
 * to one request at a time.
 */
package club.dorririo.app.xuhtdx0.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.ImgMuBanMB1Adapter;
import club.dorririo.app.xuhtdx0.adapter.ImgMuBanMB2Adapter;
import club.dorririo.app.xuhtdx0.adapter.MuBanMBTypeAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.MuBanMBBean;
import club.dorririo.app.xuhtdx0.bean.home.MuBanMessageEvent;
import club.dorririo.app.xuhtdx0.bean.home.MuBanTJSubBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;
import club.dorririo.app.xuhtdx0.ui.view.TopPopMuBanWindow;
import club.dorririo.app.xuhtdx0.ui.view.headerviewadapter.HeaderRecyclerView;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.widget.CenterLayoutManager;
import club.dorririo.app.xuhtdx0.widget.FullyGridLayoutManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class MuBanMBFragment extends Fragment {

    private SwipeRefreshLayout refreshLayout,refreshLayout2;
    /**
     * recyclerView is a 3-column grid and recyclerView2 a 2-column grid, both fed by list; after
     * each successful answer only one of their refresh layouts is visible.
     */
    private HeaderRecyclerView recyclerView,recyclerView2;
    private FullyGridLayoutManager layoutManager,layoutManager2;

    private RecyclerView typeRecyclerView,typeRecyclerView2;
    private CenterLayoutManager typeLayoutManager,typeLayoutManager2;

    ImgMuBanMB1Adapter adapter;
    ImgMuBanMB2Adapter adapter2;
    MuBanMBTypeAdapter typeAdapter,typeAdapter2;

    /**
     * Shared by both grid adapters. A page-1 answer replaces this reference with the received rows
     * and later pages append to it, so each adapter is handed the current list through refresh.
     */
    List<MuBanTJSubBean.DataBean.RowsBean> list = new ArrayList<>();
    /**
     * Filled by the type-2 answer: a local "全部" entry at index 0, then the server entries;
     * choosing index 0 sends an empty contentIds.
     */
    List<MuBanMBBean.DataBean> typeList = new ArrayList<>();
    /**
     * Filled by the type-1 answer, which replaces this reference rather than adding to it.
     */
    List<MuBanMBBean.DataBean> typeList2 = new ArrayList<>();
    /**
     * 1-based page number sent with each template request of 20 rows; load-more raises it and a
     * failed load-more lowers it back.
     */
    int page = 1;
    /**
     * Bumped by every page-1 request; answers to an older sequence are ignored.
     */
    int requestSeq = 0;
    /**
     * Stays false until the first template response arrives, whether it succeeds or fails, and
     * again while a load-more waits for its answer, so scroll events then do not advance page.
     */
    boolean isOne = false;

    /**
     * Context for the grids and adapters; set by the one-argument constructor, or taken from
     * getActivity() in onCreate.
     */
    Context mActivity;

    public MuBanMBFragment(){
    }

    public MuBanMBFragment(Context mActivity){
        this.mActivity = mActivity;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mActivity == null) {
            mActivity = getActivity();
        }
        // Registered so onEventMain receives MuBanMessageEvent; the matching unregister is in
        // onDestroyView.
        EventBus.getDefault().register(this);
        getArguments();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_muban_mb, container,false);
        initView(view);
        return view;
    }

    protected void initView(View view) {

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        refreshLayout2 = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout2);
        recyclerView = (HeaderRecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView2 = (HeaderRecyclerView) view.findViewById(R.id.recyclerView2);
        frameLayout = (FrameLayout) view.findViewById(R.id.fl_menu);

        layoutManager = new FullyGridLayoutManager(mActivity,3,GridLayoutManager.VERTICAL,false);
        layoutManager2 = new FullyGridLayoutManager(mActivity,2,GridLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView2.setLayoutManager(layoutManager2);
        // Both adapters start on the same list object, so the two grids show identical rows and
        // differ only in layout and visibility.
        adapter = new ImgMuBanMB1Adapter(mActivity,list);
        adapter2 = new ImgMuBanMB2Adapter(mActivity,list);
        recyclerView.setAdapter(adapter);
        recyclerView2.setAdapter(adapter2);

        typeRecyclerView = (RecyclerView) view.findViewById(R.id.type_recyclerView);
        typeRecyclerView2 = (RecyclerView) view.findViewById(R.id.type_recyclerView2);
        typeLayoutManager = new CenterLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        typeLayoutManager2 = new CenterLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        typeRecyclerView.setLayoutManager(typeLayoutManager);
        typeRecyclerView2.setLayoutManager(typeLayoutManager2);
        // Choosing a category clears every selection flag, marks the chosen entry and refreshes
        // the bar. Index 0 is the local "全部" entry, so it empties contentIds; any other index
        // sends that entry's dictCode. The list then restarts at page 1.
        typeAdapter = new MuBanMBTypeAdapter(mActivity,typeList, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int sh) {
                for (MuBanMBBean.DataBean item:typeList){
                    item.setSel(false);
                }
                typeList.get(sh).setSel(true);
                typeAdapter.refresh(typeList);

                if (sh == 0){
                    contentIds ="";
                }else {
                    contentIds = ""+typeList.get(sh).getDictCode();
                }
                page = 1;
                queryTemplateList();
            }

            @Override
            public void onItemLongCallBack(int sh) {

            }
        });
        typeRecyclerView.setAdapter(typeAdapter);
        // The second bar has no "全部" case: any choice sends its dictCode as templateIds and stores
        // the index in sh, which decides the grid shown by the next successful answer.
        typeAdapter2 = new MuBanMBTypeAdapter(mActivity,typeList2, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int sh) {
                for (MuBanMBBean.DataBean item:typeList2){
                    item.setSel(false);
                }
                typeList2.get(sh).setSel(true);
                typeAdapter2.refresh(typeList2);
                templateIds = ""+typeList2.get(sh).getDictCode();
                // The qualified name is needed because the parameter sh hides the field of the
                // same name.
                MuBanMBFragment.this.sh =sh;
                page = 1;
                queryTemplateList();
            }

            @Override
            public void onItemLongCallBack(int sh) {

            }
        });
        typeRecyclerView2.setAdapter(typeAdapter2);

        shaixuanTv = (TextView) view.findViewById(R.id.shaixuan_tv);
        shaixuanTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup opens only when ActivityUtils.isFastClick() returns true. It is given
                // contentIds and typeList, and its callback repeats the first bar's handling so
                // the bar and the list stay in step.
                if (ActivityUtils.isFastClick()) {

                    new TopPopMuBanWindow(getActivity(),contentIds,frameLayout,shaixuanTv,typeList).showPopupWindow(v,new MyOnItemCallBackListener() {

                        @Override
                        public void onItemCallBack(int sh) {
                            for (MuBanMBBean.DataBean item:typeList){
                                item.setSel(false);
                            }
                            typeList.get(sh).setSel(true);
                            typeAdapter.refresh(typeList);

                            if (sh == 0){
                                contentIds ="";
                            }else {
                                contentIds = ""+typeList.get(sh).getDictCode();
                            }
                            page = 1;
                            queryTemplateList();

                        }
                        @Override
                        public void onItemLongCallBack(int sh) {

                        }
                    });
                }
            }
        });

        //下拉刷新控件初始化
        //设置下拉刷新进度的背景颜色，默认就是白色的
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        //设置下拉刷新的监听
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //设置刷新要进行的操作
                page = 1;
                queryTemplateList();
            }
        });
        //下拉刷新控件初始化
        //设置下拉刷新进度的背景颜色，默认就是白色的
        refreshLayout2.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout2.setProgressBackgroundColorSchemeResource(android.R.color.white);
        //设置下拉刷新的监听
        refreshLayout2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //设置刷新要进行的操作
                page = 1;
                queryTemplateList();
            }
        });

        // Load-more is ignored until the previous page has answered. After that, each call asks
        // for the next page of 20.
        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (isOne == true) {
                    isOne = false;
                    // page is raised before the request so queryTemplateList reads the new value;
                    // onFailure lowers it again, so the next load-more asks for the same page.
                    page++;
                    queryTemplateList();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        recyclerView2.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (isOne == true) {
                    isOne = false;
                    page++;
                    queryTemplateList();
                }
            }
        });

        // Type 1 fills the second bar (typeList2) and type 2 fills the first (typeList). All three
        // requests run side by side; the first template page uses the initial contentIds "" and
        // templateIds "658".
        queryTypeDataList(1);
        queryTypeDataList(2);
        queryTemplateList();
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Loads one category bar. The response data is turned into text with ""+ and parsed again by
     * Gson into MuBanMBBean. Failures are ignored, leaving the bar as it was.
     */
    void queryTypeDataList(final int type){
        HttpUtils.getInstance().create(ApiService.class).queryTypeDataList(2,type,""+SPUtils.get(getActivity(),"PERSONAL_TOKEN","")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                Gson gson = new Gson();
                MuBanMBBean bean = gson.fromJson(""+response.body().getData(),MuBanMBBean.class);
                if (type == 2) {
                    MuBanMBBean.DataBean item = new MuBanMBBean.DataBean();
                    item.setDictLabel("全部");
                    item.setDictValue("");
                    // The "全部" entry is preselected only while no content filter is set.
                    if (contentIds.equals("")) {
                        item.setSel(true);
                    }
                    typeList.add(item);
                    typeList.addAll(bean.getData());

                    // If contentIds was set earlier, for example by a MuBanMessageEvent that
                    // arrived before this answer, the matching entry is marked instead. With
                    // contentIds "12", only an entry whose dictCode prints as "12" stays selected.
                    if (!contentIds.equals("")) {
                        for (MuBanMBBean.DataBean item2 : typeList) {
                            if (contentIds.equals(""+item2.getDictCode())) {
                                item2.setSel(true);
                            } else {
                                item2.setSel(false);
                            }
                        }
                    }
                    typeAdapter.refresh(typeList);
                }else {
                    // The reference is replaced, so the second bar's click handler, which reads
                    // the field, works on the new list; its first entry is marked when there is
                    // one.
                    typeList2 = bean.getData();
                    if (typeList2 !=null && typeList2.size()>0){
                        typeList2.get(0).setSel(true);
                    }
                    typeAdapter2.refresh(typeList2);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {

            }
        });
    }
    /**
     * Requests page `page` of 20 templates with the current filters. requestPage and reqSeq are
     * captured before the call, so the answer is handled for the page and sequence it was sent
     * with even if page changed meanwhile.
     */
    void queryTemplateList(){
        final int requestPage = page;
        // Example: a refresh sends page 1 and raises requestSeq from 3 to 4; a load-more then
        // sends page 2, also tagged 4. If a category is picked before page 2 answers, page 1 goes
        // out tagged 5 and the page-2 answer, still tagged 4, is dropped.
        final int reqSeq = requestPage == 1 ? ++requestSeq : requestSeq;
        HttpUtils.getInstance().create(ApiService.class).queryTemplateList(2,contentIds,page,20,"",templateIds,""+SPUtils.get(getActivity(),"PERSONAL_TOKEN","")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                if (reqSeq != requestSeq) {
                    return;
                }
                Gson gson = new Gson();
                MuBanTJSubBean bean = gson.fromJson(""+response.body().getData(),MuBanTJSubBean.class);
                if (requestPage==1){
                    list = bean.getData().getRows();
                }else {
                    list.addAll(bean.getData().getRows());
                }
                adapter.refresh(list);
                adapter2.refresh(list);

                // sh 0 shows the 3-column grid and hides the 2-column one; any other second-bar
                // index does the opposite. A new choice takes effect only here, when an answer
                // arrives.
                if (sh ==0){
                    refreshLayout.setVisibility(View.VISIBLE);
                    refreshLayout2.setVisibility(View.GONE);
                    Log.i("show123","竖版展示");
                }else {
                    refreshLayout.setVisibility(View.GONE);
                    refreshLayout2.setVisibility(View.VISIBLE);
                    Log.i("show123","横版展示");
                }

                // Both spinners are checked because either layout may have started the refresh.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                if (refreshLayout2.isRefreshing()) {
                    refreshLayout2.setRefreshing(false);
                }
                // An answer has arrived, so load-more is enabled again.
                isOne = true;
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                if (reqSeq != requestSeq) {
                    return;
                }
                // A failed load-more is undone only while page still holds the requested page.
                // Example: page 3 fails with page still 3, so page drops to 2 and the next
                // load-more asks for 3 again.
                if (requestPage > 1 && page == requestPage) {
                    page--;
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                if (refreshLayout2.isRefreshing()) {
                    refreshLayout2.setRefreshing(false);
                }
                isOne = true;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

    }
    TextView shaixuanTv;

    /**
     * Runs on the main thread for each posted MuBanMessageEvent. It scrolls the first grid to the
     * top, takes the message as the new content filter, marks the matching first-bar entry and
     * reloads from page 1. If typeList is still empty, queryTypeDataList marks the match when its
     * answer arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(MuBanMessageEvent event) {
        if (recyclerView != null){
            recyclerView.scrollToPosition(0);//跳顶部
        }

        contentIds = event.getMessage();
        for (MuBanMBBean.DataBean item : typeList) {
            if (contentIds.equals(""+item.getDictCode())) {
                item.setSel(true);
            } else {
                item.setSel(false);
            }
        }
        typeAdapter.refresh(typeList);

        page = 1;
        queryTemplateList();
    }
    /**
     * Content filter sent to the server; empty matches the "全部" entry, otherwise it holds a
     * dictCode from typeList or from an event.
     */
    public String contentIds="";
    /**
     * Sent as the template filter until the second bar replaces it with a chosen dictCode.
     */
    public String templateIds="658";
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    FrameLayout frameLayout;
    /**
     * Index chosen in the second bar; 0, also the start value, selects the 3-column grid.
     */
    int sh=0;

}
