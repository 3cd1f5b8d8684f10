package club.dorririo.app.xuhtdx0.ui.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.HomeMessageEvent;
import club.dorririo.app.xuhtdx0.bean.home.HomeNewMessageEvent;
import club.dorririo.app.xuhtdx0.listener.FaXianListener;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.listener.MyPointClickListener;
import club.dorririo.app.xuhtdx0.ui.fragment.HomeNew;
import club.dorririo.app.xuhtdx0.ui.fragment.LMFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.MyFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.ToolFragmentNew;
import club.dorririo.app.xuhtdx0.ui.fragment.VipFragment;
import club.dorririo.app.xuhtdx0.ui.view.EasyNavigationBar2;

import com.next.easynavigation.view.EasyNavigationBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Main screen. The bottom bar holds the root tabs; their order is the index that other screens and
 * the fragments' badge calls use: 0 home (HomeNew, its ll6/ll7 jump to 1 and 2), 1 tools, 2
 * membership (VipFragment badges index 2), 3 alliance circles, 4 me (MyFragment badges index 4).
 */
public class MainActivityNew extends BaseActivity {

    /**
     * Static so other screens can switch tabs. It refers to the bar of the latest instance.
     */
    public static EasyNavigationBar2 navigationBar;
    /**
     * Index of the selected tab.
     */
    public static int index = 0;
    /**
     * Set by the first-run screens before they open this one: 1 after an invitation code, 2 after
     * the questionnaire.
     */
    public static int dialog = 0;
    /**
     * Set by the first-run screens when they open this one.
     */
    public static boolean open = false;

    /**
     * what 1 goes back to the home feed (tab 0). Messages may be sent before this screen is
     * created, so the bar is checked first.
     */
    public static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                index = 0;
                if (navigationBar != null) {
                    navigationBar.selectTab(0);
                }
            }
        }
    };

    private String[] tabText = {"首页", "工具", "会员", "联盟圈", "我的"};
    //未选中icon
    private int[] normalIcon = {R.mipmap.main_home_n, R.mipmap.main_tool_n, R.mipmap.main_vip_n, R.mipmap.main_lm_n, R.mipmap.main_my_n};
    //选中时icon
    private int[] selectIcon = {R.mipmap.main_home_y, R.mipmap.main_tool_y, R.mipmap.main_vip_y, R.mipmap.main_lm_y, R.mipmap.main_my_y};
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * False while the home feed is scrolled far down (HomeNew reports it through shuaxin); a tap
     * on the home tab then refreshes the feed instead of showing the home grid.
     */
    boolean homeIcon = true;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_main_new);
    }

    @Override
    protected void initView() {
        navigationBar = findViewById(R.id.main_navigation_bar);
        MyPointClickListener pointClickListener = new MyPointClickListener() {
            @Override
            public void showPoint(int position) {
                mainShowPoint(navigationBar, position);
            }

            @Override
            public void clearMsgPoint(int position) {
                mainClearMsgPoint(navigationBar, position);
            }
        };
        // The order of this list is the tab index used everywhere (see the class comment).
        fragments.add(new HomeNew(new FaXianListener() {
            @Override
            public void faxianNew(boolean flag) {
            }

            @Override
            public void faxian() {
                // The discovery feed is the square page of the home tab.
                index = 0;
                navigationBar.selectTab(0);
                if (HomeNew.viewPager != null) {
                    HomeNew.viewPager.setCurrentItem(2);
                }
            }

            @Override
            public void vip(int vip_type) {
            }

            @Override
            public void shuaxin(boolean falg) {
                homeIcon = falg;
            }
        }, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int position) {
                index = position;
                navigationBar.selectTab(position);
            }

            @Override
            public void onItemLongCallBack(int position) {
            }
        }));
        fragments.add(new ToolFragmentNew(this));
        fragments.add(new VipFragment(pointClickListener));
        fragments.add(new LMFragment(this));
        fragments.add(new MyFragment(pointClickListener));

        initNav(navigationBar, fragments);
        index = 0;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    //设置小红点
    private static void mainShowPoint(EasyNavigationBar2 navigationBar, int position) {
        navigationBar.setHintPoint(position, true);
    }

    //清除小红点
    public static void mainClearMsgPoint(EasyNavigationBar2 navigationBar, int position) {
        navigationBar.setHintPoint(position, false);
    }

    //设置导航栏
    private void initNav(EasyNavigationBar2 navigationBar, List<Fragment> fragments) {
        navigationBar.titleItems(tabText)
                .normalIconItems(normalIcon)
                .selectIconItems(selectIcon)
                .fragmentList(fragments)
                .fragmentManager(getSupportFragmentManager())
                .iconSize(24)
                .tabTextSize(10)
                .tabTextTop(6)
                .normalTextColor(Color.parseColor("#999999"))
                .selectTextColor(Color.parseColor("#2BB673"))
                .scaleType(ImageView.ScaleType.CENTER_INSIDE)
                .navigationBackground(Color.parseColor("#ffffff"))
                .onTabClickListener(new EasyNavigationBar.OnTabClickListener() {
                    @Override
                    public boolean onTabClickEvent(View view, int position) {
                        // A second tap on the home tab refreshes the feed when it is scrolled far
                        // down, and otherwise brings back the home grid.
                        if (position == 0 && index == 0) {
                            if (homeIcon) {
                                EventBus.getDefault().post(new HomeNewMessageEvent());
                            } else {
                                EventBus.getDefault().post(new HomeMessageEvent("1"));
                            }
                        }
                        index = position;
                        return false;
                    }
                })
                .smoothScroll(false)
                .hintPointSize(6)
                .build();
    }
}
