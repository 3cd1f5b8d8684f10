/*
 * Lists feedback entries fetched from the server in a RecyclerView with pull-to-refresh. initView
 * sets up the list, the adapter and the refresh and scroll listeners. initData then calls
 * mySuggestion, which sends the stored PERSONAL_TOKEN to ApiService.mySuggestion, parses the
 * response data into FeedBackBean and hands its entries to the adapter. Tapping an entry opens
 * FeedBackDetailActivity with that entry's id. The refresh spinner is stopped either by the
 * request callbacks or by stopRefreshingLater after a delay.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.FeedbackListAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.FeedBackBean;
import club.dorririo.app.xuhtdx0.bean.home.InvitationBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyInvitationItemCallbackListener;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MyFeedbackListActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private FeedbackListAdapter mAdapter;
    /**
     * Each successful response replaces this list instead of appending to it; the item-click
     * callback reads this field at click time, so it indexes the list the adapter was last given.
     */
    private List<FeedBackBean.DataBean> mList = new ArrayList<>();

    private SwipeRefreshLayout refreshLayout;

    private String callPhone = "";
    private static final int PERMISSION_REQUEST_CODE = 1101;

    private String userId;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_phone_list);
        initTitlebar("我的意见", R.mipmap.nav_btn_back, 0, "");
        ButterKnife.bind(this);

        // getStringExtra yields null when the launching Intent carries no userId extra.
        userId = getIntent().getStringExtra("userId");
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.swiperefreshlayout);
        findViewById(R.id.img_left).setOnClickListener(this);

        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new FeedbackListAdapter(this, mLayoutManager, mList, new MyInvitationItemCallbackListener() {
            @Override
            public void onItemCallBack(int pos) {
                // The id is sent as a String extra built with "" +, so FeedBackDetailActivity has
                // to read it as a string.
                MyFeedbackListActivity.this.startActivity(new Intent()
                        .putExtra("id", "" + mList.get(pos).getId())
                        .setClass(MyFeedbackListActivity.this, FeedBackDetailActivity.class));
            }

            @Override
            public void onItemLongCallBack(int pos) {

            }

            @Override
            public void onItemSubCallBack(InvitationBean.DataBean.RowsBean rowsBean) {

            }
        });
        mRecyclerView.setAdapter(mAdapter);

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light); // 设置进度条颜色变化
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);  // 设置进度条背景色
        // 设置下拉刷新的监听
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh and load-more only move page and then call stopRefreshingLater.
                // Only mySuggestion fetches from the server, and it runs once from initData.
                page = 1;
                stopRefreshingLater();
            }
        });
        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                stopRefreshingLater();
            }
        });
    }

    /**
     * One-based page counter: pull-to-refresh resets it to 1 and each load-more callback adds one.
     */
    int page = 1;

    @Override
    protected void initData() {
        mySuggestion();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
        }
    }

    private void mySuggestion() {
        // SPUtils.get falls back to the default given here when no token is stored, and the "" +
        // prefix turns its returned object into the String that the request takes.
        HttpUtils.getInstance()
                .create(ApiService.class).mySuggestion("" + SPUtils.get(this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {

            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The response's data is first turned into text with "" + and then parsed by Gson
                // into FeedBackBean, whose own getData list becomes mList.
                FeedBackBean bean = new Gson().fromJson("" + response.body().getData(), FeedBackBean.class);
                mList = bean.getData();
                mAdapter.refresh(mList);
                // Nothing in this class turns the spinner on for the first load from initData, so
                // this check only matters when a pull-to-refresh is showing.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // Shows the exception message as a toast and clears the spinner as onSuccess does,
                // leaving the current list unchanged.
                ToastUtil.ToastMsgShort(MyFeedbackListActivity.this, t.getMessage());
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Created while the activity is constructed on the main thread, so its runnables run on the
     * main looper and may touch refreshLayout.
     */
    Handler handler = new Handler();

    // only stops the refresh indicator after a short delay
    private void stopRefreshingLater() {
        // Runs 1000 ms after the call; the isRefreshing check leaves alone a spinner that a
        // request callback has already cleared.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        }, 1000);
    }
}
