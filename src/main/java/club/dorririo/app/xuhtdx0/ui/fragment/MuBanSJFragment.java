/*
 * Shows rows from the server in a 2-column staggered grid, paged 10 at a time and filtered by a
 * horizontal tag bar. initView wires the tag bar, pull-to-refresh and load-more, then sends the
 * first request. queryPageFindList sends contentIds and page; a page-1 answer replaces the list
 * and, while the bar is empty, also builds it, while later pages append. requestSeq drops answers
 * to superseded page-1 requests, and isOne keeps load-more to one request at a time.
 */
package club.dorririo.app.xuhtdx0.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.ImgMuBanSJAdapter;
import club.dorririo.app.xuhtdx0.adapter.MuBanSJTypeAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.MuBanSJBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;
import club.dorririo.app.xuhtdx0.ui.view.headerviewadapter.HeaderRecyclerView;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.widget.CenterLayoutManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MuBanSJFragment extends Fragment {

    private SwipeRefreshLayout refreshLayout;
    private HeaderRecyclerView recyclerView;
    private StaggeredGridLayoutManager layoutManager;

    private RecyclerView typeRecyclerView;
    private CenterLayoutManager typeLayoutManager;

    ImgMuBanSJAdapter adapter;
    MuBanSJTypeAdapter typeAdapter;

    /**
     * Rows shown by the grid; a page-1 answer replaces this reference and later pages append to
     * it.
     */
    List<MuBanSJBean.DataBean.ListBean.RowsBean> list = new ArrayList<>();
    /**
     * Tag bar entries: a local "全部" entry with an empty dictCode at index 0, then the tags from
     * the first page-1 answer that carried them.
     */
    List<MuBanSJBean.DataBean.DataListBean> tags = new ArrayList<>();

    /**
     * 1-based page number; each request asks for 10 rows.
     */
    int page = 1;
    /**
     * Bumped by every page-1 request; answers to an older sequence are ignored.
     */
    int requestSeq = 0;
    /**
     * Stays false until the first response, success or failure, and again while a load-more waits
     * for its answer, so scroll events then do not advance page.
     */
    boolean isOne = false;

    Context mActivity;

    public MuBanSJFragment(){
    }

    public MuBanSJFragment(Context mActivity){
        this.mActivity = mActivity;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here only when the no-argument constructor was used.
        if (mActivity == null) {
            mActivity = getActivity();
        }
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_muban_tj, container,false);
        initView(view);
        return view;
    }
    protected void initView(View view) {

        typeRecyclerView = (RecyclerView) view.findViewById(R.id.type_recyclerView);
        typeLayoutManager = new CenterLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        typeRecyclerView.setLayoutManager(typeLayoutManager);
        ((DefaultItemAnimator) typeRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Choosing a tag marks only that entry, uses its dictCode as contentIds and reloads from
        // page 1; the "全部" entry has an empty dictCode, so choosing it empties contentIds.
        typeAdapter = new MuBanSJTypeAdapter(getActivity(),tags, typeLayoutManager, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int sh) {
                for (MuBanSJBean.DataBean.DataListBean item:tags){
                    item.setSel(false);
                }
                tags.get(sh).setSel(true);
                contentIds = ""+tags.get(sh).getDictCode();
                typeAdapter.refresh(tags);
                page = 1;
                queryPageFindList();
            }

            @Override
            public void onItemLongCallBack(int sh) {

            }
        });
        typeRecyclerView.setAdapter(typeAdapter);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        recyclerView = (HeaderRecyclerView) view.findViewById(R.id.recyclerView);

        layoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ImgMuBanSJAdapter(mActivity,list);
        recyclerView.setAdapter(adapter);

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
                page =1;
                queryPageFindList();
            }
        });
        // Each load-more asks for the next page of 10, but only after the previous answer has
        // arrived.
        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (isOne == true) {
                    isOne = false;
                    page++;
                    queryPageFindList();
                }
            }
        });

        // The tag bar stays empty until this first answer builds it.
        queryPageFindList();
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Requests page `page` of 10 rows with contentIds as the filter; requestPage and reqSeq are
     * captured so the answer is handled for the page and sequence it was sent with.
     */
    void queryPageFindList(){
        final int requestPage = page;
        // Example: the first call sends page 1 tagged 1; a load-more sends page 2, also tagged 1.
        // Picking a tag before that answers sends page 1 tagged 2, and the page-2 answer is
        // dropped.
        final int reqSeq = requestPage == 1 ? ++requestSeq : requestSeq;
        HttpUtils.getInstance().create(ApiService.class).queryMyDesignList(2,contentIds,page,10,"1",""+SPUtils.get(getActivity(),"PERSONAL_TOKEN","")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                if (reqSeq != requestSeq) {
                    return;
                }
                Gson gson = new Gson();
                MuBanSJBean bean = gson.fromJson(""+response.body().getData(),MuBanSJBean.class);
                // When the data or its tag list is missing, the list is left as it was, yet the
                // grid is still refreshed and load-more re-enabled.
                if (bean.getData() != null && bean.getData().getDataList() != null){
                    if (requestPage==1){
                        // The bar is built only once; later page-1 answers keep the existing
                        // entries and their selection.
                        if (tags.size() ==0) {
                            MuBanSJBean.DataBean.DataListBean item = new MuBanSJBean.DataBean.DataListBean();
                            item.setDictLabel("全部" );
                            item.setDictCode("");
                            item.setSel(true);
                            tags.add(item);
                            tags.addAll(bean.getData().getDataList());
                            typeAdapter.refresh(tags);
                        }
                        list = bean.getData().getList().getRows();
                    }else {
                        list.addAll(bean.getData().getList().getRows());
                    }
                }
                adapter.refresh(list);
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                isOne = true;
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                if (reqSeq != requestSeq) {
                    return;
                }
                // A failed load-more is undone while page still holds the requested page: if page
                // 2 fails, page returns to 1 and the next load-more asks for 2 again.
                if (requestPage > 1 && page == requestPage) {
                    page--;
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                isOne = true;
            }
        });
     }


    @Override
    public void onPause() {
        super.onPause();

    }
    /**
     * Tag filter sent to the server; empty matches the "全部" entry, which is also the start value.
     */
    String contentIds="";

}
