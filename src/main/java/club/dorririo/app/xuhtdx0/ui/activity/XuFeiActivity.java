/*
 * Membership renewal screen that shows the current user's avatar, name, balance, account type and
 * expiry above a single-page plan tab. Each onStart fetches the user through UserUtils and fills
 * the header; userType then fetches the member record to write the expiry line. initData fetches
 * the user separately. For state 0 with a static user type other than 0, it stores a daily marker,
 * asks the server for a countdown start, and posts an EventBus event with the end time. The latest
 * instance is kept in the static activity field.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.application.MallApplication;
import club.dorririo.app.xuhtdx0.bean.home.DataBean;
import club.dorririo.app.xuhtdx0.bean.home.UserInfo;
import club.dorririo.app.xuhtdx0.bean.home.XuFeiMessageEvent;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.GetUserCallbackListener;
import club.dorririo.app.xuhtdx0.ui.fragment.XuFeiSubFragment;
import club.dorririo.app.xuhtdx0.ui.view.CircleImageView;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;
import club.dorririo.app.xuhtdx0.utils.UserUtils;

import com.aliyun.svideo.common.utils.ToastUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class XuFeiActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (UserUtils.userType==1){
            // finish() only marks the activity to close. Android then skips onStart and goes to
            // onDestroy, so the header requests in onStart are not sent.
            ToastUtils.show(this,"会员暂时不能续费~");
            finish();
        }
    }

    @Override
    protected void loadContentView() {
        // Static reference to the latest instance. It stays set until another instance overwrites
        // it or this instance is destroyed.
        activity = this;
        mContext=this;
        // Sets the application-wide static TYPE to 1 each time this screen's content loads.
        MallApplication.TYPE=1;
        setContentView(R.layout.activity_xufei);
        initTitlebar("开通会员", R.mipmap.nav_btn_back, 0, "客服");
        setTopBgColor(R.color.white);
        ButterKnife.bind(this);
        regToWx();
    }


    public static XuFeiActivity activity;

    @BindView(R.id.tab_layout1)
    SlidingTabLayout tabLayout;
    @BindView(R.id.view_pager1)
    ViewPager viewPager;
    @BindView(R.id.avatar_img)
    CircleImageView avatarImg;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.time_tv)
    TextView timeTv;
    @BindView(R.id.golds_tv)
    TextView goldsTv;
    @BindView(R.id.type_tv)
    TextView typeTv;
    @Override
    protected void initView() {
        tabLayout= (SlidingTabLayout) findViewById(R.id.tab_layout1);
        viewPager=(ViewPager)findViewById(R.id.view_pager1);
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        tabLayout.setLayoutMode(0);
        // One fragment with one title; the fragment receives this activity and the value 1.
        fragmentList.add(new XuFeiSubFragment(this, 1));
        String[] title = {"个人版会员"};
        tabLayout.setViewPager(viewPager,title,this,fragmentList);
        viewPager.setOnPageChangeListener(new MyPagerChangeListener());
        if (getIntent().getStringExtra("TAB")!=null){
            viewPager.setCurrentItem(1);
        }else {
            viewPager.setCurrentItem(0);
        }
    }

    UserInfo userInfo;
    @Override
    protected void initData() {
        UserUtils userUtils = new UserUtils();
        userUtils.getUserInfoByToken(this, new GetUserCallbackListener() {
            @Override
            public void getUser(UserInfo bean) {
                if (bean.getData().getState() == 0) {
                    if (UserUtils.userType != 0) {
                        // The marker is today's date string followed by the user id, so it differs
                        // per day and per account. It is written just before countDownClock runs.
                        SPUtils.put(XuFeiActivity.this, "IS_DAY_FIRST", StringUtil.getToday()+bean.getData().getId());
                        countDownClock();
                    }
                }
            }
        },true);
    }
    public class MyPagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including on return from the recharge or service screens, so
        // balance and type follow the latest server data.
        UserUtils userUtils = new UserUtils();
        userUtils.getUserInfoByToken(this, new GetUserCallbackListener() {
            @Override
            public void getUser(UserInfo bean) {
                userInfo=bean;
                // Made visible before the role check because role 1 hides it, and a later start
                // with another role must show it again.
                timeTv.setVisibility(View.VISIBLE);
                GlideLoadUtils.getInstance().glideLoadAvatar(XuFeiActivity.this, bean.getData().getAvatar()+"", avatarImg);
                nameTv.setText(bean.getData().getName());
                goldsTv.setText("一美币：" + bean.getData().getBalance());
                // Roles 0 and 7 are labelled by team type, where "2" means team sub-account. Roles
                // not listed here leave the previous label in place.
                if (bean.getData().getRole() == 0||bean.getData().getRole() == 7) {
                    typeTv.setText("个人版");
                    if (bean.getData().getTeamType().equals("2")){
                        typeTv.setText("团队子账号");
                    }else {
                        typeTv.setText("个人版");
                    }
                } else if (bean.getData().getRole() == 1) {
                    typeTv.setText("经理");
                    timeTv.setVisibility(View.GONE);
                } else if (bean.getData().getRole() == 2) {
                    typeTv.setText("AL员工");
                } else if (bean.getData().getRole() == 3) {
                    typeTv.setText("机构版");
                } else if (bean.getData().getRole() == 4) {
                    typeTv.setText("团队管理员");
                } else if (bean.getData().getRole() == 5) {
                    typeTv.setText("团队子账号");
                } else if (bean.getData().getRole() == 6) {
                    typeTv.setText("总监");
                } else if (bean.getData().getRole() == 8) {
                    typeTv.setText("官方");
                }

                // The expiry line is filled by a second request, started only after the user info
                // has arrived.
                userType();

            }
        },true);

    }

    @Override
    @OnClick({R.id.img_left, R.id.tv_right,R.id.cz_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.cz_tv:
                // Each button opens its screen only when ActivityUtils.isFastClick returns true.
                if (ActivityUtils.isFastClick())
                    startActivity(new Intent().setClass(this, MyGoldCoinTwoActivity.class));
                break;
            case R.id.tv_right:
                if (ActivityUtils.isFastClick())
                    startActivity(new Intent().setClass(this, MyKeFuActivity.class));
                break;
        }
    }
    private void regToWx() {


    }

    void userType(){
        // Skipped entirely when no token is stored, which leaves the expiry line as it was.
        if (!SPUtils.get(this, "PERSONAL_TOKEN","").equals("")) {
            HttpUtils.getInstance().create(ApiService.class).getOneYmzsUser(""+SPUtils.get(this,"PERSONAL_TOKEN","")).enqueue(new RequestCallBack<BaseRespone>() {
                @Override
                public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                    userInfo = new Gson().fromJson(response.body().getData() + "", UserInfo.class);
                    if (userInfo != null){
                        try {
                            // A future expiry time wins; otherwise a future publish time is shown.
                            // If neither is in the future, or both are null, the line shows
                            // expired in the price colour. A date that fails to parse leaves the
                            // text unchanged.
                            if (userInfo.getData().getExpireTime()!=null&&StringUtil.dateFormate6.get().parse(userInfo.getData().getExpireTime()).getTime() > System.currentTimeMillis()) {
                                timeTv.setText(StringUtil.staringToDate(userInfo.getData().getExpireTime()) + "到期");
                            } else if (userInfo.getData().getPublishTime()!=null&&StringUtil.dateFormate6.get().parse(userInfo.getData().getPublishTime()).getTime() > System.currentTimeMillis()) {
                                timeTv.setText(StringUtil.staringToDate(userInfo.getData().getPublishTime()) + "到期");
                            } else {
                                timeTv.setText("已过期");
                                timeTv.setTextColor(getResources().getColor(R.color.price));
                                timeTv.setBackgroundResource(R.drawable.shape_black_bg_5);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onFailure(Call<BaseRespone> call, Throwable e) {

                }
            });
        }
    }
    void countDownClock() {
        HttpUtils.getInstance().create(ApiService.class).countDownClock(""+SPUtils.get(this,"PERSONAL_TOKEN","")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The data holds a start time in yyyy-MM-dd HH:mm:ss format; the countdown ends
                // two hours after it.
                DataBean countDownClockBean= new Gson().fromJson(response.body().getData() + "",DataBean.class);
                SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Log.i("TiaoVIP"," countDownClock  "+countDownClockBean.getData());
                try {
                    Date date = sdf.parse(countDownClockBean.getData());
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    // Example: a start of 10:00:00 gives an end of 12:00:00. At 11:30 an event
                    // carrying 12:00's epoch milliseconds is posted; at 12:30 nothing is posted.
                    calendar.add(Calendar.HOUR,2);
                    if (calendar.getTimeInMillis() > System.currentTimeMillis()) {
                        EventBus.getDefault().post(new XuFeiMessageEvent(calendar.getTimeInMillis()));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points here, so a newer instance that
        // overwrote it is not wiped.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }
}
