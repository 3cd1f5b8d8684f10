/*
 * Shows one of the user's article lists, chosen by status, with pull-to-refresh, paging while
 * scrolling, and a like toggle on each row. initView wires the views and adapter, then loads page
 * 1. Each list request remembers the page it asked for: page 1 replaces list, later pages append,
 * and a failed later page rolls page back. isOne lets the scroll listener start a new page only
 * after the previous response has arrived. A like toggle sends a request and, on success, updates
 * the row's data and, if the row is on screen, its counter and icon.
 */
package club.dorririo.app.xuhtdx0.ui.fragment;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.MyLMQDetailListAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.LMQArticleListBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyLMQItemCallbackListener;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.Utils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MyArticleFragment extends Fragment {

        private SwipeRefreshLayout refreshLayout;
        private RecyclerView recyclerView;
        private LinearLayoutManager layoutManager;
        MyLMQDetailListAdapter adapter;

        /**
         * Shared by the adapter and the callbacks. The positions the adapter reports index into
         * it, and a page-1 response replaces the reference.
         */
        List<LMQArticleListBean.DataBean.RowsBean> list = new ArrayList<>();

        /**
         * Last page requested; each request asks for 20 rows.
         */
        private int page = 1;
    /**
     * Made visible when the list is empty after a successful load.
     */
    LinearLayout noDataLL;

        /**
         * False until the first response arrives, and again while a scroll-started page request is
         * running.
         */
        boolean isOne = false;
        int status = 1;
        Context context;
        public MyArticleFragment() {
        }

        /**
         * Status 1 selects the download list. Every other value selects the liked list. status is
         * kept in the arguments too, for a fragment the system re-creates.
         */
        public MyArticleFragment(Context context, int status){
            this.context = context;
            this.status = status;
            Bundle bundle = new Bundle();
            bundle.putInt("status", status);
            setArguments(bundle);
        }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (context == null) {
            context = getActivity();
        }
        // Reading status from the arguments also covers the no-argument constructor, which leaves
        // status at its default of 1.
        if (getArguments() != null) {
            status = getArguments().getInt("status");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 找到Fragment布局文件
        View view = inflater.inflate(R.layout.fragment_course_sub, container, false);
        initView(view);
        return  view;
    }

    protected void initView(View view) {

            noDataLL = view.findViewById(R.id.no_data_ll);

        // 找到SwipeRefreshLayout
        refreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swiperefreshlayout);

        // 找到RecyclerView
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Of the row callbacks, only zan does any work: it passes the row position, article id and
        // current like state to productionPraise.
        adapter = new MyLMQDetailListAdapter(getActivity(),list, layoutManager, new MyLMQItemCallbackListener() {
            @Override
            public void onOnItemClick(int myPosition) {

            }

            @Override
            public void zan(int myPosition,String articleId,int isLiked) {
                productionPraise(myPosition, articleId,isLiked);
            }

            @Override
            public void xiazai(int myPosition,String articleId,int isLiked) {
            }
            @Override
            public void delete(View view, int myPosition) {

            }
        });
        recyclerView.setAdapter(adapter);

        // 设置刷新时动画的颜色
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 1 makes the response replace the list and clears any earlier paging.
                page = 1;
                queryMyCoalitionArticleList();
            }
        });

        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // More pages load only after a first successful response, one request at a
                // time.
                if(isOne){
                    isOne = false;
                    page++;
                    queryMyCoalitionArticleList();
                }
            }
        });

        queryMyCoalitionArticleList();
    }

    void queryMyCoalitionArticleList(){
            // page can change while this request is running, for example when a refresh resets it
            // to 1. The callback decides between replacing and appending, and whether to roll
            // back, by the page this request asked for.
            final int requestPage = page;

            ApiService apiService = HttpUtils.getInstance().create(ApiService.class);
            Call<BaseRespone> call;
            // status 1 asks for the download list; any other value asks for the liked list.
            if(status==1) {
                call = apiService.queryMyArticleDownLoadList(page, 20, "" + SPUtils.get(getActivity(), "PERSONAL_TOKEN", ""));
            }else{
                call = apiService.queryMyArticleLikeList(page, 20, "" + SPUtils.get(getActivity(), "PERSONAL_TOKEN", ""));
            }
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                LMQArticleListBean bean = new Gson().fromJson(response.body().getData()+"", LMQArticleListBean.class);
                // Every returned row is marked as liked (1) before it is stored, so a toggle on it
                // sends praise type 2.
                for (LMQArticleListBean.DataBean.RowsBean rowBean: bean.getData().getRows()){
                    rowBean.setLikeIs(1);
                }
                if(requestPage == 1){
                    list = bean.getData().getRows();
                }else{
                    list.addAll(bean.getData().getRows());
                }
                adapter.refresh(list);

                if(refreshLayout.isRefreshing())
                    refreshLayout.setRefreshing(false);

                // The empty-state view is checked after the merge, so it depends on the whole
                // list, not just the last page.
                if(list.size()==0){
                    noDataLL.setVisibility(View.VISIBLE);
                }else{
                    noDataLL.setVisibility(View.GONE);
                }
                isOne = true;
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                isOne = true;
                // Only a later page that is still current is rolled back. For example, if page 3
                // fails while page is still 3, page drops to 2 and the next scroll asks for 3
                // again. If a refresh has already reset page to 1, nothing changes.
                if (requestPage > 1 && page == requestPage) {
                    page--;
                }
                if(refreshLayout.isRefreshing())
                    refreshLayout.setRefreshing(false);
            }
        });
    }

    void productionPraise(int myPosition,String articleId,int isLiked){


            // A liked row (isLiked 1) sends type 2, and any other state sends type 1. The same
            // value becomes the row's new like state on success.
            int praiseType = 1;
            if (isLiked == 1) {
                praiseType = 2;//点赞/取消点赞
            }
            final int praise = praiseType;
            HttpUtils.getInstance().create(ApiService.class).toDoCoalitionArticleLike(articleId,
                    praise,//点赞/取消点赞
                    "" + SPUtils.get(getActivity(), "PERSONAL_TOKEN","")
            ).enqueue(new RequestCallBack<BaseRespone>() {
                @Override
                public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The counter shown on screen is likeNum plus downloadNum, taken before the
                // change, while only likeNum is stored. For likeNum 4 and downloadNum 2, liking
                // shows 7 and stores 5.
                final int likeCountTotal = list.get(myPosition).getLikeNum() + list.get(myPosition).getDownloadNum();
                list.get(myPosition).setLikeIs(praise);
                if (praise == 1) {
                    Utils.vibrate(getActivity(), 30L);
                        // findViewByPosition returns null for rows that are not attached; only
                        // the data changes then.
                        View itemView = recyclerView.getLayoutManager().findViewByPosition(myPosition);
                        if (itemView != null) {
                            ImageView imageView1 = (ImageView) itemView.findViewById(R.id.zan_img);
                            TextView textView = (TextView) itemView.findViewById(R.id.zan);
                            textView.setText((likeCountTotal + 1) + "");

                            // The cast on the next line needs gc_sc to be an animation drawable,
                            // and start plays it once it is set as the background.
                            imageView1.setBackgroundResource(R.drawable.gc_sc);
                            AnimationDrawable anim = (AnimationDrawable) imageView1.getBackground();
                            anim.start();
                        }

                        list.get(myPosition).setLikeNum(list.get(myPosition).getLikeNum() + 1);
                    } else {
                        list.get(myPosition).setLikeNum(list.get(myPosition).getLikeNum() - 1);
                        View itemView = recyclerView.getLayoutManager().findViewByPosition(myPosition);
                        if (itemView != null) {
                            TextView textView = (TextView) itemView.findViewById(R.id.zan);
                            String likeCountStr = (likeCountTotal - 1) + "";
                            // When the shown total drops to 0, the text label replaces the number.
                            textView.setText(likeCountStr.equals("0") ? "收藏" : likeCountStr);
                            ImageView imageView1 = (ImageView) itemView.findViewById(R.id.zan_img);
                            imageView1.setBackgroundResource(R.mipmap.sc_0);
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseRespone> call, Throwable t) {
                    // On failure the row's data and view stay as they were, and only a toast is
                    // shown.
                    ToastUtil.ToastMsgShort(getActivity(), t.getMessage());
                }
            });
    }

}
