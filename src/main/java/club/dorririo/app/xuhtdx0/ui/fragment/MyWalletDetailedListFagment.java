/*
 * Shows a paged list of wallet records for one direction, fetched 20 rows at a time from
 * ApiService with the stored personal token. The direction comes from status: 1 is expense and any
 * other value is income. initView builds the list, wires pull-to-refresh (back to page 1) and
 * scroll load-more (next page), and sends the first request; getYmzsIncomeRecord sends every
 * request. The listeners and the network callbacks share page, isOne and listRequestSeq. isOne
 * holds load-more back until a reply arrives, and the sequence number lets only the latest
 * request's reply touch the list. status survives recreation through the saved instance state.
 */
package club.dorririo.app.xuhtdx0.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.WalletDetailListAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.WalletBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.ui.activity.RealNameActivity;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MyWalletDetailedListFagment extends Fragment {
    private static final int PERMISSION_REQUEST_CODE = 1101;
    Context mContext;
    TextView tips;
    TextView goSubmit;
    LinearLayout noDataLL;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private WalletDetailListAdapter mAdapter;
    /**
     * The adapter is given this list; a page-1 reply replaces the reference with the reply's rows,
     * and later pages are appended to it.
     */
    private List<WalletBean.DataBean.RowsBean> mList = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;//刷新控件
    /**
     * 1-based number of the last page asked for, sent as is with a page size of 20.
     */
    int page = 1;
    int status;//1=支出，其他=收入

    boolean isOne = false;//首次请求完成后才允许加载更多
    /**
     * Bumped once per request; each callback compares its captured value with this one, so with
     * two requests in flight only the second one's reply is applied.
     */
    int listRequestSeq;

    public MyWalletDetailedListFagment() {
    }

    /**
     * The no-argument constructor leaves status at 0, which the callbacks treat as income, and
     * leaves mContext null until onCreate fills it from the activity.
     */
    public MyWalletDetailedListFagment(Context mContext, int status) {
        this.mContext = mContext;
        this.status = status;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mContext == null) {
            mContext = getActivity();
        }
        // The value written under "status" in onSaveInstanceState is read back here; if the key is
        // absent, the current status is kept.
        if (savedInstanceState != null) {
            status = savedInstanceState.getInt("status", status);
        }
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("status", status);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fagment_wallet_list, container, false);
        initView(view);
        return view;
    }

    protected void initView(View view) {
        tips = view.findViewById(R.id.tips);
        goSubmit = view.findViewById(R.id.go_submit);
        noDataLL = view.findViewById(R.id.no_data_ll);
        goSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityUtils.isFastClick()) {
                    // A stored IS_PUBLISH of 1 opens the publish dialog; anything else, including
                    // the default 0, opens a confirmation whose confirm action starts
                    // RealNameActivity.
                    int is_publish = (int) SPUtils.get(getActivity(), "IS_PUBLISH", 0);
                    if (is_publish == 1) {
                        DialogUtil.publish(getActivity());
                    } else {
                        DialogUtil.queren(getActivity(), "发布案例需要实名认证", "去认证", new OutListener() {
                            @Override
                            public void out() {
                                startActivity(new Intent().setClass(getActivity(), RealNameActivity.class));
                            }
                        });
                    }
                }
            }
        });
        mRecyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.swiperefreshlayout);
        mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter starts with the same list object; each reply passes the current list to
        // mAdapter.refresh.
        mAdapter = new WalletDetailListAdapter(mContext, mLayoutManager, mList);
        mRecyclerView.setAdapter(mAdapter);
        //设置刷新控件颜色
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the reply replace the list instead of appending to it.
                page = 1;
                getYmzsIncomeRecord();
            }
        });
        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more scroll events are ignored until one request has succeeded, and while
                // any request is in flight, so the page number cannot run ahead of the replies.
                if (isOne) {
                    isOne = false;
                    page++;
                    getYmzsIncomeRecord();
                }
            }
        });

        // The first load runs only after every view field is set, because the callbacks write to
        // noDataLL, tips, goSubmit and refreshLayout.
        getYmzsIncomeRecord();
    }


    private void getYmzsIncomeRecord() {
        // The page is captured at send time, so the callback decides between replace and append by
        // the page this request asked for.
        final int requestPage = page;
        final int seq = ++listRequestSeq;
        // Load-more stays closed from here until this request's reply, success or failure, reopens
        // it.
        isOne = false;
        HttpUtils.getInstance().create(ApiService.class)
                .getYmzsIncomeRecord(status, page, 20, "" + SPUtils.get(mContext, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // A reply to a request that a later refresh has replaced is dropped.
                        if (seq != listRequestSeq) {
                            return;
                        }
                        // The data field is turned into a string and parsed again with Gson; the
                        // rows come from bean.getData().getRows().
                        String backResponse = "" + response.body().getData();
                        WalletBean bean = new Gson().fromJson(backResponse, WalletBean.class);
                        if (requestPage == 1) {
                            mList = bean.getData().getRows();
                        } else {
                            mList.addAll(bean.getData().getRows());
                        }
                        mAdapter.refresh(mList);
                        if (mList.size() > 0) {
                            noDataLL.setVisibility(View.GONE);
                        } else {
                            noDataLL.setVisibility(View.VISIBLE);
                        }
                        // The empty-state text and button depend on status: for 1 the button is
                        // hidden, for any other value it is shown.
                        if (status == 1) {
                            tips.setText("您还没有支出");
                            goSubmit.setVisibility(View.GONE);
                        } else {
                            tips.setText("您还没有收入哦，快去广场上传案例赚取收入吧~");
                            goSubmit.setVisibility(View.VISIBLE);
                        }
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        // Load-more reopens only after the list and views are updated.
                        isOne = true;
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        if (seq != listRequestSeq) {
                            return;
                        }
                        isOne = true;
                        // Example: if page 3 fails, page drops back to 2, so the next load-more
                        // asks for 3 again. A failed page 1 is left at 1.
                        if (requestPage > 1 && page == requestPage) {
                            page--;
                        }
                        // On failure the list is left unchanged, a failed later page is asked for
                        // again next time, the message is shown and the spinner is stopped.
                        ToastUtil.ToastMsgShort(mContext, t.getMessage());
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });

    }


}
