/*
 * Shows the users that a given user follows, with the user id taken from the launching Intent. All
 * loading goes through myAttentionUsers. initData calls it once, pull-to-refresh sets page to 1
 * and calls it again, and scrolling to the end calls it again after incrementing page, but only
 * after a first request has succeeded. Each success parses the reply with Gson, replaces the
 * adapter's contents and switches the empty-state view; a failure only stops the refresh spinner.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.TaRecommendUsersAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.GZUserBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 他的关注
 */
public class TaRecommendUsersActivity extends BaseActivity {

    /**
     * Empty-state layout, shown when a successful response holds no users.
     */
    LinearLayout noDataLL;
    private Handler handler;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    TaRecommendUsersAdapter adapter;
    List<GZUserBean.DataBean> list = new ArrayList<>();
    /**
     * One-based page counter. A refresh sets it back to 1 and each allowed load-more adds 1.
     */
    private int page = 1;
    /**
     * Stays false until the first successful load, so scrolling cannot start a load-more before
     * the initial request succeeds. It is never set back to false.
     */
    boolean isOne = false;
    /**
     * The user whose followed users are listed. It is 0 if the Intent carries no "userId" extra.
     */
    int userId;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_my_course);
        initTitlebar("ta的关注", R.mipmap.nav_btn_back, 0, "");
        setTopBgColor(R.color.line);
        userId = getIntent().getIntExtra("userId", 0);
    }

    @Override
    protected void initView() {
        handler = new Handler();
        noDataLL = (LinearLayout) findViewById(R.id.no_data_ll);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts with the same list instance as this activity. Its item click and
        // long-click callbacks do nothing here.
        adapter = new TaRecommendUsersAdapter(this, list, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int pos) {

            }

            @Override
            public void onItemLongCallBack(int pos) {

            }
        });
        recyclerView.setAdapter(adapter);

        // Configure the refreshing colors
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                page = 1;
                myAttentionUsers(userId);
            }
        });
        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Before the first success this returns without touching page, so an early scroll
                // to the end sends no request.
                if (isOne) {
                    page++;
                    myAttentionUsers(userId);
                }
            }
        });
    }

    @Override
    protected void initData() {
        myAttentionUsers(userId);
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's left image and right text are handled; any other id is ignored. The
        // right-hand action opens CourseCollectionActivity only when ActivityUtils.isFastClick()
        // returns true.
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.tv_right:
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent().setClass(this, CourseCollectionActivity.class));
                }
                break;
        }
    }

    void myAttentionUsers(int userId) {
        // The trailing + "" turns whatever SPUtils returns for the token key into a String before
        // it is passed to the request.
        HttpUtils.getInstance().create(ApiService.class)
                .myAttentionUsers(userId, SPUtils.get(this, "PERSONAL_TOKEN", "") + "", 2)
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        Gson gson = new Gson();
                        // The data is turned into text and then parsed again as GZUserBean, so its
                        // string form must be JSON matching that class.
                        GZUserBean bean = gson.fromJson(response.body().getData() + "", GZUserBean.class);
                        // Each success replaces the list field with the parsed list and passes it
                        // to adapter.refresh, so earlier rows are not kept in this field.
                        list = bean.getData();
                        adapter.refresh(list);
                        if (list.size() > 0) {
                            noDataLL.setVisibility(View.GONE);
                        } else {
                            noDataLL.setVisibility(View.VISIBLE);
                        }
                        // The spinner is stopped only if a pull-to-refresh started it; the initial
                        // load and load-more requests do not show it.
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        // This is set only after the first successful response, which turns on
                        // load-more for the rest of the activity's life.
                        isOne = true;
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // On failure the list, page and isOne keep their values, so a failed
                        // load-more leaves page already incremented.
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }
}
