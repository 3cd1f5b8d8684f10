/*
 * Fetches a course's evaluations page by page through ApiService and shows them in a RecyclerView
 * that has an empty-state view. initView wires the swipe-refresh and scroll listeners, which both
 * set page and call getYmzsCurriculumCommentList, and then starts the first load. The callback
 * decides, from the page it asked for, whether to replace or extend list. Each answer also tells
 * CourseDetailNewActivity whether to show its evaluate area. Other code can force a reload from
 * page 1 by sending any message to mHandler.
 */
package club.dorririo.app.xuhtdx0.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.EvaluateAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.EvaluateBean;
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
 * Lists the evaluations for one course id, 20 per page, with pull-to-refresh and load-more. Each
 * instance keeps its own course, list and views; the static mHandler reloads the comments of the
 * course screen resumed last.
 */
public class CourseEvaluateFragment extends Fragment {

    /**
     * Rows shown by adapter. A page-1 answer replaces this list object and later pages append to
     * it, so adapter.refresh must follow either case.
     */
    List<EvaluateBean.DataBean> list = new ArrayList<>();
    EvaluateAdapter adapter;
    private RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Page number of the latest request, starting at 1. The callbacks compare it with the page
     * they asked for.
     */
    private int page = 1;
    /**
     * False while a load-more waits for its answer, so scroll events then do not advance page.
     */
    private boolean isOne = true;
    /**
     * Course id sent with every request. onCreate restores it from the arguments.
     */
    String id;
    Context context;
    LinearLayout noDataLL;
    /**
     * The comments of the course screen resumed last, which mHandler reloads.
     */
    static CourseEvaluateFragment shown;

    public CourseEvaluateFragment() {
    }

    /**
     * Saves id in the arguments so onCreate can read it back when the system re-creates the
     * fragment with the no-argument constructor. context is not saved, so onCreate then falls back
     * to the activity.
     */
    public CourseEvaluateFragment(Context context,String id) {
        this.context = context;
        this.id = id;
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        setArguments(bundle);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getString("id");
        }
        if (context == null) {
            context = getActivity();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume makes this instance the target of mHandler. When there are several course
        // screens, the one resumed last gets the reloads.
        shown = this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_evaluate, container, false);
        initView(view);
        return view;
    }

    /**
     * Runs after inflation. It binds the views, builds the adapter over list, wires refresh and
     * load-more, and then starts the page-1 load.
     */
    protected void initView(View view) {
        noDataLL = view.findViewById(R.id.no_data_ll);
        refreshLayout = view.findViewById(R.id.swiperefreshlayout);
        recyclerView = view.findViewById(R.id.recyclerView);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new EvaluateAdapter(getActivity(), list, layoutManager, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int id) {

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
                // Resetting to page 1 makes the answer replace list instead of adding to it.
                page = 1;
                getYmzsCurriculumCommentList();
            }
        });
        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (isOne) {
                    isOne = false;
                    page = page + 1;
                    getYmzsCurriculumCommentList();
                }
            }
        });
        getYmzsCurriculumCommentList();
    }

    public void getYmzsCurriculumCommentList() {
        // Captures the page this call asks for, because page may change before the answer arrives
        // (through a refresh, a load-more or a failure rollback).
        final int requestPage = page;
        // Asks for 20 rows of the current page. The token read from SPUtils under
        // "PERSONAL_TOKEN", with "" as the default, is turned into a string.
        HttpUtils.getInstance().create(ApiService.class).getYmzsCurriculumCommentList(id,page,20, SPUtils.get(context, "PERSONAL_TOKEN", "")+"").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // Drops answers for a page later than the current one. Example: page 3 is pending
                // and the user pulls to refresh, so page becomes 1. The page-3 answer then has 3 >
                // 1 and is ignored, so it does not land on the fresh first page.
                if (requestPage > page) {
                    return;
                }
                // Re-enables load-more once an accepted answer arrives.
                isOne = true;
                // The data part of the body is turned into a string and parsed again by Gson as an
                // EvaluateBean.
                EvaluateBean evaluateBean = new Gson().fromJson(response.body().getData() + "", EvaluateBean.class);
                // Page 1 swaps in the parsed list; later pages append to the current one.
                if (requestPage == 1) {
                    list = evaluateBean.getData();

                } else {
                    list.addAll(evaluateBean.getData());
                }
                adapter.refresh(list);
                // The empty-state view shows only when no rows are loaded after this answer.
                if(list.size()>0){
                    noDataLL.setVisibility(View.GONE);
                }else{
                    noDataLL.setVisibility(View.VISIBLE);
                }
                // Passes true to CourseDetailNewActivity.showEvaluateLL only when msg equals "1".
                // Any other msg passes false.
                if(evaluateBean.getMsg().equals("1")){
                    CourseDetailNewActivity.showEvaluateLL(true);
                    Log.i("课程",evaluateBean.getMsg()+" ");
                }else{
                    CourseDetailNewActivity.showEvaluateLL(false);
                    Log.i("课程",evaluateBean.getMsg()+" ");
                }
                // Ends the pull-to-refresh spinner if it is running, whatever started this load.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // Rolls back page only for a failed later page that is still the latest request.
                // Example: page 2 fails while page is 2, so page returns to 1 and isOne to true,
                // and the next scroll asks for page 2 again. A page-1 failure leaves page at 1.
                if (requestPage > 1 && page == requestPage) {
                    page--;
                    isOne = true;
                }
                ToastUtil.ToastMsgShort(context, t.getMessage());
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


    /**
     * Any message sent here reloads the shown comments from page 1. The message content is ignored.
     */
    public static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // There is nothing to reload until some instance has resumed.
            if (shown == null) {
                return;
            }
            // Setting page 1 makes the answer replace the list, as a pull-to-refresh does.
            shown.page=1;
            shown.getYmzsCurriculumCommentList();

        }
    };


}
