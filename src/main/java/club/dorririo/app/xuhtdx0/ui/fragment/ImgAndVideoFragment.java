/*
 * Lists a batch of images (status 1) or videos (status 2) and turns download and share taps into
 * watermark requests, whose returned URLs go to ChangeSYActivity. getDataList or getVideos fetches
 * the batch, wraps each item in an ImgAndVideoBean and hands the list to getDwUserDayIds. That
 * method stamps every row with the downloaded-id string, drops disliked rows, cuts the list to the
 * cap held in userInfo and refreshes the adapter. A tap stores the row index, id, type and selType
 * in fields, asks for storage permission, then calls getDwUserDayIds again with isDown set, so its
 * success posts MSG_DOWN to the handler. The handler either calls a watermark route at once or
 * first confirms and records the save through clickSave. EventBus messages, visibility changes and
 * scroll states drive reloads, video autoplay and a scroll-depth signal, through several static
 * fields shared by every instance.
 */
package club.dorririo.app.xuhtdx0.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.VipOneSubAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.DownPicBean;
import club.dorririo.app.xuhtdx0.bean.home.DownVideoBean;
import club.dorririo.app.xuhtdx0.bean.home.ImgAndVideoBean;
import club.dorririo.app.xuhtdx0.bean.home.MessageEvent;
import club.dorririo.app.xuhtdx0.bean.home.PicBean;
import club.dorririo.app.xuhtdx0.bean.home.SharePicBean;
import club.dorririo.app.xuhtdx0.bean.home.UserInfo;
import club.dorririo.app.xuhtdx0.bean.home.VideoBean;
import club.dorririo.app.xuhtdx0.bean.home.VipMessageEvent;
import club.dorririo.app.xuhtdx0.common.BaseParams;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.GetUserCallbackListener;
import club.dorririo.app.xuhtdx0.listener.MyDetailCallbackListener;
import club.dorririo.app.xuhtdx0.listener.MyDislikeClickListener;
import club.dorririo.app.xuhtdx0.listener.MyItemCallbackListener;
import club.dorririo.app.xuhtdx0.listener.MyOnClickListener;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.listener.PaiXuOnClickListener;
import club.dorririo.app.xuhtdx0.listener.ShuaXinListener;
import club.dorririo.app.xuhtdx0.ui.activity.BaseActivity;
import club.dorririo.app.xuhtdx0.ui.activity.ChangeSYActivity;
import club.dorririo.app.xuhtdx0.ui.activity.MyWatermarkActivity;
import club.dorririo.app.xuhtdx0.ui.view.SlideItemAnimator;
import club.dorririo.app.xuhtdx0.ui.view.TopPopDislikeWindow;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.AddWatermarkUtil;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.DownLoadImageService;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.UserUtils;
import club.dorririo.app.xuhtdx0.utils.Utils;

import com.aliyun.svideo.common.utils.NetUtils;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * One instance serves one media kind, chosen by status. The tap callbacks write position, downId,
 * myType and selType, and later network callbacks and the handler read them, so they always
 * describe the most recent tap. A second tap before the first request finishes redirects the
 * pending download.
 */
public class ImgAndVideoFragment extends BaseFragment {

    View view;
    /**
     * Backing rows for the adapter. getDataList, getVideos and getDwUserDayIds clear and refill it
     * in place. When a cap applies, the reference is replaced by a subList view, which is what
     * adapter.refresh then receives.
     */
    List<ImgAndVideoBean> list = new ArrayList<>();
    VipOneSubAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Message codes for the handler: MSG_VISIBLE after a file has been saved, MSG_ERROR after a
     * save failed, MSG_DOWN once getDwUserDayIds has reloaded the list for a tap.
     */
    private static final int MSG_VISIBLE = 1;
    private static final int MSG_ERROR = 2;
    private static final int MSG_DOWN = 3;
    /**
     * Request codes that onRequestPermissionsResult matches: 1101 comes from the download tap and
     * leads to routes 1, 3 or 4, and 1102 comes from the share tap and always leads to route 2.
     */
    private static final int PERMISSION_REQUEST_CODE = 1101;
    private static final int PERMISSION_REQUEST2_CODE = 1102;
    private int page = 1;
    LinearLayout more;
    /**
     * Static, so it is shared by every instance. It is true while the list is idle and false while
     * it is dragged or settling.
     */
    public static boolean isStop = true;
    public static boolean isOpenVoice = false;
    int status = 1;
    /**
     * Type of the tapped item: 1 picks an image route, any other value picks video route 4 once
     * permission is granted.
     */
    private int myType;
    /**
     * List index of the tapped row. The handler reads it after the list has been reloaded, so it
     * indexes the filtered and capped list, not the rows on screen at tap time.
     */
    private int position;
    /**
     * Server id of the tapped item. It goes to the watermark routes and clickSave, and becomes the
     * "id" extra in EditShuiyin.
     */
    private String downId;
    /**
     * 1 for a download tap and 2 for a share tap. It is forwarded unchanged as the "selType"
     * extra.
     */
    private int selType = 1;
    /**
     * Set to true when a list request finishes, whether it succeeded or failed.
     */
    boolean isOne = false;
    /**
     * Tracks whether the "more" panel is shown, so that its slide-in and slide-out animations each
     * run only once per reveal.
     */
    boolean isMoreShow = false;
    /**
     * Supplies the caps and team type. It stays null until onStart's lookup or getDwUserDayIds'
     * own lookup returns, and the scroll and handler code read it without a null check.
     */
    UserInfo userInfo;
    public static Bitmap mergeBitmap;
    /**
     * When one of these flags is true, the next onStart reloads the matching kind and clears the
     * flag. The flag is cleared as soon as the request starts, not when it succeeds.
     */
    public static boolean refreshImg = false;
    public static boolean refreshVideo = false;
    /**
     * clickSave sets this after recording a save. EditShuiyin reads it once, adds the "vip" extra
     * to that single launch and resets it.
     */
    public static boolean isFirst = false;
    /**
     * getDwUserDayIds sets this to true only when the returned id string is empty, the looked-up
     * user state is 0 and UserUtils.userType is non-zero. Because that lookup is asynchronous, the
     * value can change after the list has been refreshed.
     */
    public static boolean isDayFirst = false;
    /**
     * Holds the time the tab became visible, recorded only if VipFragmentNew.vipFragment is set.
     * When the tab is hidden, the elapsed milliseconds are reported and it goes back to 0, which
     * marks "not timing".
     */
    long vipTime = 0;
    /**
     * Static copy of the last id passed to videoProcessing.
     */
    public static String pid = "";
    /**
     * Formatted next-update time from the image list response. getVideos does not write it.
     */
    public static String RefreshTime = "";
    /**
     * Copied from the user's team type. getDataList and getVideos choose their endpoints from the
     * TEAMTYPE preference, not from this field.
     */
    String myTeamType = "1";
    /**
     * Built without a Looper argument, so it is bound to the thread that creates the fragment,
     * normally the main thread. The download thread and the network callbacks post here, so dialog
     * and toast work runs on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_VISIBLE:
                    // Closes the shared spinner before the toast. The log line reads
                    // userInfo.getData(), so userInfo must already be loaded.
                    pd.dismiss();
                    ToastUtil.ToastMsgShort(getActivity(), "保存成功");
                    Log.i("TiaoVIP", isDayFirst + " ImgAndVideoFragment  " + SPUtils.get(getActivity(), "IS_DAY_FIRST", "") + "   " + StringUtil.getToday() + userInfo.getData().getId());
                    break;
                case MSG_ERROR:
                    // Closes both the shared dialog and, through the inherited stopProgressDialog,
                    // the base class's dialog.
                    pd.dismiss();
                    stopProgressDialog();
                    break;
                // arg1 is the route code passed as isType to getDwUserDayIds: 1 is watermarking, 2
                // is watermarkingLong, 3 is watermarkingLongDown and 4 is videoProcessing. In
                // every branch, an id already present in the row's downIds string skips the
                // confirmation and goes straight to the route. Otherwise a confirmation dialog
                // runs clickSave, which records the save and then calls the same route.
                case MSG_DOWN:
                    if (msg.arg1 == 1) {
                        pd.setMessage("下载中...");
                        // downIds holds the raw string stored by getDwUserDayIds, so this is a
                        // substring test. The id tested is the image id when status is 1 and the
                        // video id otherwise, whatever the tapped item's type.
                        if (list.get(position).getDownIds().contains(status == 1 ? (list.get(position).getImgs().getId() + "") : (list.get(position).getVideos().getId() + ""))) {
                            pd.show();
                            watermarking(downId);

                        } else {
                            // Nothing happens unless the dialog is confirmed. On confirmation the
                            // spinner is shown first, and clickSave then runs asynchronously.
                            DialogUtil.downloadDialog(getActivity(), new MyOnClickListener() {
                                @Override
                                public void onClick() {
                                    pd.show();
                                    clickSave(downId, 1);
                                }
                            });
                        }
                    } else if (msg.arg1 == 2) {

                        pd.setMessage("下载中...");
                        if (list.get(position).getDownIds().contains(status == 1 ? (list.get(position).getImgs().getId() + "") : (list.get(position).getVideos().getId() + ""))) {
                            pd.show();

                            watermarkingLong(downId);
                        } else {
                            DialogUtil.downloadDialog(getActivity(), new MyOnClickListener() {
                                @Override
                                public void onClick() {
                                    clickSave(downId, 2);
                                    pd.show();
                                }
                            });
                        }
                    } else if (msg.arg1 == 3) {
                        pd.setMessage("下载中...");
                        if (list.get(position).getDownIds().contains(status == 1 ? (list.get(position).getImgs().getId() + "") : (list.get(position).getVideos().getId() + ""))) {
                            pd.show();
                            watermarkingLongDown(downId);
                        } else {
                            DialogUtil.downloadDialog(getActivity(), new MyOnClickListener() {
                                @Override
                                public void onClick() {
                                    pd.show();
                                    clickSave(downId, 3);
                                }
                            });
                        }
                    } else if (msg.arg1 == 4) {
                        pd.setMessage("下载中...");
                        if (list.get(position).getDownIds().contains(status == 1 ? (list.get(position).getImgs().getId() + "") : (list.get(position).getVideos().getId() + ""))) {
                            pd.show();
                            videoProcessing(downId);
                        } else {
                            DialogUtil.downloadDialog(getActivity(), new MyOnClickListener() {
                                @Override
                                public void onClick() {
                                    pd.show();
                                    clickSave(downId, 4);
                                }
                            });
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Anchor container passed to TopPopDislikeWindow when the delete callback opens the dislike
     * popup.
     */
    FrameLayout frameLayout;
    float downIndex = 0;
    /**
     * Static target row. It is used when the image tab becomes visible or a "0" MessageEvent
     * arrives, and is then reset to 0. A value of 0 means no scroll is pending.
     */
    public static int index = 0;
    int showIndex = 0;
    /**
     * Static running sum of vertical scroll deltas. It crosses 2000 to hide or show the home
     * control through shuaXinListener, and is reset whenever the first row sits exactly at the top
     * or any MessageEvent arrives.
     */
    public static int overallYScroll = 0;
    private boolean isHomeIcon = true;
    /**
     * Shows the next-update text parsed from a list response.
     */
    TextView time;
    ProgressDialog pd;
    Context context;
    /**
     * Static. Starts at "10" and is replaced by the data string returned from each successful
     * clickSave.
     */
    public static String downNumber = "10";
    ShuaXinListener shuaXinListener;

    /**
     * Android recreates fragments through a public no-argument constructor, so a restored instance
     * gets none of the three-argument constructor's values.
     */
    public ImgAndVideoFragment() {
    }

    /**
     * Only this constructor sets context, status and shuaXinListener. The no-argument one leaves
     * the listener null, context to loadContentView and status at 1 (images); status 2 means videos.
     */
    public ImgAndVideoFragment(Context context, int status, ShuaXinListener shuaXinListener) {
        this.context = context;
        this.status = status;
        this.shuaXinListener = shuaXinListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is undone in onDestroyView and made again when the view is recreated.
        EventBus.getDefault().register(this);
    }

    /**
     * Registers for events again if needed, inflates the layout, builds the progress dialog and
     * then wires the list. That order matters because initView passes context to the layout
     * manager and the adapter.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On first creation onCreate has already registered this instance. EventBus throws if the
        // same subscriber registers twice, so the check guards that case.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        view = inflater.inflate(R.layout.activity_source_meterial, container, false);
        loadContentView();
        initView();
        return view;
    }

    public void loadContentView() {
        // Built from the constructor's context, or the activity when the fragment is recreated,
        // and shared by every download route. Touching outside does not close it, so only code
        // closes it: the handler, failure callbacks and onPause.
        if (context == null) {
            context = getActivity();
        }
        // A new dialog is built on every view creation and replaces the previous one in pd.
        pd = new ProgressDialog(context);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("下载中...");
        pd.setCanceledOnTouchOutside(false);
        Log.i("retrofit_log123", "ImgAndVideoFragment  执行了");
    }

    /**
     * Runs only once context is known. It refreshes userInfo, reloads the list when the matching
     * static refresh flag is set, and copies the team type. userInfos.getData() must be non-null.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (context != null) {
            new UserUtils().getHomeUserInfoByToken(context, new GetUserCallbackListener() {
                @Override
                public void getUser(UserInfo userInfos) {
                    userInfo = userInfos;
                    if (status == 1 && refreshImg) {
                        Log.i("getDataList", "11111");
                        getDataList();
                        refreshImg = false;
                    } else if (status == 2 && refreshVideo) {
                        getVideos();
                        refreshVideo = false;
                    }
                    myTeamType = userInfos.getData().getTeamType();

                }
            });
        }
    }

    /**
     * Looks up the views, slows fling starts, installs the animator, adapter and scroll listener,
     * and finally starts the first list request for the current status.
     */
    protected void initView() {

        more = view.findViewById(R.id.more_ll);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.isFastClick();
            }
        });
        frameLayout = view.findViewById(R.id.fl_menu);
        time = view.findViewById(R.id.time);
        recyclerView = view.findViewById(R.id.recyclerView);
        // A fling gesture slower than 3500 pixels per second is not turned into a fling. If the
        // reflective lookup fails, the helper prints the exception and RecyclerView keeps its own
        // minimum.
        setMinFlingVelocity(recyclerView, 3500);

        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        // About 300 ms after each removal animation finishes, every row is rebound against the
        // shortened list. Callbacks receive a row index, and addDislike only notifies the single
        // removal.
        final SlideItemAnimator animator = new SlideItemAnimator() {
            @Override
            public void removeAnimationEnd(RecyclerView.ViewHolder holder) {
                super.removeAnimationEnd(holder);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                }, 300);

            }
        };
        recyclerView.setItemAnimator(animator);
        // The adapter receives the same list object and layout manager. Each callback's id is that
        // row's index in list.
        adapter = new VipOneSubAdapter(context, list, layoutManager, new MyItemCallbackListener() {

            @Override
            public void zan(int id, String pid, int type) {
            }

            // Runs only when ActivityUtils.isFastClick returns true. It records the tap, copies
            // the item's name, then either asks for permission (API 23 and up) or chooses a route
            // at once. Each route choice calls getDwUserDayIds with isDown true, so the downloaded
            // ids are refetched before the handler decides.
            @Override
            public void xiazai(int id, String pid, int type) {
                //下载
                if (ActivityUtils.isFastClick()) {
                    position = id;
                    if (status == 1) {
                        Utils.buryingPoint("会员", "下载", "图片");
                    } else {
                        Utils.buryingPoint("会员", "下载", "视频");
                    }
                    downId = pid;
                    myType = type;
                    selType = 1;
                    ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); // 获取系统剪贴板
                    // The name comes from getImgs when the tapped type is 1 and from getVideos
                    // otherwise, so the row must hold the matching bean.
                    if (type == 1) {
                        clip.setText("" + list.get(id).getImgs().getName()); //复制
                    } else {
                        clip.setText("" + list.get(id).getVideos().getName()); //复制
                    }

                    // From API 23 storage permissions are granted at run time, so the route is
                    // chosen in onRequestPermissionsResult with code 1101. Below 23 they are
                    // granted at install, and the same choice is made inline here.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        //申请存储权限
                        String[] PERMISSIONS_STORAGE = {
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE};

                        requestPermissions(PERMISSIONS_STORAGE,
                                PERMISSION_REQUEST_CODE);
                    } else {
                        if (myType == 1) {
                            // An image with exactly two files offers the pingjie choice:
                            // photograph leads to route 3, album to route 1. Other images go to
                            // route 1, and videos to route 4.
                            if (list.get(position).getImgs().getYmzsImageFiles().size() == 2) {
                                DialogUtil.pingjie(context, new MyDetailCallbackListener() {
                                    @Override
                                    public void photograph() {
                                        getDwUserDayIds(status, true, 3);
                                    }

                                    @Override
                                    public void album() {
                                        getDwUserDayIds(status, true, 1);

                                    }
                                });
                            } else {
                                getDwUserDayIds(status, true, 1);
                            }
                        } else {
                            getDwUserDayIds(status, true, 4);
                        }
                    }

                }
            }

            // Same steps as xiazai, but without the fast-click guard. It sets selType 2, uses
            // request code 1102, and always ends in route 2 whatever the item's type.
            @Override
            public void fenxiang(int id, String pid, String name, int type) {
                position = id;
                if (status == 1) {
                    Utils.buryingPoint("会员", "分享", "图片");
                } else {
                    Utils.buryingPoint("会员", "分享", "视频");
                }
                downId = pid;
                selType = 2;
                myType = type;
                ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); // 获取系统剪贴板
                if (type == 1) {
                    clip.setText("" + list.get(position).getImgs().getName()); //复制
                } else {
                    clip.setText("" + list.get(position).getVideos().getName()); //复制
                }


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //申请存储权限
                    String[] PERMISSIONS_STORAGE = {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE};

                    requestPermissions(PERMISSIONS_STORAGE,
                            PERMISSION_REQUEST2_CODE);
                } else {

                    getDwUserDayIds(status, true, 2);
                }


            }

            @Override
            public void onOnItemClick(int id) {
            }

            // Opens the dislike popup for the pressed view. Its choice opens a reason dialog, and
            // the reason is sent by addDislike with the row's image or video id, picked by status.
            // The popup's own position argument is ignored; the outer row index id is used.
            @Override
            public void delete(View view, int id) {
                // The cast requires context to be an Activity. Any other Context throws
                // ClassCastException here.
                new TopPopDislikeWindow((Activity) context, frameLayout, view).showPopupWindow(view, new PaiXuOnClickListener() {
                    @Override
                    public void onClick(int position) {
                        if (status == 1) {
                            Utils.buryingPoint("会员", "不喜欢", "图片");
                        } else {
                            Utils.buryingPoint("会员", "不喜欢", "视频");
                        }
                        DialogUtil.dislike(context, new MyDislikeClickListener() {
                            @Override
                            public void onClick(String content) {
                                if (status == 1) {
                                    Utils.buryingPoint("会员", "不喜欢提交", "图片");
                                    addDislike(list.get(id).getImgs().getId() + "", content, status, id);
                                } else {
                                    Utils.buryingPoint("会员", "不喜欢提交", "视频");
                                    addDislike(list.get(id).getVideos().getId() + "", content, status, id);

                                }
                            }
                        });

                    }
                });
            }

        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                overallYScroll += dy;
                Log.i("isHomeIcon", overallYScroll + "    4444    " + isHomeIcon);
                if (overallYScroll > 2000) {

                    if (shuaXinListener != null) {
                        shuaXinListener.shuaxin(false);
                    }
                    isHomeIcon = false;
                } else {
                    if (overallYScroll <= 2000) {
                        isHomeIcon = true;
                        if (shuaXinListener != null) {
                            shuaXinListener.shuaxin(true);
                        }

                    }

                }


                // On the first upward scroll after the panel appeared, it slides out and is
                // hidden. Clearing isMoreShow keeps later upward scrolls from repeating the
                // animation.
                if (dy < 0) {
                    if (isMoreShow) {
                        Animation translateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.from_top_to_bottom);
                        more.startAnimation(translateAnimation);
                        more.setVisibility(View.GONE);
                        isMoreShow = false;
                        return;
                    }
                }


            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Despite its name, this holds the first visible position. Together with a top
                // offset of 0, it resets the scroll total so that accumulated drift cannot keep
                // the home control hidden at the top.
                int lastItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                float uy = ((LinearLayoutManager) recyclerView.getLayoutManager()).getChildAt(0).getY();
                if (0 == uy && lastItemPosition == 0) {
                    overallYScroll = 0;
                }
                switch (newState) {
                    // The end of the list is detected when the first visible row is the last row,
                    // so this fires only once the last row has reached the top of the viewport.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // 当前状态为停止滑动
                        isStop = true;
                        Log.i("huiyuanku", "滑动停止");
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                            int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
                            if (status == 1) {
                                // 判断第一个可见项是否为最后一项
                                if (firstPosition == list.size() - 1) {
                                    //滑动到底部
                                    if (-1 == userInfo.getData().getImgNumsEveryDay()) {
                                        ToastUtil.ToastMsgShort(getActivity(), "没有更多数据了");
                                    }
                                    if (!isMoreShow && -1 != userInfo.getData().getImgNumsEveryDay()) {
                                        more.setVisibility(View.VISIBLE);
                                        Animation translateAnimation2 = AnimationUtils.loadAnimation(getActivity(), R.anim.from_bottom_to_top);
                                        more.startAnimation(translateAnimation2);
                                        isMoreShow = true;
                                    } else {
                                        new UserUtils().getHomeUserInfoByToken(context, new GetUserCallbackListener() {
                                            @Override
                                            public void getUser(UserInfo userInfos) {
                                                if (userInfo.getData().getImgNumsEveryDay() != userInfos.getData().getImgNumsEveryDay()) {
                                                    userInfo = userInfos;
                                                    if (status == 1) {
                                                        getDataList();
                                                        Log.i("getDataList", "333333333");
                                                        refreshImg = false;
                                                    } else if (status == 2) {
                                                        getVideos();
                                                        refreshVideo = false;
                                                    }
                                                    myTeamType = userInfos.getData().getTeamType();

                                                }
                                            }
                                        });
                                    }
                                }
                            } else if (status == 2) {
                                if (firstPosition == list.size() - 1) {
                                    //滑动到底部
                                    if (-1 == userInfo.getData().getVideoNumsEveryDay()) {
                                        ToastUtil.ToastMsgShort(getActivity(), "没有更多数据了");
                                    }
                                    if (!isMoreShow && -1 != userInfo.getData().getVideoNumsEveryDay()) {
                                        more.setVisibility(View.VISIBLE);
                                        Animation translateAnimation2 = AnimationUtils.loadAnimation(getActivity(), R.anim.from_bottom_to_top);
                                        more.startAnimation(translateAnimation2);
                                        isMoreShow = true;
                                    } else {
                                        new UserUtils().getHomeUserInfoByToken(context, new GetUserCallbackListener() {
                                            @Override
                                            public void getUser(UserInfo userInfos) {
                                                if (userInfo.getData().getVideoNumsEveryDay() != userInfos.getData().getVideoNumsEveryDay()) {
                                                    userInfo = userInfos;
                                                    if (status == 1) {
                                                        getDataList();
                                                        Log.i("getDataList", "444444444");
                                                        refreshImg = false;
                                                    } else if (status == 2) {
                                                        getVideos();
                                                        refreshVideo = false;
                                                    }
                                                    myTeamType = userInfos.getData().getTeamType();

                                                }
                                            }
                                        });
                                    }
                                }
                                // Autoplay selection: with MY_WIFI "1" it needs Wi-Fi, with "2"
                                // any connection, and any other value changes nothing. All start
                                // flags are cleared and only the first visible row is flagged, so
                                // at most one row is marked to play.
                                if (SPUtils.get(getActivity(), "MY_WIFI", "1").equals("1")) {
                                    if (NetUtils.isWifiConnected(getActivity())) {
                                        for (ImgAndVideoBean imgAndVideoBean : list) {
                                            imgAndVideoBean.setStart(false);
                                        }
                                        if (list.size() > firstPosition) {
                                            list.get(firstPosition).setStart(true);
                                        }
                                        adapter.refresh(list);

                                    }
                                } else if (SPUtils.get(getActivity(), "MY_WIFI", "1").equals("2")) {
                                    if (NetUtils.isNetworkConnected(getActivity())) {
                                        for (ImgAndVideoBean imgAndVideoBean : list) {
                                            imgAndVideoBean.setStart(false);
                                        }
                                        if (list.size() > firstPosition) {
                                            list.get(firstPosition).setStart(true);
                                        }
                                        adapter.refresh(list);

                                    }
                                }
                            }

                        }
                        break;
                    // Drag and fling both count as moving, which sets isStop to false until the
                    // next idle state.
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // 当前状态为拖拽
                        isStop = false;
                        Log.i("huiyuanku", "正在拖拽");
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        // 当前状态为惯性滑动
                        isStop = false;
                        Log.i("huiyuanku", "惯性滑动中");
                        break;

                    default:
                        break;
                }
            }

        });
        // Initial request for the current kind. The adapter shows nothing until getDwUserDayIds
        // refreshes it.
        if (status == 1) {
            getDataList();
            Log.i("getDataList", "5555555555");

        } else if (status == 2) {
            getVideos();

        }
        Log.i("setUserVisibleHint", "ImgAndVideoFragment    2222222222222");
    }

    /**
     * The hint can arrive before the view exists, so every use of recyclerView is null-checked.
     * When the tab is shown, it starts the timer, refreshes the user type and either scrolls to a
     * pending image index or re-picks the playing video. When hidden, it reports time on the tab
     * and stops all videos.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.i("ImgAndVideoFragment", "111111111111111111");
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (VipFragmentNew.vipFragment) {
                vipTime = System.currentTimeMillis();
            }
            new UserUtils().getUserType(getActivity());
            // A pending index with no recyclerView yet is kept, so a later visibility change or a
            // "0" event can still apply it.
            if (status == 1 && index != 0) {
                if (recyclerView != null) {
                    if (recyclerView != null) {
                        recyclerView.smoothScrollToPosition(index);
                        index = 0;
                    } else {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (recyclerView != null) {
                                    recyclerView.smoothScrollToPosition(index);
                                    index = 0;
                                }
                            }
                        }, 1500);
                    }
                }
            } else {
                if (recyclerView != null) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
                        if (status == 2) {
                            if (SPUtils.get(getActivity(), "MY_WIFI", "1").equals("1")) {
                                if (NetUtils.isWifiConnected(getActivity())) {
                                    for (ImgAndVideoBean imgAndVideoBean : list) {
                                        imgAndVideoBean.setStart(false);
                                    }
                                    if (list.size() > firstPosition) {
                                        list.get(firstPosition).setStart(true);
                                    }
                                    adapter.refresh(list);

                                }
                            } else if (SPUtils.get(getActivity(), "MY_WIFI", "1").equals("2")) {
                                if (NetUtils.isNetworkConnected(getActivity())) {
                                    for (ImgAndVideoBean imgAndVideoBean : list) {
                                        imgAndVideoBean.setStart(false);
                                    }
                                    if (list.size() > firstPosition) {
                                        list.get(firstPosition).setStart(true);
                                    }
                                    adapter.refresh(list);

                                }
                            }
                        }
                    }
                }
            }
        } else {
            Log.i("setUserVisibleHint", status + "  ImgAndVideoFragment    4444444444444444");
            //隐藏的时候关闭所有的视频
            if (vipTime != 0) {
                if (status == 1) {
                    Utils.buryingPoint("图片库", System.currentTimeMillis() - vipTime);
                } else {
                    Utils.buryingPoint("视频库", System.currentTimeMillis() - vipTime);

                }
                vipTime = 0;
            }
            // Clearing every start flag and refreshing the adapter marks no row as playing while
            // the tab is hidden.
            if (status == 2) {
                if (adapter != null && list != null) {
                    for (ImgAndVideoBean imgAndVideoBean : list) {
                        imgAndVideoBean.setStart(false);
                    }
                    adapter.refresh(list);
                }
            }
            new UserUtils().getUserType(getActivity());
        }
    }

    /**
     * Delivered on the main thread. "0" reloads images and jumps to the pending index, "1" reloads
     * videos and goes to the top, and "2" does both for the current kind. The list requests are
     * asynchronous, so each scroll acts on the rows shown before the response replaces them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(MessageEvent event) {
        overallYScroll = 0;
        if (event.getMessage().equals("0") && status == 1) {
            getDataList();
            Log.i("getDataList", "6666666");
            recyclerView.scrollToPosition(index);
            index = 0;
        } else if (event.getMessage().equals("1") && status == 2) {
            getVideos();
            recyclerView.scrollToPosition(0);

        } else if (event.getMessage().equals("2")) {
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
            }
            if (status == 1) {
                getDataList();
            } else if (status == 2) {
                getVideos();
            }

        }
    }

    /**
     * The endpoint is chosen by the TEAMTYPE preference: "2" selects the team images, anything
     * else the personal ones. The token is the stored PERSONAL_TOKEN, or "" when none is stored.
     */
    void getDataList() {
        ApiService apiservice = HttpUtils.getInstance().create(ApiService.class);
        Call<BaseRespone> call;
        if (SPUtils.get(getActivity(), "TEAMTYPE", "1").equals("2")) {
            call = apiservice.getTeamImages(SPUtils.get(context, "PERSONAL_TOKEN", "") + "");
        } else {
            call = apiservice.getImages(SPUtils.get(context, "PERSONAL_TOKEN", "") + "");
        }

        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The response's data is turned into text and parsed into PicBean again. The same
                // text is parsed several more times below, and each parse yields the same msg.
                PicBean picBean = new Gson().fromJson(response.body().getData() + "", PicBean.class);
                List<PicBean.DataBean> data = picBean.getData();
                PicBean picBean1 = new Gson().fromJson(response.body().getData() + "", PicBean.class);
                if (picBean1.getMsg() != null) {
                    time.setText("下次更新：" + StringUtil.staringToDate2(new Gson().fromJson(response.body().getData() + "", PicBean.class).getMsg()));
                    EventBus.getDefault().post(new VipMessageEvent("下次更新：" + StringUtil.staringToDate2(new Gson().fromJson(response.body().getData() + "", PicBean.class).getMsg())));
                    RefreshTime = "" + StringUtil.staringToDate2(new Gson().fromJson(response.body().getData() + "", PicBean.class).getMsg());
                }
                // The rows are rebuilt from scratch. When BaseParams.SHShow is false, items whose
                // names contain any of the four listed words are skipped.
                list.clear();
                for (PicBean.DataBean item : data) {
                    ImgAndVideoBean bean = new ImgAndVideoBean();
                    bean.setType(1);
                    bean.setImgs(item);
                    if (BaseParams.SHShow) {
                        list.add(bean);
                    } else {
                        if (!item.getName().contains("胸") && !item.getName().contains("乳房") && !item.getName().contains("臀") && !item.getName().contains("腿")) {
                            list.add(bean);
                        }
                    }
                }
                // isDown false means no MSG_DOWN is sent, so the route code 0 is never read. This
                // call performs the id stamping, dislike filtering, capping and adapter refresh.
                getDwUserDayIds(1, false, 0);
                isOne = true;


            }

            // On failure the list is left as it was, and only a running pull-to-refresh spinner on
            // VipFragmentNew is stopped.
            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                if (VipFragmentNew.refreshLayout != null) {
                    if (VipFragmentNew.refreshLayout.isRefreshing()) {
                        VipFragmentNew.refreshLayout.setRefreshing(false);
                    }
                }
                isOne = true;


            }
        });
    }

    /**
     * Mirrors getDataList for videos with type 2. It shows and posts the next-update text but does
     * not store RefreshTime.
     */
    void getVideos() {
        ApiService apiservice = HttpUtils.getInstance().create(ApiService.class);
        Call<BaseRespone> call;
        if (SPUtils.get(getActivity(), "TEAMTYPE", "1").equals("2")) {
            call = apiservice.getTeamVideos(SPUtils.get(context, "PERSONAL_TOKEN", "") + "");
        } else {
            call = apiservice.getVideos(SPUtils.get(context, "PERSONAL_TOKEN", "") + "");
        }


        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                VideoBean videoBean = new Gson().fromJson(response.body().getData() + "", VideoBean.class);
                List<VideoBean.DataBean> data = videoBean.getData();
                VideoBean imageBean = new Gson().fromJson(response.body().getData() + "", VideoBean.class);
                if (imageBean.getMsg() != null) {
                    time.setText("下次更新：" + StringUtil.staringToDate2(new Gson().fromJson(response.body().getData() + "", PicBean.class).getMsg()));
                    EventBus.getDefault().post(new VipMessageEvent("下次更新：" + StringUtil.staringToDate2(new Gson().fromJson(response.body().getData() + "", PicBean.class).getMsg())));


                }
                list.clear();
                for (VideoBean.DataBean item : data) {
                    ImgAndVideoBean bean = new ImgAndVideoBean();
                    bean.setType(2);
                    bean.setVideos(item);
                    if (BaseParams.SHShow) {
                        list.add(bean);
                    } else {
                        if (!item.getName().contains("胸") && !item.getName().contains("乳房") && !item.getName().contains("臀") && !item.getName().contains("腿")) {
                            list.add(bean);
                        }
                    }
                }
                getDwUserDayIds(2, false, 0);
                isOne = true;
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                if (VipFragmentNew.refreshLayout != null) {
                    if (VipFragmentNew.refreshLayout.isRefreshing()) {
                        VipFragmentNew.refreshLayout.setRefreshing(false);
                    }
                }
                isOne = true;
            }
        });
    }

    /**
     * Fetches the downloaded-id string for the given kind, then rebuilds the list. Every row gets
     * that string, rows with a non-zero dislike count are dropped, and the rest are cut to the cap
     * before refreshing the adapter and stopping the refresh spinner. When isDown is set, success
     * then posts MSG_DOWN with isType as arg1, which continues the tap.
     */
    void getDwUserDayIds(int type, boolean isDown, int isType) {
        // The daily caps below come from userInfo, so a list that arrives before onStart's user
        // lookup waits for the user first.
        if (userInfo == null) {
            new UserUtils().getHomeUserInfoByToken(context, new GetUserCallbackListener() {
                @Override
                public void getUser(UserInfo userInfos) {
                    userInfo = userInfos;
                    // Retries once userInfo is filled. If the lookup never calls back, the list is
                    // never refreshed.
                    getDwUserDayIds(type, isDown, isType);
                }
            });
            return;
        }
        Call<BaseRespone> call = HttpUtils.getInstance().create(ApiService.class).getDwUserDayIds(SPUtils.get(context, "PERSONAL_TOKEN", "") + "", type);
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    JSONObject result = new JSONObject(response.body().getData() + "");
                    String ids = result.getString("data");
                    Log.i("TiaoVIP", ids);
                    // An empty id string triggers a further user lookup. Its result sets
                    // isDayFirst later, possibly after the refresh and MSG_DOWN below.
                    if (ids.equals("")) {
                        new UserUtils().getUserInfoByToken(getActivity(), new GetUserCallbackListener() {
                            @Override
                            public void getUser(UserInfo info) {
                                if (info.getData().getState() == 0 && UserUtils.userType != 0) {
                                    isDayFirst = true;
                                } else {
                                    isDayFirst = false;
                                }
                            }
                        }, false);
                    } else {
                        isDayFirst = false;
                    }
                    // The rows are copied aside first so the loop can refill the same list object
                    // the adapter already holds.
                    List<ImgAndVideoBean> list2 = new ArrayList<>();
                    list2.addAll(list);
                    list.clear();

                    for (ImgAndVideoBean bean : list2) {
                        bean.setDownIds(ids);
                        if (type == 1) {
                            if (bean.getImgs().getDisLikeNum() == 0) {
                                list.add(bean);
                            }
                        } else {
                            if (bean.getVideos().getDisLikeNum() == 0) {
                                list.add(bean);
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Example: 30 rows with an image cap of 10 keep the first 10, 5 rows with cap 10
                // keep all 5, and cap -1 keeps everything. A JSON error leaves the rows unstamped
                // and unfiltered, but the cap and refresh still run.
                if (-1 != userInfo.getData().getImgNumsEveryDay() && type == 1) {
                    list = list.subList(0, Math.min(list.size(), userInfo.getData().getImgNumsEveryDay()));
                } else if (-1 != userInfo.getData().getVideoNumsEveryDay() && type == 2) {
                    list = list.subList(0, Math.min(list.size(), userInfo.getData().getVideoNumsEveryDay()));
                }

                adapter.refresh(list);
                if (VipFragmentNew.refreshLayout != null) {
                    if (VipFragmentNew.refreshLayout.isRefreshing()) {
                        VipFragmentNew.refreshLayout.setRefreshing(false);
                    }
                }
                // The handler message is sent after the refresh, so the handler's
                // list.get(position) reads the filtered and capped rows.
                if (isDown) {
                    Message message = new Message();
                    message.what = MSG_DOWN;
                    message.arg1 = isType;
                    handler.sendMessage(message);
                }
            }

            // A failed request leaves the list and sends no MSG_DOWN, so a pending tap goes no
            // further.
            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                if (VipFragmentNew.refreshLayout != null) {
                    if (VipFragmentNew.refreshLayout.isRefreshing()) {
                        VipFragmentNew.refreshLayout.setRefreshing(false);
                    }
                }
            }
        });
    }

    //不喜欢
    void addDislike(String id, String content, int status, int position) {
        // The row object is captured before the request. On success it is looked up again with
        // indexOf, so a list reloaded in the meantime has no equal element, indexOf returns -1 and
        // nothing is removed.
        final ImgAndVideoBean row = list.get(position);
        Call<BaseRespone> call = HttpUtils.getInstance().create(ApiService.class).addDislike(id, content, SPUtils.get(context, "PERSONAL_TOKEN", "") + "", status);
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                int index = list.indexOf(row);
                if (index < 0) return;
                list.remove(index);
                // The single-item notification starts the removal animation, and the animator's
                // end hook then rebinds all rows.
                adapter.notifyItemRemoved(index);
            }

            // A failed report leaves the row in place and shows nothing.
            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
            }
        });
    }

    //水印设置，得到下载链接。
    void watermarking(String pid) {
        // Sends the id, token and CLIENTSWITCH preference (default "2"). Success copies every
        // returned URL into a list for EditShuiyin as type 2 and leaves the spinner up, which
        // onPause closes once ChangeSYActivity covers this screen.
        Call<BaseRespone> call = HttpUtils.getInstance().create(ApiService.class).watermarking(pid,
                SPUtils.get(context, "PERSONAL_TOKEN", "") + "",
                SPUtils.get(context, "CLIENTSWITCH", "2") + ""
        );
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                ArrayList<String> paths = new ArrayList<>();
                DownPicBean downBean = new Gson().fromJson(response.body().getData() + "", DownPicBean.class);
                List<String> data = downBean.getData();
                for (String datum : data) {
                    paths.add(datum);
                }

                EditShuiyin(paths, 2);


            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // A failure message of "1" shows a dialog whose confirmation opens
                // MyWatermarkActivity. "2" shows a notice only. Any other message is toasted. In
                // every case the spinner closes.
                if (t.getMessage().equals("1") || t.getMessage().equals("2")) {
                    String content1 = "";
                    String content2 = "";

                    if (t.getMessage().equals("1")) {
                        content1 = "您未添加水印，无法下载。请您前往水印设置里面申请水印。";
                        content2 = "去申请";
                    } else if (t.getMessage().equals("2")) {
                        content1 = "您的水印正在审核制作中，请等待~";
                        content2 = "知道了";
                    }
                    DialogUtil.queren(context, content1, content2, new OutListener() {
                        @Override
                        public void out() {
                            if (t.getMessage().equals("1")) {
                                startActivity(new Intent().setClass(context, MyWatermarkActivity.class));
                            }

                        }
                    });
                } else {
                    ToastUtil.ToastMsgShort(context, t.getMessage());
                }

                pd.dismiss();

            }
        });
    }

    /**
     * Returns a new bitmap with the first image's size and config, draws the first image, then the
     * second at the top-left corner. Example: a 1080x1920 base with a 1080x300 overlay gives
     * 1080x1920, with the overlay covering the top 300 rows.
     */
    private Bitmap mergeBitmap(Bitmap one, Bitmap two) {
        int bitmapWidth = one.getWidth();
        int bitmapHeight = one.getHeight();
        int bitmapHeight2 = two.getHeight();
        int bitmapWidth2 = two.getWidth();

        AddWatermarkUtil.div(bitmapWidth, bitmapWidth2, 2);


        //使用Bitmap的工厂类来给合并图片指定大小
        Bitmap newBitmap = Bitmap.createBitmap(one.getWidth(), one.getHeight(), one.getConfig());
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(one, new Matrix(), null);
        canvas.drawBitmap(two, 0, 0, null);
        return newBitmap;
    }


    //水印设置，得到下载链接。
    void watermarkingLong(String pid) {
        // Same flow as watermarking, except the response holds a single URL, which is wrapped in a
        // one-element list.
        Call<BaseRespone> call = HttpUtils.getInstance().create(ApiService.class).watermarkingLong(pid,
                SPUtils.get(context, "PERSONAL_TOKEN", "") + "",
                SPUtils.get(context, "CLIENTSWITCH", "2") + ""
        );
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                ArrayList paths = new ArrayList();
                SharePicBean picBean = new Gson().fromJson(response.body().getData() + "", SharePicBean.class);
                paths.add(picBean.getData());
                EditShuiyin(paths, 2);
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                if (t.getMessage().equals("1") || t.getMessage().equals("2")) {
                    String content1 = "";
                    String content2 = "";

                    if (t.getMessage().equals("1")) {
                        content1 = "您未添加水印，无法下载。请您前往水印设置里面申请水印。";
                        content2 = "去申请";
                    } else if (t.getMessage().equals("2")) {
                        content1 = "您的水印正在审核制作中，请等待~";
                        content2 = "知道了";
                    }
                    DialogUtil.queren(context, content1, content2, new OutListener() {
                        @Override
                        public void out() {
                            if (t.getMessage().equals("1")) {
                                startActivity(new Intent().setClass(context, MyWatermarkActivity.class));
                            }

                        }
                    });
                } else {
                    ToastUtil.ToastMsgShort(context, t.getMessage());
                }

                pd.dismiss();


            }
        });
    }

    //水印设置，得到下载链接。
    void watermarkingLongDown(String pid) {
        // Calls the same endpoint with the same arguments and handling as watermarkingLong. Only
        // the route code differs: route 3 leads here and route 2 leads to watermarkingLong.
        Call<BaseRespone> call = HttpUtils.getInstance().create(ApiService.class).watermarkingLong(pid,
                SPUtils.get(context, "PERSONAL_TOKEN", "") + "",
                SPUtils.get(context, "CLIENTSWITCH", "2") + ""
        );
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                ArrayList paths = new ArrayList();
                SharePicBean picBean = new Gson().fromJson(response.body().getData() + "", SharePicBean.class);
                paths.add(picBean.getData());
                EditShuiyin(paths, 2);
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                if (t.getMessage().equals("1") || t.getMessage().equals("2")) {
                    String content1 = "";
                    String content2 = "";

                    if (t.getMessage().equals("1")) {
                        content1 = "您未添加水印，无法下载。请您前往水印设置里面申请水印。";
                        content2 = "去申请";
                    } else if (t.getMessage().equals("2")) {
                        content1 = "您的水印正在审核制作中，请等待~";
                        content2 = "知道了";
                    }
                    DialogUtil.queren(context, content1, content2, new OutListener() {
                        @Override
                        public void out() {
                            if (t.getMessage().equals("1")) {
                                startActivity(new Intent().setClass(context, MyWatermarkActivity.class));
                            }

                        }
                    });
                } else {
                    ToastUtil.ToastMsgShort(context, t.getMessage());
                }

                pd.dismiss();
            }
        });
    }

    /**
     * Runs whenever another screen covers this one, such as ChangeSYActivity, so a spinner left up
     * by a successful route closes here.
     */
    @Override
    public void onPause() {
        super.onPause();
        pd.dismiss();
    }

    //图片下载
    private void onDownLoad(List<String> datas) {
        // The service runs on a plain thread started below. Its callbacks post to the handler, so
        // the toast and dialog changes happen on the handler's thread. Only the bitmap success
        // callback reports success; the file callback does nothing.
        DownLoadImageService service = new DownLoadImageService(context,
                datas,
                false,
                null,
                new DownLoadImageService.ImageDownLoadCallBack() {

                    @Override
                    public void onDownLoadSuccess(Bitmap bitmap, String path) {
                        Message message = new Message();
                        message.what = MSG_VISIBLE;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onDownLoadFailed() {
                        Message message = new Message();
                        message.what = MSG_ERROR;
                        handler.sendMessage(message);
                        // 图片保存失败
                    }

                    @Override
                    public void onDownLoadSuccess(File file) {

                    }
                });
        new Thread(service).start();
    }

    /**
     * Only the first result is checked, which is the write permission because it was requested
     * first. A grant picks the same route as the pre-23 code in the tap callbacks, and a denial
     * shows a toast and stops.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (myType == 1) {
                    if (list.get(position).getImgs().getYmzsImageFiles().size() == 2) {
                        DialogUtil.pingjie(context, new MyDetailCallbackListener() {
                            @Override
                            public void photograph() {
                                getDwUserDayIds(status, true, 3);
                            }

                            @Override
                            public void album() {
                                getDwUserDayIds(status, true, 1);

                            }
                        });
                    } else {
                        getDwUserDayIds(status, true, 1);
                    }
                } else {
                    getDwUserDayIds(status, true, 4);
                }
            } else {
                ToastUtil.ToastMsgShort(context, "需要允许访问存储权限才能下载");
            }
        } else if (requestCode == PERMISSION_REQUEST2_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getDwUserDayIds(status, true, 2);
            } else {
                ToastUtil.ToastMsgShort(context, "需要允许访问存储权限才能下载");
            }
        }
    }


    /**
     * Starts ChangeSYActivity with selType, type (2 for images, 1 for video), the tapped id and
     * the URLs. The launch right after a recorded save also carries vip=yes. Starting from a
     * non-Activity context without a new-task flag throws, so context must be an Activity.
     */
    void EditShuiyin(ArrayList<String> datas, int type) {
        if (isFirst) {
            context.startActivity(new Intent(context, ChangeSYActivity.class).putExtra("selType", selType).putExtra("type", type).putExtra("id", downId + "").putExtra("vip", "yes").putStringArrayListExtra("urls", datas));
            isFirst = false;
        } else {
            context.startActivity(new Intent(context, ChangeSYActivity.class).putExtra("selType", selType).putExtra("type", type).putExtra("id", downId + "").putStringArrayListExtra("urls", datas));

        }
    }

    //水印设置，得到下载链接。
    void videoProcessing(String ids) {
        // Unlike the image routes, the last argument is fixed at "2" instead of being read from
        // CLIENTSWITCH. Success passes the single video URL on as type 1.
        pid = ids;
        Call<BaseRespone> call = HttpUtils.getInstance().create(ApiService.class).videoProcessing(ids,
                SPUtils.get(context, "PERSONAL_TOKEN", "") + "",
                "2");
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                ArrayList paths = new ArrayList();
                DownVideoBean downBean = new Gson().fromJson(response.body().getData() + "", DownVideoBean.class);
                paths.add(downBean.getData());
                EditShuiyin(paths, 1);
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                if (t.getMessage().equals("1") || t.getMessage().equals("2")) {
                    String content1 = "";
                    String content2 = "";

                    if (t.getMessage().equals("1")) {
                        content1 = "您未添加水印，无法下载。请您前往水印设置里面申请水印。";
                        content2 = "去申请";
                    } else if (t.getMessage().equals("2")) {
                        content1 = "您的水印正在审核制作中，请等待~";
                        content2 = "知道了";
                    }
                    DialogUtil.queren(context, content1, content2, new OutListener() {
                        @Override
                        public void out() {
                            if (t.getMessage().equals("1")) {
                                startActivity(new Intent().setClass(context, MyWatermarkActivity.class));
                            }

                        }
                    });
                } else {
                    ToastUtil.ToastMsgShort(context, t.getMessage());
                }

                pd.dismiss();

            }
        });


    }


    /**
     * Runs the whole save on a new thread: download, media scan broadcast, MediaStore insert, then
     * MSG_VISIBLE after one second. Any exception posts MSG_ERROR instead.
     */
    private void downVideo(String downId) {
        new Thread() {
            @Override
            public void run() {
                try {
                    Log.i("retrofit_log", "开启线程下载" + downId);

                    // Values whose first four characters are "http" are used as URLs; others go
                    // through Utils.getUrl. A value shorter than four characters throws here, and
                    // the catch posts MSG_ERROR. With storage unmounted the file is null and
                    // getVideoContentValues throws, which also posts MSG_ERROR.
                    File file = getFileFromServer(downId.substring(0, 4).equals("http") ? downId : Utils.getUrl(downId), pd);
                    // 通知图库更新
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));
                    ContentResolver resolver = context.getContentResolver();
                    ContentValues values = getVideoContentValues(context, file, System.currentTimeMillis());
                    Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    sleep(1000);
                    Message message = new Message();
                    message.what = MSG_VISIBLE;
                    handler.sendMessage(message);
                    pd.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(MSG_ERROR);
                }
            }

        }.start();
    }

    /**
     * 根据文件信息获取ContentValues
     */
    public static ContentValues getVideoContentValues(Context context, File file, long time) {
        // Uses raw MediaStore column names and the same time value for taken, modified and added.
        // On Android 10 and later it also sets the relative path to the Pictures folder plus
        // "ymzs".
        ContentValues values = new ContentValues();
        values.put("title", file.getName());
        values.put("_display_name", file.getName());
        values.put("mime_type", "video/mp4");
        values.put("datetaken", time);
        values.put("date_modified", time);
        values.put("date_added", time);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put("relative_path", Environment.DIRECTORY_PICTURES + "/ymzs");
        }
        values.put("_size", file.length());
        return values;
    }

    /**
     * Returns null without connecting unless external storage reports MEDIA_MOUNTED. Otherwise it
     * saves the response to a new file named by the current milliseconds with ".mp4", in the
     * public Pictures folder when CLIENTSWITCH is "1" and in the app's files folder otherwise,
     * each under "ymzs".
     */
    public static File getFileFromServer(String path, ProgressDialog pd) throws Exception {
        //如果相等的话表示sd卡存在
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Only the connection gets a 5-second limit; reads have no timeout set.
            // getContentLength returns -1 when the server sends no length, and that becomes the
            // dialog's maximum.
            conn.setConnectTimeout(5000);
            //获取到文件的大小
            pd.setMax(conn.getContentLength());
            InputStream is = conn.getInputStream();
            File file = null;
            // The method is static, so it reads the preference through BaseActivity.mContext
            // rather than the fragment's context.
            if (SPUtils.get(BaseActivity.mContext, "CLIENTSWITCH", "2").equals("1")) {
                file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
            } else {
                file = BaseActivity.mContext.getFilesDir();

            }
            File file1 = new File(file, "ymzs");
            if (!file1.exists()) {
                file1.mkdirs();
            }
            File file2 = new File(file1, System.currentTimeMillis() + ".mp4");
            FileOutputStream fos = new FileOutputStream(file2);
            BufferedInputStream bis = new BufferedInputStream(is);
            // Copies in 1024-byte reads and updates the dialog after each one. Example: a
            // 3000000-byte body needs at least 2930 reads.
            byte[] buffer = new byte[1024];
            int len;
            int total = 0;
            try {
                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    total += len;
                    //获取当前下载量
                    pd.setProgress(total);
                }
                Log.i("retrofit_log", "下载完成下载完成下载完成下载完" + path + "下载完成下载完成下载完成下载完成");
            } finally {
                fos.close();
                bis.close();
                is.close();
                conn.disconnect();
            }
            return file2;
        } else {
            return null;
        }
    }


    /**
     * Does nothing when no token is stored. Otherwise it records the save on the video or image
     * endpoint, chosen by status, stores the returned count in downNumber, sets isFirst and then
     * calls the route for mtype, using the handler's route codes. A JSON error skips the route,
     * and a failed request shows a long toast.
     */
    void clickSave(String id, int mtype) {
        if (!SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("")) {
            ApiService apiservice = HttpUtils.getInstance().create(ApiService.class);
            Call<BaseRespone> call;
            if (status == 2) {
                call = apiservice.clickSaveVideo(id, SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "");
            } else {
                call = apiservice.clickSaveImg(id, SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "");
            }

            call.enqueue(new RequestCallBack<BaseRespone>() {
                @Override
                public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                    try {
                        JSONObject result = new JSONObject(response.body().getData() + "");
                        downNumber = result.getString("data");
                        isFirst = true;
                        if (mtype == 1) {
                            watermarking(id);
                        } else if (mtype == 2) {
                            watermarkingLong(id);
                        } else if (mtype == 3) {
                            watermarkingLongDown(id);
                        } else if (mtype == 4) {
                            videoProcessing(id);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<BaseRespone> call, Throwable e) {
                    ToastUtil.ToastMsgLong(getActivity(), e.getMessage() + "");
                }
            });
        }

    }

    /**
     * getDeclaredField searches only the exact runtime class, so on a RecyclerView subclass it
     * throws NoSuchFieldException. That exception, like any other, is printed and the velocity
     * stays unchanged.
     */
    void setMaxFlingVelocity(RecyclerView recyclerView, int velocity) {
        try {
            Field field = recyclerView.getClass().getDeclaredField("mMaxFlingVelocity");
            field.setAccessible(true);
            field.set(recyclerView, velocity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same reflective write for the minimum fling velocity, which initView sets to 3500.
     */
    void setMinFlingVelocity(RecyclerView recyclerView, int velocity) {
        try {
            Field field = recyclerView.getClass().getDeclaredField("mMinFlingVelocity");
            field.setAccessible(true);
            field.set(recyclerView, velocity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls RecyclerView's private cancelTouch reflectively. As with the field helpers, the lookup
     * uses the exact runtime class, and any failure is only printed.
     */
    void setCancelTouch(RecyclerView recyclerView) {
        try {
            //反射调用cancelTouch方法
            Method method = recyclerView.getClass().getDeclaredMethod("cancelTouch");
            method.setAccessible(true);
            method.invoke(recyclerView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a synthetic ACTION_CANCEL at (0, 0), using the current uptime as both down and event
     * time. A dispatched cancel ends whatever touch gesture the view is tracking.
     */
    public static void forceStopRecyclerViewScroll(RecyclerView rv) {
        MotionEvent cancelFling = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_CANCEL, 0, 0, 0);
        rv.dispatchTouchEvent(cancelFling);
    }

    /**
     * Unregistering here means MessageEvents posted while the view is gone are not delivered, so
     * onEventMain does not reach recyclerView after its view has been destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
