/*
 * Lists articles in a RecyclerView with pull-to-refresh and loading on scroll. initData, a pull to
 * refresh and reaching the end of the list all call article(). article() fetches through
 * ApiService.article() with no arguments, replaces list with the parsed response and hands it to
 * the adapter. The refresh spinner is stopped after every response, success or failure.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.ArticleCaseAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.ArticleBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyItemCallbackListener;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

//文章列表
public class ArticleCaseActivity extends BaseActivity {
  private Handler handler;
  private SwipeRefreshLayout refreshLayout;
  private RecyclerView recyclerView;
  private LinearLayoutManager layoutManager;
  ArticleCaseAdapter adapter;
  List<ArticleBean.DataBean> list = new ArrayList<>();
  /**
   * Starts at 1, is set back to 1 on refresh and goes up by one on each load-more.
   */
  private int page = 1;

  @Override protected void loadContentView() {
    mContext = this;
    setContentView(R.layout.activity_video_case);
    initTitlebar("遇见美言", R.mipmap.nav_btn_back, 0, "");
    setTopBgColor(R.color.line);
  }

  @Override protected void initView() {
    handler = new Handler();
    refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
    recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    layoutManager = new LinearLayoutManager(ArticleCaseActivity.this);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    // The adapter receives the list, the layout manager and a listener whose item callbacks do
    // nothing on this screen.
    adapter = new ArticleCaseAdapter(ArticleCaseActivity.this, list, layoutManager, new MyItemCallbackListener() {
      @Override public void onOnItemClick(int position) {}

      @Override public void zan(int position, String id, int cid) {}

      @Override public void fenxiang(int position, String url, String id, int cid) {

      }

      @Override public void xiazai(int position, String url, int cid) {}

      @Override public void delete(View view, int position) {

      }
    });
    recyclerView.setAdapter(adapter);

    // Three colours cycle on the refresh spinner, drawn over a white disc.
    refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
    refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
    refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        page = 1;
        article();
      }
    });

    recyclerView.addOnScrollListener(new OnLoadMoreListener() {
      @Override public void onLoadMore() {
        page++;
        article();
      }
    });
  }

  @Override protected void initData() {
    article();
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.img_left:
        finish();
        break;
    }
  }

  void article() {
    HttpUtils.getInstance().create(ApiService.class).article().enqueue(new RequestCallBack<BaseRespone>() {
      @Override public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
        // The payload is turned into a string and parsed again as ArticleBean. The whole list is
        // replaced, not extended, so a load-more shows only the latest response.
        ArticleBean bean = gson.fromJson("" + response.body().getData(), ArticleBean.class);
        list = bean.getData();
        adapter.refresh(list);
        // The isRefreshing check means loads not started by a swipe leave the spinner alone.
        if (refreshLayout.isRefreshing()) {
          refreshLayout.setRefreshing(false);
        }
      }

      // On failure the list keeps its current contents, and only the spinner stops.
      @Override public void onFailure(Call<BaseRespone> call, Throwable e) {
        if (refreshLayout.isRefreshing()) {
          refreshLayout.setRefreshing(false);
        }
      }
    });
  }
}
