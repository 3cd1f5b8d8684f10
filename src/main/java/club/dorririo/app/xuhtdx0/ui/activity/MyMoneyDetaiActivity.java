/*
 * Lists the user's gold detail records, 20 per page, with pull-to-refresh back to page 1 and
 * load-more on scroll. Paging state lives in page and isOne. queryGoldDetailed decides between
 * replace and append by the page it sent, and on failure it rolls page back so the same page is
 * requested again. isOne is set after any finished request, success or failure, so load-more
 * becomes available even when the first load failed.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.MyMoneyDetailListAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.MoneyDetaiBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MyMoneyDetaiActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout refreshLayout;
    private MyMoneyDetailListAdapter mAdapter;
    /**
     * Rows handed to the adapter: a page-1 response replaces this list object, and later pages are
     * appended before mAdapter.refresh.
     */
    private List<MoneyDetaiBean.DataBean.RowsBean> mList = new ArrayList<>();

    private static final int PERMISSION_REQUEST_CODE = 1101;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_phone_list);
        initTitlebar("明细", R.mipmap.nav_btn_back, 0, "");
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        findViewById(R.id.img_left).setOnClickListener(this);

        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Both item callbacks have empty bodies, so tapping or long-pressing a row does nothing.
        mAdapter = new MyMoneyDetailListAdapter(this, mLayoutManager, mList, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int p) {
                //点击
            }

            @Override
            public void onItemLongCallBack(int p) {
                //长按
            }
        });
        //刷新样式
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, and that page's response replaces the whole list.
                page = 1;
                queryGoldDetailed();
            }
        });
        // 首次请求结束后才允许加载更多
        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Until a first request has finished, scrolling does not advance page.
                if (isOne) {
                    page++;
                    queryGoldDetailed();
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        queryGoldDetailed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
        }
    }

    /**
     * page is the 1-based number of the most recently requested page; isOne gates load-more and is
     * set in both callbacks.
     */
    int page = 1;
    boolean isOne = false;

    private void queryGoldDetailed() {
        // Captured so each callback decides replace, append or rollback by the page this request
        // asked for, even if page has changed since.
        final int requestPage = page;
        HttpUtils.getInstance().create(ApiService.class).queryGoldDetailed(page, 20, SPUtils.get(mContext, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                MoneyDetaiBean detailBean = new Gson().fromJson(response.body().getData() + "", MoneyDetaiBean.class);
                // A response is applied by its own requestPage, with no comparison against the
                // current page: page 1 replaces the list, and any other page appends.
                if (requestPage == 1) {
                    mList = detailBean.getData().getRows();
                } else {
                    mList.addAll(detailBean.getData().getRows());
                }
                mAdapter.refresh(mList);
                isOne = true;
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // A failed request still enables load-more, so scrolling can retry the same
                // page number.
                isOne = true;
                // The rollback happens only if no other request has moved page since. For example,
                // page 3 fails while page is still 3, so page becomes 2 and the next scroll
                // requests 3 again. A failure on page 1 never decrements, so page stays at least
                // 1.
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0) {
                int grantResult = grantResults[0];
            }
        }
    }
}
