/*
 * Shows one of two level panels, chosen by a status value. Status 1 shows the first scroll panel,
 * wires four go buttons and loads the user's info. Any other status shows the second panel and
 * calls getLevelEnum. The buttons open the task center, start publishing or real-name
 * verification, share or open an invite page depending on the user's role, and return to
 * MainActivityNew with its handler and HomeNew's pager steered to the third page. Each button
 * action runs only when ActivityUtils.isFastClick() returns true.
 */
package club.dorririo.app.xuhtdx0.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.UserInfo;
import club.dorririo.app.xuhtdx0.listener.GetUserCallbackListener;
import club.dorririo.app.xuhtdx0.listener.MyShareClickListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.ui.activity.MainActivityNew;
import club.dorririo.app.xuhtdx0.ui.activity.MyQcodeActivity;
import club.dorririo.app.xuhtdx0.ui.activity.RealNameActivity;
import club.dorririo.app.xuhtdx0.ui.activity.TaskCenterActivity;
import club.dorririo.app.xuhtdx0.ui.activity.WebActivity;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.UserUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class LevelFragment extends Fragment implements View.OnClickListener {
    public static Handler mHandler = new Handler() {
        //重写消息处理函数
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Static, so every instance shares one value: each two-argument constructor overwrites it,
     * while onCreate sets it only while it is still null.
     */
    static Context context;
    LinearLayout yaoqingLL;
    /**
     * Filled asynchronously in the status-1 branch; go3 ignores taps until it arrives.
     */
    UserInfo myInfo;
    /**
     * 1 selects the first panel and any other value selects the second; it defaults to 1 when
     * there are no arguments.
     */
    int staus = 1;
    ScrollView levelll1, levelll2;

    public LevelFragment() {
    }

    /**
     * status is kept in the arguments too, for a fragment the system re-creates.
     */
    public LevelFragment(Context context, int status) {
        staus = status;
        this.context = context;
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        setArguments(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (context == null) {
            context = getActivity();
        }
        // When the bundle lacks the status key, getInt returns 0, which selects the second panel.
        Bundle bundle = getArguments();
        if (bundle != null) {
            staus = bundle.getInt("status");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_level, container, false);
        initView(view);
        return view;
    }

    protected void initView(View view) {
        levelll1 = view.findViewById(R.id.level_ll1);
        levelll2 = view.findViewById(R.id.level_ll2);
        yaoqingLL = view.findViewById(R.id.yaoqing_ll);
        // Click listeners are attached only in this branch, so the go buttons react only when
        // status is 1.
        if (staus == 1) {


            levelll1.setVisibility(View.VISIBLE);
            levelll2.setVisibility(View.GONE);
            view.findViewById(R.id.go1).setOnClickListener(this);
            view.findViewById(R.id.go2).setOnClickListener(this);
            view.findViewById(R.id.go3).setOnClickListener(this);
            view.findViewById(R.id.go4).setOnClickListener(this);
            // The info arrives later through the callback, so myInfo can still be null when go3 is
            // tapped.
            new UserUtils().getHomeUserInfoByToken(getActivity(), new GetUserCallbackListener() {
                @Override
                public void getUser(UserInfo info) {
                    myInfo = info;
                }
            });
        } else {
            levelll1.setVisibility(View.GONE);
            levelll2.setVisibility(View.VISIBLE);
            getLevelEnum();

        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.go1:
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent().setClass(getActivity(), TaskCenterActivity.class));
                }
                break;
            case R.id.go2:
                if (ActivityUtils.isFastClick()) {
                    // The cast requires IS_PUBLISH to be stored as an Integer. A value of 1 opens
                    // the publish dialog; any other value, including the default 0 when unset,
                    // asks the user to verify their real name first.
                    if (((int) SPUtils.get(getActivity(), "IS_PUBLISH", 0) == 1)) {
                        DialogUtil.publish(getActivity());
                    } else {
                        DialogUtil.queren(getActivity(), "发布案例需要实名认证", "去认证", new OutListener() {
                            @Override
                            public void out() {
                                startActivity(new Intent().setClass(getActivity(), RealNameActivity.class));
                            }
                        });
                    }
                }
                break;
            case R.id.go3:
                if (ActivityUtils.isFastClick()) {
                    // break leaves the switch, so a tap before the user info arrives does nothing.
                    if (myInfo == null) {
                        break;
                    }
                    // Roles 1, 3, 4, 6 and 8 get a share dialog for a registration page that
                    // carries the user's code; every other role, the else branch, opens an invite
                    // page in WebActivity.
                    if (myInfo.getData().getRole() == 1
                            || myInfo.getData().getRole() == 3
                            || myInfo.getData().getRole() == 4
                            || myInfo.getData().getRole() == 6
                            || myInfo.getData().getRole() == 8
                    ) {
                        UMImage image = new UMImage(getActivity(), R.mipmap.fenxiang_logo);//资源文件
                        // web is effectively final, which lets the share callbacks below capture
                        // it.
                        UMWeb web = new UMWeb("http://host.example/zs/Assistant_registration.html?userCode=" + myInfo.getData().getCode());
                        web.setTitle("注册示例助手");//标题
                        web.setThumb(image);  //缩略图
                        web.setDescription("医美行业都在用的资源共享平台。海量案例等你下载");//描述
                        DialogUtil.share(getActivity(), new MyShareClickListener() {
                            @Override
                            public void wexin() {
                                // Both share targets report to shareListener, which reacts only to
                                // errors.
                                new ShareAction(getActivity()).withMedia(web)
                                        .setPlatform(SHARE_MEDIA.WEIXIN)
                                        .setCallback(shareListener)
                                        .share();
                            }

                            @Override
                            public void wexinCircle() {
                                new ShareAction(getActivity()).withMedia(web)
                                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                        .setCallback(shareListener)
                                        .share();
                            }

                            @Override
                            public void qCode() {
                                if (ActivityUtils.isFastClick()) {
                                    startActivity(new Intent(getActivity(), MyQcodeActivity.class));
                                }
                            }
                        });
                    } else {
                        // The stored token is appended to the page address, and t carries the
                        // current time in milliseconds, so the address differs on every tap.
                        startActivity(new Intent(getActivity(), WebActivity.class)
                                .putExtra("url", "https://host.example/zs//invitation/invitation.html?token=" + SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "&t=" + System.currentTimeMillis())
                                .putExtra("more", R.mipmap.top_more)
                                .putExtra("title", "邀请好友"));
                    }
                }
                break;
            case R.id.go4:
                if (ActivityUtils.isFastClick()) {
                    // Starts MainActivityNew through the static context rather than getActivity(),
                    // then sends a message with what = 1 to MainActivityNew's static handler.
                    context.startActivity(new Intent(context, MainActivityNew.class));
                    Log.i("MainActivityNew", "MainActivityNew18");
                    Message msg = new Message();
                    msg.what = 1;
                    MainActivityNew.handler.sendMessage(msg);
                    // The pager is touched only if HomeNew has already set it; index 2 is its
                    // third page.
                    if (null != HomeNew.viewPager) {
                        HomeNew.viewPager.setCurrentItem(2);
                    }
                }
                break;
        }
    }

    /**
     * Only onError acts, showing the failure text in a long toast; start, result and cancel are
     * ignored.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getActivity(), "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    public static void getLevelEnum() {

    }
}
