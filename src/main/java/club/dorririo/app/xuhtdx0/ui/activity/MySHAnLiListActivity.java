/*
 * Shows a paged, pull-to-refresh list of production rows fetched from ApiService and lets rows be
 * removed from it. Swiping to refresh resets the page counter to 1, and scrolling to the end asks
 * for the next page; both call queryProductList. Its callbacks compare the requested page with the
 * current one, and drop stale results or roll the counter back. The row list is static, so every
 * instance of this screen shares it. A dictionary request runs once at start and fills the static
 * shTagBean.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.AnLiAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.ProductionBean;
import club.dorririo.app.xuhtdx0.bean.home.SHTagBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;
import club.dorririo.app.xuhtdx0.ui.view.SlideItemAnimator;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MySHAnLiListActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    /**
     * Static, so the rows outlive this activity and are shared by all its instances. Page 1
     * replaces the list and later pages append to it. The adapter gets the list at construction
     * and again through refresh().
     */
    private static List<ProductionBean.DataBean.RowsBean> mList = new ArrayList<>();
    private LinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout refreshLayout;
    private AnLiAdapter mAdapter;
    private LinearLayout noDataLL;
    /**
     * Page of the newest request: reset to 1 on refresh, raised by load-more and lowered again
     * when that load fails.
     */
    int page = 1;
    /**
     * Stays false until the first page succeeds, so load-more cannot run ahead of the initial
     * load.
     */
    boolean isOne = false;
    /**
     * Filled only when queryDictDataList succeeds and null before that; nothing in this class
     * reads it.
     */
    public static SHTagBean shTagBean;
    private LinearLayout ll;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_anli_list_old);
        initTitlebar("案例审核", R.mipmap.nav_btn_back, 0, "新版");
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        noDataLL = findViewById(R.id.no_data_ll);
        ll = findViewById(R.id.ll);
        ll.setVisibility(View.GONE);
        mRecyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.swiperefreshlayout);
        findViewById(R.id.img_left).setOnClickListener(this);
        findViewById(R.id.shenhe_switch_ll).setOnClickListener(this);

        mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);
        DefaultItemAnimator itemAnimator = (DefaultItemAnimator) mRecyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        mAdapter = new AnLiAdapter(mContext, mList, mLayoutManager, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int position) {
                // Removes the row from the backing list first, then notifies the same position so
                // the adapter and list stay in step.
                mList.remove(position);
                mAdapter.notifyItemRemoved(position);
            }

            @Override
            public void onItemLongCallBack(int position) {

            }
        });
        mRecyclerView.setItemAnimator(new SlideItemAnimator() {
            @Override
            public void removeAnimationEnd(RecyclerView.ViewHolder holder) {
                super.removeAnimationEnd(holder);
                // After the slide-out ends, a full rebind is posted 300 ms later so the remaining
                // rows pick up their shifted positions.
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                    }
                };
                handler.postDelayed(runnable, 300);
            }
        });
        mRecyclerView.setAdapter(mAdapter);


        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 1 makes the success callback replace the list instead of appending to it.
                page = 1;
                queryProductList();
            }
        });
        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: after page 1 succeeds, reaching the bottom sets page to 2 and requests
                // 20 more rows.
                if (isOne) {
                    page++;
                    queryProductList();
                }
            }
        });
        // Dictionary data is requested once, separately from the list paging.
        queryDictDataList();
    }


    @Override
    protected void initData() {
        queryProductList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.shenhe_switch_ll:
            case R.id.tv_right:
                // Opens the new-style screen only when ActivityUtils.isFastClick() returns true,
                // then closes this one.
                if (ActivityUtils.isFastClick()) {
                    startActivity(MySHAnLiListActivityNew.class);
                    finish();
                }
                break;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

    }


    private void queryProductList() {
        // Records which page this request asked for, so its callbacks can tell whether a newer
        // request has changed page since.
        final int reqPage = page;
        HttpUtils.getInstance()
                .create(ApiService.class)
                .queryProductList("" + reqPage, "20", SPUtils.get(mContext, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        //请求成功
                        if (reqPage > page) {
                            return;
                        }
                        // The data payload is turned into a string and parsed again as
                        // ProductionBean; each page holds up to 20 rows.
                        ProductionBean shaiTuBean = new Gson().fromJson(response.body().getData() + "", ProductionBean.class);
                        if (reqPage == 1) {
                            // The first page replaces the shared list and is shuffled in place, so
                            // row order changes on every refresh.
                            mList = shaiTuBean.getData().getRows();
                            Collections.shuffle(mList);
                        } else {
                            // Only the new page is shuffled before being appended, so rows already
                            // shown keep their places.
                            List<ProductionBean.DataBean.RowsBean> pageRows = new ArrayList<>();
                            pageRows = shaiTuBean.getData().getRows();
                            Collections.shuffle(pageRows);
                            mList.addAll(pageRows);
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
                        // Turns load-more on after any successful load.
                        isOne = true;

                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // Undoes the increment only if this request is still the newest and is not
                        // page 1. Example: page 2 fails while page is 2, so page drops to 1 and
                        // the next scroll asks for page 2 again.
                        if (reqPage == page && page > 1) {
                            page--;
                        }
                        // The refresh spinner is stopped on failure as well, otherwise it would
                        // keep spinning.
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    private void queryDictDataList() {
        HttpUtils.getInstance()
                .create(ApiService.class)
                .queryDictDataList()
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        //请求成功
                        shTagBean = new Gson().fromJson(response.body().getData() + "", SHTagBean.class);

                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {

                    }
                });
    }


}
