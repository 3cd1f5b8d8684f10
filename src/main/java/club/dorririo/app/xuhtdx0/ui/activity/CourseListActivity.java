/*
 * Shows a paged, pull-to-refresh list of courses for the dictCode given in the intent, fetched 20
 * rows at a time by queryClassesList. initView builds the RecyclerView and adapter, then asks
 * UserUtils for the user. The first load runs straight away if the user has an identification
 * code, and otherwise only from the confirm callback of a one-device warning dialog. Refresh
 * resets page to 1 and replaces list; reaching the end of the list advances page and appends, but
 * only after a first load has succeeded. Tapping a row opens CourseListDetailActivity with that
 * row's fields as string extras.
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
import club.dorririo.app.xuhtdx0.adapter.CourseListAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.ClassesListBean;
import club.dorririo.app.xuhtdx0.bean.home.UserInfo;
import club.dorririo.app.xuhtdx0.common.DeviceUuidFactory;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.GetUserCallbackListener;
import club.dorririo.app.xuhtdx0.listener.MyOnClickListener;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.UserUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class CourseListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout refreshLayout;
    CourseListAdapter adapter;
    /**
     * The rows on screen. A page-1 reply replaces this reference, which is why the adapter is
     * given the list again on every load.
     */
    List<ClassesListBean.DataBean.RowsBean> list = new ArrayList<>();
    /**
     * One-based page number sent to the server; page 1 replaces the rows and higher pages append.
     */
    private int page = 1;
    /**
     * Set by the first successful load. Load-more is ignored until then.
     */
    boolean isOne = false;
    String dictCode = "";
    /**
     * Device id sent with each request. Concatenating with "" turns a null id into the text
     * "null".
     */
    String identificationCode = "";


    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_course_list);
        initTitlebar("流量获取", R.mipmap.nav_btn_back, 0, "");
        ButterKnife.bind(this);
        dictCode = getIntent().getStringExtra("dictCode");
        identificationCode = new DeviceUuidFactory(mContext).getDeviceUuid() + "";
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
        adapter = new CourseListAdapter(this, list, layoutManager, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int p) {
                // Each extra becomes a string through +"", so numbers arrive as decimal text and
                // nulls as "null". Example: a viewCounts of 12 is sent as "12".
                startActivity(new Intent().putExtra("id", list.get(p).getId() + "")
                        .putExtra("dictCode", list.get(p).getDictCode() + "")
                        .putExtra("img", list.get(p).getClassesCoverPicture() + "")
                        .putExtra("counts", "" + list.get(p).getViewCounts())
                        .putExtra("price", list.get(p).getPrice() + "")
                        .putExtra("isRecommend", list.get(p).getIsRecommend() + "")
                        .putExtra("lecturer", list.get(p).getLecturer() + "")
                        .setClass(CourseListActivity.this, CourseListDetailActivity.class));
            }

            @Override
            public void onItemLongCallBack(int p) {

            }

        });
        recyclerView.setAdapter(adapter);

        // 刷新相关
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // Pull-to-refresh starts again from page 1; either callback stops the spinner.
        refreshLayout.setOnRefreshListener(() -> {
            page = 1;
            queryClassesList();
        });
        //滚动事件
        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // page is raised before the request, so a reply for page 2 takes the append
                // branch.
                if (isOne) {
                    page = page + 1;
                    queryClassesList();
                }
            }
        });

        UserUtils userUtils = new UserUtils();
        // The list is loaded only from this callback; when userInfo is null, no request is made.
        userUtils.getUserInfoByToken(this, new GetUserCallbackListener() {
            @Override
            public void getUser(UserInfo userInfo) {
                if (userInfo != null) {
                    if (userInfo.getData() != null && userInfo.getData().getIdentificationCode() != null) {
                        queryClassesList();
                    } else {
                        // A user without an identification code gets the list only through the
                        // dialog's confirm callback.
                        DialogUtil.tishi(CourseListActivity.this, "请注意，以此设备进入该课程后，不再支持更换其他设备播放该课程", "再想想", "进入", new MyOnClickListener() {
                            @Override
                            public void onClick() {
                                queryClassesList();
                            }
                        });
                    }
                }
            }
        }, true);

    }


    /**
     * The request sends dictCode, the device code, the page (20 rows each) and the saved token.
     */
    void queryClassesList() {
        HttpUtils.getInstance().create(ApiService.class).queryClassesList(dictCode, identificationCode, page, 20,
                SPUtils.get(CourseListActivity.this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The response's data is turned into text with +"" and parsed again by Gson as a
                // ClassesListBean.
                ClassesListBean classesListBean = new Gson().fromJson(response.body().getData() + "", ClassesListBean.class);
                // Example: a refresh sets page to 1 and the 20 rows become the list; the next
                // load-more asks for page 2, and the list grows to 40.
                if (page == 1) {
                    list = classesListBean.getData().getRows();
                } else {
                    list.addAll(classesListBean.getData().getRows());
                }
                // The adapter is handed the list on each reply because a page-1 reply swaps in a
                // new list object.
                adapter.refresh(list);
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // The first success, on page 1, enables load-more.
                isOne = true;
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // On failure the message appears in a dialog and the spinner stops. list, page and
                // isOne keep their values.
                DialogUtil.tips(CourseListActivity.this, t.getMessage(), "确定");
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // img_left closes the screen. tv_right opens MyCourseActivity only when
            // ActivityUtils.isFastClick() returns true.
            case R.id.img_left:
                finish();
                break;
            case R.id.tv_right:
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent().setClass(CourseListActivity.this, MyCourseActivity.class));
                }
                break;
        }
    }

}
