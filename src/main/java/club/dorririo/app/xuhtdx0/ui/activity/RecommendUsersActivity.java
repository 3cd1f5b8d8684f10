/*
 * Shows a paged list of recommended users with pull-to-refresh and scroll-triggered loading of
 * further pages. Every load goes through queryAttentionRecommendUsersList, which sends the current
 * page and, on success, parses the response data with Gson. It then either replaces the list (page
 * 1) or appends to it, hands the list to the adapter, toggles the empty-state view and stops the
 * refresh spinner. The page counter and the isOne flag are shared by the refresh listener, the
 * load-more listener and the request callbacks. isOne lets only one load-more request start per
 * completed response.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.RecommendUsersAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.RecommendUsersBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class RecommendUsersActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private Handler handler;
    RecommendUsersAdapter adapter;
    List<RecommendUsersBean.DataBean.RowsBean> list = new ArrayList<>();
    LinearLayout noDataLL;
    /**
     * 1-based page sent with the next request: reset to 1 on refresh, raised on load-more, and
     * lowered again when that load-more request fails.
     */
    private int page = 1;
    /**
     * Starts false, so scrolling cannot ask for page 2 before the first response arrives; it is
     * set true after every response, success or failure, and cleared when load-more fires.
     */
    boolean isOne = false;

    @Override
    protected void loadContentView() {
        mContext = this;
        // The layout must contain no_data_ll, swiperefreshlayout and recyclerView, which initView
        // looks up by id.
        setContentView(R.layout.activity_my_course);
        initTitlebar("推荐用户", R.mipmap.nav_btn_back, 0, "");
        setTopBgColor(R.color.line);
    }

    @Override
    protected void initView() {
        handler = new Handler();
        noDataLL = findViewById(R.id.no_data_ll);

        refreshLayout = findViewById(R.id.swiperefreshlayout);
        recyclerView = findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Both item callbacks are empty, so tapping or long-pressing a row does nothing from this
        // activity.
        adapter = new RecommendUsersAdapter(this, list, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int position) {
            }

            @Override
            public void onItemLongCallBack(int position) {

            }
        });

        recyclerView.setAdapter(adapter);
        //设置下拉进度的背景颜色，默认白色
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,android.R.color.holo_red_light,android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh leaves isOne alone; the page-1 response then replaces the list instead
                // of appending to it.
                page = 1;

                queryAttentionRecommendUsersList();
            }
        });
        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: after the page-1 response isOne is true, a scroll to the bottom sets it
                // false and asks for page 2, and further scrolls are ignored until that request's
                // callback sets isOne true again.
                if(isOne){
                    isOne = false;
                    page++;
                    queryAttentionRecommendUsersList();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // First load runs with page 1 while isOne is still false.
        queryAttentionRecommendUsersList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                this.finish();
                break;
            case R.id.tv_right:
                // The collection screen opens only when ActivityUtils.isFastClick() returns true.
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent().setClass(this, CourseCollectionActivity.class));

                }
                break;
        }
    }

    void queryAttentionRecommendUsersList(){
        // Captures the page at send time, so the callbacks choose replace or append, and decide on
        // rollback, by the page this request asked for, even if page changed while it was in
        // flight.
        final int requestPage = page;
        // Requests 20 rows per page; the token is read from SPUtils under PERSONAL_TOKEN with ""
        // as default and turned into a String by concatenation.
        HttpUtils.getInstance().create(ApiService.class).queryAttentionRecommendUsersList(page,20,""+SPUtils.get(this,"PERSONAL_TOKEN","")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The body's data is turned into text by string concatenation and parsed again as
                // a RecommendUsersBean.
                RecommendUsersBean usersBean = new Gson().fromJson(""+response.body().getData(),RecommendUsersBean.class);
                if(requestPage==1){
                    // Page 1 makes list refer to the parsed rows, so later pages are appended to
                    // that object.
                    list = usersBean.getData().getRows();
                }else{
                    list.addAll(usersBean.getData().getRows());
                }
                adapter.refresh(list);
                // The empty-state view depends on the whole combined list, so an empty later page
                // keeps the earlier rows on screen.
                if(list.size()>0){
                    noDataLL.setVisibility(View.GONE);
                }else{
                    noDataLL.setVisibility(View.VISIBLE);
                }
                if(refreshLayout.isRefreshing()){
                    refreshLayout.setRefreshing(false);
                }
                // Load-more is re-enabled only after the response has been applied to the list.
                isOne = true;
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                isOne = true;
                // Example: a load-more for page 2 fails while page is still 2, so page drops to 1
                // and the next scroll asks for page 2 again. If a refresh has meanwhile reset page
                // to 1, page no longer equals requestPage and is left as it is. A page-1 failure
                // is never rolled back, so page stays at least 1.
                if (requestPage > 1 && page == requestPage) {
                    page--;
                }
                if(refreshLayout.isRefreshing()){
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

}
