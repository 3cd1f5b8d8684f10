/*
 * Lets the user pick up to nine images or videos, without mixing the two kinds, and then either
 * hands the local paths to AddChangeSYActivity or processes the batch here one item at a time. On
 * the upload path each item goes to object storage through asyncResumableUpload and is registered
 * with the backend in addImageCustomImage, and the returned URL is downloaded; the MSG_VISIBLE
 * handler case then starts the next item or opens ShareActivity. On the watermark path getWxLogo
 * or getWxLogoPhoto fetches the user's logo, each item is composed with it on a worker thread, and
 * handler codes 1, 3 and 6 step through myPhotoUrls. The steps share static fields and one static
 * Handler, so loadContentView and initView must run before any static method. On Android M and
 * later the upload chain pauses for a storage permission request and resumes in
 * onRequestPermissionsResult.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.GridImageAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.WatermarkBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.ui.view.CircleProgressView;
import club.dorririo.app.xuhtdx0.utils.AddWatermarkUtil;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.DownLoadImageService;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.Utils;
import club.dorririo.app.xuhtdx0.utils.album.SelectImageActivity;
import club.dorririo.app.xuhtdx0.widget.FullyGridLayoutManager;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Most state is static so that the static upload, download and handler code can reach it without
 * an instance. activity, pd and circleProgress are filled in from the live screen in
 * loadContentView and initView.
 */
public class AddSYActivity extends BaseActivity {
    @BindView(R.id.ok_tv)
    TextView okTv;
    /**
     * Handler code for a failed step: it clears every busy indicator and schedules nothing
     * further, so the running chain stops there.
     */
    private static final int MSG_ERROR = 2;
    /**
     * Request code that onActivityResult accepts in addition to PictureConfig.CHOOSE_REQUEST.
     */
    private static final int SELECT_IMAGE_REQUEST = 17;

    private GridImageAdapter adapter;
    /**
     * Camera plus read storage; a grant continues in selectImage, which may still ask for write
     * storage.
     */
    private static final int PERMISSION_CAMERA_CODE = 1102;
    /**
     * Handler code whose arg1 is a percentage, shown in pd as video watermark progress.
     */
    public static final int PORGRESSBAR7 = 7;
    /**
     * Handler code meaning the current upload item is finished; the handler bumps position and
     * either uploads the next item or opens ShareActivity.
     */
    private static final int MSG_VISIBLE = 5;


    /**
     * Storage permissions requested after the backend returns a URL; the grant resumes the
     * download in onRequestPermissionsResult using the static url.
     */
    private static final int PERMISSION_REQUEST_CODE = 1101;
    /**
     * Read and write storage requested by selectImage; the grant opens the picker.
     */
    private static final int PERMISSION_SELECT_CODE = 1103;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;


    /**
     * Set in loadContentView. The static methods and the handler use it for context, dialogs and
     * navigation, so the most recently created screen receives all of them.
     */
    public static Activity activity;
    /**
     * Current selection, shared by the adapter, the picker limits and the upload chain.
     * onActivityResult may replace it with a new list object, which is why the adapter is given
     * the list again there.
     */
    private static List<LocalMedia> selectList = new ArrayList<>();

    /**
     * The user's watermark logo, loaded by getWxLogo or getWxLogoPhoto and reused for every item
     * in myPhotoUrls.
     */
    static Bitmap mylogoBitmap;

    private int themeId;
    @BindView(R.id.xieyi_tv)
    TextView xieyiTv;


    @BindView(R.id.tv_progress)
    TextView tvProgress;


    /**
     * Animated progress ring. While it is visible the photo button does nothing, and MSG_ERROR
     * hides it.
     */
    static CircleProgressView circleProgress;

    AppCompatCheckBox checkBox;

    AppCompatCheckBox xianCheckBox;
    AppCompatCheckBox xianColorCheckBox;
    public static boolean isBlack;//是否是黑色水印

    /**
     * Last URL returned by the backend after an upload. When the batch ends, ShareActivity
     * receives the value left by the final item.
     */
    static String url = "";
    /**
     * "1" for an image batch and "2" for a video batch. onClick sets it from the first selected
     * item, and the upload, permission and handler code read it later.
     */
    static String type = "1";
    /**
     * Index in selectList of the item being uploaded; reset to 0 for each screen and advanced by
     * MSG_VISIBLE.
     */
    static int position = 0;



    /**
     * Spinner dialog for downloading and watermarking. Handler codes 4 and 7 rewrite its message,
     * and code 3 resets the message to the plain text.
     */
    static ProgressDialog pd;


    /**
     * 回调适配器中的各自方法
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        // Tapping the adapter's add tile opens the picker directly when camera and read storage
        // are both granted, and otherwise requests both. The picker allows only the slots that
        // remain; for example, with 4 items selected, 9 - 4 = 5 more can be picked.
        @Override
        public void onAddPicClick() {
            //获取写的权限
            if (ContextCompat.checkSelfPermission(AddSYActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(AddSYActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {//选择图片
                // 进入相册
                PictureSelector.create(AddSYActivity.this)
                        .openGallery(chooseMode)// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频
                        .theme(themeId)// 主题样式设置 具体参考 values/styles   用法：R.style.picture.white.style `
                        .maxSelectNum(maxSelectNum - selectList.size())// 最大图片选择数量
                        .minSelectNum(1)// 最小选择数量
                        .imageSpanCount(4)// 每行显示个数
                        .selectionMode(PictureConfig.MULTIPLE)// 单选 or 多选
                        .previewImage(true)// 是否可预览图片
                        .previewVideo(true)// 是否可预览视频
                        .enablePreviewAudio(false) // 是否可播放音频
                        .isCamera(true)// 是否显示拍照按钮
                        .enableCrop(false)// 是否裁剪
                        .compress(false)// 是否压缩
                        .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                        .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                        .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示
                        .isVideoMultiple(true)// 是否显示多选按钮
                        .isGif(false)// 是否显示gif图片
                        .isCopy(false)//是否复制图片
                        .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
            } else {
                // 一次请求多个权限, 如果其他有权限是已经授予的将会自动忽略掉
                String[] permissions = new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                };
                // The grant returns to onRequestPermissionsResult, which continues through
                // selectImage instead of coming back here.
                ActivityCompat.requestPermissions(AddSYActivity.this, permissions, PERMISSION_CAMERA_CODE);
            }

        }

        // Both delete callbacks are empty, so this screen does no extra work when the adapter
        // reports a removal.
        @Override
        public void onDelPicClick() {

        }

        @Override
        public void onDelPicClick(int position) {

        }
    };

    @Override
    protected void loadContentView() {
        // activity and mContext are static and must be set before any static method runs.
        activity = this;
        mContext = this;
        setContentView(R.layout.activity_addsy);
        // Keeps the window content out of screenshots and off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        initTitlebar("快捷加水印", R.mipmap.nav_btn_back, 0, "");

        ButterKnife.bind(this);

        // Configures the separate album screen for up to 9 items with videos allowed, the same
        // limit as maxSelectNum.
        SelectImageActivity.setMaxSize(9);
        SelectImageActivity.setVideo(true);
        okTv.setText("选择照片/视频");
        tvProgress.setVisibility(View.GONE);
        // selectList and position are static and outlive the activity, so each new screen starts
        // with an empty selection and uploads from its first item.
        selectList.clear();
        position = 0;

        // pd is rebuilt for each screen because the static handler dismisses and updates whatever
        // dialog is stored in it.
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("下载中...");
        pd.setCanceledOnTouchOutside(false);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

        themeId = R.style.picture_QQ_style;//选择图片样式

        // circleProgress is static, and ButterKnife does not bind static fields, so it is looked
        // up by hand.
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        circleProgress = (CircleProgressView) findViewById(R.id.circle_progress);

        circleProgress.setVisibility(View.GONE);

        // Three columns, which fit the nine-item limit as three rows.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(AddSYActivity.this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(AddSYActivity.this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        // Tapping a tile previews it according to its kind. Images open in a swipeable preview
        // over the whole selection, starting at the tapped index; videos and audio are opened by
        // their path.
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                LocalMedia media = selectList.get(position);
                switch (PictureMimeType.pictureToVideo(media.getPictureType())) {
                    case PictureConfig.TYPE_IMAGE:
                        // 预览图片
                        PictureSelector.create(AddSYActivity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                        break;
                    case PictureConfig.TYPE_VIDEO:
                        // 预览视频
                        PictureSelector.create(AddSYActivity.this).externalPictureVideo(media.getPath());
                        break;
                    case PictureConfig.TYPE_AUDIO:
                        // 预览音频
                        PictureSelector.create(AddSYActivity.this).externalPictureAudio(media.getPath());
                        break;
                }
            }
        });

    }


    /**
     * Handles the back button, the photo button and the bottom text button. The bottom button
     * opens the picker when nothing is selected, and otherwise starts processing the selection.
     */
    @SuppressLint("NewApi")
    @OnClick({R.id.iv_photo, R.id.img_left, R.id.ok_tv})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left://返回
                finish();
                break;
            case R.id.iv_photo:
                // Taps during a running upload are ignored, so the selection cannot change under
                // the chain.
                if (circleProgress.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (ContextCompat.checkSelfPermission(AddSYActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(AddSYActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(AddSYActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_CAMERA_CODE);
                } else {
                    selectImage();
                }
                break;
            case R.id.ok_tv://点击底部文字按钮
                // The kind of the whole batch comes from the first item only. The merge in
                // onActivityResult keeps images and videos apart, so the other items are of the
                // same kind.
                if (selectList.size() > 0) {
                    if (selectList.get(0).getPictureType().contains("image")) {
                        type = "1";
                    } else {
                        type = "2";
                    }
                    if (type.equals("1")) {

                        // A stored "1" takes the upload path just once, because the flag is
                        // written back to "2" before uploading. The next tap takes the local path
                        // unless the flag is set again.
                        if (SPUtils.get(AddSYActivity.this, "CLIENTSWITCH", "2").equals("1")) {
                            SPUtils.put(AddSYActivity.this, "CLIENTSWITCH", "2");

                            String suffix = "";
                            // Only the first item's suffix is computed here; each later item
                            // computes its own in the MSG_VISIBLE case.
                            if (selectList.get(0).getPictureType() != null && selectList.get(0).getPictureType().split("/").length > 1) {
                                suffix = suffix + selectList.get(0).getPictureType().split("/")[1];
                            }

                            circleProgress.setVisibility(View.VISIBLE);
                            tvProgress.setVisibility(View.VISIBLE);

                            // The ring runs on a timer to 99 over 5 s per image, so 3 images take
                            // 15 s. The timer is not tied to the bytes uploaded.
                            circleProgress.startAnimProgress(99, 5000 * selectList.size());
                            circleProgress.setOnAnimProgressListener(new CircleProgressView.OnAnimProgressListener() {
                                @Override
                                public void valueUpdate(int value) {
                                    tvProgress.setText(String.valueOf(value) + "%");
                                }
                            });
                            // Starts the per-item chain at selectList.get(position), which is 0 on
                            // a fresh screen.
                            asyncResumableUpload(selectList, suffix);

                        } else {


                            // Local image path: every item is resolved to a file path and passed
                            // to AddChangeSYActivity with selType 1 and type 2.
                            ArrayList<String> url = new ArrayList<>();

                            for (LocalMedia media : selectList) {
                                url.add(getImagePath(media.getPath(), Uri.parse(media.getPath()), null));
                            }

                            mContext.startActivity(new Intent(mContext, AddChangeSYActivity.class).putExtra("selType", 1).putExtra("type", 2).putStringArrayListExtra("urls", url));
                        }
                    } else {


                        if (SPUtils.get(AddSYActivity.this, "CLIENTSWITCH", "2").equals("1")) {
                            SPUtils.put(AddSYActivity.this, "CLIENTSWITCH", "2");

                            String suffix = "";
                            if (selectList.get(0).getPictureType() != null && selectList.get(0).getPictureType().split("/").length > 1) {
                                suffix = suffix + selectList.get(0).getPictureType().split("/")[1];
                            }
                            circleProgress.setVisibility(View.VISIBLE);
                            tvProgress.setVisibility(View.VISIBLE);

                            // Videos get 8 s per item, so 2 videos animate over 16 s.
                            circleProgress.startAnimProgress(99, 8000 * selectList.size());
                            circleProgress.setOnAnimProgressListener(new CircleProgressView.OnAnimProgressListener() {
                                @Override
                                public void valueUpdate(int value) {
                                    tvProgress.setText(String.valueOf(value) + "%");
                                }
                            });
                            asyncResumableUpload(selectList, suffix);

                        } else {

                            // With the box checked, the paths and the LocalMedia list go to
                            // AddChangeSYActivity with type 1. Otherwise the videos are
                            // watermarked on this screen.
                            if (checkBox.isChecked()) {
                                ArrayList<String> url = new ArrayList<>();

                                for (LocalMedia media : selectList) {
                                    url.add(getImagePath(media.getPath(), Uri.parse(media.getPath()), null));
                                }

                                mContext.startActivity(new Intent(mContext, AddChangeSYActivity.class).putExtra("selType", 1).putExtra("type", 1).putExtra("list", (Serializable) selectList).putStringArrayListExtra("urls", url));
                            } else {

                                List<String> url = new ArrayList<>();

                                for (LocalMedia media : selectList) {
                                    url.add(getImagePath(media.getPath(), Uri.parse(media.getPath()), null));
                                }

                                // Fetches the user's logo first; the videos are then watermarked
                                // one after another through the handler.
                                getWxLogo(url);
                            }
                        }
                    }

                } else {


                    // With nothing selected, this button behaves like the photo button and opens
                    // the picker once the permissions are granted.
                    if (ContextCompat.checkSelfPermission(AddSYActivity.this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(AddSYActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // 没有获得权限，申请权限
                        ActivityCompat.requestPermissions(AddSYActivity.this,
                                new String[]{android.Manifest.permission.CAMERA,
                                        android.Manifest.permission.READ_EXTERNAL_STORAGE},
                                PERMISSION_CAMERA_CODE);
                    } else {
                        selectImage();

                    }

                }
                break;
        }
    }


    /**
     * 提交上传后的文件地址
     *
     * @param localPath 上传后的文件地址
     * @param mediaType 图片类型 0：普通，1：视频
     */
    public static void addImageCustomImage(final int mediaType, String localPath) {
        Log.i("快捷加水印", "上传的照片路径" + localPath);
        // The first argument is sent as "0", and the token comes from preferences, or an empty
        // string when none is stored.
        HttpUtils.getInstance().create(ApiService.class).addImageCustom("0", localPath, mediaType, "" + SPUtils.get(activity, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    // The response data is JSON text whose "data" field holds the result URL. It
                    // is kept in the static url because the permission callback reads it later.
                    JSONObject obj = new JSONObject(response.body().getData() + "");
                    url = obj.getString("data");
                    // On Android M and later the download waits for a storage grant and continues
                    // in onRequestPermissionsResult; on earlier versions it starts at once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                    } else {
                        // 执行异步操作
                        List<String> list = new ArrayList<>();
                        list.add(url);
                        onDownLoad(list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {

                // Failure messages "1" and "2" are backend states: no watermark has been added
                // yet, or the watermark is still being reviewed. Any other message is shown as a
                // toast.
                if (e.getMessage().equals("1") || e.getMessage().equals("2")) {

                    circleProgress.setVisibility(View.GONE);

                    String s = "";
                    String t = "";

                    if (e.getMessage().equals("1")) {
                        s = "您未添加水印，无法下载。请您前往水印设置里面申请水印。";
                        t = "去申请";
                    } else if (e.getMessage().equals("2")) {
                        s = "您的水印正在审核制作中，请等待~";
                        t = "知道了";
                    }

                    // Confirming the "1" dialog opens MyWatermarkActivity so the user can apply
                    // for a watermark; the "2" dialog only closes.
                    DialogUtil.queren(activity, s, t, new OutListener() {
                        @Override
                        public void out() {
                            if (e.getMessage().equals("1")) {
                                activity.startActivity(new Intent().setClass(activity, MyWatermarkActivity.class));
                            }

                        }
                    });

                } else {
                    ToastUtil.ToastMsgShort(activity, e.getMessage());
                }
                super.onFailure(call, e);
            }
        });
    }

    /**
     * Uploads a single item, media.get(position), not the whole list; the next item starts from
     * the handler's MSG_VISIBLE case. The key is "customImage/" plus the current millis plus
     * suffix, so mime "image/jpeg" gives "customImage/1234.jpeg". An empty suffix leaves the key
     * ending in ".".
     */
    public static void asyncResumableUpload(final List<LocalMedia> media, String suffix) {

        Log.i("oss_getSts", "https://api.sample.example/ymzs/api/common/getSts");


        OSSAuthCredentialsProvider credentialProvider;

        // 推荐使用STS鉴权模式。
        credentialProvider = new OSSAuthCredentialsProvider("https://api.sample.example/ymzs/api/common/getSts");

        // The values set here are the same as the defaults named in the inline notes.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15000); // Connection timeout, 15s by default; connectionTimeout >= 0.
        conf.setSocketTimeout(15000); // Socket timeout, 15s by default; socketTimeout >= 0.
        conf.setMaxConcurrentRequest(5); // Maximum number of concurrent requests, 5 by default; maxConcurrentRequests >= 1.
        conf.setMaxErrorRetry(2); // Retry count for failed requests, 2 by default; maxErrorRetry >= 0.

        // A new client is built for every item that is uploaded.
        OSS oss = new OSSClient(activity.getApplicationContext(), "https://oss-cn-hangzhou.aliyuncs.com", credentialProvider, conf);


        // 构造上传请求。
        PutObjectRequest put = new PutObjectRequest(mBucket, "customImage/" + System.currentTimeMillis() + "." + suffix, getImagePath(media.get(position).getPath(), Uri.parse(media.get(position).getPath()), null));


        // 异步设置进度回调。
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            // Upload progress is only logged; the on-screen ring runs on its own timer.
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.i("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });


        // On success addImageCustomImage gets the public URL of the object. The media type is 0
        // for images and 1 for videos, taken from the static type of the whole batch. On failure
        // the errors are logged and MSG_ERROR ends the chain.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if (type.equals("1")) {
                    addImageCustomImage(0, "https://oss.sample.example/" + request.getObjectKey());
                } else {
                    addImageCustomImage(1, "https://oss.sample.example/" + request.getObjectKey());
                }
                Log.i("PutObject", "UploadSuccess");
                Log.i("ETag", result.getETag());
                Log.i("RequestId", result.getRequestId());
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                handler.sendEmptyMessage(MSG_ERROR);
                // 请求异常。
                if (clientException != null) {
                    // 本地异常，如网络异常等。
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常。
                    Log.i("ErrorCode", serviceException.getErrorCode());
                    Log.i("RequestId", serviceException.getRequestId());
                    Log.i("HostId", serviceException.getHostId());
                    Log.i("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    /**
     * Resolves a content URI to a file path through the media DATA column. When the query returns
     * no cursor or no row, the given path is returned unchanged. Callers pass the same string as
     * both path and uri, with a null selection.
     */
    private static String getImagePath(String path, Uri uri, String selection) {
        String result = null;
        Cursor cursor = activity.getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                result = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }

            cursor.close();
        }
        return result != null ? result : path;
    }


    /**
     * All three request codes arrive here. PERMISSION_REQUEST_CODE continues the upload chain
     * with the static url: an image list download when type is "1", a video download otherwise.
     * Only grantResults[0] is checked. A granted PERMISSION_CAMERA_CODE goes to selectImage, which
     * asks for storage permissions itself if they are missing; their grant, PERMISSION_SELECT_CODE,
     * opens the gallery.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 执行异步操作
                if (type.equals("1")) {
                    List<String> list = new ArrayList<>();
                    list.add(url);
                    onDownLoad(list);
                } else {
                    downVideo(url);
                }
            } else {
                ToastUtil.ToastMsgShort(this, "需要允许访问存储权限才能下载");
            }
        } else if (requestCode == PERMISSION_CAMERA_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            selectImage();
        } else if (requestCode == PERMISSION_SELECT_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivity();
        }

    }

    /**
     * The picker shows both images and videos; the split by kind happens after selection.
     */
    private int chooseMode = PictureMimeType.ofAll();
    /**
     * 图片最大选择数量，RecyclerView为3列
     */
    private int maxSelectNum = 9;

    /**
     * 选择视频上传
     *
     * @param filePath
     */

    public void addImageCustomVideo(String filePath) {


        circleProgress.setVisibility(View.VISIBLE);
        tvProgress.setVisibility(View.VISIBLE);
        circleProgress.startAnimProgress(99, 10000);

        circleProgress.setOnAnimProgressListener(new CircleProgressView.OnAnimProgressListener() {
            @Override
            public void valueUpdate(int value) {
                tvProgress.setText(String.valueOf(value) + "%");
            }
        });


        HttpUtils.getInstance().create(ApiService.class).addImageCustomVideo(HttpUtils.prepareFilePart("file", filePath), "" + SPUtils.get(AddSYActivity.this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    JSONObject obj = new JSONObject(response.body().getData() + "");
                    url = obj.getString("data");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                    } else {
                        // 执行异步操作
                        downVideo(url);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                super.onFailure(call, e);

            }
        });
    }


    /**
     * 下载视频
     *
     * @param url
     */
    private void downVideo(final String url) {
        // Runs on a worker thread because it downloads over the network.
        new Thread() {

            @Override
            public void run() {
                try {
                    Log.i("AddSYactivity1", "开启线程下载" + url);
                    // isMany set to true saves the file into public Pictures/ymzs, where the
                    // gallery can see it. A url shorter than 4 characters makes substring throw,
                    // which the catch turns into MSG_ERROR.
                    File file = AddSYActivity.getFileFromServer(url.substring(0, 4).equals("http") ? url : Utils.getUrl(url), true);
                    /*
                     * 通知系统媒体库更新
                     **/
                    sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                            .parse("file://" + file)));

                    // Both the scanner broadcast and this media store insert register the file.
                    // The row comes from getVideoContentValues, stamped with the current time.
                    ContentResolver localContentResolver = getContentResolver();
                    ContentValues localContentValues = getVideoContentValues(AddSYActivity.this, file, System.currentTimeMillis());
                    Uri localVideo = localContentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, localContentValues);
                    // MSG_VISIBLE is posted only after the file is saved and inserted into the
                    // media store. Any exception above posts MSG_ERROR and the chain stops.
                    sleep(1000);
                    Message msg = new Message();
                    msg.what = MSG_VISIBLE;
                    handler.sendMessage(msg);

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(MSG_ERROR);
                }
            }
        }.start();
    }


    /**
     * One static handler sequences both chains, and worker threads post to it. Codes 1, 4, 6, 7
     * and 10 are not posted anywhere in this class; handler is passed to Utils.makeImg,
     * Utils.makeVideo2, Utils.enlargeVideo and AddWatermarkUtil.createWaterMaskImage.
     */
    static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {


                case MSG_ERROR:
                    // Clears every kind of busy indicator, since the failure may come from either
                    // chain.
                    stopProgressDialog();
                    pd.dismiss();
                    circleProgress.setVisibility(View.GONE);
                    break;

                case 4:
                    // With a single item the message shows only the percentage. With several items
                    // it also shows the 1-based item number, so position 1 with arg1 40 gives
                    // 第2个40%.
                    if (myPhotoUrls.size() == 1) {
                        pd.setMessage("下载中..." + msg.arg1 + "%");
                    } else {
                        pd.setMessage("下载中..." + "第" + (myPhotoUrlsPosition + 1) + "个" + msg.arg1 + "%");
                    }
                    break;
                case PORGRESSBAR7:
                    pd.setMessage("适配视频水印中..." + msg.arg1 + "%");
                    break;

                case MSG_VISIBLE:

                    // position is bumped before the check. With 3 items, position becomes 3 after
                    // the third finishes, and ShareActivity opens with the last url.
                    position++;
                    if (position < selectList.size()) {
                        String suffix = "";
                        if (selectList.get(position).getPictureType() != null && selectList.get(position).getPictureType().split("/").length > 1) {
                            suffix = suffix + selectList.get(position).getPictureType().split("/")[1];
                        }
                        asyncResumableUpload(selectList, suffix);


                    } else {

                        // finish closes the screen. selectList and position keep their values in
                        // the static fields until the next loadContentView clears them.
                        activity.startActivity(new Intent().putExtra("url", url).putExtra("type", type).setClass(activity, ShareActivity.class));
                        activity.finish();
                    }

                    break;



                // msg.obj must be a String path, and width and height must already hold numbers
                // left by downVideo. The video is the current item of myPhotoUrls. The output is a new
                // millis-named mp4 in public Pictures/ymzs.
                case 10://合成带水印的视频
                    File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile(), "ymzs");
                    if (!appDir.exists()) {
                        appDir.mkdirs();
                    }
                    File videoFile = new File(appDir, System.currentTimeMillis() + ".mp4");


                    Log.i("FFmpegLogLOGCAT", url + "-----222-----开始视频加水印" + (String) msg.obj);

                    // Both numbers are parsed from the static strings, so a null or non-numeric
                    // value throws here on the main thread.
                    Utils.makeVideo2(activity, (String) msg.obj, Integer.parseInt(AddSYActivity.width), Integer.parseInt(AddSYActivity.height), myPhotoUrls.get(myPhotoUrlsPosition), videoFile, handler, 0);
                    break;

                case 1:

                    Log.i("FFmpegLogLOGCAT", "继续下一个" + myPhotoUrlsPosition + "1");


                    // Moves on to the next video. With 3 videos, positions 0 and 1 advance, and
                    // position 2 posts code 3.
                    if (myPhotoUrlsPosition < myPhotoUrls.size() - 1) {
                        myPhotoUrlsPosition++;

                        float f = ((float) myPhotoUrlsPosition / (float) myPhotoUrls.size()) * 100;
                        int i = new Float(f).intValue();


                        // Each following video is processed with the logo held in mylogoBitmap.
                        downVideo(myPhotoUrls.get(myPhotoUrlsPosition), "", mylogoBitmap);

                    } else {
                        Message msgTwo = new Message();
                        msgTwo.what = 3;
                        handler.sendMessage(msgTwo);

                    }

                    break;

                case 3:
                    // Ends a watermarking batch: the dialog text is reset for the next run, and
                    // ShareActivity receives url and type.
                    pd.dismiss();
                    pd.setMessage("下载中...");
                    activity.startActivity(new Intent().putExtra("url", url).putExtra("type", type).setClass(activity, ShareActivity.class));
                    activity.finish();
                    break;


                case 6:
                    Log.i("FFmpegLogLOGCAT", "继续下一张" + myPhotoUrlsPosition + "1");
                    // Advances like code 1, but chooses the image step or the video step according
                    // to type.
                    if (myPhotoUrlsPosition < myPhotoUrls.size() - 1) {
                        myPhotoUrlsPosition++;
                        if (type.equals("1")) {
                            onDownLoad(mylogoBitmap, myPhotoUrls.get(myPhotoUrlsPosition));
                        } else {
                            downVideo(myPhotoUrls.get(myPhotoUrlsPosition), "", mylogoBitmap);
                        }
                    } else {
                        Message msgTwo = new Message();
                        msgTwo.what = 3;
                        handler.sendMessage(msgTwo);
                    }
                    break;
            }
        }
    };

    /**
     * Builds the media store row for a saved video. The same timestamp goes into DATE_TAKEN, and in
     * seconds into DATE_MODIFIED and DATE_ADDED. SIZE is the file length at the time of the call.
     */
    public static ContentValues getVideoContentValues(Context paramContext, File paramFile, long paramLong) {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(MediaStore.Video.Media.TITLE, paramFile.getName());
        localContentValues.put(MediaStore.Video.Media.DISPLAY_NAME, paramFile.getName());
        localContentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        localContentValues.put(MediaStore.Video.Media.DATE_TAKEN, paramLong);
        localContentValues.put(MediaStore.Video.Media.DATE_MODIFIED, paramLong / 1000);
        localContentValues.put(MediaStore.Video.Media.DATE_ADDED, paramLong / 1000);
        localContentValues.put(MediaStore.Video.Media.DATA, paramFile.getAbsolutePath());
        localContentValues.put(MediaStore.Video.Media.SIZE, paramFile.length());
        return localContentValues;
    }

    /**
     * Streams a URL into a new .mp4 file named by the current millis, placed in Pictures/ymzs when
     * isMany is true and in the app's files/ymzs otherwise. It returns null whenever external
     * storage is not mounted, even though the private directory does not need it.
     */
    public static File getFileFromServer(String path, boolean isMany) throws Exception {
        //如果相等的话表示sd卡存在，反之表示sd卡当前不可用
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // An HTTP error status makes getInputStream throw before any file is created.
            conn.setConnectTimeout(5 * 1000);
            InputStream inputStream = conn.getInputStream();
            File file = isMany ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile() : mContext.getFilesDir();
            File appDir = new File(file, "ymzs");
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
            File saveFile = new File(appDir, System.currentTimeMillis() + ".mp4");
            FileOutputStream fileOutputStream = new FileOutputStream(saveFile);
            BufferedInputStream bis = new BufferedInputStream(inputStream);
            byte[] buffer = new byte[1024];
            int len;
            // The finally block closes the output stream and both input streams even when the copy
            // fails; the exception still reaches the caller.
            try {
                while ((len = bis.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, len);
                }
            } finally {
                fileOutputStream.close();
                bis.close();
                inputStream.close();
            }
            return saveFile;
        }
        return null;
    }


    /**
     * 开始进行下载
     */
    private static void onDownLoad(List<String> url) {
        //开始多线程下载
        DownLoadImageService.ImageDownLoadCallBack callBack = new DownLoadImageService.ImageDownLoadCallBack() {
            @Override
            public void onDownLoadSuccess(File file) {
                Message msgTwo = new Message();
                msgTwo.what = MSG_VISIBLE;
                handler.sendMessage(msgTwo);
            }

            @Override
            public void onDownLoadSuccess(Bitmap logoBitmap, String path) {
                Message msgTwo = new Message();
                msgTwo.what = MSG_VISIBLE;
                handler.sendMessage(msgTwo);

            }

            @Override
            public void onDownLoadFailed() {
                //图片保存失败
                Message msg = new Message();
                msg.what = MSG_ERROR;
                handler.sendMessage(msg);
            }
        };
        DownLoadImageService service = new DownLoadImageService(activity, url, false, width, callBack);
        new Thread(service).start();
    }

    /**
     * Opens the picker only when read and write storage are both granted. Otherwise it requests
     * both with PERMISSION_SELECT_CODE, and the picker opens from the grant.
     */
    private void selectImage() {
        int permissionCheck = ContextCompat.checkSelfPermission(AddSYActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int hasWriteContactsPermission = ContextCompat
                .checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED && hasWriteContactsPermission == PackageManager.PERMISSION_GRANTED) {
            // 启动相册
            startActivity();
        } else {
            ActivityCompat.requestPermissions(AddSYActivity.this, // 请求的权限组
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_SELECT_CODE);


        }
    }

    /**
     * This no-argument overload opens the picker; it is not Activity.startActivity. It uses the
     * same options as the add tile, is limited to the slots that remain, and its result returns as
     * PictureConfig.CHOOSE_REQUEST.
     */
    private void startActivity() {
        PictureSelector.create(AddSYActivity.this)
                .openGallery(chooseMode)// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频
                .theme(R.style.picture_QQ_style)// 主题样式设置 具体参考 values/styles   用法：R.style.picture.white.style `
                .maxSelectNum(maxSelectNum - selectList.size())// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 单选 or 多选
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .enableCrop(false)// 是否裁剪
                .compress(false)// 是否压缩
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示
                .isGif(false)// 是否显示gif图片
                .isCopy(false)//是否复制图片
                .isVideoMultiple(true)// 是否显示多选按钮
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are read; a cancelled picker leaves the selection as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_IMAGE_REQUEST && data != null) {
                if (selectList != null && selectList.size() > 0) {
                    String mediaType = "";
                    if (PictureSelector.obtainMultipleResult(data).size() > 0) {
                        mediaType = PictureSelector.obtainMultipleResult(data).get(0).getPictureType();
                    }
                    // An empty mime type on the new pick leaves the existing selection unchanged.
                    if (!TextUtils.isEmpty(mediaType)) {
                        // 判断和已选的媒体文件是否类型一致(视频和图片不能同时选)
                        boolean eqImg = PictureMimeType.mimeToEqual(mediaType, selectList.get(0).getPictureType());
                        if (!eqImg) {   //类型不一样(类型不一样，不能进行拼接)
                            selectList = PictureSelector.obtainMultipleResult(data);   //切换类型相当于清空了已添加的数据
                        } else {    //类型一样
                            if (PictureSelector.obtainMultipleResult(data).get(0).getPictureType().contains("video")) {   //已选择视频
                                selectList.addAll(PictureSelector.obtainMultipleResult(data));
                            } else {    //已添加不是视频
                                selectList.addAll(PictureSelector.obtainMultipleResult(data));
                            }
                        }

                    }
                } else { //首次选择
                    selectList = PictureSelector.obtainMultipleResult(data);

                }

                if (selectList.size() > 0) {
                    okTv.setText("添加水印");
                } else {
                    okTv.setText("选择照片/视频");
                }

            } else if (requestCode == PictureConfig.CHOOSE_REQUEST && data != null) {
                if (selectList != null && selectList.size() > 0) {
                    String mediaType = "";
                    // 图片、视频、音频选择结果回调
                    if (PictureSelector.obtainMultipleResult(data).size() > 0) {
                        mediaType = PictureSelector.obtainMultipleResult(data).get(0).getPictureType();
                    }
                    if (!TextUtils.isEmpty(mediaType)) {
                        //   若上次选择的是图片 本次也必须是图片 若上次选择是视频 则本次也必须选择视频(不能图片和视频混选)

                        // 判断和已选的媒体文件是否类型一致(视频和图片不能同时选)
                        boolean eqImg = PictureMimeType.mimeToEqual(mediaType, selectList.get(0).getPictureType());
                        // If 3 images are selected and a video is picked, the list becomes just
                        // that video. If 3 images are selected and 2 more images are picked, the
                        // list grows to 5.
                        if (!eqImg) {   //类型不一样(类型不一样，不能进行拼接)
                            selectList = PictureSelector.obtainMultipleResult(data);   //切换类型相当于清空了已添加的数据
                        } else {    //类型一样
                            // Both branches append in the same way.
                            if (PictureSelector.obtainMultipleResult(data).get(0).getPictureType().contains("video")) {   //已选择视频
                                selectList.addAll(PictureSelector.obtainMultipleResult(data));
                            } else {    //已添加不是视频
                                selectList.addAll(PictureSelector.obtainMultipleResult(data));
                            }
                        }
                    }
                } else { //首次选择
                    selectList = PictureSelector.obtainMultipleResult(data);
                }

                // selectList may now be a different list object, so the adapter is given it again
                // before it refreshes.
                adapter.setList(selectList);
                for (int i = 0; i < selectList.size(); i++) {
                    Log.d("response", selectList.get(i).getPath());
                }
                //回显
                adapter.notifyDataSetChanged();

                // The button label follows the selection: add watermark when items exist, pick
                // photos or videos when the list is empty.
                if (selectList.size() > 0) {
                    okTv.setText("添加水印");
                } else {
                    okTv.setText("选择照片/视频");
                }

            }
        }
    }

    /**
     * Index into myPhotoUrls of the item being watermarked. It is set to 0 when a logo arrives and
     * advanced by handler codes 1 and 6.
     */
    static int myPhotoUrlsPosition = 0;

    /**
     * Local paths of the batch being watermarked, taken from the list given to getWxLogo or
     * getWxLogoPhoto.
     */
    static List<String> myPhotoUrls = new ArrayList<>();

    static File file;

    /**
     * Pixel height of the current item as text. It is written by the image and video workers and
     * parsed back with Integer.parseInt.
     */
    static String height = null;

    /**
     * Pixel width of the current item as text, for example "1080". Like height, a null or
     * non-numeric value makes the parse throw.
     */
    static String width = null;

    /**
     * Bucket that receives every upload request.
     */
    static String mBucket = "your-bucket-name";


    /**
     * Image counterpart of getWxLogo. It shows pd and fetches the user's watermark record, and
     * when its state is 1 it downloads the logo image. Once the bitmap arrives, the logo and the
     * path list are stored and the first image is watermarked. url must hold at least one path,
     * since url.get(0) is read directly.
     */
    static void getWxLogoPhoto(List<String> url) {

        pd.show();

        HttpUtils.getInstance().create(ApiService.class).getWxLogo("" + SPUtils.get(activity, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                List<WatermarkBean.DataBean> dataBean = new ArrayList<>();
                // Exactly one record is added, so the list checks come down to a non-null record
                // with state 1.
                dataBean.add(new Gson().fromJson(response.body().getData() + "", WatermarkBean.class).getData());
                if (dataBean.size() > 0 && dataBean.get(0) != null && dataBean.get(0).getState() == 1) {

                    List<String> path = new ArrayList<>();
                    path.add(dataBean.get(0).getPath() + "");

                    DownLoadImageService service = new DownLoadImageService(activity, path, true, width, new DownLoadImageService.ImageDownLoadCallBack() {
                        @Override
                        public void onDownLoadSuccess(File file) {

                        }

                        @Override
                        public void onDownLoadSuccess(Bitmap logoBitmap, String path) {
                            mylogoBitmap = logoBitmap;

                            myPhotoUrls = url;

                            myPhotoUrlsPosition = 0;

                            // The remaining images follow through handler code 6.
                            onDownLoad(mylogoBitmap, url.get(0));

                        }

                        @Override
                        public void onDownLoadFailed() {

                        }
                    });
                    new Thread(service).start();
                }
            }


            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                ToastUtil.ToastMsgShort(activity, e.getMessage());
            }
        });
    }

    /**
     * Watermarks one local image on a worker thread. It reads the image size, draws the watermark
     * layer at that size and saves it, then lets Utils.makeImg compose a new png in Pictures/ymzs;
     * progress and completion go through handler.
     */
    private static void onDownLoad(final Bitmap bitmapSY, final String urlStr) {


        new Thread() {

            @Override
            public void run() {
                try {

                    File rootFile = new File(urlStr);

                    BitmapFactory.Options options2 = new BitmapFactory.Options();
                    // inJustDecodeBounds fills outWidth and outHeight without loading pixels, so b
                    // is null. A 4000x3000 photo sets width to "4000" and height to "3000"; a file
                    // that cannot be decoded gives -1 for both.
                    options2.inJustDecodeBounds = true;
                    Bitmap b = BitmapFactory.decodeFile(urlStr, options2);
                    width = options2.outWidth + "";
                    height = options2.outHeight + "";

                    Log.i("FFmpegLogLOGCAT", width + " -------------" + height);


                    // The int stored under WXTYPE, default 1, is passed as the last argument of
                    // createWaterMaskImage.
                    Bitmap bitmap2 = AddWatermarkUtil.createWaterMaskImage(Integer.parseInt(width), Integer.parseInt(height), bitmapSY, (int) SPUtils.get(mContext, "WXTYPE", 1));
                    File appDir = new File(mContext.getFilesDir(), "ymzs");
                    if (!appDir.exists()) {
                        appDir.mkdir();
                    }
                    // myshuiyin.png is overwritten for every item, so only one watermark layer
                    // exists at a time.
                    File myFile = new File(appDir, "myshuiyin.png");
                    //FileOutputStream是文件字节输出流
                    FileOutputStream stream = null;
                    try {
                        stream = new FileOutputStream(myFile);
                        //Bitmap.CompressFormat.PNG代表以png格式进行压缩
                        //100代表质量
                        //stream表示文件字节输出流
                        bitmap2.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        stream.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }


                    File absoluteFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
                    File file = new File(absoluteFile, "ymzs");
                    if (!file.exists()) {
                        //先判断文件夹存不存在，如果不在就创建文件夹
                        file.mkdirs();
                    }
                    // The output file is named by the current millis, so each item gets its own
                    // png.
                    File saveFile = new File(file, System.currentTimeMillis() + ".png");


                    // Composition reads the static mylogoBitmap; every caller in this class also
                    // passes that same bitmap as bitmapSY.
                    Utils.makeImg(mContext, mylogoBitmap, Integer.parseInt(width), Integer.parseInt(height), rootFile.getPath(), saveFile, handler);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(MSG_ERROR);
                }
            }
        }.start();


    }


    /**
     * Video counterpart of getWxLogoPhoto. It shows pd and reads the user's watermark record, and
     * when the state is 1 it downloads the logo. The bitmap callback resets the batch to position
     * 0 and starts downVideo on the first path. url must hold at least one path.
     */
    static void getWxLogo(List<String> url) {

        pd.show();

        HttpUtils.getInstance().create(ApiService.class).getWxLogo("" + SPUtils.get(activity, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                List<WatermarkBean.DataBean> dataBean = new ArrayList<>();
                dataBean.add(new Gson().fromJson(response.body().getData() + "", WatermarkBean.class).getData());
                // Exactly one record is added, so the list checks come down to a non-null record
                // with state 1; any other state falls through to dismiss pd.
                if (dataBean.size() > 0 && dataBean.get(0) != null && dataBean.get(0).getState() == 1) {

                    List<String> path = new ArrayList<>();
                    path.add(dataBean.get(0).getPath() + "");

                    DownLoadImageService service = new DownLoadImageService(activity, path, true, width, new DownLoadImageService.ImageDownLoadCallBack() {
                        @Override
                        public void onDownLoadSuccess(File file) {

                        }

                        @Override
                        public void onDownLoadSuccess(Bitmap logoBitmap, String path) {
                            mylogoBitmap = logoBitmap;

                            myPhotoUrls = url;

                            myPhotoUrlsPosition = 0;

                            downVideo(myPhotoUrls.get(myPhotoUrlsPosition), path, logoBitmap);

                        }

                        @Override
                        public void onDownLoadFailed() {

                            // A failed logo download ends the batch through MSG_ERROR.
                            handler.sendEmptyMessage(MSG_ERROR);
                        }
                    });
                    new Thread(service).start();
                    // Returning here keeps pd showing while the logo download and watermarking go
                    // on.
                    return;
                }
                pd.dismiss();
            }


            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                ToastUtil.ToastMsgShort(activity, e.getMessage());
                // A network failure shows the message and closes the dialog; nothing else is
                // scheduled.
                pd.dismiss();
            }
        });
    }

    /**
     * Prepares the watermark for one video on a worker thread and hands it to the video helpers,
     * which report back through handler.
     */
    private static void downVideo(final String url, String path, final Bitmap bitmap) {
        new Thread() {

            @Override
            public void run() {
                try {


                    // getVideoSize returns "width,height"; for example, "480,854" gives width
                    // "480" and height "854". An empty result keeps the previous values.
                    String videoSize = Utils.getVideoSize(url);
                    if (!videoSize.equals("")) {
                        width = videoSize.split(",")[0];        //视频的宽度
                        height = videoSize.split(",")[1];       //视频的高度
                    }

                    Log.i("FFmpegLogLOGCAT", width + " ------当前视频大小-------" + height);

                    // 宽度小于500时先把视频放大到1000宽
                    if (Integer.parseInt(width) < 500) {

                        // The watermark layer is drawn 1000 wide, and newHeight is the original
                        // height times AddChangeSYActivity.div(1000, width, 2), truncated to int.
                        File appDir = new File(mContext.getFilesDir(), "ymzs");
                        if (!appDir.exists()) {
                            appDir.mkdirs();
                        }
                        File videoFile = new File(appDir, System.currentTimeMillis() + ".mp4");

                        int newHeight = (int) (Integer.parseInt(height) * AddChangeSYActivity.div(1000, Integer.parseInt(width), 2));

                        // Mode 2 and the WXTYPE preference go to createWaterMaskImage. The layer
                        // is saved as myshuiyin.png, replacing any earlier one.
                        Bitmap logoNewBitmap = AddWatermarkUtil.createWaterMaskImage(activity, 2, 1000, newHeight, mylogoBitmap, (int) SPUtils.get(BaseActivity.mContext, "WXTYPE", 1));

                        //创建java.io.File的对象
                        File file = new File(mContext.getFilesDir(), "ymzs");
                        if (!file.exists()) {
                            //先判断文件夹存不存在，如果不在就创建文件夹
                            file.mkdir();
                        }
                        File mFile = new File(file, "myshuiyin.png");
                        //FileOutputStream是文件字节输出流
                        FileOutputStream stream = null;
                        try {
                            stream = new FileOutputStream(mFile);
                            //Bitmap.CompressFormat.PNG代表以png格式进行压缩
                            //100代表质量
                            //stream表示文件字节输出流
                            logoNewBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            stream.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }


                        // enlargeVideo receives the saved layer, the new size, the source path and
                        // an output file in the app's files/ymzs.
                        Utils.enlargeVideo(activity, mFile.getPath(), 1000, newHeight, url, videoFile, handler, 0, 2);
                    } else {
                        // Videos 500 pixels wide or more are handled at their own size by
                        // createWaterMaskImage, which also receives handler.
                        AddWatermarkUtil.createWaterMaskImage(activity, 2, Integer.parseInt(width), Integer.parseInt(height), mylogoBitmap, (int) SPUtils.get(mContext, "WXTYPE", 1), handler);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, including a null or non-numeric width or height, ends the batch
                    // through MSG_ERROR.
                    handler.sendEmptyMessage(MSG_ERROR);
                }
            }
        }.start();
    }


}
