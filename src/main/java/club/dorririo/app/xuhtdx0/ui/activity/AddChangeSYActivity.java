/*
 * Lets the user drag a watermark up and down over a preview of each selected image or video, then
 * saves a watermarked copy one item at a time. The intent supplies local paths and a type (2 for
 * images, otherwise videos). For each item the logo is fetched, the source size is read on a
 * worker thread, and handler message 3 fits the preview to the view width and builds a watermark
 * bitmap at that size. On confirm, the drag offset is converted from preview to source pixels.
 * Images then go to Utils.makeImg2; videos are uploaded to OSS, registered with the backend, and
 * the returned file is downloaded to the gallery before message 6 moves to the next item or
 * message 1 ends. The handler, the click and touch callbacks and several worker threads all share
 * file, width, height, newh and yDistance.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.WatermarkBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.AddWatermarkUtil;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.DownLoadImageService;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.Utils;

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
import com.luck.picture.lib.entity.LocalMedia;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * loadContentView must run before initView, because initView reads urls, type and the views bound
 * there. The touch listener lets the watermark view (shuiyin) be dragged.
 */
public class AddChangeSYActivity extends BaseActivity implements View.OnTouchListener {
    String TAG = "ChangeSYActivity";
    @BindView(R.id.shuiyin)
    ImageView shuiyin;
    @BindView(R.id.bg)
    ImageView bg;
    @BindView(R.id.mVideoView)
    VideoView mVideoView;
    @BindView(R.id.ok_tv)
    TextView okTv;
    /**
     * Difference between the raw touch X and the watermark's left margin, taken at ACTION_DOWN.
     * yDelta does the same for Y.
     */
    private int xDelta;
    /**
     * Local file of the current item. Worker threads set it through the one-argument
     * getFileFromServer, and its path is passed to the compositing helpers.
     */
    File file;
    File file1;
    private int yDelta;
    /**
     * Height of the preview view, as last measured by a runnable posted from message 3.
     */
    int h;
    /**
     * Preview height in pixels after the source is scaled to the view width. It stays zero until
     * message 3 has measured a laid-out view, and while it is zero the confirm button does
     * nothing.
     */
    int newh = 0;
    /**
     * Source width and height as decimal strings, written by worker threads. Both are null until
     * the first measurement. An empty video size result leaves the previous item's values in
     * place.
     */
    String width = null;
    String height = null;
    /**
     * Vertical watermark offset. While dragging it is in preview pixels and is 0 or negative. The
     * confirm worker overwrites it with the source-pixel value that goes to the helpers and to the
     * backend.
     */
    int yDistance = 0;//偏移量
    /**
     * Last clamped drag offset in preview pixels, kept separately so the source-pixel conversion
     * always starts from the preview value.
     */
    int previewYDistance = 0;
    private ViewGroup mViewGroup;
    /**
     * Handler message codes. 7 shows the video adaptation percentage and 4 the download
     * percentage, both read from arg1. 8 closes the dialog and the screen.
     */
    public static final int PORGRESSBAR7 = 7;
    public static final int PORGRESSBAR8 = 8;
    public static final int PORGRESSBAR = 4;
    /**
     * Logo bitmap downloaded by getWxLogo. It is used to build the preview watermark and is passed
     * to makeImg2.
     */
    Bitmap myLogoBitmap;
    int selType = 1;
    /**
     * 2 means the items are images shown in bg. Any other value means videos played in mVideoView;
     * the branches that test type == 1 are the video ones.
     */
    int type = 1;
    /**
     * Item paths in processing order, indexed by myPhotoUrlsPosition.
     */
    ArrayList<String> urls = new ArrayList<>();
    /**
     * Picker entries for videos, in the same order as urls. Their MIME type and path feed the
     * upload.
     */
    List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Index of the item being edited. Only message 6 advances it.
     */
    int myPhotoUrlsPosition = 0;
    @BindView(R.id.box)
    AppCompatCheckBox box;
    /**
     * Static dialog, replaced on each loadContentView. The confirm click shows it; messages 1, 2,
     * 5, 6 and 8 dismiss it.
     */
    static ProgressDialog pd;
    /**
     * Created with no looper argument while the activity is built, so its cases run on the main
     * thread and can touch views. Worker threads report back only through messages to it.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent after the last item is saved. Closes the dialog, opens the share screen
                // with the backend url and the type, and finishes both this screen and
                // AddSYActivity's.
                case 1:
                    pd.setMessage("下载中...100%");
                    pd.dismiss();
                    pd.setMessage("下载中...");
                    ToastUtil.ToastMsgShort(AddChangeSYActivity.this, "下载成功");
                    try {
                        File files_dir = mContext.getFilesDir();
                        // Clears the app-private ymzs folder. A failure here is ignored so the
                        // share screen still opens.
                        Utils.deleteFilesByDirectory(new File(files_dir, "ymzs"));
                    } catch (Exception e) {

                    }
                    startActivity(new Intent().putExtra("url", url).putExtra("type", "" + type).setClass(AddChangeSYActivity.this, ShareActivity.class));
                    AddSYActivity.activity.finish();
                    finish();
                    break;
                // Failure path for every worker. Closes this dialog and the base class's progress
                // dialog, and leaves the user on the same item.
                case 2:
                    pd.dismiss();
                    pd.setMessage("下载中...");
                    stopProgressDialog();
                    break;
                case PORGRESSBAR8:
                    pd.dismiss();
                    finish();
                    break;
                // obj holds the source size as "width,height". The preview is fitted to it once
                // the view has been laid out.
                case 3:
                    final String wh = (String) msg.obj;

                    // obj must be two integers joined by a comma. A size that could not be read
                    // ("null,null") ends the measurement as a failed one does.
                    final int ow;
                    final int oh;
                    try {
                        ow = Integer.parseInt(wh.split(",")[0]);
                        oh = Integer.parseInt(wh.split(",")[1]);
                    } catch (NumberFormatException e) {
                        handler.sendEmptyMessage(2);
                        break;
                    }
                    if (type == 2) {
                        // post delays the size read until after layout; before layout, getWidth
                        // and getHeight return 0.
                        bg.post(new Runnable() {
                            @Override
                            public void run() {
                                int w = bg.getWidth();
                                h = bg.getHeight();
                                // The view has no size yet. The size is sent again as a new
                                // message 3, built from the width and height fields, so this check
                                // repeats until the view is laid out.
                                if (w == 0 || h == 0) {
                                    Message msg = new Message();
                                    msg.what = 3;
                                    msg.obj = width + "," + height;
                                    handler.sendMessage(msg);
                                    Log.i("FFmpegLogLOGCAT", w + " ------图片的尺寸-------" + h);
                                } else {
                                    Log.i("FFmpegLogLOGCAT", w + " ------图片的尺寸-------" + h);
                                    // Scale from source width to view width, rounded half-up to
                                    // two decimals. Example: a view 1080 wide and a 1920x1080
                                    // source give s = 0.56 and newh = (int)(1080 * 0.56) = 604, so
                                    // the root becomes 1208 high.
                                    float s = div(w, ow, 2);//缩放比列
                                    newh = (int) (oh * s);//缩放后的高度
                                    ViewGroup.LayoutParams linearParams = mViewGroup.getLayoutParams(); //取根布局当前的布局参数
                                    linearParams.height = newh * 2;// 根布局的高设为缩放后高度的两倍
                                    mViewGroup.setLayoutParams(linearParams); //使设置好的布局参数应用到根布局
                                    // bg is resized to the view width and the scaled height, so
                                    // the picture matches newh, which the drag limit and the
                                    // offset conversion rely on.
                                    LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams(w, newh);
                                    bg.setLayoutParams(linearParams1);//使图片修改之后的尺寸展现
                                    // Builds the watermark bitmap at w by newh off the main
                                    // thread, using the watermark type from preferences (default
                                    // 1). Message 5 shows the result, because only the main thread
                                    // may update the view.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Bitmap b = AddWatermarkUtil.createWaterMaskImage(AddChangeSYActivity.this, 2, w, newh, myLogoBitmap, (Integer) SPUtils.get(mContext, "WXTYPE", 1));
                                            Message msg = new Message();
                                            msg.what = 5;
                                            msg.obj = b;
                                            handler.sendMessage(msg);
                                        }
                                    }).start();
                                    Log.i("FFmpegLogLOGCAT", w + " -----修改后-展示后的尺寸-------" + newh);
                                }
                            }
                        });
                    } else if (mVideoView != null) {
                        // Video branch. Same scaling, but only the root layout height changes; the
                        // video view keeps its size.
                        mVideoView.post(new Runnable() {
                            @Override
                            public void run() {
                                int w = mVideoView.getWidth();
                                h = mVideoView.getHeight();
                                if (w == 0 || h == 0) {
                                    Message msg = new Message();
                                    msg.what = 3;
                                    msg.obj = width + "," + height;
                                    handler.sendMessage(msg);
                                    Log.i("FFmpegLogLOGCAT", w + " ------图片的尺寸-------" + h);
                                } else {
                                    float s = div(w, ow, 2);//缩放比列
                                    newh = (int) (oh * s);//缩放后的高度
                                    Log.i("FFmpegLogLOGCAT", ow + " -----传来的宽高-------" + oh);
                                    Log.i("FFmpegLogLOGCAT", w + " -----展示的宽高-------" + h);
                                    ViewGroup.LayoutParams linearParams = mViewGroup.getLayoutParams(); //取根布局当前的布局参数
                                    linearParams.height = newh * 2;// 根布局的高设为缩放后高度的两倍
                                    mViewGroup.setLayoutParams(linearParams); //使设置好的布局参数应用到根布局
                                    Log.i("FFmpegLogLOGCAT", w + " ------视频的尺寸-------" + h);
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Bitmap b = AddWatermarkUtil.createWaterMaskImage(AddChangeSYActivity.this, 2, w, newh, myLogoBitmap, (Integer) SPUtils.get(mContext, "WXTYPE", 1));
                                            Message msg = new Message();
                                            msg.what = 5;
                                            msg.obj = b;
                                            handler.sendMessage(msg);
                                            Log.i("FFmpegLogLOGCAT", " 修改水印图片-------" + h);
                                        }
                                    }).start();
                                    Log.i("FFmpegLogLOGCAT", w + " -----修改后-展示后的尺寸-------" + newh);
                                }
                            }
                        });

                    }
                    break;
                case PORGRESSBAR:
                    pd.setMessage("下载中..." + msg.arg1 + "%");
                    break;
                case PORGRESSBAR7:
                    pd.setMessage("适配视频水印中..." + msg.arg1 + "%");
                    break;
                // The watermark preview is ready. Shows it and labels the button as confirm on the
                // last item and as next on the others.
                case 5:
                    pd.setMessage("下载中...");
                    pd.dismiss();
                    shuiyin.setImageBitmap((Bitmap) msg.obj);
                    if (myPhotoUrlsPosition == urls.size() - 1) {
                        okTv.setText("确 定");
                    } else {
                        okTv.setText("下一个");
                    }
                    break;
                // Sent by downVideo after an item has been saved. Moves to the next item, or ends
                // through message 1 after the last.
                case 6:
                    pd.dismiss();
                    if (myPhotoUrlsPosition < urls.size() - 1) {
                        pd.setMessage("下载中...");
                        // The offset, and the watermark's place in the preview with it, is reset
                        // for each item, because it is in preview pixels of the previous item.
                        yDistance = previewYDistance = 0;
                        RelativeLayout.LayoutParams shuiyinParams = (RelativeLayout.LayoutParams) shuiyin.getLayoutParams();
                        shuiyinParams.topMargin = 0;
                        shuiyin.setLayoutParams(shuiyinParams);
                        // The position is advanced before loading, so both onDownLoad and Glide
                        // get the new item's path.
                        if (type == 2) {
                            myPhotoUrlsPosition++;
                            List<String> urlss = new ArrayList<>();
                            urlss.add(urls.get(myPhotoUrlsPosition));
                            onDownLoad(urlss);
                            GlideLoadUtils.getInstance().glideLoad(AddChangeSYActivity.this, urls.get(myPhotoUrlsPosition), bg);
                        } else if (mVideoView != null) {
                            pd.dismiss();
                            myPhotoUrlsPosition++;
                            if (myPhotoUrlsPosition == urls.size() - 1) {
                                okTv.setText("确 定");
                            } else {
                                okTv.setText("下一个");
                            }
                            mVideoView.setVideoURI(Uri.parse(urls.get(myPhotoUrlsPosition)));
                            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                                        @Override
                                        public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                            return true;
                                        }
                                    });
                                }
                            });
                            // Restarts playback when it completes and turns on looping, so the
                            // preview keeps playing.
                            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    mp.start();
                                    mp.setLooping(true);
                                }
                            });
                            mVideoView.start();
                        }
                        // Reads the new item's size on a worker thread and reports it as message
                        // 3, or as message 2 on any exception.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    file = getFileFromServer(urls.get(myPhotoUrlsPosition));
                                    // Utils.getVideoSize returns "width,height". An empty result
                                    // keeps the previous width and height.
                                    if (type == 1) {
                                        String videoSize = Utils.getVideoSize(urls.get(myPhotoUrlsPosition));
                                        if (!videoSize.equals("")) {
                                            width = videoSize.split(",")[0];
                                            height = videoSize.split(",")[1];
                                        }
                                    } else {
                                        // inJustDecodeBounds reads only the header, so no pixel
                                        // memory is allocated. A file that cannot be decoded
                                        // leaves outWidth and outHeight at -1.
                                        BitmapFactory.Options options = new BitmapFactory.Options();
                                        options.inJustDecodeBounds = true;
                                        BitmapFactory.decodeFile(file.getPath(), options); // 此时返回bm为空,options.outWidth等属性能获取到值
                                        width = options.outWidth + "";
                                        height = options.outHeight + "";
                                    }
                                    Message msg = new Message();
                                    msg.what = 3;
                                    msg.obj = width + "," + height;
                                    handler.sendMessage(msg);
                                    Log.i("FFmpegLogLOGCAT", width + " ------原尺寸-------" + height);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    handler.sendEmptyMessage(2);
                                }
                            }
                        }).start();
                    } else {
                        // A new message is sent instead of msg, because msg is still in use while
                        // it is being handled and cannot be queued again.
                        msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                    break;
                // obj holds a String for Utils.makeVideo2, which also gets the source size, the
                // current file, the handler and the source-pixel offset. The output is a new
                // millisecond-named .mp4 in the public Pictures/ymzs folder.
                case 10:
                    File fp2 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile(), "ymzs");
                    if (!fp2.exists()) {
                        fp2.mkdirs();
                    }
                    File f2 = new File(fp2, System.currentTimeMillis() + ".mp4");
                    Utils.makeVideo2(
                            mContext,
                            (String) msg.obj,
                            Integer.parseInt(width),
                            Integer.parseInt(height),
                            file.getPath(),
                            f2,
                            handler,
                            yDistance);
                    break;
            }
        }
    };
    String url = "";
    private static final int PERMISSION_REQUEST_CODE = 1101;

    /**
     * Builds BigDecimals from the decimal strings, so a value like 0.1 carries no binary error
     * into the division, then rounds half-up to scale decimals. A negative scale throws
     * IllegalArgumentException. A zero divisor makes BigDecimal.divide throw ArithmeticException.
     */
    public static double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Float version. The int arguments in message 3 and in the confirm worker resolve here,
     * because float is the more specific widening. Example: div(1080, 1920, 2) gives 0.5625,
     * rounded half-up to 0.56.
     */
    public static float div(float v1, float v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Float.toString(v1));
        BigDecimal b2 = new BigDecimal(Float.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadContentView() {
        // Set first, because the handler and the static getFileFromServer read mContext.
        mContext = this;
        setContentView(R.layout.activity_zz_change_sy);
        //禁止录屏截屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        initTitlebar("拖动水印位置", R.mipmap.nav_btn_back, 0, "");
        ButterKnife.bind(this);
        // Only prepared here. The confirm click shows it.
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("下载中...");
        pd.setCanceledOnTouchOutside(false);
        // The intent supplies the mode and the item paths. Type 2 means images; any other type
        // also reads the picker list used for the upload.
        selType = getIntent().getIntExtra("selType", 1);
        type = getIntent().getIntExtra("type", 1);
        urls = getIntent().getStringArrayListExtra("urls");
        if (type == 2) {
            bg.setVisibility(View.VISIBLE);
            mVideoView.setVisibility(View.GONE);
        } else {
            bg.setVisibility(View.GONE);
            mVideoView.setVisibility(View.VISIBLE);
            selectList = (List<LocalMedia>) getIntent().getSerializableExtra("list");
        }
    }

    @Override
    protected void initView() {
        // Root layout whose height message 3 sets to twice the scaled preview height.
        mViewGroup = (ViewGroup) findViewById(R.id.root_rl);

        // The button reads confirm only when a single item remains, and next otherwise.
        if (myPhotoUrlsPosition == urls.size() - 1) {
            okTv.setText("确 定");
        } else {
            okTv.setText("下一个");
        }
        // Starts the pipeline for the first item. At position 0, onDownLoad only calls getWxLogo,
        // which downloads the logo and then measures the item.
        if (type == 2) {
            List<String> urlss = new ArrayList<>();
            urlss.add(urls.get(myPhotoUrlsPosition));
            onDownLoad(urlss);
            GlideLoadUtils.getInstance().glideLoad(AddChangeSYActivity.this, urls.get(myPhotoUrlsPosition), bg);
        } else {
            // urls.get(0) is the current item, because myPhotoUrlsPosition is still 0 here.
            mVideoView.setVideoURI(Uri.parse(urls.get(0)));
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mp, int what, int extra) {
                            return true;
                        }
                    });
                }
            });
            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.start();
                    mp.setLooping(true);
                }
            });
            mVideoView.start();
            getWxLogo(urls.get(myPhotoUrlsPosition));
        }
        shuiyin.setOnTouchListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            // Confirm applies the watermark to the current item.
            case R.id.ok_tv:
                // The agreement checkbox must be ticked; otherwise a toast is shown and nothing
                // else happens.
                if (!box.isChecked()) {
                    Toast.makeText(this, "需要同意《用户下载作品免责协议政策》", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Does nothing until a worker has set height and message 3 has set newh, because
                // the offset cannot be converted before then.
                if (height == null || newh == 0) {

                } else {
                    pd.show();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Converts the preview offset to source pixels by multiplying by
                            // height/newh, rounded to two decimals, then truncating toward zero.
                            // Example: height 1080 and newh 604 give 1.79, so a drag of -120
                            // becomes (int)(-214.8) = -214.
                            yDistance = (int) (previewYDistance * div(Integer.parseInt(height), newh, 2));
                            // Images are composited from the local file into a new
                            // millisecond-named .png in public Pictures/ymzs by Utils.makeImg2,
                            // which also receives the handler.
                            if (type == 2) {
                                File fp2 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile(), "ymzs");
                                if (!fp2.exists()) {
                                    fp2.mkdirs();
                                }
                                File f2 = new File(fp2, System.currentTimeMillis() + ".png");
                                Utils.makeImg2(
                                        AddChangeSYActivity.this,
                                        myLogoBitmap,
                                        Integer.parseInt(width),
                                        Integer.parseInt(height),
                                        file.getPath(),
                                        f2,
                                        handler, yDistance);
                            } else {
                                //oss上传
                                String ext = "";
                                // The extension is the MIME subtype, so "video/mp4" gives "mp4".
                                // With no type, or a type without a slash, it stays empty.
                                if (selectList.get(myPhotoUrlsPosition).getPictureType() != null && selectList.get(myPhotoUrlsPosition).getPictureType().split("/").length > 1) {
                                    ext = selectList.get(myPhotoUrlsPosition).getPictureType().split("/")[1];
                                }
                                // The upload starts on this worker thread, and the flow continues
                                // in the upload callbacks.
                                asyncResumableUpload(selectList, ext);
                            }
                        }
                    }).start();
                }
                break;
            case R.id.xieyi_tv:
                // Opens the agreement page in WebActivity only when ActivityUtils.isFastClick
                // returns true.
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent().putExtra("title", "用户下载作品免责协议政策").putExtra("url", "http://www.app.example/zs/html/xiazai_Privacy.html")
                            .setClass(AddChangeSYActivity.this, WebActivity.class));
                }
                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Raw screen coordinates are used, so the deltas stay correct while the view itself moves.
        final int X = (int) event.getRawX();
        final int Y = (int) event.getRawY();
        // Read on every event. Both branches below set the same limit.
        int watermarkType = (Integer) SPUtils.get(mContext, "WXTYPE", 1);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Records the touch point relative to the current margins, so the first MOVE
                // continues from where the watermark is instead of jumping.
                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                xDelta = X - lParams.leftMargin;

                yDelta = Y - lParams.topMargin;
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                // Only vertical movement is kept: the left margin is pinned to 0 and xDistance is
                // only logged.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view
                        .getLayoutParams();
                int xDistance = X - xDelta;
                yDistance = Y - yDelta;//水印图片的纵向偏移
                layoutParams.leftMargin = 0;
                // The offset is clamped to the range [-max, 0]: the watermark can move up from its
                // start but never below it.
                if (yDistance > 0) {
                    yDistance = 0;
                }
                int max = 0;
                if (watermarkType == 1) {
                    // Both watermark types allow a fifth of the preview height. For example, newh
                    // 604 gives max = 120.
                    max = newh / 5 * 1;
                } else {
                    max = newh / 5 * 1;
                }
                if (yDistance < -max) {
                    yDistance = -max;
                }
                Log.i("FFmpegLogLOGCAT", "ACTION_MOVE: xDistance= " + xDistance + "yDistance=" + yDistance);
                layoutParams.topMargin = yDistance;
                // Keeps the clamped preview value for the conversion done on confirm.
                previewYDistance = yDistance;
                view.setLayoutParams(layoutParams);
                break;
        }
        // Returning true consumes the gesture, which is what keeps the MOVE events coming after
        // DOWN.
        mViewGroup.invalidate();
        return true;
    }

    /**
     * The item is always urls at myPhotoUrlsPosition. Position 0 goes through getWxLogo so the
     * logo is fetched first. Later positions reuse the logo and only read the size, sending
     * message 3, or message 2 on an exception.
     */
    void onDownLoad(final List<String> downloadUrls) {
        if (myPhotoUrlsPosition == 0) {
            getWxLogo(urls.get(myPhotoUrlsPosition));
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        file = getFileFromServer(urls.get(myPhotoUrlsPosition));
                        if (type == 1) {
                            String videoSize = Utils.getVideoSize(urls.get(myPhotoUrlsPosition));
                            if (!videoSize.equals("")) {
                                width = videoSize.split(",")[0];
                                height = videoSize.split(",")[1];
                            }
                        } else {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(file.getPath(), options); // 此时返回bm为空,options.outWidth等属性能获取到值
                            width = options.outWidth + "";
                            height = options.outHeight + "";
                        }
                        Message msg = new Message();
                        msg.what = 3;
                        msg.obj = width + "," + height;
                        handler.sendMessage(msg);
                        Log.i("FFmpegLogLOGCAT", width + " ------原尺寸-------" + height);
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(2);
                    }
                }
            }).start();
        }
    }

    /**
     * Puts the current video to OSS in one asynchronous request, with credentials from the backend
     * credential URL. It uses 15 s connect and socket timeouts, at most 5 concurrent requests and
     * 2 retries.
     */
    public void asyncResumableUpload(List<LocalMedia> selectList, String ext) {

        Log.i("oss_getSts", "https://api.app.example/api/common/getSts");
        OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider("https://api.app.example/api/common/getSts");

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        OSS oss = new OSSClient(getApplicationContext(), "oss-cn-hangzhou.aliyuncs.com", credentialProvider, conf);

        String bucket = "example-bucket";
        // Object key is customImage/<current millis>.<ext>. An empty ext leaves a trailing dot.
        String uploadObject = "customImage/" + System.currentTimeMillis() + "." + ext;
        // The local file comes from getImagePath, which falls back to the picker path when the
        // media store has no row for it.
        PutObjectRequest put = new PutObjectRequest(bucket, uploadObject, getImagePath(selectList.get(myPhotoUrlsPosition).getPath(),
                Uri.parse(selectList.get(myPhotoUrlsPosition).getPath()), null));

        // 上传进度回调，setProgressCallback设置上传进度的回调函数。
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest put, long currentSize, long totalSize) {
                Log.i("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        // These callbacks do not run on the main thread, so the UI is updated only through
        // messages. Success passes the object's public URL to addImageCustomImage, with API type 1
        // for videos (type 1) and 0 otherwise.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // 请求成功
                if (type == 1) {
                    addImageCustomImage(1, "https://oss.app.example/" + request.getObjectKey());
                } else {
                    addImageCustomImage(0, "https://oss.app.example/" + request.getObjectKey());
                }
                Log.i("PutObject", "UploadSuccess");
                Log.i("ETag", result.getETag());
                Log.i("RequestId", result.getRequestId());
            }

            // Failures are logged, and message 2 closes the progress dialog.
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                handler.sendEmptyMessage(2);
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.i("ErrorCode", serviceException.getErrorCode());
                    Log.i("RequestId", serviceException.getRequestId());
                    Log.i("HostId", serviceException.getHostId());
                    Log.i("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    /**
     * Reads the DATA column of the first row for uri. With no cursor, no row or a null value, it
     * returns imagePath unchanged. An opened cursor is always closed before returning.
     */
    private String getImagePath(String imagePath, Uri uri, String selection) {

        String path = null;
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        if (path != null) {
            return path;
        }
        return imagePath;

    }

    /**
     * Registers the uploaded file with the backend, sending the source-pixel yDistance as text and
     * the stored token. Inside the callbacks, type means this parameter, not the field.
     */
    public void addImageCustomImage(final int type, String imageUrl) {
        Log.i("快捷加水印", "上传的照片路径" + imageUrl);
        HttpUtils.getInstance().create(ApiService.class).addImageCustom(
                yDistance+"",
                imageUrl,
                type,
                SPUtils.get(this, "PERSONAL_TOKEN", "") + ""
        ).enqueue(new RequestCallBack<BaseRespone>() {

            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    // The response data is a JSON string whose "data" member is the URL of the
                    // processed file. It is kept in the url field, which message 1 passes to the
                    // share screen.
                    JSONObject resultJsonObj = new JSONObject(response.body().getData() + "");
                    url = resultJsonObj.getString("data");
                    // From API level M, storage permission is requested every time and the
                    // download continues in onRequestPermissionsResult. Earlier levels download at
                    // once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                        requestPermissions(perms, PERMISSION_REQUEST_CODE);
                    } else {
                        Log.i("retrofit_logx", url);
                        if (type == 2) {
                            List<String> urlss = new ArrayList<>();
                            urlss.add(url);
                            onDownLoad(urlss);
                        } else {
                            downVideo(url);
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(final Call<BaseRespone> call, Throwable e) {
                // The backend reports watermark state through the message. "1" means no watermark,
                // and the dialog button opens MyWatermarkActivity. "2" means under review, and the
                // button only closes the dialog. Any other message is shown as a toast.
                if (e.getMessage().equals("1") || e.getMessage().equals("2")) {
                    String message = "";
                    String button = "";
                    if (e.getMessage().equals("1")) {
                        message = "您未添加水印，无法下载。请您前往水印设置里面申请水印。";
                        button = "去申请";
                    } else if (e.getMessage().equals("2")) {
                        message = "您的水印正在审核制作中，请等待~";
                        button = "知道了";
                    }
                    DialogUtil.queren(AddChangeSYActivity.this, message, button,
                            new OutListener() {
                                @Override
                                public void out() {
                                    if (e.getMessage().equals("1")) {
                                        startActivity(new Intent().setClass(AddChangeSYActivity.this, MyWatermarkActivity.class));
                                    }
                                }
                            }
                    );
                } else {
                    ToastUtil.ToastMsgShort(AddChangeSYActivity.this, e.getMessage());

                }
                // The base callback runs after the local handling in every case.
                super.onFailure(call, e);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first grant result is checked. On success the download step runs as on older
        // levels, but type here is the field.
        if (requestCode == PERMISSION_REQUEST_CODE) {

            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (type == 2) {
                    List<String> urlss = new ArrayList<>();
                    urlss.add(url);
                    onDownLoad(urlss);
                } else {
                    downVideo(url);
                }
            } else {
                ToastUtil.ToastMsgShort(this, "需要允许访问存储权限才能下载");
            }
        }
    }

    /**
     * Downloads the result into public Pictures/ymzs, tells the media scanner, inserts a
     * MediaStore video row, waits one second and sends message 6. Any exception sends message 2
     * instead.
     */
    private void downVideo(final String url) {
        new Thread() {
            public void run() {
                try {
                    ContentResolver contentResolver;
                    Log.i("AddSYactivity1", "开启线程下载" + url);
                    // URLs that do not start with "http" go through Utils.getUrl. A url shorter
                    // than four characters makes substring throw, which also ends in message 2.
                    File fp = getFileFromServer(url.substring(0, 4).equals("http") ? url : Utils.getUrl(url), true);

                    //添加到图库
                    AddChangeSYActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + fp)));
                    contentResolver = getContentResolver();
                    // The row is built right after the download has finished, so the recorded size
                    // is the final size.
                    ContentValues values = getVideoContentValues(AddChangeSYActivity.this, fp, System.currentTimeMillis());
                    contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    sleep(1000);
                    Message msg = new Message();
                    msg.what = 6;
                    handler.sendMessage(msg);//1秒后通知处理下一个
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(2);
                }
            }
        }.start();
    }

    /**
     * All three dates come from the same time (added and modified in seconds), and the MIME type is always "video/mp4", as every saved
     * file is.
     */
    public static ContentValues getVideoContentValues(Context context, File file, long time) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, time);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, time / 1000);
        values.put(MediaStore.Video.Media.DATE_ADDED, time / 1000);
        // DATA holds the absolute path. SIZE is the current length in bytes, which is 0 if the
        // file does not exist.
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.SIZE, file.length());
        return values;
    }

    /**
     * Fetches the user's watermark record with the stored token. Only state 1 continues: the logo
     * is downloaded, then the item at url is measured. Any other state, or a failed logo download,
     * leaves newh at zero on the first item, so confirm does nothing.
     */
    void getWxLogo(final String url) {
        HttpUtils.getInstance().create(ApiService.class).getWxLogo(
                SPUtils.get(AddChangeSYActivity.this, "PERSONAL_TOKEN", "") + ""

        ).enqueue(new RequestCallBack<BaseRespone>() {

            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                List<WatermarkBean.DataBean> data = new ArrayList<>();
                // The response data is a single object, wrapped in a list so the check below can
                // test both the size and null.
                data.add(new Gson().fromJson(response.body().getData() + "", WatermarkBean.class).getData());
                if (data.size() > 0 && data.get(0) != null && data.get(0).getState() == 1) {
                    final List<String> imgs = new ArrayList<>();
                    imgs.add(data.get(0).getPath() + "");
                    // On the first item, width is still null when it is passed to the service.
                    DownLoadImageService service = new DownLoadImageService(AddChangeSYActivity.this, imgs, true, width,
                            new DownLoadImageService.ImageDownLoadCallBack() {

                                @Override
                                public void onDownLoadSuccess(Bitmap bitmap, String path) {
                                    // The logo is stored before measuring, because message 3
                                    // builds the watermark from it.
                                    myLogoBitmap = bitmap;
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {

                                            try {
                                                file = getFileFromServer(url);
                                                if (type == 1) {
                                                    String videoSize = Utils.getVideoSize(url);
                                                    if (!videoSize.equals("")) {
                                                        width = videoSize.split(",")[0];
                                                        height = videoSize.split(",")[1];
                                                    }
                                                } else {
                                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                                    options.inJustDecodeBounds = true;
                                                    BitmapFactory.decodeFile(file.getPath(), options); // 此时返回bm为空,options.outWidth等属性能获取到值
                                                    width = options.outWidth + "";
                                                    height = options.outHeight + "";
                                                }
                                                Message msg = new Message();
                                                msg.what = 3;
                                                msg.obj = width + "," + height;
                                                handler.sendMessage(msg);
                                                Log.i("FFmpegLogLOGCAT", width + " ------原尺寸-------" + height);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                handler.sendEmptyMessage(2);
                                            }
                                        }
                                    }).start();
                                }

                                @Override
                                public void onDownLoadSuccess(File file) {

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
                ToastUtil.ToastMsgShort(AddChangeSYActivity.this, e.getMessage());
            }
        });
    }

    /**
     * 从服务器获取文件
     */
    public static File getFileFromServer(String path, boolean store) throws Exception {
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Works only while external storage is mounted; otherwise it returns null without
            // connecting. Downloads path over HTTP with a 5 s connect timeout, into ymzs under
            // public Pictures when store is true, or under the app's files folder otherwise.
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            //获取服务器返回的输入流
            InputStream is = conn.getInputStream();
            File fp = null;
            if (store) {
                fp = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
            } else {
                fp = mContext.getFilesDir();
            }
            File fp2 = new File(fp, "ymzs");
            if (!fp2.exists()) {
                fp2.mkdirs();
            }
            // Named by the current millisecond and given .mp4, whatever the content is.
            File f2 = new File(fp2, System.currentTimeMillis() + ".mp4");
            FileOutputStream out = new FileOutputStream(f2);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;
            // Copies in 1 KB chunks. The finally block closes the file and both streams even when
            // a read or write fails, and the exception still reaches the caller.
            try {
                while ((len = bis.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
                bis.close();
                is.close();
            }
            return f2;
        }
        return null;
    }

    /**
     * Treats path as a local file path. Nothing is downloaded, copied or checked for existence.
     */
    public File getFileFromServer(String path) throws Exception {

        return new File(path);
    }


    @Override
    protected void onDestroy() {
        // The view reference is cleared before super.onDestroy, so the handler's video branches
        // skip a message that a background thread sends after the screen is gone.
        mVideoView = null;
        super.onDestroy();
    }
}
