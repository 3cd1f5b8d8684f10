/*
 * Lets the user restyle a saved watermark. The user picks one of nine layout types and one of
 * eleven text styles, sets the opacity, previews the result over a background image and saves it
 * to the server. getWxLogo loads the saved record, builds the text preview through showSY and
 * downloads the saved watermark image. The download starts the handler chain: message 1 measures
 * the background view, message 2 composes the preview on a worker thread, and message 3 shows it.
 * Taps and slider moves change the shared fields fontType, wxType, mProgress and myLogoBitmap,
 * then resend message 1 or 2 to refresh the preview. Saving either passes the existing image URL
 * to alterUser, or uploads myLogoBitmap first and passes the new URL; alterUser then stores wxType
 * and closes the screen with RESULT_OK.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.TextViewCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.WatermarkBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.ui.view.StrokeText;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.AddWatermarkUtil;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.DownLoadImageService;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.UserUtils;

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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Screen state lives in instance fields read by click handlers, the slider listener and the
 * handler. The composer thread, the image download and the upload report back through handler
 * messages or callbacks, and view changes happen on the main thread.
 */
public class WatermarkChangeTypeActivity extends BaseActivity {
    /**
     * Saved watermark record loaded by getWxLogo. It is null until that request succeeds, and the
     * screen finishes if the server returns none. showSY, the save branch and showToast read
     * brand, wx, path and fontType from it.
     */
    WatermarkBean.DataBean dataBean;
    /**
     * Selected layout type, 1 to 9. It is passed to AddWatermarkUtil.createWaterMaskImage and sent
     * to the server as wx_type. It starts from the WXTYPE preference and changes only when an rl
     * tap passes the readiness check in onClick.
     */
    int wxType;
    /**
     * Opacity percentage as a string, exactly as alterUser sends it. It comes from the server
     * record, where "0" is turned into 100, and from the slider listener, which never stores a
     * value below 40.
     */
    String diaphaneity;
    /**
     * Text style code as a string. "1" to "11" select the cases of showSY. "0" marks a record
     * whose image is reused as is: the opacity slider is ignored and saving skips the upload.
     */
    String fontType;
    ViewGroup mViewGroup;
    /**
     * typeSelImg1 to typeSelImg9 mark the chosen layout type and textSelImg1 to textSelImg11 the
     * chosen text style. textVipImg1 to textVipImg7 are hidden in getWxLogo for saved styles 5 to
     * 11 in that order, and showSY hides all seven.
     */
    ImageView bg, shuiyin, img1, img2, img3, typeSelImg1, typeSelImg2, typeSelImg3, typeSelImg4, typeSelImg5, typeSelImg6, typeSelImg7, typeSelImg8, typeSelImg9, textSelImg1, textSelImg2, textSelImg3, textSelImg4, textSelImg5, textSelImg6, textSelImg7, textSelImg8, textSelImg9, textSelImg10, textSelImg11, textVipImg1, textVipImg2, textVipImg3, textVipImg4, textVipImg5, textVipImg6, textVipImg7;
    SeekBar seekbar;
    LinearLayout ll1, ll2, ll3, shuiyingLL, touLL;
    HorizontalScrollView typeCL, zitiHS;
    /**
     * title1 to title4 point into the preview layout most recently inflated by showSY. Each showSY
     * call rebinds them, so colour and alpha changes must run after it to reach the views on
     * screen.
     */
    StrokeText title1, title2;
    TextView title3, title4, tv1, tv2, tv3, seekbarTv;
    /**
     * Measured size of bg in pixels, kept as strings. "0" means not measured yet, and the UI paths
     * test for it before sending messages 1 or 2.
     */
    String width = "0", height = "0";
    /**
     * Watermark image handed to the composer. It first holds the downloaded saved image; message 2
     * later replaces it with a snapshot of shuiyingLL. Saving uploads whatever it holds at that
     * moment.
     */
    Bitmap myLogoBitmap;
    /**
     * Opacity used for the text alpha, computed as mProgress * 255 / 100 in integer arithmetic:
     * 100 gives 255 and 40 gives 102.
     */
    int mProgress = 100;
    /**
     * Stays false until the first message 2 runs. That first render composes with the downloaded
     * image; later renders of a non-"0" style compose with a snapshot of the text preview instead.
     */
    public boolean isFirst = false;
    /**
     * Created without an explicit Looper while the activity is constructed on the main thread.
     * Every message, including the one the composer thread sends, is therefore handled on the main
     * thread, where the views can be changed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes: 1 measures bg and then sends 2; 2 composes in the background and
            // sends 3; 3 shows the composed bitmap. For 2, obj is the string "width,height"; for
            // 3, obj is a Bitmap; case 1 does not read obj.
            switch (msg.what) {
                case 1:
                    // Posting to bg defers the measurement until after the pending layout pass,
                    // when getWidth and getHeight can be non-zero.
                    bg.post(new Runnable() {
                        @Override
                        public void run() {
                            int measuredWidth = bg.getWidth();
                            int measuredHeight = bg.getHeight();
                            // Before layout both sizes are 0. The handler then sends message 1
                            // again, and the post repeats until bg has a size.
                            if (measuredWidth == 0 || measuredHeight == 0) {
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);
                            } else {
                                // These strings stay set for later renders started from taps and
                                // the slider, which check them against "0".
                                width = measuredWidth + "";
                                height = measuredHeight + "";
                                Message message = new Message();
                                message.what = 2;
                                message.obj = measuredWidth + "," + measuredHeight;
                                handler.sendMessage(message);
                            }
                        }
                    });

                    break;
                // Runs on the main thread with the bitmap built by the worker thread in case 2.
                case 3:
                    shuiyin.setImageBitmap((Bitmap) msg.obj);
                    break;
                case 2:
                    // obj is "width,height". For example, "1080,720" splits into w = 1080 and h =
                    // 720.
                    String s = (String) msg.obj;
                    int w = Integer.parseInt(s.split(",")[0]);
                    int h = Integer.parseInt(s.split(",")[1]);
                    // A snapshot of the live text preview is taken only after the first render and
                    // only for editable styles. For fontType "0", and on the first render,
                    // myLogoBitmap keeps the downloaded image. fontType is read without a null
                    // check, so this expects getWxLogo to have set it.
                    if (!(fontType.equals("0")) && isFirst) {
                        myLogoBitmap = CreateWatermarkActivity.loadBitmapFromView(shuiyingLL);
                        Log.i("shuiyingLL", "shuiyingLL-----------");
                    } else {
                        isFirst = true;
                    }
                    // Composition runs off the main thread. The result comes back as message 3
                    // because the ImageView is updated only on the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // wxType and myLogoBitmap are read when this thread runs, not when the
                            // message was sent, so a tap made in between affects the result.
                            Bitmap bitmap = AddWatermarkUtil.createWaterMaskImage(WatermarkChangeTypeActivity.this, 1, w, h, myLogoBitmap, wxType);
                            Message message = new Message();
                            message.what = 3;
                            message.obj = bitmap;
                            handler.sendMessage(message);
                        }
                    }).start();
                    break;
            }
        }
    };

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_watermark_change_type);
        // The back and save taps from this title bar arrive in onClick as img_left and tv_right.
        initTitlebar("水印样式", R.mipmap.nav_btn_back, 0, "保存");
        ButterKnife.bind(this);
        // alterUser stores WXTYPE only after a successful save, so reopening the screen starts
        // from the last saved layout type. When nothing is stored, the value is 1.
        wxType = (int) SPUtils.get(mContext, "WXTYPE", 1);
    }

    @Override
    protected void initView() {
        mViewGroup = (ViewGroup) findViewById(R.id.root_rl);
        //显示当前保存的水印类型
        if (wxType == 1) {
            typeSelImg1.setVisibility(View.VISIBLE);
        } else if (wxType == 2) {
            typeSelImg2.setVisibility(View.VISIBLE);
        } else if (wxType == 3) {
            typeSelImg3.setVisibility(View.VISIBLE);
        } else if (wxType == 4) {
            typeSelImg4.setVisibility(View.VISIBLE);
        } else if (wxType == 5) {
            typeSelImg5.setVisibility(View.VISIBLE);
        } else if (wxType == 6) {
            typeSelImg6.setVisibility(View.VISIBLE);
        } else if (wxType == 7) {
            typeSelImg7.setVisibility(View.VISIBLE);
        } else if (wxType == 8) {
            typeSelImg8.setVisibility(View.VISIBLE);
        } else if (wxType == 9) {
            typeSelImg9.setVisibility(View.VISIBLE);
        }
        // This runs before the listener is attached, so the default of 100 does not go through
        // onProgressChanged.
        seekbar.setProgress(100);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int p, boolean fromUser) {
                // Records with fontType "0" have no editable text to fade, so slider moves are
                // ignored here and onStartTrackingTouch shows a notice instead.
                if (!fontType.equals("0")) {
                    // Clamps to a floor of 40, so a raw 10 is shown and stored as 40. The
                    // SeekBar's own position is not moved back to 40.
                    if (p < 40) {
                        p = 40;
                    }
                    seekbarTv.setText(p + "");
                    diaphaneity = p + "";
                    mProgress = p;
                    Handler handler1 = new Handler();
                    // Posted with zero delay, so the alpha change runs after this callback returns
                    // and reads mProgress at that time. All four titles get the same alpha:
                    // progress 70 gives 70 * 255 / 100 = 178.
                    handler1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //把透明度设置进去
                            title1.setTextColor(title1.getTextColors().withAlpha(mProgress * 255 / 100));
                            title2.setTextColor(title2.getTextColors().withAlpha(mProgress * 255 / 100));
                            title3.setTextColor(title3.getTextColors().withAlpha(mProgress * 255 / 100));
                            title4.setTextColor(title4.getTextColors().withAlpha(mProgress * 255 / 100));
                            Log.i("shuiyingLL", mProgress * 255 / 100 + "--------");
                            // Re-renders only once bg has been measured. Before that, the download
                            // callback starts the first render itself.
                            if (!width.equals("0") && !height.equals("0")) {
                                Message message = new Message();
                                message.what = 2;
                                message.obj = width + "," + height;
                                handler.sendMessage(message);
                            }
                        }
                    }, 0);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The notice does not stop the drag; the slider still moves, and onProgressChanged
                // ignores it for fontType "0".
                if (fontType.equals("0")) {
                    DialogUtil.tips(WatermarkChangeTypeActivity.this, "只有新申请的水印才能调节透明度，请先删除水印重新申请", "知道了");
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    protected void initData() {
        // Starts the load of the saved record. The style preview, opacity and image download are
        // all set up from its response.
        getWxLogo();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return from XuFeiActivity. The save branch in onClick
        // reads the static UserUtils.userType.
        new UserUtils().getUserType(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Finishing without setResult leaves the caller with the default RESULT_CANCELED.
            case R.id.img_left:
                finish();
                break;
            case R.id.tv_right:
                // Saving proceeds only when ActivityUtils.isFastClick returns true.
                if (ActivityUtils.isFastClick()) {
                    // A userType other than 0 can save any style. With 0, text styles 5, 6 and 7
                    // open the purchase dialog instead, and every other style saves through the
                    // same two branches.
                    if (UserUtils.userType != 0) {
                        startProgressDialog("");
                        Log.i("retrofit_log", fontType + "    " + wxType + "   A");
                        // fontType "0" keeps the saved image, so its existing path goes straight
                        // to alterUser. Any other style uploads myLogoBitmap first, and alterUser
                        // then runs from the upload callback. The progress dialog started above is
                        // closed by alterUser's callbacks or by the upload failure path.
                        if (fontType.equals("0")) {
                            alterUser(wxType + "", dataBean.getPath());
                        } else {
                            upload(myLogoBitmap);
                        }
                    } else {
                        //字体5、6、7需要购买会员才能使用
                        if (fontType.equals("5") || fontType.equals("6") || fontType.equals("7")) {
                            // No progress dialog is started on this branch. The dialog's confirm
                            // action opens XuFeiActivity, guarded by the same isFastClick check.
                            DialogUtil.queren(WatermarkChangeTypeActivity.this, "该字体需要购买会员才能选择,需要进入充值界面吗?", "去购买", new OutListener() {
                                @Override
                                public void out() {
                                    if (ActivityUtils.isFastClick()) {
                                        startActivity(new Intent().setClass(WatermarkChangeTypeActivity.this, XuFeiActivity.class));
                                    }
                                }
                            });
                        } else {
                            startProgressDialog("");
                            Log.i("retrofit_log", fontType + "    " + wxType + "   B");

                            // Same two save branches as for a userType other than 0.
                            if (fontType.equals("0")) {
                                alterUser(wxType + "", dataBean.getPath());
                            } else {
                                upload(myLogoBitmap);
                            }
                        }
                    }
                }

                break;
            case R.id.ll1:
                // The three tabs switch the bottom panel: ll1 shows the text style strip zitiHS,
                // ll2 the opacity controls touLL, and ll3 the layout types typeCL. The chosen tab
                // gets the green background, the selected variant of its icon and the theme text
                // colour; the other two are reset.
                zitiHS.setVisibility(View.VISIBLE);
                touLL.setVisibility(View.GONE);
                typeCL.setVisibility(View.GONE);
                ll1.setBackgroundResource(R.drawable.shape_green_tou_bg_4);
                ll2.setBackground(null);
                ll3.setBackground(null);

                img1.setImageDrawable(getResources().getDrawable(R.mipmap.sy_text_sel));
                img2.setImageDrawable(getResources().getDrawable(R.mipmap.sy_tou_no));
                img3.setImageDrawable(getResources().getDrawable(R.mipmap.sy_type_no));
                tv1.setTextColor(getResources().getColor(R.color.theme));
                tv2.setTextColor(getResources().getColor(R.color.black2));
                tv3.setTextColor(getResources().getColor(R.color.black2));
                break;
            case R.id.ll2:
                zitiHS.setVisibility(View.GONE);
                touLL.setVisibility(View.VISIBLE);
                typeCL.setVisibility(View.GONE);
                ll1.setBackground(null);
                ll2.setBackgroundResource(R.drawable.shape_green_tou_bg_4);
                ll3.setBackground(null);

                img1.setImageDrawable(getResources().getDrawable(R.mipmap.sy_text_no));
                img2.setImageDrawable(getResources().getDrawable(R.mipmap.sy_tou_sel));
                img3.setImageDrawable(getResources().getDrawable(R.mipmap.sy_type_no));
                tv1.setTextColor(getResources().getColor(R.color.black2));
                tv2.setTextColor(getResources().getColor(R.color.theme));
                tv3.setTextColor(getResources().getColor(R.color.black2));
                break;
            case R.id.ll3:
                zitiHS.setVisibility(View.GONE);
                touLL.setVisibility(View.GONE);
                typeCL.setVisibility(View.VISIBLE);
                ll1.setBackground(null);
                ll2.setBackground(null);
                ll3.setBackgroundResource(R.drawable.shape_green_tou_bg_4);

                img1.setImageDrawable(getResources().getDrawable(R.mipmap.sy_text_no));
                img2.setImageDrawable(getResources().getDrawable(R.mipmap.sy_tou_no));
                img3.setImageDrawable(getResources().getDrawable(R.mipmap.sy_type_sel));
                tv1.setTextColor(getResources().getColor(R.color.black2));
                tv2.setTextColor(getResources().getColor(R.color.black2));
                tv3.setTextColor(getResources().getColor(R.color.theme));
                break;
            case R.id.rl1:
                // Each rl case moves the check mark at once. wxType and the re-render change only
                // when the logo has downloaded and bg has been measured; a tap before then leaves
                // wxType at its previous value, which a save would then use.
                typeSelImg1.setVisibility(View.VISIBLE);
                typeSelImg2.setVisibility(View.GONE);
                typeSelImg3.setVisibility(View.GONE);
                typeSelImg4.setVisibility(View.GONE);
                typeSelImg5.setVisibility(View.GONE);
                typeSelImg6.setVisibility(View.GONE);
                typeSelImg7.setVisibility(View.GONE);
                typeSelImg8.setVisibility(View.GONE);
                typeSelImg9.setVisibility(View.GONE);
                if (!(myLogoBitmap == null || width.equals("0") || height.equals("0"))) {
                    Message message = new Message();
                    // Message 1 measures bg again before composing, even though width and height
                    // are already known.
                    message.what = 1;
                    wxType = 1;
                    message.obj = width + "," + height;
                    handler.sendMessage(message);
                }
                break;
            case R.id.rl2:
                typeSelImg1.setVisibility(View.GONE);
                typeSelImg2.setVisibility(View.VISIBLE);
                typeSelImg3.setVisibility(View.GONE);
                typeSelImg4.setVisibility(View.GONE);
                typeSelImg5.setVisibility(View.GONE);
                typeSelImg6.setVisibility(View.GONE);
                typeSelImg7.setVisibility(View.GONE);
                typeSelImg8.setVisibility(View.GONE);
                typeSelImg9.setVisibility(View.GONE);
                if (!(myLogoBitmap == null || width.equals("0") || height.equals("0"))) {
                    Message message = new Message();
                    message.what = 1;
                    wxType = 2;
                    message.obj = width + "," + height;
                    handler.sendMessage(message);
                }
                break;
            case R.id.rl3:
                typeSelImg1.setVisibility(View.GONE);
                typeSelImg2.setVisibility(View.GONE);
                typeSelImg3.setVisibility(View.VISIBLE);
                typeSelImg4.setVisibility(View.GONE);
                typeSelImg5.setVisibility(View.GONE);
                typeSelImg6.setVisibility(View.GONE);
                typeSelImg7.setVisibility(View.GONE);
                typeSelImg8.setVisibility(View.GONE);
                typeSelImg9.setVisibility(View.GONE);
                if (!(myLogoBitmap == null || width.equals("0") || height.equals("0"))) {
                    Message message = new Message();
                    message.what = 1;
                    wxType = 3;
                    message.obj = width + "," + height;
                    handler.sendMessage(message);
                }
                break;
            case R.id.rl4:
                typeSelImg1.setVisibility(View.GONE);
                typeSelImg2.setVisibility(View.GONE);
                typeSelImg3.setVisibility(View.GONE);
                typeSelImg4.setVisibility(View.VISIBLE);
                typeSelImg5.setVisibility(View.GONE);
                typeSelImg6.setVisibility(View.GONE);
                typeSelImg7.setVisibility(View.GONE);
                typeSelImg8.setVisibility(View.GONE);
                typeSelImg9.setVisibility(View.GONE);
                if (!(myLogoBitmap == null || width.equals("0") || height.equals("0"))) {
                    Message message = new Message();
                    message.what = 1;
                    wxType = 4;
                    message.obj = width + "," + height;
                    handler.sendMessage(message);
                }
                break;
            case R.id.rl5:
                typeSelImg1.setVisibility(View.GONE);
                typeSelImg2.setVisibility(View.GONE);
                typeSelImg3.setVisibility(View.GONE);
                typeSelImg4.setVisibility(View.GONE);
                typeSelImg5.setVisibility(View.VISIBLE);
                typeSelImg6.setVisibility(View.GONE);
                typeSelImg7.setVisibility(View.GONE);
                typeSelImg8.setVisibility(View.GONE);
                typeSelImg9.setVisibility(View.GONE);
                if (!(myLogoBitmap == null || width.equals("0") || height.equals("0"))) {
                    Message message = new Message();
                    message.what = 1;
                    wxType = 5;
                    message.obj = width + "," + height;
                    handler.sendMessage(message);
                }
                break;
            case R.id.rl6:
                typeSelImg1.setVisibility(View.GONE);
                typeSelImg2.setVisibility(View.GONE);
                typeSelImg3.setVisibility(View.GONE);
                typeSelImg4.setVisibility(View.GONE);
                typeSelImg5.setVisibility(View.GONE);
                typeSelImg6.setVisibility(View.VISIBLE);
                typeSelImg7.setVisibility(View.GONE);
                typeSelImg8.setVisibility(View.GONE);
                typeSelImg9.setVisibility(View.GONE);
                if (!(myLogoBitmap == null || width.equals("0") || height.equals("0"))) {
                    Message message = new Message();
                    message.what = 1;
                    wxType = 6;
                    message.obj = width + "," + height;
                    handler.sendMessage(message);
                }
                break;
            case R.id.rl7:
                typeSelImg1.setVisibility(View.GONE);
                typeSelImg2.setVisibility(View.GONE);
                typeSelImg3.setVisibility(View.GONE);
                typeSelImg4.setVisibility(View.GONE);
                typeSelImg5.setVisibility(View.GONE);
                typeSelImg6.setVisibility(View.GONE);
                typeSelImg7.setVisibility(View.VISIBLE);
                typeSelImg8.setVisibility(View.GONE);
                typeSelImg9.setVisibility(View.GONE);
                if (!(myLogoBitmap == null || width.equals("0") || height.equals("0"))) {
                    Message message = new Message();
                    message.what = 1;
                    wxType = 7;
                    message.obj = width + "," + height;
                    handler.sendMessage(message);
                }
                break;
            case R.id.rl8:
                typeSelImg1.setVisibility(View.GONE);
                typeSelImg2.setVisibility(View.GONE);
                typeSelImg3.setVisibility(View.GONE);
                typeSelImg4.setVisibility(View.GONE);
                typeSelImg5.setVisibility(View.GONE);
                typeSelImg6.setVisibility(View.GONE);
                typeSelImg7.setVisibility(View.GONE);
                typeSelImg8.setVisibility(View.VISIBLE);
                typeSelImg9.setVisibility(View.GONE);
                if (!(myLogoBitmap == null || width.equals("0") || height.equals("0"))) {
                    Message message = new Message();
                    message.what = 1;
                    wxType = 8;
                    message.obj = width + "," + height;
                    handler.sendMessage(message);
                }
                break;
            case R.id.rl9:
                typeSelImg1.setVisibility(View.GONE);
                typeSelImg2.setVisibility(View.GONE);
                typeSelImg3.setVisibility(View.GONE);
                typeSelImg4.setVisibility(View.GONE);
                typeSelImg5.setVisibility(View.GONE);
                typeSelImg6.setVisibility(View.GONE);
                typeSelImg7.setVisibility(View.GONE);
                typeSelImg8.setVisibility(View.GONE);
                typeSelImg9.setVisibility(View.VISIBLE);
                if (!(myLogoBitmap == null || width.equals("0") || height.equals("0"))) {
                    Message message = new Message();
                    message.what = 1;
                    wxType = 9;
                    message.obj = width + "," + height;
                    handler.sendMessage(message);
                }
                break;
            case R.id.text_rl1:
                // Each text style tap shows the one-time warning for fontType "0" records,
                // rebuilds the preview with showSY and asks for a re-render. Message 2 is sent
                // here even while width and height are still "0".
                showToast(this, dataBean);
                showSY(1);
                // This variable is declared in this case and reused by the following text_rl
                // cases, because all cases share the scope of the switch block. Moving or removing
                // this case would break the assignments in the later ones.
                Message message = new Message();
                message.what = 2;
                message.obj = width + "," + height;
                handler.sendMessage(message);
                break;
            case R.id.text_rl2:
                showToast(this, dataBean);
                showSY(2);
                message = new Message();
                message.what = 2;
                message.obj = width + "," + height;
                handler.sendMessage(message);
                break;
            case R.id.text_rl3:
                showToast(this, dataBean);
                showSY(3);
                message = new Message();
                message.what = 2;
                message.obj = width + "," + height;
                handler.sendMessage(message);
                break;
            case R.id.text_rl4:
                showToast(this, dataBean);
                showSY(4);
                message = new Message();
                message.what = 2;
                message.obj = width + "," + height;
                handler.sendMessage(message);
                break;
            case R.id.text_rl5:
                showToast(this, dataBean);
                showSY(5);
                message = new Message();
                message.what = 2;
                message.obj = width + "," + height;
                handler.sendMessage(message);
                break;
            case R.id.text_rl6:
                showToast(this, dataBean);
                showSY(6);
                message = new Message();
                message.what = 2;
                message.obj = width + "," + height;
                handler.sendMessage(message);
                break;
            case R.id.text_rl7:
                showToast(this, dataBean);
                showSY(7);
                message = new Message();
                message.what = 2;
                message.obj = width + "," + height;
                handler.sendMessage(message);
                break;
            case R.id.text_rl8:
                showToast(this, dataBean);
                showSY(8);
                message = new Message();
                message.what = 2;
                message.obj = width + "," + height;
                handler.sendMessage(message);
                break;
            case R.id.text_rl9:
                showToast(this, dataBean);
                showSY(9);
                message = new Message();
                message.what = 2;
                message.obj = width + "," + height;
                handler.sendMessage(message);
                break;
            case R.id.text_rl10:
                showToast(this, dataBean);
                showSY(10);
                message = new Message();
                message.what = 2;
                message.obj = width + "," + height;
                handler.sendMessage(message);
                break;
            case R.id.text_rl11:
                showToast(this, dataBean);
                showSY(11);
                message = new Message();
                message.what = 2;
                message.obj = width + "," + height;
                handler.sendMessage(message);
                break;
        }
    }

    void alterUser(String wx_type, String watermark_url) {
        // Parsed up front so the success callback can store WXTYPE as an int. Every caller passes
        // wxType + "", so the string is numeric.
        int w = Integer.parseInt(wx_type);
        // The token is read from preferences at call time. fontType and diaphaneity are the field
        // values at this moment, so a slider move during an upload changes what is sent.
        HttpUtils.getInstance().create(ApiService.class).alterUser(SPUtils.get(this, "PERSONAL_TOKEN", "") + "", fontType, diaphaneity, wx_type, watermark_url).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // Stored only after the server accepts the change, so loadContentView shows the
                // saved type the next time the screen opens.
                SPUtils.put(getApplicationContext(), "WXTYPE", w);
                ToastUtil.ToastMsgShort(WatermarkChangeTypeActivity.this, "修改成功");
                stopProgressDialog();
                Intent intent = new Intent();
                // RESULT_OK with an empty intent tells the starting activity the change was saved;
                // no data is passed back.
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // The screen stays open after a failure, so the user can tap save again.
                stopProgressDialog();
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private static final int PERMISSION_REQUEST_CODE = 1101;

    void getWxLogo() {
        // Fetches the saved record with the stored token. The success callback then sets up the
        // text style, the opacity and the image download, in that order.
        HttpUtils.getInstance().create(ApiService.class).getWxLogo(SPUtils.get(this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // getData() is turned back into text with + "" and parsed by gson into
                // WatermarkBean; the record itself is its data field.
                WatermarkBean watermarkBean = gson.fromJson(response.body().getData() + "", WatermarkBean.class);
                dataBean = watermarkBean.getData();
                List<String> images = new ArrayList<>();
                if (dataBean != null) {
                    // The server's fontType selects the showSY case that builds the preview. "0"
                    // matches none of these branches, so no preview text is built and the
                    // downloaded image is used unchanged.
                    fontType = dataBean.getFontType();
                    if (fontType.equals("1")) {
                        showSY(1);
                        textSelImg1.setVisibility(View.VISIBLE);
                    } else if (fontType.equals("2")) {
                        showSY(2);
                        textSelImg2.setVisibility(View.VISIBLE);
                    } else if (fontType.equals("3")) {
                        showSY(3);
                        textSelImg3.setVisibility(View.VISIBLE);
                    } else if (fontType.equals("4")) {
                        showSY(4);
                        textSelImg4.setVisibility(View.VISIBLE);
                    } else if (fontType.equals("5")) {
                        showSY(5);
                        textSelImg5.setVisibility(View.VISIBLE);
                        textVipImg1.setVisibility(View.GONE);
                    } else if (fontType.equals("6")) {
                        showSY(6);
                        textSelImg6.setVisibility(View.VISIBLE);
                        textVipImg2.setVisibility(View.GONE);
                    } else if (fontType.equals("7")) {
                        showSY(7);
                        textSelImg7.setVisibility(View.VISIBLE);
                        textVipImg3.setVisibility(View.GONE);
                    } else if (fontType.equals("8")) {
                        showSY(8);
                        textSelImg8.setVisibility(View.VISIBLE);
                        textVipImg4.setVisibility(View.GONE);
                    } else if (fontType.equals("9")) {
                        showSY(9);
                        textSelImg9.setVisibility(View.VISIBLE);
                        textVipImg5.setVisibility(View.GONE);
                    } else if (fontType.equals("10")) {
                        showSY(10);
                        textSelImg10.setVisibility(View.VISIBLE);
                        textVipImg6.setVisibility(View.GONE);
                    } else if (fontType.equals("11")) {
                        showSY(11);
                        textSelImg11.setVisibility(View.VISIBLE);
                        textVipImg7.setVisibility(View.GONE);
                    }
                    // "0" stands for full opacity and becomes 100. Any other value is parsed and
                    // set on the SeekBar, which goes through the listener registered in initView
                    // when the value differs from the current position.
                    diaphaneity = dataBean.getDiaphaneity();
                    if (diaphaneity.equals("0")) {
                        seekbar.setProgress(100);
                        mProgress = 100;
                    } else {
                        seekbar.setProgress(Integer.parseInt(diaphaneity));
                        mProgress = Integer.parseInt(diaphaneity);
                    }
                }
                // Without a saved watermark there is nothing to restyle, so the screen closes.
                if (dataBean == null) {
                    finish();
                    return;
                }
                images.add(dataBean.getPath() + "");
                // The download runs on its own thread. Only the bitmap callback does work: it
                // stores the image and starts the measure-and-compose chain. The file and failure
                // callbacks are empty, so a failed download leaves the preview without a composed
                // image.
                DownLoadImageService downLoadImageService = new DownLoadImageService(WatermarkChangeTypeActivity.this, images, true, width, new DownLoadImageService.ImageDownLoadCallBack() {
                    @Override
                    public void onDownLoadSuccess(File file) {

                    }

                    @Override
                    public void onDownLoadSuccess(Bitmap bitmap, String url) {
                        myLogoBitmap = bitmap;
                        Message message = new Message();
                        // Message 1 rather than 2, because bg may not be laid out yet; case 1
                        // waits until it has a size.
                        message.what = 1;
                        message.obj = width + "," + height;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onDownLoadFailed() {

                    }
                });
                new Thread(downLoadImageService).start();
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }

    /**
     * Limits the overwrite warning to one display per screen instance.
     */
    boolean isshowToast = true;

    /**
     * Warns only when the saved record has fontType "0": choosing a text style then replaces that
     * image with a new text watermark. A null record skips the check.
     */
    void showToast(Context mContext, WatermarkBean.DataBean dataBean) {
        if (dataBean != null) {
            if (dataBean.getFontType().equals("0") && isshowToast) {
                isshowToast = false;
                DialogUtil.tips(mContext, "选择新的水印样式，会覆盖之前的水印", "知道了");
            }
        }
    }

    /**
     * Rebuilds the text preview for style index 1 to 11. Each case sets fontType to the index as a
     * string, moves the text check mark, hides all seven VIP badges and replaces the content of
     * shuiyingLL with a fresh item_change_watermark view, rebinding title1 to title4. After the
     * switch, the wx lines are hidden when wx is empty and the current opacity is applied to all
     * four titles. dataBean is read without a null check, so this expects getWxLogo to have loaded
     * it. An index outside 1 to 11 leaves the old preview in place and only reapplies the alpha.
     */
    void showSY(int index) {
        switch (index) {
            case 1:
                // Style 1 uses the system sans serif for both the brand on title1 and wx on
                // title2; title3 is hidden.
                fontType = "1";

                textSelImg1.setVisibility(View.VISIBLE);
                textSelImg2.setVisibility(View.GONE);
                textSelImg3.setVisibility(View.GONE);
                textSelImg4.setVisibility(View.GONE);
                textSelImg5.setVisibility(View.GONE);
                textSelImg6.setVisibility(View.GONE);
                textSelImg7.setVisibility(View.GONE);
                textSelImg8.setVisibility(View.GONE);
                textSelImg9.setVisibility(View.GONE);
                textSelImg10.setVisibility(View.GONE);
                textSelImg11.setVisibility(View.GONE);

                textVipImg1.setVisibility(View.GONE);
                textVipImg2.setVisibility(View.GONE);
                textVipImg3.setVisibility(View.GONE);
                textVipImg4.setVisibility(View.GONE);
                textVipImg5.setVisibility(View.GONE);
                textVipImg6.setVisibility(View.GONE);
                textVipImg7.setVisibility(View.GONE);
                // Removing the old view before adding the new one keeps a single preview in
                // shuiyingLL. That container is what message 2 snapshots.
                shuiyingLL.removeAllViews();
                View view = LayoutInflater.from(this).inflate(R.layout.item_change_watermark, null);
                title1 = view.findViewById(R.id.title1);
                title2 = view.findViewById(R.id.title2);
                title3 = view.findViewById(R.id.title3);
                title4 = view.findViewById(R.id.title4);
                title1.setMaxLines(1);
                title2.setMaxLines(1);
                title3.setMaxLines(1);
                // Auto-size runs from 20 to 40 dp in 2 dp steps on single lines, so long brand or
                // wx text shrinks instead of wrapping. title3 is limited to one line but gets no
                // auto-size.
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(title1, 20, 40, 2, TypedValue.COMPLEX_UNIT_DIP);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(title2, 20, 40, 2, TypedValue.COMPLEX_UNIT_DIP);
                Typeface typeFace = Typeface.SANS_SERIF;
                title1.setLetterSpacing(0.1f);
                title1.setTypeface(typeFace);
                // myBorderText receives the same typeface as the fill text, so the stroke follows
                // the same glyph shapes.
                title1.myBorderText(typeFace);
                title1.setTextColor(getResources().getColor(R.color.text_type1));
                title1.setText(dataBean.getBrand());

                title2.setLetterSpacing(0.1f);
                title2.setTypeface(typeFace);
                title2.myBorderText(typeFace);
                title2.setTextColor(getResources().getColor(R.color.text_type1));
                // isLetterDigit is true when wx contains a Chinese character, and such text is
                // shown unchanged. Anything else gets the "vx:" prefix: "abc123" becomes
                // "vx:abc123".
                if (isLetterDigit(dataBean.getWx())) {
                    title2.setText(dataBean.getWx());
                } else {
                    title2.setText("vx:" + dataBean.getWx());
                }
                title2.setVisibility(View.VISIBLE);
                title3.setVisibility(View.GONE);
                shuiyingLL.addView(view);
                break;
            case 2:
                // Style 2 draws the brand in the typeface5 asset font. wx moves to title3 in sans
                // serif with colour text_type2, and title2 is hidden.
                fontType = "2";

                textSelImg1.setVisibility(View.GONE);
                textSelImg2.setVisibility(View.VISIBLE);
                textSelImg3.setVisibility(View.GONE);
                textSelImg4.setVisibility(View.GONE);
                textSelImg5.setVisibility(View.GONE);
                textSelImg6.setVisibility(View.GONE);
                textSelImg7.setVisibility(View.GONE);
                textSelImg8.setVisibility(View.GONE);
                textSelImg9.setVisibility(View.GONE);
                textSelImg10.setVisibility(View.GONE);
                textSelImg11.setVisibility(View.GONE);

                textVipImg1.setVisibility(View.GONE);
                textVipImg2.setVisibility(View.GONE);
                textVipImg3.setVisibility(View.GONE);
                textVipImg4.setVisibility(View.GONE);
                textVipImg5.setVisibility(View.GONE);
                textVipImg6.setVisibility(View.GONE);
                textVipImg7.setVisibility(View.GONE);
                shuiyingLL.removeAllViews();
                View view2 = LayoutInflater.from(this).inflate(R.layout.item_change_watermark, null);
                title1 = view2.findViewById(R.id.title1);
                title2 = view2.findViewById(R.id.title2);
                title3 = view2.findViewById(R.id.title3);
                title4 = view2.findViewById(R.id.title4);
                title1.setMaxLines(1);
                title2.setMaxLines(1);
                title3.setMaxLines(1);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(title1, 20, 40, 2, TypedValue.COMPLEX_UNIT_DIP);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(title2, 20, 40, 2, TypedValue.COMPLEX_UNIT_DIP);
                // createFromAsset reads the font file on each call and throws if the asset is not
                // found, so asset names here must match the files in assets/fonts.
                Typeface typeFace2 = Typeface.createFromAsset(this.getAssets(), "fonts/typeface5.TTF");
                title1.setLetterSpacing(0.1f);
                title1.setTypeface(typeFace2);
                title1.myBorderText(typeFace2);
                title1.setText(dataBean.getBrand());
                title1.setTextColor(getResources().getColor(R.color.text_type1));
                title2.setVisibility(View.GONE);
                title3.setLetterSpacing(0.1f);
                title3.setTextColor(getResources().getColor(R.color.text_type2));
                title3.setTypeface(Typeface.SANS_SERIF);
                if (isLetterDigit(dataBean.getWx())) {
                    title3.setText(dataBean.getWx());
                } else {
                    title3.setText("vx:" + dataBean.getWx());
                }
                title3.setVisibility(View.VISIBLE);
                shuiyingLL.addView(view2);
                break;
            case 3:
                // Style 3 uses the same arrangement as style 2, with the typeface4 font for the
                // brand.
                fontType = "3";

                textSelImg1.setVisibility(View.GONE);
                textSelImg2.setVisibility(View.GONE);
                textSelImg3.setVisibility(View.VISIBLE);
                textSelImg4.setVisibility(View.GONE);
                textSelImg5.setVisibility(View.GONE);
                textSelImg6.setVisibility(View.GONE);
                textSelImg7.setVisibility(View.GONE);
                textSelImg8.setVisibility(View.GONE);
                textSelImg9.setVisibility(View.GONE);
                textSelImg10.setVisibility(View.GONE);
                textSelImg11.setVisibility(View.GONE);

                textVipImg1.setVisibility(View.GONE);
                textVipImg2.setVisibility(View.GONE);
                textVipImg3.setVisibility(View.GONE);
                textVipImg4.setVisibility(View.GONE);
                textVipImg5.setVisibility(View.GONE);
                textVipImg6.setVisibility(View.GONE);
                textVipImg7.setVisibility(View.GONE);
                shuiyingLL.removeAllViews();
                View view3 = LayoutInflater.from(this).inflate(R.layout.item_change_watermark, null);
                title1 = view3.findViewById(R.id.title1);
                title2 = view3.findViewById(R.id.title2);
                title3 = view3.findViewById(R.id.title3);
                title4 = view3.findViewById(R.id.title4);
                title1.setMaxLines(1);
                title2.setMaxLines(1);
                title3.setMaxLines(1);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(title1, 20, 40, 2, TypedValue.COMPLEX_UNIT_DIP);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(title2, 20, 40, 2, TypedValue.COMPLEX_UNIT_DIP);
                Typeface typeFace3 = Typeface.createFromAsset(this.getAssets(), "fonts/typeface4.ttf");
                title1.setLetterSpacing(0.1f);
                title1.setTypeface(typeFace3);
                title1.myBorderText(typeFace3);
                title1.setText(dataBean.getBrand());
                title1.setTextColor(getResources().getColor(R.color.text_type1));
                title2.setVisibility(View.GONE);
                title3.setLetterSpacing(0.1f);
                title3.setTypeface(Typeface.SANS_SERIF);
                title3.setTextColor(getResources().getColor(R.color.text_type2));
                title3.setVisibility(View.VISIBLE);
                if (isLetterDigit(dataBean.getWx())) {
                    title3.setText(dataBean.getWx());
                } else {
                    title3.setText("vx:" + dataBean.getWx());
                }
                shuiyingLL.addView(view3);
                break;
            case 4:
                // Style 4 draws the brand in typeface7 and wx in typeface1 on title2, both with
                // borders; title3 is hidden.
                fontType = "4";

                textSelImg1.setVisibility(View.GONE);
                textSelImg2.setVisibility(View.GONE);
                textSelImg3.setVisibility(View.GONE);
                textSelImg4.setVisibility(View.VISIBLE);
                textSelImg5.setVisibility(View.GONE);
                textSelImg6.setVisibility(View.GONE);
                textSelImg7.setVisibility(View.GONE);
                textSelImg8.setVisibility(View.GONE);
                textSelImg9.setVisibility(View.GONE);
                textSelImg10.setVisibility(View.GONE);
                textSelImg11.setVisibility(View.GONE);

                textVipImg1.setVisibility(View.GONE);
                textVipImg2.setVisibility(View.GONE);
                textVipImg3.setVisibility(View.GONE);
                textVipImg4.setVisibility(View.GONE);
                textVipImg5.setVisibility(View.GONE);
                textVipImg6.setVisibility(View.GONE);
                textVipImg7.setVisibility(View.GONE);
                shuiyingLL.removeAllViews();
                View view4 = LayoutInflater.from(this).inflate(R.layout.item_change_watermark, null);
                title1 = view4.findViewById(R.id.title1);
                title2 = view4.findViewById(R.id.title2);
                title3 = view4.findViewById(R.id.title3);
                title4 = view4.findViewById(R.id.title4);
                title1.setMaxLines(1);
                title2.setMaxLines(1);
                title3.setMaxLines(1);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(title1, 20, 40, 2, TypedValue.COMPLEX_UNIT_DIP);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(title2, 20, 40, 2, TypedValue.COMPLEX_UNIT_DIP);
                Typeface typeFace4 = Typeface.createFromAsset(this.getAssets(), "fonts/typeface7.ttf");
                title1.setLetterSpacing(0.1f);
                title1.setTypeface(typeFace4);
                title1.myBorderText(typeFace4);
                title1.setTextColor(getResources().getColor(R.color.text_type1));
                title1.setText(dataBean.getBrand());
                Typeface typeFace4_1 = Typeface.createFromAsset(this.getAssets(), "fonts/typeface1.TTF");
                title2.setLetterSpacing(0.1f);
                title2.setTypeface(typeFace4_1);
                title2.myBorderText(typeFace4_1);
                title2.setTextColor(getResources().getColor(R.color.text_type1));
                if (isLetterDigit(dataBean.getWx())) {
                    title2.setText(dataBean.getWx());
                } else {
                    title2.setText("vx:" + dataBean.getWx());
                }
                title2.setVisibility(View.VISIBLE);
                title3.setVisibility(View.GONE);
                shuiyingLL.addView(view4);
                break;
            case 5:
                // Style 5 draws the brand in typeface1 and wx in typeface2 on title2; title3 is
                // hidden.
                fontType = "5";

                textSelImg1.setVisibility(View.GONE);
                textSelImg2.setVisibility(View.GONE);
                textSelImg3.setVisibility(View.GONE);
                textSelImg4.setVisibility(View.GONE);
                textSelImg5.setVisibility(View.VISIBLE);
                textSelImg6.setVisibility(View.GONE);
                textSelImg7.setVisibility(View.GONE);
                textSelImg8.setVisibility(View.GONE);
                textSelImg9.setVisibility(View.GONE);
                textSelImg10.setVisibility(View.GONE);
                textSelImg11.setVisibility(View.GONE);

                textVipImg1.setVisibility(View.GONE);
                textVipImg2.setVisibility(View.GONE);
                textVipImg3.setVisibility(View.GONE);
                textVipImg4.setVisibility(View.GONE);
                textVipImg5.setVisibility(View.GONE);
                textVipImg6.setVisibility(View.GONE);
                textVipImg7.setVisibility(View.GONE);
                shuiyingLL.removeAllViews();
                View view5 = LayoutInflater.from(this).inflate(R.layout.item_change_watermark, null);
                title1 = view5.findViewById(R.id.title1);
                title2 = view5.findViewById(R.id.title2);
                title3 = view5.findViewById(R.id.title3);
                title4 = view5.findViewById(R.id.title4);
                title1.setMaxLines(1);
                title2.setMaxLines(1);
                title3.setMaxLines(1);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(title1, 20, 40, 2, TypedValue.COMPLEX_UNIT_DIP);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(title2, 20, 40, 2, TypedValue.COMPLEX_UNIT_DIP);
                Typeface typeFace5 = Typeface.createFromAsset(this.getAssets(), "fonts/typeface1.TTF");
                title1.setLetterSpacing(0.1f);
                title1.setTypeface(typeFace5);
                title1.myBorderText(typeFace5);
                title1.setTextColor(getResources().getColor(R.color.text_type1));
                title1.setText(dataBean.getBrand());
                Typeface typeFace5_2 = Typeface.createFromAsset(this.getAssets(), "fonts/typeface2.ttf");
                title2.setLetterSpacing(0.1f);
                title2.setTypeface(typeFace5_2);
                title2.myBorderText(typeFace5_2);
                title2.setTextColor(getResources().getColor(R.color.text_type1));
                if (isLetterDigit(dataBean.getWx())) {
                    title2.setText(dataBean.getWx());
                } else {
                    title2.setText("vx:" + dataBean.getWx());
                }
                title2.setVisibility(View.VISIBLE);
                title3.setVisibility(View.GONE);
                shuiyingLL.addView(view5);
                break;
            case 6:
                // Style 6 draws the brand in typeface7. wx goes on title3 in typeface1 with colour
                // text_type2 and no border call, and title2 is hidden.
                fontType = "6";

                textSelImg1.setVisibility(View.GONE);
                textSelImg2.setVisibility(View.GONE);
                textSelImg3.setVisibility(View.GONE);
                textSelImg4.setVisibility(View.GONE);
                textSelImg5.setVisibility(View.GONE);
                textSelImg6.setVisibility(View.VISIBLE);
                textSelImg7.setVisibility(View.GONE);
                textSelImg8.setVisibility(View.GONE);
                textSelImg9.setVisibility(View.GONE);
                textSelImg10.setVisibility(View.GONE);
                textSelImg11.setVisibility(View.GONE);

                textVipImg1.setVisibility(View.GONE);
                textVipImg2.setVisibility(View.GONE);
                textVipImg3.setVisibility(View.GONE);
                textVipImg4.setVisibility(View.GONE);
                textVipImg5.setVisibility(View.GONE);
                textVipImg6.setVisibility(View.GONE);
                textVipImg7.setVisibility(View.GONE);
                shuiyingLL.removeAllViews();
                View view6 = LayoutInflater.from(this).inflate(R.layout.item_change_watermark, null);
                title1 = view6.findViewById(R.id.title1);
                title2 = view6.findViewById(R.id.title2);
                title3 = view6.findViewById(R.id.title3);
                title4 = view6.findViewById(R.id.title4);
                title1.setMaxLines(1);
                title2.setMaxLines(1);
                title3.setMaxLines(1);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(title1, 20, 40, 2, TypedValue.COMPLEX_UNIT_DIP);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(title2, 20, 40, 2, TypedValue.COMPLEX_UNIT_DIP);
                Typeface typeFace6 = Typeface.createFromAsset(this.getAssets(), "fonts/typeface7.ttf");
                title1.setLetterSpacing(0.1f);
                title1.setTypeface(typeFace6);
                title1.myBorderText(typeFace6);
                title1.setText(dataBean.getBrand());
                title1.setTextColor(getResources().getColor(R.color.text_type1));
                title2.setVisibility(View.GONE);
                Typeface typeFace6_1 = Typeface.createFromAsset(this.getAssets(), "fonts/typeface1.TTF");
                title3.setLetterSpacing(0.1f);
                title3.setTypeface(typeFace6_1);
                if (isLetterDigit(dataBean.getWx())) {
                    title3.setText(dataBean.getWx());
                } else {
                    title3.setText("vx:" + dataBean.getWx());
                }
                title3.setTextColor(getResources().getColor(R.color.text_type2));
                title3.setVisibility(View.VISIBLE);
                shuiyingLL.addView(view6);
                break;
            case 7:
                // Style 7 draws the brand in typeface3 and wx in typeface6 on title2; title3 is
                // hidden.
                fontType = "7";

                textSelImg1.setVisibility(View.GONE);
                textSelImg2.setVisibility(View.GONE);
                textSelImg3.setVisibility(View.GONE);
                textSelImg4.setVisibility(View.GONE);
                textSelImg5.setVisibility(View.GONE);
                textSelImg6.setVisibility(View.GONE);
                textSelImg7.setVisibility(View.VISIBLE);
                textSelImg8.setVisibility(View.GONE);
                textSelImg9.setVisibility(View.GONE);
                textSelImg10.setVisibility(View.GONE);
                textSelImg11.setVisibility(View.GONE);

                textVipImg1.setVisibility(View.GONE);
                textVipImg2.setVisibility(View.GONE);
                textVipImg3.setVisibility(View.GONE);
                textVipImg4.setVisibility(View.GONE);
                textVipImg5.setVisibility(View.GONE);
                textVipImg6.setVisibility(View.GONE);
                textVipImg7.setVisibility(View.GONE);
                shuiyingLL.removeAllViews();
                View view7 = LayoutInflater.from(this).inflate(R.layout.item_change_watermark, null);
                title1 = view7.findViewById(R.id.title1);
                title2 = view7.findViewById(R.id.title2);
                title3 = view7.findViewById(R.id.title3);
                title4 = view7.findViewById(R.id.title4);
                title1.setMaxLines(1);
                title2.setMaxLines(1);
                title3.setMaxLines(1);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(title1, 20, 40, 2, TypedValue.COMPLEX_UNIT_DIP);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(title2, 20, 40, 2, TypedValue.COMPLEX_UNIT_DIP);
                Typeface typeFace7 = Typeface.createFromAsset(this.getAssets(), "fonts/typeface3.ttf");
                title1.setLetterSpacing(0.1f);
                title1.setTypeface(typeFace7);
                title1.myBorderText(typeFace7);
                title1.setTextColor(getResources().getColor(R.color.text_type1));
                title1.setText(dataBean.getBrand());
                Typeface typeFace7_1 = Typeface.createFromAsset(this.getAssets(), "fonts/typeface6.TTF");
                title2.setLetterSpacing(0.1f);
                title2.setTypeface(typeFace7_1);
                title2.myBorderText(typeFace7_1);
                title2.setTextColor(getResources().getColor(R.color.text_type1));
                if (isLetterDigit(dataBean.getWx())) {
                    title2.setText(dataBean.getWx());
                } else {
                    title2.setText("vx:" + dataBean.getWx());
                }
                title2.setVisibility(View.VISIBLE);
                title3.setVisibility(View.GONE);
                shuiyingLL.addView(view7);
                break;
            case 8:
                // Style 8 loads typeface8 twice, once for the brand on title1 and once for wx on
                // title2.
                fontType = "8";

                textSelImg1.setVisibility(View.GONE);
                textSelImg2.setVisibility(View.GONE);
                textSelImg3.setVisibility(View.GONE);
                textSelImg4.setVisibility(View.GONE);
                textSelImg5.setVisibility(View.GONE);
                textSelImg6.setVisibility(View.GONE);
                textSelImg7.setVisibility(View.GONE);
                textSelImg8.setVisibility(View.VISIBLE);
                textSelImg9.setVisibility(View.GONE);
                textSelImg10.setVisibility(View.GONE);
                textSelImg11.setVisibility(View.GONE);

                textVipImg1.setVisibility(View.GONE);
                textVipImg2.setVisibility(View.GONE);
                textVipImg3.setVisibility(View.GONE);
                textVipImg4.setVisibility(View.GONE);
                textVipImg5.setVisibility(View.GONE);
                textVipImg6.setVisibility(View.GONE);
                textVipImg7.setVisibility(View.GONE);
                shuiyingLL.removeAllViews();
                View view8 = LayoutInflater.from(this).inflate(R.layout.item_change_watermark, null);
                title1 = view8.findViewById(R.id.title1);
                title2 = view8.findViewById(R.id.title2);
                title3 = view8.findViewById(R.id.title3);
                title4 = view8.findViewById(R.id.title4);
                title1.setMaxLines(1);
                title2.setMaxLines(1);
                title3.setMaxLines(1);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(title1, 20, 40, 2, TypedValue.COMPLEX_UNIT_DIP);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(title2, 20, 40, 2, TypedValue.COMPLEX_UNIT_DIP);
                Typeface typeFace8 = Typeface.createFromAsset(this.getAssets(), "fonts/typeface8.ttf");
                title1.setLetterSpacing(0.1f);
                title1.setTypeface(typeFace8);
                title1.myBorderText(typeFace8);
                title1.setTextColor(getResources().getColor(R.color.text_type1));
                title1.setText(dataBean.getBrand());
                Typeface typeFace8_1 = Typeface.createFromAsset(this.getAssets(), "fonts/typeface8.ttf");
                title2.setLetterSpacing(0.1f);
                title2.setTypeface(typeFace8_1);
                title2.myBorderText(typeFace8_1);
                title2.setTextColor(getResources().getColor(R.color.text_type1));
                if (isLetterDigit(dataBean.getWx())) {
                    title2.setText(dataBean.getWx());
                } else {
                    title2.setText("vx:" + dataBean.getWx());
                }
                title2.setVisibility(View.VISIBLE);
                title3.setVisibility(View.GONE);
                shuiyingLL.addView(view8);
                break;
            case 9:
                // Style 9 uses typeface9 for both the brand and wx lines, laid out like style 8.
                fontType = "9";

                textSelImg1.setVisibility(View.GONE);
                textSelImg2.setVisibility(View.GONE);
                textSelImg3.setVisibility(View.GONE);
                textSelImg4.setVisibility(View.GONE);
                textSelImg5.setVisibility(View.GONE);
                textSelImg6.setVisibility(View.GONE);
                textSelImg7.setVisibility(View.GONE);
                textSelImg8.setVisibility(View.GONE);
                textSelImg9.setVisibility(View.VISIBLE);
                textSelImg10.setVisibility(View.GONE);
                textSelImg11.setVisibility(View.GONE);

                textVipImg1.setVisibility(View.GONE);
                textVipImg2.setVisibility(View.GONE);
                textVipImg3.setVisibility(View.GONE);
                textVipImg4.setVisibility(View.GONE);
                textVipImg5.setVisibility(View.GONE);
                textVipImg6.setVisibility(View.GONE);
                textVipImg7.setVisibility(View.GONE);
                shuiyingLL.removeAllViews();
                View view9 = LayoutInflater.from(this).inflate(R.layout.item_change_watermark, null);
                title1 = view9.findViewById(R.id.title1);
                title2 = view9.findViewById(R.id.title2);
                title3 = view9.findViewById(R.id.title3);
                title4 = view9.findViewById(R.id.title4);
                title1.setMaxLines(1);
                title2.setMaxLines(1);
                title3.setMaxLines(1);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(title1, 20, 40, 2, TypedValue.COMPLEX_UNIT_DIP);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(title2, 20, 40, 2, TypedValue.COMPLEX_UNIT_DIP);
                Typeface typeFace9 = Typeface.createFromAsset(this.getAssets(), "fonts/typeface9.ttf");
                title1.setLetterSpacing(0.1f);
                title1.setTypeface(typeFace9);
                title1.myBorderText(typeFace9);
                title1.setTextColor(getResources().getColor(R.color.text_type1));
                title1.setText(dataBean.getBrand());
                Typeface typeFace9_1 = Typeface.createFromAsset(this.getAssets(), "fonts/typeface9.ttf");
                title2.setLetterSpacing(0.1f);
                title2.setTypeface(typeFace9_1);
                title2.myBorderText(typeFace9_1);
                title2.setTextColor(getResources().getColor(R.color.text_type1));
                if (isLetterDigit(dataBean.getWx())) {
                    title2.setText(dataBean.getWx());
                } else {
                    title2.setText("vx:" + dataBean.getWx());
                }
                title2.setVisibility(View.VISIBLE);
                title3.setVisibility(View.GONE);
                shuiyingLL.addView(view9);
                break;
            case 10:
                // Style 10 uses typeface10 for both the brand and wx lines, laid out like style 8.
                fontType = "10";

                textSelImg1.setVisibility(View.GONE);
                textSelImg2.setVisibility(View.GONE);
                textSelImg3.setVisibility(View.GONE);
                textSelImg4.setVisibility(View.GONE);
                textSelImg5.setVisibility(View.GONE);
                textSelImg6.setVisibility(View.GONE);
                textSelImg7.setVisibility(View.GONE);
                textSelImg8.setVisibility(View.GONE);
                textSelImg9.setVisibility(View.GONE);
                textSelImg10.setVisibility(View.VISIBLE);
                textSelImg11.setVisibility(View.GONE);

                textVipImg1.setVisibility(View.GONE);
                textVipImg2.setVisibility(View.GONE);
                textVipImg3.setVisibility(View.GONE);
                textVipImg4.setVisibility(View.GONE);
                textVipImg5.setVisibility(View.GONE);
                textVipImg6.setVisibility(View.GONE);
                textVipImg7.setVisibility(View.GONE);
                shuiyingLL.removeAllViews();
                View view10 = LayoutInflater.from(this).inflate(R.layout.item_change_watermark, null);
                title1 = view10.findViewById(R.id.title1);
                title2 = view10.findViewById(R.id.title2);
                title3 = view10.findViewById(R.id.title3);
                title4 = view10.findViewById(R.id.title4);
                title1.setMaxLines(1);
                title2.setMaxLines(1);
                title3.setMaxLines(1);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(title1, 20, 40, 2, TypedValue.COMPLEX_UNIT_DIP);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(title2, 20, 40, 2, TypedValue.COMPLEX_UNIT_DIP);
                Typeface typeFace10 = Typeface.createFromAsset(this.getAssets(), "fonts/typeface10.TTF");
                title1.setLetterSpacing(0.1f);
                title1.setTypeface(typeFace10);
                title1.myBorderText(typeFace10);
                title1.setTextColor(getResources().getColor(R.color.text_type1));
                title1.setText(dataBean.getBrand());
                Typeface typeFace10_1 = Typeface.createFromAsset(this.getAssets(), "fonts/typeface10.TTF");
                title2.setLetterSpacing(0.1f);
                title2.setTypeface(typeFace10_1);
                title2.myBorderText(typeFace10_1);
                title2.setTextColor(getResources().getColor(R.color.text_type1));
                if (isLetterDigit(dataBean.getWx())) {
                    title2.setText(dataBean.getWx());
                } else {
                    title2.setText("vx:" + dataBean.getWx());
                }
                title2.setVisibility(View.VISIBLE);
                title3.setVisibility(View.GONE);
                shuiyingLL.addView(view10);
                break;
            case 11:
                // Style 11 puts the brand on title4 and wx on title3, both in typeface11 with
                // colour text_type1. title1 and title2 are hidden, and title4 gets a one-line
                // limit but no auto-size and no border call.
                fontType = "11";

                textSelImg1.setVisibility(View.GONE);
                textSelImg2.setVisibility(View.GONE);
                textSelImg3.setVisibility(View.GONE);
                textSelImg4.setVisibility(View.GONE);
                textSelImg5.setVisibility(View.GONE);
                textSelImg6.setVisibility(View.GONE);
                textSelImg7.setVisibility(View.GONE);
                textSelImg8.setVisibility(View.GONE);
                textSelImg9.setVisibility(View.GONE);
                textSelImg10.setVisibility(View.GONE);
                textSelImg11.setVisibility(View.VISIBLE);

                textVipImg1.setVisibility(View.GONE);
                textVipImg2.setVisibility(View.GONE);
                textVipImg3.setVisibility(View.GONE);
                textVipImg4.setVisibility(View.GONE);
                textVipImg5.setVisibility(View.GONE);
                textVipImg6.setVisibility(View.GONE);
                textVipImg7.setVisibility(View.GONE);
                shuiyingLL.removeAllViews();
                View view11 = LayoutInflater.from(this).inflate(R.layout.item_change_watermark, null);
                title1 = view11.findViewById(R.id.title1);
                title2 = view11.findViewById(R.id.title2);
                title3 = view11.findViewById(R.id.title3);
                title4 = view11.findViewById(R.id.title4);
                title1.setMaxLines(1);
                title2.setMaxLines(1);
                title3.setMaxLines(1);
                title4.setMaxLines(1);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(title1, 20, 40, 2, TypedValue.COMPLEX_UNIT_DIP);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(title2, 20, 40, 2, TypedValue.COMPLEX_UNIT_DIP);
                Typeface typeFace11 = Typeface.createFromAsset(this.getAssets(), "fonts/typeface11.TTF");//品牌名字
                title4.setLetterSpacing(0.1f);
                title4.setTypeface(typeFace11);
                title4.setTextColor(getResources().getColor(R.color.text_type1));
                title4.setText(dataBean.getBrand());
                title4.setVisibility(View.VISIBLE);
                title1.setVisibility(View.GONE);
                title2.setVisibility(View.GONE);
                Typeface typeFace11_1 = Typeface.createFromAsset(this.getAssets(), "fonts/typeface11.TTF");//微信
                title3.setLetterSpacing(0.1f);
                title3.setTypeface(typeFace11_1);
                if (isLetterDigit(dataBean.getWx())) {
                    title3.setText(dataBean.getWx());
                } else {
                    title3.setText("vx:" + dataBean.getWx());
                }
                title3.setTextColor(getResources().getColor(R.color.text_type1));
                title3.setVisibility(View.VISIBLE);
                shuiyingLL.addView(view11);
                break;
        }
        // Hides both possible wx lines when StringUtil.isEmpty reports wx empty, whichever one the
        // case used; the brand line stays visible.
        if (dataBean != null && StringUtil.isEmpty(dataBean.getWx())) {
            title2.setVisibility(View.GONE);
            title3.setVisibility(View.GONE);
        }
        // Every case inflated fresh views with opaque colours, so the current opacity is applied
        // again here; mProgress 40 gives alpha 102. These lines run for any index, so title1 to
        // title4 must already be bound by this or an earlier call.
        title1.setTextColor(title1.getTextColors().withAlpha(mProgress * 255 / 100));
        title2.setTextColor(title2.getTextColors().withAlpha(mProgress * 255 / 100));
        title3.setTextColor(title3.getTextColors().withAlpha(mProgress * 255 / 100));
        title4.setTextColor(title4.getTextColors().withAlpha(mProgress * 255 / 100));
    }

    //含有汉字时不在微信号前加"vx:"
    public static boolean isLetterDigit(String str) {
        // null is treated as empty and yields false. Each character is tested alone against the
        // range U+4E00 to U+9FA5, and a single match is enough: "号a1" gives true and "abc_123"
        // gives false. The loop keeps scanning after a match.
        if (str == null) {
            str = "";
        }
        // The pattern is compiled on every call. It matches exactly one character, which is why
        // each char is wrapped in its own string before matching.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        boolean hasChinese = false;
        for (int i = 0; i < str.length(); i++) {
            if (p.matcher("" + str.charAt(i)).matches()) {
                hasChinese = true;
            }
        }
        return hasChinese;  //有汉字的时候返回true ,没有汉字的时候返回false
    }

    /**
     * Writes the bitmap as a PNG to a fixed file under the app's files directory, overwriting the
     * previous one, then passes that path to asyncResumableUpload. The compression runs on the
     * caller's thread, which is the main thread when called from onClick.
     */
    void upload(Bitmap pic) {
        // 新建一个File，传入文件夹目录
        File dir = new File(mContext.getFilesDir(), "ymzs");
        // 判断文件夹是否存在，如果不存在就创建，否则不创建
        if (!dir.exists()) {
            // 通过dir的mkdir()方法创建该文件夹
            dir.mkdir();
        }
        // 将要保存图片的路径和图片名称和格式传入File类
        File pngFile = new File(dir, "myshuiyin.png");
        FileOutputStream out;
        try {
            out = new FileOutputStream(pngFile);  //FileOutputStream--文件输出流用于将数据写入 File。
            // PNG is lossless, so the quality value 100 does not change the output.
            pic.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            // 通知系统扫描该文件
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(pngFile)));
        } catch (IOException e) {
            // A failed write is only logged. The upload below still runs with the same path.
            e.printStackTrace();
        }
        Log.i("retrofit_log", "ccccccccccccccccccc");
        // The file name is fixed, so a later save rewrites the same file. The progress dialog
        // started in onClick stays open until alterUser or the upload failure callback closes it.
        asyncResumableUpload(pngFile.getPath());
    }

    /**
     * Bucket that receives the uploaded watermark images; asyncResumableUpload places each object
     * in it under a time-based key.
     */
    String mBucket = "example-bucket";


    /**
     * Uploads the file at path as a single PutObject request, using temporary credentials that the
     * provider fetches from the app server, then reports the public URL to alterUser. Each call
     * builds a new client.
     */
    public void asyncResumableUpload(String path) {

        // The provider fetches the credentials from this server endpoint; none are set on the
        // request itself.
        OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider("https://api.watermark.example/ymzs/api/common/getSts");

        // 步骤1：初始化并设置ClientConfiguration参数。
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时时间15秒。
        conf.setSocketTimeout(15 * 1000); // Socket超时时间15秒。
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个。
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次。

        // 步骤2：ossclient的实例。

        OSS oss = new OSSClient(getApplicationContext(), "https://oss-cn-hangzhou.aliyuncs.com", credentialProvider, conf);

        // 步骤3：小文件上传。

        // 构造上传请求。
        PutObjectRequest put = new PutObjectRequest(mBucket, "ymzs/watermark/" + System.currentTimeMillis() + ".png",
                path);
        // 异步上传时可以设置进度回调。
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            // Progress is only logged; nothing on screen changes during the upload.
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.i("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        Log.i("retrofit_log", "ddddddddddddddd");
        // The call returns at once. On failure alterUser is never called, so the screen stays
        // open; the dialog closes and the user is told.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {

                // The object key is "ymzs/watermark/" plus the upload time in milliseconds plus
                // ".png". It is appended to the fixed host to form the URL that alterUser stores.
                Log.i("retrofit_log", wxType + "   eeeeeeeeeeeeeeeeeeeeeeeeeeee   https://oss.watermark.example/" + request.getObjectKey());
                // wxType is read when the upload completes, not when it started. alterUser then
                // closes the dialog and, on success, the screen.
                alterUser(wxType+"", "https://oss.watermark.example/" + request.getObjectKey());
                Log.i("PutObject", "UploadSuccess");

                Log.i("ETag", result.getETag());
                Log.i("RequestId", result.getRequestId());
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException,
                                  ServiceException serviceException) {
                Log.i("retrofit_log", "fffffffffffffffffff");
                // 请求异常。
                if (clientException != null) {
                    // 客户端异常，如网络异常等。
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务端异常。
                    Log.i("ErrorCode", serviceException.getErrorCode());
                    Log.i("RequestId", serviceException.getRequestId());
                    Log.i("HostId", serviceException.getHostId());
                    Log.i("RawMessage", serviceException.getRawMessage());
                }
                // The completion callback is not assumed to run on the main thread, so the dialog
                // and the toast are posted with runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopProgressDialog();
                        ToastUtil.ToastMsgShort(WatermarkChangeTypeActivity.this, "上传失败");
                    }
                });
            }
        });
    }

}
