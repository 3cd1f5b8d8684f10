/*
 * Shows the user's order history as a paged list with pull-to-refresh and load-more.
 * financialToQueryOrderHisList requests the page held in page, 20 rows at a time, with the stored
 * PERSONAL_TOKEN. Page 1 replaces mList and later pages append to it, and then the adapter is
 * refreshed. page is shared by the refresh listener, the load-more listener and the callbacks, so
 * each callback compares the page it asked for with the current one to drop or undo out-of-date
 * results.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.HistoryOrderAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.SubmitOrderBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;
import club.dorririo.app.xuhtdx0.ui.view.SlideItemAnimator;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 历史上传订单
 */
public class MyHistoryOrderListActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private HistoryOrderAdapter mAdapter;
    private SwipeRefreshLayout refreshLayout;


    /**
     * Backing rows. They are replaced with a new list, not cleared, when page 1 loads, and the new
     * list is then passed on through mAdapter.refresh.
     */
    private List<SubmitOrderBean.DataBean.RowsBean> mList = new ArrayList<>();

    /**
     * Next page to request, starting at 1.
     */
    int page=1;

    /**
     * Becomes true after the first successful load, which is what lets load-more start paging.
     */
    boolean isOne=false;



    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_history_order_list);
        initTitlebar("历史订单",R.mipmap.nav_btn_back,0,"");

        ButterKnife.bind(this);

    }


    @Override
    protected void initView() {
        mRecyclerView =findViewById(R.id.recyclerView);
        refreshLayout =findViewById(R.id.swiperefreshlayout);

        // 初始化界面
        findViewById(R.id.img_left).setOnClickListener(this);

        //初始化RecyclerView
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        //删除动画结束后延时刷新列表
        mRecyclerView.setItemAnimator(new SlideItemAnimator() {
            @Override
            public void removeAnimationEnd(RecyclerView.ViewHolder holder) {
                super.removeAnimationEnd(holder);
                // After a removal animation ends, the whole list is rebound 300 ms later so rows
                // shifted by notifyItemRemoved are bound again with their new positions.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                    }
                }, 300);

            }
        });

        mAdapter = new HistoryOrderAdapter(this, mList, mLayoutManager, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int position) {
                // Removes the row locally only; no request is made here.
                mList.remove(position);
                mAdapter.notifyItemRemoved(position);
            }

            @Override
            public void onItemLongCallBack(int position) {

            }
        });
        mRecyclerView.setAdapter(mAdapter);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1, which also makes any later page still in
                // flight stale.
                page = 1;
                financialToQueryOrderHisList();

            }
        });

        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Nothing is paged before the first successful load.
                if (isOne) {
                    page = page + 1;
                    financialToQueryOrderHisList();
                }
            }
        });

    }


    @Override
    protected void initData() {
        financialToQueryOrderHisList();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.submit_order:
                startActivity(SubmitOrderActivity.class);
                break;
            case R.id.img_left:
                finish();
                break;
        }

    }


    private void financialToQueryOrderHisList() {
        String personalToken = "" + SPUtils.get(this, "PERSONAL_TOKEN", "");

        // The page is captured so the callbacks know which page this response belongs to, even if
        // page changes meanwhile.
        final int requestPage = page;
        HttpUtils.getInstance().create(ApiService.class).financialToQueryOrderHisList(requestPage+"",20+"",personalToken+"")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // Drops a stale response. If page 3 is in flight and the user refreshes,
                        // page becomes 1; when page 3 answers, 3 > 1 and the response is
                        // discarded.
                        if (requestPage > page) {
                            return;
                        }
                        SubmitOrderBean data = new Gson().fromJson(response.body().getData() + "", SubmitOrderBean.class);
                        if (requestPage == 1) {
                            mList = data.getData().getRows();
                        } else {
                            mList.addAll(data.getData().getRows());

                        }


                        mAdapter.refresh(mList);
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);

                        }
                        // Set after every success so load-more stays enabled.
                        isOne = true;
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                            ToastUtil.ToastMsgShort(MyHistoryOrderListActivity.this,t.getMessage());
                            // A failed load-more rolls page back so the next scroll asks for the
                            // same page again: if page 2 fails, page returns to 1 and the next
                            // load-more requests 2. Page 1 and superseded requests leave page
                            // alone.
                            if (requestPage > 1 && requestPage == page) {
                                page = requestPage - 1;
                            }
                            if (refreshLayout.isRefreshing()) {
                                refreshLayout.setRefreshing(false);
                            }
                    }

                });
    }


}
