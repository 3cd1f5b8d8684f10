/*
 * Shows a downloaded video or image under a watermark overlay that the user can drag up and down,
 * then saves the result with or without the watermark. loadContentView reads the intent and the
 * saved toggles, then calls the two-argument downloadedProduction to start the preview. getWxLogo
 * fetches the logo and the media's pixel size. The main-thread handler turns these into a scaled
 * preview height (newh) and a watermark bitmap. onTouch records the drag offset in preview pixels;
 * the save path scales it to source pixels, then either watermarks images locally or asks the
 * server for the video and stores it through downVideo. Most state sits in shared fields written
 * by worker threads and callbacks and read by handler messages, so the order of messages 3, 5, 6
 * and 1 drives the whole screen.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import butterknife.OnClick;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.DownVideoBean;
import club.dorririo.app.xuhtdx0.bean.home.FaXianBean;
import club.dorririo.app.xuhtdx0.bean.home.UserInfo;
import club.dorririo.app.xuhtdx0.bean.home.WatermarkBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.GetUserCallbackListener;
import club.dorririo.app.xuhtdx0.listener.MyOnClickListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.ui.fragment.ImgAndVideoFragment;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.AddWatermarkUtil;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.DownLoadImageService;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.UserUtils;
import club.dorririo.app.xuhtdx0.utils.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.umeng.socialize.media.UMImage;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The watermark overlay gets this activity as its touch listener in downloadedProduction, so
 * onTouch receives its drag events.
 */
public class AllChangeSYActivity extends BaseActivity implements View.OnTouchListener {

    String TAG = "ChangeSYActivity";

    @BindView(R.id.re_img)
    ImageView reImg;
    /**
     * Watermark overlay that the user drags. Its visibility follows dwType, and message 5 fills it
     * with the freshly built bitmap.
     */
    @BindView(R.id.shuiyin)
    ImageView shuiyin;
    @BindView(R.id.mVideoView)
    VideoView mVideoView;
    @BindView(R.id.ok_tv)
    TextView okTv;
    @BindView(R.id.wusyImg)
    ImageView wusyImg;
    /**
     * Row that switches between saving with and without the watermark. Tapping it only changes
     * dwType for VIP users or when the mfanli extra is present.
     */
    @BindView(R.id.wusy_ll)
    LinearLayout wusyLL;
    @BindView(R.id.duotuImg)
    ImageView duotuImg;
    @BindView(R.id.duotu_ll)
    LinearLayout duotuLL;
    /**
     * Image preview, used when type is 2. Message 3 resizes it to the measured width and the
     * scaled height newh.
     */
    @BindView(R.id.bg)
    ImageView bg;
    /**
     * Position label such as 2/5. It shows for one second after the preview loads or moves to the
     * next item.
     */
    @BindView(R.id.index)
    TextView index;
    /**
     * Agreement checkbox. While it is unchecked, a save attempt only shows a toast.
     */
    @BindView(R.id.box)
    AppCompatCheckBox box;
    @BindView(R.id.sy_vip)
    ImageView syVip;
    /**
     * Offsets between the raw pointer and the overlay's margins. They are captured on ACTION_DOWN
     * so that ACTION_MOVE moves the overlay relative to where it was grabbed.
     */
    private int xDelta;
    private int yDelta;

    /**
     * Root container found in downloadedProduction. Message 3 sets its height to newh plus one
     * fifth, which is the room the watermark can be dragged into.
     */
    private ViewGroup mViewGroup;
    /**
     * Spinner dialog created in loadContentView. Each path that dismisses it resets its message,
     * so the next show starts from the plain downloading text.
     */
    static ProgressDialog pd;

    /**
     * Measured height of the preview view. It is only checked for zero, to tell whether layout has
     * happened yet.
     */
    int h;
    /**
     * Height of the media on screen after scaling it to the view width. It stays 0 until message 3
     * has measured, and a save does nothing while it is 0.
     */
    int newh = 0;

    File file1;
    /**
     * Source video copied to app storage by getFileFromServer. Message TEMPLATE10 passes its path
     * to makeVideo2.
     */
    File file;

    /**
     * Source width and height in pixels, stored as strings. They are null until read from the
     * video or the bitmap, and every use parses them with Integer.parseInt.
     */
    String width = null;
    String height = null;
    /**
     * Output mp4 in the public Pictures/ymzs folder, named by timestamp. The video branch of
     * message 3 creates it, and TEMPLATE10 writes to it.
     */
    File newfile = null;
    /**
     * Local image returned by DownLoadImageService. Message 1 shares it when a single image is
     * saved in share mode.
     */
    File newImgfile = null;
    /**
     * Watermark offset. During a drag it holds the clamped preview margin; just before a save it
     * is overwritten with that margin scaled to source pixels.
     */
    int yDistance = 0;
    /**
     * Last clamped top margin of the overlay in preview pixels, always between -newh/5 and 0.
     */
    int previewYDistance = 0;
    //0不多图 1多图
    int isDuoTu = 0;

    //0无水印 1加水印
    int isWuSY = 0;

    //0不是vip 1是vip 2试用会员
    int isVip = 0;

    /**
     * 1 saves with the watermark (makeImg2, overlay visible); 2 saves without it (saveBitmapFile,
     * overlay hidden). For videos the value is also sent to the server.
     */
    int dwType = 1;
    /**
     * Taken from the selType extra. The value 2 turns the final step into sharing and labels the
     * button for sharing; any other value just saves.
     */
    int selType = 1;
    /**
     * Taken from the history extra. It is static, so the last opened value is kept across
     * instances.
     */
    public static int history = 0;
    /**
     * 1 for video, 2 for image, from the type extra. It decides between VideoView and ImageView,
     * between getPlayTime and Glide for sizing, and between server-side and local watermarking.
     */
    int type = 1;

    /**
     * Work id and price from the intent, sent along with the server download request.
     */
    String id = "";
    String price = "";

    /**
     * Media URLs. loadContentView replaces this list with the intent's list, and the success
     * callback of the three-argument downloadedProduction replaces it again with the server's
     * list. Entries that do not start with http go through getCorrectUrl.
     */
    ArrayList<String> urls = new ArrayList<>();
    /**
     * Index of the item being previewed. For images, message 6 advances it after each save.
     */
    int myPhotoUrlsPosition = 0;

    /**
     * Logo downloaded by getWxLogo, used both to build the overlay bitmap and by makeImg2. It is
     * null until that download succeeds.
     */
    Bitmap myLogoBitmap;

    /**
     * Replaced by the result of getUserInfoByToken.
     */
    UserInfo userInfo = new UserInfo();

    /**
     * Request code that onRequestPermissionsResult matches in order to continue a save.
     */
    private static final int PERMISSION_REQUEST_CODE = 1101;

    /**
     * Message codes besides 1, 2, 3, 5 and 6. TEMPLATE10 carries a String for makeVideo2 in obj,
     * PORGRESSBAR carries a percentage in arg1, and PORGRESSBAR8 closes the screen.
     */
    public static final int TEMPLATE10 = 10;
    public static final int PORGRESSBAR = 0x0004;
    public static final int PORGRESSBAR8 = 0x0008;
    /**
     * Handler created along with the activity on the main thread. Worker threads, and the Utils
     * calls that receive this handler, send their results here so they can touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Final step after a save: shows 100% in the dialog, closes it, then shares, opens
                // another app or confirms, and closes the screen.
                case 1:

                    pd.setMessage("下载中...100%");
                    pd.dismiss();
                    pd.setMessage("下载中...");

                    // In share mode, a single image opens the share dialog on newImgfile, and the
                    // screen closes when its button is pressed. With several images the last one
                    // is already saved, so the app with the given package is opened if it is
                    // installed, and the screen closes.
                    if (selType == 2) {

                        if (urls.size() == 1) {

                            UMImage umImage = new UMImage(mContext, newImgfile);
                            Log.i("FFmpegLogLOGCAT", "执行222" + newImgfile.getPath());
                            DialogUtil.share(AllChangeSYActivity.this, umImage, newImgfile, new MyOnClickListener() {
                                @Override
                                public void onClick() {
                                    finish();

                                }
                            });
                        } else {

                            ToastUtil.ToastMsgShort(AllChangeSYActivity.this, "图片已保存，开始微信分享");
                            // getLaunchIntentForPackage returns null when that package is not
                            // installed, which is why the result is checked.
                            Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                            if (intent != null) {
                                startActivity(intent);
                            }
                            finish();
                        }
                    } else {

                        ToastUtil.ToastMsgShort(AllChangeSYActivity.this, "保存成功");
                    }

                    // In share mode the branches above decide when the screen finishes.
                    if (selType != 2) {

                        finish();
                    }
                    break;
                //下载进度
                case PORGRESSBAR:
                    // arg1 is the download percentage.
                    pd.setMessage("下载中..." + msg.arg1 + "%");
                    break;
                // Failure: closes the dialog, resets its text and also calls stopProgressDialog.
                case 2:
                    pd.dismiss();
                    pd.setMessage("下载中...");
                    stopProgressDialog();

                    break;

                //获取宽高
                case 3:
                    // msg.obj is the source size as "width,height". A string such as "null,null"
                    // fails parseInt, and the empty catch drops the message.
                    try {
                        String wh = (String) msg.obj;
                        int ow = Integer.parseInt(wh.split(",")[0]);
                        int oh = Integer.parseInt(wh.split(",")[1]);
                        // Image: posts to bg so the size is read after layout.
                        if (type == 2) {
                            //获取imageview的宽高。
                            bg.post(new Runnable() {
                                @Override
                                public void run() {
                                    int w = bg.getWidth();
                                    h = bg.getHeight();
                                    // A view that has not been laid out reports 0. In that case
                                    // message 3 is sent again with the stored size until layout is
                                    // done.
                                    if (w == 0 || h == 0) {
                                        Message msg = new Message();
                                        msg.what = 3;
                                        msg.obj = width + "," + height;
                                        handler.sendMessage(msg);
                                    } else {
                                        // Scales the source height by the ratio of view width to
                                        // source width, rounded to two decimals. For example, ow
                                        // 1080, oh 1920 and w 720 give div 0.67 and newh
                                        // (int)1286.4 = 1286.
                                        newh = (int) (oh * div(w, ow, 2));
                                        ViewGroup.LayoutParams layoutParams = mViewGroup.getLayoutParams();
                                        if ((Integer) SPUtils.get(mContext, "WXTYPE", 1) == 1) {
                                            // Either WXTYPE value gives the container newh plus
                                            // one fifth of newh, 1286 + 257 = 1543 in that
                                            // example. This matches the drag limit in onTouch.
                                            layoutParams.height = newh + newh / 5;
                                        } else {
                                            layoutParams.height = newh + newh / 5;
                                        }
                                        mViewGroup.setLayoutParams(layoutParams);

                                        // bg is sized exactly to w by newh, so preview pixels map
                                        // linearly onto source pixels.
                                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, newh);
                                        bg.setLayoutParams(params);
                                        //type=2的时候加水印
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {

                                                // Builds the watermark bitmap at the preview size
                                                // off the main thread; message 5 then puts it on the
                                                // overlay.
                                                Bitmap myWaterMarkBitmap = AddWatermarkUtil.createWaterMaskImage(AllChangeSYActivity.this, 2, w, newh, myLogoBitmap, (Integer) SPUtils.get(mContext, "WXTYPE", 1));
                                                Message msg = new Message();
                                                msg.what = 5;
                                                msg.obj = myWaterMarkBitmap;
                                                handler.sendMessage(msg);
                                            }
                                        }).start();
                                    }

                                }
                            });
                        } else {

                            // Video: prepares the output file in public Pictures/ymzs before
                            // measuring, creating the folder if it is missing.
                            File externalFilesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
                            File ymzsFile = new File(externalFilesDir, "ymzs");
                            if (!ymzsFile.exists()) {
                                ymzsFile.mkdirs();
                            }

                            newfile = new File(ymzsFile, System.currentTimeMillis() + ".mp4");

                            // mVideoView is null after onDestroy, so a message that arrives late
                            // does nothing here.
                            if (mVideoView != null) {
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
                                            // Same scaling as the image branch, using the video
                                            // view's width.
                                            newh = (int) (oh * div(w, ow, 2));
                                            ViewGroup.LayoutParams layoutParams = mViewGroup.getLayoutParams();
                                            if ((Integer) SPUtils.get(mContext, "WXTYPE", 1) == 1) {
                                                layoutParams.height = newh + newh / 5;
                                            } else {
                                                layoutParams.height = newh + newh / 5;
                                            }
                                            mViewGroup.setLayoutParams(layoutParams);

                                            Log.i("FFmpegLogLOGCAT", w + " ------视频的尺寸-------" + h);
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    Bitmap myWaterMarkBitmap = AddWatermarkUtil.createWaterMaskImage(AllChangeSYActivity.this, 2, w, newh, myLogoBitmap, (Integer) SPUtils.get(mContext, "WXTYPE", 1));
                                                    Message msg = new Message();
                                                    msg.what = 5;
                                                    msg.obj = myWaterMarkBitmap;
                                                    handler.sendMessage(msg);
                                                }
                                            }).start();

                                            Log.i("FFmpegLogLOGCAT", w + " -----修改后-展示后的尺寸-------" + newh);
                                        }

                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                    }
                    break;
                //水印图已生成
                case 5:
                    // Batch mode after the first image: instead of only showing the overlay, the
                    // next image is saved at once with the same drag offset. Together with message
                    // 6 this repeats until the last URL.
                    if (isDuoTu == 1 && myPhotoUrlsPosition > 0) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                // Scales the preview offset to source pixels. previewYDistance
                                // -100, height 1920 and newh 1286 give div 1.49 and yDistance
                                // -149.
                                yDistance  = (int) (previewYDistance*div(Integer.parseInt(height),newh,2));
                                if (type == 2) {

                                    List<String> url = new ArrayList<>();
                                    url.add(getCorrectUrl(urls.get(myPhotoUrlsPosition)));
                                    DownLoadImageService service = new DownLoadImageService(AllChangeSYActivity.this,
                                            url,
                                            false,
                                            width,
                                            new DownLoadImageService.ImageDownLoadCallBack() {

                                                @Override
                                                public void onDownLoadSuccess(File file) {

                                                }

                                                @Override
                                                public void onDownLoadSuccess(Bitmap bitmap, String path) {

                                                    newImgfile = new File(path);

                                                    // dwType 1 draws the logo into the downloaded image
                                                    // at yDistance; otherwise the bitmap is saved
                                                    // unchanged. Both calls report back through the
                                                    // handler.
                                                    if (dwType == 1) {

                                                        Utils.makeImg2(AllChangeSYActivity.this, myLogoBitmap, Integer.parseInt(width), Integer.parseInt(height), newImgfile.getPath(), newImgfile, handler, yDistance);
                                                    } else {
                                                        Utils.saveBitmapFile(bitmap, AllChangeSYActivity.this, newImgfile, handler);
                                                    }
                                                }

                                                @Override
                                                public void onDownLoadFailed() {

                                                }
                                            });
                                    new Thread(service).start();
                                } else {

                                    // Video: server request carrying the scaled offset.
                                    downloadedProduction(yDistance + "", id + "", price);
                                }
                            }
                        }).start();
                    } else {
                        // Usual case: closes the dialog and shows the new watermark bitmap on the
                        // overlay.
                        pd.dismiss();
                        shuiyin.setImageBitmap((Bitmap) msg.obj);
                    }
                    // Refreshes the button label from the item count, type, selType, isDuoTu and
                    // position. Message 6, initView and downloadedProduction make the same choice.
                    if (urls.size() == 1) {

                        duotuLL.setVisibility(View.INVISIBLE);
                        if (type == 1) {

                            okTv.setText("保存视频");
                        } else {

                            if (selType == 2) {

                                okTv.setText("分享案例");
                            } else {

                                okTv.setText("保存图片");
                            }
                        }
                    } else {
                        if (type == 1) {

                            okTv.setText("保存视频");
                        } else {

                            duotuLL.setVisibility(View.VISIBLE);

                            if (isDuoTu == 0) {

                                // On the last image the label drops the jump-to-next wording.
                                if (myPhotoUrlsPosition == urls.size() - 1) {

                                    okTv.setText("保存图片");
                                } else {

                                    okTv.setText("保存图片,跳转下一张");
                                }
                            } else {

                                okTv.setText("保存多图");
                            }
                        }
                    }
                    break;
                // An item has been saved, and msg.obj is read as the saved file path. If items
                // remain, the preview moves on and is measured again; otherwise this finishes like
                // message 1 or shares.
                case 6:

                    pd.dismiss();
                    if (myPhotoUrlsPosition < urls.size() - 1) {

                        if (type == 2) {

                            // With five URLs at position 2, the position becomes 3 and the label
                            // reads 4/5.
                            myPhotoUrlsPosition++;
                            index.setText((myPhotoUrlsPosition + 1) + "/" + urls.size());
                            index.setVisibility(View.VISIBLE);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    index.setVisibility(View.GONE);
                                }
                            }, 1000);
                            GlideLoadUtils.getInstance().glideLoad(AllChangeSYActivity.this, getCorrectUrl(urls.get(myPhotoUrlsPosition)), bg);
                        } else {

                            // Videos do not advance the position here. The labels are refreshed
                            // and the current URL is loaded again.
                            if (urls.size() == 1) {

                                duotuLL.setVisibility(View.INVISIBLE);
                                if (type == 1) {

                                    okTv.setText("保存视频");
                                } else {

                                    if (selType == 2) {

                                        okTv.setText("分享案例");
                                    } else {

                                        okTv.setText("保存图片");
                                    }
                                }
                            } else {
                                if (type == 1) {

                                    okTv.setText("保存视频");
                                } else {

                                    duotuLL.setVisibility(View.VISIBLE);

                                    if (isDuoTu == 0) {

                                        if (myPhotoUrlsPosition == urls.size() - 1) {

                                            okTv.setText("保存图片");
                                        } else {

                                            okTv.setText("保存图片,跳转下一张");
                                        }
                                    } else {

                                        okTv.setText("保存多图");
                                    }
                                }
                            }
                            mVideoView.setVideoURI(Uri.parse(getCorrectUrl(urls.get(myPhotoUrlsPosition))));
                            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                        @Override
                                        public void onPrepared(MediaPlayer player) {
                                            // Sound follows the shared isOpenVoice flag of
                                            // ImgAndVideoFragment.
                                            if (ImgAndVideoFragment.isOpenVoice) {

                                                player.setVolume(1.0f, 1.0f);
                                            } else {


                                                player.setVolume(0.0f, 0.0f);
                                            }
                                            // Returning true marks every info event as handled.
                                            player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                                                @Override
                                                public boolean onInfo(MediaPlayer player, int extra, int arg2) {
                                                    return true;
                                                }
                                            });
                                        }
                                    }
                            );
                            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer player) {
                                    // When playback ends, it restarts and looping is switched on.
                                    player.start();
                                    player.setLooping(true);
                                }
                            });
                            mVideoView.start();
                        }
                        // Measures the source size again off the main thread and sends message 3,
                        // which rebuilds newh and the watermark for the current item.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (type == 1) {
                                        // Videos are first copied into app storage, because
                                        // makeVideo2 later needs a local source file.
                                        file = getFileFromServer(getCorrectUrl(urls.get(myPhotoUrlsPosition)), false);
                                        String wh = Utils.getPlayTime(AllChangeSYActivity.this, getCorrectUrl(urls.get(myPhotoUrlsPosition)));
                                        // getPlayTime yields "width,height" or an empty string.
                                        // When it is empty, the previous width and height are
                                        // kept.
                                        if (!wh.equals("")) {

                                            width = wh.split(",")[0];
                                            height = wh.split(",")[1];
                                        }
                                        Message msg = new Message();
                                        msg.what = 3;
                                        msg.obj = width + "," + height;
                                        handler.sendMessage(msg);
                                        Log.i("FFmpegLogLOGCAT", width + " ------原尺111寸-------" + height);
                                    } else {
                                        // Images: Glide decodes the bitmap, skipping the memory
                                        // cache, only to read its pixel size.
                                        Glide.with(AllChangeSYActivity.this)
                                                .asBitmap()
                                                .load(getCorrectUrl(urls.get(myPhotoUrlsPosition)))
                                                .skipMemoryCache(true)
                                                .into(new SimpleTarget<Bitmap>() {
                                                    @Override
                                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                        width = resource.getWidth() + "";
                                                        height = resource.getHeight() + "";
                                                        Message msg = new Message();
                                                        msg.what = 3;
                                                        msg.obj = width + "," + height;
                                                        handler.sendMessage(msg);
                                                        Log.i("FFmpegLogLOGCAT", width + " ------原尺2222寸-------" + height);

                                                    }
                                                });
                                    }

                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }).start();

                    } else {
                        // Last item: a single image in share mode opens the share dialog on the
                        // path in msg.obj; every other case goes through message 1.
                        if (selType == 2) {

                            if (urls.size() == 1) {
                                UMImage umImage = new UMImage(AllChangeSYActivity.this, new File((String) msg.obj));
                                DialogUtil.share(AllChangeSYActivity.this, umImage, new File((String) msg.obj));
                            }else {

                                Message msgTwo = new Message();
                                msgTwo.what = 1;
                                handler.sendMessage(msgTwo);
                            }
                        }else {

                            Message msgTwo = new Message();
                            msgTwo.what = 1;
                            handler.sendMessage(msgTwo);
                        }
                    }

                    break;
                // Closes the dialog and the screen.
                case PORGRESSBAR8:
                    pd.dismiss();
                    finish();
                    break;
                case TEMPLATE10:
                    // msg.obj is a String passed to makeVideo2 together with the source size, the
                    // local source video and the output file. width, height and file must already
                    // be set by the measuring step.
                    Utils.makeVideo2(AllChangeSYActivity.this, (String) msg.obj,Integer.parseInt(width), Integer.parseInt(height), file.getPath(), newfile, handler, yDistance);
                    break;
            }
        }

    };

    /**
     * Divides v1 by v2 to scale decimal places, rounding half up. Going through Double.toString
     * keeps values such as 0.1 at their printed form rather than their binary expansion. A
     * negative scale throws IllegalArgumentException, and a v2 of 0 makes BigDecimal.divide throw
     * ArithmeticException. For example, div(720, 1080, 2) is 0.67.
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
     * Set to this in loadContentView.
     */
    Activity activity;

    /**
     * Sets up the screen from the intent: reads the mode extras and saved toggles, loads the
     * user's VIP state, then starts the preview through the two-argument downloadedProduction.
     */
    @Override
    protected void loadContentView() {
        mContext = this;
        activity = this;
        setContentView(R.layout.activity_all_change_sy);
        // FLAG_SECURE keeps this window out of screenshots and off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        initTitlebar("拖动水印位置", R.mipmap.nav_btn_back, 0, "水印");
        ButterKnife.bind(this);
        // pd must exist before any handler message or save runs, since they all use it.
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("下载中...");
        pd.setCanceledOnTouchOutside(false);
        selType = getIntent().getIntExtra("selType", 1);
        //1视频 2图片
        type = getIntent().getIntExtra("type", 1);
        history = getIntent().getIntExtra("history", 0);
        price = getIntent().getStringExtra("price");
        isVip = getIntent().getIntExtra("isVip", 0);
        // Restores the toggles that onClick stores under WUSY and DUOTU.
        isWuSY = (int) SPUtils.get(this, "WUSY", 0);
        isDuoTu = (int) SPUtils.get(this, "DUOTU", 0);
        // With the mfanli extra the VIP badge is hidden; onClick also lets the watermark toggle
        // work in that case.
        if (getIntent().getStringExtra("mfanli") != null) {

            syVip.setVisibility(View.GONE);
        } else {

            syVip.setVisibility(View.VISIBLE);
        }
        // In share mode the share-intro dialog appears whenever no SHARE_ANLI value has been
        // stored yet.
        if (selType == 2) {

            if (("" + SPUtils.get(this, "SHARE_ANLI", "")).equals("")) {

                DialogUtil.shareAnLi(this);
            }
        }

        // Asynchronous: dwType and overlay visibility are set when the user info arrives, based on
        // the isVip extra and WUSY. A VIP with WUSY 0 starts without the watermark; everyone else
        // starts with it.
        new UserUtils().getUserInfoByToken(this, new GetUserCallbackListener() {
            @Override
            public void getUser(UserInfo object) {

                userInfo = object;
                if (isVip == 1) {

                    if (isWuSY == 0) {

                        dwType = 2;
                        wusyImg.setImageDrawable(getResources().getDrawable(R.mipmap.xiazai_sel_y));
                        shuiyin.setVisibility(View.GONE);
                    } else {

                        dwType = 1;
                        wusyImg.setImageDrawable(getResources().getDrawable(R.mipmap.xiazai_sel_n));
                        shuiyin.setVisibility(View.VISIBLE);
                    }
                    wusyLL.setVisibility(View.VISIBLE);
                } else {

                    dwType = 1;
                    wusyImg.setImageDrawable(getResources().getDrawable(R.mipmap.xiazai_sel_n));
                    shuiyin.setVisibility(View.VISIBLE);
                }
            }
        }, true);

        // urls must hold at least one entry, because downloadedProduction reads index 0 and the
        // current position.
        urls = getIntent().getStringArrayListExtra("urls");
        id = getIntent().getStringExtra("id");

        if (type == 2) {
            bg.setVisibility(View.VISIBLE);
            mVideoView.setVisibility(View.GONE);
        } else {
            bg.setVisibility(View.GONE);
            mVideoView.setVisibility(View.VISIBLE);
        }
        // When a vip extra is present, a toast reports the remaining daily download count from
        // ImgAndVideoFragment.downNumber.
        if (!(getIntent().getStringExtra("vip") == null)) {
            ToastUtil.ToastMsgShort(this, "文案已经复制，今日剩余下载次数：" + ImgAndVideoFragment.downNumber + "次");

        }
        // Starts the preview, the logo download and the size measurement.
        downloadedProduction(id, price);
    }

    /**
     * Sets the starting batch-toggle icon and button label from the URL count, type, isDuoTu and
     * selType. It reads urls, so urls must already be set.
     */
    @Override
    protected void initView() {

        if (urls.size() > 1) {

            if (type == 1) {

                okTv.setText("保存视频");
            } else {

                duotuLL.setVisibility(View.VISIBLE);
                if (isDuoTu == 0) {
                    duotuImg.setImageDrawable(getResources().getDrawable(R.mipmap.xiazai_sel_n));

                    okTv.setText("保存图片,跳转下一张");
                } else {
                    duotuImg.setImageDrawable(getResources().getDrawable(R.mipmap.xiazai_sel_y));

                    okTv.setText("保存多图");
                }
            }
        } else {

            duotuLL.setVisibility(View.INVISIBLE);
            if (type == 1) {

                okTv.setText("保存视频");
            } else {

                if (selType == 2) {

                    okTv.setText("分享案例");
                } else {

                    okTv.setText("保存图片");
                }
            }
        }
    }

    @Override
    @OnClick({R.id.xieyi_tv, R.id.tv_right, R.id.wusy_ll, R.id.duotu_ll, R.id.ok_tv, R.id.img_left})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            // Toggles batch saving for images and stores it as DUOTU, so the next visit starts the
            // same way.
            case R.id.duotu_ll:
                if (isDuoTu == 1) {

                    isDuoTu = 0;
                    duotuImg.setImageDrawable(getResources().getDrawable(R.mipmap.xiazai_sel_n));
                    SPUtils.put(this, "DUOTU", 0);
                    okTv.setText("保存图片,跳转下一张");
                } else {

                    isDuoTu = 1;
                    duotuImg.setImageDrawable(getResources().getDrawable(R.mipmap.xiazai_sel_y));
                    SPUtils.put(this, "DUOTU", 1);
                    okTv.setText("保存多图");
                }
                break;
            case R.id.wusy_ll:
                // Only VIP users or the mfanli case may switch. WUSY is stored as 1 when the
                // watermark is on and 0 when it is off, the value the user callback in
                // loadContentView reads.
                if (isVip == 1 || getIntent().getStringExtra("mfanli") != null) {

                    if (dwType == 2) {

                        dwType = 1;
                        wusyImg.setImageDrawable(getResources().getDrawable(R.mipmap.xiazai_sel_n));
                        SPUtils.put(this, "WUSY", 1);
                        shuiyin.setVisibility(View.VISIBLE);
                    } else {

                        dwType = 2;
                        wusyImg.setImageDrawable(getResources().getDrawable(R.mipmap.xiazai_sel_y));
                        SPUtils.put(this, "WUSY", 0);
                        shuiyin.setVisibility(View.GONE);
                    }
                } else {
                    // isVip 2 is the trial state, which gets its own recharge prompt.
                    if (isVip == 2) {

                        DialogUtil.goXuFei(this, "试用会员无法下载无水印原图，是否去充值？");
                    } else {

                        DialogUtil.goXuFei(this, "无水印原图需要VIP，是否去充值？");
                    }

                }

                break;
            case R.id.tv_right:
                // isFastClick stops quick repeated taps from opening the style screen twice. A
                // RESULT_OK return with code 100 reloads the preview in onActivityResult.
                if (ActivityUtils.isFastClick()) {

                    startActivityForResult(new Intent().setClass(AllChangeSYActivity.this, WatermarkChangeTypeActivity.class), 100);
                }
                break;
            case R.id.ok_tv:
                // On Android M and later, the save continues only in onRequestPermissionsResult
                // after the storage request. Below M the same save steps run here directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    AllChangeSYActivity.this.requestPermissions(mPermissionList, PERMISSION_REQUEST_CODE);
                } else {
                    //这里就是权限打开之后自己要操作的逻辑
                    if (!box.isChecked()) {

                        Toast.makeText(AllChangeSYActivity.this, "需要同意《用户下载作品免责协议政策》", Toast.LENGTH_SHORT).show();
                    } else {
                        // Nothing happens until the source height is known and newh is measured,
                        // because the offset scaling needs both and divides by newh.
                        if (height == null || newh == 0) {

                        } else {

                            pd.show();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    Log.i("FFmpegLogLOGCAT", yDistance + " ------))))))-------" + height + "--))))))--" + newh);
                                    // Scales the drag offset from preview pixels to source pixels,
                                    // the same way message 5 does.
                                    yDistance = (int) (previewYDistance * div(Integer.parseInt(height),newh,2));
                                    Log.i("FFmpegLogLOGCAT", yDistance + " ------))))))-------" + height + "--))))))--" + newh);
                                    if (type == 2) {

                                        List<String> url = new ArrayList<>();
                                        url.add(getCorrectUrl(urls.get(myPhotoUrlsPosition)));
                                        Log.i("FFmpegLogLOGCAT", yDistance + " ------))))))-------" + height + "--))))))--" + newh);

                                        DownLoadImageService service = new DownLoadImageService(AllChangeSYActivity.this,
                                                url,
                                                false,
                                                width,
                                                new DownLoadImageService.ImageDownLoadCallBack() {

                                                    @Override
                                                    public void onDownLoadSuccess(File file) {

                                                    }

                                                    @Override
                                                    public void onDownLoadSuccess(Bitmap bitmap, String path) {

                                                        newImgfile = new File(path);

                                                        if (dwType == 1) {

                                                            Utils.makeImg2(AllChangeSYActivity.this, myLogoBitmap, Integer.parseInt(width), Integer.parseInt(height), newImgfile.getPath(), newImgfile, handler, yDistance);
                                                        } else {
                                                            Utils.saveBitmapFile(bitmap, AllChangeSYActivity.this, newImgfile, handler);
                                                        }
                                                    }

                                                    @Override
                                                    public void onDownLoadFailed() {
                                                        // A failed image download ends in message 2, which
                                                        // closes the dialog.
                                                        handler.sendEmptyMessage(2);
                                                    }
                                                });
                                        new Thread(service).start();
                                    } else {

                                        // For videos the server applies the watermark:
                                        // downloadedProduction sends the offset, dwType and id,
                                        // and downVideo stores the returned file.
                                        downloadedProduction(yDistance + "", id + "", price);
                                    }
                                }
                            }).start();
                        }
                    }
                }
                break;
            case R.id.xieyi_tv:
                // Opens the download agreement page in WebActivity.
                if (ActivityUtils.isFastClick()) {
                    
                    startActivity(new Intent().putExtra("title", "用户下载作品免责协议政策").putExtra("url", "http://agreements.example/zs/html/xiazai_Privacy.html").setClass(AllChangeSYActivity.this, WebActivity.class));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning from WatermarkChangeTypeActivity with RESULT_OK reloads the preview and the
        // logo, so the newly chosen style shows.
        if (resultCode == RESULT_OK && requestCode == 100) {

            downloadedProduction(id, price);
        }
    }

    /**
     * Moves the watermark overlay vertically only: the left margin is forced to 0 and the top
     * margin stays between -newh/5 and 0. For newh 1286 the limit is 257, so a drag to -300 stops
     * at -257 and a drag to +40 stops at 0. The event is always consumed.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        final int X = (int) event.getRawX();
        final int Y = (int) event.getRawY();

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                // Keeps the grab point under the finger: the offset between the pointer and the
                // current margins is reused on every move.
                xDelta = X - lParams.leftMargin;
                yDelta = Y - lParams.topMargin;
                break;

            case MotionEvent.ACTION_MOVE:
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                int xDistance = X - xDelta;
                // During a drag yDistance holds the raw preview margin; the save path later
                // overwrites it with the scaled value.
                yDistance = Y - yDelta;
                layoutParams.leftMargin = 0;
                if (yDistance > 0) {

                    yDistance = 0;
                }
                int max = 0;
                if ((int) SPUtils.get(mContext, "WXTYPE", 1) == 1) {

                    max = newh / 5;
                } else {

                    max = newh / 5;
                }

                if (yDistance < -max) {

                    yDistance = -max;
                }
                Log.i("FFmpegLogLOGCAT", "ACTION_MOVE: xDistance= " + xDistance + "yDistance=" + yDistance);
                layoutParams.topMargin = yDistance;
                // previewYDistance is the value the save path scales, and it keeps the last
                // clamped value after the finger lifts.
                previewYDistance = yDistance;
                view.setLayoutParams(layoutParams);
                break;
        }
        mViewGroup.invalidate();

        return true;
    }

    /**
     * Requests the user's watermark settings with the saved token. Only when the returned state is
     * 1 is the logo downloaded; after that, the media at url is measured, and videos are also
     * saved locally, before message 3 is sent. Any other state, or a failed logo download, leaves
     * newh untouched by this call.
     */
    void getWxLogo(String url) {
        retrofit2.Call<BaseRespone> call = HttpUtils.getInstance().create(ApiService.class).getWxLogo("" + SPUtils.get(AllChangeSYActivity.this, "PERSONAL_TOKEN", ""));
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(retrofit2.Call<BaseRespone> call, Response<BaseRespone> response) {

                List<WatermarkBean.DataBean> data = new ArrayList<>();
                // The data payload is turned back into a string and parsed as WatermarkBean; the
                // list holds that single entry.
                WatermarkBean bean = new Gson().fromJson("" + response.body().getData(), WatermarkBean.class);
                data.add(bean.getData());

                if (data.size() > 0 && data.get(0) != null && data.get(0).getState() == 1) {

                    List<String> urls = new ArrayList<>();

                    urls.add(data.get(0).getPath() + "");
                    DownLoadImageService service = new DownLoadImageService(AllChangeSYActivity.this,
                            urls,
                            true,
                            width,
                            new DownLoadImageService.ImageDownLoadCallBack() {

                                @Override
                                public void onDownLoadSuccess(File file) {

                                }

                                @Override
                                public void onDownLoadSuccess(Bitmap bitmap, String path) {

                                    myLogoBitmap = bitmap;

                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // Videos are copied into app storage first, so
                                                // makeVideo2 has a local source.
                                                if (type == 1) {
                                                    file = getFileFromServer(url, false);
                                                    String wh = Utils.getPlayTime(AllChangeSYActivity.this, url);
                                                    if (!wh.equals("")) {

                                                        width = wh.split(",")[0];
                                                        height = wh.split(",")[1];
                                                    }
                                                    Message msg = new Message();
                                                    msg.what = 3;
                                                    msg.obj = width + "," + height;
                                                    handler.sendMessage(msg);
                                                    Log.i("FFmpegLogLOGCAT", width + " ------原尺3333寸-------" + height);
                                                } else {
                                                    Glide.with(AllChangeSYActivity.this)
                                                            .asBitmap()
                                                            .load(url)
                                                            .skipMemoryCache(true)
                                                            .into(new SimpleTarget<Bitmap>() {
                                                                @Override
                                                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                                    width = resource.getWidth() + "";
                                                                    height = resource.getHeight() + "";
                                                                    Message msg = new Message();
                                                                    msg.what = 3;
                                                                    msg.obj = width + "," + height;
                                                                    handler.sendMessage(msg);
                                                                    Log.i("FFmpegLogLOGCAT", width + " ------原尺4444寸-------" + height);

                                                                }
                                                            });
                                                }

                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                            }
                                        }
                                    }).start();
                                }

                                @Override
                                public void onDownLoadFailed() {

                                }
                            });
                    new Thread(service).start();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<BaseRespone> call, Throwable t) {
                // A network failure shows the throwable's message.
                ToastUtil.ToastMsgShort(AllChangeSYActivity.this, t.getMessage());

            }
        });
    }

    /**
     * @param path 下载请求的URL地址
     * @param isExFilesDir 是否保存到公共图片目录
     * @return 文件
     * @throws Exception
     */

    public File getFileFromServer(String path, boolean isExFilesDir) throws Exception {
        //判断sd卡是否存在
        String state = Environment.getExternalStorageState();
        // Downloads path into ymzs/<millis>.mp4 and returns that file. The folder is under the
        // public Pictures directory when isExFilesDir is true, otherwise under the app's files
        // directory. It returns null when external storage is not mounted, even for the internal
        // target. If the first response is not 200, it polls every 500 ms until a request returns
        // 200 before downloading.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            Log.i("retrofit_log", "访问路径-------" + path);
            Log.i("retrofit_log", "返回码" + "-------" + conn.getResponseCode());
            if (conn.getResponseCode() != 200) {

                int num = 0;
                boolean isTwo = true;
                while (isTwo) {
                    Thread.sleep(500);
                    URL url1 = new URL(path);
                    HttpURLConnection conn1 = (HttpURLConnection) url1.openConnection();
                    if (conn1.getResponseCode() == 200) {

                        isTwo = false;
                    }
                    conn1.disconnect();
                    num++;
                    Log.i("retrofit_log", "访问路径次数-------" + num);
                }
            }
            // A fresh connection is opened for the download itself.
            URL url1 = new URL(path);
            HttpURLConnection conn1 = (HttpURLConnection) url1.openConnection();
            Log.i("retrofit_log", "访问路径-------" + path);
            Log.i("retrofit_log", "返回码" + "-------" + conn1.getResponseCode());
            InputStream is = conn1.getInputStream();

            File externalFilesDir;
            if (isExFilesDir) {

                externalFilesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
            } else {

                // Read through the class name, so mContext is a static field.
                externalFilesDir = BaseActivity.mContext.getFilesDir();
            }
            File ymzsFile = new File(externalFilesDir, "ymzs");
            if (!ymzsFile.exists()) {
                ymzsFile.mkdirs();
            }

            File file = new File(ymzsFile, System.currentTimeMillis() + ".mp4");
            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            // The finally block closes the file stream, the buffered stream and the input even
            // when reading or writing fails.
            try {
                byte[] buffer = new byte[1024];
                int len;
                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
            } finally {
                fos.close();
                bis.close();
                is.close();
            }
            return file;
        } else {
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        // Nulls mVideoView before the base teardown, so the video branch of message 3 skips
        // measuring a destroyed view.
        mVideoView = null;
        super.onDestroy();

    }

    /**
     * Returns URLs that begin with http unchanged and sends anything else through Utils.getUrl.
     * Input shorter than four characters makes substring throw StringIndexOutOfBoundsException.
     */
    String getCorrectUrl(String url) {
        Log.i("retrofit_log", url + "     解密后的路径");
        if (!url.substring(0, 4).equals("http")) {

            return Utils.getUrl(url);
        }

        return url;
    }

    void videoAndroidWarter(String id, String businessType) {
        // Asks the server for a watermarked video for id and businessType with the saved token.
        // The returned data is parsed as DownVideoBean and its string form goes to downVideo; a
        // failure does nothing.
        Call<BaseRespone> call = HttpUtils.getInstance().create(ApiService.class).videoAndroidWarter(id, businessType, "" + SPUtils.get(AllChangeSYActivity.this, "PERSONAL_TOKEN", ""));
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                String data = "" + new Gson().fromJson("" + response.body().getData(), DownVideoBean.class).getData();
                downVideo(data);
                Log.i("FFmpegLogLOGCAT", data + "");
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
            }
        });
    }

    /**
     * Saves the server-produced file to public storage, registers it with the gallery and then
     * posts message 1. On any exception message 2 closes the progress and a toast reports it.
     */
    private void downVideo(final String url) {
        new Thread() {
            @Override
            public void run() {
                try {

                    Log.i("retrofit_log", "开启线程下载aa  " + url);
                    File file = null;
                    // Same http check as getCorrectUrl; the file is written to public
                    // Pictures/ymzs.
                    if (url.substring(0, 4).equals("http")) {

                        file = getFileFromServer(url, true);
                    } else {

                        file = getFileFromServer(Utils.getUrl(url), true);
                    }
                    Log.i("retrofit_log", "开启线程下载" + (url.substring(0, 4).equals("http") ? url : Utils.getUrl(url)));

                    //通知图库更新
                    Intent scannerIntentAfter18;
                    // Media scanner broadcast for the file path, followed by a direct MediaStore
                    // insert built by getVideoContentValues.
                    scannerIntentAfter18 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file));
                    sendBroadcast(scannerIntentAfter18);

                    ContentResolver resolver = getContentResolver();
                    long currentTimeMillis = System.currentTimeMillis();
                    // If storage was not mounted, file is null and getVideoContentValues throws on
                    // it, so the catch sends message 2 and shows the failure toast.
                    ContentValues stampInfo = getVideoContentValues(AllChangeSYActivity.this, file, currentTimeMillis);
                    resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, stampInfo);
                    // Waits one second before reporting success through message 1.
                    sleep(1000);
                    Log.i("retrofit_log", "更新图库");

                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(2);
                    // The toast is posted to the main thread because this code runs on the worker
                    // thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.ToastMsgShort(AllChangeSYActivity.this, "保存失败");
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Variant that drives a ProgressDialog. Its max is the response's content length, which is -1
     * when the server sends none, and its progress is the running byte count, such as 1024 and
     * then 2048 for full buffers. The target folder is public Pictures/ymzs when the CLIENTSWITCH
     * preference is "1", otherwise the app's files directory. It returns null when external
     * storage is not mounted.
     */
    public static File getFileFromServer(String path, ProgressDialog pd) throws Exception {

        //判断sd卡是否存在
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setConnectTimeout(5 * 1000);
            //获取到文件的大小
            pd.setMax(conn.getContentLength());
            InputStream is = conn.getInputStream();
            File externalFilesDir;
            // The default "2" means that a missing key selects the app's files directory.
            if (SPUtils.get(mContext, "CLIENTSWITCH", "2").equals("1")) {
                externalFilesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
            } else {
                externalFilesDir = mContext.getFilesDir();
            }

            File ymzsFile = new File(externalFilesDir, "ymzs");
            if (!ymzsFile.exists()) {
                ymzsFile.mkdirs();
            }

            File file = new File(ymzsFile, System.currentTimeMillis() + ".mp4");
            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;

            int total = 0;
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                total += len;
                //获取到当前的下载量
                pd.setProgress(total);
            }
            Log.i("retrofit_log", "下载完成下载完成下载完成下载完" + path + "下载完成下载完成下载完成下载完成");

            fos.close();
            bis.close();
            is.close();
            return file;
        } else {
            return null;
        }
    }

    /**
     * Builds a MediaStore video row, placed in the album folder Pictures/ymzs on SDK 29 and later
     * (which refuse a file path in it). Taken, modified and added all come from the same timestamp (added and modified in seconds), and SIZE is read
     * from the file at call time.
     */
    public static ContentValues getVideoContentValues(Context paramContext, File paramFile, long paramLong) {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(MediaStore.Video.VideoColumns.TITLE, paramFile.getName());
        localContentValues.put(MediaStore.Video.VideoColumns.DISPLAY_NAME, paramFile.getName());
        localContentValues.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4");
        localContentValues.put(MediaStore.Video.VideoColumns.DATE_TAKEN, paramLong);
        localContentValues.put(MediaStore.Video.VideoColumns.DATE_MODIFIED, paramLong / 1000);
        localContentValues.put(MediaStore.Video.VideoColumns.DATE_ADDED, paramLong / 1000);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            localContentValues.put(MediaStore.Video.VideoColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/ymzs");
        }
        localContentValues.put(MediaStore.Video.VideoColumns.SIZE, paramFile.length());
        return localContentValues;
    }

    /**
     * Sets up the preview of the current item: index label, button label and toggle icon. It then
     * either loads the image into bg or starts looping playback of the first video, and in both
     * cases calls getWxLogo, whose chain measures the media. It also attaches the overlay drag
     * listener. It runs from loadContentView and again when the style screen returns.
     */
    void downloadedProduction(String id, String price) {
        if (urls.size() > 1) {

            index.setVisibility(View.VISIBLE);
            index.setText("1/" + urls.size());
        } else {

            index.setVisibility(View.GONE);
        }

        // 获取主窗口的布局容器
        mViewGroup = (ViewGroup) findViewById(R.id.root_rl);
        if (urls.size() == 1) {

            duotuLL.setVisibility(View.INVISIBLE);
            if (type == 1) {

                okTv.setText("保存视频");
            } else {

                if (selType == 2) {

                    okTv.setText("分享案例");
                } else {

                    okTv.setText("保存图片");
                }
            }
        } else {

            if (type == 1) {

                okTv.setText("保存视频");
            } else {

                duotuLL.setVisibility(View.VISIBLE);

                if (isDuoTu == 0) {
                    duotuImg.setImageDrawable(getResources().getDrawable(R.mipmap.xiazai_sel_n));

                    okTv.setText("保存图片,跳转下一张");
                } else {

                    duotuImg.setImageDrawable(getResources().getDrawable(R.mipmap.xiazai_sel_y));

                    okTv.setText("保存多图");
                }
            }
        }

        if (type == 2) {

            // Image: the logo request and size measurement go through getWxLogo while Glide shows
            // the picture.
            getWxLogo(getCorrectUrl(urls.get(myPhotoUrlsPosition)));
            GlideLoadUtils.getInstance().glideLoad(this, getCorrectUrl(urls.get(myPhotoUrlsPosition)), bg);
        } else {
            // The video preview always plays index 0, while getWxLogo measures the item at
            // myPhotoUrlsPosition.
            mVideoView.setVideoURI(Uri.parse(getCorrectUrl(urls.get(0))));
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer player) {

                            if (ImgAndVideoFragment.isOpenVoice) {

                                player.setVolume(1.0f, 1.0f);
                            } else {


                                player.setVolume(0.0f, 0.0f);
                            }
                            player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                                @Override
                                public boolean onInfo(MediaPlayer player, int extra, int arg2) {
                                    return true;
                                }
                            });
                        }
                    }
            );
            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    player.start();
                    player.setLooping(true);
                }
            });
            mVideoView.start();
            getWxLogo(getCorrectUrl(urls.get(myPhotoUrlsPosition)));
        }

        shuiyin.setOnTouchListener(this);
        // Hides the n/total label after one second.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                index.setVisibility(View.GONE);
            }
        }, 1000);
    }

    /**
     * Asks the server to produce the download for work code, sending the offset already scaled to
     * source pixels along with dwType and selType. The mfanli extra selects the free endpoint, and
     * the xiazai extra adds a leading "1" argument. On success the returned list replaces urls and
     * its first entry is saved by downVideo.
     */
    void downloadedProduction(String yDistance, String code, String price) {
        retrofit2.Call<BaseRespone> call;
        if (getIntent().getStringExtra("mfanli") != null) {

            call = HttpUtils.getInstance().create(ApiService.class).downloadFreeProduction(yDistance, dwType, code, "" + SPUtils.get(this, "PERSONAL_TOKEN", ""), selType, "1", "1");
        } else {

            if (getIntent().getStringExtra("xiazai") != null) {

                call = HttpUtils.getInstance().create(ApiService.class).downloadedProduction("1", yDistance, dwType, code, "" + SPUtils.get(this, "PERSONAL_TOKEN", ""), selType, "1", price);
            } else {

                call = HttpUtils.getInstance().create(ApiService.class).downloadedProduction(yDistance, dwType, code, "" + SPUtils.get(this, "PERSONAL_TOKEN", ""), selType, "1", price);
            }
        }

        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(retrofit2.Call<BaseRespone> call, Response<BaseRespone> response) {

                Log.i("retrofit_log", "获取到的路径" + new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData().get(0));
                // From here on urls holds the server's results, so later reads by position see
                // this list.
                urls = (ArrayList<String>) new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData();
                downVideo(urls.get(0));
            }

            @Override
            public void onFailure(retrofit2.Call<BaseRespone> call, Throwable t) {

                // Failure message "1" or "2" opens a confirmation dialog, and only "1" leads on to
                // MyWatermarkActivity. A balance message leads to MyGoldCoinTwoActivity, and
                // anything else is shown as a toast.
                if (t.getMessage().equals("1") || t.getMessage().equals("2")) {

                    DialogUtil.queren(AllChangeSYActivity.this, t.getMessage().equals("1") ? "您未添加水印，无法下载。请您前往水印设置里面申请水印。" : t.getMessage().equals("2") ? "您的水印正在审核制作中，请等待~" : "", t.getMessage().equals("1") ? "去申请" : t.getMessage().equals("2") ? "知道了" : "", new OutListener() {
                        @Override
                        public void out() {

                            if (t.getMessage().equals("1")) {
                                startActivity(new Intent().setClass(AllChangeSYActivity.this, MyWatermarkActivity.class));
                            }
                        }
                    });
                } else {

                    if (t.getMessage().contains("一美币不足")) {

                        DialogUtil.homeDialog2(AllChangeSYActivity.this, "你的一美币余额不足,无法购买", "去充值", new OutListener() {
                            @Override
                            public void out() {

                                startActivity(new Intent().setClass(AllChangeSYActivity.this, MyGoldCoinTwoActivity.class));
                            }
                        });
                    } else {

                        ToastUtil.ToastMsgShort(AllChangeSYActivity.this, t.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Continues a save started in onClick. Only the first result is checked, and an empty
        // array from a cancelled request counts as refused.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // 如果请求被取消，那么结果数组为空。
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //这里就是权限打开之后自己要操作的逻辑
                    if (!box.isChecked()) {

                        Toast.makeText(AllChangeSYActivity.this, "需要同意《用户下载作品免责协议政策》", Toast.LENGTH_SHORT).show();
                    } else {
                        if (height == null || newh == 0) {

                        } else {

                            // Same save steps as the pre-M branch of onClick: the offset is
                            // scaled, then the image is processed locally or the video is
                            // requested from the server.
                            pd.show();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    Log.i("FFmpegLogLOGCAT", yDistance + " ------))))))-------" + height + "--))))))--" + newh);
                                    yDistance = (int) (previewYDistance * div(Integer.parseInt(height),newh,2));
                                    Log.i("FFmpegLogLOGCAT", yDistance + " ------))))))-------" + height + "--))))))--" + newh);

                                    if (type == 2) {

                                        List<String> url = new ArrayList<>();
                                        url.add(getCorrectUrl(urls.get(myPhotoUrlsPosition)));
                                        Log.i("FFmpegLogLOGCAT", yDistance + " ------))))))-------" + height + "--))))))--" + newh);
                                        DownLoadImageService service = new DownLoadImageService(AllChangeSYActivity.this,
                                                url,
                                                false,
                                                width,
                                                new DownLoadImageService.ImageDownLoadCallBack() {

                                                    @Override
                                                    public void onDownLoadSuccess(File file) {

                                                    }

                                                    @Override
                                                    public void onDownLoadSuccess(Bitmap bitmap, String path) {

                                                        newImgfile = new File(path);

                                                        if (dwType == 1) {

                                                            Utils.makeImg2(AllChangeSYActivity.this, myLogoBitmap, Integer.parseInt(width), Integer.parseInt(height), newImgfile.getPath(), newImgfile, handler, yDistance);
                                                        } else {
                                                            Utils.saveBitmapFile(bitmap, AllChangeSYActivity.this, newImgfile, handler);
                                                        }
                                                    }

                                                    @Override
                                                    public void onDownLoadFailed() {
                                                        handler.sendEmptyMessage(2);
                                                    }
                                                });
                                        new Thread(service).start();
                                    } else {

                                        downloadedProduction(yDistance + "", id + "", price);
                                    }
                                }
                            }).start();
                        }
                    }
                } else {
                    // When permission is refused, a toast is shown and nothing is saved.
                    ToastUtil.ToastMsgShort(this, "需要允许访问存储权限才能下载");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Empty; loading starts in loadContentView.
     */
    @Override
    protected void initData() {
    }
}
