package club.dorririo.app.xuhtdx0.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.UserInfo;
import club.dorririo.app.xuhtdx0.listener.GetUserCallbackListener;
import club.dorririo.app.xuhtdx0.listener.MyOnClickListener;
import club.dorririo.app.xuhtdx0.ui.fragment.ResouresFragment;
import club.dorririo.app.xuhtdx0.ui.rong.CustomConversationListFragment;
import club.dorririo.app.xuhtdx0.ui.view.EasyNavigationBar2;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.UserUtils;

import com.next.easynavigation.view.EasyNavigationBar;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Two tabs: a resources fragment and a list limited to system conversations. The unread count
 * appears as a badge on the message tab.
 */
public class ResourcesActivity extends BaseActivity {

    public EasyNavigationBar2 navigationBar;
    private String[] tabText = {"资源", "消息"};
    //未选中icon
    private int[] normalIcon = {R.mipmap.resources_1n, R.mipmap.resources_2n};
    //选中时icon
    private int[] selectIcon = {R.drawable.resources_tab1, R.drawable.resources_tab2};
    private static final int PERMISSION_REQUEST_CODE = 1101;

    private List<Fragment> fragments = new ArrayList<>();
    int tab = 0;
    int wahtIs = 0;
    /**
     * Static, so the value is shared by every instance and outlives this activity. The tab click
     * listener reads it.
     */
    public static int look;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_resources);
        // Defaults when the extra is absent: WahtIs 1, look 0, tab 0.
        wahtIs = getIntent().getIntExtra("WahtIs", 1);
        look = getIntent().getIntExtra("look", 0);
        tab = getIntent().getIntExtra("tab", 0);
        // When look is 1 the dialog opens right away. Its confirm action returns RESULT_OK with
        // look=0 and closes the screen.
        if (look == 1) {
            DialogUtil.ZYRZ(this, new MyOnClickListener() {
                @Override
                public void onClick() {
                    Intent intent = new Intent();
                    intent.putExtra("look", 0);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

    @Override
    protected void initView() {
        navigationBar = findViewById(R.id.resoures_navigation_bar);
        // The order of this list sets the tab index: 0 is resources and 1 is messages. tabText,
        // both icon arrays, the badge calls on position 1 and the tab listener all depend on it.
        fragments.add(new ResouresFragment(this, wahtIs));
        CustomConversationListFragment listFragment = new CustomConversationListFragment();
        // Only SYSTEM conversations are enabled. Private, group and both public-service types are
        // set to false. The parameter names come from ConversationType.getName().
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")
                .build();

        listFragment.setUri(uri);
        fragments.add(listFragment);

        initNav(navigationBar, fragments);
        // Selecting a tab needs the bar built by initNav first.
        navigationBar.selectTab(tab);
    }

    @Override
    protected void initData() {
        //设置全局监听
        UserUtils utils = new UserUtils();
        utils.getUserInfoByToken(mContext, new GetUserCallbackListener() {
            @Override
            public void getUser(UserInfo userInfo) {
                // The numeric user id becomes a string for the IM user id, and the avatar string
                // is parsed as a Uri.
                io.rong.imlib.model.UserInfo imUserInfo = new io.rong.imlib.model.UserInfo("" + userInfo.getData().getId(), userInfo.getData().getName(), Uri.parse(userInfo.getData().getAvatar()));
                Log.i("IM_RONG", userInfo.getData().getId() + "    " + userInfo.getData().getName() + "   " + Uri.parse(userInfo.getData().getAvatar()));
                // The provider returns this current-user object only when its own id is asked
                // about.
                RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                    @Override
                    public io.rong.imlib.model.UserInfo getUserInfo(String s) {
                        return imUserInfo.getUserId().equals(s) ? imUserInfo : null;
                    }
                }, true);
                RongIM.getInstance().refreshUserInfoCache(imUserInfo);
            }
        }, true);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs in onStart, so the badge is refreshed every time the screen becomes visible. On
        // error the badge is left as it was.
        RongIM.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                Log.i("MyMsgListAdapter","未读消息"+integer);
                // The badge is capped at 99, so 150 unread shows 99. A count of 0 or less clears
                // the badge.
                if(integer>0){
                    if(integer<=99){
                        setMsgPointCount(1, integer);
                    }else{
                        setMsgPointCount(1, 99);
                    }
                }else{
                    clearMsgPoint(1);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //设置消息数
    private void setMsgPointCount(int position, int count) {
        navigationBar.setMsgPointCount(position, count);
    }

    //清除消息数
    private void clearMsgPoint(int position) {
        navigationBar.clearMsgPoint(position);
    }

    //设置小红点
    private void mainShowPoint(EasyNavigationBar2 navigationBar, int position) {
        navigationBar.setHintPoint(position, true);
    }

    //清除小红点
    private void mainClearMsgPoint(EasyNavigationBar2 navigationBar, int position) {
        navigationBar.setHintPoint(position, false);
    }

    //设置导航栏
    private void initNav(final EasyNavigationBar2 navigationBar, List<Fragment> fragments) {
        navigationBar.titleItems(tabText)
                .normalIconItems(normalIcon)
                .selectIconItems(selectIcon)
                .fragmentList(fragments)
                .fragmentManager(getSupportFragmentManager())
                .iconSize(24)       //图标默认大小
                .tabTextSize(10)        //默认字体大小
                .tabTextTop(6)        //字体与顶部的距离
                .navigationHeight(0)    //设置navigation的高度
                .lineHeight(0)         //设置分割线高度
                .normalTextColor(Color.parseColor("#C6CDE6"))            //字体的默认颜色
                .selectTextColor(Color.parseColor("#15D5CE"))            //字体的选中颜色
                .scaleType(ImageView.ScaleType.CENTER_INSIDE)                //icon的显示效果
                .navigationBackground(Color.parseColor("#F2F4F7"))        //背景色
                .onTabClickListener(new EasyNavigationBar.OnTabClickListener() {
                    @Override
                    public boolean onTabClickEvent(View view, int position) {
                        // When look is 1, tapping the message tab closes the screen with RESULT_OK
                        // and no extras. Only this case returns true; every other tap returns
                        // false.
                        if (position == 1 && look == 1) {
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                            return true;
                        }
                        return false;
                    }
                })
                .smoothScroll(false)
                .hintPointSize(6)
                .build();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
