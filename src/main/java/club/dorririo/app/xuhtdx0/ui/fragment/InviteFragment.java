/*
 * Lists the users linked to the current token, fetched 20 per page from the generalYmzsUsers
 * endpoint and parsed with Gson into MyInviteBean. Every response fills both a success list and a
 * fail list, and state picks which list and adapter the RecyclerView shows. Pull-to-refresh
 * reloads from page 1. Scrolling to the end asks for the next page, gated by isOne so that only
 * one request is in flight at a time. onClick routes four button ids to the task centre,
 * publishing, the invite web page, or the main activity.
 */
package club.dorririo.app.xuhtdx0.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import club.dorririo.app.xuhtdx0.adapter.MyFailListAdapter;
import club.dorririo.app.xuhtdx0.adapter.MyInviteListAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.MyInviteBean;
import club.dorririo.app.xuhtdx0.bean.home.UserInfo;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.GetUserCallbackListener;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.ui.activity.MainActivityNew;
import club.dorririo.app.xuhtdx0.ui.activity.RealNameActivity;
import club.dorririo.app.xuhtdx0.ui.activity.TaskCenterActivity;
import club.dorririo.app.xuhtdx0.ui.activity.WebActivity;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.UserUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class InviteFragment extends Fragment implements View.OnClickListener {

    /**
     * Static, so all instances share it: each two-argument constructor overwrites it, and onCreate
     * fills it only while it is null. The failure toast and the go4 case use it.
     */
    static Context context;

    public static Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * One-based index of the most recently requested page.
     */
    private int page = 1;

    LinearLayout noDataLL;

    /**
     * Both lists are filled from every response, but only the one chosen by state is displayed.
     */
    List<MyInviteBean.DataBean.UserSuccessListBean> list1 = new ArrayList<>();
    List<MyInviteBean.DataBean.UserFailListBean> list2 = new ArrayList<>();

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    MyInviteListAdapter myInviteListAdapter;
    MyFailListAdapter myFailListAdapter;

    MyInviteBean.DataBean myInviteBean;

    /**
     * A value of 1 shows the success list and adapter; any other value shows the fail list.
     */
    int state = 1;

    public InviteFragment() {
    }

    /**
     * state is kept in the arguments too, for a fragment the system re-creates.
     */
    public InviteFragment(Context context, int state) {
        this.state = state;
        InviteFragment.context = context;
        Bundle bundle = new Bundle();
        bundle.putInt("state", state);
        setArguments(bundle);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fallback for instances built with the empty constructor.
        if (context == null) {
            context = getActivity();
        }
        // With arguments present, getInt returns 0 when "state" is missing, which selects the fail
        // list. Without arguments, state keeps its default of 1.
        Bundle args = getArguments();
        if (args != null) {
            state = args.getInt("state");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mBaseView = inflater.inflate(R.layout.fragment_invite, container, false);
        initView(mBaseView);
        return mBaseView;
    }


    protected void initView(View mBaseView) {

        noDataLL = (LinearLayout) mBaseView.findViewById(R.id.no_data_ll);
        refreshLayout = (SwipeRefreshLayout) mBaseView.findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) mBaseView.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Item taps only call isFastClick and ignore its result, so no navigation happens.
        myInviteListAdapter = new MyInviteListAdapter(getActivity(), list1, layoutManager, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(final int position) {
                ActivityUtils.isFastClick();
            }

            @Override
            public void onItemLongCallBack(int position) {

            }
        });

        myFailListAdapter = new MyFailListAdapter(getActivity(), list2, layoutManager, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(final int position) {
                ActivityUtils.isFastClick();
            }

            @Override
            public void onItemLongCallBack(int position) {

            }
        });

        // The adapter is chosen once per view, so a later change to state does not swap it.
        if (state == 1) {
            recyclerView.setAdapter(myInviteListAdapter);
        } else {
            recyclerView.setAdapter(myFailListAdapter);
        }

        //设置下拉加载控件的加载中脉动色
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        //下拉刷新控件的加载中背景色
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        //监听下拉刷新
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the response replace both lists instead of appending to
                // them.
                page = 1;
                generalYmzsUsers();
            }
        });

        //监听上拉加载更多
        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // isOne stays false until the request in flight returns, whether it succeeds or
                // fails, so one load-more event sends one request.
                if (isOne) {
                    isOne = false;
                    // Example: after page 1 has loaded, this requests page 2 and appends its rows.
                    page = page + 1;
                    generalYmzsUsers();
                }
            }
        });

        // First load, using the current page, which is 1 on first creation.
        generalYmzsUsers();
    }





    /**
     * 获取邀请用户列表(成功/失败)
     */
    public void generalYmzsUsers() {
        // Captured so the callback can tell which page it answers, even if a refresh changes page
        // while the request is in flight.
        final int requestPage = page;
        // Sends the stored token, a page size of 20 and the page number, all as strings.
        HttpUtils.getInstance().create(ApiService.class).generalYmzsUsers(SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "", "20", page + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                // The body's data is turned into a string and parsed again as MyInviteBean, which
                // needs a non-null body.
                MyInviteBean myInviteBean = new Gson().fromJson(response.body().getData() + "", MyInviteBean.class);
                if (requestPage == 1) {
                    // Page 1 replaces both list references with the response's lists, or with an
                    // empty list where the response has none, so later pages can append to them.
                    // The adapter receives the new reference through refresh.
                    list1 = myInviteBean.getData().getUserSuccessList();
                    list2 = myInviteBean.getData().getUserFailList();
                    if (list1 == null) {
                        list1 = new ArrayList<>();
                    }
                    if (list2 == null) {
                        list2 = new ArrayList<>();
                    }
                } else {
                    // Appending needs both lists in the response to be non-null, because addAll
                    // does not accept null.
                    list1.addAll(myInviteBean.getData().getUserSuccessList());
                    list2.addAll(myInviteBean.getData().getUserFailList());
                }

                // The empty view is driven only by the list that is on screen.
                if (state == 1) {
                    myInviteListAdapter.refresh(list1);
                    if (list1 != null && list1.size() > 0) {
                        noDataLL.setVisibility(View.GONE);
                    } else {
                        noDataLL.setVisibility(View.VISIBLE);
                    }
                } else {
                    myFailListAdapter.refresh(list2);
                    if (list2 != null && list2.size() > 0) {
                        noDataLL.setVisibility(View.GONE);
                    } else {
                        noDataLL.setVisibility(View.VISIBLE);
                    }
                }

                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // Reopens the load-more gate after a successful response.
                isOne = true;
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // Rolls the page back only for a failed next-page request that no refresh has
                // overtaken. Example: page 2 fails with page still 2, so page returns to 1 and the
                // next load-more asks for 2 again. If a refresh has already set page to 1, nothing
                // changes.
                if (requestPage > 1 && page == requestPage) {
                    page--;
                }
                ToastUtil.ToastMsgShort(context, t.getMessage());
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // The gate is reopened on failure too, so a failed request does not block later
                // loads.
                isOne = true;
            }
        });
    }

    /**
     * Starts false, so load-more events before the first response arrives are ignored.
     */
    private boolean isOne = false;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Every case acts only when ActivityUtils.isFastClick returns true.
            case R.id.go1://去任务中心
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent().setClass(getActivity(), TaskCenterActivity.class));
                }
                break;
            case R.id.go2://去发布
                if (ActivityUtils.isFastClick()) {
                    // A stored IS_PUBLISH of 1 opens the publish dialog. Otherwise a confirm
                    // dialog offers to open RealNameActivity.
                    if ((Integer) SPUtils.get(getActivity(), "IS_PUBLISH", 0) == 1) {
                        DialogUtil.publish(getActivity());
                    } else {
                        DialogUtil.queren(getActivity(), "发布案例需要实名认证", "去认证", new OutListener() {
                            @Override
                            public void out() {
                                startActivity(new Intent()
                                        .setClass(getActivity(), RealNameActivity.class));
                            }
                        });
                    }
                }
                break;
            case R.id.go3://打开邀请好友页面
                if (ActivityUtils.isFastClick()) {
                    // Fetches the user first, then opens WebActivity on a URL built from the
                    // stored token and the current time in milliseconds, so each open carries a
                    // different t value.
                    new UserUtils().getUserInfoByToken(getActivity(), new GetUserCallbackListener() {
                        @Override
                        public void getUser(UserInfo userInfo) {
                            userInfo.getData().getCode();
                            startActivity(new Intent(getActivity(), WebActivity.class)
                                    .putExtra("url", "https://invite.example/zs//invitation/invitation.html?token=" + SPUtils.get(getActivity(), "PERSONAL_TOKEN", "")+"&t="+System.currentTimeMillis())
                                    .putExtra("more", R.mipmap.top_more).putExtra("title", "邀请好友"));
                        }
                    }, false);
                }
                break;
            case R.id.go4://回首页
                if (ActivityUtils.isFastClick()) {
                    // Starts MainActivityNew through the static context, then posts message what 1
                    // to its static handler.
                    context.startActivity(new Intent(context, MainActivityNew.class));
                    Log.i("MainActivityNew", "MainActivityNew17");
                    Message message = new Message();
                    message.what = 1;
                    MainActivityNew.handler.sendMessage(message);
                }
                break;
        }
    }
}
