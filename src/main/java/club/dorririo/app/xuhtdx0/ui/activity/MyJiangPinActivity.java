/*
 * Lists the user's prizes in a RecyclerView with pull-to-refresh and load-more paging, 20 items
 * per request. The shared page field drives this. Refresh resets it to 1 and scrolling to the end
 * increments it. myWinning sends it. On success, page 1 replaces the list and later pages append
 * to it; on failure the page number is rolled back. noDataLL and goTv come from the ButterKnife
 * binding.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.JiangPinAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.JiangPinBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MyJiangPinActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private JiangPinAdapter mAdapter;
    /**
     * Given to the adapter at construction; on page 1 the reference is replaced and handed over
     * again through refresh.
     */
    private List<JiangPinBean.DataBean> mList = new ArrayList<>();
    private LinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout refreshLayout;
    LinearLayout noDataLL;
    TextView goTv;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_phone_list);
        initTitlebar("我的奖品", R.mipmap.nav_btn_back, 0, "");
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // First load uses the initial page value of 1.
        myWinning();
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);

        // Routed to onClick, which finishes the activity.
        findViewById(R.id.img_left).setOnClickListener(this);

        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new JiangPinAdapter(this, mList, mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the response replace the list instead of appending.
                page = 1;
                myWinning();
            }
        });
        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request; onFailure decrements it, so the next load-more
                // asks for the same page again. Example: page 3 fails, page returns to 2, and the
                // next attempt requests 3.
                page = page + 1;
                myWinning();
            }
        });
    }

    /**
     * One-based number of the last page requested; shared by the refresh, load-more and response
     * handlers.
     */
    int page = 1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            // Reached through the click listener set in MyJiangPinActivity_ViewBinding; opens
            // WebHomeCJActivity with the token in its URL, gated by ActivityUtils.isFastClick().
            case R.id.go_tv:
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent().putExtra("url", "https://app.example/game?token=" + SPUtils.get(this, "PERSONAL_TOKEN", "")).setClass(this, WebHomeCJActivity.class));
                }
                break;
        }
    }

    private void myWinning() {
        HttpUtils.getInstance().create(ApiService.class).myWinning(page, 20, "" + SPUtils.get(this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> respone) {
                JiangPinBean data = new Gson().fromJson(respone.body().getData() + "", JiangPinBean.class);

                // Example: page 1 returns 20 items and the list holds 20; page 2 returns 20 more
                // and the list holds 40.
                if (page == 1) {
                    mList = data.getData();
                } else {
                    mList.addAll(data.getData());
                }
                // The empty view shows only when the combined list is empty, for example when page
                // 1 returns no items.
                if (mList.size() > 0) {
                    noDataLL.setVisibility(View.GONE);
                } else {
                    noDataLL.setVisibility(View.VISIBLE);
                }
                mAdapter.refresh(mList);

                // Load-more requests do not start the spinner, so it is stopped only when a
                // pull-to-refresh is showing.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(MyJiangPinActivity.this, t.getMessage());
                // Rolls back a failed load-more but never takes page below 1.
                if (page > 1) {
                    page = page - 1;
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }
}
