/*
 * Course hub screen: a sliding tab bar over a ViewPager with five CourseSubFragment pages, one for
 * each category title, opening on the first tab. The title bar's right text leads to
 * MyCourseActivity, and the left icon closes the screen.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.ui.fragment.CourseSubFragment;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

public class CourseActivity extends BaseActivity {
    SlidingTabLayout tabLayout;
    ViewPager viewPager;
    int tab;
    @Override
    protected void loadContentView() {
        mContext=this;
        // Index of the tab selected in initView; 0 is the first title in the array.
        tab=0;
        setContentView(R.layout.activity_course);
        initTitlebar("课堂",R.mipmap.nav_btn_back,0,"我的课程");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        tabLayout=findViewById(R.id.tab_layout);
        viewPager=findViewById(R.id.view_pager);
        ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
        // The int argument pairs each fragment with the title at the same index in the array
        // below: -1 for the first, then 1 to 4 for the rest. The fragment list and the title array
        // must keep the same length and order.
        fragmentArrayList.add(new CourseSubFragment(this,-1));
        fragmentArrayList.add(new CourseSubFragment(this,1));
        fragmentArrayList.add(new CourseSubFragment(this,2));
        fragmentArrayList.add(new CourseSubFragment(this,3));
        fragmentArrayList.add(new CourseSubFragment(this,4));
        tabLayout.setViewPager(viewPager,new String[]{"综合推荐","朋友圈打造","营销技巧","销售沟通","企业管理"},this,fragmentArrayList);
        tabLayout.setCurrentTab(tab);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_left:
                finish();
                break;
            case R.id.tv_right:
                // MyCourseActivity is started only when ActivityUtils.isFastClick() returns true;
                // otherwise the tap does nothing.
                if (ActivityUtils.isFastClick()){
                    startActivity(new Intent().setClass(this,MyCourseActivity.class));
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
