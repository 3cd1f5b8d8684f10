/*
 * Shows a searchable, paged list of articles with pull-to-refresh, scroll-to-load-more and a like
 * toggle on each row. initView builds the adapter over the shared list. It wires refresh back to
 * page 1 and load-more to the next page, gated by isOne, then sends the first request. Each answer
 * replaces list for page 1 or appends to it for later pages, refreshes the adapter and toggles the
 * empty view. A SearchLMQEvent from EventBus swaps the search key and reloads from page 1.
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
import club.dorririo.app.xuhtdx0.adapter.LMQDetailListAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.LMQArticleListBean;
import club.dorririo.app.xuhtdx0.bean.home.SearchLMQEvent;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 联盟圈主页面-文章
 */
public class ArticleFragment extends Fragment {
    /**
     * Built in initView over list. Each successful load calls refresh(list) on it, because a
     * page-1 load swaps list for a new object.
     */
    LMQDetailListAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Rows on screen, indexed by adapter position in productionPraise. A page-1 answer replaces
     * this reference, and later pages are appended to it.
     */
    List<LMQArticleListBean.DataBean.RowsBean> list = new ArrayList<>();
    /**
     * 1-based page sent with a page size of 20. Refresh and search events reset it to 1, load-more
     * raises it, and a failed later page lowers it again.
     */
    private int page = 1;
    /**
     * 标记首次加载是否已完成，
     * 完成后才允许加载更多
     * */
    boolean isOne = false;
    private RecyclerView recyclerView;
    LinearLayout noDataLL;
    private SwipeRefreshLayout refreshLayout;
    String searchKey = "";
    Context context;

    /**
     * The system uses this to re-create the fragment; searchKey then stays empty and onCreate
     * fills context.
     */
    public ArticleFragment() {
    }

    public ArticleFragment(Context context, String key) {
        this.context = context;
        this.searchKey = key;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (context == null) {
            context = getActivity();
        }
        //注册事件
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_sub, container, false);
        initView(view);
        return view;
    }

    protected void initView(View view) {
        noDataLL = view.findViewById(R.id.no_data_ll);
        refreshLayout = view.findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Of the row callbacks, only zan does work: it passes the row position, article id and
        // current like state to productionPraise.
        adapter = new LMQDetailListAdapter(getActivity(), list, layoutManager, new MyLMQItemCallbackListener() {

            @Override
            public void onOnItemClick(int myPosition) {

            }

            @Override
            public void xiazai(int myPosition, String articleId, int xiazaiState) {

            }

            @Override
            public void zan(int myPosition, String articleId, int zanState) {
                productionPraise(myPosition, articleId, zanState);
            }

            @Override
            public void delete(View view, int myPosition) {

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
                queryMyCoalitionArticleList();
            }
        });
        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // isOne is set when a request answers. Until the one in flight does, scrolling
                // neither increments page nor fetches more.
                if (isOne) {
                    // Cleared before page is raised, so extra scroll events while a page is
                    // pending cannot skip one. After page 2 is sent, nothing more is fetched until
                    // its answer sets isOne again.
                    isOne = false;
                    ++page;
                    queryMyCoalitionArticleList();
                }
            }
        });
        queryMyCoalitionArticleList();
    }

    /**
     * 获取联盟圈文章列表
     */
    void queryMyCoalitionArticleList() {
        // Snapshot of the page this request asks for. The callbacks test it rather than page,
        // which a refresh or search may change in the meantime.
        final int requestPage = page;
        // Sends three empty strings, the page, a page size of 20, the search key and the token
        // stored under PERSONAL_TOKEN.
        HttpUtils.getInstance().create(ApiService.class).queryMyCoalitionArticleList("", "", "", page, 20, searchKey, "" + SPUtils.get(getActivity(), "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        LMQArticleListBean bean = new Gson().fromJson("" + response.body().getData(), LMQArticleListBean.class);
                        if (requestPage == 1) {
                            list = bean.getData().getRows();
                        } else {
                            list.addAll(bean.getData().getRows());
                        }
                        adapter.refresh(list);
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        if (list.size() == 0) {
                            noDataLL.setVisibility(View.VISIBLE);
                        } else {
                            noDataLL.setVisibility(View.GONE);
                        }
                        isOne = true;
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        isOne = true;
                        // Only a later page that is still current is rolled back. If page 2 fails,
                        // page returns to 1 and the next scroll asks for 2 again. A failed page 1
                        // never goes to 0.
                        if (requestPage > 1 && page == requestPage) {
                            page--;
                        }
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * 文章收藏 (点赞)
     */
    void productionPraise(int myPosition, String articleId, int praiseState) {
        // A praiseState of 1 sends 2, and any other state sends 1. The success handler treats 1 as
        // a new like and anything else as a removed one.
        int praise = 1;
        if (praiseState == 1) {
            praise = 2;
        }
        int finalPraise = praise;
        HttpUtils.getInstance().create(ApiService.class).toDoCoalitionArticleLike(articleId, praise, "" + SPUtils.get(getActivity(), "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The row shows likes plus downloads, so the text is built from that sum
                        // while only likeNum is stored. With likeNum 4 and downloadNum 2, a like
                        // shows 7 and stores 5.
                        int likeNum = list.get(myPosition).getLikeNum() + list.get(myPosition).getDownloadNum();
                        list.get(myPosition).setLikeIs(finalPraise);
                        if (finalPraise == 1) {
                            Utils.vibrate(getActivity(), 30L);
                            // This is null when the row is off screen; then only the list entry
                            // changes.
                            View itemView = recyclerView.getLayoutManager().findViewByPosition(myPosition);
                            if (itemView != null) {
                                ImageView zanImg = (ImageView) itemView.findViewById(R.id.zan_img);
                                TextView zan = (TextView) itemView.findViewById(R.id.zan);
                                zan.setText((likeNum + 1) + "");
                                zanImg.setBackgroundResource(R.drawable.gc_sc);
                                // The cast needs gc_sc to be a frame animation, which start plays
                                // once it is the background.
                                AnimationDrawable animationDrawable = (AnimationDrawable) zanImg.getBackground();
                                animationDrawable.start();
                            }
                            list.get(myPosition).setLikeNum(list.get(myPosition).getLikeNum() + 1);
                        } else {
                            list.get(myPosition).setLikeNum(list.get(myPosition).getLikeNum() - 1);
                            View itemView = recyclerView.getLayoutManager().findViewByPosition(myPosition);
                            if (itemView != null) {
                                TextView zan = (TextView) itemView.findViewById(R.id.zan);
                                // When the sum drops to 0, the label reads 收藏 instead. For
                                // example, likeNum 1 with downloadNum 0 gives "0", which is shown
                                // as 收藏.
                                String ru_zhuan_zan = "" + (likeNum - 1);
                                if (ru_zhuan_zan.equals("0")) {
                                    ru_zhuan_zan = "收藏";
                                }
                                zan.setText(ru_zhuan_zan);
                                ImageView zanImg = (ImageView) itemView.findViewById(R.id.zan_img);
                                zanImg.setBackgroundResource(R.mipmap.sc_0);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(getActivity(), t.getMessage());
                    }
                });
    }

    /**
     * 接收搜索结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(SearchLMQEvent event) {
        // Runs on the main thread. Resetting page to 1 makes the answer replace the list with
        // results for the new key.
        page = 1;
        searchKey = event.getKey();
        queryMyCoalitionArticleList();
    }

    //取消注册事件
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
