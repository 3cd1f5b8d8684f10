/*
 * Shows orders awaiting review as a paged RecyclerView with pull-to-refresh and load-more.
 * financialToQueryOrderList fetches 20 rows per page: page 1 replaces mList and later pages are
 * appended, and either way the adapter is refreshed with the result. Pull-to-refresh resets page
 * to 1. Load-more advances page only after the first successful load has set isOne. When the
 * adapter reports an item as handled, the row is removed with an animation, and a full rebind
 * follows 300 ms after the animation ends.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.SHOrderAdapter;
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
 * 审核订单列表
 */
public class MySHOrderListActivity extends BaseActivity {


    private SwipeRefreshLayout refreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private SHOrderAdapter mAdapter;
    /**
     * This field is reassigned on every page-1 load, and the adapter's removal callback always
     * works on whatever list the field holds at that moment.
     */
    private List<SubmitOrderBean.DataBean.RowsBean> mList = new ArrayList<>();

    @BindView(R.id.submit_order)
    TextView submitOrder;

    int page = 1;
    boolean isOne = false;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_order_list);
        initTitlebar("审核订单", R.mipmap.nav_btn_back, 0, "历史");
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {

        // The submit button is hidden here, so its onClick case can only fire if something shows
        // it again.
        submitOrder.setVisibility(View.GONE);

        mRecyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.swiperefreshlayout);
        findViewById(R.id.img_left).setOnClickListener(this);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // After a removal animation ends, a delayed notifyDataSetChanged rebinds all rows so their
        // positions match the shortened list.
        mRecyclerView.setItemAnimator(new SlideItemAnimator() {
            @Override
            public void removeAnimationEnd(RecyclerView.ViewHolder viewHolder) {
                super.removeAnimationEnd(viewHolder);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                    }
                }, 300);

            }
        });
        mAdapter = new SHOrderAdapter(this, mList, mLayoutManager, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int position) {
                // Removes the reported position from the list and animates the row out; the item
                // animator above then does the full refresh.
                mList.remove(position);
                mAdapter.notifyItemRemoved(position);
            }

            @Override
            public void onItemLongCallBack(int position) {

            }
        });
        mRecyclerView.setAdapter(mAdapter);

        // 设置下拉进度的背景颜色
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // 设置下拉进度的主题颜色
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,  android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {  //下拉刷新
                // Resetting to page 1 makes the response replace the list instead of appending to
                // it.
                page = 1;
                financialToQueryOrderList();
            }
        });

        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // isOne stays false until a load succeeds, so scrolling before the first response
                // cannot skip a page. For example, after page 1 arrives, the next load-more
                // requests page 2.
                if (isOne) {
                    page++;
                    financialToQueryOrderList();
                }
            }
        });


    }

    @Override
    protected void initData() {
        financialToQueryOrderList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.tv_right:
                startActivity(MyHistoryOrderListActivity.class);
                break;
            case R.id.submit_order:
                startActivity(SubmitOrderActivity.class);
                break;
        }
    }

    private void financialToQueryOrderList() {
        // The page number is captured at request time, so the callback decides between replace and
        // append by the page it actually asked for, even if page changes in the meantime.
        final int requestPage = page;
        HttpUtils.getInstance().create(ApiService.class).financialToQueryOrderList("" + requestPage, "20", "" + SPUtils.get(this, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        SubmitOrderBean orderBean = new Gson().fromJson(response.body().getData() + "", SubmitOrderBean.class);
                        if (requestPage == 1) {
                            mList = orderBean.getData().getRows();
                        } else {
                            mList.addAll(orderBean.getData().getRows());
                        }
                        mAdapter.refresh(mList);
                        // Stops the pull-to-refresh spinner whether this load came from a swipe or
                        // from load-more.
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        isOne = true;
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(MySHOrderListActivity.this, t.getMessage());
                        // A failed later page rolls page back only if no other request has moved
                        // it since. For example, page 3 failing while page is still 3 sets it back
                        // to 2, so the next load-more asks for 3 again. A failed page 1 is never
                        // decremented.
                        if (requestPage > 1 && page == requestPage) {
                            page--;
                        }
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }
}
