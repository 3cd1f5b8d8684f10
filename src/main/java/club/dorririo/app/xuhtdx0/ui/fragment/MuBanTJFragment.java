/*
 * Shows a single-column list of template items under a header that holds a horizontal strip of top
 * items and one banner image. initView builds the views and adapters, then starts three
 * asynchronous requests: the banner, the first page of the list, and the top items. Each callback
 * parses the response data with Gson and hands the result to the matching view or adapter.
 * Pull-to-refresh sets page back to 1 and asks for the list again, so the new rows replace the old
 * ones.
 */
package club.dorririo.app.xuhtdx0.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.MuBanTJAdapter;
import club.dorririo.app.xuhtdx0.adapter.MuBanTJTopAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.BannerBean;
import club.dorririo.app.xuhtdx0.bean.home.MuBanTJBean;
import club.dorririo.app.xuhtdx0.bean.home.MuBanTJTopBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.HomeFaXianCallbackListener;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;
import club.dorririo.app.xuhtdx0.ui.view.headerviewadapter.HeaderRecyclerView;
import club.dorririo.app.xuhtdx0.utils.AddWatermarkUtil;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.Utils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MuBanTJFragment extends Fragment{

    private SwipeRefreshLayout refreshLayout;
    private HeaderRecyclerView recyclerView;
    private RecyclerView topRecyclerView;
    LinearLayoutManager topLayoutManager;
    private StaggeredGridLayoutManager layoutManager;
    MuBanTJAdapter adapter;
    MuBanTJTopAdapter muBanTJTopAdapter;

    /**
     * One-based page number sent with each list request; when it is 1, the response replaces list
     * instead of being appended to it.
     */
    int page = 1;
    /**
     * Set to true after every list response, on success and on failure.
     */
    boolean isOne = false;

    List<MuBanTJBean.DataBean.RowsBean> list = new ArrayList<>();
    /**
     * Static, so every instance of this fragment shares it; the header adapter starts with
     * whatever list this field holds when the view is built.
     */
    static List<MuBanTJTopBean.DataBean> topList = new ArrayList<>();

    View headerView;

    ImageView hdImg;
    Context context;
    public MuBanTJFragment(){
    }

    /**
     * The context given here serves the adapters and image loading; with the no-argument
     * constructor, onCreate falls back to the activity.
     */
    public MuBanTJFragment(Context context){
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(context == null) context = getActivity();
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 找到Fragment布局文件
        View view = inflater.inflate(R.layout.fragment_muban_tj, container, false);
        initView(view);
        return  view;
    }

    protected void initView(View view) {
        // 找到SwipeRefreshLayout
        refreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swiperefreshlayout);

        // 找到RecyclerView
        recyclerView = (HeaderRecyclerView) view.findViewById(R.id.recyclerView);
        // A staggered grid with a span count of 1 lays items out as one vertical column.
        layoutManager = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_muban_head,null);
        topRecyclerView = headerView.findViewById(R.id.top_recyclerView);
        // The top strip scrolls horizontally, not reversed.
        topLayoutManager = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
        muBanTJTopAdapter = new MuBanTJTopAdapter(context,topList);
        topRecyclerView.setLayoutManager(topLayoutManager);
        topRecyclerView.setAdapter(muBanTJTopAdapter);

        hdImg = (ImageView)headerView.findViewById(R.id.hd_img);

        // The banner request only needs hdImg, which was found above, so it can start before the
        // header is attached.
        getBanner();

        adapter = new MuBanTJAdapter(context,list);
        recyclerView.setAdapter(adapter);

        recyclerView.addHeaderView(headerView);

        // 设置刷新时动画的颜色
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the next successful response replace the list.
                page = 1;
                queryPageFindList();
            }
        });

        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
            }
        });

        queryPageFindList();
        queryYmvxContentTypeList();
    }

    void getBanner(){
        // The data field is turned into a string and parsed as JSON with Gson.
        HttpUtils.getInstance().create(ApiService.class).getBanner("8").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                BannerBean bean = new Gson().fromJson(response.body().getData()+"", BannerBean.class);
                // With no banner entries, hdImg keeps its current image and size.
                if(bean.getData()==null||bean.getData().size()<=0) return;

                // Only the first banner entry is shown.
                GlideLoadUtils.getInstance().glideLoad(context, bean.getData().get(0).getPath(),hdImg,new HomeFaXianCallbackListener() {
                    @Override
                    public void getinfo(String url, int w, int h) {
                        ViewGroup.LayoutParams params = hdImg.getLayoutParams();
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        // The height is fixed at 90dp in pixels, and the MATCH_PARENT width set
                        // above is overwritten on the next line. The width is the image width w
                        // times div's result for that height and h. For example, if div returns
                        // 1.35, a 600-pixel-wide image gets a width of 810.
                        params.height = Utils.dip2px(context, 90);
                        params.width = (int) (w * AddWatermarkUtil.div(params.height,h,2));
                        //设置图片的相对于屏幕的宽高比
                        hdImg.setLayoutParams(params);
                    }
                });
            }
            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // A failed banner request only shows its message as a short toast.
                ToastUtil.ToastMsgShort(getActivity(), t.getMessage());
            }
        });
    }

    @Override
    public void onStart(){
        super.onStart();
    }

    void queryYmvxContentTypeList(){
        HttpUtils.getInstance().create(ApiService.class).queryYmvxContentTypeList().enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // Assigning the static field replaces the top list for every instance before the
                // new list is passed to the header adapter.
                topList = new Gson().fromJson(response.body().getData()+"", MuBanTJTopBean.class).getData();
                muBanTJTopAdapter.refresh(topList);
            }
            // On failure the header strip keeps the items it already has.
            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }

    void queryPageFindList(){
        // The token is read from shared preferences with an empty default and concatenated with ""
        // so the request gets a String. The other arguments are passed as they stand.
        HttpUtils.getInstance().create(ApiService.class).queryFirstPageList(2,page,10, "" + SPUtils.get(getActivity(), "PERSONAL_TOKEN","")
        ).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                MuBanTJBean bean = new Gson().fromJson(response.body().getData()+"", MuBanTJBean.class);
                // Page 1 replaces the list reference with the returned rows; any later page
                // appends to the current list.
                if(page == 1){
                    list = bean.getData().getRows();
                }else{
                    list.addAll(bean.getData().getRows());
                }
                adapter.refresh(list,page);

                // The refresh spinner is stopped only when it is showing, after both success and
                // failure.
                if(refreshLayout.isRefreshing())
                    refreshLayout.setRefreshing(false);
                isOne = true;
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                if(refreshLayout.isRefreshing())
                    refreshLayout.setRefreshing(false);
                isOne = true;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
