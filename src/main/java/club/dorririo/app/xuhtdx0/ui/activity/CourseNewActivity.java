/*
 * Lists courses in pages of 20 with pull-to-refresh and load-more. A tapped row opens
 * CourseDetailNewActivity, and each of four category buttons opens CourseTypeListActivity.
 * initView sets up the list and starts the first getClassList. Refresh resets page to 1, and
 * reaching the end of the list advances it once a first page has loaded. Each request remembers
 * the page it asked for, so a late reply for a later page that arrives after a refresh is dropped,
 * and a failed later page steps page back.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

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

public class CourseNewActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout refreshLayout;
    CourseNewAdapter adapter;
    /**
     * The rows on screen. A page-1 reply swaps in a new list, and later pages append to it.
     */
    List<CourseNewBean.DataBean> list = new ArrayList<>();
    /**
     * The page most recently requested. Refresh, load-more and failed requests all change it.
     */
    private int page = 1;
    /**
     * Set by the first successful load. Load-more does nothing before it.
     */
    boolean isOne = false;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_course_new);
        // The title bar's right text "我的课程" is the tv_right view handled in onClick.
        initTitlebar("一美课堂", R.mipmap.nav_btn_back, 0, "我的课程");
        ButterKnife.bind(this);

    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new CourseNewAdapter(this, list, layoutManager, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int p) {
                // Every extra is a string made with +"", so nulls arrive as "null".
                // CourseDetailNewActivity has to read them all as strings.
                startActivity(new Intent().putExtra("id", list.get(p).getId() + "")
                        .putExtra("URL", list.get(p).getCurriculumVideo() + "")
                        .putExtra("img", list.get(p).getCurriculumCoverPlan() + "")
                        .putExtra("title", list.get(p).getCurriculumName() + "")
                        .putExtra("body", list.get(p).getCurriculumIntroduce() + "")
                        .putExtra("level", list.get(p).getContentLevel() + "")
                        .putExtra("counts", list.get(p).getViewCounts() + "")
                        .putExtra("price", list.get(p).getPrice() + "")
                        .putExtra("type", list.get(p).getType() + "")
                        .putExtra("isRecommend", list.get(p).getIsRecommend() + "")
                        .putExtra("lecturerName", list.get(p).getLecturerName() + "")
                        .putExtra("isCollection", list.get(p).getIsCollection() + "")
                        .putExtra("lecturerAvatar", list.get(p).getLecturerAvatar() + "")
                        .putExtra("lecturer", list.get(p).getLecturer() + "")
                        .setClass(CourseNewActivity.this, CourseDetailNewActivity.class));
            }

            @Override
            public void onItemLongCallBack(int p) {

            }

        });
        recyclerView.setAdapter(adapter);

        // 刷新相关
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // Refresh asks for page 1. Any later page still in flight will be dropped when its reply
        // arrives.
        refreshLayout.setOnRefreshListener(()->{
                    page = 1;
                    getClassList();
                }
        );
        //滚动事件
        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (isOne) {
                    page = page + 1;
                    // page is advanced before the call, so requestPage inside the callback is the
                    // new page.
                    getClassList();
                }
            }
        });
        getClassList();
    }


    void getClassList() {
        // Captured so the callbacks judge a reply by the page it asked for, not by page, which a
        // refresh or scroll may have changed meanwhile.
        final int requestPage = page;
        HttpUtils.getInstance().create(ApiService.class).getClassList(null, null, page, 20,
                SPUtils.get(CourseNewActivity.this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                CourseNewBean classesListBean = new Gson().fromJson(response.body().getData() + "", CourseNewBean.class);
                // A later page that was requested before a refresh reset page is dropped.
                if (requestPage > page) {
                    return;
                }
                // Example: while page 3 is loading, a refresh sets page to 1. The late reply for 3
                // is dropped because 3 > 1, and the page-1 reply replaces the list.
                if (requestPage == 1) {
                    list = classesListBean.getData();
                } else {
                    // Appends to the list object the last page-1 reply installed.
                    list.addAll(classesListBean.getData());
                }
                // The adapter is handed the list again because page 1 replaces the reference.
                adapter.refresh(list);
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                isOne = true;
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // On failure the message is toasted and the spinner stopped; a failed later page
                // is stepped back so the next scroll asks for it again.
                if (requestPage > 1 && page == requestPage) {
                    // Example: page 3 fails while page is still 3, so page becomes 2 and the next
                    // load-more asks for 3 again. If a refresh had already set page to 1, page
                    // stays 1.
                    page = requestPage - 1;
                }
                // Unlike a success, a failure leaves isOne unchanged, so a failed first load keeps
                // load-more off until a refresh succeeds.
                ToastUtil.ToastMsgShort(CourseNewActivity.this, t.getMessage());
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.tv_right:
                // The screen opens only when ActivityUtils.isFastClick() returns true. The same
                // check guards every button below.
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent().setClass(CourseNewActivity.this, MyCourseActivity.class));
                }
                break;
            // The four category buttons differ only in the type code "1" to "4" and the title sent
            // to CourseTypeListActivity.
            case R.id.course_type1:
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent().putExtra("title","一美咨询").putExtra("type", "1").setClass(CourseNewActivity.this, CourseTypeListActivity.class));
                }
                break;
            case R.id.course_type2:
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent().putExtra("type", "2").putExtra("title","医美营销").setClass(CourseNewActivity.this, CourseTypeListActivity.class));
                }
                break;
            case R.id.course_type3:
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent().putExtra("type", "3").putExtra("title","渠道开发").setClass(CourseNewActivity.this, CourseTypeListActivity.class));
                }
                break;
            case R.id.course_type4:
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent().putExtra("type", "4").putExtra("title","运营管理").setClass(CourseNewActivity.this, CourseTypeListActivity.class));
                }
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only passes the result on to the superclass.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


}
