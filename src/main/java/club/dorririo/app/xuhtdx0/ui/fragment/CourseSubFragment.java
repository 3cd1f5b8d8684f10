/*
 * Loads one category of courses, 20 per page, into a RecyclerView with pull-to-refresh and
 * load-more, and opens CourseDetailNewActivity for a tapped row. The refresh and scroll listeners
 * set page and call getYmzsCurriculumList. Its callback uses the page it asked for to decide
 * whether to replace or extend list. status picks the category, and -1 asks the API with a null
 * category.
 */
package club.dorririo.app.xuhtdx0.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.CourseAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.CourseBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;
import club.dorririo.app.xuhtdx0.ui.activity.CourseDetailNewActivity;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class CourseSubFragment extends Fragment {


    /**
     * Rows shown by adapter. A page-1 answer replaces the list object and later pages append to
     * it, with adapter.refresh after each.
     */
    List<CourseBean.DataBean.RowsBean> list = new ArrayList<>();
    CourseAdapter adapter;
    private RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout refreshLayout;
    private Handler handler;
    private int page = 1;
    /**
     * Category sent to the API; the default -1 is sent as null. Only the two-argument constructor
     * sets it, and it is not put in the arguments.
     */
    int status=-1;
    Context context;
    public CourseSubFragment() {
    }

    /**
     * context is kept only in the field, and onCreate falls back to the activity when it is null.
     */
    public CourseSubFragment(Context context,int status) {
        this.context = context;
        this.status =status;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (context == null) {
            context = getActivity();
        }
        Bundle bundle = getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_sub, container, false);
        initView(view);
        return view;
    }

    protected void initView(View view) {
        handler = new Handler();
        refreshLayout = view.findViewById(R.id.swiperefreshlayout);
        recyclerView = view.findViewById(R.id.recyclerView);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new CourseAdapter(getActivity(), list, layoutManager, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int id) {
                // id is the tapped position. The row's fields are passed as strings, so a null
                // field arrives as "null".
                startActivity(new Intent()
                        .putExtra("id", "" + list.get(id).getId())
                        .putExtra("URL", "" + list.get(id).getCurriculumVideo())
                        .putExtra("img", "" + list.get(id).getCurriculumCoverPlan())
                        .putExtra("title", "" + list.get(id).getCurriculumName())
                        .putExtra("body", "" + list.get(id).getCurriculumIntroduce())
                        .putExtra("level", "" + list.get(id).getContentLevel())
                        .putExtra("counts", "" + list.get(id).getViewCounts())
                        .putExtra("price", "" + list.get(id).getPrice())

                        .setClass(getActivity(), CourseDetailNewActivity.class));

            }

            @Override
            public void onItemLongCallBack(int id) {

            }
        });

        recyclerView.setAdapter(adapter);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the answer replace list.
                page = 1;
                getYmzsCurriculumList();
            }
        });
        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // Each load-more event advances page by one and requests it, without waiting for
                // the previous answer.
                page = page + 1;
                getYmzsCurriculumList();
            }
        });
        getYmzsCurriculumList();
    }


    /**
     * Reads page at call time, so callers set it first.
     */
    void getYmzsCurriculumList() {
        // Captures the requested page so the callbacks can tell a first page from a later one, and
        // a stale failure from a current one.
        final int requestPage = page;
        // Sends null as the category for status -1, and otherwise its decimal string (2 becomes
        // "2"), with 20 rows per page.
        HttpUtils.getInstance().create(ApiService.class).getYmzsCurriculumList(status==-1?null:status+"",page,20).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The data part of the body is turned into a string and parsed again as a
                // CourseBean; the rows sit under data.rows.
                CourseBean bean = new Gson().fromJson(response.body().getData() + "", CourseBean.class);
                // Page 1 swaps in the parsed rows; later pages append.
                if (requestPage == 1) {
                    list = bean.getData().getRows();

                } else {
                    list.addAll(bean.getData().getRows());
                }
                adapter.refresh(list);

                // Ends the pull-to-refresh spinner if it is running.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // A failed later page is undone only if page has not moved on since. Example: page
                // 3 fails while page is 3, so page returns to 2 and the next load-more asks for
                // page 3 again.
                if (requestPage > 1 && page == requestPage) {
                    page--;
                }
                // Shows the error message as a short toast on the activity.
                ToastUtil.ToastMsgShort(getActivity(), t.getMessage());

                if (refreshLayout.isRefreshing()) {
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
