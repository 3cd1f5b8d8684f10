/*
 * Shows the user's notifications as a paged list of 20 rows per request. Pull-to-refresh reloads
 * page 1, and scrolling to the end asks for the next page. page holds the most recently requested
 * page number, and isOne stays false until the first successful load, which gates load-more.
 * Opening the screen requests page 1 and, right after, sends the mark-as-read call, whose result
 * is ignored.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.MessageAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.MyMessageBean;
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

public class MyMessageListActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout refreshLayout;
    private MessageAdapter mAdapter;


    /**
     * Rows handed to the adapter: a page-1 response replaces this list, and later pages are
     * appended to it before mAdapter.refresh.
     */
    private List<MyMessageBean.DataBean.RowsBean> mList = new ArrayList<>();

    private static final int PERMISSION_REQUEST_CODE = 1101;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_phone_list);
        initTitlebar("消息通知", R.mipmap.nav_btn_back, 0, "");
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        findViewById(R.id.img_left).setOnClickListener(this);

        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Both item callbacks have empty bodies, so taps and long presses on a row do nothing.
        mAdapter = new MessageAdapter(this, mList, mLayoutManager, new MyOnItemCallBackListener() {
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
                // Refresh resets page to 1, so any higher-page response still in flight is dropped
                // by the requestPage check in getMessageList.
                page = 1;
                getMessageList();
            }
        });
        // 首次加载完成后才允许加载更多
        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Without a first success, no next-page request is sent, so page stays at 1 while
                // the list is empty.
                if (isOne) {
                    page++;
                    getMessageList();
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        getMessageList();
        // Both requests are enqueued back to back without waiting on each other, so they may
        // complete in either order.
        updateMessageReadStatus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
        }
    }

    private void updateMessageReadStatus() {
        HttpUtils.getInstance().create(ApiService.class).updateMessageReadStatus(SPUtils.get(mContext, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }


    private void getMessageList() {
        // Captures the page at send time so the callbacks can compare it with page as it stands
        // when the response arrives.
        final int requestPage = page;
        HttpUtils.getInstance().create(ApiService.class).getMessageList(requestPage, 20, SPUtils.get(mContext, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                MyMessageBean messageBean =
                        new Gson().fromJson(response.body().getData() + "", MyMessageBean.class);
                // A response for a page beyond the current one is stale. For example, page 3 is in
                // flight, the user refreshes so page becomes 1, and page 3's rows then arrive and
                // are discarded instead of being appended to the fresh list.
                if (requestPage > page) {
                    return;
                }
                if (requestPage == 1) {
                    // Page 1 swaps in a new list object, so the adapter receives it through
                    // refresh rather than through the reference passed to its constructor.
                    mList = messageBean.getData().getRows();
                } else {
                    mList.addAll(messageBean.getData().getRows());
                }
                mAdapter.refresh(mList);
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // This is set only here, so if the first load fails, load-more stays off until a
                // later refresh succeeds.
                isOne = true;
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
                // A failed next page is rolled back so the next scroll asks for it again: page 2
                // fails, page returns to 1, and the next load-more sends 2. The rollback is
                // skipped when a refresh has already changed page.
                if (requestPage > 1 && requestPage == page) {
                    page--;
                }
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

    /**
     * page is 1-based and counts requested pages of 20; isOne becomes true after the first
     * successful load.
     */
    int page = 1;
    boolean isOne = false;
}
