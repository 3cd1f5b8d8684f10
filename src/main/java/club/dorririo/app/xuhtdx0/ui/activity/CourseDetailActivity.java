/*
 * Shows one course: reads its fields from the launching intent, then on every start asks the
 * server for the course detail, refreshes the purchase and favourite state, and on the first
 * successful response sets up the video player and three tab pages (introduction, catalogue,
 * comments). Static flags showP, showE and isShow, together with static references to the pay bar
 * and the comment bar, decide which bottom bar is visible through showEvaluateLL. Clicks toggle
 * the favourite, open the payment or comment screens, and a popup collects a star rating and text
 * to post a comment, after which the comment fragment's handler is signalled.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.application.MallApplication;
import club.dorririo.app.xuhtdx0.bean.home.ClassListBean;
import club.dorririo.app.xuhtdx0.bean.home.CourseDetailBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.CoursePlayOnClickListener;
import club.dorririo.app.xuhtdx0.ui.fragment.CourseCatalogFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.CourseEvaluateFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.CourseIntroduceFragment;
import club.dorririo.app.xuhtdx0.ui.view.NomalPopWindow;
import club.dorririo.app.xuhtdx0.ui.view.RatingBar;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.PlayerConfig;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class CourseDetailActivity extends BaseActivity {


    @Override
    protected void initData() {
    }

    @Override
    protected void loadContentView() {
        // The static reference holds the most recently created instance until it is destroyed.
        activity = this;
        mContext = this;
        setContentView(R.layout.activity_course_detail);
        initTitlebar("课程详情", R.mipmap.nav_btn_back, R.mipmap.sc_0, "");
        setTopBgColor(R.color.white);
        // These flags are static, so they outlive an instance; resetting them here makes this
        // instance's first detail response build the player and tabs again.
        first = true;
        showP = false;
        showE = false;
        isShow = false;
        ButterKnife.bind(this);
        MallApplication.TYPE = 2;
        payLL = (LinearLayout) findViewById(R.id.pay_ll);
        evaluateLL = (LinearLayout) findViewById(R.id.evaluate_ll);

        // getStringExtra returns null for a missing extra, so the intent must carry isCollection
        // or the equals call below throws.
        URL = getIntent().getStringExtra("URL");
        img = getIntent().getStringExtra("img");
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        body = getIntent().getStringExtra("body");
        level = getIntent().getStringExtra("level");
        counts = getIntent().getStringExtra("counts");
        price = getIntent().getStringExtra("price");
        type = getIntent().getStringExtra("type");
        isRecommend = getIntent().getStringExtra("isRecommend");
        lecturerName = getIntent().getStringExtra("lecturerName");
        isCollection = getIntent().getStringExtra("isCollection");
        lecturerAvatar = getIntent().getStringExtra("lecturerAvatar");
        lecturer = getIntent().getStringExtra("lecturer");
        // "1" means the course is already a favourite, shown with the sc_12 icon; any other value
        // shows sc_0.
        if (isCollection.equals("1")) {
            imgRight.setImageResource(R.mipmap.sc_12);
        } else {
            imgRight.setImageResource(R.mipmap.sc_0);
        }
    }

    @Override
    protected void initView() {
        // Creates the payment SDK handle and registers the app id with it before any payment
        // request can be sent.
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true);
        api.registerApp("WX_APP_ID_PLACEHOLDER");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Looked up again on each start because destroying a newer instance nulls these shared
        // static references, and returning to this one must restore them.
        payLL = (LinearLayout) findViewById(R.id.pay_ll);
        evaluateLL = (LinearLayout) findViewById(R.id.evaluate_ll);
        // Fetched on every start, so coming back from the payment screen refreshes the purchase
        // state.
        selClassDetail();
    }

    public static CourseDetailActivity activity;
    /**
     * Public and static, so the last detail response's purchase state is readable without an
     * instance.
     */
    public static boolean isPay = false;
    IjkVideoView ijkVideoView;
    ImageView videoImg;
    ImageView playImg;
    SlidingTabLayout tabLayout;
    ViewPager viewPager;
    String URL = "";
    String img = "";
    String id = "";
    String title = "";
    String body = "";
    String level = "";
    String counts = "";
    String price = "";
    String type = "";
    String isRecommend = "";
    String lecturerName = "";
    String isCollection = "";
    String lecturerAvatar = "";
    String lecturer = "";
    TextView payPirceTv;
    /**
     * Static so showEvaluateLL can reach the bars without an instance; onDestroy clears them only
     * when they belong to the closing instance.
     */
    static LinearLayout payLL;
    static LinearLayout evaluateLL;

    /**
     * Sends the course id and the stored token; the response's data is parsed into a
     * CourseDetailBean, which updates the fields, the favourite icon and the pay bar before the
     * one-time player and tab setup.
     */
    void selClassDetail() {
        HttpUtils.getInstance().create(ApiService.class).selClassDetail(id, "" + SPUtils.get(this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                Gson gson = new Gson();
                // The data is turned into text before parsing; a null data field becomes "null",
                // which Gson reads as a null bean, caught by the next check.
                CourseDetailBean bean = gson.fromJson("" + response.body().getData(), CourseDetailBean.class);
                // Drops the response when the bars have been cleared, so no view of a destroyed
                // screen is touched.
                if (bean == null || bean.getData() == null || payLL == null) {
                    return;
                }
                if (bean != null && bean.getData() != null) {
                    // isPay 1 means bought: the pay bar hides and showP goes false, so
                    // showEvaluateLL keeps it hidden and tapping the cover shows no warning.
                    if (bean.getData().getIsPay() == 1) {
                        payLL.setVisibility(View.GONE);
                        isPay = true;
                        showP = false;
                    } else {
                        payLL.setVisibility(View.VISIBLE);
                        isPay = false;
                        showP = true;
                    }
                }
                // Each value is turned into text with + "", so a null field is stored as "null".
                id = bean.getData().getId() + "";
                URL = bean.getData().getCurriculumVideo() + "";
                img = bean.getData().getCurriculumCoverPlan() + "";
                title = bean.getData().getCurriculumName() + "";
                body = bean.getData().getCurriculumIntroduce() + "";
                level = bean.getData().getContentLevel() + "";
                counts = bean.getData().getViewCounts() + "";
                price = bean.getData().getPrice() + "";
                type = bean.getData().getType() + "";
                isRecommend = bean.getData().getIsRecommend() + "";
                lecturerName = bean.getData().getLecturerName() + "";
                isCollection = bean.getData().getIsCollection() + "";
                lecturerAvatar = bean.getData().getLecturerAvatar() + "";
                lecturer = bean.getData().getLecturer() + "";
                if (isCollection.equals("1")) {
                    imgRight.setImageResource(R.mipmap.sc_12);
                } else {
                    imgRight.setImageResource(R.mipmap.sc_0);
                }
                // Only the first successful response of this instance goes on to build the player
                // and tabs; for example, returning from payment triggers onStart again, and that
                // response stops here after refreshing the state and icon.
                if (first) {
                    first = false;
                } else {
                    return;
                }
                ijkVideoView.setUrl(URL);
                ijkVideoView.setTitle(title);
                StandardVideoController controller = new StandardVideoController(CourseDetailActivity.this);
                ijkVideoView.setVideoController(controller);
                PlayerConfig playerConfig = new PlayerConfig.Builder()
                        .autoRotate()//自动旋转屏幕
                        .enableMediaCodec()//启动硬解码
                        .savingProgress()//保存播放进度
                        .disableAudioFocus()//关闭AudioFocusChange监听
                        .setLooping()//循环播放
                        .build();
                ijkVideoView.setPlayerConfig(playerConfig);

                // The cover image sits over the player until a catalogue entry starts playback.
                GlideLoadUtils.getInstance().glideLoad(CourseDetailActivity.this, img, videoImg);

                ArrayList<Fragment> fragments = new ArrayList<>();
                fragments.add(new CourseIntroduceFragment(mContext, id, title, body, level, counts, price, type, isRecommend, lecturerName, lecturerAvatar, lecturer));
                // A catalogue entry tap replaces the stream: a fresh controller and the same
                // player settings are applied, the cover and play button are hidden, and playback
                // starts.
                fragments.add(new CourseCatalogFragment(mContext, id, price, new CoursePlayOnClickListener() {
                    @Override
                    public void onClick(ClassListBean.DataBean.ChildBean catalogBean) {
                        // Releasing first stops the previous stream before the new address is set.
                        ijkVideoView.release();
                        ijkVideoView.setUrl("" + catalogBean.getCurriculumVideo());
                        ijkVideoView.setTitle("" + catalogBean.getCurriculumName());
                        StandardVideoController controller = new StandardVideoController(CourseDetailActivity.this);
                        ijkVideoView.setVideoController(controller);
                        PlayerConfig playerConfig = new PlayerConfig.Builder()
                                .autoRotate()//自动旋转屏幕
                                .enableMediaCodec()//启动硬解码
                                .savingProgress()//保存播放进度
                                .disableAudioFocus()//关闭AudioFocusChange监听
                                .setLooping()//循环播放
                                .build();
                        ijkVideoView.setPlayerConfig(playerConfig);
                        videoImg.setVisibility(View.GONE);
                        playImg.setVisibility(View.GONE);
                        ijkVideoView.start();
                    }
                }));
                fragments.add(new CourseEvaluateFragment(mContext, id));
                viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int i) {
                    }

                    @Override
                    public void onPageSelected(int i) {
                        // "介绍", "目录", "评论"
                        if (i == 0 || i == 1) {
                            showE = false;
                            showEvaluateLL();
                        } else {
                            showE = true;
                            showEvaluateLL();
                        }
                    }

                    @Override
                    public void onPageScrolled(int i, float v, int i1) {
                    }
                });
                // The title order must match the order of the fragments list, which is also the
                // page index checked in onPageSelected.
                tabLayout.setViewPager(viewPager, new String[]{"介绍", "目录", "评论"}, CourseDetailActivity.this, fragments);
                tabLayout.setCurrentTab(0);
                // The price text gets a currency sign, so "99" shows as "¥99".
                payPirceTv.setText("¥" + price);
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable tr) {
                ToastUtil.ToastMsgShort(CourseDetailActivity.this, tr.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.img_right:
                // The flag is cleared until the favourite request finishes, and both callbacks set
                // it back, so taps made while a request is pending are ignored.
                if (isCollectiononClick) {
                    isCollectiononClick = false;
                } else {
                    return;
                }
                // Sends the opposite of the current state: status 0 removes the favourite and 1
                // adds it.
                if (isCollection.equals("1")) {
                    collectionClass(0);
                } else {
                    collectionClass(1);
                }
                break;
            case R.id.video_img:
            case R.id.play_img:
                // Only warns when the course is unbought; this branch never starts playback.
                if (showP) {
                    ToastUtil.ToastMsgShort(CourseDetailActivity.this, "需要购买该课程");
                }
                break;
            case R.id.pay_tv:
                // Continues only when ActivityUtils.isFastClick returns true.
                if (ActivityUtils.isFastClick()) {
                } else {
                    return;
                }
                // The order screen receives fromType 2 with the course id and price.
                startActivity(new Intent().putExtra("fromType", 2).putExtra("id", "" + id).putExtra("price", "" + price).setClass(mContext, OrderOtherPayActivity.class));
                break;
            case R.id.evaluate_ll:
                if (ActivityUtils.isFastClick()) {
                } else {
                    return;
                }
                startActivity(new Intent().putExtra("id", "" + id).setClass(mContext, EvatluateActivity.class));
                break;
        }
    }

    /**
     * Shared by every instance and reset in loadContentView; showP follows the purchase state,
     * showE the selected tab and isShow the value passed to showEvaluateLL(boolean).
     */
    static boolean first = true;
    static boolean showP = false;
    static boolean showE = false;
    static boolean isShow = false;

    /**
     * Both bars show only when isShow and showE are both true; otherwise the pay bar follows showP
     * and the comment bar hides. For example, an unbought course on the comments tab with isShow
     * false shows the pay bar alone.
     */
    public static void showEvaluateLL() {
        if (payLL == null || evaluateLL == null) {
            return;
        }
        if (isShow && showE) {
            payLL.setVisibility(View.VISIBLE);
            evaluateLL.setVisibility(View.VISIBLE);
        } else {
            if (showP) {
                payLL.setVisibility(View.VISIBLE);
            } else {
                payLL.setVisibility(View.GONE);
            }
            evaluateLL.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the flag for later tab changes and applies it at once.
     */
    public static void showEvaluateLL(boolean show) {
        isShow = show;
        showEvaluateLL();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses with the screen and resumes in onResume.
        ijkVideoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ijkVideoView.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ijkVideoView.release();
        // Cleared only if it still points here, since a newer instance may already have replaced
        // it.
        if (activity == this) {
            activity = null;
        }
        // Comparing with this instance's own view means destroying an older screen leaves a newer
        // screen's bars in place.
        if (payLL == findViewById(R.id.pay_ll)) {
            payLL = null;
            evaluateLL = null;
        }
    }

    @Override
    public void onBackPressed() {
        // The player handles back first, for example to leave full screen, and the screen closes
        // only if it does not.
        if (!ijkVideoView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    private NomalPopWindow pop;

    /**
     * Dims the window to 0.6 while the popup is open; the dismiss listener sets it back to 1.
     */
    public void showPopMenu(View view) {
        ActivityUtils.setBackgroundAlph(this, 0.6f);
        if (pop != null) {
            pop = null;
        }
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupWindow = li.inflate(R.layout.menu_evatluate_pop, null);

        RatingBar ratingBar = (RatingBar) popupWindow.findViewById(R.id.ratingBar);
        EditText editText = (EditText) popupWindow.findViewById(R.id.body_et);

        pop = new NomalPopWindow(popupWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 更新view
        pop.update();
        // 设置弹窗外可点击
        pop.setTouchable(true);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        // 设置弹窗弹出和收回的动画
        pop.setAnimationStyle(R.style.mypopwindow_anim_top);
        // 设置popwindow没有焦点的时候也能够设置焦点才有效
        popupWindow.setFocusableInTouchMode(true);
        // 设置pop弹窗消失
        pop.setBackgroundDrawable(new BitmapDrawable());


        ratingBar.setClickable(true);
        ratingBar.setStar(0.0f);
        // Whole-star steps keep the rating integral, so the cast below loses nothing; with no
        // touch the score stays 0.
        ratingBar.setStepSize(RatingBar.StepSize.Full);
        // A one-element array lets the listener store the rating, since an anonymous class can
        // only capture locals that are never reassigned.
        int[] gradeNum = {0};
        ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                gradeNum[0] = (int) ratingCount;
            }
        });


        popupWindow.findViewById(R.id.view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
            }
        });
        // 确认
        popupWindow.findViewById(R.id.submit_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text only shows a prompt; the popup closes either way.
                if (StringUtil.isEmpty(editText.getText().toString())) {
                    ToastUtil.ToastMsgShort(mContext, "请输入评价内容");
                } else {
                    addYmzsCurriculumComment(editText.getText().toString(), gradeNum[0] + "");
                }
                pop.dismiss();
            }
        });

        popupWindow.findViewById(R.id.delete_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
            }
        });
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ActivityUtils.setBackgroundAlph(CourseDetailActivity.this, 1f);
            }
        });
        // Shown against the bottom of the window that holds the given view.
        pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Static, so it is shared by every instance of this screen.
     */
    static boolean isCollectiononClick = true;

    /**
     * On success the icon and isCollection follow the requested status, whatever the response body
     * holds.
     */
    void collectionClass(int status) {
        HttpUtils.getInstance().create(ApiService.class).collectionClass(id, status, "" + SPUtils.get(this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                if (status == 0) {
                    isCollection = "0";
                    imgRight.setImageResource(R.mipmap.sc_0);
                } else {
                    isCollection = "1";
                    imgRight.setImageResource(R.mipmap.sc_12);
                }
                isCollectiononClick = true;
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable tr) {
                isCollectiononClick = true;
                ToastUtil.ToastMsgShort(CourseDetailActivity.this, tr.getMessage());
            }
        });
    }


    /**
     * Posts the text, score, course id and token; on success an empty message goes to the comment
     * fragment's static handler, if one exists, so it can react to the new comment.
     */
    void addYmzsCurriculumComment(String commentcontent, String score) {
        PayReq payReq = new PayReq();
        HttpUtils.getInstance().create(ApiService.class).addYmzsCurriculumComment(commentcontent, score, id, "" + SPUtils.get(this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                if (CourseEvaluateFragment.mHandler != null) {
                    Message msg = new Message();
                    CourseEvaluateFragment.mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable tr) {
                ToastUtil.ToastMsgShort(CourseDetailActivity.this, tr.getMessage());
            }
        });
    }

    /**
     * Asks the server to pay for the course; only a data object whose msg equals "支付成功" shows a
     * toast and re-fetches the detail. Because first is already false, that fetch only updates the
     * purchase state and icon. Other msg values do nothing, and unparsable data is only logged.
     */
    void weixinpay() {
        PayReq payReq = new PayReq();
        HttpUtils.getInstance().create(ApiService.class).addYmzsCurriculumPay(id, "" + SPUtils.get(this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    JSONObject jsonObject = new JSONObject("" + response.body().getData());
                    if (jsonObject.getString("msg").equals("支付成功")) {
                        ToastUtil.ToastMsgShort(CourseDetailActivity.this, "购买成功");
                        selClassDetail();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable tr) {
                ToastUtil.ToastMsgShort(CourseDetailActivity.this, tr.getMessage());
            }
        });
    }

    // 微信
    private IWXAPI api;
}
