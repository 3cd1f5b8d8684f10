/*
 * Shows payment links in four pages of a ViewPager under a SlidingTabLayout, with one
 * MyLinkListFragment per page, and starts on the page index passed in the "tab" extra. A separate
 * row of TextViews, tab2 to tab5, mirrors the selected page. MyPagerChangeListener gives the
 * selected one green text and an underline drawable through setTagStatus and turns the others
 * grey. Clicks on tv1 to tv5 move the pager, and the title bar's right button opens
 * PaymentLinkActivity. loadContentView must run before initView, which uses mContext and the
 * ButterKnife-bound fields.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.ui.fragment.MyLinkListFragment;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

public class LinkListActivity extends BaseActivity {
    /**
     * tabLayout and viewPager are found by hand in initView, while tab2 to tab5 are filled by
     * ButterKnife from ids tv2 to tv5.
     */
    SlidingTabLayout tabLayout;
    ViewPager viewPager;
    TextView tab2;
    TextView tab3;
    TextView tab4;
    TextView tab5;
    /**
     * Index of the page to show first, read from the launching intent; it is 0 when the extra is
     * absent.
     */
    int tab;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_link_list);
        initTitlebar("链接列表", R.mipmap.nav_btn_back, 0, "生成链接");
        // Binding must follow setContentView because the binding searches the window's decor view,
        // and any missing required view throws.
        ButterKnife.bind(this);
        tab = getIntent().getIntExtra("tab",0);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        // This listener keeps the tab2 to tab5 highlight in step with the pager, whether pages
        // change by swipe, by tab or by the onClick handlers.
        viewPager.setOnPageChangeListener(new MyPagerChangeListener());

        // Page order fixes which argument each page's fragment gets: pages 0 to 3 receive "1",
        // "3", "2", "4", so page 1 gets "3" and page 2 gets "2".
        ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
        fragmentArrayList.add(new MyLinkListFragment(mContext, "1"));
        fragmentArrayList.add(new MyLinkListFragment(mContext, "3"));
        fragmentArrayList.add(new MyLinkListFragment(mContext, "2"));
        fragmentArrayList.add(new MyLinkListFragment(mContext, "4"));
        // The title array must have one entry per fragment and in the same order, because tab i is
        // paired with fragment i.
        tabLayout.setViewPager(viewPager, new String[]{"待支付", "进行中", "已支付", "已失效"}, this, fragmentArrayList);
        tabLayout.setCurrentTab(tab);

        // Starting state: all four labels grey, then tab2, which stands for page 0, gets the
        // indicator.
        tab2.setTextColor(getResources().getColor(R.color.text_hint));
        tab3.setTextColor(getResources().getColor(R.color.text_hint));
        tab4.setTextColor(getResources().getColor(R.color.text_hint));
        tab5.setTextColor(getResources().getColor(R.color.text_hint));

        setTagStatus(tab2, true);
        setTagStatus(tab3, false);
        setTagStatus(tab4, false);
        setTagStatus(tab5, false);
    }

    @Override
    public void onClick(View view) {
        // Ids tv2 to tv5 map to pages 0 to 3 (tvN to page N minus 2), and tv1 also goes to page 0;
        // img_left and tv_right come from the title bar set up in loadContentView.
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.tv_right:
                // PaymentLinkActivity is started only when ActivityUtils.isFastClick() returns
                // true.
                if (ActivityUtils.isFastClick()){
                    startActivity(new Intent().setClass(this, PaymentLinkActivity.class));
                }
                break;
            case R.id.tv1:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv2:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv3:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv4:
                viewPager.setCurrentItem(2);
                break;
            case R.id.tv5:
                viewPager.setCurrentItem(3);
                break;
            default:
                break;
        }
    }

    public class MyPagerChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Position p highlights the label tab(p+2): for position 2, tab4 turns green and gets
            // the indicator while tab2, tab3 and tab5 go grey and lose it. Positions outside 0 to
            // 3 change nothing.
            switch (position) {
                case 0:
                    tab2.setTextColor(getResources().getColor(R.color.green));
                    tab3.setTextColor(getResources().getColor(R.color.text_hint));
                    tab4.setTextColor(getResources().getColor(R.color.text_hint));
                    tab5.setTextColor(getResources().getColor(R.color.text_hint));

                    setTagStatus(tab2, true);
                    setTagStatus(tab3, false);
                    setTagStatus(tab4, false);
                    setTagStatus(tab5, false);
                    break;
                case 1:
                    tab2.setTextColor(getResources().getColor(R.color.text_hint));
                    tab3.setTextColor(getResources().getColor(R.color.green));
                    tab4.setTextColor(getResources().getColor(R.color.text_hint));
                    tab5.setTextColor(getResources().getColor(R.color.text_hint));

                    setTagStatus(tab2, false);
                    setTagStatus(tab3, true);
                    setTagStatus(tab4, false);
                    setTagStatus(tab5, false);
                    break;
                case 2:
                    tab2.setTextColor(getResources().getColor(R.color.text_hint));
                    tab3.setTextColor(getResources().getColor(R.color.text_hint));
                    tab4.setTextColor(getResources().getColor(R.color.green));
                    tab5.setTextColor(getResources().getColor(R.color.text_hint));

                    setTagStatus(tab2, false);
                    setTagStatus(tab3, false);
                    setTagStatus(tab4, true);
                    setTagStatus(tab5, false);
                    break;
                case 3:
                    tab2.setTextColor(getResources().getColor(R.color.text_hint));
                    tab3.setTextColor(getResources().getColor(R.color.text_hint));
                    tab4.setTextColor(getResources().getColor(R.color.text_hint));
                    tab5.setTextColor(getResources().getColor(R.color.green));

                    setTagStatus(tab2, false);
                    setTagStatus(tab3, false);
                    setTagStatus(tab4, false);
                    setTagStatus(tab5, true);
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    //选中时在文字下方显示指示图标
    public void setTagStatus(TextView textView, boolean ischeck) {
        Drawable selectDrawable = getResources().getDrawable(R.mipmap.faxian_index);
        // setCompoundDrawables draws a drawable within its own bounds, so without setBounds the
        // zero-sized bounds would show nothing; the minimum size is used as the drawn size.
        selectDrawable.setBounds(0, 0, selectDrawable.getMinimumWidth(), selectDrawable.getMinimumHeight());
        // The call replaces all four compound drawables, so any left, top or right drawable on the
        // label is cleared as well.
        if (ischeck)
            textView.setCompoundDrawables(null, null, null, selectDrawable);
        else
            textView.setCompoundDrawables(null, null, null, null);
    }
}
