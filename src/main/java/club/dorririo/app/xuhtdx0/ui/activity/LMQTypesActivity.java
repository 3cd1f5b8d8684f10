/*
 * Shows the user's article labels in a swipe-to-refresh list and lets the user add labels or
 * switch the list into a manage mode. Labels are fetched from the server when the activity starts
 * and on each pull-down. Each parsed result replaces the list field and is pushed to the adapter.
 * The title bar's right button flips the guanli flag and copies it onto every row. The add button
 * opens a dialog whose text is sent as a new label, after which the list is fetched again.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.LMQTypesListAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.LMQTypeBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyDislikeClickListener;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;
import club.dorririo.app.xuhtdx0.ui.view.headerviewadapter.HeaderRecyclerView;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class LMQTypesActivity extends BaseActivity {

  private HeaderRecyclerView mRecyclerView;
  private LinearLayoutManager mLayoutManager;
  private SwipeRefreshLayout refreshLayout;
  private LMQTypesListAdapter mAdapter;
  /**
   * Holds the rows last handed to the adapter; each successful fetch replaces it rather than
   * filling it, so the manage toggle always works on the latest rows.
   */
  List<LMQTypeBean.DataBean> list = new ArrayList<>();
  private static final int PERMISSION_REQUEST_CODE = 1101;
  /**
   * Manage-mode flag, toggled by the right title button and reset to false by every successful
   * reload.
   */
  boolean guanli = false;

  @Override
  protected void loadContentView() {
    mContext = this;
    setContentView(R.layout.activity_lmq_types);
    initTitlebar("标签管理", R.mipmap.nav_btn_back, 0, "管理");
    ButterKnife.bind(this);
  }

  @Override
  protected void initView() {
    mRecyclerView = (HeaderRecyclerView) findViewById(R.id.recyclerView);
    refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
    //列表在垂直方向展开
    mLayoutManager = new LinearLayoutManager(this);
    mRecyclerView.setLayoutManager(mLayoutManager);
    //解决闪烁动画
    ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    // The item click and long-click callbacks are empty, so tapping or long-pressing a row
    // triggers nothing in this activity.
    mAdapter = new LMQTypesListAdapter(this, list, mLayoutManager, new MyOnItemCallBackListener() {
      @Override
      public void onItemCallBack(int position) {

      }

      @Override
      public void onItemLongCallBack(int position) {

      }
    });

    mRecyclerView.setAdapter(mAdapter);

    refreshLayout.setColorSchemeResources(
        android.R.color.holo_blue_light,  //刷新球的颜色
        android.R.color.holo_red_light,
        android.R.color.holo_orange_light
    );
    refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);//刷新球背景
    // Pulling down re-runs the same fetch used in onStart, and both its success and failure paths
    // stop the spinner.
    refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        queryArticleLabelList();
      }
    });

    mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {

          /**
           * @param recyclerView RecyclerView
           * @param dx 横向已经滚动了多少
           * @param dy 纵向已经滚动了多少
           */
          @Override
          public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
          }

          @Override
          public void onLoadMore() {

          }

        }
    );
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Fetching in onStart rather than initView reloads the list each time the activity comes back
    // to the foreground, such as after returning from another screen.
    queryArticleLabelList();
  }

  @Override
  protected void initData() {

  }

  void queryArticleLabelList() {
    // Sends an empty first argument, the stored user ID (0 if none is saved) and the stored token,
    // each turned into a string by appending "".
    HttpUtils.getInstance().create(ApiService.class)
        .queryArticleLabelList("", SPUtils.get(this, "ID", 0) + "", SPUtils.get(this, "PERSONAL_TOKEN", "") + "")
        .enqueue(new RequestCallBack<BaseRespone>() {
          @Override
          public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
            // The data payload is turned into a string and then parsed with Gson into LMQTypeBean,
            // whose getData() holds the label rows.
            LMQTypeBean bean = new Gson().fromJson(response.body().getData() + "", LMQTypeBean.class);
            list = bean.getData();
            guanli = false;
            for (LMQTypeBean.DataBean dataBean : list) {
              // Every reload clears the per-row manage flag. The activity's guanli field is cleared
              // with it.
              dataBean.setGuanli(false);
            }
            mAdapter.refresh(list);
            // The spinner is only running when a pull-down started it, since loads from onStart
            // also arrive here.
            if (refreshLayout.isRefreshing()) {
              refreshLayout.setRefreshing(false);
            }
          }

          @Override
          public void onFailure(Call<BaseRespone> call, Throwable t) {
            if (refreshLayout.isRefreshing()) {
              refreshLayout.setRefreshing(false);
            }
            ToastUtil.ToastMsgShort(LMQTypesActivity.this, t.getMessage());
          }
        });
  }

  /**
   * The first argument is always "1", and the add dialog passes an empty lableId. Success reloads
   * the whole list instead of editing rows locally.
   */
  void insertOrUpdateArticleLabel(String lableId, String lableName) {
    HttpUtils.getInstance().create(ApiService.class)
        .insertOrUpdateArticleLabel("1", lableId, lableName, SPUtils.get(this, "PERSONAL_TOKEN", "") + "")
        .enqueue(new RequestCallBack<BaseRespone>() {
          @Override
          public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
            queryArticleLabelList();
          }

          @Override
          public void onFailure(Call<BaseRespone> call, Throwable t) {
            ToastUtil.ToastMsgShort(LMQTypesActivity.this, t.getMessage());
          }
        });
  }

  @Override
  public void onClick(View v) {
    if (R.id.img_left == v.getId()) {
      finish();
    } else if (R.id.tv_right == v.getId()) {
      // Toggles manage mode: for example, false becomes true, every row's flag is set to true, and
      // then the adapter redraws all rows.
      if (guanli) {
        guanli = false;
        for (LMQTypeBean.DataBean dataBean : list) {
          dataBean.setGuanli(guanli);
        }
      } else {
        guanli = true;
        for (LMQTypeBean.DataBean dataBean : list) {
          dataBean.setGuanli(guanli);
        }
      }
      mAdapter.refresh(list);
    } else if (R.id.add_types == v.getId()) {
      // The label dialog opens only when ActivityUtils.isFastClick() returns true.
      if (ActivityUtils.isFastClick()) {
        DialogUtil.addLMQtype(this, new MyDislikeClickListener() {
          @Override
          public void onClick(String str) {
            insertOrUpdateArticleLabel("", str);
          }
        });
      }
    }

  }

}
