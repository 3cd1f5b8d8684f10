/*
 * Lists the user's submitted orders in a swipe-to-refresh list, 20 per page, sending the stored
 * PERSONAL_TOKEN; the submit_order button opens SubmitOrderActivity. initData loads page 1 and
 * pull-to-refresh sets page back to 1. Scrolling to the end asks for page+1 only while isOne is
 * true, and clears it. Further load-more events then wait until any reply, success or failure,
 * sets it again.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.SubmitOrderAdapter;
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

/*
 * 提交订单列表
 * */
public class MySubmitOrderListActivity extends BaseActivity {


    private SwipeRefreshLayout refreshLayout;
    /**
     * A page-1 reply replaces this list object; later pages append their rows, and the adapter
     * gets the list after each reply.
     */
    private List<SubmitOrderBean.DataBean.RowsBean> mList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private SubmitOrderAdapter mAdapter;

    /**
     * One-based page, read when the request is sent and again when its reply arrives.
     */
    int page = 1;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_order_list);

        initTitlebar("提交订单", R.mipmap.nav_btn_back, 0, "");
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.swiperefreshlayout);
        findViewById(R.id.img_left).setOnClickListener(this);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // After a removal animation ends, all rows are rebound 300 ms later.
        mRecyclerView.setItemAnimator(new SlideItemAnimator() {
            @Override
            public void removeAnimationEnd(RecyclerView.ViewHolder holder) {
                super.removeAnimationEnd(holder);
                /**延时0.3s后刷新列表*/
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                    }
                }, 300);
            }
        });
        mAdapter = new SubmitOrderAdapter(this, mList, mLayoutManager, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int position) {
                // Removes the row from mList first, then notifies the adapter so the animator
                // plays the removal.
                mList.remove(position);
                mAdapter.notifyItemRemoved(position);
            }


            @Override
            public void onItemLongCallBack(int position) {
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                employeeToQueryOrderList();
            }
        });

        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Clearing isOne before the request blocks more load-more calls until onSuccess or
                // onFailure sets it again.
                if (isOne) {
                    isOne = false;
                    page = 1 + page;
                    employeeToQueryOrderList();
                }
            }
        });
    }

    @Override
    protected void initData() {
        employeeToQueryOrderList();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            // Clicks on submit_order reach this method through the generated view binding.
            case R.id.submit_order:
                startActivity(SubmitOrderActivity.class);
                break;
        }
    }

    /* 查询提交订单列表 */
    private void employeeToQueryOrderList() {
        // Reads the field page, not a copy, so the page at reply time decides replace or append.
        // Example: refresh sets page 1 while page 3 loads; when page 3 replies, page == 1, so its
        // rows replace mList.
        HttpUtils.getInstance().create(ApiService.class).employeeToQueryOrderList(page + "", "20", "" + SPUtils.get(this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                SubmitOrderBean bean = new Gson().fromJson("" + response.body().getData(), SubmitOrderBean.class);
                if (page == 1) {
                    mList = bean.getData().getRows();
                } else {
                    mList.addAll(bean.getData().getRows());
                }
                mAdapter.refresh(mList);
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                isOne = true;
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(MySubmitOrderListActivity.this, t.getMessage());
                // Undoes the load-more increment so the next scroll retries that page. Example:
                // page 3 fails, page becomes 2, and the next load-more asks for 3 again. Page 1 is
                // never lowered.
                if (page > 1) {
                    page--;
                }
                // Set on failure as well; otherwise one failed request would block load-more for
                // good.
                isOne = true;
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Load-more gate: false until the first reply, cleared by each load-more, set again by every
     * reply.
     */
    boolean isOne = false;

}
