/*
 * Hosts five course-list tabs in a ViewPager driven by a SlidingTabLayout, and opens
 * MyCourseActivity from the right-hand title view.
 */
package club.dorririo.app.xuhtdx0.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.ui.activity.MyCourseActivity;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

public class CourseFragment extends Fragment {

    TextView tvRigh;
    ViewPager viewPager;
    SlidingTabLayout tabLayout;

    /**
     * Index of the tab selected in initView; it starts at 0.
     */
    int tab=0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course, container, false);
        initView(view);
        return view;
    }

    protected void initView(View view) {
        view.findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The click is ignored when ActivityUtils.isFastClick() returns false.
                if (!ActivityUtils.isFastClick()){
                    return;
                }
                // Opens MyCourseActivity with an explicit class and no extras.
                startActivity(new Intent().setClass(getActivity(),MyCourseActivity.class));
            }
        });

        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.view_pager);

        // Each tab gets a CourseSubFragment with its own category status. -1 makes that fragment
        // send no category, and 1 to 4 are sent as they are.
        ArrayList<Fragment> list = new ArrayList<>();
        list.add(new CourseSubFragment(getActivity(),-1));
        list.add(new CourseSubFragment(getActivity(),1));
        list.add(new CourseSubFragment(getActivity(),2));
        list.add(new CourseSubFragment(getActivity(),3));
        list.add(new CourseSubFragment(getActivity(),4));
        // The titles pair with list by index, so both must keep the same order and length.
        tabLayout.setViewPager(viewPager, new String[]{"综合推荐", "朋友圈打造", "营销技巧", "销售沟通", "企业管理"}, getActivity(), list);
        // Selects the tab given by tab once the pager and titles are bound.
        tabLayout.setCurrentTab(tab);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
