/*
 * Shows a paged, pull-to-refresh list of courses of one type and opens a course's detail screen
 * when a row is tapped. The title and type come from the launching Intent; initData loads page 1,
 * swiping down reloads page 1 and scrolling to the end loads the next page. Every load goes
 * through getClassList, which shares the page counter, the row list and the isOne flag with the
 * refresh and scroll listeners. It checks page again when the reply arrives, so late replies for
 * superseded pages are dropped and failed later pages are asked for again.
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
import club.dorririo.app.xuhtdx0.adapter.CourseNewAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.CourseNewBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class CourseTypeListActivity extends BaseActivity {
    CourseNewAdapter adapter;

    private Handler handler;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    LinearLayout noDataLL;

    /**
     * Rows shown by the adapter; a page-1 load replaces this list and later pages append to it.
     * The item-click listener reads this field at tap time, so it indexes the list most recently
     * handed to the adapter.
     */
    List<CourseNewBean.DataBean> list = new ArrayList<>();

    /**
     * 1-based number of the newest requested page; raised by load-more, reset to 1 by refresh and
     * stepped back when a later page fails.
     */
    private int page = 1;

    /**
     * Stays false until the first successful reply, so scrolling cannot ask for page 2 before page
     * 1 has arrived.
     */
    boolean isOne = false;
    String type = "1";

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_my_course);
        initTitlebar("", R.mipmap.nav_btn_back, 0, "我的课程");
        titleTxv.setText("" + getIntent().getStringExtra("title"));
        type = "" + getIntent().getStringExtra("type");
        setTopBgColor(R.color.line);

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
        adapter = new CourseNewAdapter(this, list, layoutManager, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int position) {

                // Every course field is passed as a string by concatenation, so a null field
                // arrives as the text "null".
                startActivity(new Intent().putExtra("id", list.get(position).getId() + "")
                        .putExtra("URL", list.get(position).getCurriculumVideo() + "")
                        .putExtra("img", list.get(position).getCurriculumCoverPlan() + "")
                        .putExtra("title", list.get(position).getCurriculumName() + "")
                        .putExtra("body", list.get(position).getCurriculumIntroduce() + "")
                        .putExtra("level", "" + list.get(position).getContentLevel())
                        .putExtra("counts", list.get(position).getViewCounts() + "")
                        .putExtra("price", list.get(position).getPrice() + "")
                        .putExtra("type", list.get(position).getType() + "")
                        .putExtra("isRecommend", list.get(position).getIsRecommend() + "")
                        .putExtra("lecturerName", list.get(position).getLecturerName() + "")
                        .putExtra("isCollection", list.get(position).getIsCollection() + "")
                        .putExtra("lecturerAvatar", list.get(position).getLecturerAvatar() + "")
                        .putExtra("lecturer", list.get(position).getLecturer() + "")

                        .setClass(CourseTypeListActivity.this, CourseDetailNewActivity.class));

            }

            @Override
            public void onItemLongCallBack(int position) {
            }
        });
        recyclerView.setAdapter(adapter);
        // 1、设置进度条颜色
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light);

        // 2、设置进度条背景颜色
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);

        // 3、添加监听
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 刷新
                page = 1;
                getClassList();
            }
        });

        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (isOne) {
                    page++;
                    getClassList();
                }
            }
        });
    }

    @Override
    protected void initData() {

        getClassList();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.tv_right:
                if (ActivityUtils.isFastClick())
                    startActivity(new Intent().setClass(this, MyCourseActivity.class));
                break;
        }
    }

    void getClassList() {
        // The page this request is for is captured because refresh or load-more may change page
        // before the reply comes back.
        final int reqPage = page;
        // Pages hold 20 rows; the first argument is sent as null.
        HttpUtils.getInstance().create(ApiService.class).getClassList(null, type, page, 20,
                        SPUtils.get(this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // Drops replies for a page above the current one: if page 3 was requested
                        // and a refresh then set page to 1, the page-3 reply has reqPage 3 > 1 and
                        // is ignored instead of being appended to the fresh list.
                        if (reqPage > page)
                            return;
                        // The data payload is turned into text and parsed by Gson into a
                        // CourseNewBean, whose data list holds the rows of this page.
                        CourseNewBean hotBean = new Gson().fromJson(response.body().getData() + "", CourseNewBean.class);
                        if (reqPage == 1) {
                            list = hotBean.getData();
                        } else {
                            list.addAll(hotBean.getData());
                        }
                        adapter.refresh(list);
                        // The empty-state view is shown only when no rows at all remain after the
                        // update.
                        if (list.size() > 0)
                            noDataLL.setVisibility(View.GONE);
                        else
                            noDataLL.setVisibility(View.VISIBLE);
                        // The spinner is cleared on both success and failure, so a pull-to-refresh
                        // never stays spinning once a reply arrives.
                        if (refreshLayout.isRefreshing())
                            refreshLayout.setRefreshing(false);

                        // Set after any successful reply, which enables load-more from then on.
                        isOne = true;
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(CourseTypeListActivity.this, t.getMessage());
                        // Rolls back a failed load-more so the next scroll asks for the same page
                        // again, e.g. page 3 fails, page becomes 2, and the next load-more
                        // requests 3. Page 1 is never decremented, and a failure for a page
                        // already superseded leaves page unchanged.
                        if (reqPage == page && page > 1)
                            page--;
                        if (refreshLayout.isRefreshing())
                            refreshLayout.setRefreshing(false);
                    }
                });
    }
}
