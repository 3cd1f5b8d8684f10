/*
 * Lets the user drag a logo watermark up and down over a preview of one or more videos or images,
 * then saves the media with that watermark. The intent gives the media URLs, the media type and
 * the flow flags. getWxLogo fetches the logo and measures the source media, then posts message 3
 * to the shared handler; the handler sizes the preview, builds the watermark bitmap on a worker
 * thread and shows it on message 5. Saving turns the dragged preview offset into source pixels.
 * Images are then composed locally; videos are watermarked by the server and fetched by downVideo.
 * Worker threads report back only through handler messages, whose codes drive the progress dialog,
 * the walk through several items and the closing of the activity.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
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
import club.dorririo.app.xuhtdx0.bean.home.UserInfo;
import club.dorririo.app.xuhtdx0.bean.home.WatermarkBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.GetUserCallbackListener;
import club.dorririo.app.xuhtdx0.listener.MyOnClickListener;
import club.dorririo.app.xuhtdx0.ui.fragment.ImgAndVideoFragment;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.AddWatermarkUtil;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.DownLoadImageService;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;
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
 * Handles touches on the watermark view itself, which is how the drag in onTouch is wired up. urls
 * must be read in loadContentView before initView runs, because initView indexes into it.
 */
public class ChangeSYActivity extends BaseActivity implements View.OnTouchListener {


    @BindView(R.id.mVideoView)
    VideoView mVideoView;
    @BindView(R.id.bg)
    ImageView bg;
    @BindView(R.id.shuiyin)
    ImageView shuiyin;
    @BindView(R.id.re_img)
    ImageView reImg;
    @BindView(R.id.box)
    AppCompatCheckBox box;
    @BindView(R.id.duotu_img)
    ImageView duotuImg;
    @BindView(R.id.duotu_ll)
    LinearLayout duotuLL;
    @BindView(R.id.duotu_all)
    LinearLayout duotuALL;
    @BindView(R.id.ok_tv)
    TextView okTv;
    @BindView(R.id.index)
    TextView index;


    /**
     * Logo bitmap from the last successful getWxLogo download; it is passed both to the preview
     * watermark builder and to the local image composer.
     */
    Bitmap myLogoBitmap;
    /**
     * Height in pixels of the media as shown in the preview, scaled to the preview width; 0 until
     * handler message 3 has measured the view, and the save button refuses to start while it is 0.
     */
    int newh = 0;
    /**
     * Source media dimensions as decimal strings, null until measured; they are parsed with
     * Integer.parseInt wherever the watermark is applied, so they must hold plain integers by
     * then.
     */
    String width = null;
    String height = null;


    /**
     * Handler message codes; the handler also switches on the unnamed literals 1, 2, 3, 5 and 6.
     */
    public static final int PORGRESSBAR = 4;
    public static final int PORGRESSBAR8 = 8;
    public static final int TEMPLATE10 = 10;
    /**
     * Offset between the finger's raw screen position and the view's margins, captured on
     * ACTION_DOWN so the view does not jump under the finger when the drag starts.
     */
    private int xDelta;
    private int yDelta;
    String TAG = "ChangeSYActivity";
    /**
     * Source video downloaded into the app's private files directory for measuring; TEMPLATE10
     * reads its path.
     */
    File file;
    File file1;
    /**
     * Last measured preview height; it is overwritten on every message 3 pass.
     */
    int h;
    File newfile = null;//新视频
    /**
     * Static, so it outlives this instance; 1 sends the video to addWaterAndroidMarking, any other
     * value to videoAndroidWarter.
     */
    public static int history;
    int isDuoTu = 0;  //多图下载方式  0:逐张保存 1：多图分享
    File newImgfile = null;
    /**
     * Shared by the touch handler and the save threads: onTouch writes the clamped preview offset
     * here, and saving overwrites it with the same offset scaled to source pixels.
     */
    int yDistance = 0;
    /**
     * Preview-space offset kept apart from yDistance, so each save can rescale from the untouched
     * drag value.
     */
    int previewYDistance = 0;
    /**
     * Static dialog shared by the static download helper; it is shown at start and on save, and
     * dismissed by handler messages 1, 2, 5, 6 and 8.
     */
    static ProgressDialog pd;
    /**
     * 2 selects the share flow: a first-use dialog, a share dialog for single items, and launching
     * another app for several items.
     */
    int selType = 1;
    Activity activity;
    int type = 1;  //     1为视频   2为图片
    /**
     * Server-side media id sent with the video watermark requests.
     */
    String id = "";
    private ViewGroup mViewGroup;
    ArrayList<String> urls = new ArrayList<>();
    /**
     * Index into urls of the item being previewed and saved; only handler message 6 advances it.
     */
    int myPhotoUrlsPosition = 0;
    UserInfo userInfo = new UserInfo();


    /**
     * Sets mContext and activity before anything uses them, and binds views only after
     * setContentView so ButterKnife can find them. The dialog shown here stays up until message 5
     * shows the watermark or message 2 reports a failure.
     */
    @Override
    protected void loadContentView() {
        mContext = this;
        activity = this;
        setContentView(R.layout.activity_change_sy);
        // FLAG_SECURE stops the window content from appearing in screenshots or on non-secure
        // displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        initTitlebar("拖动水印位置", R.mipmap.nav_btn_back, 0, "水印");
        ButterKnife.bind(this);
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("加载中...");
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        selType = getIntent().getIntExtra("selType", 1);
        type = getIntent().getIntExtra("type", 1);
        history = getIntent().getIntExtra("history", 0);

        // The urls extra must be present and non-empty: size() is called at once and get(0) is
        // used later.
        urls = getIntent().getStringArrayListExtra("urls");

        // The "1/N" counter only makes sense for several items; initView hides it again after two
        // seconds.
        if (urls.size() > 1) {
            index.setVisibility(View.VISIBLE);
            index.setText("1/" + urls.size());
        } else {
            index.setVisibility(View.GONE);
        }
        // Restores the user's last choice between one-by-one saving and multi-image saving, stored
        // under DUOTU.
        isDuoTu = (int) SPUtils.get(this, "DUOTU", 0);
        id = getIntent().getStringExtra("id");

        // The share-flow dialog is shown only while the SHARE_ANLI preference is still the empty
        // default.
        if (selType == 2) {
            if (("" + SPUtils.get(this, "SHARE_ANLI", "")).equals("")) {
                DialogUtil.shareAnLi(this);
            }
        }


        if (type == 2) {
            bg.setVisibility(View.VISIBLE);
            mVideoView.setVisibility(View.GONE);
        } else {
            bg.setVisibility(View.GONE);
            mVideoView.setVisibility(View.VISIBLE);
        }


        // Any non-null vip extra triggers the toast; its value is ignored.
        if (getIntent().getStringExtra("vip") != null) {
            ToastUtil.ToastMsgShort(this, "文案已经复制，今日剩余下载次数：" + ((ImgAndVideoFragment.downNumber)) + "次");
        }


    }


    /**
     * Sets the save button label from the item count, type and isDuoTu, starts loading the first
     * item, and begins the logo fetch that leads to the measurement in handler message 3. Videos
     * always load urls.get(0) here, images the current position.
     */
    @Override
    protected void initView() {
        mViewGroup = (ViewGroup) findViewById(R.id.root_rl);
        // With one item the multi-image toggle is hidden; INVISIBLE on duotuLL keeps its space
        // while GONE on duotuALL drops it.
        if (urls.size() == 1) {
            duotuLL.setVisibility(View.INVISIBLE);
            duotuALL.setVisibility(View.GONE);
            if (type == 1) {
                okTv.setText("保存视频");
            } else {
                okTv.setText("保存图片");
            }
        } else {
            // The multi-image toggle appears only for several images; several videos keep the
            // plain save-video label.
            if (type == 1) {
                okTv.setText("保存视频");
            } else {
                duotuLL.setVisibility(View.VISIBLE);
                duotuALL.setVisibility(View.VISIBLE);
                if (isDuoTu == 0) {
                    duotuImg.setImageDrawable(
                            getResources().getDrawable(R.mipmap.xiazai_sel_n));
                    okTv.setText("保存图片,跳转下一张");
                } else {
                    duotuImg.setImageDrawable(
                            getResources().getDrawable(R.mipmap.xiazai_sel_y));

                    okTv.setText("保存多图");
                }
            }

        }


        if (type == 2) {
            // getWxLogo is started before the preview load; both are asynchronous, and the
            // measured size arrives later through message 3.
            getWxLogo(getCorrectUrl(urls.get(myPhotoUrlsPosition)));


            GlideLoadUtils.getInstance().glideLoad(this, getCorrectUrl(urls.get(myPhotoUrlsPosition)), bg);
        } else {
            mVideoView.setVideoURI(Uri.parse(getCorrectUrl(urls.get(0))));
            // The volume follows ImgAndVideoFragment.isOpenVoice, checked each time the player is
            // prepared. Returning true from onInfo marks every info event as handled.
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (ImgAndVideoFragment.isOpenVoice) {
                        mp.setVolume(1.f, 1.f);
                    } else {
                        mp.setVolume(0.f, 0.f);
                    }
                    mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mp, int what, int extra) {

                            return true;
                        }
                    });
                }
            });


            // Restarts playback on completion and turns on looping, so from the second play the
            // clip repeats without further completion callbacks.
            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.start();
                    mp.setLooping(true);
                }
            });
            mVideoView.start();


            getWxLogo(getCorrectUrl(urls.get(myPhotoUrlsPosition)));
        }

        // Hides the "1/N" counter two seconds after the view is set up.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                index.setVisibility(View.GONE);
            }
        }, 2000);




        shuiyin.setOnTouchListener(this);
    }

    /**
     * Divides through BigDecimal built from Double.toString, so the decimal text is used rather
     * than the binary double, and rounds half up to scale places. For example div(1080, 720, 2) is
     * 1.5 and div(1280, 1920, 2) is 0.67. A negative scale throws IllegalArgumentException, and v2
     * of 0 makes divide throw ArithmeticException.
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
     * Fetches the current user and keeps it in userInfo; handler message 1 builds the daily-prompt
     * key from its id.
     */
    @Override
    protected void initData() {

       new  UserUtils().getUserInfoByToken(this, new GetUserCallbackListener() {
            @Override
            public void getUser(UserInfo userInfo) {
                ChangeSYActivity.this.userInfo = userInfo;
            }
        }, true);
    }

    /**
     * One click handler for back, the multi-image toggle, save, the watermark type screen and the
     * agreement page.
     */
    @OnClick({R.id.duotu_ll, R.id.ok_tv, R.id.tv_right, R.id.xieyi_tv, R.id.img_left})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                this.finish();
                break;
            // Toggles between one-by-one saving (0) and multi-image saving (1), updates icon and
            // label, and stores the choice under DUOTU so it is restored next time.
            case R.id.duotu_ll:
                if (isDuoTu == 1) {
                    isDuoTu = 0;
                    duotuImg.setImageDrawable(
                            getResources().getDrawable(R.mipmap.xiazai_sel_n));
                    SPUtils.put(this, "DUOTU", 0);
                    okTv.setText("保存图片,跳转下一张");
                } else {
                    isDuoTu = 1;
                    duotuImg.setImageDrawable(
                            getResources().getDrawable(R.mipmap.xiazai_sel_y));
                    SPUtils.put(this, "DUOTU", 1);

                    okTv.setText("保存多图");
                }
                break;
            case R.id.ok_tv:

                // Saving needs the agreement box ticked first.
                if (!box.isChecked()) {
                    Toast.makeText(this, "需要同意《用户下载作品免责协议政策》", Toast.LENGTH_SHORT).show();
                } else {

                    // Both the source height and the preview height must be known before the
                    // offset can be rescaled; they come from getWxLogo and handler message 3.
                    if (height == null || newh == 0) {
                        Toast.makeText(this, "加载水印中，请稍等...", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    pd.show();
                    new Thread(new Runnable() {//水印位置
                        @Override
                        public void run() {
                            Log.i("FFmpegLogLOGCAT", yDistance + " ------))))))-------" + height + "--))))))--" + newh);
                            // Turns the preview offset into source pixels using the ratio
                            // height/newh, rounded to two places. With previewYDistance -200,
                            // height 1280 and newh 1920, div gives 0.67 and yDistance becomes
                            // (int) -134.0 = -134.
                            yDistance = (int) (previewYDistance * (div(Integer.parseInt(height), newh, 2)));
                            Log.i("FFmpegLogLOGCAT", yDistance + " ------))))))-------" + height + "--))))))--" + newh);

                            // Images are fetched in full by DownLoadImageService (flag false) and
                            // composed locally by Utils.makeImg2 with the logo, the source size
                            // and the scaled offset; the shared handler is passed along.
                            if (type == 2) {
                                List<String> list = new ArrayList<>();
                                String url = getCorrectUrl(urls.get(myPhotoUrlsPosition));
                                list.add(url);
                                Log.i("FFmpegLogLOGCAT", " -----dizhi   " + getCorrectUrl(urls.get(myPhotoUrlsPosition)));
                                DownLoadImageService service = new DownLoadImageService(ChangeSYActivity.this, list,
                                        false, width,
                                        new DownLoadImageService.ImageDownLoadCallBack() {
                                            @Override
                                            public void onDownLoadSuccess(Bitmap bitmap, String path) {
                                                newImgfile = new File(path);
                                                Utils.makeImg2(ChangeSYActivity.this, myLogoBitmap, Integer.parseInt(width), Integer.parseInt(height), newImgfile.getPath(), newImgfile, handler, yDistance);
                                            }

                                            @Override
                                            public void onDownLoadFailed() {
                                                // A failed image download only closes the dialog, so
                                                // the user can press save again.
                                                pd.dismiss();
                                            }

                                            @Override
                                            public void onDownLoadSuccess(File file) {

                                            }
                                        });
                                new Thread(service).start();

                            } else {
                                // Videos are watermarked on the server with the offset and id; the
                                // returned link is then fetched by downVideo.
                                if (history == 1) {
                                    addWaterAndroidMarking(yDistance + "", id + "");
                                } else {
                                    videoAndroidWarter(yDistance + "", id + "");
                                }
                            }
                        }
                    }).start();


                }
                break;
            // Opens the watermark type screen only when ActivityUtils.isFastClick returns true;
            // request code 100 brings its result back to onActivityResult.
            case R.id.tv_right:
                if (ActivityUtils.isFastClick())
                    startActivityForResult(new Intent().setClass(this, WatermarkChangeTypeActivity.class), 100);
                break;
            case R.id.xieyi_tv:
                if (ActivityUtils.isFastClick())
                    startActivity(new Intent().putExtra("title", "用户下载作品免责协议政策")
                            .putExtra("url", "http://app.example/html/xiazai_Privacy.html").setClass(this, WebActivity.class));
                break;
        }
    }


    /**
     * After the watermark type screen returns RESULT_OK, reloads the preview and refetches the
     * logo, which re-runs the measure, build and show chain through messages 3 and 5. Other
     * request codes and results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                if (type == 2) {
                    getWxLogo(getCorrectUrl(urls.get(myPhotoUrlsPosition)));
                    GlideLoadUtils.getInstance().glideLoad(this, getCorrectUrl(urls.get(myPhotoUrlsPosition)), bg);
                } else {
                    // Rebuilds the same player setup as initView: volume by isOpenVoice, info
                    // events handled, and looping after the first completion.
                    mVideoView.setVideoURI(Uri.parse(getCorrectUrl(urls.get(0))));
                    mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            if (ImgAndVideoFragment.isOpenVoice) {
                                mp.setVolume(1.f, 1.f);
                            } else {
                                mp.setVolume(0.f, 0.f);
                            }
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

                    getWxLogo(getCorrectUrl(urls.get(myPhotoUrlsPosition)));
                }
            }
        }


    }


    /**
     * Moves the watermark only vertically by changing its topMargin, and copies the clamped offset
     * into previewYDistance for the save step. Returning true consumes the DOWN event, so the MOVE
     * events that follow come here too.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        final int X = (int) event.getRawX();
        final int Y = (int) event.getRawY();

        // Masking with ACTION_MASK removes the pointer index bits, so multi-touch events match the
        // plain action constants.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view
                        .getLayoutParams();
                // Raw screen coordinates are used instead of view-relative ones because the view
                // moves under the finger while it is dragged.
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
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view
                        .getLayoutParams();

                // xDistance is computed only for the log; the leftMargin below pins the watermark
                // to the left edge.
                int xDistance = X - xDelta;
                yDistance = Y - yDelta;

                layoutParams.leftMargin =
                        0;

                // The offset is kept between -max and 0 (topMargin only moves upward). With
                // newh 1286 the range is -257 to 0, and it always stays inside the extra fifth
                // added to the container height in case 3.
                if (yDistance > 0) {
                    yDistance = 0;
                }

                int max = 0;

                // Both WXTYPE branches use the same limit of one fifth of the preview height.
                if (((int) SPUtils.get(mContext, "WXTYPE", 1)) == 1) {

                    max = newh / 5;
                } else {
                    max = newh / 5;
                }


                if (yDistance < -max) {
                    yDistance = -max;
                }

                Log.i("FFmpegLogLOGCAT", "ACTION_MOVE: xDistance= " + xDistance + "yDistance=" + yDistance);
                layoutParams.topMargin = yDistance;
                // Only this preview value survives; the save thread later overwrites yDistance
                // with the scaled source offset.
                previewYDistance = yDistance;
                view.setLayoutParams(layoutParams);
                break;

        }
        // Redraws the root container so the moved margin shows at once.
        mViewGroup.invalidate();
        return true;
    }


    /**
     * Asks the server for the user's logo with the stored token. Only a response whose data has
     * state 1 goes on to download the logo; any other response or a network failure sends message
     * 2. After the logo arrives, a worker thread measures the media at url and posts message 3
     * with "width,height".
     */
    void getWxLogo(String url) {

        HttpUtils.getInstance().create(ApiService.class).getWxLogo("" + SPUtils.get(this, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                        List<WatermarkBean.DataBean> dataBeans = new ArrayList<>();
                        // The response data is turned into a string and parsed again by Gson as a
                        // WatermarkBean; the one-element list always has size 1, so the real check
                        // is for null and state 1.
                        dataBeans.add(new Gson().fromJson(
                                response.body().getData() + "", WatermarkBean.class).getData());
                        if (dataBeans.size() > 0 && dataBeans.get(0) != null && dataBeans.get(0).getState() == 1) {

                            List<String> list = new ArrayList<>();
                            list.add(dataBeans.get(0).getPath() + "");
                            // The true flag and the current width, which may still be null on the
                            // first call, go to DownLoadImageService for the logo download.
                            DownLoadImageService service = new DownLoadImageService(ChangeSYActivity.this, list,
                                    true, width,
                                    new DownLoadImageService.ImageDownLoadCallBack() {
                                        @Override
                                        public void onDownLoadSuccess(Bitmap bitmap, String path) {
                                            myLogoBitmap = bitmap;
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    try {
                                                        // Videos are downloaded in full into private storage
                                                        // (isAll false) so Utils.getPlayTime can read their
                                                        // size; it returns "width,height" or an empty
                                                        // string, and on empty the earlier width and height
                                                        // are kept.
                                                        if (type == 1) {

                                                            file = getFileFromServer(url, false);
                                                            String newWidth = Utils.getPlayTime(ChangeSYActivity.this, url);
                                                            if (!newWidth.equals("")) {
                                                                width = newWidth.split(",")[0];
                                                                height = newWidth.split(",")[1];
                                                            }

                                                            Message message = new Message();
                                                            message.what = 3;
                                                            message.obj = width + "," + height;
                                                            handler.sendMessage(message);
                                                            Log.i("FFmpegLogLOGCAT", width + " ------原尺3333寸-------" + height);
                                                        } else {
                                                            // Images are measured by loading the bitmap through
                                                            // Glide with the memory cache skipped, so the
                                                            // reported size comes from a fresh decode of this
                                                            // url.
                                                            Glide.with(ChangeSYActivity.this)
                                                                    .asBitmap()
                                                                    .load(url)
                                                                    .skipMemoryCache(true)
                                                                    .into(new SimpleTarget<Bitmap>() {
                                                                        @Override
                                                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                                                            width = resource.getWidth() + "";
                                                                            height = resource.getHeight() + "";

                                                                            Message message = new Message();
                                                                            message.what = 3;
                                                                            message.obj = width + "," + height;
                                                                            handler.sendMessage(message);
                                                                            Log.i("FFmpegLogLOGCAT", width + " ------原尺4444寸-------" + height);

                                                                        }
                                                                    });

                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        handler.sendEmptyMessage(2);
                                                    }
                                                }
                                            }).start();
                                        }

                                        @Override
                                        public void onDownLoadFailed() {
                                            handler.sendEmptyMessage(2);
                                        }

                                        @Override
                                        public void onDownLoadSuccess(File file) {

                                        }
                                    });
                            new Thread(service).start();
                        } else {
                            handler.sendEmptyMessage(2);
                        }

                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(ChangeSYActivity.this, t.getMessage());
                        handler.sendEmptyMessage(2);
                    }
                });

    }


    /**
     * Created as a field on the main thread, so it runs on the main looper; worker threads use it
     * for every UI change. Message 3 may post itself again until the preview view has a size.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Save finished: the dialog message is reset to the plain downloading text for the
                // next use. The share flow shows a share dialog for one item, or a toast, a launch
                // of another app's launcher intent and finish for several; otherwise a saved
                // toast.
                case 1:
                    pd.setMessage("下载中...100%");
                    pd.dismiss();
                    pd.setMessage("下载中...");
                    if (selType == 2) {
                        if (urls.size() == 1) {
                            Log.i("FFmpegLogLOGCAT", "执行11" + newImgfile.getPath());
                            UMImage image = new UMImage(mContext, newImgfile);
                            Log.i("FFmpegLogLOGCAT", "执行222" + newImgfile.getPath());
                            DialogUtil.share(ChangeSYActivity.this, image, newImgfile, new MyOnClickListener() {
                                @Override
                                public void onClick() {
                                    ChangeSYActivity.this.finish();
                                }
                            });
                        } else {
                            ToastUtil.ToastMsgShort(ChangeSYActivity.this, "图片已保存，开始微信分享");
                            Intent intent = getPackageManager()
                                    .getLaunchIntentForPackage("com.tencent.mm");
                            // null when the app is not installed
                            if (intent != null) {
                                startActivity(intent);
                            }
                            ChangeSYActivity.this.finish();
                        }
                    } else {
                        ToastUtil.ToastMsgShort(ChangeSYActivity.this, "保存成功");
                    }

                    Log.i("TiaoVIP", ImgAndVideoFragment.isDayFirst + " ChangeSYActivity  " + SPUtils.get(ChangeSYActivity.this, "IS_DAY_FIRST", "")
                            + "   " + StringUtil.getToday() + userInfo.getData().getId());
                    // Opens XuFeiActivity with a countdown flag when
                    // ImgAndVideoFragment.isDayFirst is set and IS_DAY_FIRST does not yet hold
                    // today's date followed by the user id. This reads userInfo.getData(), so
                    // initData must have finished by then.
                    if (ImgAndVideoFragment.isDayFirst && !SPUtils.get(ChangeSYActivity.this, "IS_DAY_FIRST", "").equals(StringUtil.getToday() + userInfo.getData().getId())) {

                        startActivity(new Intent().putExtra("countDownClock", "yes").setClass(ChangeSYActivity.this, XuFeiActivity.class));
                    }
                    // Outside the share flow the screen closes after saving; for one shared item
                    // it stays open behind the share dialog.
                    if (selType != 2) {
                        ChangeSYActivity.this.finish();
                    }
                    break;
                // Failure or reset: closes the dialog, restores its default text and calls the
                // base class stopProgressDialog.
                case 2:
                    pd.dismiss();
                    pd.setMessage("下载中...");
                    stopProgressDialog();
                    break;
                // msg.obj must be a String. file must already hold the downloaded source video and
                // newfile the output path set by message 3, or the path access fails.
                case TEMPLATE10:
                    Utils.makeVideo2(ChangeSYActivity.this, (String) msg.obj, Integer.parseInt(width), Integer.parseInt(height), file.getPath(), newfile, handler, yDistance);
                    break;
                case 3://视频载入的尺寸,自适应宽度，判断尺寸为0
                    // msg.obj is "width,height" in source pixels; a message holding "null,null"
                    // would make parseInt throw here.
                    String str = (String) msg.obj;
                    final int ow = Integer.parseInt(str.split(",")[0]);
                    final int oh = Integer.parseInt(str.split(",")[1]);
                    if (type == 2) {
                        // Measuring inside post runs after the pending layout pass; if the view is
                        // still 0 by 0, message 3 is sent again with the current width and height
                        // to retry on a later loop.
                        bg.post(new Runnable() {
                            @Override
                            public void run() {

                                final int w = bg.getWidth();
                                h = bg.getHeight();

                                if (w == 0 || h == 0) {
                                    Message message = new Message();
                                    message.what = 3;
                                    message.obj = width + "," + height;
                                    handler.sendMessage(message);

                                } else {
                                    // Worked example: bg 1080 wide and a 720 by 1280 image give
                                    // div(1080, 720, 2) = 1.5 and newh = 1920.
                                    newh = (int) (oh * (div(w, ow, 2)));//按照比例计算高

                                    ViewGroup.LayoutParams layoutParams = mViewGroup.getLayoutParams();


                                    if (((int) SPUtils.get(BaseActivity.mContext, "WXTYPE", 1)) == 1) {

                                        // The container gets one fifth more than the media height
                                        // as room for the dragged watermark; for newh 1920 that is
                                        // 1920 + 384 = 2304, and onTouch clamps the drag to the
                                        // same 384.
                                        layoutParams.height = newh + newh / 5;
                                    } else {
                                        layoutParams.height = newh + newh / 5;
                                    }

                                    mViewGroup.setLayoutParams(layoutParams);


                                    // Sizes bg to the full view width and the scaled height, so
                                    // the preview keeps the source aspect ratio.
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, newh);
                                    bg.setLayoutParams(params);

                                    new Thread(new Runnable() {//水印

                                        @Override
                                        public void run() {
                                            // Builds the preview watermark off the main thread at
                                            // the preview size, with the logo and the current
                                            // WXTYPE, and hands it back as message 5.
                                            Bitmap newBitmap = AddWatermarkUtil.createWaterMaskImage(activity, 2, w, newh, myLogoBitmap, ((int) SPUtils.get(BaseActivity.mContext, "WXTYPE", 1)));

                                            Message message = new Message();
                                            message.what = 5;
                                            message.obj = newBitmap;
                                            handler.sendMessage(message);
                                        }
                                    }).start();

                                }

                            }
                        });
                    } else {
                        // Sets the output file for the video as a millisecond-timestamped .mp4 in
                        // the public Pictures/ymzs folder; TEMPLATE10 writes to this path.
                        File bfile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
                        File pFile = new File(bfile, "ymzs");
                        if (!pFile.exists()) {
                            pFile.mkdirs();
                        }
                        newfile = new File(pFile, System.currentTimeMillis() + ".mp4");
                        // onDestroy sets mVideoView to null, so this check skips measuring once
                        // the screen is gone.
                        if (mVideoView != null) {
                            mVideoView.post(new Runnable() {
                                @Override
                                public void run() {

                                    final int w = mVideoView.getWidth();
                                    h = mVideoView.getHeight();

                                    if (w == 0 || h == 0) {
                                        Message message = new Message();
                                        message.what = 3;
                                        message.obj = width + "," + height;
                                        handler.sendMessage(message);
                                        Log.i("FFmpegLogLOGCAT", w + " ------图片的尺寸-------" + h);
                                    } else {
                                        // Same scaling as the image branch, using the video view's
                                        // width; for a 1080-wide view and a 1920 by 1080 video,
                                        // div(1080, 1920, 2) = 0.56 and newh = (int) 604.8 = 604.
                                        newh = (int) (oh * (div(w, ow, 2)));//按照比例计算高


                                        ViewGroup.LayoutParams layoutParams = mViewGroup.getLayoutParams();


                                        if (((int) SPUtils.get(BaseActivity.mContext, "WXTYPE", 1)) == 1) {

                                            layoutParams.height = newh + newh / 5;
                                        } else {
                                            layoutParams.height = newh + newh / 5;
                                        }


                                        mViewGroup.setLayoutParams(layoutParams);


                                        Log.i("FFmpegLogLOGCAT", w + " ------视频的尺寸-------" + h);
                                        new Thread(new Runnable() {//水印

                                            @Override
                                            public void run() {
                                                Bitmap newBitmap = AddWatermarkUtil.createWaterMaskImage(activity, 2, w, newh, myLogoBitmap, ((int) SPUtils.get(BaseActivity.mContext, "WXTYPE", 1)));

                                                Message message = new Message();
                                                message.what = 5;
                                                message.obj = newBitmap;
                                                handler.sendMessage(message);
                                            }
                                        }).start();

                                        Log.i("FFmpegLogLOGCAT", w + " -----修改后-展示后的尺寸-------" + newh);


                                    }

                                }
                            });
                        }
                    }

                    break;
                case PORGRESSBAR:
                    pd.setMessage("下载中..." + msg.arg1 + "%");//当前下载的百分比
                    break;
                // In multi-image mode, every item after the first is saved at once with the offset
                // already chosen, which keeps the 6, 3, 5, save chain going. Otherwise the dialog
                // closes and the watermark preview appears for dragging.
                case 5:
                    if (isDuoTu == 1 && myPhotoUrlsPosition > 0) {
                        //去下载多图

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("FFmpegLogLOGCAT", yDistance + " ------))))))-------" + height + "--))))))--" + newh);
                                // Same rescaling of the preview offset as the save button, using
                                // the newly measured source height.
                                yDistance = (int) (previewYDistance * (div(Integer.parseInt(height), newh, 2)));
                                Log.i("FFmpegLogLOGCAT", yDistance + " ------))))))-------" + height + "--))))))--" + newh);

                                if (type == 2) {
                                    List<String> list = new ArrayList<>();
                                    String url = getCorrectUrl(urls.get(myPhotoUrlsPosition));
                                    list.add(url);
                                    DownLoadImageService service = new DownLoadImageService(ChangeSYActivity.this, list,
                                            false, width,
                                            new DownLoadImageService.ImageDownLoadCallBack() {
                                                @Override
                                                public void onDownLoadSuccess(Bitmap bitmap, String path) {
                                                    newImgfile = new File(path);
                                                    Utils.makeImg2(ChangeSYActivity.this, myLogoBitmap, Integer.parseInt(width), Integer.parseInt(height), newImgfile.getPath(), newImgfile, handler, yDistance);
                                                }

                                                @Override
                                                public void onDownLoadFailed() {
                                                }

                                                @Override
                                                public void onDownLoadSuccess(File file) {

                                                }
                                            });
                                    new Thread(service).start();
                                } else {
                                    //去制作水印
                                    if (history == 1) {
                                        addWaterAndroidMarking(yDistance + "", id + "");
                                    } else {
                                        videoAndroidWarter(yDistance + "", id + "");
                                    }
                                }
                            }
                        }).start();

                    } else {

                        pd.dismiss();

                        //已经可以下载
                        shuiyin.setImageBitmap((Bitmap) msg.obj);
                    }
                    // Resets the save label and the multi-image toggle the same way initView does,
                    // since the previous item's state may differ.
                    if (urls.size() == 1) {
                        duotuLL.setVisibility(View.INVISIBLE);
                        duotuALL.setVisibility(View.GONE);
                        if (type == 1) {
                            okTv.setText("保存视频");
                        } else {
                            okTv.setText("保存图片");
                        }
                    } else {
                        if (type == 1) {
                            okTv.setText("保存视频");
                        } else {
                            duotuLL.setVisibility(View.VISIBLE);
                            duotuALL.setVisibility(View.VISIBLE);
                            if (isDuoTu == 0) {
                                okTv.setText("保存图片,跳转下一张");
                            } else {
                                okTv.setText("保存多图");
                            }
                        }

                    }
                    break;
                // One item is finished. While items remain, images advance the position, update
                // the counter and load the next image; videos reset the labels and restart the
                // player on the current position. A worker thread then measures that item and
                // posts message 3.
                case 6:
                    pd.dismiss();
                    //多图
                    if (myPhotoUrlsPosition < urls.size() - 1) {

                        if (type == 2) {
                            myPhotoUrlsPosition++;

                            index.setText((myPhotoUrlsPosition + 1) + "/" + urls.size());
                            GlideLoadUtils.getInstance().glideLoad(ChangeSYActivity.this,getCorrectUrl(urls.get(myPhotoUrlsPosition)) , bg);
                        } else {

                            if (urls.size() == 1) {
                                duotuLL.setVisibility(View.INVISIBLE);
                                duotuALL.setVisibility(View.GONE);
                                if (type == 1) {
                                    okTv.setText("保存视频");
                                } else {
                                    okTv.setText("保存图片");
                                }
                            } else {
                                if (type == 1) {
                                    okTv.setText("保存视频");
                                } else {
                                    duotuLL.setVisibility(View.VISIBLE);
                                    duotuALL.setVisibility(View.VISIBLE);
                                    if (isDuoTu == 0) {
                                        okTv.setText("保存图片,跳转下一张");
                                    } else {
                                        okTv.setText("保存多图");
                                    }
                                }

                            }

                            // Same player setup as initView: volume by isOpenVoice, info events
                            // handled, looping after the first completion.
                            mVideoView.setVideoURI(Uri.parse(getCorrectUrl(urls.get(myPhotoUrlsPosition))));
                            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {

                                    if (ImgAndVideoFragment.isOpenVoice) {
                                        mp.setVolume(1.f, 1.f);
                                    } else {
                                        mp.setVolume(0.f, 0.f);
                                    }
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


                        }


                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    // Same measuring as getWxLogo: the video is downloaded to
                                    // private storage and measured by Utils.getPlayTime, or the
                                    // image is decoded by Glide, and either way the result comes
                                    // back as message 3.
                                    if (type == 1) {

                                        file = getFileFromServer(getCorrectUrl(urls.get(myPhotoUrlsPosition)), false);
                                        String newWidth = Utils.getPlayTime(ChangeSYActivity.this, getCorrectUrl(urls.get(myPhotoUrlsPosition)));
                                        if (!newWidth.equals("")) {
                                            width = newWidth.split(",")[0];
                                            height = newWidth.split(",")[1];
                                        }

                                        Message message = new Message();
                                        message.what = 3;
                                        message.obj = width + "," + height;
                                        handler.sendMessage(message);
                                        Log.i("FFmpegLogLOGCAT", width + " ------原尺111寸-------" + height);
                                    } else {
                                        Glide.with(ChangeSYActivity.this)
                                                .asBitmap()
                                                .load(getCorrectUrl(urls.get(myPhotoUrlsPosition)))
                                                .skipMemoryCache(true)
                                                .into(new SimpleTarget<Bitmap>() {
                                                    @Override
                                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                                        width = resource.getWidth() + "";
                                                        height = resource.getHeight() + "";

                                                        Message message = new Message();
                                                        message.what = 3;
                                                        message.obj = width + "," + height;
                                                        handler.sendMessage(message);
                                                        Log.i("FFmpegLogLOGCAT", width + " ------原尺2222寸-------" + height);

                                                    }
                                                });

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    handler.sendEmptyMessage(2);
                                }
                            }
                        }).start();
                    } else {
                        // On the last item, one shared item opens the share dialog for the file at
                        // the path in msg.obj; every other case finishes through message 1.
                        if (selType == 2 && urls.size() == 1) {

                            UMImage image = new UMImage(ChangeSYActivity.this, new File((String) msg.obj));
                            DialogUtil.share(ChangeSYActivity.this, image, new File((String) msg.obj));

                        } else {
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        }

                    }
                    break;
                // Closes the dialog and the screen.
                case PORGRESSBAR8:
                    pd.dismiss();
                    ChangeSYActivity.this.finish();
                    break;
            }
        }
    };

    /**
     * Downloads path into a millisecond-timestamped .mp4 under ymzs, in public Pictures when isAll
     * is true or in the app's private files directory otherwise. Returns null without any network
     * work when external storage is not mounted.
     */
    public File getFileFromServer(String path, boolean isAll) throws Exception {
        //如果相等的话表示sdcard存在
        HttpURLConnection conn = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //获得url
            URL url = new URL(path);
            conn = (HttpURLConnection) url.openConnection();

            Log.i("retrofit_log", "访问路径-------" + path);
            Log.i("retrofit_log", "返回code-------" + conn.getResponseCode());

            // The first connection only reads the status code. If it is not 200, a fresh
            // connection is probed every 500 ms until one returns 200; k only counts attempts for
            // the log.
            if (conn.getResponseCode() != 200) {
                boolean flag = true;
                int k = 0;
                while (flag) {
                    Thread.sleep(500);


                    HttpURLConnection conn1 = (HttpURLConnection) new URL(path).openConnection();
                    if (conn1.getResponseCode() == 200) {
                        flag = false;
                    }
                    conn1.disconnect();

                    k++;
                    Log.i("retrofit_log", "访问路径次数-------" + k);
                }
            }


            // The body is read from a new connection opened after the status check has passed.
            HttpURLConnection conn1 = (HttpURLConnection) new URL(path).openConnection();


            Log.i("retrofit_log", "访问路径-------" + path);
            Log.i("retrofit_log", "返回code-------" + conn1.getResponseCode());


            //获得流
            InputStream is = conn1.getInputStream();


            File file = null;
            if (isAll) {
                file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();

            } else {
                file = mContext.getFilesDir();
            }

            File file3 = new File(file, "ymzs");

            if (!file3.exists()) {
                file3.mkdirs();
            }


            File file2 = new File(file3, System.currentTimeMillis() + ".mp4");

            // Copies in 1 KB chunks until read returns -1; the finally block closes the streams
            // even when a read or write throws.
            FileOutputStream fos = new FileOutputStream(file2);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;

            try {
                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
            } finally {
                fos.close();
                bis.close();
                is.close();
            }
            return file2;
        } else {
            return null;
        }
    }

    /**
     * mVideoView is set to null before the base teardown, so later posted work such as message 3
     * sees the null and skips the view.
     */
    @Override
    protected void onDestroy() {
        mVideoView = null;
        super.onDestroy();

    }

    /**
     * Leaves URLs starting with "http" (and so "https") as they are and passes anything else to
     * Utils.getUrl. The input must have at least four characters, or substring throws
     * StringIndexOutOfBoundsException.
     */
    String getCorrectUrl(String url) {

        String prefix = url.substring(0, 4);
        if (!prefix.equals("http")) {
            url = Utils.getUrl(url);
        }
        return url;
    }


    /**
     * 视频远程处理后下载
     *
     * @param yScale
     * @param id
     */
    void videoAndroidWarter(String yScale, String id) {
        // Sends the source-pixel offset, media id and token; the response data, turned into a
        // string and parsed as DownVideoBean, gives the link passed to downVideo.
        HttpUtils.getInstance().create(ApiService.class).videoAndroidWarter(yScale, id, "" + SPUtils.get(this, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        String s = new Gson().fromJson(
                                response.body().getData() + "", DownVideoBean.class).getData() + "";
                        downVideo(s);
                        Log.i("FFmpegLogLOGCAT", s);
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {

                    }
                });
    }

    /**
     * 视频远程给url链接然后下载
     *
     * @param yScale
     * @param id     视频的id
     */
    void addWaterAndroidMarking(String yScale, String id) {
        // Same request and response handling as videoAndroidWarter, but through the
        // addWaterAndroidMarking endpoint; history == 1 selects it.
        HttpUtils.getInstance().create(ApiService.class).addWaterAndroidMarking(yScale, id, "" + SPUtils.get(this, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        String s = new Gson().fromJson(
                                response.body().getData() + "", DownVideoBean.class).getData() + "";
                        downVideo(s);
                        Log.i("FFmpegLogLOGCAT", s);
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {

                    }
                });

    }

    /**
     * Fetches the watermarked video into public Pictures/ymzs on a worker thread, asks the media
     * scanner to index it, adds a MediaStore video row, waits one second and then posts message 1.
     * Any exception posts message 2 instead.
     */
    private void downVideo(final String fileUrl) {
        new Thread() {
            public void run() {
                try {

                    Log.i("retrofit_log", "开启线程下载aa  " + fileUrl);
                    // Relative links go through Utils.getUrl, the same rule as getCorrectUrl. If
                    // storage is unmounted, file is null and getVideoContentValues throws, which
                    // ends in the catch and message 2.
                    File file = getFileFromServer(fileUrl.substring(0, 4).equals("http") ? fileUrl : Utils.getUrl(fileUrl), true);
                    Log.i("retrofit_log", "开启线程下载" + (fileUrl.substring(0, 4).equals("http") ? fileUrl : Utils.getUrl(fileUrl)));
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));

                    ContentResolver e = getContentResolver();
                    ContentValues cv = getVideoContentValues(ChangeSYActivity.this, file, System.currentTimeMillis());
                    e.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cv);
                    sleep(1000);


                    Log.i("retrofit_log", "更新图库");
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);


                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(2);
                }
            }
        }.start();
    }

    /**
     * Static variant that downloads with progress: the static pd's maximum is set to the content
     * length and its progress to the running byte count. The CLIENTSWITCH preference "1" picks
     * public Pictures; any other value, including the default "2", picks private storage. It uses
     * BaseActivity's static mContext.
     */
    public static File getFileFromServer(String path, ProgressDialog pd) throws Exception {
        //如果相等的话表示sdcard存在
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            //获得url
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url
                    .openConnection();


            conn.setDoOutput(
                    true);
            conn.setRequestMethod("GET");

            conn.setRequestProperty(
                    "Content-Type",
                    "application/json");
            conn.setConnectTimeout(
                    5000);

            // getContentLength is -1 when the server sends no length, so the maximum can be -1
            // while progress counts up in bytes.
            pd.setMax(
                    conn.getContentLength());

            //获得流
            InputStream is = conn.getInputStream();
            File file = null;
            if (SPUtils.get(mContext, "CLIENTSWITCH", "2").equals("1")) {
                file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();

            } else {
                file = mContext.getFilesDir();
            }

            File file3 = new File(file, "ymzs");

            if (!file3.exists()) {
                file3.mkdirs();
            }
            File file2 = new File(file3, System.currentTimeMillis() + ".mp4");

            FileOutputStream fos = new FileOutputStream(file2);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;
            int total = 0;


            try {
                while ((len = bis.read(buffer)) != -1) {

                    fos.write(buffer, 0, len);
                    total += len;
                    //获取当前下载量
                    pd.setProgress(total);

                }
                Log.i("retrofit_log", "下载完成下载完成下载完成下载完" + path + "下载完成下载完成下载完成下载完成");
            } finally {
                fos.close();
                bis.close();
                is.close();
            }
            return file2;
        } else {
            return null;
        }


    }

    /**
     * Builds the MediaStore row for a saved video. Title and display name use the file name, the
     * type is video/mp4, and all three dates take the same time value.
     */
    public static ContentValues getVideoContentValues(Context context, File file, long time) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, time);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, time);
        values.put(MediaStore.Video.Media.DATE_ADDED, time);
        // RELATIVE_PATH exists only from Android Q, so older versions get no folder hint; the
        // value matches the Pictures/ymzs folder that the downloads write to.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/ymzs");
        }
        values.put(MediaStore.Video.Media.SIZE, file.length());
        return values;
    }

}
