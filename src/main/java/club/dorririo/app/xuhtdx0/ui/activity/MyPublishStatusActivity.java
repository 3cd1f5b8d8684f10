package club.dorririo.app.xuhtdx0.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.CoinNumBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.ui.fragment.MyPublishListFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.MyPublishingFragment;
import club.dorririo.app.xuhtdx0.utils.SPUtils;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 我的发布: the queued uploads, then my cases by review state. The "status" extra is the tab to
 * open: 0 uploading, 1 under review (isRecommend 2), 2 published (isRecommend 1), 3 rejected
 * (isRecommend 3).
 */
public class MyPublishStatusActivity extends BaseActivity {

    /**
     * The coin price options, read by PublishAdapter when a price is changed.
     */
    public static CoinNumBean coinNumBean;

    SlidingTabLayout tabLayout;
    ViewPager viewPager;
    int status = 0;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_my_publish_status);
        initTitlebar("我的发布", R.mipmap.nav_btn_back, 0, "");
        status = getIntent().getIntExtra("status", 0);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
    }

    @Override
    protected void initView() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        // The order must match the titles and the status extra.
        fragments.add(new MyPublishingFragment(this));
        fragments.add(new MyPublishListFragment(this, 2));
        fragments.add(new MyPublishListFragment(this, 1));
        fragments.add(new MyPublishListFragment(this, 3));
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setViewPager(viewPager, new String[]{"上传中", "审核中", "已发布", "未通过"}, this, fragments);
        tabLayout.setCurrentTab(status);
    }

    @Override
    protected void initData() {
        getCoinNums();
    }

    private void getCoinNums() {
        HttpUtils.getInstance().create(ApiService.class).getCoinNums("" + SPUtils.get(this, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        coinNumBean = gson.fromJson(response.body().getData() + "", CoinNumBean.class);
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {

                    }
                });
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
