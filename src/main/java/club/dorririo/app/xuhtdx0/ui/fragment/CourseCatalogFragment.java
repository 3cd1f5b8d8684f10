/*
 * Loads the lesson catalog of one course by id into a RecyclerView and hands a tapped lesson to a
 * play listener. The id arrives through the constructor and is also stored in the arguments, which
 * onCreate reads back. The listener is the instance's own, or the static lastListener when that is
 * null. Since page is only ever set to 1, each answer from selAllClassById replaces list.
 * Pull-to-refresh and any message sent to mHandler reload it.
 */
package club.dorririo.app.xuhtdx0.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.ClassListAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.ClassListBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.CoursePlayOnClickListener;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 课程目录
 */
public class CourseCatalogFragment extends Fragment {
    /**
     * Each instance keeps its own course, so a course screen left in the back stack still loads and
     * plays its own catalog.
     */
    ClassListAdapter adapter;
    private LinearLayoutManager layoutManager;
    List<ClassListBean.DataBean.ChildBean> list = new ArrayList<>();
    /**
     * Only ever set to 1 in this class, so onSuccess always takes the replace branch.
     */
    private int page = 1;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Course id sent with the catalog request; onCreate re-reads it from the arguments.
     */
    String id;
    String price;
    /**
     * Null on the no-argument path; item taps then go to lastListener.
     */
    CoursePlayOnClickListener coursePlayOnClickListener;
    /**
     * The listener given last. A catalog the system re-created has none of its own and plays
     * through the one its new host gave.
     */
    static CoursePlayOnClickListener lastListener;
    /**
     * Used for the token lookup and the failure toast. onCreate fills it from the activity when
     * the constructor did not set it.
     */
    Context context;

    /**
     * Used when the system re-creates the fragment. The id then comes from the arguments, and taps
     * go to lastListener.
     */
    public CourseCatalogFragment() {
    }

    /**
     * id is kept in the arguments too, for a catalog the system re-creates.
     */
    public CourseCatalogFragment(Context context, String id, String price, CoursePlayOnClickListener coursePlayOnClickListener) {
        this.context = context;
        this.id = id;
        this.price = price;
        this.coursePlayOnClickListener = coursePlayOnClickListener;
        // Every new catalog overwrites this shared listener, so it holds the one given most
        // recently.
        lastListener = coursePlayOnClickListener;
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        setArguments(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments survive re-creation, so this restores the id the constructor stored when the
        // system rebuilds the fragment.
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getString("id");
        }
        if (context == null) {
            context = getActivity();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_catelog, container, false);
        initView(view);
        return view;
    }

    protected void initView(View view) {
        refreshLayout = view.findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new ClassListAdapter(getActivity(), list, layoutManager, new MyOnItemCallBackListener() {
            // Passes the lesson at the tapped position to the instance listener, or to
            // lastListener when that is null. One of the two must be set before a tap.
            @Override
            public void onItemCallBack(int myPosition) {
                (coursePlayOnClickListener != null ? coursePlayOnClickListener : lastListener).onClick(list.get(myPosition));
            }

            @Override
            public void onItemLongCallBack(int myPosition) {

            }

        });

        recyclerView.setAdapter(adapter);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                selAllClassById();
            }
        });
        // Scrolling to the end fetches nothing; the catalog request carries no page number.
        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
            }
        });

        selAllClassById();

    }

    public void selAllClassById() {
        // Sends the course id and the token stored under PERSONAL_TOKEN.
        HttpUtils.getInstance().create(ApiService.class).selAllClassById(id, "" + SPUtils.get(context, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The catalog rows sit under data.child in the parsed ClassListBean.
                        ClassListBean bean = new Gson().fromJson("" + response.body().getData(), ClassListBean.class);
                        if (page == 1) {
                            list = bean.getData().getChild();
                        } else {
                            list.addAll(bean.getData().getChild());
                        }
                        // refresh(list) is needed because list has just been replaced by a new
                        // object.
                        adapter.refresh(list);
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // The toast shows the error message; list and the rows on screen stay as
                        // they were.
                        ToastUtil.ToastMsgShort(context, t.getMessage());
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    //收到消息后重新加载目录
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any message, whatever its contents, reloads the catalog from page 1. The no-argument
            // Handler delivers to the Looper of the thread that creates this fragment.
            page=1;
            selAllClassById();
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
