package club.dorririo.app.xuhtdx0.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.ui.fragment.MyArticleFragment;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

/**
 * 我的文章: the circle articles the user downloaded and the ones the user liked.
 */
public class LMQManageDetailActivity extends BaseActivity {

    SlidingTabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_lmq_manage_detail);
        initTitlebar("我的文章", R.mipmap.nav_btn_back, 0, "");
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
    }

    @Override
    protected void initView() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        // MyArticleFragment lists downloads for status 1 and likes for any other status.
        fragments.add(new MyArticleFragment(this, 1));
        fragments.add(new MyArticleFragment(this, 2));
        tabLayout.setViewPager(viewPager, new String[]{"我的下载", "我的点赞"}, this, fragments);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
        }
    }
}
