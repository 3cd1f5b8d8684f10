/*
 * Lists production rows fetched 20 per page from the server and lets the user praise, delete,
 * download or share each row. If rankBean is set, page 1 begins with a copy of it and later pages
 * drop any row with its id. A download or share starts in downloadedProduction, whose response
 * picks a plain image download (onDownLoad), a plain video download (downVideo), or a watermark
 * path (getWxLogo, getWxLogoPhoto) that first fetches the user's logo. Worker threads report back
 * to the static handler by message code; the handler moves the progress dialog, steps through a
 * batch of images and shows the final toast. Most download state is static (activity, pd, mList,
 * downId, myType, selType, myPosition, width, height, file and the photo batch fields), so it
 * holds only the newest instance and the newest download.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.FaXianAdapter;
import club.dorririo.app.xuhtdx0.adapter.TJAnLiNewAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.FaXianBean;
import club.dorririo.app.xuhtdx0.bean.home.ProductionBean;
import club.dorririo.app.xuhtdx0.bean.home.WatermarkBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyItemCallbackListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.ui.fragment.FaXianFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.FaXianGZFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.FaXianSubFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.HomeNew;
import club.dorririo.app.xuhtdx0.ui.view.headerviewadapter.HeaderRecyclerView;
import club.dorririo.app.xuhtdx0.utils.AddWatermarkUtil;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.DownLoadImageService;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.Utils;

import com.google.gson.Gson;
import com.umeng.socialize.media.UMImage;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class HomeTJListActivity extends BaseActivity {
    /**
     * Static so the static download methods and the handler can reach a Context; loadContentView
     * sets it, and each new instance replaces the previous one.
     */
    static Activity activity;
    /**
     * The one spinner dialog shared by every download step. getFileFromServer sets its max and
     * progress in bytes, the PORGRESSBAR case shows a percentage, and MSG_VISIBLE, MSG_ERROR and
     * onPause close it.
     */
    static ProgressDialog pd;
    private LinearLayout noDataLL;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Static because the handler's DOWNLOAD case looks up a row view through this view's layout
     * manager.
     */
    private static HeaderRecyclerView mRecyclerView;
    private GridLayoutManager mLayoutManager;
    private TJAnLiNewAdapter mAdapter;
    /**
     * Rows shown by the adapter. Page 1 clears it and refills it through getList (which returns
     * this same list); later pages append. myPosition indexes into it for the price and the
     * visible row.
     */
    private static List<ProductionBean.DataBean.RowsBean> mList = new ArrayList<>();
    /**
     * Handler code for a finished download or share: closes the dialog, shows the result and
     * empties the private cache folder.
     */
    private static final int MSG_VISIBLE = 1;
    /**
     * Handler code for any failed step: closes both dialogs and nothing else.
     */
    private static final int MSG_ERROR = 2;
    /**
     * Sent with every page request. loadContentView replaces it with the intent extra, which is
     * null if the caller did not supply one.
     */
    private String isGoods = "1";
    private String userId = "";
    private String childId = "";
    private String attentionStatusStr = "";
    private String typeStr = "";
    /**
     * Server page number, starting at 1. A swipe refresh resets it, onLoadMore increments it, and
     * a failed later page rolls it back.
     */
    int page = 1;

    @Override
    protected void loadContentView() {
        // Both must be set before initView and the downloads run, since the adapter, the dialog
        // and the static methods use them.
        activity = this;
        mContext = this;
        setContentView(R.layout.activity_tj_detail);
        initTitlebar("案例详情", R.mipmap.nav_btn_back, 0, "");
        tvRight.setVisibility(View.GONE);
        ButterKnife.bind(this);
        // Each extra is read once here. getStringExtra gives null for a key that is absent, so any
        // of these fields can be null.
        userId = getIntent().getStringExtra("userId");
        isGoods = getIntent().getStringExtra("isGoods");
        childId = getIntent().getStringExtra("childId");
        attentionStatusStr = getIntent().getStringExtra("attentionStatus");
        typeStr = getIntent().getStringExtra("type");

        // Built once per screen with a cancel-on-outside-touch guard, so a download cannot be
        // closed by tapping beside the dialog.
        pd = new ProgressDialog(activity);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("下载中...");
        pd.setCanceledOnTouchOutside(false);
    }

    /**
     * 1 means download, 2 means share. The handler reads it to pick the final message and whether
     * to open the share target.
     */
    private static int selType;
    /**
     * Id of the production whose files are being fetched, kept between the click and the
     * permission result.
     */
    public static String downId;
    /**
     * Media kind of the clicked row. In the download branch of downloadedProduction, 2 sends the
     * whole URL list to onDownLoad or getWxLogoPhoto, and any other value treats the first URL as
     * one video.
     */
    public static int myType;
    /**
     * Handler code that bumps the visible download count and asks the server again with the stored
     * fields.
     */
    private static final int DOWNLOAD = 3;

    /**
     * Gate for paging. It starts false, so scrolling before the first answer requests nothing;
     * onLoadMore clears it and each page answer sets it again.
     */
    boolean isOne = false;
    private int overallYScroll = 0;
    private int oneItem = 0;
    private boolean isOverallYScroll = true;

    @Override
    protected void initView() {
        noDataLL = (LinearLayout) findViewById(R.id.no_data_ll);
        mRecyclerView = (HeaderRecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setVisibility(View.GONE);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        findViewById(R.id.img_left).setOnClickListener(this);
        // A one-column grid. GridLayoutManager extends LinearLayoutManager, so the instanceof
        // check in the scroll listener passes.
        mLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The callbacks below are this screen's only link to the row buttons; each of them reads
        // mList by the adapter position it receives.
        mAdapter = new TJAnLiNewAdapter(activity, mList, mLayoutManager, 4, new MyItemCallbackListener() {
            @Override
            public void delete(View v, int position) {

            }

            @Override
            public void onOnItemClick(int position) {
                // Deletion needs a confirm in the dialog; delProduction then captures the row at
                // this position.
                DialogUtil.myDialog(activity, "确认删除该作品吗？", "确定", new OutListener() {
                    @Override
                    public void out() {
                        delProduction(position);
                    }
                });
            }

            // Share flow. The row text goes to the clipboard first, then on API 23 and above the
            // storage permission request continues in onRequestPermissionsResult with code 1102.
            // Below that the call is made at once with selType 2 and FaXianSubFragment.downType as
            // the media type.
            @Override
            public void fenxiang(int position, String myDwnId, String price, int myTypes) {
                // Stored in statics because the permission result arrives in a separate callback
                // and has only these fields to go on.
                downId = myDwnId;
                myType = myTypes;
                myPosition = position;
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);//获得剪切版
                cmb.setText("" + mList.get(position).getContent());//设置内容到剪切版
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] steAll = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    requestPermissions(steAll, PERMISSION_REQUEST2_CODE);
                } else {
                    selType = 2;
                    downloadedProduction(FaXianSubFragment.downType, downId, selType, "" + mList.get(myPosition).getPrice());
                }
            }

            // Download flow, shaped like fenxiang but with request code 1101 and selType 1. Below
            // API 23 the clicked row's own tzType is sent; after a permission grant,
            // FaXianSubFragment.downType is sent.
            @Override
            public void xiazai(int position, String tzID, int tzType) {
                //xiazai
                downId = tzID;
                myType = tzType;
                myPosition = position;

                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);//获得剪切版
                cmb.setText("" + mList.get(position).getContent());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] steAll = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    requestPermissions(steAll, PERMISSION_REQUEST_CODE);
                } else {
                    selType = 1;
                    downloadedProduction(tzType, downId, selType, "" + mList.get(myPosition).getPrice());
                }
            }

            @Override
            public void zan(int position, String id, int praiseStatus) {
                productionPraise(position, id, praiseStatus);
            }

        }, typeStr);
        mRecyclerView.setAdapter(mAdapter);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // A pull restarts at page 1, which clears mList and re-inserts the rankBean copy when the
        // answer comes.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                allPublishProduction(childId);
            }
        });
        // Switches the title once the first row scrolls away and loads more near the end. With 30
        // items and minLeftItemCount 6, a load starts when the last fully visible position is 24
        // or 29. With 6 items or fewer, every scroll event tries to load.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int minLeftItemCount = 6;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int totalItemCount = layoutManager.getItemCount();
                    int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    // tvRight is shown only while the list is scrolled past its first item, so its
                    // click case in onClick is reachable only then.
                    if (firstVisibleItem > 0) {
                        titleTxv.setText("案例推荐");
                        tvRight.setVisibility(View.VISIBLE);
                    } else {
                        titleTxv.setText("案例详情");
                        tvRight.setVisibility(View.GONE);
                    }
                    // Only an exact position match triggers a load, so a fast fling that skips
                    // position 24 still loads at the end of the list.
                    if (lastVisibleItemPosition == layoutManager.getItemCount() - 1) {
                        onLoadMore();
                    } else if (totalItemCount > minLeftItemCount) {
                        if (lastVisibleItemPosition == (totalItemCount - minLeftItemCount)) {
                            onLoadMore();
                        }
                    } else {
                        onLoadMore();
                    }
                }
            }

            // Repeated scroll events during one load only reach this gate; isOne lets one request
            // through until the answer sets it again.
            private void onLoadMore() {
                if (isOne) {
                    isOne = false;
                    page++;
                    allPublishProduction(childId);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // First page load. Later loads come from the refresh and scroll listeners.
        allPublishProduction(childId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            // Jumps back to tab 0 of MainActivityNew and, if its pager exists, to page 2. It then
            // sends code 2 to FaXianFragment.handler and code 7 with arg1 2 to
            // FaXianSubFragment.handler before closing this screen.
            case R.id.tv_right:
                MainActivityNew.index = 0;
                MainActivityNew.navigationBar.selectTab(0);
                if (HomeNew.viewPager != null) {
                    HomeNew.viewPager.setCurrentItem(2);
                }
                MainActivityNew.mainClearMsgPoint(MainActivityNew.navigationBar, 0);
                Message msg1 = new Message();
                msg1.what = 2;
                FaXianFragment.handler.sendMessage(msg1);

                Message msg2 = new Message();
                msg2.what = 7;
                msg2.arg1 = 2;
                FaXianSubFragment.handler.sendMessage(msg2);
                finish();
                break;
            // Opens JuBaoActivity for this screen's userId, with a bottom-to-top slide.
            case R.id.img_right:
                startActivity(new Intent(activity, JuBaoActivity.class).putExtra("userId", "" + userId));
                overridePendingTransition(R.anim.from_bottom_to_top, R.anim.anim_silent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen closes the spinner, but a worker thread still running keeps going and
        // later messages still reach the static handler.
        pd.dismiss();
    }

    /**
     * Toggles the praise: a current status of 1 sends 2, anything else sends 1. Only after the
     * server accepts does it update the model and, if the row is on screen, its count and icon.
     */
    void productionPraise(int myPosition, String id, int praiseStatus) {
        int praise;
        if (praiseStatus == 1) {
            praise = 2;
        } else {
            praise = 1;
        }
        HttpUtils.getInstance().create(ApiService.class).productionPraise(id, praise, "" + SPUtils.get(activity, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {

            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The shown number is praiseNum plus downloadNum, read before the change. With
                // praiseNum 3 and downloadNum 2, a praise shows 6 and an unpraise shows 4.
                int praiseNum = mList.get(myPosition).getPraiseNum();
                int downNum = mList.get(myPosition).getDownloadNum();
                int all = praiseNum + downNum;

                mList.get(myPosition).setPraiseStatus(praise);
                // Null when the row is off screen. The model is still updated, so the adapter
                // shows the new state when it binds that row again.
                View row = mRecyclerView.getLayoutManager().findViewByPosition(myPosition);
                if (praise == 1) {
                    // A 30 ms vibration and the animated drawable mark only the praise direction;
                    // the unpraise path sets a still image.
                    Utils.vibrate(HomeTJListActivity.this, 30);

                    if (row != null) {
                        ImageView iv = (ImageView) row.findViewById(R.id.zan_img);
                        TextView zan = (TextView) row.findViewById(R.id.zan);
                        all = all + 1;
                        zan.setText("" + all);
                        iv.setBackgroundResource(R.drawable.gc_sc);
                        AnimationDrawable d = (AnimationDrawable) iv.getBackground();
                        d.start();
                    }

                    mList.get(myPosition).setPraiseNum(mList.get(myPosition).getPraiseNum() + 1);
                } else {
                    mList.get(myPosition).setPraiseNum(mList.get(myPosition).getPraiseNum() - 1);
                    if (row != null) {
                        TextView zan = (TextView) row.findViewById(R.id.zan);
                        all = all - 1;
                        // When the sum falls to 0 a text label is shown in place of the number.
                        if (("" + all).equals("0")) {
                            zan.setText("收藏");
                        } else {
                            zan.setText("" + all);
                        }
                        ((ImageView) row.findViewById(R.id.zan_img)).setBackgroundResource(R.mipmap.sc_0);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // The model stays unchanged on failure, so the row keeps its old state.
                ToastUtil.ToastMsgShort(activity, t.getMessage());
            }
        });
    }

    /**
     * Loads the current page with 20 rows per page and merges the answer into mList. requestPage
     * keeps the page this call asked for, so onFailure can compare it with page.
     */
    private void allPublishProduction(String childId) {
        final int requestPage = page;
        HttpUtils.getInstance().create(ApiService.class).allPublishProduction3("", childId, "", "1", page, 20, isGoods, "" + SPUtils.get(activity, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {

            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The data field is turned into a string and parsed again as a ProductionBean, so
                // a null body or missing rows would throw inside the callback.
                String data = "" + response.body().getData();
                ProductionBean myData = new Gson().fromJson(data, ProductionBean.class);
                // Page 1 replaces the list, starting with the rankBean copy that getList inserts.
                if (page == 1) {
                    mList.clear();
                    mList = getList(myData.getData().getRows(), mList);
                } else {
                    // Later pages drop the row whose id matches rankBean, so the pinned row is not
                    // listed twice. If several rows match, only the last one is removed.
                    int index = -1;
                    for (int i = 0; i < myData.getData().getRows().size(); i++) {
                        if (rankBean != null) {
                            if (myData.getData().getRows().get(i).getId() == (rankBean.getId())) {
                                index = i;
                            }
                        }
                    }
                    if (index != -1) {
                        myData.getData().getRows().remove(index);
                    }
                    mList.addAll(myData.getData().getRows());
                }
                // The list starts hidden in initView and is shown after the first answer, even
                // when it is empty, with the empty view toggled by size.
                mRecyclerView.setVisibility(View.VISIBLE);
                mAdapter.refresh(mList);
                if (mList.size() > 0) {
                    noDataLL.setVisibility(View.GONE);
                } else {
                    noDataLL.setVisibility(View.VISIBLE);
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // Set after each answer, whether success or failure. Until then onLoadMore
                // does nothing, so scrolling during a load requests no extra pages.
                isOne = true;
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // Rolls back a failed later page so the next scroll asks for it again. If loading
                // page 3 fails while page is still 3, page becomes 2 and onLoadMore requests 3
                // again. A refresh in between makes page differ, so nothing is changed; a page 1
                // failure is never rolled back.
                if (requestPage > 1 && page == requestPage) {
                    page--;
                }
                isOne = true;
                ToastUtil.ToastMsgShort(activity, t.getMessage());
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Adds a copy of rankBean made by a Gson round trip, so the list holds its own object. It then
     * removes the matching row from rows and appends the rest. Both argument lists are changed,
     * and the same mLists is returned.
     */
    private List<ProductionBean.DataBean.RowsBean> getList(List<ProductionBean.DataBean.RowsBean> rows, List<ProductionBean.DataBean.RowsBean> mLists) {
        if (rankBean != null) {
            Log.i("RankTaList1", rankBean.getContent());
            mLists.add(new Gson().fromJson("" + new Gson().toJson(rankBean), ProductionBean.DataBean.RowsBean.class));
        }
        int index = -1;
        for (int i = 0; i < rows.size(); i++) {
            Log.i("RankTaList1", rows.get(i).getContent());
            if (rankBean != null) {
                if (rows.get(i).getId() == (rankBean.getId())) {
                    index = i;
                }
            }
        }
        if (index != -1) {
            rows.remove(index);
        }
        mLists.addAll(rows);
        return mLists;
    }

    private void delProduction(int position) {
        // The row object is taken now, so the removal on success does not depend on a position
        // that may shift while the request runs.
        final ProductionBean.DataBean.RowsBean row = mList.get(position);
        HttpUtils.getInstance().create(ApiService.class).delProduction(mList.get(position).getId(), "" + SPUtils.get(activity, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {

            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The row taken at the click is removed only after the server confirms; a
                // reloaded list no longer holds it.
                mList.remove(row);
                mAdapter.refresh(mList);
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // On failure the row stays in the list and only the message is shown.
                ToastUtil.ToastMsgShort(activity, t.getMessage());
            }
        });
    }

    /**
     * Asks the server for the file URLs of one production and routes the answer. It sends the
     * media type, id, token, download or share flag, the CLIENTSWITCH setting (default "2") and
     * the price. The spinner opens here and is closed later by the handler or by the failure path.
     */
    static void downloadedProduction(int tzType, String tzID, int type, String price) {
        pd.show();
        HttpUtils.getInstance().create(ApiService.class).downloadedProduction(tzType, tzID, "" + SPUtils.get(activity, "PERSONAL_TOKEN", ""), type,
                "" + SPUtils.get(mContext, "CLIENTSWITCH", "2"), price).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // A CLIENTSWITCH of "1" gives one run without watermark and is then reset to "2",
                // so the next call goes down the watermark branch. The reset happens only on
                // success.
                if (SPUtils.get(activity, "CLIENTSWITCH", "2").equals("1")) {
                    SPUtils.put(activity,"CLIENTSWITCH","2");
                    // Without watermark: download with myType 2 saves every image, any other
                    // download fetches the first URL as a video, a share of several images saves
                    // them all, and a share of one image opens the share dialog on that URL.
                    if (type == 1) {
                        if (myType == 2) {
                            Log.i("retrofit_log", "" + new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData());
                            onDownLoad(new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData(), null, null, 0);
                        } else {
                            downVideo(new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData().get(0), "", null);
                        }
                    } else {
                        if (new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData().size() > 1) {
                            onDownLoad(new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData(), null, null, 0);
                        } else {
                            UMImage image = new UMImage(activity, new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData().get(0));
                            DialogUtil.share(activity, image, new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData().get(0));
                        }
                    }
                } else {
                    // With the switch off, a tzType of 1 goes to a watermark path first. For
                    // example, a download with myType 1 and tzType 1 calls getWxLogo on the first
                    // URL, and its logo then reaches downVideo.
                    if (type == 1) {
                        if (myType == 2) {
                            if (tzType == 1) {
                                getWxLogoPhoto(new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData());
                            } else {
                                onDownLoad(new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData(), null, null, 0);
                            }
                        } else {
                            if (tzType == 1) {
                                getWxLogo(new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData().get(0));
                            } else {
                                downVideo(new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData().get(0), "", null);
                            }
                        }
                    } else {
                        // For a share, a single image with tzType 1 still goes through
                        // getWxLogoPhoto, which ends in the one-image share of the JIXUSHUIYIN
                        // case.
                        if (new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData().size() > 1) {
                            if (tzType == 1) {
                                getWxLogoPhoto(new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData());
                            } else {
                                onDownLoad(new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData(), null, null, 0);
                            }
                        } else {
                            if (tzType == 1) {
                                getWxLogoPhoto(new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData());
                            } else {
                                UMImage image = new UMImage(activity, new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData().get(0));
                                DialogUtil.share(activity, image, new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData().get(0));
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // The failure message doubles as a result code. "1" gives a dialog whose confirm
                // opens MyWatermarkActivity, "2" gives an information dialog only, a message
                // containing the balance-shortage text offers MyGoldCoinTwoActivity, and any other
                // message becomes a toast.
                if (t.getMessage().equals("1") || t.getMessage().equals("2")) {
                    String content = "";
                    String queren = "";
                    if (t.getMessage().equals("1")) {
                        content = "您未添加水印，无法下载。请您前往水印设置里面申请水印。";
                        queren = "去申请";
                    } else if (t.getMessage().equals("2")) {
                        content = "您的水印正在审核制作中，请等待~";
                        queren = "知道了";
                    }
                    DialogUtil.queren(activity, content, queren, new OutListener() {
                        @Override
                        public void out() {
                            if (t.getMessage().equals("1")) {
                                activity.startActivity(new Intent().setClass(activity, MyWatermarkActivity.class));
                            }
                        }
                    });
                } else if (t.getMessage().contains("一美币不足")) {
                    DialogUtil.homeDialog2(activity, "你的一美币余额不足,无法购买", "去充值", new OutListener() {
                        @Override
                        public void out() {
                            activity.startActivity(new Intent().setClass(activity, MyGoldCoinTwoActivity.class));
                        }
                    });
                } else {
                    ToastUtil.ToastMsgShort(activity, t.getMessage());
                }
                // Every failure ends by closing the spinner, whichever dialog was shown.
                pd.dismiss();
            }
        });
    }

    /**
     * Request codes that tell onRequestPermissionsResult whether the grant was for a download or a
     * share.
     */
    private final static int PERMISSION_REQUEST_CODE = 1101;//下载
    private final static int PERMISSION_REQUEST2_CODE = 1102;//分享

    /**
     * Adapter position of the last clicked row. The permission result and the handler read it for
     * the price and the row view, so it must still index mList when they run.
     */
    private static int myPosition;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, the write permission, decides. A grant continues with
        // FaXianSubFragment.downType as the media type, and a denial only shows a toast.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //下载
                selType = 1;
                downloadedProduction(FaXianSubFragment.downType, downId, selType, "" + mList.get(myPosition).getPrice());
            } else {
                ToastUtil.ToastMsgShort(this, "需要允许访问存储权限才能下载");
                return;
            }
        } else if (requestCode == PERMISSION_REQUEST2_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selType = 2;
                downloadedProduction(FaXianSubFragment.downType, downId, selType, "" + mList.get(myPosition).getPrice());
            } else {
                ToastUtil.ToastMsgShort(this, "需要允许访问存储权限才能下载");
                return;
            }
        }
    }

    /**
     * Receives results from worker threads and the watermark helpers by message code, and does the
     * dialog, toast and list updates of the download flow. It is static, so it acts through the
     * statics of the newest instance.
     */
    @SuppressLint("HandlerLeak")
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_VISIBLE:
                    pd.dismiss();
                    pd.setMessage("下载中...");
                    // Share ends by opening the external app found by its package name; if it is
                    // not installed, the toast is the only result. Download ends with a toast
                    // whose text depends on FaXianAdapter.JUDGE_PAY.
                    if (selType == 2) {
                        if (myType == 2) {
                            ToastUtil.ToastMsgShort(activity, "图片已保存，开始微信分享");
                        } else {
                            ToastUtil.ToastMsgShort(activity, " 抱歉，微信不支持分享视频，请下载后到微信发布");
                        }
                        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                        if (intent != null) {
                            activity.startActivity(intent);
                        }
                    } else {
                        if (FaXianAdapter.JUDGE_PAY == 1) {
                            ToastUtil.ToastMsgShort(activity, "下载成功,文案已经复制");
                        } else {
                            ToastUtil.ToastMsgShort(activity, "下载成功,经验+" + FaXianAdapter.JUDGE_PAY_PRICE + "文案已经复制");
                        }
                    }
                    //删除私有目录下的下载缓存
                    try {
                        // Empties the private ymzs folder that holds downloads and the watermark
                        // image made for a watermark run. Any error here is ignored, so the
                        // success message has already been shown.
                        File filesDir = mContext.getFilesDir();
                        File file = new File(filesDir, "ymzs");
                        Utils.deleteFilesByDirectory(file);
                    } catch (Exception e) {

                    }
                    break;
                case MSG_ERROR:
                    pd.dismiss();
                    pd.setMessage("下载中...");
                    BaseActivity.stopProgressDialog();
                    break;
                case DOWNLOAD:
                    // Adds one to the download count shown on the clicked row, if it is visible,
                    // by parsing its current text. It then asks the server again with the stored
                    // id, selType and price.
                    View row = mRecyclerView.getLayoutManager().findViewByPosition(myPosition);
                    if (row != null) {
                        TextView textView = (TextView) row.findViewById(R.id.downloadNum);
                        textView.setText("" + (Integer.parseInt(textView.getText().toString()) + 1));
                    }

                    downloadedProduction(FaXianSubFragment.downType, downId, selType, "" + mList.get(myPosition).getPrice());
                    break;
                case PORGRESSBAR:
                    // arg1 carries a whole percentage for the dialog text.
                    pd.setMessage("下载中..." + msg.arg1 + "%");
                    break;
                // Advances a watermark batch by one image. With three URLs the positions run 0, 1,
                // 2: after each image the next single URL goes to onDownLoad with the cached logo,
                // and after the last one the flow ends.
                case JIXUSHUIYIN: {
                    Log.i("FFmpegLogLOGCAT", "继续下一张" + myPhotoUrlsPosition + "1");
                    if (myPhotoUrlsPosition < myPhotoUrls.size() - 1) {
                        myPhotoUrlsPosition++;
                        List<String> list = new ArrayList<>();
                        list.add(myPhotoUrls.get(myPhotoUrlsPosition));
                        onDownLoad(list, mylogoBitmap, myPhotoUrls, myPhotoUrlsPosition);
                    } else if (selType == 2 && myPhotoUrls.size() == 1) {
                        //分享单图
                        UMImage image = new UMImage(activity, new File((String) msg.obj));
                        DialogUtil.share(activity, image, new File((String) msg.obj));
                    } else {
                        Message msg1 = new Message();
                        msg1.what = MSG_VISIBLE;
                        handler.sendMessage(msg1);
                    }
                    break;
                }
                // Joins the watermark into the downloaded video. Output goes to a new
                // timestamp-named mp4 in the public Pictures/ymzs folder, the source is the static
                // file from downVideo, and the size is the static width and height. The path in
                // msg.obj is passed through, and Utils.makeVideo2 is given the handler to report
                // back.
                case 10:
                    //将水印合成到已下载的视频中
                    File file1 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile(), "ymzs");
                    if (!file1.exists()) {
                        file1.mkdirs();
                    }
                    File files = new File(file1, System.currentTimeMillis() + ".mp4");
                    Utils.makeVideo2(activity, (String) msg.obj, Integer.parseInt(width), Integer.parseInt(height), file.getPath(), files, handler, 0);
                    break;
            }
        }
    };

    /**
     * Handler codes for download progress and for moving on to the next image of a batch.
     */
    public static final int PORGRESSBAR = 4;
    public static final int JIXUSHUIYIN = 6;


    /**
     * Video size as text, taken from the comma-separated pair that Utils.getPlayTime returns. If
     * that pair is empty the old values stay, and while they are still null parseInt throws, which
     * the catch turns into MSG_ERROR.
     */
    static String width = null;
    static String height = null;

    //下载视频，有水印图时再生成水印
    private static void downVideo(String url, String logoUrl, Bitmap
            logoBit) {
        if (logoBit == null) {
            new Thread() {
                public void run() {
                    try {
                        // A URL that starts with https is used as given, and any other is passed
                        // through Utils.getUrl. A URL shorter than five characters throws here and
                        // ends in MSG_ERROR.
                        File file = getFileFromServer(url.substring(0, 5).equals("https") ? url : Utils.getUrl(url), pd, true);
                        if (file == null) {
                            handler.sendEmptyMessage(MSG_ERROR);
                            return;
                        }
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));
                        sleep(1000);
                        Message msg1 = new Message();
                        msg1.what = MSG_VISIBLE;
                        handler.sendMessage(msg1);
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(MSG_ERROR);
                    }
                }
            }.start();
        } else {
            new Thread() {
                public void run() {
                    try {
                        file = getFileFromServer(url.substring(0, 5).equals("https") ? url : Utils.getUrl(url), pd, false);
                        Log.i("FFmpegLogLOGCAT", " -------已下载好视频------");
                        String playTime = Utils.getPlayTime(activity, url);
                        if (!playTime.equals("")) {
                            width = playTime.split(",")[0];
                            height = playTime.split(",")[1];
                        }
                        Log.i("FFmpegLogLOGCAT", width + " -------------" +   height);

                        AddWatermarkUtil.createWaterMaskImage(activity, Integer.parseInt(width), Integer.parseInt(height), logoBit, (int) SPUtils.get(activity, "WXTYPE", 1), handler);
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(MSG_ERROR);
                    }
                }
            }.start();
        }
    }

    /**
     * The video kept for watermarking; set by downVideo's logo branch and read by handler case 10.
     */
    static File file;

    /**
     * Builds MediaStore columns for a video file: title and display name from the file name, a
     * fixed video/3gp type, the three date columns from paramLong, plus the absolute path and the
     * byte size.
     */
    public static ContentValues getVideoContentValues(Context paramContext, File paramFile, long paramLong) {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(MediaStore.Video.Media.TITLE, paramFile.getName());
        localContentValues.put(MediaStore.Video.Media.DISPLAY_NAME, paramFile.getName());
        localContentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/3gp");
        localContentValues.put(MediaStore.Video.Media.DATE_TAKEN, Long.valueOf(paramLong));
        localContentValues.put(MediaStore.MediaColumns.DATE_MODIFIED, Long.valueOf(paramLong));
        localContentValues.put(MediaStore.MediaColumns.DATE_ADDED, Long.valueOf(paramLong));
        localContentValues.put(MediaStore.Video.Media.DATA, paramFile.getAbsolutePath());
        localContentValues.put(MediaStore.Video.Media.SIZE, Long.valueOf(paramFile.length()));
        return localContentValues;
    }

    /**
     * Streams a URL into a new timestamp-named mp4 file and returns it, or returns null when
     * external storage is not mounted, which callers turn into MSG_ERROR. The dialog max is the
     * content length, which is -1 when the server gives none, and progress is the byte count so
     * far.
     */
    public static File getFileFromServer(String path, final ProgressDialog pd, boolean isChooseVideo) throws Exception {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //建立连接
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            //获取到文件的大小
            pd.setMax(conn.getContentLength());
            InputStream is = conn.getInputStream();

            File file1;
            //直接下载时存到公共图片目录，否则存到应用私有目录
            if (isChooseVideo) {
                file1 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile(), "ymzs");
            } else {
                file1 = new File(mContext.getFilesDir(), "ymzs");
            }
            if (!file1.exists()) {
                file1.mkdirs();
            }
            File file = new File(file1, System.currentTimeMillis() + ".mp4");
            BufferedInputStream bis = new BufferedInputStream(is);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int len;
                int total = 0;
                // Copies in 1024-byte chunks. If a read fails, the finally blocks close the output
                // file, both streams and the connection before the exception reaches the caller.
                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    total += len;
                    //获取当前下载量
                    pd.setProgress(total);
                }
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } finally {
                    bis.close();
                    is.close();
                    conn.disconnect();
                }
            }
            return file;
        } else {
            return null;
        }
    }

    /**
     * Fetches the user's watermark; only state 1 continues, by downloading the logo image and
     * passing it to downVideo. Any other state only closes the spinner.
     */
    static void getWxLogo(String url) {
        HttpUtils.getInstance().create(ApiService.class).getWxLogo("" + SPUtils.get(activity, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {

            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                List<WatermarkBean.DataBean> list = new ArrayList<>();
                // The single data object is put in a list, so the size test always passes and the
                // null check is the one that matters.
                list.add(new Gson().fromJson("" + response.body().getData(), WatermarkBean.class).getData());
                if (list.size() > 0 && list.get(0) != null) {
                    if (list.get(0).getState() == 1) {
                        List<String> list2 = new ArrayList<>();
                        list2.add("" + list.get(0).getPath());
                        // On success the logo Bitmap is passed with the original video URL to
                        // downVideo's logo branch; a failed logo fetch ends in MSG_ERROR.
                        DownLoadImageService service = new DownLoadImageService(activity, list2, true, width, new DownLoadImageService.ImageDownLoadCallBack() {
                            @Override
                            public void onDownLoadSuccess(Bitmap resource, String path) {
                                downVideo(url, path, resource);
                            }

                            @Override
                            public void onDownLoadSuccess(File file) {
                            }

                            @Override
                            public void onDownLoadFailed() {
                                handler.sendEmptyMessage(MSG_ERROR);
                            }
                        });
                        new Thread(service).start();
                        return;
                    }
                }
                pd.dismiss();
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(activity, t.getMessage());
                pd.dismiss();
            }
        });
    }

    /**
     * Without a logo, one service downloads the whole URL list, and its callbacks post MSG_VISIBLE
     * or MSG_ERROR. With a logo, callers pass a single URL, and the image is watermarked in place
     * before the handler moves the batch on.
     */
    private static void onDownLoad(List<String> url, Bitmap logoBit, List<String> myPhotoUrl, int myPosition) {
        if (logoBit == null) {
            DownLoadImageService service = new DownLoadImageService(activity, url, false, width, new DownLoadImageService.ImageDownLoadCallBack() {
                @Override
                public void onDownLoadSuccess(Bitmap resource, String path) {
                    Message msg1 = new Message();
                    msg1.what = MSG_VISIBLE;
                    handler.sendMessage(msg1);
                }

                @Override
                public void onDownLoadSuccess(File file) {
                }

                @Override
                public void onDownLoadFailed() {
                    Message msg1 = new Message();
                    msg1.what = MSG_ERROR;
                    handler.sendMessage(msg1);
                }
            });
            new Thread(service).start();
        } else {
            DownLoadImageService service = new DownLoadImageService(activity, url, false, width, new DownLoadImageService.ImageDownLoadCallBack() {
                @Override
                public void onDownLoadSuccess(Bitmap resource, String path) {
                    new Thread() {
                        public void run() {
                            try {
                                Log.i("FFmpegLogLOGCAT",url.get(0));
                                Log.i("FFmpegLogLOGCAT",path);

                                // Reads only the image bounds, builds a watermark bitmap of that
                                // size from the logo and the WXTYPE setting, and saves it as
                                // myshuiyin.png in the private folder. Utils.makeImg then gets the
                                // static logo, the size and the downloaded image's own path and
                                // File, along with the handler.
                                File file = new File(path);
                                BitmapFactory.Options opts = new BitmapFactory.Options();
                                //设置为true后，只解码图片的边框（宽高等信息），并不加载图片内容（像素等）
                                opts.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(path, opts);
                                // Local names hide the static width and height, so image sizes
                                // never replace the stored video size.
                                String width = "" + opts.outWidth;
                                String height = "" + opts.outHeight;

                                Log.i("FFmpegLogLOGCAT", width + " -------------" + height);

                                Bitmap bmpSY = AddWatermarkUtil.createWaterMaskImage(Integer.parseInt(width), Integer.parseInt(height), logoBit, (int) SPUtils.get(activity, "WXTYPE", 1));
                                File file1 = new File(activity.getFilesDir(), "ymzs");
                                if (!file1.exists()) {
                                    file1.mkdir();
                                }
                                File filesLogo = new File(file1, "myshuiyin.png");
                                try {
                                    FileOutputStream out = new FileOutputStream(filesLogo);
                                    try {
                                        bmpSY.compress(Bitmap.CompressFormat.PNG, 100, out);
                                    } finally {
                                        out.close();
                                    }
                                } catch (FileNotFoundException er) {
                                    er.printStackTrace();
                                }
                                Utils.makeImg(activity, mylogoBitmap, Integer.parseInt(width), Integer.parseInt(height), file.getPath(), file, handler);
                            } catch (Exception e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(MSG_ERROR);
                            }
                        }
                    }.start();
                }

                @Override
                public void onDownLoadSuccess(File file) {
                }

                @Override
                public void onDownLoadFailed() {
                    Message msg1 = new Message();
                    msg1.what = MSG_ERROR;
                    handler.sendMessage(msg1);
                }
            });
            new Thread(service).start();
        }
    }

    /**
     * Batch state for watermarked images: the full URL list, the index now in progress, and the
     * logo reused for each image. getWxLogoPhoto sets it and the JIXUSHUIYIN case reads it.
     */
    static int myPhotoUrlsPosition;

    static List<String> myPhotoUrls = new ArrayList<>();
    static Bitmap mylogoBitmap;

    /**
     * Fetches the watermark and, only when its state is 1, downloads the logo and starts the image
     * batch at index 0. A missing watermark or any other state only closes the spinner.
     */
    static void getWxLogoPhoto(List<String> url) {
        HttpUtils.getInstance().create(ApiService.class).getWxLogo("" + SPUtils.get(activity, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {

            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                List<WatermarkBean.DataBean> list = new ArrayList<>();
                list.add(new Gson().fromJson("" + response.body().getData(), WatermarkBean.class).getData());
                if (list.size() > 0 && list.get(0) != null) {
                    if (list.get(0).getState() == 1) {
                        List<String> list2 = new ArrayList<>();
                        list2.add("" + list.get(0).getPath());
                        DownLoadImageService service = new DownLoadImageService(activity, list2, true, width, new DownLoadImageService.ImageDownLoadCallBack() {
                            @Override
                            public void onDownLoadSuccess(Bitmap resource, String path) {
                                // The batch fields must be set before the first onDownLoad,
                                // because the JIXUSHUIYIN case reads them to pick the next URL.
                                mylogoBitmap = resource;
                                myPhotoUrls = url;
                                myPhotoUrlsPosition = 0;
                                List<String> list = new ArrayList<>();
                                list.add(url.get(0));
                                onDownLoad(list, resource, url, myPhotoUrlsPosition);
                            }

                            @Override
                            public void onDownLoadSuccess(File file) {
                            }

                            @Override
                            public void onDownLoadFailed() {
                                handler.sendEmptyMessage(MSG_ERROR);
                            }
                        });
                        new Thread(service).start();
                        return;
                    }
                }
                pd.dismiss();
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(activity, t.getMessage());
                pd.dismiss();
            }
        });
    }

    /**
     * Pinned row. When it is non-null, page 1 starts with a copy of it and every page drops rows
     * with the same id.
     */
    public static ProductionBean.DataBean.RowsBean rankBean = null;


    /**
     * Sets the follow state for userId. On success a gzType of 2 shows the unfollowed style and
     * stores "2", any other type shows the followed style and stores "1", and
     * FaXianGZFragment.isUpdata is set to true. On failure the button is left as it was.
     */
    void attentionProductionUser(TextView gzTv, int gzType) {
        HttpUtils.getInstance().create(ApiService.class).attentionProductionUser("" + SPUtils.get(this, "PERSONAL_TOKEN",
                ""), gzType + "", userId).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                if (gzType == 2) {
                    gzTv.setBackground(getResources().getDrawable(R.drawable.shape_green_bg_10));
                    gzTv.setTextColor(getResources().getColor(R.color.text_green));
                    gzTv.setText("关注");
                    attentionStatusStr = "2";
                } else {
                    gzTv.setBackground(getResources().getDrawable(R.drawable.shape_hui_bg_3));
                    gzTv.setTextColor(getResources().getColor(R.color.white));
                    gzTv.setText("已关注");
                    attentionStatusStr = "1";
                }
                FaXianGZFragment.isUpdata = true;
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }
}
