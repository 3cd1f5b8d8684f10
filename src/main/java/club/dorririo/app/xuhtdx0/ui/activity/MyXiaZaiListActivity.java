/*
 * Shows two pages in a ViewPager, MyXiaZaiFragment first and MyHistoryListFragment second, with a
 * SlidingTabLayout and a pair of custom header tabs above them. Tapping a header tab moves the
 * pager. On each page change, MyPagerChangeListener restyles the headers: the selected page's text
 * turns black and its indicator image shows, while the other text takes the hint color and its
 * image becomes invisible. The left title icon closes the activity.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.ui.fragment.MyHistoryListFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.MyXiaZaiFragment;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

public class MyXiaZaiListActivity extends BaseActivity {

    /**
     * Header views for the two pages: tv1 and img1 belong to page 0, tv2 and img2 to page 1.
     */
    TextView tv1, tv2;
    ImageView img1,img2;
    SlidingTabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_xiazai_list);
        initTitlebar("我的下载", R.mipmap.nav_btn_back, 0, "");
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Keeps the headers in step with swipes as well as with taps on the header tabs.
        viewPager.setOnPageChangeListener(new MyPagerChangeListener());

        ArrayList<Fragment> list = new ArrayList<Fragment>();
        list.add(new MyXiaZaiFragment(MyXiaZaiListActivity.this));
        list.add(new MyHistoryListFragment(MyXiaZaiListActivity.this));
        String[] titles;

        // Titles pair with list by index: the first title labels MyXiaZaiFragment and the second
        // labels MyHistoryListFragment.
        titles = new String[]{"广场","会员"};
        //使用适配器将ViewPager与Fragment绑定在一起
        tabLayout.setViewPager(viewPager, titles, MyXiaZaiListActivity.this, list);
        viewPager.setCurrentItem(0);

        // Header taps only move the pager; when the page actually changes, the change listener
        // updates the colors and indicators.
        findViewById(R.id.tab_layout1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });

        findViewById(R.id.tab_layout2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
        }
    }




    public class MyPagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Only positions 0 and 1 exist, matching the two fragments. Example: selecting 1 turns
            // tv2 black and shows img2, while img1 is hidden but keeps its space.
            switch (position) {
                case 0:
                    tv1.setTextColor(getResources().getColor(R.color.black));
                    tv2.setTextColor(getResources().getColor(R.color.text_hint));
                    img1.setVisibility(View.VISIBLE);
                    img2.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    tv1.setTextColor(getResources().getColor(R.color.text_hint));
                    tv2.setTextColor(getResources().getColor(R.color.black));
                    img1.setVisibility(View.INVISIBLE);
                    img2.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Marks a tab text as selected by putting the index drawable below it, or removes all four
     * compound drawables when not selected.
     */
    public void setTagStatus(TextView tvTagView,boolean isSelect){
        Drawable drawable = getResources().getDrawable(R.mipmap.faxian_index);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        if (isSelect) {
            tvTagView.setCompoundDrawables(null,null,null, drawable);
        }else{
            tvTagView.setCompoundDrawables(null,null,null,null);
        }
    }
}
