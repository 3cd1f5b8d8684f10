/*
 * Shows a profile page for one person, with the name, avatar and the zw and jy texts taken from
 * intent extras and a banner loaded from the server. Two tabs each hold a PersonalTailorFragment
 * for the same id. The labels tv1 and tv2 act as the visible tabs: tapping them or swiping the
 * ViewPager restyles both labels and writes the selected index to the static tab field.
 * Pull-to-refresh reloads the banner and is enabled only while the app bar is fully expanded. The
 * customer-service phone entry asks for CALL_PHONE on Android 6.0 and later, then shows a dialog
 * whose confirm action dials the staff number.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.BannerBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyOnClickListener;
import club.dorririo.app.xuhtdx0.ui.fragment.PersonalTailorFragment;
import club.dorririo.app.xuhtdx0.ui.view.CircleImageView;
import club.dorririo.app.xuhtdx0.ui.view.NetImageHolderView2;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.UserUtils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class PersonalTailorActivity extends BaseActivity{
    SlidingTabLayout tabLayout;
    ConvenientBanner convenientBanner;
    ViewPager viewPager;
    TextView tv1,tv2;
    SwipeRefreshLayout refreshLayout;
    AppBarLayout appBarLayout;
    CircleImageView avatarImg;
    TextView nameTv;
    TextView zwTv;
    TextView jyTv;
    /**
     * These values are filled from the starting Intent; id is passed to both fragments.
     */
    String id = "";
    String name = "";
    String avatar = "";
    String zw = "";
    String jy = "";

    /**
     * Replaced as a whole by each successful banner response.
     */
    List<BannerBean.DataBean> localImages = new ArrayList<>();
    ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Static, so it is shared by every instance of this activity. It holds the selected page, 0 or
     * 1, and initView resets it to 0.
     */
    public static int tab = 0; //标记
    /**
     * onRequestPermissionsResult compares against this code to recognise the CALL_PHONE request.
     */
    private static final int PERMISSION_REQUEST_CODE = 1101;

    @Override
    protected void loadContentView() {

        mContext = this;
        setContentView(R.layout.activity_personal_tailor);
        initTitlebar("", R.mipmap.nav_btn_back_yuan, 0, "");
        ButterKnife.bind(this);
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        avatar = getIntent().getStringExtra("avatar");
        zw = getIntent().getStringExtra("zw");
        jy = getIntent().getStringExtra("jy");

        // This class never assigns nameTv, zwTv, jyTv or avatarImg, so they must already be
        // non-null when these calls run.
        nameTv.setText(name);
        zwTv.setText(zw);
        jyTv.setText(jy);
        GlideLoadUtils.getInstance().glideLoadAvatar((Activity) mContext,avatar, avatarImg);
    }


    @Override
    protected void initView() {
        tabLayout = findViewById(R.id.tab_layout1);
        convenientBanner= findViewById(R.id.convenientBanner);
        viewPager = findViewById(R.id.view_pager1);
        appBarLayout = findViewById(R.id.appbar_layout);
        //将位置调整至banner下
        ViewGroup view = (ViewGroup) convenientBanner.findViewById(R.id.cbLoopViewPager).getParent();
        // The page indicator (loPageTurningPoint) is a sibling of the banner's loop pager. It is
        // found by id among the children of the pager's parent, then centred horizontally with a
        // 50 px bottom margin.
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i).getId() == R.id.loPageTurningPoint) {
                View v = view.getChildAt(i);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
                // -1 is RelativeLayout.TRUE, which turns the centring rule on; the cast assumes
                // the parent is a RelativeLayout.
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                lp.setMargins(0, 0, 0, 50);
                v.setLayoutParams(lp);
            }
        }

        //下拉刷新
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // getBanner only enqueues the request, so the spinner is hidden at once rather
                // than when the banner arrives.
                getBanner();
                refreshLayout.setRefreshing(false);
            }
        });
        getBanner();
        // The offset is 0 when the app bar is fully expanded and negative once it collapses.
        // Refresh is allowed only at 0, so a pull-down triggers it only while the header is fully
        // shown.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                if(i >= 0){
                    refreshLayout.setEnabled(true);

                }else {
                    refreshLayout.setEnabled(false);

                }
            }
        });
        // MyPagerChangeListener keeps the tv1 and tv2 labels in step when the user swipes between
        // pages.
        viewPager.setOnPageChangeListener(new MyPagerChangeListener());
        viewPager.setCurrentItem(0);
        tab=0;
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        // A tap sets tab and the indicator, switches the page and collapses the app bar. When the
        // page actually changes, onPageSelected also restyles both labels.
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tab=0;
                setTagStatus(tv1,true);
                setTagStatus(tv2,false);
                viewPager.setCurrentItem(0);
                appBarLayout.setExpanded(false);

            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tab=1;
                setTagStatus(tv1,false);
                setTagStatus(tv2,true);
                viewPager.setCurrentItem(1);
                appBarLayout.setExpanded(false);

            }
        });
        // Both pages show this person's id and are told apart by the second argument, 1 or 2. The
        // list is cleared first so that it always holds exactly these two fragments.
        mFragments.clear();
        mFragments.add(new PersonalTailorFragment(id,1));
        mFragments.add(new PersonalTailorFragment(id,2));

        // Titles pair with mFragments by position, so both must keep the same count and order.
        // This call is also where the pager receives its pages.
        tabLayout.setViewPager(viewPager, new String[]{"海报作品", "设计总监"}, this, mFragments);

    }

    //切换标签下方的指示图标
    public void setTagStatus(TextView view, boolean flag) {
        // setCompoundDrawables draws with the bounds already set on the drawable, so they are set
        // to its minimum size first; without them the indicator would have zero size. A true flag
        // places it below the text.
        Drawable drawable = getResources().getDrawable( R.mipmap.faxian_index);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        if (flag) {
            view.setCompoundDrawables(null, null, null, drawable);
        } else {
            view.setCompoundDrawables(null, null, null, null);
        }
    }


    @Override
    protected void initData() {
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.kefu:
                if(ActivityUtils.isFastClick()){
                    startActivity(new Intent().setClass(this, MyKeFuActivity.class));
                }
                break;
            case R.id.kefu_dh:
                // From Android 6.0 on, the permission is requested at run time and the dialog
                // appears only from onRequestPermissionsResult once it is granted. On older
                // versions the install-time grant lets the dialog show directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] mPermissionList = new String[]{Manifest.permission.CALL_PHONE};
                    requestPermissions(mPermissionList, PERMISSION_REQUEST_CODE);
                } else {
                    // The staff number comes from UserUtils.userInfo. When that is null, a fixed
                    // fallback number is used in both the dialog text and the dial.
                    DialogUtil.callPhone(this, "呼叫客服\n" + (UserUtils.userInfo != null ? UserUtils.userInfo.getData().getStaffPhone() : "000-00000000"), new MyOnClickListener() {
                        @Override
                        public void onClick() {
                            String phone = UserUtils.userInfo != null ? UserUtils.userInfo.getData().getStaffPhone() : "000-00000000";
                            // ACTION_CALL places the call without another confirmation step and
                            // requires CALL_PHONE.
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:" + phone));
                            startActivity(intent);
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is requested, so only grantResults[0] is checked. An empty result
        // array or a denial shows nothing.
        if (requestCode == PERMISSION_REQUEST_CODE)
            if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                DialogUtil.callPhone(this, "呼叫客服\n" + (UserUtils.userInfo != null ? UserUtils.userInfo.getData().getStaffPhone() : "000-00000000"), new MyOnClickListener() {
                    @Override
                    public void onClick() {
                        String phone = UserUtils.userInfo != null ? UserUtils.userInfo.getData().getStaffPhone() : "000-00000000";
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + phone));
                        startActivity(intent);
                    }
                });
            }
    }

    void getBanner(){
        // Builds the ApiService proxy and enqueues the request; the callbacks run later, after
        // this method has returned.
        Call<BaseRespone> call = HttpUtils.getInstance().create(ApiService.class).getBanner("3");
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The response data is converted to a string with ""+ and parsed again by Gson, so
                // its string form must be BannerBean JSON.
                BannerBean bannerBean = new Gson().fromJson(""+response.body().getData(), BannerBean.class);
                localImages = bannerBean.getData();
                // setPages rebuilds the banner from localImages, creating a NetImageHolderView2
                // for each page from the item_image layout; item clicks do nothing.
                convenientBanner.setPages(new CBViewHolderCreator() {
                    @Override
                    public Holder createHolder(View itemView) {
                        return new NetImageHolderView2(itemView,PersonalTailorActivity.this);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.item_image;
                    }
                }, localImages).setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                    }
                });
                // Automatic page turning restarts after each successful load.
                convenientBanner.startTurning();
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // On failure the exception message is shown as a short toast, and the banner keeps
                // its previous pages.
                ToastUtil.ToastMsgShort(PersonalTailorActivity.this,t.getMessage());
            }
        });
    }

    //页面切换时更新两个标签的样式
    public class MyPagerChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            Log.i("retrofit_log123", "当前页数"+i);
            if(i==0){
                tab=0;
                tv1.getPaint().setFakeBoldText(true);
                tv1.setTextColor(getResources().getColor(R.color.black));
                tv1.setTextSize(16f);
                tv2.setTextSize(15f);
                tv2.setTextColor(getResources().getColor(R.color.text_hint));
                tv2.getPaint().setFakeBoldText(false);
                setTagStatus(tv1,true);
                setTagStatus(tv2,false);
                // Takes the pager child at the selected index, and if it is a RecyclerView,
                // switches off its over-scroll effect.
                View childAt = viewPager.getChildAt(i);
                if (childAt instanceof RecyclerView) {
                    //设置滑动效果为NEVER
                    childAt.setOverScrollMode(View.OVER_SCROLL_NEVER);
                }
            }else if(i==1){
                tab=1;
                tv1.getPaint().setFakeBoldText(false);
                tv1.setTextColor(getResources().getColor(R.color.text_hint));
                tv1.setTextSize(15f);
                tv2.setTextSize(16f);
                tv2.setTextColor(getResources().getColor(R.color.black));
                tv2.getPaint().setFakeBoldText(true);
                setTagStatus(tv1,false);
                setTagStatus(tv2,true);
                View childAt = viewPager.getChildAt(i);
                if (childAt instanceof RecyclerView) {
                    //设置滑动效果为NEVER
                    childAt.setOverScrollMode(View.OVER_SCROLL_NEVER);
                }
            }

        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    }
}
