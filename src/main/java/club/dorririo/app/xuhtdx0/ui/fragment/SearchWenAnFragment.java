/*
 * Shows a paged, searchable list of published works and lets the user praise, delete, download or
 * share each one. Search keys arrive as events and join the static category ids and rank order in
 * each list request. Replies fill a shared static list that the adapter draws, and a sequence
 * counter drops replies that a newer request has replaced. Download and share copy the row's text,
 * ask for storage permission on newer platforms, then call a static charge request whose reply
 * picks a path: a plain download, or fetching an approved watermark and stamping it onto a video
 * or onto images one at a time. Background threads report back through a static handler, which
 * updates the progress dialog, moves through the image queue and ends the flow with a toast or the
 * share dialog.
 */
package club.dorririo.app.xuhtdx0.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.FaXianAdapter;
import club.dorririo.app.xuhtdx0.adapter.WenAnAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.FaXianBean;
import club.dorririo.app.xuhtdx0.bean.home.ProductionBean;
import club.dorririo.app.xuhtdx0.bean.home.SearchEvent;
import club.dorririo.app.xuhtdx0.bean.home.WatermarkBean;
import club.dorririo.app.xuhtdx0.common.BaseParams;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyItemCallbackListener;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.ui.activity.MyGoldCoinTwoActivity;
import club.dorririo.app.xuhtdx0.ui.activity.MyWatermarkActivity;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 筛选文案详情的fragment
 */

public class SearchWenAnFragment extends Fragment implements View.OnClickListener {

    /**
     * Current page of the list. Refresh and a new search set it to 1, load-more adds one, and a
     * failed load-more takes one back off.
     */
    int page = 1;
    /**
     * Public and static, so code elsewhere can change the order or category before the next list
     * request reads them.
     */
    public static String rankType = "1"; //排序方式
    /**
     * When childId is non-empty, this id is sent as an empty string, so the narrower id alone
     * filters the list.
     */
    public static String bigDictDataId = "";//二级id
    public static String childId = "";//三级id
    private WenAnAdapter mAdapter;
    private SwipeRefreshLayout refreshLayout;
    private static RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    /**
     * Static list of shown rows. Positions from adapter callbacks index into it, and the static
     * handler reads prices from it. Page 1 replaces or clears it, and later pages append to it.
     */
    private static List<ProductionBean.DataBean.RowsBean> mList = new ArrayList<>();

    /**
     * Sent unchanged as the type argument of every list request; nothing here assigns it.
     */
    String type = "";

    /**
     * Context for every static method and for the handler, set by the one-argument constructor.
     */
    static Activity activity;
    /**
     * Kind of the work last chosen. The download paths treat 2 as a set of image urls and any
     * other value as a single video url.
     */
    public static int myType;

    /**
     * Video fetched for watermarking; the handler's case 10 reads its path.
     */
    static File file;//下载的视频
    private static final int PERMISSION_REQUEST_CODE = 1101;
    private static final int PERMISSION_REQUEST2_CODE = 1102;
    private static final int MSG_VISIBLE = 1;
    private static final int MSG_ERROR = 2;
    private static final int DOWNLOAD = 3;
    //进度加载
    public static final int PORGRESSBAR = 0x04;
    /**
     * Static dialog shared by all download paths; initView creates it, and each path dismisses it
     * on success, failure or share.
     */
    static ProgressDialog pd;
    /**
     * Filled from a "width,height" string by downVideo and later parsed with Integer.parseInt, so
     * they must hold digits by the time they are read.
     */
    static String width = null;//视频宽度
    static String height = null;//视频高度
    /**
     * Id of the work last chosen; the DOWNLOAD case sends it again.
     */
    public static String downId;//下载的作品id
    /**
     * Decides how MSG_VISIBLE and the end of the image queue finish.
     */
    private static int selType;//1下载 2分享
    /**
     * Passed as downloadType. In the branch that does not skip watermarks, 1 sends the download
     * through the watermark fetch first.
     */
    public static int downType = 1;

    /**
     * Holds the whole set, while onDownLoad is given a one-item list for each step.
     */
    static List<String> myPhotoUrls = new ArrayList<>();//选择下载图片和分享图片集合的
    static int myPhotoUrlsPosition;//当前集合下载的第几张图片

    public static final int JIXUSHUIYIN = 6;//继续处理下一张图片
    /**
     * Adapter position of the row last chosen for download or share. Permission results, the
     * DOWNLOAD case and price lookups read it after the click callback has returned.
     */
    private static int myPosition;


    /**
     * Search key from the last SearchEvent; refresh and load-more send it again.
     */
    String content="";
    public SearchWenAnFragment() {


    }

    /**
     * Stores the activity in a static field, so every instance and the static download chain share
     * the context set by the latest call.
     */
    public SearchWenAnFragment(Activity activity) {
        this.activity = activity;
    }

    /**
     * Registers for SearchEvent here; onDestroyView unregisters.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        EventBus.getDefault().register(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wenan, container, false);
        initView(view);

        return view;
    }

    protected void initView(View v) {
        // A new dialog replaces the static one each time a view is built, so the static methods
        // always use the dialog of the latest view.
        pd = new ProgressDialog(activity);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("下载中...");
        pd.setCanceledOnTouchOutside(false);

        mRecyclerView = v.findViewById(R.id.recyclerView);
        refreshLayout = v.findViewById(R.id.swiperefreshlayout);
        mLayoutManager = new LinearLayoutManager(activity);

        mRecyclerView.setLayoutManager(mLayoutManager);
        // 修复动画
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);


        // The adapter shares mList. The literal 4 and "-1" are passed through unchanged, and the
        // callbacks below get adapter positions.
        mAdapter = new WenAnAdapter(activity, mList, mLayoutManager, 4, new MyItemCallbackListener() {

            @Override
            public void onOnItemClick(int position) {
                // Deletion runs only after the user confirms in the dialog.
                DialogUtil.myDialog(activity, "确认删除该作品吗？", "确定", new OutListener() {

                    @Override
                    public void out() {
                        delProduction(position);
                    }
                });
            }

            @Override
            public void zan(int position, String id, int praiseStatus) { //点赞
                // The current praise state goes along so productionPraise can send the opposite
                // one.
                productionPraise(position, id, praiseStatus);
            }

            @Override
            public void fenxiang(int position, String id, String price, int type) {
                // The chosen id, type and position go into static fields because the permission
                // result and the static download chain read them later instead of these arguments.
                downId = id;
                myType = type;
                myPosition = position;
                //这里需要复制文本到剪切板

                ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(mList.get(position).getContent() + "");

                // From API 23 on, storage access is asked for at run time and the download starts
                // in onRequestPermissionsResult; older versions start it at once. The second
                // request code marks this as a share.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    requestPermissions(mPermissionList, PERMISSION_REQUEST2_CODE);
                } else {
                    selType = 2;
                    downloadedProduction(downType, downId, 2, mList.get(myPosition).getPrice() + "");//2分享
                }
            }

            @Override
            public void xiazai(int position, String id, int type) {
                // Same flow as sharing, but with the download request code and selType 1.
                downId = id;
                myType = type;
                myPosition = position;
                //这里需要复制文本到剪切板
                ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(mList.get(position).getContent() + "");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    requestPermissions(mPermissionList, PERMISSION_REQUEST_CODE);
                } else {
                    selType = 1;
                    downloadedProduction(downType, downId, 1, mList.get(myPosition).getPrice() + "");//1下载
                }
            }

            @Override
            public void delete(View v, int position) {

            }
        },"-1");
        mRecyclerView.setAdapter(mAdapter);


        // SwipeRefreshLayout
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // Pull-to-refresh reloads page 1 with the last search key.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {//下拉刷新
                page = 1;
                allPublishFreeProduction(content);
            }
        });
        // 上啦加载监听器
        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // The flag blocks repeated bottom hits while a request is pending; it is cleared
                // before page is raised.
                if (isOne) {
                    isOne = false;
                    page++;
                    allPublishFreeProduction(content);
                }

            }
        });

        // First load uses an empty key, then the stored search key from events.
        allPublishFreeProduction(content);
    }

    /**
     * False while a list request is pending. onLoadMore asks for the next page only when it is
     * true.
     */
    boolean isOne = false;
    /**
     * Counter of list requests; each reply checks it against the value it was sent with.
     */
    int requestSeq = 0;

    /**
     * 所有发布免费的作品搜索搜索
     */
    private void allPublishFreeProduction(String key) {
        // Kept so the reply knows which page it answers even if page changes before the reply
        // arrives.
        final int requestPage = page;
        // Replies of requests that a newer one (refresh, new key, next page) has replaced are
        // dropped.
        final int seq = ++requestSeq;
        isOne = false;
        // Example: bigDictDataId "12" with childId "" sends "12" and ""; with childId "40" it
        // sends "" and "40".
        String newBigDict = bigDictDataId;
        if (!childId.equals("") ) {
            newBigDict = "";
        }
        // Pages hold 20 rows. The token is read from preferences and sent as a string, with ""
        // when none is stored.
        HttpUtils.getInstance().create(ApiService.class).allPublishFreeProduction(newBigDict, childId, key, page, 20, rankType,"" + SPUtils.get(activity, "PERSONAL_TOKEN", ""), type, "1").enqueue(new RequestCallBack<BaseRespone>() {

            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                if (seq != requestSeq) {
                    return;
                }

                // The response data is turned into a string and parsed again as a ProductionBean.
                ProductionBean proList = new Gson().fromJson("" + response.body().getData(), ProductionBean.class);

                if (requestPage == 1) {
                    // With the flag set, rows are kept as returned. Otherwise rows whose big type
                    // is either of two codes, or whose type name contains any of six listed words,
                    // are left out, so a page may show fewer than 20 rows.
                    if(BaseParams.SHShow){
                        // Page 1 puts the reply's own list object in place of the shared one.
                        mList = proList.getData().getRows();
                    }else{//不显示时过滤部分分类
                        // The filtered page 1 reuses the existing list object: it is emptied and
                        // then refilled.
                        mList.clear();
                        for(ProductionBean.DataBean.RowsBean rowsBean:proList.getData().getRows()){
                            if(!(rowsBean.getProductionBigType().equals("315")
                                    ||rowsBean.getProductionBigType().equals("332")
                                    ||rowsBean.getProductionTypeName().contains("腰腹")
                                    ||rowsBean.getProductionTypeName().contains("玻尿酸")
                                    ||rowsBean.getProductionTypeName().contains("臀")
                                    ||rowsBean.getProductionTypeName().contains("胸")
                                    ||rowsBean.getProductionTypeName().contains("乳房")
                                    ||rowsBean.getProductionTypeName().contains("腿")
                            )){
                                mList.add(rowsBean);
                            }
                        }
                    }
                } else {
                    if(BaseParams.SHShow){
                        mList.addAll(proList.getData().getRows());
                    }else{//不显示时过滤部分分类
                        for(ProductionBean.DataBean.RowsBean rowsBean:proList.getData().getRows()){
                            if(!(rowsBean.getProductionBigType().equals("315")
                                    ||rowsBean.getProductionBigType().equals("332")
                                    ||rowsBean.getProductionTypeName().contains("腰腹")
                                    ||rowsBean.getProductionTypeName().contains("玻尿酸")
                                    ||rowsBean.getProductionTypeName().contains("臀")
                                    ||rowsBean.getProductionTypeName().contains("胸")
                                    ||rowsBean.getProductionTypeName().contains("乳房")
                                    ||rowsBean.getProductionTypeName().contains("腿")
                            )){
                                mList.add(rowsBean);
                            }
                        }
                    }
                }
                // The adapter gets the current list object, which may be a new one after a page-1
                // reply.
                mAdapter.refresh(mList);

                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }

                // The flag is set only after the latest request is answered. onLoadMore ignores
                // reaching the bottom until then, so no page is requested while a list request is
                // in flight.
                isOne = true;
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                if (seq != requestSeq) {
                    return;
                }
                // A failed latest request opens load-more again.
                isOne = true;
                // Example: page 3 fails while page is still 3, so page drops to 2 and the next
                // bottom hit asks for 3 again. A failed page 1, or a page that has since changed,
                // is left as it is.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


        }
    }


    /**
     * 点赞,这里操作不需要加载框
     */
    void productionPraise(final int myPosition,String id,int status) {
        // The new state sent is the opposite of the current one: 1 becomes 2, and any other value
        // becomes 1.
        int status2 = 1;
        if (status == 1) {
            status2 = 2;
        }
        final int finalStatus = status2;
        HttpUtils.getInstance().create(ApiService.class).productionPraise(id, finalStatus, "" + SPUtils.get(activity, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {

            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                // The count shown on the row is praises plus downloads. Example: 3 praises and 4
                // downloads show 7; praising shows 8 and stores 4 praises.
                int oldCount = mList.get(myPosition).getPraiseNum() + mList.get(myPosition).getDownloadNum();
                mList.get(myPosition).setPraiseStatus(finalStatus);
                // Only a new praise vibrates and plays the frame animation.
                if(finalStatus==1){
                    //震动代码
                    Utils.vibrate(activity, 30);

                    // The view is found by adapter position, so only a row on screen is changed
                    // here; the data below changes either way.
                    View view1 = mRecyclerView.getLayoutManager().findViewByPosition(myPosition);
                    if (view1 != null) {
                        ImageView imageView = view1.findViewById(R.id.zan_img);
                        TextView textView = view1.findViewById(R.id.zan);
                        textView.setText("" + (oldCount + 1));
                        imageView.setBackgroundResource(R.drawable.gc_sc);
                        ((AnimationDrawable) imageView.getBackground()).start();
                    }
                    mList.get(myPosition).setPraiseNum(mList.get(myPosition).getPraiseNum() + 1);
                }else{

                    mList.get(myPosition).setPraiseNum(mList.get(myPosition).getPraiseNum() - 1);
                    View view1 = mRecyclerView.getLayoutManager().findViewByPosition(myPosition);
                    if (view1 != null) {
                        TextView textView = view1.findViewById(R.id.zan);
                        // When the total drops to zero, the label text is shown in place of the
                        // number 0.
                        String ss=(oldCount-1) + "";
                        if(ss.equals("0")){
                            textView.setText("收藏");
                        }else{
                            textView.setText(ss);
                        }

                        ImageView im = view1.findViewById(R.id.zan_img);

                        im.setBackgroundResource(R.mipmap.sc_0);
                    }
                }

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

                ToastUtil.ToastMsgShort(activity, t.getMessage());

            }
        });
    }



    @Override
    public void onPause() {
        super.onPause();
        // Closing the dialog on pause keeps it from staying on screen after the user leaves; a
        // running download still posts to the handler.
        pd.dismiss();
    }

    private void delProduction(final int position) {
        // The row object is taken now, so removal later goes by object and not by a position that
        // may have shifted.
        final ProductionBean.DataBean.RowsBean row = mList.get(position);
        // The server delete uses the row's id; the list is changed only after success.
        HttpUtils.getInstance().create(ApiService.class).delProduction(mList.get(position).getId(), "" + SPUtils.get(activity, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The row removed is the one captured when the dialog opened. The adapter is
                // refreshed afterwards.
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
     * 保存分享功能
     * 注意（这里要考虑是否需要扣费）
     */
    static void downloadedProduction(final int downloadType, String id, final int type, String price) {
        // This is a static method, so it depends on the static pd and activity set by the last
        // constructed instance. On success the dialog stays open until the handler gets
        // MSG_VISIBLE or MSG_ERROR, or until a single image goes to the share dialog.
        pd.show();
        // Sends type 1 for download or 2 for share, the stored client switch (default "2") and the
        // price. The reply holds the url list of the work.
        HttpUtils.getInstance().create(ApiService.class).downloadedProduction(downloadType, id, "" + SPUtils.get(activity, "PERSONAL_TOKEN", ""), type, "" + SPUtils.get(activity, "CLIENTSWITCH", "2"), price).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // When the switch reads "1", it is set back to "2" first, so only this first
                // success takes the path below, which never fetches a watermark.
                if (SPUtils.get(activity, "CLIENTSWITCH", "2").equals("1")) {
                    SPUtils.put(activity, "CLIENTSWITCH", "2");
                    if (type == 1) {
                        // An image set goes to onDownLoad with no watermark; otherwise the first
                        // url is taken as the video.
                        if (myType == 2) {
                            FaXianBean proList = new Gson().fromJson("" + response.body().getData(), FaXianBean.class);
                            onDownLoad(proList.getData(), null, null, 0);
                        } else {
                            FaXianBean proList = new Gson().fromJson("" + response.body().getData(), FaXianBean.class);
                            String url = proList.getData().get(0);
                            downVideo(url, "", null);
                        }
                    } else {
                        FaXianBean proList = new Gson().fromJson("" + response.body().getData(), FaXianBean.class);
                        // Several images are saved; a single image goes straight to the share
                        // dialog by url.
                        if (proList.getData().size() > 1) {
                            //这里是多张图片集合，新起线程把bitmap拿到，再下载
                            onDownLoad(proList.getData(), null, null, 0);
                        } else {
                            //直接分享
                            UMImage image = new UMImage(activity, proList.getData().get(0));
                            DialogUtil.share(activity, image, proList.getData().get(0));
                            pd.dismiss();
                        }
                    }

                } else {
                    if (type == 1) {//下载
                        // In this branch, downType 1 adds the watermark fetch before saving, and
                        // any other value saves the files as they are.
                        if (myType == 2) {
                            //这里是多张图片集合，新起线程把bitmap拿到，再下载
                            if (downloadType == 1) {
                                //获取水印，完成后通知开始下载
                                FaXianBean proList = new Gson().fromJson("" + response.body().getData(), FaXianBean.class);
                                getWxLogoPhoto(proList.getData());
                            } else {
                                FaXianBean proList = new Gson().fromJson("" + response.body().getData(), FaXianBean.class);
                                onDownLoad(proList.getData(), null, null, 0);
                            }

                        } else {
                            FaXianBean proList = new Gson().fromJson("" + response.body().getData(), FaXianBean.class);
                            String url = proList.getData().get(0);
                            if (downloadType == 1) {
                                //获取水印，完成后通知开始下载
                                getWxLogo(url);
                            } else {
                                downVideo(url, "", null);
                            }
                        }

                    } else {//分享
                        FaXianBean proList = new Gson().fromJson("" + response.body().getData(), FaXianBean.class);
                        if (proList.getData().size() > 1) {
                            //这里是多张图片集合，新起线程把bitmap拿到，再下载
                            if (downloadType == 1) {
                                //获取水印，完成后通知开始下载
                                getWxLogoPhoto(proList.getData());
                            } else {
                                onDownLoad(proList.getData(), null, null, 0);
                            }

                        } else {
                            // With watermarking, a single image also goes through getWxLogoPhoto
                            // as a one-url queue; the handler then shares that file directly
                            // because the set size is 1.
                            if (downloadType == 1) {
                                getWxLogoPhoto(proList.getData());
                            } else {
                                //直接分享
                                UMImage image = new UMImage(activity, proList.getData().get(0));
                                DialogUtil.share(activity, image, proList.getData().get(0));
                                pd.dismiss();
                            }
                        }
                    }
                }


            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

                // The failure messages "1" and "2" act as codes: no watermark yet, or watermark
                // still under review. Only code 1 gives the dialog button an action, which opens
                // the watermark screen.
                if (t.getMessage().equals("1") || t.getMessage().equals("2")) {
                    String content = "";
                    String btnText = "";
                    if (t.getMessage().equals("1")) {
                        content = "您未添加水印，无法下载。请您前往水印设置里面申请水印。";
                        btnText = "去申请";
                    } else if (t.getMessage().equals("2")) {
                        content = "您的水印正在审核制作中，请等待~";
                        btnText = "知道了";
                    }

                    DialogUtil.queren(activity, content, btnText, new OutListener() {
                        @Override
                        public void out() {
                            if (t.getMessage().equals("1")) {
                                activity.startActivity(new Intent().setClass(activity, MyWatermarkActivity.class));
                            }
                        }
                    });
                } else {
                    // A message about too little balance opens a dialog that leads to the top-up
                    // screen; any other failure is shown as a toast.
                    if (t.getMessage().contains("一美币不足")) {
                        DialogUtil.homeDialog2(activity, "你的一美币余额不足,无法购买", "去充值", new OutListener() {
                            @Override
                            public void out() {
                                activity.startActivity(new Intent().setClass(activity, MyGoldCoinTwoActivity.class));
                            }
                        });
                    } else {
                        ToastUtil.ToastMsgShort(activity, t.getMessage());
                    }
                }
                // Every failure path closes the progress dialog.
                pd.dismiss();
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which belongs to the write permission requested first.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //接收到所需要的权限相应权限代码接口
                selType = 1;
                downloadedProduction(downType, downId, 1, mList.get(myPosition).getPrice() + "");//1下载

            } else {
                ToastUtil.ToastMsgShort(activity, "需要允许访问存储权限才能下载");
            }
        } else if (requestCode == PERMISSION_REQUEST2_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selType = 2;
                downloadedProduction(downType, downId, 2, mList.get(myPosition).getPrice() + "");//2分享
            } else {
                ToastUtil.ToastMsgShort(activity, "需要允许访问存储权限才能下载");
            }
        }
    }




    /**
     * Static handler that every background step reports to. MSG_VISIBLE ends a flow, MSG_ERROR
     * closes the dialog, 10 starts video merging, DOWNLOAD bumps the row count and sends the
     * charge request again, PORGRESSBAR shows percent, and JIXUSHUIYIN moves the image queue on.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_VISIBLE://下载完成
                    pd.dismiss();
                    // The message is reset because PORGRESSBAR changes it to show a percentage.
                    pd.setMessage("下载中...");

                    if (selType == 2) {
                        if (myType == 2) {
                            ToastUtil.ToastMsgShort(activity, "图片已保存，开始微信分享");
                        } else {
                            ToastUtil.ToastMsgShort(activity, " 抱歉，微信不支持分享视频，请下载后到微信发布");
                        }
                        //微信打开
                        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                        if (intent != null) {
                            activity.startActivity(intent);
                        }
                    } else {
                        // The toast text depends on a static flag and price kept in another
                        // adapter.
                        if (FaXianAdapter.JUDGE_PAY == 1) {
                            ToastUtil.ToastMsgShort(activity, "下载成功,文案已经复制");
                        } else {
                            ToastUtil.ToastMsgShort(activity, "下载成功,经验+" + FaXianAdapter.JUDGE_PAY_PRICE + "文案已经复制");
                        }

                    }
                    //清理临时文件
                    try {
                        // Only the private ymzs folder is emptied. It holds the watermark image
                        // and the videos downloaded for stamping; copies written to the public
                        // Pictures folder stay.
                        File files = activity.getFilesDir();
                        Utils.deleteFilesByDirectory(new File(files, "ymzs"));
                    }catch (Exception ee){

                    }

                    break;
                case MSG_ERROR://下载失败
                    pd.dismiss();
                    pd.setMessage("下载中...");
                    break;
                case 10://视频合成
                    // The merged video is written to the public Pictures/ymzs folder under a
                    // millisecond timestamp name.
                    File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile(), "ymzs");
                    if (!appDir.exists()) {
                        appDir.mkdirs();
                    }

                    final File appFile = new File(appDir, System.currentTimeMillis() + ".mp4");
                    String watermarkPath = (String) msg.obj;//水印图片合成后地址
                    // Merges the stamped overlay at msg.obj with the downloaded video, using the
                    // size strings set in downVideo, and passes this handler on for later reports.
                    Utils.makeVideo2(activity, watermarkPath, Integer.parseInt(width), Integer.parseInt(height), file.getPath(), appFile, handler, 0);
                    break;
                case DOWNLOAD://下载次数加一
                    // Only a row that is on screen shows the new count; the number in its text
                    // view is parsed and raised by one.
                    View downloadRow = mRecyclerView.getLayoutManager().findViewByPosition(myPosition);
                    if (downloadRow != null) {
                        TextView downloadNum = (TextView) downloadRow.findViewById(R.id.downloadNum);
                        downloadNum.setText("" + (Integer.parseInt(downloadNum.getText().toString()) + 1));
                    }
                    // Sends the charge request again for the same work and action, using the
                    // stored position for the price.
                    downloadedProduction(downType, downId, selType, mList.get(myPosition).getPrice() + "");
                    break;
                case PORGRESSBAR://下载进度
                    // arg1 carries the percent, which is put into the dialog text.
                    pd.setMessage("下载中..." + msg.arg1 + "%");

                    break;
                case JIXUSHUIYIN://逐张下载图片
                    Log.i("FFmpegLogLOGCAT", "继续下一张" + (myPhotoUrlsPosition)+"1");
                    // Example with three urls: indexes 0, 1 and 2 are processed in turn. The
                    // message after index 2 reaches the else branch, which finishes the flow.
                    if (myPhotoUrlsPosition < (myPhotoUrls.size() - 1)) {
                        myPhotoUrlsPosition++;
                        List<String> photoUrls = new ArrayList<>();
                        photoUrls.add(myPhotoUrls.get(myPhotoUrlsPosition));
                        onDownLoad(photoUrls, mylogoBitmap, myPhotoUrls, myPhotoUrlsPosition);
                    } else {
                        //如果是分享中的图片更换，下载结束直接打开分享
                        if (selType == 2 && myPhotoUrls.size() == 1) {
                            UMImage image = new UMImage(activity, new File((String) msg.obj));
                            DialogUtil.share(activity, image, new File((String) msg.obj));
                            pd.dismiss();
                        } else {
                            Message message = new Message();
                            message.what = MSG_VISIBLE;
                            handler.sendMessage(message);
                        }

                    }
                    break;

            }
        }
    };

    /**
     * Watermark bitmap fetched by getWxLogoPhoto, reused for every image in the queue.
     */
    static Bitmap mylogoBitmap;


    /**
     * Without a watermark bitmap, the video is saved to the public folder and the media scanner is
     * told. With one, it is saved privately, its size is read, and an overlay is made for the
     * merge step.
     */
    private static void downVideo(final String urlsPath, final String watermarkPath, final Bitmap bmpSY) {
        /**
         * 根据url下载文件，并且保存到手机指定的目录
         */
        if (bmpSY == null) {//没有水印
            new Thread() {
                public void run() {
                    try {

                        // substring(0, 5) compares the first five characters with "https". Any
                        // other url is passed through Utils.getUrl. A url shorter than five
                        // characters throws, and MSG_ERROR closes the dialog.
                        File mfile = getFileFromServer(urlsPath.substring(0, 5).equals("https") ? urlsPath : Utils.getUrl(urlsPath), pd, true);
                        if (mfile == null) {
                            handler.sendEmptyMessage(MSG_ERROR);
                            return;
                        }
                        //通知图库更新
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + mfile)));
                        // One second passes before the dialog closes.
                        sleep(1000);
                        Message message = new Message();
                        message.what = MSG_VISIBLE;
                        handler.sendMessage(message);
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
                        // false keeps the file in the app's private ymzs folder, so the
                        // MSG_VISIBLE cleanup can delete it once the merge has finished.
                        file = getFileFromServer(urlsPath.substring(0, 5).equals("https") ? urlsPath : Utils.getUrl(urlsPath), pd, false);
                        Log.i("FFmpegLogLOGCAT", " -------已下载好视频------");
                        //视频宽高，格式为"宽,高"
                        String widthHeight = Utils.getPlayTime(activity, urlsPath);
                        // An empty result leaves width and height at their earlier values, which
                        // may still be null.
                        if (!widthHeight.equals("")) {
                            width = widthHeight.split(",")[0];
                            height = widthHeight.split(",")[1];
                        }
                        Log.i("FFmpegLogLOGCAT", width + " -------------" + height);

                        //水印图片处理,合成图片就进行视频合成
                        AddWatermarkUtil.createWaterMaskImage(activity, Integer.parseInt(width), Integer.parseInt(height), bmpSY, (Integer) SPUtils.get(activity, "WXTYPE", 1), handler);

                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(MSG_ERROR);
                    }
                }

            }.start();
        }
    }

    /**
     * Builds media-store columns for an mp4: name, mime type, size, absolute path, and the given
     * time for all three date columns.
     */
    public static ContentValues getVideoContentValues(Context context, File file, long time) {
        ContentValues values = new ContentValues();
        values.put("title", file.getName());
        values.put("_display_name", file.getName());
        values.put("mime_type", "video/mp4");
        values.put("datetaken", Long.valueOf(time));
        values.put("date_modified", Long.valueOf(time));
        values.put("date_added", Long.valueOf(time));
        values.put("_data", file.getAbsolutePath());
        values.put("_size", Long.valueOf(file.length()));
        return values;
    }


    /**
     * Returns null when external storage is not mounted. Otherwise it streams the url into a new
     * file and advances the dialog by bytes read. isVideo2 picks the public Pictures/ymzs folder
     * over the private one.
     */
    public static File getFileFromServer(String path, ProgressDialog pd, boolean isVideo2) throws Exception {

        //如果相等的话表示sdcard存在
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //new 一个URL对象
            URL url = new URL(path);
            //打开链接
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            //设置连接超时时间
            conn.setConnectTimeout(5000);
            // getContentLength gives -1 when the server does not send a length.
            pd.setMax(conn.getContentLength());

            //得到输入流
            InputStream inputStream = conn.getInputStream();

            //创建文件夹
            File filesDir = activity.getFilesDir();

            File file = isVideo2 ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile(), "ymzs") : new File(filesDir, "ymzs");

            if (!file.exists()) {
                file.mkdirs();
            }

            //创建文件
            final File appFile = new File(file, System.currentTimeMillis() + ".mp4");
            //创建输出入流
            FileOutputStream fos = new FileOutputStream(appFile);
            //创建BufferedInputStream方便高效读写和实现标记和重置
            BufferedInputStream bis = new BufferedInputStream(inputStream);
            //创建字节流
            byte[] buffer = new byte[1024];
            int len = 0;
            int total = 0;
            //按照字节流读取文件内容
            try {
                // Reads 1024-byte chunks until the end of the stream, adding up the bytes for the
                // progress value.
                while ((len = bis.read(buffer)) != -1) {
                    //文件输入流写文件
                    fos.write(buffer, 0, len);
                    total += len;
                    pd.setProgress(total);
                }
            } finally {
                // The finally block closes the streams and the connection even when a read or
                // write throws.
                fos.close();
                bis.close();
                inputStream.close();
                conn.disconnect();
            }
            //关闭资源

            //返回文件
            return appFile;
        }
        return null;
    }

    /**
     * 获取水印图片
     */
    static void getWxLogo(final String url) {
        // Fetches the user's watermark record; only an approved one has its image downloaded and
        // passed with the video url to downVideo.
        HttpUtils.getInstance().create(ApiService.class).getWxLogo("" + SPUtils.get(activity, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                List<WatermarkBean.DataBean> bean = new ArrayList<>();
                bean.add(new Gson().fromJson("" + response.body().getData(), WatermarkBean.class).getData());
                // The list always holds exactly one element, so the size check always passes. A
                // null element means no watermark exists. Only state 1 continues, and any other
                // state closes the progress dialog.
                if (bean.size() > 0) {
                    if (bean.get(0) != null) {//等于null代表没有水印,否则有水印
                        if (bean.get(0).getState() == 1) {//state==1代表审核通过了
                            //下载水印图片
                            List<String> downWatermark = new ArrayList<>();
                            downWatermark.add(bean.get(0).getPath() + "");
                            // Downloads the watermark image, passing the static width along with
                            // the true flag.
                            DownLoadImageService service = new DownLoadImageService(activity,
                                    downWatermark, true, width,
                                    new DownLoadImageService.ImageDownLoadCallBack() {

                                        @Override
                                        public void onDownLoadSuccess(Bitmap bitmap, String ss) {
                                            // The downloaded bitmap makes downVideo take the path
                                            // that stamps the watermark onto the video.
                                            downVideo(url, ss, bitmap);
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
                        } else {
                            handler.sendEmptyMessage(MSG_ERROR);
                        }
                    }

                }


            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

                ToastUtil.ToastMsgShort(activity, t.getMessage());
                // The dialog is closed here because no handler message follows a failed request.
                pd.dismiss();

            }
        });
    }


    /**
     * Without a watermark, the list is saved as it is and the handler is told of success or
     * failure. With one, each saved image has an overlay made to its size and is merged with the
     * watermark. The last two parameters are not read in the body.
     */
    private static void onDownLoad(final List<String> urlList, final Bitmap bmpSY, final List<String> myPhotoUrls, final int myPhotoUrlsPosition) {
        if (bmpSY == null) {//没有水印
            DownLoadImageService service = new DownLoadImageService(activity,
                    urlList, false, width,
                    new DownLoadImageService.ImageDownLoadCallBack() {
                        @Override
                        public void onDownLoadSuccess(File file) {

                        }

                        @Override
                        public void onDownLoadSuccess(Bitmap bitmap, String ss) {
                            // Success posts MSG_VISIBLE, which closes the dialog and shows the
                            // closing toast.
                            Message message = new Message();
                            message.what = MSG_VISIBLE;
                            handler.sendMessage(message);
                        }

                        @Override
                        public void onDownLoadFailed() {

                            Message message = new Message();
                            message.what = MSG_ERROR;
                            handler.sendMessage(message);

                        }
                    });
            new Thread(service).start();

        } else {
            //这里使用保存之后，返回保存之后的图片，在做处理

            DownLoadImageService service = new DownLoadImageService(activity,
                    urlList, false, width,
                    new DownLoadImageService.ImageDownLoadCallBack() {
                        @Override
                        public void onDownLoadSuccess(File file) {

                        }

                        @Override
                        public void onDownLoadSuccess(final Bitmap bitmap, final String ss) {
                            /**
                             * 在这里执行图片保存方法
                             * ss 就是已下载好的图片路径
                             */
                            new Thread() {
                                public void run() {
                                    try {

                                        Log.i("FFmpegLogLOGCAT", urlList.get(0));

                                        Log.i("FFmpegLogLOGCAT", ss);
                                        File iv = new File(ss);
                                        String imgWidth = "0";
                                        String imgHeight = "0";

                                        // inJustDecodeBounds makes decodeFile fill only outWidth
                                        // and outHeight, so the full image is never loaded for
                                        // this size check.
                                        BitmapFactory.Options options = new BitmapFactory.Options();
                                        options.inJustDecodeBounds = true;
                                        //只读取宽高，不加载Bitmap
                                        BitmapFactory.decodeFile(ss, options);
                                        imgWidth = options.outWidth + "";
                                        imgHeight = options.outHeight + "";
                                        Log.i("FFmpegLogLOGCAT", imgWidth + " -------------" + imgHeight);

                                        //水印图片处理
                                        Bitmap bmpWater = AddWatermarkUtil.createWaterMaskImage(Integer.parseInt(imgWidth), Integer.parseInt(imgHeight), bmpSY, (Integer) SPUtils.get(activity, "WXTYPE", 1));
                                        //创建文件夹
                                        File filesDir = activity.getFilesDir();
                                        File file = new File(filesDir, "ymzs");
                                        if (!file.exists()) file.mkdir();
                                        // The overlay is written under one fixed name, so each
                                        // image in the queue overwrites the previous one.
                                        File watermarkPath = new File(file, "myshuiyin.png");
                                        try {
                                            FileOutputStream out = new FileOutputStream(watermarkPath);
                                            bmpWater.compress(Bitmap.CompressFormat.PNG, 100, out);
                                            out.close();
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }

                                        // Uses the static watermark bitmap, which getWxLogoPhoto
                                        // also passed in as bmpSY. The merged image replaces the
                                        // saved file, and the handler is passed along for later
                                        // reports.
                                        Utils.makeImg(activity, mylogoBitmap, Integer.parseInt(imgWidth), Integer.parseInt(imgHeight), iv.getPath(), iv, handler);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // Any failure in sizing, writing or merging closes the
                                        // dialog through MSG_ERROR.
                                        handler.sendEmptyMessage(MSG_ERROR);
                                    }
                                }

                            }.start();

                        }

                        @Override
                        public void onDownLoadFailed() {
                            Message message = new Message();
                            message.what = MSG_ERROR;
                            handler.sendMessage(message);

                        }
                    });
            new Thread(service).start();

        }
    }

    /**
     * 添加微信水印
     */
    static void getWxLogoPhoto(final List<String> myPhotoUrls) {
        // Same watermark check as getWxLogo, but an approved watermark starts the image queue in
        // place of a video.
        HttpUtils.getInstance().create(ApiService.class).getWxLogo("" + SPUtils.get(activity, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                List<WatermarkBean.DataBean> bean = new ArrayList<>();
                bean.add(new Gson().fromJson("" + response.body().getData(), WatermarkBean.class).getData());
                if (bean.size() > 0) {
                    if (bean.get(0) != null) {//等于null代表没有水印,否则有水印
                        if (bean.get(0).getState() == 1) {//state==1代表审核通过了
                            //下载水印图片
                            List<String> downWatermark = new ArrayList<>();
                            downWatermark.add(bean.get(0).getPath() + "");
                            DownLoadImageService service = new DownLoadImageService(activity,
                                    downWatermark, true, width,
                                    new DownLoadImageService.ImageDownLoadCallBack() {

                                        @Override
                                        public void onDownLoadSuccess(Bitmap bitmap, String ss) {
                                            // Stored statically so the handler can pass the same
                                            // bitmap to each later onDownLoad step.
                                            mylogoBitmap = bitmap;

                                            //上面使用保存之后，返回保存之后的图片，在做处理
                                            //开始下载图片
                                            SearchWenAnFragment.myPhotoUrls = myPhotoUrls;
                                            myPhotoUrlsPosition = 0;
                                            List<String> photoUrls = new ArrayList<>();
                                            photoUrls.add(myPhotoUrls.get(0));
                                            // Only the first url is sent now; each later one
                                            // follows after the handler gets JIXUSHUIYIN.
                                            onDownLoad(photoUrls, mylogoBitmap, myPhotoUrls, myPhotoUrlsPosition);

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
                        } else {
                            handler.sendEmptyMessage(MSG_ERROR);
                        }
                    }

                }


            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

                ToastUtil.ToastMsgShort(activity, t.getMessage());
                // The dialog is closed here because no handler message follows a failed request.
                pd.dismiss();

            }
        });
    }
    /**
     * A new search starts again at page 1 and keeps the key for refresh and load-more; the counter
     * in allPublishFreeProduction drops any older reply still on its way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(SearchEvent es) {
        page=1;
        content=es.getKey();
        allPublishFreeProduction(content);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unregisters here, so events stop once the view is gone even though the fragment may
        // still exist.
        EventBus.getDefault().unregister(this);
    }



}
