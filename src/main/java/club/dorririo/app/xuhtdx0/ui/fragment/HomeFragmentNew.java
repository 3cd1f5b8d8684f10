/*
 * Runs the home feed: a two-column grid of posts fetched page by page, filtered by sort order and
 * category through two synced tab strips or a filter popup, plus per-post download and share. A
 * page request fills subTJlist, getHomeList rebuilds TJlist from it (inserting ad rows in one
 * mode), and the adapter is refreshed from TJlist. A download or share goes through the static
 * downloadedProduction, which picks a plain download, a watermarking path or a share sheet; worker
 * threads report back through the static handler. Much of the state is static (context, pd, tags,
 * TJlist, the pending item), so the two-argument constructor and onCreateView must run before any
 * download starts.
 */
package club.dorririo.app.xuhtdx0.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.FaXianAdapter;
import club.dorririo.app.xuhtdx0.adapter.FaXianTypeAdapter;
import club.dorririo.app.xuhtdx0.adapter.HomeFaXianAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.FaXianBean;
import club.dorririo.app.xuhtdx0.bean.home.HomeBean;
import club.dorririo.app.xuhtdx0.bean.home.HomeGuangGao;
import club.dorririo.app.xuhtdx0.bean.home.HomeMessageEvent;
import club.dorririo.app.xuhtdx0.bean.home.PicBean;
import club.dorririo.app.xuhtdx0.bean.home.ProductionBean;
import club.dorririo.app.xuhtdx0.bean.home.PublishTypeBean;
import club.dorririo.app.xuhtdx0.bean.home.UserInfo;
import club.dorririo.app.xuhtdx0.bean.home.WatermarkBean;
import club.dorririo.app.xuhtdx0.common.BaseParams;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.FaXianListener;
import club.dorririo.app.xuhtdx0.listener.GetUserCallbackListener;
import club.dorririo.app.xuhtdx0.listener.MyItemCallbackListener;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.listener.TopPopTypeOnClickListener;
import club.dorririo.app.xuhtdx0.ui.activity.MyGoldCoinTwoActivity;
import club.dorririo.app.xuhtdx0.ui.activity.MyWatermarkActivity;
import club.dorririo.app.xuhtdx0.ui.activity.OrderPayActivity;
import club.dorririo.app.xuhtdx0.ui.view.CustomProgressDialog;
import club.dorririo.app.xuhtdx0.ui.view.TopPopTypeWindow;
import club.dorririo.app.xuhtdx0.ui.view.headerviewadapter.HeaderRecyclerView;
import club.dorririo.app.xuhtdx0.utils.AddWatermarkUtil;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.DownLoadImageService;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.UserUtils;
import club.dorririo.app.xuhtdx0.utils.Utils;
import club.dorririo.app.xuhtdx0.widget.CenterLayoutManager;

import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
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

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Fragment whose static members hold the views, the list data and the pending download so that the
 * static download helpers and the handler can reach them without an instance.
 */
public class HomeFragmentNew extends Fragment {

    /**
     * Leaves faXianListener null and does not set the static context and activity, so scroll
     * callbacks and downloads rely on the two-argument constructor having been used.
     */
    public HomeFragmentNew() {
    }

    /**
     * Milliseconds when the fragment last became visible; 0 means no visit is being timed, and
     * setUserVisibleHint reports and clears it on hide.
     */
    public long time = 0;

    /**
     * Static so the event handler can scroll it to the top; it replaces the previous instance's
     * list each time init runs.
     */
    private static HeaderRecyclerView recyclerView;
    private StaggeredGridLayoutManager layoutManager;
    /**
     * The second strip lives in the overlay bar ll of the fragment layout, the first in the list
     * header; both adapters are given the same tags list and are always refreshed together.
     */
    static RecyclerView typeRecyclerView2;
    static FaXianTypeAdapter typeAdapter2;
    private static RecyclerView typeRecyclerView;
    static FaXianTypeAdapter typeAdapter;
    HomeFaXianAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private static CenterLayoutManager typeLayoutManager;
    private static CenterLayoutManager typeLayoutManager2;

    List<HomeBean> list = new ArrayList<>();
    /**
     * Rows actually shown by the adapter: subTJlist plus any inserted ad rows; static because the
     * handler and the permission results index it with myPosition.
     */
    static List<ProductionBean.DataBean.RowsBean> TJlist = new ArrayList<>();
    static CustomProgressDialog progressDialog;
    /**
     * Set by the constructor; the static download code uses it for preferences, toasts, share
     * actions and file paths.
     */
    static Context context;
    public static Activity activity;
    /**
     * Becomes true in onStart, so a visibility change that arrives before the first start does not
     * trigger a page reload.
     */
    boolean isShow = false;
    /**
     * Updated on every layout pass of the header view.
     */
    int headerViewHeight = 0;
    /**
     * One-based page number sent to the server; reset to 1 on any filter change or refresh, raised
     * by scrolling to the end, and lowered again when that page request fails.
     */
    int page = 1;

    FrameLayout frameLayout;
    ImageView shaixuanImg,shaixuanImg2;
    View headerView;
    /**
     * Shared progress dialog for all download paths; created in onCreateView and shown, updated
     * and dismissed from both the main thread and the handler.
     */
    static ProgressDialog pd;
    /**
     * Message codes for the handler: PORGRESSBAR carries a percentage in arg1, JIXUSHUIYIN
     * continues the per-image watermark loop, MSG_VISIBLE ends a job successfully and MSG_ERROR
     * ends it with failure.
     */
    public static final int PORGRESSBAR = 4;
    private static final int MSG_VISIBLE = 1;
    private static final int MSG_ERROR = 2;
    private static final int DOWNLOAD = 3;//下载
    public static final int JIXUSHUIYIN = 6;
    /**
     * A Handler built without a looper argument binds to the looper of the thread that first loads
     * this class; worker threads post to it so dialog and toast updates run on that thread.
     */
    @SuppressLint("HandlerLeak")
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Successful finish: the dialog text briefly shows full progress, then is reset
                // for the next job before the result toast.
                case MSG_VISIBLE:
                    pd.setMessage("下载中..." + "100%");
                    pd.dismiss();
                    pd.setMessage("下载中...");
                    // selType 2 is the share flow started by the share button; any other value is
                    // the download flow.
                    if (selType == 2) {
                        if (myType == 2) {
                            ToastUtil.ToastMsgShort(context, "图片已保存，开始微信分享");
                        } else {
                            ToastUtil.ToastMsgShort(context, " 抱歉，微信不支持分享视频，请下载后到微信发布");
                        }
                        // Opens the WeChat app by package name for the user to post manually.
                        // getLaunchIntentForPackage returns null when that app is not installed, and then
                        // nothing opens.
                        PackageManager packageManager = context.getPackageManager();
                        Intent intent = packageManager.getLaunchIntentForPackage("com.tencent.mm");
                        if (intent != null) {
                            context.startActivity(intent);
                        }
                    } else {
                        // FaXianAdapter.JUDGE_PAY picks the toast; the other branch also reports
                        // FaXianAdapter.JUDGE_PAY_PRICE as gained experience.
                        if (FaXianAdapter.JUDGE_PAY == 1) {
                            ToastUtil.ToastMsgShort(context, "下载成功,文案已经复制");
                        } else {
                            ToastUtil.ToastMsgShort(context, "下载成功,经验+" + FaXianAdapter.JUDGE_PAY_PRICE + "文案已经复制");
                        }
                    }
                    // Removes the ymzs folder under the app's private files directory, where the
                    // watermark path writes its intermediate video and watermark image; the public
                    // Pictures/ymzs folder is left alone. Any exception here is ignored.
                    try {
                        File filesDir = activity.getFilesDir();
                        Utils.deleteFilesByDirectory(new File(filesDir, "ymzs"));
                    } catch (Exception e) {
                    }
                    break;
                case MSG_ERROR:
                    pd.dismiss();
                    pd.setMessage("下载中...");
                    stopProgressDialog();
                    break;
                // Re-issues the download of the remembered downId using the selType stored in
                // OrderPayActivity and the price of the row at myPosition in TJlist.
                case DOWNLOAD:
                    selType = OrderPayActivity.selType;

                    downloadedProduction(downType, downId, selType, TJlist.get(myPosition).getPrice() + "");
                    break;
                // Message 10 carries a path in msg.obj; an output mp4 named after the current time
                // in milliseconds is made in Pictures/ymzs and passed to Utils.makeVideo2 together
                // with the downloaded video in file and the width and height strings, which must
                // already hold numbers or parseInt throws.
                case 10:
                    File file2 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile(), "ymzs");
                    if (!file2.exists()) {
                        file2.mkdirs();
                    }

                    File file5 = new File(file2, "" + (System.currentTimeMillis()) + ".mp4");
                    Utils.makeVideo2(context, (String) msg.obj, Integer.parseInt(width), Integer.parseInt(height), file.getPath(), file5, handler, 0);
                    break;
                // arg1 is the percentage to append to the dialog text, e.g. arg1 = 40 gives the
                // base text followed by 40%.
                case PORGRESSBAR:
                    pd.setMessage("下载中..." + msg.arg1 + "%");
                    break;
                // myPhotoUrls holds every image URL of the post and myPhotoUrlsPosition the one
                // just processed; each message advances by one and restarts onDownLoad with a
                // one-element list. With three URLs the index goes 0, 1, 2, and at 2 (size - 1)
                // the loop ends.
                case JIXUSHUIYIN:
                    //继续下一张
                    Log.i("FFmpegLogLOGCAT", "继续下一张" + myPhotoUrlsPosition + "" + 1);
                    if (myPhotoUrlsPosition < myPhotoUrls.size() - 1) {
                        myPhotoUrlsPosition++;
                        List<String> strings = new ArrayList<>();
                        strings.add(myPhotoUrls.get(myPhotoUrlsPosition));
                        onDownLoad(strings, mylogoBitmap, myPhotoUrls, myPhotoUrlsPosition);
                    } else {
                        // A share of a single image goes straight to the share dialog with the
                        // processed file from msg.obj; every other finish posts MSG_VISIBLE.
                        if (selType == 2 && myPhotoUrls.size() == 1) {
                            //单张图片直接分享
                            UMImage image = new UMImage(context, new File((String) msg.obj));
                            DialogUtil.share(context, image, new File((String) msg.obj));

                        } else {
                            Message message = new Message();
                            message.what = MSG_VISIBLE;
                            handler.sendMessage(message);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * The context must be an Activity, since it is cast and kept as activity; it also becomes the
     * static context used by the download code.
     */
    public HomeFragmentNew(Context context, FaXianListener faXianListener) {
        HomeFragmentNew.context = context;
        activity = (Activity) context;
        this.faXianListener = faXianListener;
    }


    /**
     * Mirrors the last value sent to faXianListener.shuaxin, which switches at 2000 px of scroll.
     */
    private boolean isHomeIcon = true;
    /**
     * Overlay bar holding the second tab strip and filter button; the scroll listener slides it in
     * and out.
     */
    LinearLayout ll;

    /**
     * Registers for HomeMessageEvent; onCreateView registers again only when onDestroyView has
     * removed the registration.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册事件总线
        EventBus.getDefault().register(this);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_new, container, false);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A new dialog is bound to each created view's activity; because pd is static, the most
        // recent view's dialog is the one every download uses.
        pd = new ProgressDialog(getActivity());
        //设置风格为圆形进度条
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        //设置提示消息
        pd.setMessage("下载中...");
        //设置点击外部是否关闭
        pd.setCanceledOnTouchOutside(false);
        // init wires the views and starts the banner and first-page requests;
        // selectPartEnumListNew loads the tabs asynchronously, so tags is empty until it returns.
        init(view);
        selectPartEnumListNew();
        return view;
    }

    /**
     * Builds both tab strips, the filter buttons, the feed grid, pull-to-refresh and the scroll
     * behaviour, then starts the first loads.
     */
    private void init(View view) {
        frameLayout = view.findViewById(R.id.fl_menu2);
        ll = view.findViewById(R.id.ll2);

        boolean isLogin = !SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("");
        if (isLogin) {
            SPUtils.get(getActivity(), "OPEN_RESOURCES", "").equals(StringUtil.getToday());
        }


        // Inflated without a parent and added as the grid's header, so the first tab strip scrolls
        // away with the content while the copy in ll can be shown over it.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_new_head, null);
        shaixuanImg = headerView.findViewById(R.id.shaixuan_img);
        shaixuanImg2 = view.findViewById(R.id.shaixuan_img2);
        typeRecyclerView = headerView.findViewById(R.id.type_recyclerView);
        typeRecyclerView2 = view.findViewById(R.id.type_recyclerView2);

        // Each strip gets its own CenterLayoutManager, used to scroll it to the selected tab after
        // a filter choice.
        typeLayoutManager = new CenterLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        typeLayoutManager2 = new CenterLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        typeRecyclerView.setLayoutManager(typeLayoutManager);
        typeRecyclerView2.setLayoutManager(typeLayoutManager2);
        ((DefaultItemAnimator) typeRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        ((DefaultItemAnimator) typeRecyclerView2.getItemAnimator()).setSupportsChangeAnimations(false);
        // Disabling change animations on both strips keeps a selection refresh from cross-fading.
        // On a tap every tab is cleared and the tapped one selected, then both adapters are
        // refreshed so the strips stay in step.
        typeAdapter = new FaXianTypeAdapter(getActivity(), tags, typeLayoutManager, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int position) {
                for (PublishTypeBean.DataBean data : tags) {
                    data.setSel(false);
                }
                tags.get(position).setSel(true);
                typeAdapter.refresh(tags);
                typeAdapter2.refresh(tags);

                // Position 0 and 1 are the two fixed tabs that selectPartEnumListNew puts first,
                // giving rankType 1 or 2 with no category. Any later position keeps rankType 1 and
                // filters by that tab's id, e.g. tapping a tab with id 57 sets bigDictDataId to
                // "57". childId is always cleared.
                if (position == 0) {
                    rankType = "1";
                    bigDictDataId = "";
                    childId = "";
                } else if (position == 1) {
                    rankType = "2";
                    bigDictDataId = "";
                    childId = "";

                } else {
                    rankType = "1";
                    bigDictDataId = tags.get(position).getId() + "";
                    childId = "";
                }


                // A new filter always starts from page 1; allPublishProduction(false) then
                // replaces the list without posting view logs.
                page = 1;


                allPublishProduction(false);

            }

            @Override
            public void onItemLongCallBack(int position) {

            }
        });
        // Same selection logic as the first strip, so a tap on either strip leaves both showing
        // the same tab and the same filter.
        typeAdapter2 = new FaXianTypeAdapter(getActivity(), tags, typeLayoutManager2, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int position) {
                for (PublishTypeBean.DataBean data : tags) {
                    data.setSel(false);
                }
                tags.get(position).setSel(true);
                typeAdapter.refresh(tags);
                typeAdapter2.refresh(tags);

                if (position == 0) {
                    rankType = "1";
                    bigDictDataId = "";
                    childId = "";
                } else if (position == 1) {
                    rankType = "2";
                    bigDictDataId = "";
                    childId = "";

                } else {
                    rankType = "1";
                    bigDictDataId = tags.get(position).getId() + "";
                    childId = "";
                }

                page = 1;

                allPublishProduction(false);

            }

            @Override
            public void onItemLongCallBack(int position) {

            }
        });
        // Both strips share the same tags list, so a refresh with tags on either adapter shows the
        // same selection.
        typeRecyclerView.setAdapter(typeAdapter);
        typeRecyclerView2.setAdapter(typeAdapter2);

        //筛选按钮
        shaixuanImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is opened with the current filter and shaiTags, the categories without
                // the two fixed tabs; on confirm the chosen rankType, category and child id
                // replace the current filter.
                TopPopTypeWindow window = new TopPopTypeWindow(getActivity(), rankType, bigDictDataId, childId, frameLayout, shaiTags);
                window.showPopupWindow(v, new TopPopTypeOnClickListener() {
                    @Override
                    public void onClick(String rankType1, String bigDictDataId1, String childId1) {
                        rankType = rankType1;
                        bigDictDataId = bigDictDataId1;
                        childId = childId1;
                        int position = 0;
                        Log.i("retrofit_log1", rankType + "    " + bigDictDataId + "    " + childId);
                        // With no category chosen, only the two fixed tabs can be selected.
                        // rankType "2" maps to position 1, and anything else maps to position 0;
                        // before the tabs have loaded, none is selected.
                        if (bigDictDataId.equals("")) {
                            for (PublishTypeBean.DataBean tag : tags) {
                                tag.setSel(false);
                            }

                            Log.i("retrofit_log1", rankType + "    " + "");
                            if (rankType.equals("2") && tags.size() > 1) {
                                tags.get(1).setSel(true);
                                position = 1;
                            } else if (!tags.isEmpty()) {
                                tags.get(0).setSel(true);
                                position = 0;
                            }
                        } else {
                            // Tabs are matched by comparing their id as a string with
                            // bigDictDataId; if none matches, no tab is selected and position
                            // stays 0, so both strips scroll to the start.
                            for (int i = 0; i < tags.size(); i++) {
                                if (("" + tags.get(i).getId()).equals(bigDictDataId)) {
                                    position = i;
                                    tags.get(i).setSel(true);
                                } else {
                                    tags.get(i).setSel(false);
                                }
                            }
                        }
                        // Both strips are refreshed and scrolled to the matched tab, then the list
                        // reloads from page 1.
                        typeAdapter.refresh(tags);
                        typeLayoutManager.smoothScrollToPosition(typeRecyclerView, new RecyclerView.State(), position);
                        typeAdapter2.refresh(tags);
                        typeLayoutManager2.smoothScrollToPosition(typeRecyclerView2, new RecyclerView.State(), position);

                        page = 1;
                        allPublishProduction(false);

                    }
                });
            }
        });
        // Filter button in the overlay bar; it applies the popup result to both strips the same
        // way as the header button.
        shaixuanImg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is opened from this button with the same current filter and shaiTags.
                TopPopTypeWindow window = new TopPopTypeWindow(getActivity(), rankType, bigDictDataId, childId, frameLayout, shaiTags);
                window.showPopupWindow(v, new TopPopTypeOnClickListener() {
                    @Override
                    public void onClick(String rankType1, String bigDictDataId1, String childId1) {
                        rankType = rankType1;
                        bigDictDataId = bigDictDataId1;
                        childId = childId1;
                        int position = 0;
                        Log.i("retrofit_log1", rankType + "    " + bigDictDataId + "    " + childId);
                        if (bigDictDataId.equals("")) {
                            for (PublishTypeBean.DataBean tag : tags) {
                                tag.setSel(false);
                            }

                            Log.i("retrofit_log1", rankType + "    " + "");
                            if (rankType.equals("2") && tags.size() > 1) {
                                tags.get(1).setSel(true);
                                position = 1;
                            } else if (!tags.isEmpty()) {
                                tags.get(0).setSel(true);
                                position = 0;
                            }
                        } else {
                            for (int i = 0; i < tags.size(); i++) {
                                if (("" + tags.get(i).getId()).equals(bigDictDataId)) {
                                    tags.get(i).setSel(true);
                                    position = i;
                                } else {
                                    tags.get(i).setSel(false);
                                }
                            }
                        }
                        typeAdapter.refresh(tags);
                        typeLayoutManager.smoothScrollToPosition(typeRecyclerView2, new RecyclerView.State(), position);
                        typeAdapter2.refresh(tags);
                        typeLayoutManager2.smoothScrollToPosition(typeRecyclerView2, new RecyclerView.State(), position);

                        page = 1;
                        allPublishProduction(false);


                    }
                });
            }
        });

        recyclerView = view.findViewById(R.id.recyclerView);
        //声明layoutManager
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Two vertical columns; GAP_HANDLING_NONE stops the layout manager from moving items
        // between columns on its own to close gaps, and the scroll listener calls
        // invalidateSpanAssignments instead.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Item callbacks from the grid; share and download record the item in the static downId,
        // myType and myPosition before starting, since the permission result and the handler pick
        // them up later.
        adapter = new HomeFaXianAdapter(getActivity(), TJlist, 2, new MyItemCallbackListener() {
            @Override
            public void fenxiang(int position, String downId1, String downName, int type) {
                //分享
                downId = downId1;
                myType = type;
                myPosition = position;
                // The post text is put on the clipboard before any download, which the completion
                // toast then refers to.
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                String content = "" + TJlist.get(position).getContent();
                cmb.setText(content);
                // From API 23 storage permission is requested, with request code 1102 for share
                // and 1101 for download, so onRequestPermissionsResult can tell the flows apart.
                // Below 23 the download starts at once, but only for rows whose isVip is 1.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] mPermissionList2 = new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};
                    requestPermissions(mPermissionList2, PERMISSION_REQUEST2_CODE);
                } else {
                    if (TJlist.get(position).getIsVip() == 1) {
                        selType = 2;
                        downloadedProduction(downType, downId, selType, TJlist.get(myPosition).getPrice() + "");
                    }
                }
            }

            @Override
            public void zan(int position1, String id, int status) {

            }

            @Override
            public void xiazai(int position1, String downId1, int type) {
                //下载
                downId = downId1;
                myType = type;
                myPosition = position1;
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                String content = "" + TJlist.get(position1).getContent();
                cmb.setText(content);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] mPermissionList2 = new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};
                    requestPermissions(mPermissionList2, PERMISSION_REQUEST_CODE);
                } else {
                    // On this path the dialog is shown here as well; downloadedProduction shows it
                    // again, which has no further effect on a dialog already showing.
                    pd.show();
                    if (TJlist.get(position1).getIsVip() == 1) {
                        selType = 1;
                        downloadedProduction(downType, downId, selType, TJlist.get(myPosition).getPrice() + "");
                    }
                }
            }

            @Override
            public void onOnItemClick(int position) {
                // A plain item tap is passed on to the listener with its adapter position.
                faXianListener.vip(position);
            }

            @Override
            public void delete(View view, int position) {

            }
        });
        recyclerView.setAdapter(adapter);
        // The header with the first tab strip is attached to the grid after the adapter is set.
        recyclerView.addHeaderView(headerView);

        refreshLayout = view.findViewById(R.id.swiperefreshlayout);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // Pull-to-refresh reloads the banner images and page 1, logging views of the new rows; the
        // unread message count is fetched and only written to the log.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                page = 1;
                getDataList();
                allPublishProduction(true);

                RongIM.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer integer) {

                        Log.i("MyMsgListAdapter", "未读消息" + integer);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
            }
        });

        // The load-more logic is in onScrollStateChanged; the onLoadMore callback is left empty.
        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int status) {

                super.onScrollStateChanged(recyclerView, status);
                // overallYScroll is a running sum of dy and can drift; when the first visible
                // position is 0 and its top child sits at y 0, the sum is reset to 0.
                int[] ints = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPositions(null);
                layoutManager.invalidateSpanAssignments();
                StaggeredGridLayoutManager linearLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                if (0.0f == linearLayoutManager.getChildAt(0).getY() && ints[0] == 0) {
                    overallYScroll = 0;
                }
                int lastVisibleItem2, totalItemCount2;

                // isStop is false while the list is dragged or settling and true once it comes to
                // rest.
                switch (status) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:

                        isStop = false;
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:

                        isStop = false;
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        isStop = true;
                        // One last visible position is returned per column and the largest is
                        // used. For example [18, 19] gives 19; with 20 items, 19 equals 20 - 1, so
                        // the next page loads if the last scroll event moved down.
                        int[] lastPositions3 = linearLayoutManager.findLastVisibleItemPositions(new int[linearLayoutManager.getSpanCount()]);
                        lastVisibleItem2 = getMaxElem(lastPositions3);
                        totalItemCount2 = linearLayoutManager.getItemCount();
                        Log.i("onScrolled1", totalItemCount2 + "滑动到     " + lastVisibleItem2 + isSlidingToLast);

                        // The next page loads only when the last visible position is the last
                        // item and the last scroll moved downward.
                        if (lastVisibleItem2 == totalItemCount2 - 1) {
                            if (isSlidingToLast) {
                                // page is raised before the request; allPublishProduction takes
                                // its own copy and lowers page again if that page fails.
                                page++;
                                allPublishProduction(true);
                            }

                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Past 2000 px of total scroll the listener is told shuaxin(false), and at or
                // below it shuaxin(true); e.g. 2100 px gives false. The call is repeated on every
                // scroll event.
                overallYScroll = overallYScroll + dy;
                Log.i("isHomeIcon", overallYScroll + "    222    " + isHomeIcon);

                if (overallYScroll > 2000) {
                    faXianListener.shuaxin(false);
                    isHomeIcon = false;
                } else if (overallYScroll <= 2000) {
                    isHomeIcon = true;
                    faXianListener.shuaxin(true);
                }

                Log.i("isHomeIcon", overallYScroll + "    ---------    " + Utils.dip2px(getActivity(), 35));
                // Away from the top, an upward scroll of more than 25 px in one event slides the
                // overlay bar in, and any downward scroll slides it out; isMoreShow makes each
                // animation run once per change.
                if (overallYScroll > 0) {
                    if (dy < -25 && !isMoreShow) {
                        Log.i("isHomeIcon", dy + "    VISIBLE    " + isHomeIcon);

                        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.inputodown);
                        ll.startAnimation(animation);
                        ll.setVisibility(View.VISIBLE);
                        isMoreShow = true;
                    } else if (dy > 0 && isMoreShow) {

                        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.outdowntoup);
                        ll.startAnimation(animation);
                        ll.setVisibility(View.GONE);
                        isMoreShow = false;
                        Log.i("isHomeIcon", dy + "    GONE    " + isHomeIcon);

                    }
                } else {
                    // At or above the top the bar is hidden without animation, and isMoreShow
                    // keeps its current value.
                    ll.setVisibility(View.GONE);

                }

                // Direction of the last scroll event; the idle check loads the next page only
                // after a downward scroll.
                if (dy > 0) {
                    isSlidingToLast = true;
                } else {
                    isSlidingToLast = false;
                }
            }

            @Override
            public void onLoadMore() {
            }
        });


        getDataList();
        allPublishProduction(true);


        // The header height is re-read on every global layout of the header, as the listener is
        // never removed.
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                headerViewHeight = headerView.getHeight();
                Log.i("headerView", "headerView   " + headerView.getWidth());
                Log.i("headerView", "headerView   " + headerView.getHeight());
            }
        });

    }

    /**
     * Largest value in arr; for an empty array the result is Integer.MIN_VALUE.
     */
    private int getMaxElem(int[] arr) {
        int size = arr.length;
        int maxVal = Integer.MIN_VALUE;
        for (int i = 0; i < size; i++) {
            if (arr[i] > maxVal)
                maxVal = arr[i];
        }
        return maxVal;
    }

    // 此方法在主线程中执行，接收指定的消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(HomeMessageEvent event) {
        if (event.getMessage().equals("1")) {//刷新
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
            }
            overallYScroll = 0;
            page = 1;
            getDataList();
            allPublishProduction(false);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Loads the category list and rebuilds tags with the two fixed tabs in front, given local ids
     * 1 and 2, then selects the first tab. On failure nothing changes, so the strips keep their
     * earlier tabs.
     */
    private void selectPartEnumListNew() {
        ApiService apiStores = HttpUtils.getInstance().create(ApiService.class);

        Call<BaseRespone> baseRespone = apiStores.queryProductionDictData();
        baseRespone.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The response data is turned into a string and parsed again with Gson; a null
                // data list leaves tags as it was.
                PublishTypeBean publishTypeBean = new Gson().fromJson("" + response.body().getData(), PublishTypeBean.class);
                if (publishTypeBean.getData() != null) {
                    tags.clear();
                    PublishTypeBean.DataBean dataBeanZR = new PublishTypeBean.DataBean();
                    dataBeanZR.setId(1);
                    dataBeanZR.setTitle("最热");
                    PublishTypeBean.DataBean dataBeanZX = new PublishTypeBean.DataBean();
                    dataBeanZX.setId(2);
                    dataBeanZX.setTitle("最新");
                    tags.add(dataBeanZR);
                    tags.add(dataBeanZX);

                    // In SHShow mode every category is added and shaiTags points to the server
                    // list itself. Otherwise categories whose titles contain any of the listed
                    // keywords are left out of both the strips and the filter popup.
                    if (BaseParams.SHShow) {
                        tags.addAll(publishTypeBean.getData());
                        shaiTags = publishTypeBean.getData();
                    } else {
                        List<PublishTypeBean.DataBean> dataBeanList = publishTypeBean.getData();
                        for (PublishTypeBean.DataBean dataBean : dataBeanList) {

                            if (!(dataBean.getTitle().contains("胸") || dataBean.getTitle().contains("臀") || dataBean.getTitle().contains("腿"))) {
                                tags.add(dataBean);
                                shaiTags.add(dataBean);
                            }
                        }
                    }

                    // Every tab is cleared and the first one selected; this needs the two fixed
                    // tabs, which are always added above.
                    for (PublishTypeBean.DataBean data : tags) {
                        data.setSel(false);
                    }
                    tags.get(0).setSel(true);
                    typeAdapter.refresh(tags);

                    typeAdapter2.refresh(tags);


                }


            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {

            }
        });
    }

    /**
     * Reads a switch value from the server into the CLIENTSWITCH preference on every onStart. When
     * CLIENTSWITCH_ERROR holds "error", "1" is stored instead of the server value.
     */
    void clientSwitch() {
        ApiService apiStores = HttpUtils.getInstance().create(ApiService.class);

        Call<BaseRespone> baseRespone = apiStores.clientSwitch("2");
        baseRespone.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    String myData = "" + response.body().getData();
                    JSONObject jsonObject1 = new JSONObject(myData);
                    String data = jsonObject1.getString("data");
                    // downloadedProduction sends CLIENTSWITCH (default "2") with each request and,
                    // after a success in mode "1", sets it back to "2" and clears
                    // CLIENTSWITCH_ERROR.
                    if (SPUtils.get(getActivity(), "CLIENTSWITCH_ERROR", "2").equals("error")) {
                        SPUtils.put(getActivity(), "CLIENTSWITCH", "1");
                    } else {
                        SPUtils.put(getActivity(), "CLIENTSWITCH", data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                ToastUtil.ToastMsgShort(getActivity(), e.getMessage());
            }
        });
    }

    /**
     * Ad entries; getHomeList inserts ad rows only while this list is non-empty.
     */
    List<HomeGuangGao.DataBean> guangGaoList = new ArrayList<>();
    /**
     * Banner image entries from getDataList, with keyword-matched names removed outside SHShow
     * mode.
     */
    List<PicBean.DataBean> picBeanlist = new ArrayList<>();
    /**
     * All post rows received for the current filter, across pages, before ad rows are inserted.
     */
    List<ProductionBean.DataBean.RowsBean> subTJlist = new ArrayList<>();
    int ggIndex = 0;
    /**
     * Tab entries shared by both strips: the two fixed tabs followed by the categories.
     */
    static ArrayList<PublishTypeBean.DataBean> tags = new ArrayList<>();


    /**
     * Fetches one page of ten posts for the current filter; shua true also posts a view log for
     * the returned ids. Page 1 replaces subTJlist and later pages append to it, then getHomeList
     * rebuilds TJlist and the adapter is refreshed.
     */
    void allPublishProduction(boolean shua) {
        // The page number is taken now, so the response is handled as the page that was asked for
        // even if page changes before it arrives.
        final int requestPage = page;

        ApiService apiStores = HttpUtils.getInstance().create(ApiService.class);

        // A child category takes precedence: when childId is set the parent category is sent
        // empty.
        String bigDictDataId2 = bigDictDataId;
        if (!childId.equals("")) {
            bigDictDataId2 = "";
        }
        Call<BaseRespone> baseRespone = apiStores.allPublishProduction2(bigDictDataId2, childId, "", rankType, page, 10, "", "1", "2", "" + SPUtils.get(getActivity(), "PERSONAL_TOKEN", ""));
        baseRespone.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                pd.dismiss();
                ProductionBean productionBean = new Gson().fromJson("" + response.body().getData(), ProductionBean.class);

                // Ids are joined with commas and the trailing comma removed, e.g. ids 5, 9 and 12
                // give "5,9,12"; an empty page sends no log.
                if (shua) {
                    StringBuilder ids = new StringBuilder();
                    for (ProductionBean.DataBean.RowsBean dataBean : productionBean.getData().getRows()) {
                        ids.append(dataBean.getId() + ",");
                    }
                    if (ids.toString().length() > 0) {
                        insertProductionviewslogs(ids.substring(0, ids.toString().length() - 1));
                    }
                }


                if (requestPage == 1) {
                    // Outside SHShow mode, rows whose big type is one of the two listed codes or
                    // whose type name contains any listed keyword are dropped; page 1 also clears
                    // the previous rows first.
                    if (BaseParams.SHShow) {
                        subTJlist = productionBean.getData().getRows();
                    } else {
                        subTJlist.clear();
                        list.clear();
                        List<ProductionBean.DataBean.RowsBean> dataBeanList = productionBean.getData().getRows();
                        for (ProductionBean.DataBean.RowsBean dataBean : dataBeanList) {
                            if (!(dataBean.getProductionBigType().equals("315") || dataBean.getProductionBigType().equals("332") ||
                                    dataBean.getProductionTypeName().contains("腰腹") ||
                                    dataBean.getProductionTypeName().contains("玻尿酸") ||
                                    dataBean.getProductionTypeName().contains("臀") ||
                                    dataBean.getProductionTypeName().contains("胸") ||
                                    dataBean.getProductionTypeName().contains("乳房") ||
                                    dataBean.getProductionTypeName().contains("腿"))) {
                                subTJlist.add(dataBean);
                            }
                        }
                    }

                    getHomeList();
                } else {

                    // Later pages go through the same filtering and are appended to the rows
                    // already loaded.
                    if (BaseParams.SHShow) {
                        subTJlist.addAll(productionBean.getData().getRows());
                    } else {
                        List<ProductionBean.DataBean.RowsBean> dataBeanList = productionBean.getData().getRows();
                        for (ProductionBean.DataBean.RowsBean dataBean : dataBeanList) {

                            if (!(dataBean.getProductionBigType().equals("315") || dataBean.getProductionBigType().equals("332") ||
                                    dataBean.getProductionTypeName().contains("腰腹") ||
                                    dataBean.getProductionTypeName().contains("玻尿酸") ||
                                    dataBean.getProductionTypeName().contains("臀") ||
                                    dataBean.getProductionTypeName().contains("胸") ||
                                    dataBean.getProductionTypeName().contains("乳房") ||
                                    dataBean.getProductionTypeName().contains("腿"))) {
                                subTJlist.add(dataBean);
                            }
                        }
                    }
                    getHomeList();

                }
                // The adapter is refreshed with the requested page number after TJlist has been
                // rebuilt.
                adapter.refresh(TJlist, requestPage);

                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }

                isOne = true;
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                // A failed later page gives back its number only if page has not moved since. For
                // example, a failed page 3 sets page back to 2, so the next scroll to the end asks
                // for 3 again; if a filter change has meanwhile reset page to 1, nothing is
                // changed.
                if (requestPage > 1 && page == requestPage) {
                    page--;
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }

                isOne = true;
                pd.dismiss();
            }
        });
    }

    /**
     * Sends the comma-separated ids with the user token; both the result and any failure are
     * ignored.
     */
    void insertProductionviewslogs(String ids) {
        ApiService apiStores = HttpUtils.getInstance().create(ApiService.class);
        Call<BaseRespone> baseRespone = apiStores.insertProductionviewslogs(ids, "2", "" + SPUtils.get(getActivity(), "PERSONAL_TOKEN", ""));
        baseRespone.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
            }
        });
    }

    /**
     * Request codes: 1101 and 1102 go with the download and share permission requests, and 1104 is
     * matched in onActivityResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 1101;
    private static final int PERMISSION_REQUEST2_CODE = 1102;
    private static final int PERMISSION_REQUEST3_CODE = 1103;
    private static final int PERMISSION_REQUEST4_CODE = 1104;
    /**
     * Public and static, default 1; in downloadedProduction value 1 sends images and videos
     * through the watermark paths unless the switch mode is "1".
     */
    public static int downType = 1;
    /**
     * Id of the post being downloaded or shared, kept here because the permission result and the
     * handler start the request later.
     */
    public static String downId;
    /**
     * Media type of the pending post; 2 is handled as images, anything else as a video.
     */
    public static int myType;
    /**
     * 1 for a download, 2 for a share.
     */
    private static int selType;
    public static int palyIndex = -1;
    /**
     * Row in TJlist of the pending post; its price is sent with the download request.
     */
    static int myPosition = 0;

    /**
     * State of the multi-image watermark loop: the post's image URLs and the index of the one in
     * progress.
     */
    static List<String> myPhotoUrls = new ArrayList<>();
    static int myPhotoUrlsPosition;
    /**
     * Video width and height as strings, taken from Utils.getPlayTime in downVideo and parsed
     * wherever a size is needed.
     */
    static String width = null;
    static String height = null;

    /**
     * Only a RESULT_OK for request 1104 shows the saved-to-album toast.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK
                && requestCode == PERMISSION_REQUEST4_CODE) {
            ToastUtil.ToastMsgShort(getActivity(), "已经保存到相册");
        }
    }

    /**
     * Video downloaded by the watermark video path, read later by handler message 10.
     */
    static File file;
    static boolean isOne = false;

    /**
     * Only the first grant result is checked; when granted, the pending post from downId and
     * myPosition is downloaded or shared, otherwise a toast asks for storage access.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selType = 1;
                downloadedProduction(downType, downId, 1, TJlist.get(myPosition).getPrice() + "");
            } else {
                ToastUtil.ToastMsgShort(getActivity(), "需要允许访问存储权限才能下载");
            }
        } else if (requestCode == PERMISSION_REQUEST2_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selType = 2;
                downloadedProduction(downType, downId, 2, TJlist.get(myPosition).getPrice() + "");

            } else {
                ToastUtil.ToastMsgShort(getActivity(), "需要允许访问存储权限才能下载");
            }
        }
    }

    /**
     * On every start the switch flag is refreshed, the unread count is logged, isShow is set, and
     * the user's code is fetched into myCode.
     */
    @Override
    public void onStart() {
        super.onStart();
        clientSwitch();

        RongIM.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {

                Log.i("MyMsgListAdapter", "未读消息" + integer);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });

        isShow = true;
        new UserUtils().getHomeUserInfoByToken(getActivity(), new GetUserCallbackListener() {
            @Override
            public void getUser(UserInfo userInfo) {
                myCode = "" + userInfo.getData().getCode();
            }
        });
    }

    /**
     * When shown, the visit timer starts and, once started, the list reloads with the current page
     * value without view logs. When hidden, the visit length is reported, every row's start flag
     * is cleared and the adapter is refreshed.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            Log.i("setUserVisibleHint", "home    111111111111111111111");
            time = System.currentTimeMillis();

            if (isShow) {
                allPublishProduction(false);
            }
        } else {
            Log.i("setUserVisibleHint", "home    2222222222222222222222");
            // Reports the milliseconds since time under the page label, then clears time so a
            // second hide reports nothing.
            if (time != 0) {
                Utils.buryingPoint("首页", System.currentTimeMillis() - time);
                time = 0;
            }
            for (ProductionBean.DataBean.RowsBean bean : TJlist) {
                bean.setStart(false);
            }
            if (adapter != null) {
                adapter.refresh(TJlist, page);
            }
        }
    }

    /**
     * Any showing download dialog is closed when the fragment pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        pd.dismiss();
    }




    /**
     * Shows the dialog and asks the server for the post's file URLs, sending the token, selType,
     * switch flag and price; the response data parses to a FaXianBean whose data list holds those
     * URLs.
     */
    static void downloadedProduction(int downType, String downId, int selType1, String price) {
        pd.show();
        ApiService apiStores = HttpUtils.getInstance().create(ApiService.class);
        Call<BaseRespone> baseRespone = apiStores.downloadedProduction(downType, downId
                , "" + SPUtils.get(context, "PERSONAL_TOKEN", ""), selType1, ""
                        + SPUtils.get(context, "CLIENTSWITCH", "2"), price);
        baseRespone.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // Switch mode "1" skips watermarking: the flag goes back to "2" and
                // CLIENTSWITCH_ERROR is cleared, then downloads save images with no logo or the
                // first video URL plainly.
                if (SPUtils.get(context, "CLIENTSWITCH", "2").equals("1")) {
                    SPUtils.put(context, "CLIENTSWITCH", "2");
                    SPUtils.put(context, "CLIENTSWITCH_ERROR", "");
                    if (selType1 == 1) {
                        if (myType == 2) {
                            FaXianBean faXianBean = new Gson().fromJson("" + response.body().getData(), FaXianBean.class);
                            onDownLoad(faXianBean.getData(), null, null, 0);
                        } else {
                            FaXianBean faXianBean = new Gson().fromJson("" + response.body().getData(), FaXianBean.class);
                            downVideo(faXianBean.getData().get(0), "", null);
                        }
                    } else {
                        // For a share, several URLs are downloaded, while a single URL opens the
                        // share panel for WeChat friends and Moments with that image.
                        FaXianBean faXianBean = new Gson().fromJson("" + response.body().getData(), FaXianBean.class);
                        if (faXianBean.getData().size() > 1) {
                            onDownLoad(faXianBean.getData(), null, null, 0);
                        } else {
                            UMImage image = new UMImage(context, faXianBean.getData().get(0));
                            new ShareAction((Activity) context).setDisplayList(SHARE_MEDIA.WEIXIN,
                                    SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(image).setCallback(new UMShareListener() {
                                /**
                                 * @descrition 分享开始的回调
                                 * @param share_media 平台类型
                                 */
                                @Override
                                public void onStart(SHARE_MEDIA share_media) {

                                }

                                /**
                                 * @descrition 分享成功的回调
                                 * @param share_media 平台类型
                                 */
                                @Override
                                public void onResult(SHARE_MEDIA share_media) {
                                    // The share callbacks only close the download dialog; start
                                    // does nothing.
                                    pd.dismiss();
                                }

                                /**
                                 * @descrition 分享失败的回调
                                 * @param share_media 平台类型
                                 * @param throwable 错误原因
                                 */
                                @Override
                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                    pd.dismiss();
                                }

                                /**
                                 * @descrition 分享取消的回调
                                 * @param share_media 平台类型
                                 */
                                @Override
                                public void onCancel(SHARE_MEDIA share_media) {
                                    pd.dismiss();
                                }
                            }).open();
                        }
                    }
                } else {
                    // Other modes: with downType 1, images go to getWxLogoPhoto and a video to
                    // getWxLogo, which fetch the user's watermark first; other downType values
                    // download plainly.
                    if (selType1 == 1) {
                        if (myType == 2) {
                            if (downType == 1) {
                                FaXianBean faXianBean = new Gson().fromJson("" + response.body().getData(), FaXianBean.class);
                                getWxLogoPhoto(faXianBean.getData());
                            } else {
                                FaXianBean faXianBean = new Gson().fromJson("" + response.body().getData(), FaXianBean.class);
                                onDownLoad(faXianBean.getData(), null, null, 0);
                            }
                        } else {
                            if (downType == 1) {
                                FaXianBean faXianBean = new Gson().fromJson("" + response.body().getData(), FaXianBean.class);
                                getWxLogo(faXianBean.getData().get(0));
                            } else {
                                FaXianBean faXianBean = new Gson().fromJson("" + response.body().getData(), FaXianBean.class);
                                downVideo(faXianBean.getData().get(0), "", null);
                            }
                        }
                    } else {
                        // A share with downType 1 is always watermarked; otherwise several images
                        // are downloaded and a single one goes straight to the share panel.
                        FaXianBean faXianBean = new Gson().fromJson("" + response.body().getData(), FaXianBean.class);
                        if (faXianBean.getData().size() > 1) {
                            if (downType == 1) {
                                getWxLogoPhoto(faXianBean.getData());
                            } else {
                                onDownLoad(faXianBean.getData(), null, null, 0);
                            }
                        } else {
                            if (downType == 1) {
                                getWxLogoPhoto(faXianBean.getData());
                            } else {
                                UMImage image = new UMImage(context, faXianBean.getData().get(0));
                                new ShareAction((Activity) context).setDisplayList(SHARE_MEDIA.WEIXIN,
                                        SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(image).setCallback(new UMShareListener() {
                                    /**
                                     * @descrition 分享开始的回调
                                     * @param share_media 平台类型
                                     */
                                    @Override
                                    public void onStart(SHARE_MEDIA share_media) {

                                    }

                                    /**
                                     * @descrition 分享成功的回调
                                     * @param share_media 平台类型
                                     */
                                    @Override
                                    public void onResult(SHARE_MEDIA share_media) {
                                        pd.dismiss();
                                    }

                                    /**
                                     * @descrition 分享失败的回调
                                     * @param share_media 平台类型
                                     * @param throwable 错误原因
                                     */
                                    @Override
                                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                        pd.dismiss();
                                    }

                                    /**
                                     * @descrition 分享取消的回调
                                     * @param share_media 平台类型
                                     */
                                    @Override
                                    public void onCancel(SHARE_MEDIA share_media) {
                                        pd.dismiss();
                                    }
                                }).open();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                // A failure whose message is "1" offers to open MyWatermarkActivity to request a
                // watermark, and "2" shows a notice only; in both cases the dialog's action acts
                // only for "1".
                if (e.getMessage().equals("1") || e.getMessage().equals("2")) {
                    String content = "", title = "";
                    if (e.getMessage().equals("1")) {
                        content = "您未添加水印，无法下载。请您前往水印设置里面申请水印。";
                        title = "去申请";
                    } else if (e.getMessage().equals("2")) {
                        content = "您的水印正在审核制作中，请等待~";
                        title = "知道了";
                    }

                    String finalContent = content, finalTitle = title;
                    DialogUtil.queren(context, finalContent, finalTitle, new OutListener() {
                        @Override
                        public void out() {
                            if (e.getMessage().equals("1")) {
                            Intent intent = new Intent();
                            intent.setClass(context, MyWatermarkActivity.class);
                            context.startActivity(intent);


                            }

                        }
                    });
                } else if (e.getMessage().contains("一美币不足")) {
                    // A message containing the balance text leads to MyGoldCoinTwoActivity to top
                    // up; any other message is shown as a toast.
                    DialogUtil.homeDialog2(context, "你的一美币余额不足,无法购买", "去充值", new OutListener() {
                        @Override
                        public void out() {
                            Intent intent = new Intent();
                            intent.setClass(context, MyGoldCoinTwoActivity.class);
                            context.startActivity(intent);
                        }
                    });
                } else {
                    ToastUtil.ToastMsgShort(context, e.getMessage());
                }
                // The download dialog is closed whatever the failure was.
                pd.dismiss();
            }
        });
    }


    /**
     * The custom dialog is created once and kept; message is applied only when it is created, so a
     * later call with other text shows the old text until stopProgressDialog clears it.
     */
    protected void startProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(getActivity());
            if (message != null) {
                progressDialog.setMessage(message);
            }
        }
        progressDialog.show();
    }

    //结束加载框
    protected static void stopProgressDialog() {
        // Nulling the field makes the next startProgressDialog build a new dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Downloads a video with the progress dialog. With no logo it goes straight to the public
     * album; with a logo it goes to private storage and is passed on for watermarking with its
     * size.
     */
    private static void downVideo(final String url, String path, final Bitmap logoBitmap) {

        // Runs on a new thread because getFileFromServer does blocking network I/O; results return
        // only through the handler.
        if (logoBitmap == null) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        Log.i("retrofit_log", "前面5位" + url.substring(0, 5));
                        File file;
                        // A URL starting with "https" is used as given, anything else goes through
                        // Utils.getUrl. A URL shorter than five characters makes substring throw,
                        // which is caught and ends as MSG_ERROR.
                        file = getFileFromServer(url.substring(0, 5).equals("https") ? url : Utils.getUrl(url), pd, true);
                        //刷新相册
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));
                        // A media scan broadcast for the saved file lets the gallery show it; the
                        // thread then waits one second before posting success.
                        Thread.sleep(1000);
                        Message message = new Message();
                        message.what = MSG_VISIBLE;
                        handler.sendMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(MSG_ERROR);
                    }
                }
            }.start();
        } else {
            new Thread() {
                @Override
                public void run() {
                    try {
                        Log.i("retrofit_log", "前面5位" + url.substring(0, 5));
                        // Saved into the private ymzs folder and kept in the static file, which
                        // handler message 10 uses later.
                        file = getFileFromServer(url.substring(0, 5).equals("https") ? url : Utils.getUrl(url), pd, false);
                        Log.i("FFmpegLogLOGCAT", " -------已下载好视频------");
                        String playTime = Utils.getPlayTime(context, url);
                        if (!playTime.equals("")) {
                            // Utils.getPlayTime gives "width,height", e.g. "1280,720" sets width
                            // "1280" and height "720"; an empty result keeps the previous values,
                            // and if they are null parseInt throws and MSG_ERROR is sent.
                            width = (playTime.split(",")[0]);
                            height = (playTime.split(",")[1]);
                        }
                        Log.i("FFmpegLogLOGCAT", width + " -------------" + height);
                        // The watermark image is built at the video's size with the WXTYPE
                        // preference (default 1) and the handler, so the next step is reported by
                        // message.
                        AddWatermarkUtil.createWaterMaskImage(context, Integer.parseInt(width),
                                Integer.parseInt(height),
                                logoBitmap, (Integer) SPUtils.get(context, "WXTYPE", 1), handler);
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(MSG_ERROR);
                    }
                }
            }.start();
        }

    }

    /**
     * Builds a MediaStore row for a video file. The taken, modified and added fields all take
     * time. The Images.Media DATA and SIZE constants are the shared "_data" and "_size"
     * column names.
     */
    public static ContentValues getVideoContentValues(Context context, File file, long time) {
        ContentValues values = new ContentValues();
        values.put("title", file.getName());
        values.put("_display_name", file.getName());
        values.put("mime_type", "video/mp4");
        values.put("datetaken", Long.valueOf(time));
        values.put("date_modified", Long.valueOf(time));
        values.put("date_added", Long.valueOf(time));
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.SIZE, file.length());
        return values;
    }

    /**
     * Returns null without any network access when external storage is not mounted. xiangCe picks
     * the public Pictures/ymzs folder or the app's private ymzs folder, and the file is named
     * after the current time in milliseconds with an .mp4 ending.
     */
    public static File getFileFromServer(String path, ProgressDialog pd, boolean xiangCe) throws Exception {
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Only the connect timeout is set, at 5 s; pd's maximum becomes the Content-Length,
            // which HttpURLConnection gives as -1 when the server does not send it.
            conn.setConnectTimeout(5000);
            //获取到文件的大小
            pd.setMax(conn.getContentLength());
            InputStream is = conn.getInputStream();
            File file;
            if (xiangCe) {
                file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
            } else {
                file = context.getFilesDir();
            }
            File file2 = new File(file, "ymzs");
            if (!file2.exists()) {
                file2.mkdirs();
            }

            File file3 = new File(file2, "" + (System.currentTimeMillis()) + ".mp4");
            FileOutputStream fos = new FileOutputStream(file3);
            BufferedInputStream bis = new BufferedInputStream(is);
            // Copies 1 KB at a time and sets the dialog progress to the total bytes so far, e.g. 3
            // KB after three full reads.
            byte[] buffer = new byte[1024];
            int len;
            int total = 0;
            // The finally block closes the file and both streams and disconnects even when a read
            // or write throws; the exception still reaches the caller.
            try {
                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    total += len;
                    //获取当前下载量
                    pd.setProgress(total);
                }
            } finally {
                fos.close();
                bis.close();
                is.close();
                conn.disconnect();
            }
            return file3;
        }
        return null;
    }

    /**
     * Fetches the user's watermark record; when its state is 1 the watermark image is downloaded
     * on a new thread and the video download then runs with that bitmap.
     */
    static void getWxLogo(String url) {
        ApiService apiStores = HttpUtils.getInstance().create(ApiService.class);
        Call<BaseRespone> baseRespone = apiStores.getWxLogo("" + SPUtils.get(context, "PERSONAL_TOKEN", ""));
        baseRespone.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                List<WatermarkBean.DataBean> beans3 = new ArrayList<>();
                // The list always holds exactly one element after this add, so only the null check
                // decides; a null record does nothing further.
                beans3.add(new Gson().fromJson("" + response.body().getData(), WatermarkBean.class).getData());
                if (beans3.size() > 0 && beans3.get(0) != null) {
                    // Any state other than 1 ends the job with MSG_ERROR.
                    if (beans3.get(0).getState() == 1) {

                        //下载水印图片
                        List<String> strings = new ArrayList<>();
                        strings.add("" + beans3.get(0).getPath());

                        DownLoadImageService service = new DownLoadImageService(context,
                                strings, true, width,
                                new DownLoadImageService.ImageDownLoadCallBack() {
                                    @Override
                                    public void onDownLoadSuccess(Bitmap bitmap, String filePath) {
                                        downVideo(url, filePath, bitmap);
                                    }

                                    @Override
                                    public void onDownLoadFailed() {
                                        handler.sendEmptyMessage(MSG_ERROR);
                                    }

                                    @Override
                                    public void onDownLoadSuccess(File i) {

                                    }
                                });
                        new Thread(service).start();
                    } else {
                        handler.sendEmptyMessage(MSG_ERROR);
                    }

                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                ToastUtil.ToastMsgShort(context, e.getMessage());
            }
        });
    }

    /**
     * User code stored by onStart from the user info callback.
     */
    String myCode = "";

    /**
     * Downloads the given URLs; with no logo, success posts MSG_VISIBLE and failure MSG_ERROR.
     * With a logo, each downloaded image gets a watermark built to its size, and the JIXUSHUIYIN
     * loop moves on to the next URL.
     */
    private static void onDownLoad(List<String> urlLength, Bitmap logoBitmap, List<String> urls, int position) {
        if (logoBitmap == null) {
            DownLoadImageService service = new DownLoadImageService(context,
                    urlLength, false, width,
                    new DownLoadImageService.ImageDownLoadCallBack() {
                        @Override
                        public void onDownLoadSuccess(Bitmap bitmap, String filePath) {
                            Message message = new Message();
                            message.what = MSG_VISIBLE;
                            handler.sendMessage(message);
                        }

                        @Override
                        public void onDownLoadFailed() {
                            Message message = new Message();
                            message.what = MSG_ERROR;
                            handler.sendMessage(message);
                        }

                        @Override
                        public void onDownLoadSuccess(File i) {

                        }


                    });
            new Thread(service).start();
        } else {
            DownLoadImageService service = new DownLoadImageService(context,
                    urlLength, false, width,
                    new DownLoadImageService.ImageDownLoadCallBack() {
                        @Override
                        public void onDownLoadSuccess(Bitmap bitmap, String filePath) {
                            // The watermark work runs on its own thread since it decodes and
                            // writes files.
                            Thread thread = new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        Log.i("FFmpegLogLOGCAT", urlLength.get(0));
                                        Log.i("FFmpegLogLOGCAT", filePath);
                                        File file = new File(filePath);

                                        // inJustDecodeBounds reads only the image's width and
                                        // height without decoding pixels, so the watermark can be
                                        // sized to it.
                                        BitmapFactory.Options options = new BitmapFactory.Options();
                                        options.inJustDecodeBounds = true;
                                        BitmapFactory.decodeFile(filePath, options);
                                        String imgWidth = "" + options.outWidth;
                                        String imgHeight = "" + options.outHeight;
                                        Log.i("FFmpegLogLOGCAT", imgWidth + " -------------" + imgHeight);
                                        Bitmap bitmap2 = AddWatermarkUtil.createWaterMaskImage(Integer.parseInt(imgWidth), Integer.parseInt(imgHeight),
                                                logoBitmap,
                                                (Integer) SPUtils.get(context, "WXTYPE", 1));

                                        File file2 = new File(context.getFilesDir(), "ymzs");
                                        if (!file2.exists()) {
                                            file2.mkdir();
                                        }
                                        // The watermark image is written to myshuiyin.png in the
                                        // private ymzs folder at PNG quality 100, replacing the
                                        // previous image's file each time.
                                        File file3 = new File(file2, "myshuiyin.png");
                                        try {
                                            FileOutputStream out = new FileOutputStream(file3);
                                            bitmap2.compress(Bitmap.CompressFormat.PNG, 100, out);
                                            out.close();
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                        // Utils.makeImg gets the saved logo mylogoBitmap, the
                                        // image size, the downloaded file and the handler, whose
                                        // JIXUSHUIYIN case moves on to the next URL.
                                        Utils.makeImg(context, mylogoBitmap, Integer.parseInt(imgWidth), Integer.parseInt(imgHeight), file.getPath(), file, handler);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            };
                            thread.start();

                        }

                        @Override
                        public void onDownLoadFailed() {
                            Message message = new Message();
                            message.what = MSG_ERROR;
                            handler.sendMessage(message);
                        }

                        @Override
                        public void onDownLoadSuccess(File i) {

                        }

                    });
            new Thread(service).start();
        }
    }

    /**
     * Watermark logo kept for the whole multi-image loop, since each JIXUSHUIYIN step calls
     * onDownLoad with it.
     */
    static Bitmap mylogoBitmap;

    /**
     * Fetches the user's watermark and, once its image has downloaded, starts the per-image loop
     * from the first URL; url must not be empty. With three URLs the loop processes [url0], then
     * [url1], then [url2].
     */
    static void getWxLogoPhoto(List<String> url) {
        ApiService apiStores = HttpUtils.getInstance().create(ApiService.class);
        Call<BaseRespone> baseRespone = apiStores.getWxLogo("" + SPUtils.get(context, "PERSONAL_TOKEN", ""));
        baseRespone.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                List<WatermarkBean.DataBean> beans3 = new ArrayList<>();
                beans3.add(new Gson().fromJson("" + response.body().getData(), WatermarkBean.class).getData());
                if (beans3.size() > 0 && beans3.get(0) != null) {
                    if (beans3.get(0).getState() == 1) {

                        //下载水印图片
                        List<String> strings = new ArrayList<>();
                        strings.add("" + beans3.get(0).getPath());

                        DownLoadImageService service = new DownLoadImageService(context,
                                strings, true, width,
                                new DownLoadImageService.ImageDownLoadCallBack() {
                                    @Override
                                    public void onDownLoadSuccess(Bitmap bitmap, String filePath) {
                                        // Sets the loop state before the first download, so
                                        // JIXUSHUIYIN reads the right list and index.
                                        mylogoBitmap = bitmap;
                                        myPhotoUrls = url;
                                        myPhotoUrlsPosition = 0;
                                        List<String> strings = new ArrayList<>();
                                        strings.add(url.get(0));
                                        onDownLoad(strings, bitmap, url, 0);
                                    }

                                    @Override
                                    public void onDownLoadFailed() {
                                    }

                                    @Override
                                    public void onDownLoadSuccess(File i) {

                                    }
                                });
                        new Thread(service).start();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                ToastUtil.ToastMsgShort(context, e.getMessage());
            }
        });
    }

    /**
     * Loads the banner images, from the team endpoint when TEAMTYPE is "2" and the general one
     * otherwise, then rebuilds the shown rows.
     */
    void getDataList() {

        ApiService apiStores = HttpUtils.getInstance().create(ApiService.class);
        Call<BaseRespone> baseRespone;
        if (SPUtils.get(getActivity(), "TEAMTYPE", "1").equals("2")) {
            Log.i("getDataList", "TeamImages");
            baseRespone = apiStores.getTeamImages("" + SPUtils.get(context, "PERSONAL_TOKEN", ""));
        } else {
            Log.i("getDataList", "Images");
            baseRespone = apiStores.getImages("" + SPUtils.get(context, "PERSONAL_TOKEN", ""));
        }
        baseRespone.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                List<PicBean.DataBean> myPicBeanlist = new ArrayList<>();
                // The response replaces picBeanlist; outside SHShow mode, entries whose name
                // contains any listed keyword are gathered and removed.
                picBeanlist = new Gson().fromJson("" + response.body().getData(), PicBean.class).getData();


                if (BaseParams.SHShow) {
                    getHomeList();
                } else {
                    for (PicBean.DataBean item : picBeanlist) {
                        if (item.getName().contains("胸") || item.getName().contains("乳房") || item.getName().contains("臀") || item.getName().contains("腿")) {
                            myPicBeanlist.add(item);
                        }
                    }
                    picBeanlist.removeAll(myPicBeanlist);
                    getHomeList();
                }


            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                // On failure the banner list is emptied and the pull-to-refresh spinner stopped.
                picBeanlist.clear();
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                isOne = true;
            }
        });

    }

    /**
     * Rebuilds TJlist from subTJlist and hands it to the adapter; called after both the banner
     * request and every page request, so whichever finishes last decides the list.
     */
    void getHomeList() {
        int myPage;
        myPage = page;
        Log.i("guangGaoList2", "没有会员：" + TJlist.size());
        TJlist.clear();
        if (BaseParams.SHShow) {
            // Ad rows are inserted only in SHShow mode, with at least one ad and more than 20
            // rows; exactly 20 rows therefore get no ad.
            if (guangGaoList.size() > 0 && subTJlist.size() > 20) {
                //每20条，插入一个广告
                for (int i = 0; i < subTJlist.size() / 20; i++) {
                    // The ad is picked from the page number: page % n - 1, and a remainder of 0
                    // gives the last ad. With 3 ads, page 1 gives index 0, page 3 gives 2 and page
                    // 4 gives 0; every block in one rebuild uses the same ad.
                    ggIndex = myPage % guangGaoList.size() - 1;
                    if (myPage % guangGaoList.size() == 0) {
                        ggIndex = guangGaoList.size() - 1;
                    }

                    ProductionBean.DataBean.RowsBean guang = new ProductionBean.DataBean.RowsBean();
                    guang.setAnliType(2);
                    guang.setAdUrl(guangGaoList.get(ggIndex).getPath());

                    // Each pass adds one block of 20 rows and then one ad row of anliType 2; with
                    // 40 rows that gives 20 rows, an ad, 20 rows and an ad, 42 entries in all.
                    TJlist.addAll(subTJlist.subList(i == 0 ? 0 : i * 20, i == 0 ? 20 : i * 20 + 20 < subTJlist.size() ? i * 20 + 20 : subTJlist.size()));
                    TJlist.add(guang);
                }

            } else {
                TJlist.addAll(subTJlist);
            }

        } else {
            TJlist.addAll(subTJlist);
        }

        adapter.setList(TJlist);
    }

    /**
     * Current filter: rankType "1" or "2" from the fixed tabs or popup, the category id, and a
     * child id that takes precedence over the category in requests.
     */
    static String childId = "", bigDictDataId = "", rankType = "1";

    /**
     * Host callback for item taps (vip) and for the home icon state (shuaxin).
     */
    FaXianListener faXianListener;

    /**
     * Running sum of vertical scroll in pixels, reset when the list is at its top or an event
     * refresh runs.
     */
    public static int overallYScroll = 0;
    /**
     * isMoreShow tracks whether the overlay bar is shown; isSlidingToLast is true when the last
     * scroll event moved down.
     */
    boolean isMoreShow = true, isSlidingToLast = false;
    public static boolean isStop = true;
    /**
     * Categories offered in the filter popup, without the two fixed tabs.
     */
    ArrayList<PublishTypeBean.DataBean> shaiTags = new ArrayList<>();

    /**
     * EventBus is registered in onCreate, again in onCreateView when a view is recreated, and
     * unregistered here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);// 解注册
    }
}
