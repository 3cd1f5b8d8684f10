/*
 * Shows a scrolling image library or video library (chosen by the "status" extra) loaded from the
 * server with the token stored in SPUtils, and lets the user copy an item's name, download it,
 * share it or mark it as disliked. An item action records its id, type and position in fields,
 * asks for storage permission on Android 6.0 and later, and the permission result picks the server
 * call that returns watermarked URLs. When the "CLIENTSWITCH" preference is "1" the result is
 * downloaded or shared at once and the switch is set back to "2"; otherwise the URLs go to
 * ChangeSYActivity for editing. Downloads run on worker threads and report back through the
 * main-thread handler.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.VipOneSubAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.DownPicBean;
import club.dorririo.app.xuhtdx0.bean.home.DownVideoBean;
import club.dorririo.app.xuhtdx0.bean.home.ImgAndVideoBean;
import club.dorririo.app.xuhtdx0.bean.home.PicBean;
import club.dorririo.app.xuhtdx0.bean.home.SharePicBean;
import club.dorririo.app.xuhtdx0.bean.home.VideoBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyDetailCallbackListener;
import club.dorririo.app.xuhtdx0.listener.MyDislikeClickListener;
import club.dorririo.app.xuhtdx0.listener.MyItemCallbackListener;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.ui.view.CustomProgressDialog;
import club.dorririo.app.xuhtdx0.ui.view.SlideItemAnimator;
import club.dorririo.app.xuhtdx0.utils.AddWatermarkUtil;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.DownLoadImageService;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.Utils;

import com.google.gson.Gson;
import com.umeng.socialize.media.UMImage;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 素材库
 */
public class ImgAndVideoActivity extends BaseActivity {
    /**
     * Shows the server's next-update time, formatted by StringUtil, after a list loads.
     */
    TextView time;
    CustomProgressDialog progressDialog = null;
    private final static int MSG_VISIBLE = 1;
    private final static int MSG_ERROR = 2;
    //动态权限
    private static final int PERMISSION_REQUEST_CODE = 1101;
    private static final int PERMISSION_REQUEST2_CODE = 1102;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    VipOneSubAdapter adapter;
    /**
     * Backing list handed to the adapter; each successful load replaces its contents,
     * getDwUserDayIds filters it in place and addDislike removes single rows from it.
     */
    List<ImgAndVideoBean> list = new ArrayList<>();
    /**
     * Reset to 1 on pull-to-refresh and raised by one on each load-more event.
     */
    private int page = 1;
    /**
     * Spinner shown while a watermark request or download is running; dismissed by the handler, by
     * each request's failure path and in onPause.
     */
    ProgressDialog pd;
    /**
     * Id of the item last tapped for download or share, kept so the permission result, which
     * arrives later, can still reach it.
     */
    private String downId;
    Context context;
    public static Bitmap mergeBitmap;
    /**
     * Adapter position of that item; the permission result reads it to check how many image files
     * the row holds.
     */
    private int position;
    /**
     * 1 for an image item and any other value for a video, as passed by the adapter callback.
     */
    private int myType;
    /**
     * 1 for the image library, 2 for the video library; any other value sets no title and loads
     * nothing on refresh.
     */
    int status = 1;
    /**
     * 1 after a download tap, 2 after a share tap; EditShuiyin forwards it to the edit screen.
     */
    private int selType = 1;
    /**
     * Runs on the main thread and receives results posted from download threads. MSG_VISIBLE ends
     * a successful download with a toast. MSG_ERROR closes both the spinner and the custom
     * progress dialog, and tells the user.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_VISIBLE:
                    pd.dismiss();
                    ToastUtil.ToastMsgShort(ImgAndVideoActivity.this, "下载成功");
                    break;
                case MSG_ERROR:
                    pd.dismiss();
                    stopProgressDialog();
                    ToastUtil.ToastMsgShort(ImgAndVideoActivity.this, "下载失败");
                    break;
            }
        }
    };

    @Override
    protected void initData() {
    }

    @Override
    protected void loadContentView() {
        Window window = getWindow();
        if (window != null) {
            // Clearing these flags lets the window take input focus, and the soft input mode
            // resizes the layout around the keyboard.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        mContext = this;
        setContentView(R.layout.activity_source_meterial2);
        initTitlebar("", R.mipmap.nav_btn_back, 0, "");
        // Defaults to the image library when the extra is missing.
        status = getIntent().getIntExtra("status", 1);
        if (status == 1) {
            titleTxv.setText("图片库");

        } else if (status == 2) {
            titleTxv.setText("视频库");

        }

        // Built once here and reused for every download or share, so it must exist before any item
        // callback fires.
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("下载中...");
        pd.setCanceledOnTouchOutside(false);

    }

    @Override
    protected void initView() {
        refreshLayout = findViewById(R.id.swiperefreshlayout);
        time = findViewById(R.id.time);
        recyclerView = findViewById(R.id.recyclerView);
        //设置RecyclerView的布局管理器
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // After a row's slide-out ends, every row is rebound 300 ms later so the views left behind
        // show their new positions.
        recyclerView.setItemAnimator(new SlideItemAnimator() {
            @Override
            public void removeAnimationEnd(RecyclerView.ViewHolder holder) {
                super.removeAnimationEnd(holder);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                }, 300);
            }

        });
        adapter = new VipOneSubAdapter(this, list, layoutManager, new MyItemCallbackListener() {
            @Override
            public void onOnItemClick(int myposition) {

            }

            @Override
            public void fenxiang(int myPosition, String id, String name, int type) {
                // The fields are written before the permission request because
                // onRequestPermissionsResult uses them, not these parameters.
                downId = id;
                selType = 2;
                myType = type;
                position = myPosition;
                // The item's name goes to the clipboard before anything else; a null name is
                // copied as the text "null" because of the string concatenation.
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                if (type == 1) {
                    cmb.setText(list.get(myPosition).getImgs().getName() + "");
                } else {
                    cmb.setText(list.get(myPosition).getVideos().getName() + "");
                }
                // On 6.0 and later, nothing more happens here; the share continues in
                // onRequestPermissionsResult under PERMISSION_REQUEST2_CODE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    requestPermissions(mPermissionList, PERMISSION_REQUEST2_CODE);
                } else {
                    //下载并分享
                    pd.show();
                    //分享图片
                    watermarkingLong(downId);
                }

            }

            @Override
            public void xiazai(int myPosition, String id, int type) {
                downId = id;
                myType = type;
                // Marks this as a download, so an edit screen opened later receives selType 1.
                selType = 1;
                position = myPosition;
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                if (type == 1) {
                    cmb.setText(list.get(myPosition).getImgs().getName() + "");
                } else {
                    cmb.setText(list.get(myPosition).getVideos().getName() + "");
                }
                // On 6.0 and later, the download continues in onRequestPermissionsResult under
                // PERMISSION_REQUEST_CODE, which repeats the branch below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    requestPermissions(mPermissionList, PERMISSION_REQUEST_CODE);
                } else {
                    if (myType == 1) {
                        // An image row with exactly two files gets a choice: the combined image
                        // from watermarkingLongDown, or the separate images from watermarking. Any
                        // other count goes straight to watermarking.
                        if (list.get(position).getImgs().getYmzsImageFiles().size() == 2) {
                            DialogUtil.pingjie(ImgAndVideoActivity.this, new MyDetailCallbackListener() {
                                @Override
                                public void photograph() {
                                    //拼接拍摄下载
                                    watermarkingLongDown(downId);
                                }

                                @Override
                                public void album() {
                                    //拼接下载
                                    watermarking(downId);

                                }

                            });

                        } else {
                            //只有一张
                            watermarking(downId);
                        }

                    } else {
                        // Video items skip the choice and ask the server for the processed video.
                        videoProcessing(downId);
                    }

                }

            }

            @Override
            public void zan(int myPosition, String id, int type) {

            }

            @Override
            public void delete(View view, int position) {
                Log.i("retrofit_log", "-----------------------" + position);
                // The reason chosen in the dislike dialog is sent together with the row's image or
                // video id; status doubles as the type sent to the server.
                DialogUtil.dislike(ImgAndVideoActivity.this, new MyDislikeClickListener() {
                    @Override
                    public void onClick(String reason) {
                        if (status == 1) {
                            addDislike("" + list.get(position).getImgs().getId(), reason, status, position);
                        } else {
                            addDislike("" + list.get(position).getVideos().getId(), reason, status, position);
                        }

                    }
                });
            }
        });
        recyclerView.setAdapter(adapter);
        // 设置下拉进度的背景颜色，默认就是白色的
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // 设置下拉进度的主题颜色
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        //下拉时触发SwipeRefreshLayout的下拉动画，动画完毕之后就会回调这个方法
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts again from the first page and reloads whichever library this
                // screen shows.
                page = 1;
                if (status == 1) {
                    //刷新图片库
                    getDataList();
                } else if (status == 2) {
                    //刷新视频库
                    getVideos();
                }


            }
        });

        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The endpoint is picked by status, as on refresh.
                page++;
                if (status == 1) {
                    //刷新图片库
                    getDataList();
                } else if (status == 2) {
                    //刷新视频库
                    getVideos();
                }
            }
        });


    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        //设置点击事件
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
        }
    }

    /**
     * 获取图片库
     */
    void getDataList() {
        // The token is read from SPUtils under "PERSONAL_TOKEN" and turned into a string; an empty
        // default gives an empty token.
        HttpUtils.getInstance().create(ApiService.class).getImages("" + SPUtils.get(this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The response data is turned into a string and parsed again with Gson, so it must
                // serialise to JSON that matches PicBean.
                String data = "" + response.body().getData();
                PicBean emDataBean = new Gson().fromJson(data, PicBean.class);
                List<PicBean.DataBean> arrayList = emDataBean.getData();

                // When the response carries a message, it is read as the next-update time and
                // shown in the time label.
                if (new Gson().fromJson("" + response.body().getData(), PicBean.class).getMsg() != null) {
                    time.setText("下次更新：" + StringUtil.staringToDate2(new Gson().fromJson("" + response.body().getData(), PicBean.class).getMsg()));
                }
                // The previous contents are dropped whatever page was asked for, so each load
                // shows only the latest response.
                list.clear();

                for (int i = 0; i < arrayList.size(); i++) {
                    ImgAndVideoBean bean1 = new ImgAndVideoBean();
                    bean1.setType(1);
                    bean1.setImgs(arrayList.get(i));
                    list.add(bean1);
                }

                // Nothing is shown yet: filtering, the adapter refresh and stopping the spinner
                // all happen in getDwUserDayIds, so if that request fails the list has changed but
                // the screen still shows the old rows.
                getDwUserDayIds(1);

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // A failed load only stops the pull-to-refresh spinner; the list and screen are
                // left as they were.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 获取视频库
     */
    void getVideos() {
        HttpUtils.getInstance().create(ApiService.class).getVideos("" + SPUtils.get(this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // Same flow as getDataList, but rows are tagged type 2 and wrap VideoBean entries.
                String data = "" + response.body().getData();
                VideoBean emDataBean = new Gson().fromJson(data, VideoBean.class);
                List<VideoBean.DataBean> arrayList = emDataBean.getData();
                if (new Gson().fromJson("" + response.body().getData(), VideoBean.class).getMsg() != null) {
                    time.setText("下次更新：" + StringUtil.staringToDate2(new Gson().fromJson("" + response.body().getData(), PicBean.class).getMsg()));
                }
                list.clear();
                for (int i = 0; i < arrayList.size(); i++) {
                    ImgAndVideoBean bean1 = new ImgAndVideoBean();
                    bean1.setType(2);
                    bean1.setVideos(arrayList.get(i));
                    list.add(bean1);
                }
                // The 2 asks for today's downloaded video ids and selects the video dislike check
                // in the filter.
                getDwUserDayIds(2);

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 获取当前用户在当天已下载过的图片或视频的id集合
     */
    void getDwUserDayIds(int type) {
        HttpUtils.getInstance().create(ApiService.class).getDwUserDayIds("" + SPUtils.get(this, "PERSONAL_TOKEN", ""), type).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    // If the data is not a JSON object with a "data" string, the exception is
                    // thrown before the list is cleared, so the adapter below is still refreshed
                    // with the unfiltered rows and no ids attached.
                    JSONObject jso = new JSONObject("" + response.body().getData());
                    String downIds = jso.getString("data");
                    // A copy is taken so the shared list can be cleared and refilled while the
                    // loop walks over the old rows.
                    List<ImgAndVideoBean> l = new ArrayList<>();
                    l.addAll(list);
                    list.clear();
                    for (ImgAndVideoBean bean : l) {
                        // Every row gets the same id string; the adapter decides from it which
                        // rows were already downloaded today.
                        bean.setDownIds(downIds);
                        // Only rows whose dislike count is 0 are kept; for example, three rows
                        // with counts 0, 2 and 0 leave two rows.
                        if (type == 1) {
                            if (bean.getImgs().getDisLikeNum() == 0) {
                                list.add(bean);
                            }
                        } else {
                            if (bean.getVideos().getDisLikeNum() == 0) {
                                list.add(bean);
                            }
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs on success even after a parse error, so the list is shown either way.
                adapter.refresh(list);
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 不喜欢接口
     */
    void addDislike(String id, String reason, int type, int position) {
        // Read before the request so the row can still be found after the list has been reloaded
        // or changed.
        final ImgAndVideoBean row = list.get(position);
        HttpUtils.getInstance().create(ApiService.class).addDislike(id, reason, "" + SPUtils.get(this, "PERSONAL_TOKEN", ""), type).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The row taken when the dislike dialog was opened is removed where it stands now;
                // a reloaded list no longer holds it.
                int index = list.indexOf(row);
                if (index < 0) return;
                list.remove(index);
                // The removal animation ends in the delayed full rebind set up on the item
                // animator.
                adapter.notifyItemRemoved(index);
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
            }
        });
    }

    /**
     * 获取加水印的图片，下载或跳转剪辑水印
     */
    void watermarking(String downLoadImgId) {
        // The current "CLIENTSWITCH" value, "2" by default, is sent with the request and read
        // again on success to choose the path.
        HttpUtils.getInstance().create(ApiService.class).watermarking(downLoadImgId, "" + SPUtils.get(this, "PERSONAL_TOKEN", ""), "" + SPUtils.get(mContext, "CLIENTSWITCH", "2")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                // "1" means download now; the switch goes back to "2" first, so the next request
                // uses the edit path unless it is set to "1" again.
                if (SPUtils.get(ImgAndVideoActivity.this, "CLIENTSWITCH", "2").equals("1")) {
                    SPUtils.put(ImgAndVideoActivity.this, "CLIENTSWITCH", "2");
                    onDownLoad(new Gson().fromJson("" + response.body().getData(), DownPicBean.class).getData());

                } else {
                    // The returned URLs are copied into an ArrayList because the intent extra
                    // needs that type; the 2 marks them as images.
                    ArrayList<String> listdz = new ArrayList<String>();
                    for (String s : new Gson().fromJson("" + response.body().getData(), DownPicBean.class).getData()) {
                        listdz.add(s);
                    }
                    EditShuiyin(listdz, 2);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // The server's error text selects the dialog: "1" offers to go to
                // MyWatermarkActivity, "2" only acknowledges, and any other text is shown as a
                // toast.
                String message = t.getMessage();
                if (message.equals("1") || message.equals("2")) {
                    String queding = "";
                    String miaoshu = "";
                    if (t.getMessage().equals("1")) {
                        queding = "去申请";
                        miaoshu = "您未添加水印，无法下载。请您前往水印设置里面申请水印。";
                    } else if (t.getMessage().equals("2")) {
                        queding = "知道了";
                        miaoshu = "您的水印正在审核制作中，请等待~";
                    }
                    DialogUtil.queren(ImgAndVideoActivity.this, miaoshu, queding, new OutListener() {
                        @Override
                        public void out() {
                            if (t.getMessage().equals("1")) {
                                startActivity(new Intent().setClass(ImgAndVideoActivity.this, MyWatermarkActivity.class));
                            }

                        }
                    });
                } else {
                    ToastUtil.ToastMsgShort(ImgAndVideoActivity.this, t.getMessage());
                }
                // The spinner closes on every failure; on success it closes through the handler
                // after the download or in onPause when the edit screen opens.
                pd.dismiss();
            }
        });
    }

    /**
     * 图片合成
     */
    private Bitmap mergeBitmap(Bitmap src, Bitmap watermark) {

        int srcWidth = src.getWidth();
        src.getHeight();
        watermark.getHeight();
        AddWatermarkUtil.div(srcWidth, watermark.getWidth(), 2);
        // The new bitmap has the source's size and pixel config; the source is drawn unscaled at
        // the origin, then the watermark over its top-left corner at its own size.
        Bitmap newb = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());// 创建一个新的和SRC长度宽度一样的位图
        Canvas cv = new Canvas(newb);
        cv.drawBitmap(src, new Matrix(), null);// 在 0，0坐标开始画入src
        cv.drawBitmap(watermark, 0, 0, null);// 在左上角画入水印

        return newb;

    }
    /**
     * //分享图片
     */
    void watermarkingLong(String downLoadImgId) {

        // Uses the same endpoint as watermarkingLongDown; the response holds a single URL string
        // parsed as SharePicBean.
        HttpUtils.getInstance().create(ApiService.class).watermarkingLong(downLoadImgId, "" + SPUtils.get(this, "PERSONAL_TOKEN", ""), "" + SPUtils.get(mContext, "CLIENTSWITCH", "2")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                if (SPUtils.get(ImgAndVideoActivity.this, "CLIENTSWITCH", "2").equals("1")) {
                    SPUtils.put(ImgAndVideoActivity.this, "CLIENTSWITCH", "2");
                    // In the direct path the URL is wrapped in a UMImage and opened in the share
                    // dialog instead of being downloaded.
                    UMImage image = new UMImage(ImgAndVideoActivity.this, new Gson().fromJson("" + response.body().getData(), SharePicBean.class).getData());
                    DialogUtil.share(ImgAndVideoActivity.this, image, new Gson().fromJson("" + response.body().getData(), SharePicBean.class).getData());

                } else {
                    // Otherwise the single URL goes to the edit screen, which receives selType 2
                    // from the share tap.
                    ArrayList<String> listdz = new ArrayList<String>();
                    listdz.add(new Gson().fromJson("" + response.body().getData(), SharePicBean.class).getData());
                    EditShuiyin(listdz, 2);
                }

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                String message = t.getMessage();
                if (message.equals("1") || message.equals("2")) {
                    String queding = "";
                    String miaoshu = "";
                    if (t.getMessage().equals("1")) {
                        queding = "去申请";
                        miaoshu = "您未添加水印，无法下载。请您前往水印设置里面申请水印。";
                    } else if (t.getMessage().equals("2")) {
                        queding = "知道了";
                        miaoshu = "您的水印正在审核制作中，请等待~";
                    }
                    DialogUtil.queren(ImgAndVideoActivity.this, miaoshu, queding, new OutListener() {
                        @Override
                        public void out() {
                            if (t.getMessage().equals("1")) {
                                startActivity(new Intent().setClass(ImgAndVideoActivity.this, MyWatermarkActivity.class));
                            }

                        }
                    });
                } else {
                    ToastUtil.ToastMsgShort(ImgAndVideoActivity.this, t.getMessage());
                }
                pd.dismiss();
            }
        });
    }

    /**
     * 拼接图片下载
     */
    void watermarkingLongDown(String downLoadImgId) {

        HttpUtils.getInstance().create(ApiService.class).watermarkingLong(downLoadImgId, "" + SPUtils.get(this, "PERSONAL_TOKEN", ""), "" + SPUtils.get(mContext, "CLIENTSWITCH", "2")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                if (SPUtils.get(ImgAndVideoActivity.this, "CLIENTSWITCH", "2").equals("1")) {
                    SPUtils.put(ImgAndVideoActivity.this, "CLIENTSWITCH", "2");
                    // The direct path downloads the single combined image through the same service
                    // used for separate images.
                    List<String> listdz = new ArrayList<String>();
                    listdz.add(new Gson().fromJson("" + response.body().getData(), SharePicBean.class).getData());
                    onDownLoad(listdz);
                } else {
                    ArrayList<String> listdz = new ArrayList<String>();
                    listdz.add(new Gson().fromJson("" + response.body().getData(), SharePicBean.class).getData());
                    EditShuiyin(listdz, 2);
                }

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                String message = t.getMessage();
                if (message.equals("1") || message.equals("2")) {
                    String queding = "";
                    String miaoshu = "";
                    if (t.getMessage().equals("1")) {
                        queding = "去申请";
                        miaoshu = "您未添加水印，无法下载。请您前往水印设置里面申请水印。";
                    } else if (t.getMessage().equals("2")) {
                        queding = "知道了";
                        miaoshu = "您的水印正在审核制作中，请等待~";
                    }
                    DialogUtil.queren(ImgAndVideoActivity.this, miaoshu, queding, new OutListener() {
                        @Override
                        public void out() {
                            if (t.getMessage().equals("1")) {
                                startActivity(new Intent().setClass(ImgAndVideoActivity.this, MyWatermarkActivity.class));
                            }

                        }
                    });
                } else {
                    ToastUtil.ToastMsgShort(ImgAndVideoActivity.this, t.getMessage());
                }
                pd.dismiss();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen, for example when ChangeSYActivity opens, closes the spinner left
        // open by the edit path.
        pd.dismiss();
    }

    /**
     * 保存照片
     */
    private void onDownLoad(List<String> listdz) {
        // The service gets the URL list, false and the width held by AddSYActivity; its callbacks
        // run on the download thread, so results are posted to the handler instead of touching
        // views.
        DownLoadImageService service = new DownLoadImageService(ImgAndVideoActivity.this, listdz, false, AddSYActivity.width, new DownLoadImageService.ImageDownLoadCallBack() {

            @Override
            public void onDownLoadSuccess(Bitmap bitmap, String imgPath) {
                // Each call of the bitmap callback posts one success message and so one toast.
                Message msg = new Message();
                msg.what = MSG_VISIBLE;
                handler.sendMessage(msg);
            }

            @Override
            public void onDownLoadSuccess(File file) {

            }

            @Override
            public void onDownLoadFailed() {
                Message msg = new Message();
                msg.what = MSG_ERROR;
                handler.sendMessage(msg);
            }
        });
        //启动图片下载线程
        new Thread(service).start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which belongs to WRITE_EXTERNAL_STORAGE as the first
        // permission asked for.
        if (requestCode == PERMISSION_REQUEST_CODE) {//下载
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //读写权限被用户同意，可以写操作

                if (myType == 1) {
                    // Repeats the branch in xiazai, using the stored position, downId and myType,
                    // and shows the spinner before each request.
                    if (list.get(position).getImgs().getYmzsImageFiles().size() == 2) {
                        DialogUtil.pingjie(ImgAndVideoActivity.this, new MyDetailCallbackListener() {
                            @Override
                            public void photograph() {
                                //拼接拍摄下载
                                pd.show();
                                watermarkingLongDown(downId);
                            }

                            @Override
                            public void album() {
                                pd.show();
                                //拼接下载
                                watermarking(downId);

                            }
                        });

                    } else {
                        //只有一张
                        pd.show();
                        watermarking(downId);
                    }

                } else {
                    //视频下载
                    pd.show();
                    videoProcessing(downId);

                }

            } else {
                // A refusal stops the action with a toast; the stored fields stay until the next
                // tap overwrites them.
                ToastUtil.ToastMsgShort(ImgAndVideoActivity.this, "需要允许访问存储权限才能下载");
            }
        } else if (requestCode == PERMISSION_REQUEST2_CODE) {//分享
            // The share path needs no choice: it shows the spinner and asks for the single
            // combined image.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                pd.show();
                //分享图片
                watermarkingLong(downId);

            } else {
                ToastUtil.ToastMsgShort(ImgAndVideoActivity.this, "需要允许访问存储权限才能下载");
            }
        }
    }

    /**
     * 跳转剪辑水印功能页
     */
    void EditShuiyin(ArrayList<String> list, int type) {
        // The list parameter hides the field of the same name; the extras carry the last tap's
        // selType, the media type, the stored downId and the URLs.
        mContext.startActivity(new Intent(mContext, ChangeSYActivity.class)
                //1 下载 2 分享
                .putExtra("selType", selType)
                //1视频 2图片
                .putExtra("type", type).putExtra("id", "" + downId).putStringArrayListExtra("urls", list));
    }


    /**
     * 视频下载接口
     */
    void videoProcessing(String id) {
        // Sends the video id, token and switch value; the reply holds one video address parsed as
        // DownVideoBean.
        HttpUtils.getInstance().create(ApiService.class).videoProcessing(id, "" + SPUtils.get(this, "PERSONAL_TOKEN", ""), "" + SPUtils.get(mContext, "CLIENTSWITCH", "2")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                String data = "" + response.body().getData();
                DownVideoBean emDataBean = new Gson().fromJson(data, DownVideoBean.class);
                String data2 = emDataBean.getData();
                Log.i("retrofit_log", "获取到视频的地址" + data2);
                // In the direct path the switch is reset to "2" and the file is downloaded here;
                // otherwise the address goes to the edit screen with type 1.
                if (SPUtils.get(ImgAndVideoActivity.this, "CLIENTSWITCH", "2").equals("1")) {
                    SPUtils.put(ImgAndVideoActivity.this, "CLIENTSWITCH", "2");

                    downVideo(data2);
                } else {
                    ArrayList<String> list2 = new ArrayList<>();
                    list2.add(data2);
                    EditShuiyin(list2, 1);
                }

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                String message = t.getMessage();
                if (message.equals("1") || message.equals("2")) {
                    String queding = "";
                    String miaoshu = "";
                    if (t.getMessage().equals("1")) {
                        queding = "去申请";
                        miaoshu = "您未添加水印，无法下载。请您前往水印设置里面申请水印。";
                    } else if (t.getMessage().equals("2")) {
                        queding = "知道了";
                        miaoshu = "您的水印正在审核制作中，请等待~";
                    }
                    DialogUtil.queren(ImgAndVideoActivity.this, miaoshu, queding, new OutListener() {
                        @Override
                        public void out() {
                            if (t.getMessage().equals("1")) {
                                startActivity(new Intent().setClass(ImgAndVideoActivity.this, MyWatermarkActivity.class));
                            }

                        }
                    });
                } else {
                    ToastUtil.ToastMsgShort(ImgAndVideoActivity.this, t.getMessage());
                }
                pd.dismiss();
            }
        });
    }

    /**
     * 开启线程下载
     */
    private void downVideo(final String videoUrl) {
        new Thread() {
            @Override
            public void run() {
                try {
                    Log.i("retrofit_log", "开启线程下载" + videoUrl);
                    File file = null;
                    String videoUrlzd;
                    // An address starting with "http" is used as it is; any other address goes
                    // through Utils.getUrl. An address shorter than four characters makes
                    // substring throw, which the catch turns into MSG_ERROR.
                    if (videoUrl.substring(0, 4).equals("http")) {
                        videoUrlzd = videoUrl;
                    } else {
                        videoUrlzd = Utils.getUrl(videoUrl);
                    }
                    // true stores the file in the public Pictures folder; if external storage is
                    // not mounted, null comes back and building the content values below throws,
                    // ending in MSG_ERROR.
                    file = getFileFromServer(videoUrlzd, pd, true);

                    // The scanner broadcast and the MediaStore insert both register the new file
                    // so gallery apps can list it.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));

                    ContentResolver localContentResolver = getContentResolver();
                    // The current time is used as the taken, added and modified dates of the new
                    // video row.
                    ContentValues localContentValues = getVideoContentValues(ImgAndVideoActivity.this, file, System.currentTimeMillis());
                    localContentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, localContentValues);
                    // Waits one second after the insert before posting success.
                    sleep(1000);
                    Message msg = new Message();
                    msg.what = MSG_VISIBLE;
                    handler.sendMessage(msg);
                    pd.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure in this thread, from the network, the file or MediaStore, ends
                    // with the error toast and both dialogs closed.
                    handler.sendEmptyMessage(MSG_ERROR);
                }
            }
        }.start();
    }


    /**
     * Builds the MediaStore row for a saved video. paramLong is used for the taken, modified and
     * added dates alike (added and modified in seconds), and the size is the file's length at call time.
     */
    public static ContentValues getVideoContentValues(Context paramContext, File paramFile, long paramLong) {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(MediaStore.Video.Media.TITLE, paramFile.getName());
        localContentValues.put(MediaStore.Video.Media.DISPLAY_NAME, paramFile.getName());
        localContentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        localContentValues.put(MediaStore.Video.Media.DATE_TAKEN, Long.valueOf(paramLong));
        // Integer division turns milliseconds into seconds, so 12345 becomes 12.
        localContentValues.put(MediaStore.Video.Media.DATE_MODIFIED, Long.valueOf(paramLong / 1000));
        localContentValues.put(MediaStore.Video.Media.DATE_ADDED, Long.valueOf(paramLong / 1000));
        localContentValues.put(MediaStore.Video.Media.DATA, paramFile.getAbsolutePath());
        localContentValues.put(MediaStore.Video.Media.SIZE, Long.valueOf(paramFile.length()));
        return localContentValues;
    }

    /**
     * 获取文件
     */
    public static File getFileFromServer(String path, ProgressDialog pd, boolean isPublic) throws Exception {
        //如果相等的话表示sd卡存在
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Runs only while external storage is mounted; the connection follows the given URL
            // with a 5-second connect limit, and reads have no explicit limit.
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            // The dialog's maximum is set to the reported length in bytes, so the progress values
            // below count bytes.
            pd.setMax(conn.getContentLength());
            InputStream is = conn.getInputStream();

            File root;
            // isPublic stores the file in the public Pictures directory, where a direct download
            // (CLIENTSWITCH "1") belongs; the switch is reset before the download starts, so the
            // caller passes the choice in. Otherwise the app's private files directory is used.
            // Both get a "ymzs" subfolder, created on first use.
            if (isPublic) {
                root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
            } else {
                root = mContext.getFilesDir();
            }
            // Files go into a "ymzs" subfolder under the chosen root; mkdirs runs only when the
            // folder is missing.
            File dir = new File(root, "ymzs");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The name is the current time in milliseconds plus ".mp4", so every download gets a
            // new file.
            File file = new File(dir, System.currentTimeMillis() + ".mp4");
            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;
            int total = 0;
            try {
                // Copies up to 1024 bytes per read and adds each count to the running total; for
                // example, reads of 1024, 1024 and 452 bytes set the progress to 1024, 2048 and
                // 2500.
                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    total += len;
                    //获取当前下载量
                    pd.setProgress(total);
                }
                Log.i("retrofit_log", "下载完成下载完成下载完成下载完" + path + "下载完成下载完成下载完成下载完成");
            } finally {
                // The streams are closed even when a read or write throws; the exception still
                // reaches the caller, whose catch reports the error.
                fos.close();
                bis.close();
                is.close();
            }
            return file;
        } else {
            // Without mounted storage nothing is downloaded and the caller receives null.
            return null;
        }
    }

}
