/*
 * Shows a lecturer's profile: the id from the starting Intent feeds two tab fragments and the
 * selLecturerInt request, whose result fills the header views. loadContentView must run before
 * initView and initData, because it reads id and binds the views they use. The response's data is
 * turned into text, parsed into a TeacherBean, and its name, avatar and up to two
 * semicolon-separated labels are shown. A static field exposes the live instance to other code
 * until that instance is destroyed.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.application.MallApplication;
import club.dorririo.app.xuhtdx0.bean.home.TeacherBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.ui.fragment.TeacherFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.TeacherFragment2;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class TeacherProfileActivity extends BaseActivity {

    SlidingTabLayout tabLayout;
    ViewPager viewPager;
    String id;

    @BindView(R.id.avatar_img)
    ImageView avatarImg;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.tag1)
    TextView tag1;
    @BindView(R.id.tag2)
    TextView tag2;

    /**
     * Holds the most recently created instance; it is assigned on every loadContentView and
     * cleared when that instance is destroyed.
     */
    public static TeacherProfileActivity activity;
    @Override
    protected void loadContentView() {
        activity = this;
        mContext = this;
        MallApplication.TYPE = 1;
        setContentView(R.layout.activity_teacher_profile);
        initTitlebar("老师介绍", R.mipmap.nav_btn_back, 0, "");
        setTopBgColor(R.color.white);
        // Binding has to follow setContentView so that the annotated views exist; it fills
        // avatarImg, nameTv, tag1 and tag2.
        ButterKnife.bind(this);
        // id is null when the Intent carries no "id" extra, and it is passed on unchanged to both
        // fragments and the request.
        id =getIntent().getStringExtra("id");
    }

    @Override
    protected void initView() {
        tabLayout=findViewById(R.id.tab_layout1);
        viewPager=findViewById(R.id.view_pager1);
        // titles and list are paired by index, so the first tab shows TeacherFragment and the
        // second shows TeacherFragment2; a new tab needs an entry in both.
        String[] titles = {"个人简介",  "他的课程"};
        ArrayList<Fragment> list = new ArrayList<>();
        tabLayout.setLayoutMode(0);
        list.add(new TeacherFragment(this,id));
        list.add(new TeacherFragment2(this,id));
        tabLayout.setViewPager(viewPager, titles,this, list);
        viewPager.setOnPageChangeListener(new MyPagerChangeListener());
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void initData() {
        selLecturerInt();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            default:
                break;
        }
    }

    void selLecturerInt(){
        HttpUtils.getInstance().create(ApiService.class).selLecturerInt(id).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The data payload is turned into text by string concatenation and parsed again
                // with Gson, so TeacherBean must match that text; the lecturer fields sit under
                // its own getData().
                TeacherBean teacherBean =new Gson().fromJson(""+response.body().getData(), TeacherBean.class);
                nameTv.setText(teacherBean.getData().getLecturerName());
                GlideLoadUtils.getInstance().glideLoadGridImage(TeacherProfileActivity.this,teacherBean.getData().getLecturerAvatar(),avatarImg,10);
                if(teacherBean.getData().getLecturerLabel()!=null){
                    // Example: "A;B;C" gives three labels, so tag1 shows A, tag2 shows B and the
                    // rest are ignored. "A" gives one label and hides tag2. An empty label string
                    // splits into one empty entry, which blanks tag1 and hides tag2.
                    String labels[] =teacherBean.getData().getLecturerLabel().split(";");
                    if(labels.length==1){
                        tag1.setText(labels[0]);
                        tag2.setVisibility(View.GONE);
                    }else if(labels.length>=2){
                        tag1.setText(labels[0]);
                        tag2.setText(labels[1]);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {

            }
        });
    }

    /**
     * Receives page changes from viewPager, but every callback is empty, so switching tabs does no
     * extra work here.
     */
    public class MyPagerChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int arg0) {
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    @Override
    protected void onDestroy() {
        // The check keeps a newer instance, created before this one is destroyed, from being
        // cleared.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }
}
