/*
 * Shows a searchable, paged list of circles with pull-to-refresh and scroll-to-load-more. initView
 * wires refresh to page 1 and load-more to the next page, gated by isOne, then sends the first
 * request. Each answer replaces list for page 1 or appends to it for later pages, refreshes the
 * adapter and toggles the empty view. A failure rolls back a later page that is still current. A
 * SearchLMQEvent from EventBus resets the key and page.
 */
package club.dorririo.app.xuhtdx0.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.CircleAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.LMQListBean;
import club.dorririo.app.xuhtdx0.bean.home.SearchLMQEvent;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;
import club.dorririo.app.xuhtdx0.utils.SPUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class CircleFragment extends Fragment {
    CircleAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * A page-1 answer replaces this with the parsed rows, and later pages are appended, which is
     * why refresh(list) is handed the current reference.
     */
    List<LMQListBean.DataBean.RowsBean> list = new ArrayList<>();
    /**
     * 1-based page sent with a size of 20. Refresh and search reset it, load-more raises it, and a
     * failed later page lowers it.
     */
    private int page = 1;
    /**
     * 标记首次加载是否已结束，
     * 结束后才允许加载更多
     * */
    boolean isOne = false;
    private RecyclerView recyclerView;
    LinearLayout noDataLL;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Sent with each request; every SearchLMQEvent replaces it.
     */
    String searchKey="";

    /**
     * The token lookup reads through this context, so it must be set before the first request. The
     * constructor sets it, or else onCreate takes it from the activity.
     */
    Context context;
    public CircleFragment() {
    }

    public CircleFragment(Context context,String key) {
        this.context = context;
        this.searchKey = key;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (context == null) {
            context = getActivity();
        }
        //注册事件
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_sub, container,false);
        initView(view);
        return view;
    }

    protected void initView(View view) {
        noDataLL = view.findViewById(R.id.no_data_ll);
        refreshLayout = view.findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new CircleAdapter(getActivity(), list, layoutManager, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int myPosition) {

            }

            @Override
            public void onItemLongCallBack(int myPosition) {

            }
        });

        recyclerView.setAdapter(adapter);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
               page=1;
                queryInterestCoalitionCircleList();
            }
        });
        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // isOne is set after each response, whether it succeeds or fails. Before that,
                // scrolling neither advances page nor fetches.
                if (isOne) {
                    // Cleared before page is raised, so extra scroll events while a page is
                    // pending neither skip nor repeat one.
                    isOne = false;
                    ++page;
                    queryInterestCoalitionCircleList();
                }
            }
        });

        // First load; load-more stays off until this answers and sets isOne.
        queryInterestCoalitionCircleList();
    }

    /**
     * 获取感兴趣的联盟圈列表
     */
    void queryInterestCoalitionCircleList(){
        // Snapshot for the callbacks, because a refresh or search can change page before the
        // answer arrives.
        final int requestPage = page;
        HttpUtils.getInstance().create(ApiService.class).queryInterestCoalitionCircleList(page, 20,searchKey,"" + SPUtils.get(context, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // Gson parses the data part of the body, made into a string, into
                        // LMQListBean.
                        LMQListBean bean = new Gson().fromJson("" + response.body().getData(), LMQListBean.class);
                        if (requestPage == 1) {
                            list = bean.getData().getRows();
                        } else {
                            list.addAll(bean.getData().getRows());
                        }
                        adapter.refresh(list);
                        if (list.size() == 0) {
                            noDataLL.setVisibility(View.VISIBLE);
                        } else {
                            noDataLL.setVisibility(View.GONE);
                        }
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }

                        isOne = true;

                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // Only a later page that is still current is rolled back. If page 3 fails,
                        // page returns to 2 and the next scroll asks for 3 again; page 1 never
                        // drops to 0.
                        if (requestPage > 1 && page == requestPage) {
                            page--;
                        }
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        // Set on failure as well; otherwise load-more would stay blocked for good.
                        isOne = true;
                    }
                });
    }


    /**
     * 接收自定义事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(SearchLMQEvent event) {
        // Resetting page first makes the answer replace the list with results for the new key.
        page=1;
        searchKey = event.getKey();
       queryInterestCoalitionCircleList();
    }
    //取消注册事件
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
