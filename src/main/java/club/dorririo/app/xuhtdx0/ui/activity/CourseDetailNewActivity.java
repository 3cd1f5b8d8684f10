package club.dorririo.app.xuhtdx0.ui.activity;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.PlayerConfig;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 课程详情: the course video over three tabs (introduce, catalogue, comments), a pay bar while the
 * course is unpaid and an evaluate bar on the comments tab. The extras give the list's values; the
 * detail request replaces them.
 */
public class CourseDetailNewActivity extends BaseActivity {

    // bound by CourseDetailNewActivity_ViewBinding
    ImageView videoImg;
    ImageView playImg;
    SlidingTabLayout tabLayout;
    ViewPager viewPager;
    TextView payPirceTv;
    LinearLayout bodyLL;
    RelativeLayout videoViewRl;
    AppBarLayout appBarLayout;

    /**
     * Read by ClassListAdapter: whether this course's lessons may be played.
     */
    public static boolean isPay = false;
    static LinearLayout payLL;
    static LinearLayout evaluateLL;
    static boolean showP = false;
    static boolean showE = false;
    static boolean isShow = false;

    IjkVideoView ijkVideoView;
    boolean first = true;
    boolean isCollectiononClick = true;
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

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_course_detail_new);
        initTitlebar("课程详情", R.mipmap.nav_btn_back, R.mipmap.sc_0, "");
        ButterKnife.bind(this);
        MallApplication.TYPE = 2;
        showP = false;
        showE = false;
        isShow = false;
        payLL = findViewById(R.id.pay_ll);
        evaluateLL = findViewById(R.id.evaluate_ll);
        ijkVideoView = findViewById(R.id.ijkVideoView);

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
        imgRight.setImageResource("1".equals(isCollection) ? R.mipmap.sc_12 : R.mipmap.sc_0);
        if (img != null) {
            GlideLoadUtils.getInstance().glideLoad(this, img, videoImg);
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        payLL = findViewById(R.id.pay_ll);
        evaluateLL = findViewById(R.id.evaluate_ll);
        // Runs on every return, e.g. from the order screen, so the pay state is refreshed.
        selClassDetail();
    }

    void selClassDetail() {
        HttpUtils.getInstance().create(ApiService.class).selClassDetail(id, "" + SPUtils.get(this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                CourseDetailBean bean = gson.fromJson("" + response.body().getData(), CourseDetailBean.class);
                if (bean == null || bean.getData() == null) {
                    return;
                }
                isPay = bean.getData().getIsPay() == 1;
                showP = !isPay;
                showEvaluateLL();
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
                imgRight.setImageResource(isCollection.equals("1") ? R.mipmap.sc_12 : R.mipmap.sc_0);
                payPirceTv.setText("¥" + price);
                // Only the first reply builds the player and the tabs.
                if (!first) {
                    return;
                }
                first = false;
                setVideo(URL, title);
                GlideLoadUtils.getInstance().glideLoad(CourseDetailNewActivity.this, img, videoImg);

                ArrayList<Fragment> fragments = new ArrayList<>();
                // The order matches the titles: 0 introduce, 1 catalogue, 2 comments.
                fragments.add(new CourseIntroduceFragment(mContext, id, title, body, level, counts, price, type, isRecommend, lecturerName, lecturerAvatar, lecturer));
                fragments.add(new CourseCatalogFragment(mContext, id, price, new CoursePlayOnClickListener() {
                    @Override
                    public void onClick(ClassListBean.DataBean.ChildBean catalogBean) {
                        ijkVideoView.release();
                        setVideo("" + catalogBean.getCurriculumVideo(), "" + catalogBean.getCurriculumName());
                        play();
                    }
                }));
                fragments.add(new CourseEvaluateFragment(mContext, id));
                viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int i) {
                        showE = i == 2;
                        showEvaluateLL();
                    }
                });
                tabLayout.setViewPager(viewPager, new String[]{"介绍", "目录", "评论"}, CourseDetailNewActivity.this, fragments);
                tabLayout.setCurrentTab(0);
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable tr) {
                ToastUtil.ToastMsgShort(CourseDetailNewActivity.this, tr.getMessage());
            }
        });
    }

    void setVideo(String url, String name) {
        ijkVideoView.setUrl(url);
        ijkVideoView.setTitle(name);
        ijkVideoView.setVideoController(new StandardVideoController(this));
        ijkVideoView.setPlayerConfig(new PlayerConfig.Builder()
                .autoRotate()
                .enableMediaCodec()
                .savingProgress()
                .disableAudioFocus()
                .setLooping()
                .build());
    }

    void play() {
        videoImg.setVisibility(View.GONE);
        playImg.setVisibility(View.GONE);
        ijkVideoView.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.img_right:
                // A second toggle waits for the reply to the first.
                if (isCollectiononClick) {
                    isCollectiononClick = false;
                    collectionClass("1".equals(isCollection) ? 0 : 1);
                }
                break;
            case R.id.video_img:
            case R.id.play_img:
                if (showP) {
                    ToastUtil.ToastMsgShort(this, "需要购买该课程");
                } else if (!first) {
                    play();
                }
                break;
            case R.id.pay_tv:
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent().putExtra("fromType", 2).putExtra("id", "" + id).putExtra("price", "" + price).setClass(mContext, OrderOtherPayActivity.class));
                }
                break;
            case R.id.evaluate_ll:
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent().putExtra("id", "" + id).setClass(mContext, EvatluateActivity.class));
                }
                break;
        }
    }

    /**
     * Both bars show only when the comments tab is shown and the user may comment; otherwise the
     * pay bar follows the pay state and the evaluate bar is hidden.
     */
    static void showEvaluateLL() {
        if (payLL == null) {
            return;
        }
        if (isShow && showE) {
            payLL.setVisibility(View.VISIBLE);
            evaluateLL.setVisibility(View.VISIBLE);
        } else {
            payLL.setVisibility(showP ? View.VISIBLE : View.GONE);
            evaluateLL.setVisibility(View.GONE);
        }
    }

    /**
     * Called by CourseEvaluateFragment with whether the user may comment.
     */
    public static void showEvaluateLL(boolean show) {
        isShow = show;
        showEvaluateLL();
    }

    /**
     * status 0 removes the collection, 1 adds it.
     */
    void collectionClass(int status) {
        HttpUtils.getInstance().create(ApiService.class).collectionClass(id, status, "" + SPUtils.get(this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                isCollection = status + "";
                imgRight.setImageResource(status == 1 ? R.mipmap.sc_12 : R.mipmap.sc_0);
                isCollectiononClick = true;
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable tr) {
                isCollectiononClick = true;
                ToastUtil.ToastMsgShort(CourseDetailNewActivity.this, tr.getMessage());
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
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
        if (payLL != null && payLL == findViewById(R.id.pay_ll)) {
            payLL = null;
            evaluateLL = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (!ijkVideoView.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
