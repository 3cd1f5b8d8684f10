/*
 * Hosts three template tabs on a bottom EasyNavigationBar2, each backed by a fragment, and keeps
 * the title bar text in step with the selected tab. loadContentView inflates the layout, wires the
 * back button and sets the first tab's title. initView then creates the fragments and passes them
 * with the tab labels and icons to initNav, which configures and builds the bar. The public static
 * navigationBar field gives access to the most recently set-up bar without an instance.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.MainMessageEvent;
import club.dorririo.app.xuhtdx0.ui.fragment.MuBanMBFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.MuBanSJFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.MuBanTJFragment;
import club.dorririo.app.xuhtdx0.ui.view.EasyNavigationBar2;

import com.next.easynavigation.view.EasyNavigationBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MuBanActivity extends BaseActivity {
    TextView title;
    /**
     * tabText, normalIcon, selectIcon and the fragments list are matched by index, so all four
     * must keep the same length and order.
     */
    private String[] tabText = {"推荐", "模板", "设计"};
    //未选中icon
    private int[] normalIcon = {R.mipmap.muban1_n, R.mipmap.muban2_n, R.mipmap.muban3_n};
    //选中时icon
    private int[] selectIcon = {R.mipmap.muban1_y, R.mipmap.muban2_y, R.mipmap.muban3_y};
    private List<Fragment> fragments = new ArrayList<>();
    public static EasyNavigationBar2 navigationBar;
    public Context mContext;

    public int tab = 1;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_muban);

        findViewById(R.id.img_left).setOnClickListener(this);

        title = findViewById(R.id.tv_title);
        // Same text that the tab listener sets for position 0, so the title already matches the
        // first tab before any click.
        title.setText("推荐模板");

    }

    @Override
    protected void initView() {
        navigationBar = findViewById(R.id.navigationBar);


        // Added in tab order, recommend, template, then design, so each fragment sits at the index
        // of its label and icons.
        fragments.add(new MuBanTJFragment(this));
        fragments.add(new MuBanMBFragment(this));
        fragments.add(new MuBanSJFragment(this));


        initNav(navigationBar, fragments);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private void initNav(EasyNavigationBar2 mNavigationBar, List<Fragment> fragments) {

        // Color.parseColor throws IllegalArgumentException on a malformed hex string, so a typo in
        // any of these colours makes initView fail.
        mNavigationBar.titleItems(tabText)
                .normalIconItems(normalIcon)
                .selectIconItems(selectIcon)
                .fragmentList(fragments)
                .fragmentManager(getSupportFragmentManager())
                .iconSize(24)
                .tabTextSize(10)
                .tabTextTop(6)
                .normalTextColor(Color.parseColor("#C6CDE6"))
                .selectTextColor(Color.parseColor("#15D5CE"))
                .scaleType(ImageView.ScaleType.CENTER_INSIDE)
                .navigationBackground(Color.parseColor("#ffffff"))
                .onTabClickListener(new EasyNavigationBar.OnTabClickListener() {
                    @Override
                    public boolean onTabClickEvent(View view, int position) {

                        // Positions 0 to 2 each set their own title and any other position leaves
                        // it unchanged; the listener returns false for every position.
                        if (position == 0) {
                            title.setText("推荐模板");

                        } else if (position == 1) {
                            title.setText("模板中心");

                        } else if (position == 2) {
                            title.setText("我的设计");

                        }
                        return false;
                    }
                })
                .smoothScroll(false)
                .hintPointSize(9)
                .build();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Unregisters this instance from the default EventBus, which delivers MainMessageEvent to
        // onEventMain on the main thread.
        super.onDestroy();
        // unregister the event

        EventBus.getDefault().unregister(this);

    }

    // -----------------------------------接收回调方法-----------------------------------------------------------------------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(final MainMessageEvent event) {


    }
}
