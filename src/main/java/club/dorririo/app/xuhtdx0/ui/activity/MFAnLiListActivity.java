/*
 * Shows a paged, pull-to-refresh list of productions from the server and lets the user favourite,
 * delete, save or share each one. allPublishProduction loads the list. Its page, rank and category
 * state lives in fields and static fields, so refresh, tab clicks and load-more all reuse it.
 * Saving and sharing first check storage permission. downloadedProduction then asks the server for
 * media URLs and branches either to plain downloads or to watermarking, which first fetches the
 * user's logo. Background threads report back only through the static handler, so loadContentView
 * must set the static activity, pd and mList before any download runs.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.Manifest;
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
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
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
import club.dorririo.app.xuhtdx0.adapter.MFAnLiAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.FaXianBean;
import club.dorririo.app.xuhtdx0.bean.home.ProductionBean;
import club.dorririo.app.xuhtdx0.bean.home.WatermarkBean;
import club.dorririo.app.xuhtdx0.common.BaseParams;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyItemCallbackListener;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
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

public class MFAnLiListActivity extends BaseActivity {

    /**
     * Rank tabs. Clicking one recolours both tabs and reloads page 1 with rankType "1" or "2".
     */
    TextView zxTv, xzlTv;
    private LinearLayout noDataLL;
    /**
     * Static so that the static handler can find the row on screen when a download count changes.
     */
    private static RecyclerView mRecyclerView;
    private SwipeRefreshLayout refreshLayout;
    private MFAnLiAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Static list shared by the adapter callbacks, the static download methods and the handler.
     * Every position passed around indexes into it. When SHShow is set, a first page replaces it
     * with the server's own row list instead of clearing it.
     */
    private static List<ProductionBean.DataBean.RowsBean> mList = new ArrayList<>();
    /**
     * Sort mode sent with every list request. These statics outlive a screen, so loadContentView
     * resets this one and the two ids below.
     */
    public static String rankType = "1";
    public static String bigDictDataId = "";
    /**
     * When non-empty, the child id takes precedence and the big-category id is sent as empty.
     */
    public static String childId = "";
    /**
     * One-based page number; each request asks for 20 rows.
     */
    int page = 1;
    String isGoods = "0";
    String prodLabel = "";
    String type = "";
    String title = "";
    String shaixuan = "";
    /**
     * Stays false until a list response succeeds. Until then, scrolling to the end cannot advance
     * page before page 1 has arrived.
     */
    boolean isOne = false;
    static Activity activity;

    /**
     * Media kind of the tapped item as the adapter reports it. A value of 2 routes downloads to
     * the image paths and any other value to the video paths. The handler also uses it to pick the
     * share toast.
     */
    public static int myType = 0;
    /**
     * Posted when one watermarked image is done. It tells the handler to move on to the next URL
     * in myPhotoUrls.
     */
    public static final int JIXUSHUIYIN = 6;//继续下一张

    /**
     * Id of the item last tapped for save or share. It is static so that the permission result and
     * the DOWNLOAD handler case can reissue the request.
     */
    public static String downId;

    /**
     * Row index of that item, used to read its price and to find its row view.
     */
    private static int myPosition;


    @Override
    protected void loadContentView() {
        // activity and mContext must be set here first, because the static download methods and
        // the handler read them instead of an instance.
        activity = this;
        mContext = activity;
        setContentView(R.layout.activity_mf_anli_list);
        title = getIntent().getStringExtra("title");
        initTitlebar(title, R.mipmap.nav_btn_back, 0, "");
        ButterKnife.bind(this);
        // getStringExtra yields null for an absent extra, and that null goes into the list request
        // unchanged.
        isGoods = getIntent().getStringExtra("isGoods");
        prodLabel = getIntent().getStringExtra("prodLabel");
        type = getIntent().getStringExtra("type");
        shaixuan = getIntent().getStringExtra("shaixuan");
        // One spinner serves all downloads through the static pd field. PORGRESSBAR messages
        // rewrite its text, and MSG_VISIBLE or MSG_ERROR restore it.
        pd = new ProgressDialog(activity);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);//转圈
        pd.setMessage("下载中...");//转圈样式文字
        pd.setCanceledOnTouchOutside(false);

        // The static filters would otherwise carry the previous screen's sort and category into
        // this one.
        rankType = "1";
        bigDictDataId = "";
        childId = "";
    }

    @Override
    protected void initView() {
        noDataLL = (LinearLayout) findViewById(R.id.no_data_ll);
        zxTv = (TextView) findViewById(R.id.zxTv);
        xzlTv = (TextView) findViewById(R.id.xzlTv);

        mRecyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.swiperefreshlayout);

        findViewById(R.id.img_left).setOnClickListener(this);
        zxTv.setOnClickListener(this);
        xzlTv.setOnClickListener(this);


        mLayoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The cast assumes the default animator is still installed. Turning off change animations
        // stops rows from cross-fading when a single item is refreshed in place.
        DefaultItemAnimator itemAnimator = (DefaultItemAnimator) mRecyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        // Each callback receives a row index into mList.
        mAdapter = new MFAnLiAdapter(activity, mList, mLayoutManager, 4, new MyItemCallbackListener() {
            @Override
            public void onOnItemClick(int position) {
                //删除
                DialogUtil.myDialog(activity, "确认删除该作品吗？", "确定", new OutListener() {
                    @Override
                    public void out() {
                        delProduction(position);
                    }
                });
            }

            @Override
            public void delete(View view, int position) {

            }

            //分享 weChat 2 和微信朋友圈
            @Override
            public void fenxiang(int i, String id, String type, int myType) {
                downId = id;
                MFAnLiListActivity.myType = myType;
                myPosition = i;
                // The item's text is copied to the clipboard before downloading, so the success
                // toast can report it. On API 23 and up the download waits for
                // onRequestPermissionsResult with PERMISSION_REQUEST2_CODE.
                ClipboardManager myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                myClipboard.setText("" + mList.get(i).getContent());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    requestPermissions(mPermissionList, PERMISSION_REQUEST2_CODE);
                } else {
                    // Below API 23 storage access is granted at install, so sharing (selType 2)
                    // starts at once.
                    selType = 2;
                    downloadedProduction(downType, downId, 2, "" + mList.get(myPosition).getPrice());
                }
            }


            //downLoadWeChat 1 下载到本地
            @Override
            public void xiazai(int i, String id, int myType) {
                downId = id;
                MFAnLiListActivity.myType = myType;
                myPosition = i;
                // Same flow as sharing, but with PERMISSION_REQUEST_CODE and selType 1 for saving
                // to the device.
                ClipboardManager myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                myClipboard.setText("" + mList.get(i).getContent());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    requestPermissions(mPermissionList, PERMISSION_REQUEST_CODE);
                } else {
                    selType = 1;
                    downloadedProduction(downType, downId, 1, "" + mList.get(myPosition).getPrice());
                }
            }

            @Override
            public void zan(int i, String id, int status) {
                // The current status is passed unchanged; productionPraise flips it before
                // sending.
                productionPraise(i, id, status);
            }
        }, "-1");

        mRecyclerView.setAdapter(mAdapter);


        // 刷新
        // 设置下拉进度的背景颜色，默认就是白色的
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // 设置下拉进度的主题颜色
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light);
        // 下拉时触发SwipeRefreshLayout的下拉动画，动画完毕之后就会回调这个方法
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // 开始刷新，从服务器获取最新数据
                page = 1;
                // Resetting to page 1 makes the response replace the list rather than append to
                // it.
                allPublishProduction();
            }
        });

        //recycleview 的滚动监听
        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Scroll events are ignored until the first load has succeeded. page is
                // incremented before the call, and the failure callback may roll it back.
                if (isOne) {
                    page++;
                    allPublishProduction();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The first load uses the defaults set in loadContentView: rank "1", page 1 and no
        // category.
        allPublishProduction();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.zxTv:
                zxTv.setTextColor(ContextCompat.getColor(this, R.color.green));
                xzlTv.setTextColor(ContextCompat.getColor(this, R.color.black2));
                zxTv.setBackgroundResource(R.drawable.shape_white_bg_15);
                xzlTv.setBackground(null);
                // Switching tabs restarts at page 1, so the response replaces the list.
                rankType = "1";
                page = 1;
                allPublishProduction();
                break;
            case R.id.xzlTv:
                zxTv.setTextColor(ContextCompat.getColor(this, R.color.black2));
                xzlTv.setTextColor(ContextCompat.getColor(this, R.color.green));
                zxTv.setBackground(null);
                xzlTv.setBackgroundResource(R.drawable.shape_white_bg_15);
                rankType = "2";
                page = 1;
                allPublishProduction();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the shared spinner is hidden. Download threads already started keep running and
        // still report through the handler.
        pd.dismiss();
    }

    //downLoad 1 下载到本地  2 微信分享
    public static int downType = 1;

    //收藏 / 取消收藏
    void productionPraise(int myPosition, String id, int status) {
        // Toggles the status: a current 1 sends 2, and any other value sends 1. For example,
        // tapping an item already favourited (1) sends 2.
        if (status == 1) {
            status = 2;
        } else {
            status = 1;
        }
        // Effectively final copy, so the callback can read the new status.
        int finalStatus = status;
        HttpUtils.getInstance().create(ApiService.class).productionPraise(id, status, "" + SPUtils.get(activity, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The row shows favourites plus downloads as a single number, computed before the
                // model changes. For example, 4 favourites and 6 downloads give 10, and
                // favouriting writes 11.
                int textNum = mList.get(myPosition).getPraiseNum() + mList.get(myPosition).getDownloadNum();
                mList.get(myPosition).setPraiseStatus(finalStatus);
                if (finalStatus == 1) {
                    Utils.vibrate(MFAnLiListActivity.this, (long) 30);
                    // Only a row currently laid out is updated directly. Other rows show the model
                    // change when they are next bound.
                    View itemView = mRecyclerView.getLayoutManager().findViewByPosition(myPosition);
                    if (itemView != null) {
                        ImageView imageView = (ImageView) itemView.findViewById(R.id.zan_img);
                        TextView zanTv = (TextView) itemView.findViewById(R.id.zan);
                        zanTv.setText("" + (textNum + 1));
                        imageView.setBackgroundResource(R.drawable.gc_sc);
                        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
                        animationDrawable.start();
                    }
                    mList.get(myPosition).setPraiseNum(mList.get(myPosition).getPraiseNum() + 1);
                } else {
                    mList.get(myPosition).setPraiseNum(mList.get(myPosition).getPraiseNum() - 1);
                    View itemView = mRecyclerView.getLayoutManager().findViewByPosition(myPosition);
                    if (itemView != null) {
                        TextView zanTv = (TextView) itemView.findViewById(R.id.zan);
                        // With a combined count of 1, removing the favourite gives 0, and the
                        // label text is shown instead of a number.
                        zanTv.setText(("" + (textNum - 1)).equals("0") ? "收藏" : "" + (textNum - 1));
                        ImageView imageView = (ImageView) itemView.findViewById(R.id.zan_img);
                        imageView.setBackgroundResource(R.mipmap.sc_0);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(activity, t.getMessage());
            }
        });

    }

    //获取可贴牌作品列表
    private void allPublishProduction() {
        // 选了子分类时只按子分类查询
        String bigId = childId.equals("") ? bigDictDataId : "";
        // Records which page this call asked for, since page can move on or be reset before the
        // response arrives.
        final int requestPage = page;
        HttpUtils.getInstance().create(ApiService.class).allPublishProduction4(bigId, childId, rankType, page, 20, isGoods, prodLabel, type, "" + SPUtils.get(this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The body's data is turned into a string and parsed again with Gson into
                // ProductionBean; the rows sit under data.rows.
                String listStr = response.body().getData() + "";
                ProductionBean productionBean = new Gson().fromJson(listStr, ProductionBean.class);
                // The choice uses page as it stands when the response arrives: page 1 replaces the
                // list and any other page appends to it.
                if (page == 1) {
                    // With SHShow set, rows are taken unfiltered. Otherwise a row is dropped if
                    // its big type equals either listed code or its type name contains any of the
                    // listed words.
                    if (BaseParams.SHShow) {
                        // mList now refers to the server's list object, and later pages append to
                        // that same object.
                        mList = productionBean.getData().getRows();
                    } else {
                        mList.clear();
                        for (ProductionBean.DataBean.RowsBean rowsBean : productionBean.getData().getRows()) {
                            if (!(rowsBean.getProductionBigType().equals("315") || rowsBean.getProductionBigType().equals("332") ||
                                    rowsBean.getProductionTypeName().contains("腰腹") || rowsBean.getProductionTypeName().contains("玻尿酸") || rowsBean.getProductionTypeName().contains("臀") || rowsBean.getProductionTypeName().contains("胸") || rowsBean.getProductionTypeName().contains("乳房") || rowsBean.getProductionTypeName().contains("腿"))) {
                                mList.add(rowsBean);
                            }
                        }
                    }
                } else {
                    if (BaseParams.SHShow) {
                        mList.addAll(productionBean.getData().getRows());
                    } else {
                        for (ProductionBean.DataBean.RowsBean rowsBean : productionBean.getData().getRows()) {
                            if (!(rowsBean.getProductionBigType().equals("315") || rowsBean.getProductionBigType().equals("332") ||
                                    rowsBean.getProductionTypeName().contains("腰腹") || rowsBean.getProductionTypeName().contains("玻尿酸") || rowsBean.getProductionTypeName().contains("臀") || rowsBean.getProductionTypeName().contains("胸") || rowsBean.getProductionTypeName().contains("乳房") || rowsBean.getProductionTypeName().contains("腿"))) {
                                mList.add(rowsBean);
                            }
                        }
                    }
                }
                // The adapter is handed the list again after every change.
                mAdapter.refresh(mList);
                if (mList.size() > 0)
                    noDataLL.setVisibility(View.GONE);
                else noDataLL.setVisibility(View.VISIBLE);
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // From now on, reaching the end of the list may load the next page.
                isOne = true;
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // Undoes the load-more increment only for pages after the first, and only if no
                // other load has moved page since. For example, if page 3 fails while page is
                // still 3, page returns to 2 and the next scroll retries page 3.
                if (requestPage > 1 && page == requestPage) {
                    page--;
                }
                ToastUtil.ToastMsgShort(activity, t.getMessage());
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    //删除作品
    private void delProduction(int position) {
        final ProductionBean.DataBean.RowsBean row = mList.get(position);
        HttpUtils.getInstance().create(ApiService.class).delProduction(mList.get(position).getId(), "" + SPUtils.get(activity, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // This removes the row taken when delete was tapped, once the server confirms; a
                // reloaded list no longer holds it.
                mList.remove(row);
                mAdapter.refresh(mList);
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(activity, t.getMessage());
            }
        });
    }

    /**
     * These codes tell the permission result which action asked: 1101 saves and 1102 shares.
     */
    private static final int PERMISSION_REQUEST_CODE = 1101;
    private static final int PERMISSION_REQUEST2_CODE = 1102;


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Only the first result, write access, decides whether the download goes ahead.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selType = 1;
                // Same call as the pre-API 23 path. The price comes from the row at myPosition.
                downloadedProduction(downType, downId, 1, "" + mList.get(myPosition).getPrice());
            } else {
                ToastUtil.ToastMsgShort(this, "需要允许访问存储权限才能下载");
            }
        } else if (requestCode == PERMISSION_REQUEST2_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selType = 2;
                downloadedProduction(downType, downId, 2, "" + mList.get(myPosition).getPrice());
            } else {
                ToastUtil.ToastMsgShort(this, "需要允许访问存储权限才能下载");
            }
        }
    }

    //请求下载作品
    static void downloadedProduction(int downType, String id, int type, String price) {
        // After a successful response the spinner stays up. It is dismissed later by the handler's
        // MSG_VISIBLE or MSG_ERROR, or in onPause.
        pd.show();
        // The request carries the stored CLIENTSWITCH value (default "2") along with the type and
        // the price.
        HttpUtils.getInstance().create(ApiService.class).downloadedProduction(downType, id, "" + SPUtils.get(activity, "PERSONAL_TOKEN", ""), type, "" + SPUtils.get(mContext, "CLIENTSWITCH", "2"), price).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // A stored "1" is consumed here by resetting it to "2", so it affects only this
                // one download. Nothing in this branch is watermarked.
                if (SPUtils.get(activity, "CLIENTSWITCH", "2").equals("1")) {       //贴牌
                    SPUtils.put(activity, "CLIENTSWITCH", "2");
                    // type 1 saves. Images (myType 2) all go to onDownLoad without a logo, and a
                    // video downloads only its first URL into the public pictures folder.
                    if (type == 1) {
                        if (myType == 2) {
                            onDownLoad(new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData(), null, null, 0);
                        } else {
                            downVideo(new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData().get(0), "", null);
                        }
                    } else {
                        // When sharing, several images are all saved, while a single image opens
                        // the share dialog with its URL directly.
                        if (new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData().size() > 1) {
                            onDownLoad(new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData(), null, null, 0);
                        } else {
                            UMImage image = new UMImage(activity, new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData().get(0));
                            DialogUtil.share(activity, image, new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData().get(0));
                        }
                    }
                } else {
                    //原图  切换微信  图片 视频
                    if (type == 1) {
                        // Without the switch, saving applies a watermark when downType is 1:
                        // images go through getWxLogoPhoto and video through getWxLogo. Any other
                        // downType downloads plain files. downType starts at 1 and this class
                        // never assigns it.
                        if (myType == 2) {
                            if (downType == 1) {
                                getWxLogoPhoto(new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData());
                            } else {
                                onDownLoad(new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData(), null, null, 0);
                            }
                        } else {
                            if (downType == 1) {
                                getWxLogo(new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData().get(0));
                            } else {
                                downVideo(new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData().get(0), "", null);
                            }
                        }
                    } else {
                        // When sharing with downType 1, every image, single or several, is
                        // watermarked. With another downType, several images are saved and a
                        // single image goes straight to the share dialog.
                        if (new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData().size() > 1) {
                            if (downType == 1) {
                                getWxLogoPhoto(new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData());
                            } else {
                                onDownLoad(new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData(), null, null, 0);
                            }
                        } else {
                            if (downType == 1) {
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
                // Failures are told apart by their message. "1" and "2" each open a one-button
                // dialog, and only the button for "1" opens the watermark screen. A message
                // containing the coin-balance text offers the top-up screen; anything else is
                // shown as a toast.
                if (t.getMessage().equals("1") || t.getMessage().equals("2")) {
                    String bottomStr = "", oneBtnStr = "";
                    if (t.getMessage().equals("1")) {
                        bottomStr = "您未添加水印，无法下载。请您前往水印设置里面申请水印。";
                        oneBtnStr = "去申请";
                    } else if (t.getMessage().equals("2")) {
                        bottomStr = "您的水印正在审核制作中，请等待~";
                        oneBtnStr = "知道了";
                    }
                    DialogUtil.queren(activity, bottomStr, oneBtnStr, new OutListener() {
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
                // Every failure path ends by hiding the spinner.
                pd.dismiss();
            }
        });
    }

    /**
     * With a null bmpSY the video is downloaded to the public pictures folder, scanned and
     * reported as done. Otherwise it goes to app-private storage for watermarking.
     */
    private static void downVideo(String url, String s1, Bitmap bmpSY) {
        if (bmpSY == null) {
            new Thread() {
                public void run() {
                    try {
                        // A URL starting with "https" is used as is; any other URL goes through
                        // Utils.getUrl. A URL shorter than five characters makes substring throw,
                        // which the catch below turns into MSG_ERROR.
                        File dl = getFileFromServer(url.substring(0, 5).equals("https") ? url : Utils.getUrl(url), pd, true);
                        // A null file means external storage is not mounted.
                        if (dl == null) {
                            handler.sendEmptyMessage(MSG_ERROR);
                            return;
                        }
                        // Asks the media scanner to index the new file so it appears in the
                        // gallery. Success is posted one second after this request.
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + dl)));
                        sleep(1000);
                        Message message = new Message();
                        message.what = MSG_VISIBLE;
                        handler.sendMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Message message = new Message();
                        message.what = MSG_ERROR;
                        handler.sendMessage(message);
                    }
                }
            }.start();

        } else {
            new Thread() {
                public void run() {
                    try {
                        // The download is stored in the static file field, which the handler's
                        // case 10 reads as the input video path.
                        file = getFileFromServer(url.substring(0, 5).equals("https") ? url : Utils.getUrl(url), pd, false);
                        Log.i("FFmpegLogLOGCAT", " -------已下载好视频------");
                        // Utils.getPlayTime's result is split on a comma; for example, "720,1280"
                        // gives width "720" and height "1280". An empty result keeps the previous
                        // static values, and if those are still null, parseInt throws and
                        // MSG_ERROR is sent.
                        String videoSize = Utils.getPlayTime(activity, url);
                        if (!videoSize.equals("")) {
                            width = videoSize.split(",")[0];
                            height = videoSize.split(",")[1];
                        }
                        Log.i("FFmpegLogLOGCAT", width + " -------------" + height);
                        // The watermark helper is handed the handler to report through. The
                        // handler's case 10 uses the file, width and height set above.
                        AddWatermarkUtil.createWaterMaskImage(activity, Integer.parseInt(width), Integer.parseInt(height), bmpSY, (int) SPUtils.get(activity, "WXTYPE", 1), handler);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Message message = new Message();
                        message.what = MSG_ERROR;
                        handler.sendMessage(message);
                    }
                }
            }.start();

        }

    }

    //构建视频在媒体库中的信息
    public static ContentValues getVideoContentValues(Context context, File file, long time) {
        // The video's row for MediaStore uses time for the taken, modified and added dates and the
        // file's current length as its size.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/3gp");
        values.put(MediaStore.Video.Media.DATE_TAKEN, Long.valueOf(time));
        values.put(MediaStore.Video.Media.DATE_MODIFIED, Long.valueOf(time));
        values.put(MediaStore.Video.Media.DATE_ADDED, Long.valueOf(time));
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.SIZE, Long.valueOf(file.length()));
        return values;
    }

    //下载到本地的视频
    public static File getFileFromServer(String path, ProgressDialog pd, boolean downMedia) throws Exception {
        //如果相等的话表示sdcard存在
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            //获取到链接
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Only the connect timeout is set here; reading has none.
            conn.setConnectTimeout(5000);//设置超时间为5秒
            // The content length becomes the spinner's maximum. HttpURLConnection reports -1 when
            // the server sends no length.
            pd.setMax(conn.getContentLength());   //设置进度条的最大值
            InputStream is = conn.getInputStream();

            File downFile, downPath;
            if (downMedia)
                downFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
            else downFile = mContext.getFilesDir();
            // downMedia true writes to the public pictures folder and false to the app's private
            // files directory, both under "ymzs". The file name is the current time in
            // milliseconds plus ".mp4".
            downPath = new File(downFile, "ymzs");
            if (!downPath.exists()) {
                downPath.mkdirs();
            }
            File file = new File(downPath, System.currentTimeMillis() + ".mp4");
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                BufferedInputStream bis = new BufferedInputStream(is);
                byte[] buffer = new byte[1024];
                int len;
                int total = 0;        // 记录当前进度位置
                // Copies 1024 bytes at a time and reports the running byte total as progress.
                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    total += len;
                    //获取当前下载量
                    pd.setProgress(total);
                }
            } finally {
                // The nested finally closes the input stream and the connection even if closing
                // the output throws.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } finally {
                    is.close();
                    conn.disconnect();
                }
            }
            return file;
        } else {
            // Returned whenever external storage is not mounted, including downloads meant for
            // private storage.
            return null;
        }
    }

    /**
     * Fetches the user's watermark record, of which only state 1 counts, and downloads its logo.
     * downVideo then watermarks the production video with that logo. Any other outcome sends
     * MSG_ERROR.
     */
    static void getWxLogo(String productionPaht) {
        HttpUtils.getInstance().create(ApiService.class).getWxLogo("" + SPUtils.get(activity, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                List<WatermarkBean.DataBean> myWMList = new ArrayList<>();
                myWMList.add(new Gson().fromJson("" + response.body().getData(), WatermarkBean.class).getData());
                // The list holds just the one parsed entry, so the null and state checks decide
                // the outcome.
                if (myWMList.size() > 0 && myWMList.get(0) != null && myWMList.get(0).getState() == 1) {
                    List<String> mUrlList = new ArrayList<>();
                    mUrlList.add("" + myWMList.get(0).getPath());
                    // The true flag and the static width are handed over as they stand, and width
                    // can still be null on a first download.
                    DownLoadImageService service = new DownLoadImageService(activity, mUrlList, true, width,
                            new DownLoadImageService.ImageDownLoadCallBack() {
                                @Override
                                public void onDownLoadSuccess(Bitmap logoBitmap, String s1) {
                                    downVideo(productionPaht, s1, logoBitmap);
                                }

                                @Override
                                public void onDownLoadFailed() {
                                    handler.sendEmptyMessage(MSG_ERROR);
                                }

                                @Override
                                public void onDownLoadSuccess(File file) {

                                }
                            });
                    // The logo download runs on its own thread, and its callbacks continue to
                    // downVideo or post to the handler.
                    new Thread(service).start();
                } else {
                    handler.sendEmptyMessage(MSG_ERROR);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(activity, t.getMessage());
                handler.sendEmptyMessage(MSG_ERROR);
            }
        });
    }

    //保存图片到手机
    private static void onDownLoad(List<String> mUrlList, Bitmap bitmapSY, List<String> photoUrls, int position) {

        // Without a logo, the URLs are saved as they are. With a logo, one image is downloaded
        // and, once saved at path s1, watermarked on a new thread.
        if (bitmapSY == null) {
            DownLoadImageService service = new DownLoadImageService(activity, mUrlList, false, width,
                    new DownLoadImageService.ImageDownLoadCallBack() {
                        @Override
                        public void onDownLoadSuccess(File file) {

                        }

                        @Override
                        public void onDownLoadSuccess(Bitmap bitmap, String s1) {
                            // A success callback posts MSG_VISIBLE, which dismisses the spinner
                            // and shows the result toast.
                            Message message = new Message();
                            message.what = MSG_VISIBLE;
                            handler.sendMessage(message);
                        }

                        @Override
                        public void onDownLoadFailed() {
                            //图片保存失败
                            Message message = new Message();
                            message.what = MSG_ERROR;
                            handler.sendMessage(message);
                        }
                    });
            //启动图片下载线程
            new Thread(service).start();
        } else {
            DownLoadImageService service = new DownLoadImageService(activity, mUrlList, false, width,
                    new DownLoadImageService.ImageDownLoadCallBack() {
                        @Override
                        public void onDownLoadSuccess(File file) {

                        }

                        @Override
                        public void onDownLoadSuccess(Bitmap bitmap, String s1) {
                            new Thread() {
                                public void run() {
                                    try {
                                        //获取到图片宽高

                                        Log.i("FFmpegLogLOGCAT", mUrlList.get(0));
                                        Log.i("FFmpegLogLOGCAT", s1);
                                        File dl = new File(s1);

                                        // inJustDecodeBounds reads only the saved image's width
                                        // and height, without allocating its pixels.
                                        BitmapFactory.Options opts = new BitmapFactory.Options();
                                        opts.inJustDecodeBounds = true;
                                        BitmapFactory.decodeFile(s1, opts);
                                        String imgWidth = opts.outWidth + "";
                                        String imgHeight = opts.outHeight + "";

                                        Log.i("FFmpegLogLOGCAT", imgWidth + " -------------" + imgHeight);
                                        // The watermark bitmap is built at the photo's size from
                                        // the logo and the stored WXTYPE (default 1).
                                        Bitmap watermarkBitmap = AddWatermarkUtil.createWaterMaskImage(Integer.parseInt(imgWidth), Integer.parseInt(imgHeight), bitmapSY, (int) SPUtils.get(activity, "WXTYPE", 1));

                                        // The watermark file goes into the app-private "ymzs"
                                        // folder, which MSG_VISIBLE clears. Each image overwrites
                                        // the same myshuiyin.png.
                                        File myWaterMarkImgDir = new File(activity.getFilesDir(), "ymzs");
                                        if (!myWaterMarkImgDir.exists()) {
                                            myWaterMarkImgDir.mkdir();
                                        }
                                        File watermarkFile = new File(myWaterMarkImgDir, "myshuiyin.png");

                                        try {
                                            FileOutputStream fos = new FileOutputStream(watermarkFile);
                                            watermarkBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                            fos.close();
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }


                                        // makeImg receives the static logo set by getWxLogoPhoto,
                                        // the photo's size, the downloaded file and the handler to
                                        // report through.
                                        Utils.makeImg(activity, mylogoBitmap, Integer.parseInt(imgWidth), Integer.parseInt(imgHeight), dl.getPath(), dl, handler);

                                    } catch (Exception e) {
                                        // Any failure here, including a size that cannot be
                                        // parsed, ends the chain with MSG_ERROR.
                                        e.printStackTrace();
                                        handler.sendEmptyMessage(MSG_ERROR);
                                    }
                                }
                            }.start();
                        }

                        @Override
                        public void onDownLoadFailed() {
                            //图片保存失败
                            Message message = new Message();
                            message.what = MSG_ERROR;
                            handler.sendMessage(message);
                        }
                    });
            //启动图片下载线程
            new Thread(service).start();
        }
    }

    //先下载水印图片，再逐张给作品图片加水印
    static void getWxLogoPhoto(List<String> urls) {
        // Same watermark lookup as getWxLogo, but for a list of image URLs. The logo and the list
        // are kept in static fields, and images are processed one at a time: index 0 starts here
        // and the JIXUSHUIYIN case continues the loop.
        HttpUtils.getInstance().create(ApiService.class).getWxLogo("" + SPUtils.get(activity, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                List<WatermarkBean.DataBean> myWMList = new ArrayList<>();
                myWMList.add(new Gson().fromJson("" + response.body().getData(), WatermarkBean.class).getData());
                if (myWMList.size() > 0 && myWMList.get(0) != null && myWMList.get(0).getState() == 1) {
                    List<String> logoUrlList = new ArrayList<>();
                    logoUrlList.add("" + myWMList.get(0).getPath());
                    DownLoadImageService service = new DownLoadImageService(activity, logoUrlList, true, width,
                            new DownLoadImageService.ImageDownLoadCallBack() {
                                @Override
                                public void onDownLoadSuccess(Bitmap logoBitmap, String s1) {
                                    // These statics are set before the first image starts, because
                                    // the handler reads them to pick each next image.
                                    mylogoBitmap = logoBitmap;
                                    myPhotoUrls = urls;
                                    myPhotoUrlsPosition = 0;
                                    List<String> firstPhotoUrl = new ArrayList<>();
                                    firstPhotoUrl.add(urls.get(0));
                                    onDownLoad(firstPhotoUrl, logoBitmap, urls, 0);
                                }

                                @Override
                                public void onDownLoadFailed() {
                                    handler.sendEmptyMessage(MSG_ERROR);
                                }

                                @Override
                                public void onDownLoadSuccess(File file) {

                                }
                            });
                    new Thread(service).start();
                } else {
                    handler.sendEmptyMessage(MSG_ERROR);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(activity, t.getMessage());
                handler.sendEmptyMessage(MSG_ERROR);
            }
        });
    }


    /**
     * Handler message codes. The switch below also handles 10 as a literal.
     */
    private static final int MSG_VISIBLE = 1;
    private static final int MSG_ERROR = 2;
    private static final int DOWNLOAD = 3;
    public static final int PORGRESSBAR = 4;

    /**
     * Media size kept as strings. downVideo sets these values and case 10 reads them; width is
     * also passed to DownLoadImageService.
     */
    static String width = null;
    static String height = null;
    /**
     * State of the image-by-image watermark loop: the logo, all the URLs and the index of the
     * image in progress.
     */
    static Bitmap mylogoBitmap;
    static List<String> myPhotoUrls = new ArrayList<>();
    static int myPhotoUrlsPosition;

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that first
     * initializes this class. Results from the download threads reach the UI only through here.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_VISIBLE:
                    // Restores the spinner text for the next download.
                    pd.dismiss();
                    pd.setMessage("下载中...");
                    // Sharing shows a toast chosen by media kind and opens the app named by the
                    // package if it is installed. Saving shows a toast whose wording depends on
                    // FaXianAdapter.JUDGE_PAY.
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

                    // Empties the private "ymzs" folder of temporary videos and watermark files.
                    // Any exception is ignored so the success path still completes.
                    try {
                        File myInternal = mContext.getFilesDir();
                        File myWaterMarkImgDir = new File(myInternal, "ymzs");
                        Utils.deleteFilesByDirectory(myWaterMarkImgDir);
                    } catch (Exception e) {

                    }
                    break;
                case MSG_ERROR:
                    pd.dismiss();
                    pd.setMessage("下载中...");
                    // stopProgressDialog comes from the base class.
                    stopProgressDialog();
                    break;
                // Takes the string in msg.obj together with the static file, width and height from
                // downVideo. The output is a new timestamp-named .mp4 in the public pictures
                // "ymzs" folder.
                case 10:
                    File myWaterMarkImgDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile(), "ymzs");
                    if (!myWaterMarkImgDir.exists()) {
                        myWaterMarkImgDir.mkdirs();
                    }
                    File file = new File(myWaterMarkImgDir, System.currentTimeMillis() + ".mp4");

                    Utils.makeVideo2(activity, (String) msg.obj, Integer.parseInt(width), Integer.parseInt(height), MFAnLiListActivity.file.getPath(), file, handler, 0);
                    break;
                case PORGRESSBAR:
                    // arg1 is a percentage appended to the spinner text; for example, 42 shows
                    // "下载中...42%".
                    int proress = msg.arg1;
                    pd.setMessage("下载中..." + proress + "%");
                    break;
                case JIXUSHUIYIN:
                    Log.i("FFmpegLogLOGCAT", "继续下一张" + myPhotoUrlsPosition + 1 + "");
                    // Advances while images remain. For example, with three URLs, indexes 0, 1 and
                    // 2 are processed, and the message after index 2 ends the loop.
                    if (myPhotoUrlsPosition < myPhotoUrls.size() - 1) {
                        myPhotoUrlsPosition += 1;
                        List<String> nextPhotoUrl = new ArrayList<>();
                        nextPhotoUrl.add(myPhotoUrls.get(myPhotoUrlsPosition));
                        onDownLoad(nextPhotoUrl, mylogoBitmap, myPhotoUrls, myPhotoUrlsPosition);
                    } else {
                        // A single image being shared opens the share dialog with the finished
                        // file path in msg.obj. Every other case posts MSG_VISIBLE.
                        if (selType == 2 && myPhotoUrls.size() == 1) {
                            UMImage image = new UMImage(activity, new File((String) msg.obj));
                            DialogUtil.share(activity, image, new File((String) msg.obj));
                        } else {
                            Message message = new Message();
                            message.what = MFAnLiListActivity.MSG_VISIBLE;
                            MFAnLiListActivity.handler.sendMessage(message);
                        }
                    }
                    break;
                case DOWNLOAD:
                    //记录下载次数
                    View downloadRow = mRecyclerView.getLayoutManager().findViewByPosition(myPosition);
                    // Adds one to the visible download count of the tapped row, then reissues the
                    // download request for the same item with the same selType. parseInt throws if
                    // the count text is not a number.
                    if (downloadRow != null) {
                        TextView downloadNum = (TextView) downloadRow.findViewById(R.id.downloadNum);
                        downloadNum.setText("" + (Integer.parseInt(downloadNum.getText().toString()) + 1));
                    }
                    downloadedProduction(downType, downId, selType, "" + mList.get(myPosition).getPrice());
                    break;
            }
        }
    };
    /**
     * Set just before each downloadedProduction call. The handler reads it to choose how to
     * finish.
     */
    private static int selType;//点击分享按钮选择的类型 下载到本地-1；微信分享-2；
    /**
     * The downloaded video awaiting watermarking, kept for case 10.
     */
    static File file;

    /**
     * Created in loadContentView. The static methods and the handler use it, so an activity must
     * have loaded before they run.
     */
    static ProgressDialog pd;


}
