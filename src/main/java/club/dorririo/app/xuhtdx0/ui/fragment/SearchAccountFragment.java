/*
 * Shows paged search results fetched from queryYmzsUserList for the key held in
 * SearchSubFragment.key, 20 rows at a time, with the stored personal token. onCreate registers
 * with EventBus, and each SearchEvent stores a new key and reloads page 1. Pull-to-refresh reloads
 * page 1 and scroll load-more asks for the next page; every path goes through getYmzsIncomeRecord.
 * isOne holds load-more back until the latest request is answered, and requestSeq lets only that
 * request's reply change the list or page. An empty result shows noDataLL.
 */
package club.dorririo.app.xuhtdx0.ui.fragment;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.SearchAccountListAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.SearchAccountBean;
import club.dorririo.app.xuhtdx0.bean.home.SearchEvent;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class SearchAccountFragment extends Fragment {
    private static final int PERMISSION_REQUEST_CODE = 1101;
    Context mContext;
    LinearLayout noDataLL;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private SearchAccountListAdapter mAdapter;
    /**
     * The adapter starts with this list; a page-1 reply replaces the reference, and later pages
     * are appended.
     */
    private List<SearchAccountBean.DataBean.RowsBean> mList = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;//刷新控件
    /**
     * 1-based number of the last page asked for; the refresh, load-more and search paths all
     * change it before a request is sent.
     */
    int page = 1;

    boolean isOne = false;//最近一次请求完成后才允许加载更多
    int requestSeq = 0;//只处理最近一次请求的回复

    public SearchAccountFragment() {
    }

    /**
     * The no-argument constructor leaves mContext null, and onCreate then fills it from the
     * activity.
     */
    public SearchAccountFragment(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mContext == null) {
            mContext = getActivity();
        }
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // From here on, SearchEvent posts reach onEventMain for this instance.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_account_list, container, false);
        initView(view);
        return view;
    }

    protected void initView(View view) {
        noDataLL = view.findViewById(R.id.no_data_ll);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.swiperefreshlayout);
        mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new SearchAccountListAdapter(mContext, mLayoutManager, mList);
        mRecyclerView.setAdapter(mAdapter);
        //设置刷新控件颜色
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the reply replace the list with the current key's
                // first page.
                page = 1;
                getYmzsIncomeRecord();
            }
        });
        // Load-more is ignored until the latest request has been answered, so page cannot run
        // ahead of the data.
        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Only one load-more can be pending, because the flag is cleared before page is
                // bumped and reset only by the latest reply.
                if (isOne) {
                    isOne = false;
                    page++;
                    getYmzsIncomeRecord();
                }
            }
        });

        getYmzsIncomeRecord();
    }

    /**
     * Events are delivered on the main thread, where the list, views and page are also changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(SearchEvent event) {
        page = 1;
        // The key must be stored before the request, because getYmzsIncomeRecord reads
        // SearchSubFragment.key when it builds the call.
        SearchSubFragment.key = event.getKey();
        getYmzsIncomeRecord();
    }


    private void getYmzsIncomeRecord() {
        // The page is captured at send time, so the callback decides between replace and append by
        // the page this request asked for.
        final int requestPage = page;
        // A newer request (refresh, new key) makes the replies of older ones stale; they are
        // dropped.
        final int seq = ++requestSeq;
        isOne = false;
        HttpUtils.getInstance().create(ApiService.class)
                .queryYmzsUserList(SearchSubFragment.key, page, 20, "" + SPUtils.get(mContext, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        if (seq != requestSeq) {
                            return;
                        }
                        String backResponse = "" + response.body().getData();
                        SearchAccountBean bean = new Gson().fromJson(backResponse, SearchAccountBean.class);
                        // A page-1 reply, from a refresh, a new key or the first load, drops the
                        // old rows.
                        if (requestPage == 1) {
                            mList = bean.getData().getRows();
                        } else {
                            mList.addAll(bean.getData().getRows());
                        }
                        mAdapter.refresh(mList);
                        // An empty page-1 result shows noDataLL.
                        if (mList.size() > 0) {
                            noDataLL.setVisibility(View.GONE);
                        } else {
                            noDataLL.setVisibility(View.VISIBLE);
                        }

                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        // Load-more reopens only after the new rows are in the adapter.
                        isOne = true;
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        if (seq != requestSeq) {
                            return;
                        }
                        isOne = true;
                        // Example: if page 4 fails, page drops back to 3, so the next load-more
                        // asks for 4 again. A failed page 1 is left at 1.
                        if (requestPage > 1 && page == requestPage) {
                            page--;
                        }
                        ToastUtil.ToastMsgShort(mContext, t.getMessage());
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, SearchEvent posts no longer reach onEventMain for this instance.
        EventBus.getDefault().unregister(this);
    }
}
