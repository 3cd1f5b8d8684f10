/*
 * Shows the invitation screen: a two-page tab pager of invite lists plus summary figures fetched
 * from the server. ButterKnife binding in loadContentView fills the five summary TextViews.
 * initView looks up the tab strip, the pager and the custom tab headers by id. The pager's page
 * listener recolours those headers whenever the page changes. Each onStart runs generalYmzsUsers,
 * which parses the response's data with Gson into MyInviteBean and writes it into the bound
 * TextViews, so the binding must already have run when a response arrives.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.MyInviteBean;
import club.dorririo.app.xuhtdx0.bean.home.UserInfo;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.GetUserCallbackListener;
import club.dorririo.app.xuhtdx0.ui.fragment.InviteFragment;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.UserUtils;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class MyInviteActivity extends BaseActivity {
    SlidingTabLayout tabLayout;
    ViewPager viewPager;

    /**
     * Set only by MyInviteActivity_ViewBinding from R.id.day_tv, like the other summary TextViews
     * below; they stay null until ButterKnife.bind runs.
     */
    TextView dayTv;
    TextView lvTv;

    TextView priceTv;

    TextView okNumberTv;

    TextView noNumberTv;

    /**
     * Custom tab header labels and indicator images; MyPagerChangeListener toggles them, not the
     * SlidingTabLayout.
     */
    TextView tv1, tv2;
    ImageView img1, img2;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_account_invite);
        initTitlebar("我的邀请", R.mipmap.nav_btn_back, 0, "");
        titleTxv.setTextColor(getResources().getColor(R.color.black2));
        // Binding must follow setContentView, because the binder looks the views up in the
        // window's decor view and they exist only once the layout is inflated.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);

        findViewById(R.id.yaoqing_tv).setOnClickListener(this);

        // Registered before any page change, so header highlighting tracks every later swipe or
        // tab tap.
        viewPager.setOnPageChangeListener(new MyPagerChangeListener());

        // Fragment order must match the title array: index 0 is InviteFragment type 1 under the
        // first title, index 1 is type 2 under the second.
        ArrayList<Fragment> list = new ArrayList<>();
        list.add(new InviteFragment(this, 1));
        list.add(new InviteFragment(this, 2));
        tabLayout.setViewPager(viewPager, new String[]{"成功邀请", "正在路上"}, this, list);
        viewPager.setCurrentItem(0);

        // Tapping a header only moves the pager; colours then change through onPageSelected.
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
    protected void onStart() {
        super.onStart();
        // Fetching here, not in initData, reloads the summary each time the screen becomes visible
        // again, for example after returning from the invitation web page.
        generalYmzsUsers();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;

            case R.id.yaoqing_tv:
                // The web page is opened only when ActivityUtils.isFastClick() returns true.
                if (ActivityUtils.isFastClick()) {
                    new UserUtils().getUserInfoByToken(this, new GetUserCallbackListener() {
                        @Override
                        public void getUser(UserInfo auser) {
                            auser.getData().getCode();
                            // The page URL carries the stored PERSONAL_TOKEN and
                            // System.currentTimeMillis(), so each launch requests a distinct
                            // address; "more" and "title" extras configure the WebActivity bar.
                            startActivity(new Intent(MyInviteActivity.this, WebActivity.class).
                                    putExtra("url", "https://app.example/zs//invitation/invitation.html?" +
                                            "token=" + SPUtils.get(MyInviteActivity.this, "PERSONAL_TOKEN", "") + "&t=" +
                                            System.currentTimeMillis()).putExtra("more", R.mipmap.top_more).putExtra("title", "邀请好友"));
                        }
                    }, true);

                }
                break;
        }
    }

    public class MyPagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        /**
         * Selected page gets black text and a VISIBLE indicator; the other gets the hint colour
         * and INVISIBLE, which keeps its layout space. Any position other than 0 or 1 changes
         * nothing.
         */
        @Override
        public void onPageSelected(int position) {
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

    private void generalYmzsUsers() {
        // The token is read from SPUtils with an empty default and sent with the string arguments
        // "20" and "1".
        HttpUtils.getInstance().create(ApiService.class).generalYmzsUsers("" + SPUtils.get(this, "PERSONAL_TOKEN", ""), "20", "1").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> respone) {
                // The response's data is turned into text by concatenation and parsed a second
                // time into MyInviteBean.
                MyInviteBean inviteBean = new Gson().fromJson(respone.body().getData() + "", MyInviteBean.class);
                // Concatenating with a string hands setText a String, so a numeric value is not
                // read as a resource id by setText(int); days get a "天" suffix.
                dayTv.setText(inviteBean.getData().getMemberDays() + "天");
                lvTv.setText("" + inviteBean.getData().getEmpiricalValue());
                priceTv.setText("" + inviteBean.getData().getBeautyCoinNums());
                okNumberTv.setText("" + inviteBean.getData().getInviteSuccessNums());
                noNumberTv.setText("" + inviteBean.getData().getInviteFailNums());


            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // Summary views keep their previous text on failure; only a toast with the
                // throwable's message appears.
                ToastUtil.ToastMsgShort(MyInviteActivity.this, t.getMessage());
            }
        });
    }

    /**
     * With isTop true, draws the faxian_index image under tv; otherwise clears all four compound
     * drawables. setBounds is needed because setCompoundDrawables draws with the bounds as given,
     * and zero bounds would show nothing.
     */
    public void setTagStatus(TextView tv, boolean isTop) {
        Drawable down = getResources().getDrawable(R.mipmap.faxian_index);
        down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
        if (isTop) {
            tv.setCompoundDrawables(null, null, null, down);
        } else {
            tv.setCompoundDrawables(null, null, null, null);
        }
    }
}
