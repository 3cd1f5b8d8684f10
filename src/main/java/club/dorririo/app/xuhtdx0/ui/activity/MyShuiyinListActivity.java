/*
 * Shows the user's watermark review rows in a swipe-to-refresh list, 20 per page, sending the
 * stored PERSONAL_TOKEN. initData loads page 1. Pull-to-refresh sets page back to 1, and scrolling
 * to the end asks for the next page once a successful reply has set isOne. A page-1 reply replaces
 * mList and later pages append to it; the list goes to the adapter after each reply.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.ShuiYinAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.ShuiYinBean;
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
 * 水印审核列表
 * */
public class MyShuiyinListActivity extends BaseActivity {


    private SwipeRefreshLayout refreshLayout;
    /**
     * A page-1 reply swaps in a new list object, so later appends and removals act on that list.
     */
    private List<ShuiYinBean.DataBean.RowsBean> mList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private ShuiYinAdapter mAdapter;

    /**
     * One-based number of the last page requested; a failed later page can roll it back by one.
     */
    int page = 1;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_shuiyin_list);

        initTitlebar("水印审核", R.mipmap.nav_btn_back, 0, "");
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.swiperefreshlayout);
        findViewById(R.id.img_left).setOnClickListener(this);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Once a slide-out removal animation ends, every row is rebound 300 ms later, not just the
        // removed one.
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
        mAdapter = new ShuiYinAdapter(this, mList, mLayoutManager, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int position) {
                // The row leaves mList before the adapter is told, so the animator plays the
                // removal.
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
                // With page at 1, the reply replaces mList instead of appending to it.
                page = 1;
                queryWaterMarkList();
            }
        });

        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // isOne stays false until the first successful reply. It is not cleared here, so
                // each load-more event while it is true advances page and sends another request.
                if (isOne) {
                    page = 1 + page;
                    queryWaterMarkList();
                }
            }
        });
    }

    @Override
    protected void initData() {
        queryWaterMarkList();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
        }
    }

    /* 查询水印列表 */
    private void queryWaterMarkList() {
        // Keeps the requested page so the reply is judged by its own page. Example: page 2 is
        // sent, a scroll moves page to 3, then page 2 fails; page != reqPage, so no rollback
        // happens.
        final int reqPage = page;
        HttpUtils.getInstance().create(ApiService.class).queryWaterMarkList(reqPage + "", "20", "" + SPUtils.get(this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The payload from getData() is turned into text, then parsed by Gson into the
                // bean.
                ShuiYinBean bean = new Gson().fromJson("" + response.body().getData(), ShuiYinBean.class);
                if (reqPage == 1) {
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
                ToastUtil.ToastMsgShort(MyShuiyinListActivity.this, t.getMessage());
                // Only a later page is rolled back, and only if page has not moved since the
                // request; a failed page 1 leaves page at 1.
                if (reqPage > 1 && page == reqPage) {
                    page = reqPage - 1;
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Load-more gate, set true by each successful reply and never set false in this class.
     */
    boolean isOne = false;

}
