/*
 * Shows the user's picture library in a pull-to-refresh list and lets each picture be downloaded
 * or shared with a watermark. getDataList fetches the list with the stored token and hands it to
 * the adapter. The adapter's callbacks either open a preview or store the picture ID in downId; on
 * Android 6.0 and later they ask for storage permission first, and onRequestPermissionsResult
 * resumes the matching action. A download asks for watermarked URLs and saves them on a background
 * thread that reports back through handler. A share asks for one watermarked image and opens a
 * share panel, with pd shown before each request and hidden by whichever path ends it.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.PictureCaseAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.DownPicBean;
import club.dorririo.app.xuhtdx0.bean.home.PicBean;
import club.dorririo.app.xuhtdx0.bean.home.SharePicBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyItemCallbackListener;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.DownLoadImageService;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.Utils;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class PictureCaseActivity extends BaseActivity {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    TextView time;
    /**
     * Replaced outright by each successful fetch, and the item-click callback reads from it, so it
     * must match what the adapter shows.
     */
    List<PicBean.DataBean> queryList = new ArrayList<>();
    PictureCaseAdapter adapter;

    private IWXAPI api;
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * One spinner is reused for both download and share; it is created in loadContentView, so
     * every method that touches it relies on that having run first.
     */
    ProgressDialog pd;
/*************************************************下载*************************************************************/
    private static final int MSG_VISIBLE = 1;
    /**
     * Sent when saving a downloaded image fails, and handler then hides both pd and the base
     * activity's progress dialog.
     */
    private static final int MSG_ERROR = 2;
    /**
     * The two request codes let onRequestPermissionsResult tell whether a grant should continue a
     * download or a share.
     */
    private static final int PERMISSION_REQUEST_CODE = 1101;//下载 请求码
  private static final int PERMISSION_REQUEST2_CODE = 1102;//分享 请求码
    /**
     * ID of the picture the user last asked to download or share, kept here because the permission
     * result arrives in a separate callback that needs it.
     */
    private String downId;

    /**
     * Created while the activity is constructed on the main thread, so messages posted from the
     * download thread are handled there, where the dialog and toast can be used.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_VISIBLE:
                    pd.dismiss();
                    ToastUtil.ToastMsgShort(PictureCaseActivity.this, "下载成功");
                    break;
                case MSG_ERROR:
                    pd.dismiss();
                    BaseActivity.stopProgressDialog();
                    break;
            }
        }
    };
    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_picture_case);
        initTitlebar("图片库", R.mipmap.nav_btn_back, 0, "");
        setTopBgColor(R.color.white);
        regToWx();
        // The spinner cannot be dismissed by touching outside it, so it stays up until a callback
        // or onStart dismisses it.
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置风格为圆形进度条
        pd.setMessage("下载中...");
        pd.setCanceledOnTouchOutside(false);
    }
    /**
     * Registers the app ID with the WeChat SDK now, and again each time a broadcast with the
     * refresh action in the filter below arrives.
     */
    private void regToWx() {
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.registerApp(APP_ID);//注册到微信
        //将应用的appId注册到微信
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //将该app注册到微信
                api.registerApp(APP_ID);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }
    @Override
    protected void initView() {
        time=findViewById(R.id.time);
        refreshLayout = (SwipeRefreshLayout)findViewById( R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter receives queryList and the layout manager, and the callbacks below are how
        // row actions reach this activity.
        adapter = new PictureCaseAdapter(this, queryList, layoutManager, new MyItemCallbackListener() {
            @Override
            public void delete(View view, final int position) {

            }

            @Override
            public void onOnItemClick(int position) {
                Intent intent = new Intent(PictureCaseActivity.this, PreviewImageActivity.class);
                // Collects every image of the tapped item. It uses the safety URL passed through
                // Utils.getUrl, and falls back to the plain view URL when the safety URL is empty;
                // the preview always opens at the first image.
                ArrayList<String> listStr = new ArrayList<>();
                for (PicBean.DataBean.YmzsImageFilesBean imageFile : queryList.get(position).getYmzsImageFiles()) {
                    if(StringUtil.isEmpty(imageFile.getFileViewUrlSafety())){
                        listStr.add(imageFile.getFileViewUrl());
                    }else{
                        listStr.add(Utils.getUrl(imageFile.getFileViewUrlSafety()));
                    }
                }
                intent.putStringArrayListExtra("preview_images", listStr);
                intent.putExtra("position", 0);
                startActivity(intent);
            }

            @Override
            public void zan(int position, String imgId, int count) {

            }

            @Override
            public void fenxiang(int position, String imgId, String praiseNumber, int count) {

                // Stored first because on Android 6.0 and later the share continues in
                // onRequestPermissionsResult rather than here.
                downId=imgId;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String perms[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE};//这里可以写入多个，看需求
                    // Code 1102 makes the result callback resume sharing through watermarkingLong.
                    requestPermissions(perms,PERMISSION_REQUEST2_CODE);
                } else {//小于版本23，无需动态申请权限
                    pd.show();
                    watermarkingLong(downId);
                }
            }

            @Override
            public void xiazai(int position, String imgId, int count) {
                // Same flow as sharing, but code 1101 makes the result callback call watermarking,
                // which saves the images instead of opening a share panel.
                downId=imgId;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String perms[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE};//这里可以写入多个，看需求
                requestPermissions(perms,PERMISSION_REQUEST_CODE   );
                } else {//小于版本23，无需动态申请权限
                    pd.show();
                    watermarking(downId);   //直接写入SDCard
                }
            }
        });
        recyclerView.setAdapter(adapter);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // Pulling down refetches the whole list, and the callbacks in getDataList stop the refresh
        // indicator on both success and failure.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDataList();
            }
        });
        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    protected void initData() {
        // First load when the screen opens; later loads come only from pull-to-refresh.
        getDataList();

    }

    @Override
    public void onClick(View v) {
        // Only the title bar's back button is handled here, and it closes the screen.
        int i = v.getId();
        if (i == R.id.img_left) {
            finish();

        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Hides any spinner still showing whenever the activity becomes visible again, which
        // relies on loadContentView having already created pd.
        pd.dismiss();
    }
    /**
     * 动态申请权限结果回调
     *
     * @param requestCode   本次请求码
     * @param permissions   请求的权限列表
     * @param grantResults  授权结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because one permission is requested; an empty result
        // array counts as a denial.
        if(requestCode == PERMISSION_REQUEST_CODE){//写SDCard权限

            //授权成功
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pd.show();
                watermarking(downId);   //直接写入SDCard
            } else { //授权失败
                ToastUtil.ToastMsgShort(this, "需要允许访问存储权限才能下载");
            }
        }else if (requestCode == PERMISSION_REQUEST2_CODE){//写SDCard权限

            //授权成功
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted for sharing, so the spinner is shown and the single
                // watermarked image is requested.
                pd.show();
                watermarkingLong(downId);
            } else { //授权失败
                ToastUtil.ToastMsgShort(this, "需要允许访问存储权限才能下载");
            }
        }
    }

    void getDataList() {
        // Sends the saved token, or an empty string when none is stored, and parses the response's
        // data string into PicBean.
        HttpUtils.getInstance().create(ApiService.class).getImages("" + SPUtils.get(this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The parsed list replaces queryList. The msg field, when present, goes through
                // StringUtil.staringToDate2 and is shown as the next update time.
                queryList = gson.fromJson("" + response.body().getData(), PicBean.class).getData();
                if(gson.fromJson("" + response.body().getData(), PicBean.class).getMsg()!=null){
                    time.setText("下次更新："+ StringUtil.staringToDate2(gson.fromJson("" + response.body().getData(), PicBean.class).getMsg()));
                }

                adapter.refresh(queryList);
                // The indicator is stopped in both callbacks so a failed pull does not leave it
                // spinning.
                if (refreshLayout.isRefreshing())
                    refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                if (refreshLayout.isRefreshing())
                    refreshLayout.setRefreshing(false);
            }
        });
    }


    /**
     * Sends the picture ID, the saved token and the CLIENTSWITCH setting, which defaults to "2"
     * when unset. On success the returned URL list goes to onDownLoad, and the handler messages
     * that follow later dismiss pd.
     */
    void watermarking(String imgId) {
        HttpUtils.getInstance().create(ApiService.class).watermarking(imgId,  "" + SPUtils.get(this, "PERSONAL_TOKEN", ""),"" + SPUtils.get(mContext, "CLIENTSWITCH", "2"))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        DownPicBean downPicListBean = gson.fromJson("" + response.body().getData(), DownPicBean.class);
                        onDownLoad(downPicListBean.getData());
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // The failure message picks the response: "1" shows a dialog whose button
                        // opens MyWatermarkActivity, "2" shows a dialog that only informs, and any
                        // other message is shown as a toast.
                        if (t.getMessage().equals("1")) {
                            String content = "您未添加水印，无法下载。请您前往水印设置里面申请水印。";
                            String btnStr = "去申请";
                            DialogUtil.queren(PictureCaseActivity.this, content, btnStr, new OutListener() {
                                        @Override
                                        public void out() {
                                            if (t.getMessage().equals("1")) {
                                                startActivity(new Intent().setClass(PictureCaseActivity.this, MyWatermarkActivity.class));
                                            }
                                        }
                                    }
                            );
                        } else if (t.getMessage().equals("2")) {
                            String content = "您的水印正在审核制作中，请等待~";
                            String btnStr = "知道了";
                            DialogUtil.queren(PictureCaseActivity.this, content, btnStr, new OutListener() {
                                        @Override
                                        public void out() {
                                            if (t.getMessage().equals("1")) {
                                                startActivity(new Intent().setClass(PictureCaseActivity.this, MyWatermarkActivity.class));
                                            }
                                        }
                                    }
                            );
                        } else {
                            ToastUtil.ToastMsgShort(PictureCaseActivity.this, t.getMessage());
                        }
                        // pd is dismissed on every failure path, since no download starts that
                        // would dismiss it later.
                        pd.dismiss();
                    }
                });
    }



    /**
     * Like watermarking, but the response holds one image reference. It is wrapped in a UMImage
     * and offered through a share panel limited to WeChat chat and WeChat Moments, and
     * umShareListener dismisses pd when sharing ends.
     */
    void watermarkingLong(String imgId) {
        HttpUtils.getInstance().create(ApiService.class).watermarkingLong(imgId,  "" + SPUtils.get(this, "PERSONAL_TOKEN", ""),"" + SPUtils.get(mContext, "CLIENTSWITCH", "2"))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        SharePicBean sharePicBean = gson.fromJson("" + response.body().getData(), SharePicBean.class);
                        UMImage umImage = new UMImage(PictureCaseActivity.this, sharePicBean.getData());
                        new ShareAction(PictureCaseActivity.this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                                .withMedia(umImage)
                                .setCallback(umShareListener).open();
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // Failure messages are handled exactly as in watermarking.
                        if (t.getMessage().equals("1")) {
                            String content = "您未添加水印，无法下载。请您前往水印设置里面申请水印。";
                            String btnStr = "去申请";
                            DialogUtil.queren(PictureCaseActivity.this, content, btnStr, new OutListener() {
                                        @Override
                                        public void out() {
                                            if (t.getMessage().equals("1")) {
                                                startActivity(new Intent().setClass(PictureCaseActivity.this, MyWatermarkActivity.class));
                                            }
                                        }
                                    }
                            );
                        } else if (t.getMessage().equals("2")) {
                            String content = "您的水印正在审核制作中，请等待~";
                            String btnStr = "知道了";
                            DialogUtil.queren(PictureCaseActivity.this, content, btnStr, new OutListener() {
                                        @Override
                                        public void out() {
                                            if (t.getMessage().equals("1")) {
                                                startActivity(new Intent().setClass(PictureCaseActivity.this, MyWatermarkActivity.class));
                                            }
                                        }
                                    }
                            );
                        } else {
                            ToastUtil.ToastMsgShort(PictureCaseActivity.this, t.getMessage());
                        }
                        pd.dismiss();
                    }
                });
    }



    //**获得位图的大小 */
    public static int getBitmapSize(Bitmap bitmap) {
        //API 19
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From API 19 the size of the allocated buffer is reported, which can be larger than
            // the pixels in use when a bitmap is reused.
            return bitmap.getAllocationByteCount();
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }
        // Stride times height, so a 100x100 ARGB_8888 bitmap has 400 row bytes and gives 40000.
        return bitmap.getRowBytes() * bitmap.getHeight(); // earlier version
    }

    /**
     * 把图片变成byte[]，超过maxLength时逐步降低JPEG质量压缩
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap, int maxLength) {

        // Lossless PNG is tried first, and the JPEG loop runs only if that output exceeds
        // maxLength.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // Each pass lowers JPEG quality by 10 (100, 90 and so on down to 20) and stops early once
        // the output fits. Quality 10 is never tried, so the result may still exceed maxLength.
        for(int i = 100; baos.toByteArray().length > maxLength && i != 10; i -= 10) {
            // Clears the previous attempt so each size check measures a single encoded image.
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, i, baos);
        }

        return baos.toByteArray();
    }

    /**
     * 生成带时间戳的事务标识
     */
    private String buildTransaction(final String type) {
        // A null type gives just the current millisecond count; otherwise that count is appended
        // to type, so "img" becomes "img" followed by the digits.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void onDownLoad(List<String> data) {

        // Uses the application context and runs the service on a new thread, and its callbacks
        // post messages to handler instead of updating the UI directly.
        DownLoadImageService service = new DownLoadImageService(this.getApplicationContext(),
                data,
                false,
                "100",
                new DownLoadImageService.ImageDownLoadCallBack() {
                    @Override
                    public void onDownLoadSuccess(Bitmap bitmap, String saveDir) {
                        // MSG_VISIBLE makes handler dismiss pd and show the success toast.
                        Message message = new Message();
                        message.what = MSG_VISIBLE;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onDownLoadSuccess(File file) {

                    }

                    @Override
                    public void onDownLoadFailed() {
                        // 图片保存失败回调
                        Message message = new Message();
                        message.what = MSG_ERROR;
                        handler.sendMessage(message);
                    }
                });
        new Thread(service).start();
    }
    /**
     * Shared by every share panel this screen opens: starting leaves pd visible, and a result, an
     * error or a cancel each dismiss it.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            pd.dismiss();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            pd.dismiss();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            pd.dismiss();
        }
    };
}
