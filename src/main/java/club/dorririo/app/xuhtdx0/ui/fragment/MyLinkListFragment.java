/*
 * A fragment showing a paged RecyclerView of LinkBean rows for one status, with pull-to-refresh
 * and load-more. checkOrderLines requests a page of 20 rows, sending status and a token read
 * through SPUtils. A first-page answer replaces the list and later pages append to it, and each
 * success passes the list to adapter.refresh. onStart and refresh reset to page 1, and isOne lets
 * only one load-more request run at a time.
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
import club.dorririo.app.xuhtdx0.adapter.LinkListAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.LinkBean;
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

public class MyLinkListFragment extends Fragment implements View.OnClickListener {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    LinkListAdapter adapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so context is set before any request can show a
        // failure toast.
        if (context == null) {
            context = getActivity();
        }
        // Restores status when the system re-creates the fragment; status stays null when there
        // are no arguments.
        if (getArguments() != null) {
            status = getArguments().getString("status");
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_link_list, container, false);
        initView(view);
        return view;
    }
    /**
     * A first-page answer assigns a new list object here, and adapter.refresh is then given that
     * object.
     */
    List<LinkBean.DataBean.RowsBean> list = new ArrayList<>();
    /**
     * One-based number of the most recent page requested.
     */
    int page = 1;
    String status = null;
    public MyLinkListFragment() {
    }

    /**
     * status is sent with every request; it is kept in the arguments too, for a fragment the
     * system re-creates. context is used only for the failure toast.
     */
    public MyLinkListFragment(Context context,String status) {
        this.status = status;
        this.context = context;
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        setArguments(bundle);
    }
    Context context;
    protected void initView(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getActivity());
        //设置竖向显示
        recyclerView.setLayoutManager(layoutManager);
        //设置加载与卸载时的动画,默认加载动画为渐显，卸载为默认
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new LinkListAdapter(getActivity(),list,layoutManager,status,new MyOnItemCallBackListener(){
            @Override
            public void onItemCallBack(int pos) {
            }

            @Override
            public void onItemLongCallBack(int pos) {
            }
        });
        recyclerView.setAdapter(adapter);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // page 1 makes the answer replace the list instead of appending to it.
                page=1;
                checkOrderLines();
            }
        });
        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // isOne turns true after the first successful load and after each later answer.
                // Until then, reaching the end does not advance page.
                if (isOne) {
                    isOne = false;
                    page++;
                    checkOrderLines();
                }
            }
        });
    }
    /**
     * Starts false, so scrolling to the end before the first answer does not request page 2.
     */
    boolean isOne = false;
    @Override
    public void onStart() {
        super.onStart();
        // Each start, including a return to the foreground, reloads the first page and replaces
        // the list.
        page=1;
        checkOrderLines();
    }

    public void checkOrderLines(){
        // The page being requested is captured here because page may change before the answer
        // arrives, for example when a refresh sets it to 1 while page 3 is pending.
        final int requestPage = page;
        ApiService mService = HttpUtils.getInstance().create(ApiService.class);
        // The page size is fixed at 20; the stored token defaults to "" and is turned into a
        // String by the + "".
        Call<BaseRespone> call = mService.checkOrderLines(status,page,20,SPUtils.get(getActivity(),"PERSONAL_TOKEN","")+"");
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                Gson gson = new Gson();
                LinkBean bean = gson.fromJson(response.body().getData() + "", LinkBean.class);
                // If pages 1 and 2 each return 20 rows, the list holds 20 after the first answer
                // and 40 after the second.
                if (requestPage==1){
                    list = bean.getData().getRows();
                }else {
                    list.addAll(bean.getData().getRows());
                }
                adapter.refresh(list);
                if (refreshLayout.isRefreshing()){
                    refreshLayout.setRefreshing(false);
                }
                // Re-enables load-more once this answer has been handled.
                isOne = true;
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                isOne = true;
                // A later page that fails rolls page back, but only if no other request has
                // changed it since. If page 3 fails, page becomes 2 and the next load-more asks
                // for 3 again.
                if (requestPage > 1 && page == requestPage) {
                    page--;
                }
                ToastUtil.ToastMsgShort(context, t.getMessage());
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
    @Override
    public void onClick(View v) {
        v.getId();
    }

    public static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };
}
