package club.dorririo.app.xuhtdx0.ui.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.MyCourseAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.CourseCollectionBeanNew;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 我的课程: the courses the user bought, 20 at a time. A row opens the course detail.
 */
public class MyCourseActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    MyCourseAdapter adapter;
    List<CourseCollectionBeanNew.DataBeanX.DataBean> list = new ArrayList<>();
    private int page = 1;
    /**
     * Load-more waits for the first page.
     */
    boolean isOne = false;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_my_course_list);
        initTitlebar("我的课程", R.mipmap.nav_btn_back, 0, "");
    }

    @Override
    protected void initView() {
        refreshLayout = findViewById(R.id.swiperefreshlayout);
        recyclerView = findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new MyCourseAdapter(this, list, layoutManager, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int position) {
                // The detail screen loads the course by id.
                startActivity(new Intent().putExtra("id", list.get(position).getId() + "")
                        .putExtra("img", list.get(position).getCurriculumCoverPlan() + "")
                        .putExtra("title", list.get(position).getCurriculumName() + "")
                        .putExtra("price", list.get(position).getPrice() + "")
                        .setClass(MyCourseActivity.this, CourseDetailNewActivity.class));
            }

            @Override
            public void onItemLongCallBack(int position) {

            }
        });
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getYmzsCurriculumPayList();
            }
        });
        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (isOne) {
                    page++;
                    getYmzsCurriculumPayList();
                }
            }
        });
    }

    @Override
    protected void initData() {
        getYmzsCurriculumPayList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
        }
    }

    //已购课程列表
    void getYmzsCurriculumPayList() {
        final int requestPage = page;
        HttpUtils.getInstance().create(ApiService.class).getYmzsCurriculumPayList(page, 20, "" + SPUtils.get(this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                CourseCollectionBeanNew bean = gson.fromJson(response.body().getData() + "", CourseCollectionBeanNew.class);
                if (requestPage == 1) {
                    list = bean.getData().getData();
                } else {
                    list.addAll(bean.getData().getData());
                }
                adapter.refresh(list);
                refreshLayout.setRefreshing(false);
                isOne = true;
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(MyCourseActivity.this, t.getMessage());
                if (requestPage > 1 && page == requestPage) {
                    page--;
                }
                refreshLayout.setRefreshing(false);
            }
        });
    }
}
