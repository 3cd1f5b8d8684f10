/*
 * Shows one course category as a paged list, fetching pages of 20 from getClassList with the
 * category id and the stored token. The first load and pull-to-refresh fetch page 1, which
 * replaces the list. Reaching the end of the list fetches the next page, which is appended. The
 * isOne flag lets only one load-more request run at a time: it is cleared when a page is requested
 * and set again when the reply or failure arrives. Tapping a row opens CourseDetailNewActivity
 * with that course's fields as string extras.
 */
package club.dorririo.app.xuhtdx0.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.CourseNewAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.CourseNewBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;
import club.dorririo.app.xuhtdx0.ui.activity.CourseDetailNewActivity;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 选课
 */
public class TeacherFragment2 extends Fragment {

    /**
     * Shared with the adapter. A page 1 reply swaps in a new list object, so adapter.refresh must
     * run after every reply to hand over the current reference.
     */
    List<CourseNewBean.DataBean> list = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    CourseNewAdapter adapter;
    private LinearLayoutManager layoutManager;
    private Handler handler;
    /**
     * One-based page number sent to the server. Load-more increments it, refresh resets it to 1,
     * and a failed later page rolls it back.
     */
    private int page = 1;
    /**
     * Sent as the first argument of getClassList. The no-arg constructor leaves it empty and
     * context null.
     */
    String id = "";
    /**
     * False until the first reply or failure arrives, so scrolling before then loads nothing.
     */
    boolean isOne = false;

    Context context;

    public TeacherFragment2() {
    }

    public TeacherFragment2(Context context, String id){
        this.context = context;
        this.id = id;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to the hosting activity when the two-argument constructor was not used.
        if (context == null) {
            context = getActivity();
        }
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_sub, container, false);
        initView(view);
        return view;
    }

    protected void initView(View view) {
        handler = new Handler();
        //使能下拉刷新
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        //获得recycleview的线性布局管理器
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        //设置recycleview动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The click callback reads the same list field the adapter shows, so positions refer to
        // the current contents.
        adapter = new CourseNewAdapter(getActivity(), list, layoutManager, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int position) {
                // Each value is joined to an empty string, so a null field arrives in the detail
                // screen as the text "null" rather than as a missing extra.
                startActivity(new Intent().putExtra("id",""+list.get(position).getId()).putExtra("URL", "" + list.get(position).getCurriculumVideo()).putExtra("img", "" + list.get(position).getCurriculumCoverPlan())
                        .putExtra("title", "" + list.get(position).getCurriculumName()).putExtra("body", "" + list.get(position).getCurriculumIntroduce())
                                .putExtra("level", "" + list.get(position).getContentLevel()).putExtra("counts", "" + list.get(position).getViewCounts())
                                .putExtra("price", "" + list.get(position).getPrice()).putExtra("type", "" + list.get(position).getType())
                                .putExtra("isRecommend", "" + list.get(position).getIsRecommend())
                                .putExtra("lecturerName", "" + list.get(position).getLecturerName()).putExtra("isCollection", "" + list.get(position).getIsCollection())
                                .putExtra("lecturerAvatar", "" + list.get(position).getLecturerAvatar()).putExtra("lecturer", "" + list.get(position).getLecturer())
                        .setClass(getActivity(), CourseDetailNewActivity.class));

            }

            @Override
            public void onItemLongCallBack(int position) {

            }
        });
        recyclerView.setAdapter(adapter);
        //设置颜色的方案
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);

        //设置SwipeRefreshLayout的背景颜色
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);

        //刷新的监听事件
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the reply take the replace branch instead of appending to
                // old rows.
                page = 1;
                getYmzsCurriculumList();
            }
        });

        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The flag is cleared before the request so repeated scroll callbacks do not queue
                // duplicate pages while one is in flight.
                if (isOne) {
                    isOne = false;
                    page++;
                    getYmzsCurriculumList();
                }
            }
        });
        // Initial load of page 1.
        getYmzsCurriculumList();
    }



    void getYmzsCurriculumList(){
        // Captured because a refresh or load-more can change page before this callback runs. The
        // reply must be handled for the page it was sent for.
        final int requestPage = page;
        // Page size is fixed at 20, the second filter argument is null, and the token defaults to
        // an empty string when none is stored.
        HttpUtils.getInstance().create(ApiService.class).getClassList(id,null,page,20,""+ SPUtils.get(getActivity(),"PERSONAL_TOKEN","")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The data payload is turned into a string and parsed again by Gson into the
                // course bean.
                CourseNewBean courseNewBean = new Gson().fromJson(""+response.body().getData(),CourseNewBean.class);
                // The branch reads the page that was requested. Page 1
                // replaces the list reference, and later pages append. For example, after pages 1
                // and 2 of 20 each, the list holds 40 items.
                if (requestPage == 1) {
                    list = courseNewBean.getData();
                } else {
                    list.addAll(courseNewBean.getData());
                }
                adapter.refresh(list);
                // Only stops the spinner when a pull-to-refresh started it.
                if (refreshLayout.isRefreshing()){
                    refreshLayout.setRefreshing(false);
                }
                // Re-opens the load-more gate.
                isOne = true;
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                isOne = true;
                // If page 3 fails while page is still 3, page drops to 2, so the next scroll asks
                // for 3 again. If a refresh has already set page to 1, or page 1 itself failed,
                // page is left unchanged.
                if (requestPage > 1 && page == requestPage) {
                    page--;
                }
                ToastUtil.ToastMsgShort(getActivity(),t.getMessage());
                if (refreshLayout.isRefreshing()){
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
