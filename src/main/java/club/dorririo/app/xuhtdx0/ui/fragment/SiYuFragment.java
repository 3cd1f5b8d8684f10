/*
 * Shows a paged list of entries fetched from the server, where pull-to-refresh reloads page one
 * and scrolling to the end loads the next page. queryAdvertisingList sends each request, and on
 * success it replaces or extends the shared static list and hands that list to the adapter. Each
 * row has two contact actions that check UserUtils.userType and store the number in myPhone. On
 * Android 6.0 and up they ask for CALL_PHONE, and onRequestPermissionsResult then opens a
 * confirmation dialog that starts a dial or SMS intent.
 */
package club.dorririo.app.xuhtdx0.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.HomeSiYuAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.SiYuBean;
import club.dorririo.app.xuhtdx0.common.BaseParams;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyHomeSiYuClickListener;
import club.dorririo.app.xuhtdx0.listener.MyOnClickListener;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;
import club.dorririo.app.xuhtdx0.ui.view.headerviewadapter.HeaderRecyclerView;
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
 * 首页-
 */

@SuppressLint("ValidFragment")
public class SiYuFragment extends Fragment {
    private HomeSiYuAdapter mAdapter;

    private HeaderRecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout refreshLayout;
    Context context;
    /**
     * Static, so the loaded rows outlive any one instance of this fragment; a page-1 answer swaps
     * in the fetched rows and later pages append to it.
     */
    private static List<SiYuBean.DataBean.RowsBean> mList = new ArrayList<>();
    /**
     * Request code for the dial flow, matched in onRequestPermissionsResult to pick the call
     * dialog.
     */
    private static final int PERMISSION_REQUEST_CODE1 = 1101;
    /**
     * Request code for the SMS flow; it also asks for CALL_PHONE, but its result opens the SMS
     * dialog.
     */
    private static final int PERMISSION_REQUEST_CODE2 = 1102;

    public SiYuFragment() {
    }

    /**
     * The fragment needs a Context argument, which is why ValidFragment lint is suppressed. The
     * Context goes into an instance field.
     */
    public SiYuFragment(Context Context) {
        this.context = Context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the no-argument constructor was used, as when the system recreates the
        // fragment, so the host activity is used instead.
        if (context == null) {
            context = getActivity();
        }
        // Changes the pixel format of the whole host activity's window, not just this fragment's
        // views.
        getActivity().getWindow().setFormat(PixelFormat.TRANSPARENT);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_siyu, container, false);
        // Wires the list, the listeners and the first request before the view is returned.
        initView(view);
        return view;
    }

    protected void initView(View view) {

        mRecyclerView = (HeaderRecyclerView) view.findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The cast relies on the default animator being in place; turning off change animations
        // keeps rows from cross-fading when a refresh rebinds them.
        DefaultItemAnimator animator = (DefaultItemAnimator) mRecyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);

        mAdapter = new HomeSiYuAdapter(getActivity(), mList, mLayoutManager, new MyHomeSiYuClickListener() {
            @Override
            public void wx(final String phone) {
                // A userType of 0 gets the VIP recharge prompt instead of any contact action.
                if(UserUtils.userType!=0) {
                    // Saved so the permission callback, which gets only the request code and
                    // results, knows which number to use.
                    myPhone = phone;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String[] mPermissionList = new String[]{Manifest.permission.CALL_PHONE};
                        // Code 1102 makes the result handler show the SMS dialog rather than the
                        // call dialog.
                        requestPermissions(mPermissionList, PERMISSION_REQUEST_CODE2);
                    } else {
                        // Below Android 6.0 no runtime request is made, so the confirmation dialog
                        // opens at once and confirming starts the SMS composer.
                        DialogUtil.callPhone(getActivity(), "发送短信:\n" + phone, new MyOnClickListener() {
                            @Override
                            public void onClick() {
                                Uri uri = Uri.parse("smsto:" + phone);
                                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                                startActivity(intent);
                            }
                        });
                    }

                } else {
                    DialogUtil.goXuFei(getActivity(), "需要VIP才能去联系对方，是否去充值？");
                }
            }

            @Override
            public void dh(final String phone) {

                // Same gate and flow as wx, but code 1101 leads to an ACTION_CALL intent, which
                // places the call directly instead of opening the dialer.
                if(UserUtils.userType!=0) {
                    myPhone = phone;

                    // 判断是否是 Android 6.0 以上
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String[] mPermissionList = new String[]{Manifest.permission.CALL_PHONE};
                        requestPermissions(mPermissionList, PERMISSION_REQUEST_CODE1);
                    } else {
                        DialogUtil.callPhone(getActivity(), "呼叫:\n" + phone, new MyOnClickListener() {
                            @Override
                            public void onClick() {
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                //描述点击拨打的动作
                                intent.setData(Uri.parse("tel:" + phone));
                                //描述拨打这个动作的数据
                                startActivity(intent);
                            }
                        });
                    }

                } else {
                    DialogUtil.goXuFei(getActivity(), "需要VIP才能去联系对方，是否去充值？");
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        //添加刷新
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light
                , android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);//设置进度圆圈背景色
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the success handler replace the list instead of appending
                // to it.
                page = 1;
                queryAdvertisingList();
            }
        });
        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // isOne stays false until a request has answered, so reaching the end during a
                // request starts no second one; page 2 is only asked for after page 1's callback
                // has run.
                if (isOne) {
                    isOne = false;
                    page++;
                    queryAdvertisingList();
                }
            }
        });
        queryAdvertisingList();
    }

    /**
     * Next page to ask for, starting at 1.
     */
    int page = 1;
    /**
     * Load-more gate: set true by either callback, cleared when a load-more starts; false at
     * first, so the initial request must answer before any load-more.
     */
    boolean isOne = false;

    @Override
    public void onStart() {
        super.onStart();
        //查询用户login状态
        UserUtils us = new UserUtils();
        // Runs on every start; the contact handlers gate on UserUtils.userType.
        us.getUserType(getActivity());
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //回调方法，接收是否给予权限
        if (requestCode == PERMISSION_REQUEST_CODE1) {
            // Without a grant nothing happens, and the number stays in myPhone until the next tap
            // overwrites it.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //获取权限通过，执行拨打电话
                DialogUtil.callPhone(getActivity(), "呼叫:\n" + myPhone, new MyOnClickListener() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        //描述点击拨打的动作
                        intent.setData(Uri.parse("tel:" + myPhone));
                        //描述拨打这个动作的数据
                        startActivity(intent);
                    }
                });
            }
        } else if (requestCode == PERMISSION_REQUEST_CODE2) {
            // Sending an SMS intent needs no call permission, so the dialog opens whatever the answer.
            if (grantResults.length > 0) {
                //执行发送短信
                DialogUtil.callPhone(getActivity(), "发送短信到:\n" + myPhone, new MyOnClickListener() {
                    @Override
                    public void onClick() {
                        Uri uri = Uri.parse("smsto:" + myPhone);
                        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Last number a contact action was tapped for; empty until then.
     */
    String myPhone = "";

    /**
     * 获取广告列表
     */

    private void queryAdvertisingList() {
        // Copied because page can change while the request is in flight, for example when a
        // pull-to-refresh sets it back to 1; the callbacks judge the answer by the page it was
        // sent for.
        final int requestPage = page;

        HttpUtils.getInstance().create(ApiService.class)
                .queryAdvertisingList(1,page,20,""+SPUtils.get(getActivity(), "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        Gson gson = new Gson();
                        // The data part is turned into text by concatenation and parsed with Gson
                        // into SiYuBean.
                        SiYuBean bean = gson.fromJson("" + response.body().getData(), SiYuBean.class);
                        // A first-page answer replaces the list, and both branches end with mList
                        // pointing at the fetched rows; any later page is appended.
                        if(requestPage==1){
                            if (BaseParams.SHShow) {
                                mList = bean.getData().getRows();
                            } else {
                                mList.clear();
                                mList = bean.getData().getRows();
                            }

                        }else{
                            if (BaseParams.SHShow) {
                                mList.addAll(bean.getData().getRows());
                            } else {
                                mList.addAll(bean.getData().getRows());
                            }
                        }

                        // The adapter is handed mList again because a page-1 answer may have
                        // replaced the list object.
                        mAdapter.refresh(mList);
                        //关闭刷新
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        // Reopens the load-more gate only after the list and the spinner are
                        // updated.
                        isOne = true;
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        isOne = true;
                        // Rolls back the page only while it is still the one that failed: if page
                        // 3 fails, page goes back to 2, but if a refresh set page to 1 meanwhile,
                        // it stays 1.
                        if (requestPage > 1 && page == requestPage) {
                            page--;
                        }
                        // A failed later page is asked for again on the next load-more, and the
                        // spinner is stopped.
                        ToastUtil.ToastMsgShort(getActivity(), t.getMessage());
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }


}
