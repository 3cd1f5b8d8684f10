/*
 * Shows a two-column list of coalition circles, the user's own first and then the ones they
 * joined, with a footer grid of three recommended circles and a search box that opens
 * SearchLMQDetailActivity. Three asynchronous requests feed it. queryMyCoalitionCircleList fills
 * mylist, queryMyCoalitionCircleAttentionList fills joinlist, and each success rebuilds list as
 * mylist plus joinlist plus one empty-named row before passing it to mAdapter.
 * queryInterestCoalitionCircleList fills tjlist for the footer. onStart and pull-to-refresh fire
 * all three, and reaching the end of the list advances page and reruns the first two; the requests
 * share page, tjpage and isOne, and whichever response lands last decides the merged list.
 */
package club.dorririo.app.xuhtdx0.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.LMFooterGridViewAdapter;
import club.dorririo.app.xuhtdx0.adapter.LMHomeAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.LMQListBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyItemCallbackListener;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.ui.activity.SearchLMQDetailActivity;
import club.dorririo.app.xuhtdx0.ui.view.CustomGridView;
import club.dorririo.app.xuhtdx0.ui.view.headerviewadapter.HeaderRecyclerView;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.SPUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class LMFragment extends Fragment implements View.OnClickListener {
    private LMHomeAdapter mAdapter;
    private GridLayoutManager mLayoutManager;
    private HeaderRecyclerView mRecyclerView;
    EditText lmqSoso;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Never reassigned; every success path clears it and refills it in place, then passes it to
     * mAdapter.refresh, and the adapter was built with this same list.
     */
    private List<LMQListBean.DataBean.RowsBean> list = new ArrayList<>();
    /**
     * Rows the user owns, each flagged setMy(true); replaced wholesale by every successful
     * queryMyCoalitionCircleList.
     */
    private List<LMQListBean.DataBean.RowsBean> mylist = new ArrayList<>();
    /**
     * Joined rows; replaced when page 1 returns, appended to on later pages.
     */
    private List<LMQListBean.DataBean.RowsBean> joinlist = new ArrayList<>();
    /**
     * Recommended rows for the footer grid, one page of three at a time.
     */
    private List<LMQListBean.DataBean.RowsBean> tjlist = new ArrayList<>();
    /**
     * Page of the joined-circle list, starting at 1; raised by load-more, reset to 1 by refresh,
     * and stepped back when a later page fails.
     */
    int page = 1;
    CustomGridView customGridView;
    LMFooterGridViewAdapter lmFooterGridViewAdapter;
    /**
     * Footer page; the huan button increments it, and it is set to 0 after the last page so the
     * next increment lands on page 1 again.
     */
    int tjpage = 1;
    TextView huanTv;
    Activity activity;

    public LMFragment() {
    }

    /**
     * activity is used for the layout manager, the adapter and the token reads; when the
     * no-argument constructor is used instead, onCreate fills it from getActivity().
     */
    public LMFragment(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // Runs before onCreateView, so activity is set by the time initView builds views with it.
        if (activity == null) {
            activity = getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lm, container, false);
        initView(view);
        return view;
    }

    protected void initView(View view) {
        lmqSoso = view.findViewById(R.id.lmq_soso);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.swiperefreshlayout);

        mLayoutManager = new GridLayoutManager(activity, 2);

        mRecyclerView.setLayoutManager(mLayoutManager);
        // 设置动画
        DefaultItemAnimator itemAnimator = (DefaultItemAnimator) mRecyclerView.getItemAnimator();
        // 取消改变的动画效果
        itemAnimator.setSupportsChangeAnimations(false);
        mAdapter = new LMHomeAdapter(activity, list, mLayoutManager, 4, new MyItemCallbackListener() {
            @Override
            public void onOnItemClick(int position) {
                DialogUtil.myDialog(activity, "确认删除该作品吗？", "确定", new OutListener() {
                    @Override
                    public void out() {
                    }
                });
            }

            @Override
            public void delete(View view, int position) {

            }

            @Override
            public void zan(int pos, String id, int zan) {
            }

            @Override
            public void xiazai(int pos, String filePath, int type) {

            }

            @Override
            public void fenxiang(int pos, String id, String title, int type) {

            }
        }, "-1");


        mRecyclerView.setAdapter(mAdapter);
        lmqSoso.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search action is consumed; returning false for every other action
                // leaves it to the EditText's normal handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    String huifu = lmqSoso.getText().toString();
                    Intent intent = new Intent();
                    intent.putExtra("value", huifu + "");
                    // The text was read into huifu first, so clearing the box does not affect what
                    // the search screen receives.
                    lmqSoso.setText("");
                    intent.setClass(getActivity(), SearchLMQDetailActivity.class);
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });

        // Inflated with no parent; addFooterView appends it below all rows, and it holds the
        // recommendation grid and the huan button.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_lmquan_footer, null);
        customGridView = v.findViewById(R.id.custom_gridView);
        lmFooterGridViewAdapter = new LMFooterGridViewAdapter(getActivity(), tjlist);
        customGridView.setAdapter(lmFooterGridViewAdapter);
        huanTv = v.findViewById(R.id.huan);
        huanTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Incremented before the request, so the request asks for the next page; see the
                // wrap to 0 in queryInterestCoalitionCircleList.
                tjpage++;
                queryInterestCoalitionCircleList();
            }
        });
        mRecyclerView.addFooterView(v);

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both paginations restart at 1; the spinner is stopped only in the joined-list
                // callbacks.
                page = 1;
                queryMyCoalitionCircleAttentionList();
                queryMyCoalitionCircleList();
                tjpage = 1;
                queryInterestCoalitionCircleList();

            }
        });
        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // isOne works as a one-shot gate: a success sets it only when more rows exist, and
                // clearing it here makes repeated scroll events start one request per page.
                if (isOne) {
                    isOne = false;
                    page++;
                    queryMyCoalitionCircleAttentionList();
                    queryMyCoalitionCircleList();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

    }


    /**
     * True while another page of joined circles exists; set by each success and restored when a
     * later page fails.
     */
    boolean isOne = false;

    @Override
    public void onStart() {
        super.onStart();
        // Reloads on every start; page keeps its current value here while tjpage restarts at 1.
        queryMyCoalitionCircleAttentionList();
        queryMyCoalitionCircleList();
        tjpage = 1;
        queryInterestCoalitionCircleList();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    void queryMyCoalitionCircleAttentionList() {
        // Captured so the callbacks know which page the response belongs to, even if page changes
        // before the response arrives.
        final int requestPage = page;
        HttpUtils.getInstance().create(ApiService.class).queryMyCoalitionCircleAttentionList(page, 20,"",SPUtils.get(activity, "PERSONAL_TOKEN","") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // getData() is turned back into text and parsed as LMQListBean, so the payload
                // must itself hold a data object with rows and total.
                LMQListBean lmqListBean = new Gson().fromJson("" + response.body().getData(), LMQListBean.class);


                // Page 1 replaces the joined rows; any later page appends to them.
                if (requestPage == 1) {
                    joinlist = lmqListBean.getData().getRows();
                } else {
                    joinlist.addAll(lmqListBean.getData().getRows());
                }
                // More pages remain while the rows covered so far are fewer than total. Example:
                // on page 2 with total 45, 40 < 45 gives true; on page 3, 60 < 45 gives false and
                // load-more stops.
                isOne = page * 20 < lmqListBean.getData().getTotal();
                // Joined rows carry their data in the by-prefixed, coalitionId and userById
                // fields; copying these into name, id, avatar and userId lets the adapter read
                // owned and joined rows alike. The loop walks the whole joinlist, so rows from
                // earlier pages are copied again.
                for (LMQListBean.DataBean.RowsBean rowsBean : joinlist) {
                    rowsBean.setMy(false);
                    rowsBean.setName(rowsBean.getByName());
                    rowsBean.setId(rowsBean.getCoalitionId());
                    rowsBean.setAvatar(rowsBean.getByAvatar());
                    rowsBean.setUserId(rowsBean.getUserById());

                }
                // Each success path rebuilds the list in the same order: owned rows, joined rows,
                // then one extra row whose name is empty.
                list.clear();
                list.addAll(mylist);
                list.addAll(joinlist);
                LMQListBean.DataBean.RowsBean r = new LMQListBean.DataBean.RowsBean();
                r.setName("");
                list.add(r);
                if(refreshLayout.isRefreshing()){
                    refreshLayout.setRefreshing(false);
                }
                mAdapter.refresh(list);
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // A failure rolls back only for pages above 1, and only if page has not moved
                // since this request, so the next scroll retries the same page.
                if (requestPage > 1 && page == requestPage) {
                    page--;
                    isOne = true;
                }
                if(refreshLayout.isRefreshing()){
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    void queryMyCoalitionCircleList() {


        // Asks for page 1 with 20 rows on every call, including the calls from load-more.
        HttpUtils.getInstance().create(ApiService.class).queryMyCoalitionCircleList(1, 20, "" + SPUtils.get(activity, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                LMQListBean lmqListBean = new Gson().fromJson("" + response.body().getData(), LMQListBean.class);

                mylist = lmqListBean.getData().getRows();
                for(LMQListBean.DataBean.RowsBean r:mylist){
                    r.setMy(true);
                }
                list.clear();
                list.addAll(mylist);
                list.addAll(joinlist);
                // The same trailing empty-name row as in the joined-list callback, so the merged
                // list ends the same way whichever of the two responses arrives last.
                LMQListBean.DataBean.RowsBean r = new LMQListBean.DataBean.RowsBean();
                r.setName("");
                list.add(r);
                mAdapter.refresh(list);
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }


    void queryInterestCoalitionCircleList() {


        HttpUtils.getInstance().create(ApiService.class).queryInterestCoalitionCircleList(tjpage, 3, "" ,SPUtils.get(activity, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                LMQListBean lmqListBean = new Gson().fromJson("" + response.body().getData(), LMQListBean.class);
                // Replaced rather than appended, since the footer shows a single page.
                tjlist = lmqListBean.getData().getRows();
                // Once the shown page reaches total, tjpage becomes 0. Example: with total 7 and 3
                // per page, pages 1 to 3 show; on page 3, 3*3=9 >= 7 sets tjpage to 0, and the
                // next huan press requests page 1.
                if (tjpage * 3 >= lmqListBean.getData().getTotal()) {
                    tjpage = 0;
                }
                lmFooterGridViewAdapter.refresh(tjlist);
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }


}
