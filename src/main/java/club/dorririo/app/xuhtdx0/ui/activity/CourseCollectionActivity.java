/*
 * Paged list of the user's saved courses, loaded 20 at a time through selCollection with the
 * stored token. Pull-to-refresh restarts at page 1, and scrolling to the end asks for the next
 * page once a first load has succeeded. Each response replaces the list for page 1 and is appended
 * otherwise. The adapter is then refreshed, and an empty-state view is shown when the list is
 * empty. Tapping an item opens CourseDetailNewActivity with the item's fields passed as string
 * extras.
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
import club.dorririo.app.xuhtdx0.adapter.MyCourseCollectionAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.CourseCollectionBean;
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

public class CourseCollectionActivity extends BaseActivity {
    LinearLayout noDataLL;
    private Handler handler;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    MyCourseCollectionAdapter adapter;
    /**
     * Backing data for the adapter and the item click handler. Page-1 results replace it with a
     * new list object, so the click handler reads this field rather than a captured copy.
     */
    List<CourseCollectionBean.DataBeanX.DataBean> list=new ArrayList<>();
    /**
     * The page most recently asked for, starting at 1. Load-more advances it, and it is rolled
     * back when that load fails.
     */
    private int page=1;
    /**
     * Stays false until the first successful response, so load-more cannot advance the page before
     * any data has arrived.
     */
    boolean isOne=false;

    @Override
    protected void loadContentView() {
        mContext=this;
        setContentView(R.layout.activity_my_course);
        initTitlebar("我的收藏",R.mipmap.nav_btn_back,0,"");
        setTopBgColor(R.color.line);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        handler=new Handler();
        noDataLL=findViewById(R.id.no_data_ll);
        refreshLayout=findViewById(R.id.swiperefreshlayout);
        recyclerView=findViewById(R.id.recyclerView);
        layoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter=new MyCourseCollectionAdapter(this, list, layoutManager, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int position) {
                // Every field is turned into a string with +"", so a null field arrives as the
                // text "null" rather than as a missing extra.
                startActivity(new Intent().putExtra("id",list.get(position).getId()+"")
                        .putExtra("URL",list.get(position).getCurriculumVideo()+"")
                        .putExtra("img",list.get(position).getCurriculumCoverPlan()+"")
                        .putExtra("title",list.get(position).getCurriculumName()+"")
                        .putExtra("body",list.get(position).getCurriculumIntroduce()+"")
                        .putExtra("level",list.get(position).getContentLevel()+"")
                        .putExtra("counts",list.get(position).getViewCounts()+"")
                        .putExtra("price",list.get(position).getPrice()+"")
                        .putExtra("type",list.get(position).getType()+"")
                        .putExtra("isRecommend",list.get(position).getIsRecommend()+"")
                        .putExtra("lecturerName",list.get(position).getLecturerName()+"")
                        .putExtra("isCollection",list.get(position).getIsCollection()+"")
                        .putExtra("lecturerAvatar",list.get(position).getLecturerAvatar()+"")
                        .putExtra("lecturer",list.get(position).getLecturer()+"")
                        .setClass(CourseCollectionActivity.this, CourseDetailNewActivity.class));
            }

            @Override
            public void onItemLongCallBack(int position) {

            }
        });
        recyclerView.setAdapter(adapter);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page=1;
                selCollection();
            }
        });
        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the call, so the request asks for the next page;
                // onFailure undoes this if it fails.
                if (isOne){
                    page++;
                    selCollection();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so returning from the detail screen reloads from the first
        // page.
        page=1;
        selCollection();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_left:
                finish();
                break;
        }
    }

    //查询课堂收藏列表
    void selCollection(){
        // Records the page this call is for. The callback uses it to tell page-1 results from
        // appends and to spot replies that arrive after page has moved.
        final int requestPage=page;
        HttpUtils.getInstance().create(ApiService.class).selCollection(page,20,""+SPUtils.get(CourseCollectionActivity.this,"PERSONAL_TOKEN",""),1).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // Drops replies for a page beyond the current one. Example: load-more asks for
                // page 3, then a refresh resets page to 1. The late page-3 reply has requestPage 3
                // > 1, so it is ignored instead of being appended to the fresh data.
                if (requestPage>page){
                    return;
                }
                // The data payload is turned into a string and parsed again with Gson into the
                // typed bean.
                CourseCollectionBean bean=new Gson().fromJson(response.body().getData()+"",CourseCollectionBean.class);
                if (requestPage==1){
                    list=bean.getData().getData();
                }else {
                    list.addAll(bean.getData().getData());
                }
                // The adapter is handed the current list every time, because page 1 swaps in a new
                // list object.
                adapter.refresh(list);
                if (list.size()>0){
                    noDataLL.setVisibility(View.GONE);
                }else {
                    noDataLL.setVisibility(View.VISIBLE);
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // Load-more is enabled only from this point, after data has arrived.
                isOne=true;
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(CourseCollectionActivity.this,t.getMessage());
                // The increment is rolled back only if no newer request has moved page meanwhile,
                // and never below 1. Example: a failed page-3 load sets page back to 2, so the
                // next scroll retries page 3.
                if (requestPage==page && page>1){
                    page--;
                }
                // The spinner is stopped on failure as well, so a failed refresh does not leave it
                // running.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }
}
