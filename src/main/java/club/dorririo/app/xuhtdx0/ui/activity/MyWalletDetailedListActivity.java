/*
 * Shows a paged list of balance detail records in a RecyclerView with pull-to-refresh and
 * load-more. getYmzsIncomeRecord fetches one page of twenty rows at a time. It either replaces or
 * extends mList and then hands the list to the adapter. The fields page and isOne coordinate the
 * two triggers: refresh resets page to 1, while load-more advances it only when no earlier load is
 * pending. An empty result makes the no-data layout visible.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.WalletDetailListAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.WalletBean;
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

public class MyWalletDetailedListActivity extends BaseActivity  {

    /**
     * Assigned by ButterKnife.bind in loadContentView and toggled after each successful load.
     */
    @BindView(R.id.no_data_ll)
    LinearLayout noDataLL;

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private WalletDetailListAdapter mAdapter;
    private List<WalletBean.DataBean.RowsBean> mList = new ArrayList<>();
    private static final int PERMISSION_REQUEST_CODE = 1101;
    private SwipeRefreshLayout refreshLayout;
    /**
     * The page the next request will ask for, starting at 1.
     */
    int page = 1;
    /**
     * Load-more gate. It is false until the first response arrives and is reset to false when
     * load-more fires. It turns true again after any success or failure, so load-more never
     * requests a new page while its previous one is pending.
     */
    boolean isOne = false;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_phone_list);
        initTitlebar("余额明细", R.mipmap.nav_btn_back, 0, "");
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        findViewById(R.id.img_left).setOnClickListener(this);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The adapter starts with the same list instance; later loads pass the current list
        // through refresh.
        mAdapter = new WalletDetailListAdapter(this, mLayoutManager, mList);
        mRecyclerView.setAdapter(mAdapter);

        refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh ignores isOne and always restarts from page 1; the success handler then
                // replaces the list.
                page = 1;
                getYmzsIncomeRecord();
            }
        });
        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (isOne) {
                    isOne = false;
                    page++;
                    getYmzsIncomeRecord();
                }
            }
        });
    }

    @Override
    protected void initData() {
        getYmzsIncomeRecord();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.go_tv:
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent().putExtra("url", "https://app.example/game?token=" +
                            SPUtils.get(MyWalletDetailedListActivity.this, "PERSONAL_TOKEN", ""))
                            .setClass(MyWalletDetailedListActivity.this, WebHomeCJActivity.class));
                }
                break;
        }
    }

    private void getYmzsIncomeRecord() {
        // Captured so that the callbacks act on the page this call asked for, even if a refresh
        // changes page while the call is in flight.
        final int requestPage = page;
        // The arguments are 0, the page, a page size of 20 and the stored token.
        Call<BaseRespone> call = HttpUtils.getInstance().create(ApiService.class).getYmzsIncomeRecord
                (0, page, 20, SPUtils.get(MyWalletDetailedListActivity.this, "PERSONAL_TOKEN", "") + "");
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                WalletBean walletBean = new Gson().fromJson(response.body().getData() + "", WalletBean.class);
                // Page 1 replaces mList with the returned rows, and later pages append, e.g. page
                // 2 adds up to 20 rows after the first 20.
                if (requestPage == 1) {
                    mList = walletBean.getData().getRows();
                } else {
                    mList.addAll(walletBean.getData().getRows());
                }
                mAdapter.refresh(mList);
                if (mList.size() > 0) {
                    noDataLL.setVisibility(View.GONE);
                } else {
                    noDataLL.setVisibility(View.VISIBLE);
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                isOne = true;
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                isOne = true;
                // Steps page back only if it still equals the failed page, so the next load-more
                // retries that page. E.g. if page 3 fails, page returns to 2 and the next
                // load-more asks for 3 again. A failed page 1, or a page already reset by refresh,
                // is left alone.
                if (requestPage > 1 && page == requestPage) {
                    page--;
                }
                ToastUtil.ToastMsgShort(MyWalletDetailedListActivity.this, t.getMessage());
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

}
