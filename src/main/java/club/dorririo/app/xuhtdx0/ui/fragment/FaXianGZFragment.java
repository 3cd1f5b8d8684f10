/*
 * Shows a paged feed of works from followed users, topped by a header with a horizontal strip of
 * followed users and category chips; a second chip strip sits in a bar that slides in once the
 * list is scrolled far enough. Asynchronous server calls fill the shared static lists (list, tags,
 * gzList) and refresh the adapters; the scroll listener drives paging through page and isOne.
 * Download and share start from item callbacks that store the target in statics, ask for storage
 * permission, then call downloadedProduction. That call routes to image download, video download
 * or a watermark fetch, and background threads report progress, completion and errors through the
 * static handler, which drives the shared progress dialog pd. Nearly all state is static so the
 * static request methods and the handler can reach it, so the three-argument constructor must set
 * context before any request runs.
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
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.FaXianAdapter;
import club.dorririo.app.xuhtdx0.adapter.FaXianGZAdapter;
import club.dorririo.app.xuhtdx0.adapter.FaXianTypeAdapter;
import club.dorririo.app.xuhtdx0.adapter.HeaderGZAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.FaXianBean;
import club.dorririo.app.xuhtdx0.bean.home.GZUserBean;
import club.dorririo.app.xuhtdx0.bean.home.HomeMessageEvent;
import club.dorririo.app.xuhtdx0.bean.home.ProductionBean;
import club.dorririo.app.xuhtdx0.bean.home.PublishTypeBean;
import club.dorririo.app.xuhtdx0.bean.home.RecommendUsersBean;
import club.dorririo.app.xuhtdx0.bean.home.WatermarkBean;
import club.dorririo.app.xuhtdx0.common.BaseParams;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyGZOnClickListener;
import club.dorririo.app.xuhtdx0.listener.MyItemCallbackListener;
import club.dorririo.app.xuhtdx0.listener.MyOnClickListener;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.listener.ShuaXinListener;
import club.dorririo.app.xuhtdx0.listener.TopPopTypeOnClickListener;
import club.dorririo.app.xuhtdx0.ui.activity.MyGoldCoinTwoActivity;
import club.dorririo.app.xuhtdx0.ui.activity.MyWatermarkActivity;
import club.dorririo.app.xuhtdx0.ui.activity.OrderPayActivity;
import club.dorririo.app.xuhtdx0.ui.activity.RecommendUsersActivity;
import club.dorririo.app.xuhtdx0.ui.view.CustomProgressDialog;
import club.dorririo.app.xuhtdx0.ui.view.TopPopTypeWindow;
import club.dorririo.app.xuhtdx0.ui.view.VerticalSwipeRefreshLayout;
import club.dorririo.app.xuhtdx0.ui.view.headerviewadapter.HeaderRecyclerView;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.AddWatermarkUtil;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.DownLoadImageService;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.Utils;
import club.dorririo.app.xuhtdx0.widget.CenterLayoutManager;

import com.google.gson.Gson;
import com.umeng.socialize.media.UMImage;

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

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fragment whose view holds the feed list; most of its fields are static and shared across
 * instances, so every instance reads and writes the same feed, tags and download state.
 */
public class FaXianGZFragment extends Fragment {


    /**
     * Set by the three-argument constructor; the static request methods and the handler use it for
     * preferences, toasts, dialogs and starting activities.
     */
    static Context context;
    /**
     * Rows behind the feed adapter; item positions from adapter callbacks index into this list,
     * and page 1 responses replace or refill it while later pages append.
     */
    static List<ProductionBean.DataBean.RowsBean> list = new ArrayList<>();
    /**
     * Replaced with the rows of each recommended-users response in
     * queryAttentionRecommendUsersList.
     */
    public static List<RecommendUsersBean.DataBean.RowsBean> userlist = new ArrayList<>();
    /**
     * Chip strip inside the list header; typeRecyclerView2 is the matching strip in the sliding
     * bar, and both show the same tags list and are refreshed together.
     */
    private static RecyclerView typeRecyclerView;
    static RecyclerView typeRecyclerView2;
    /**
     * Layout managers for the two chip strips, used to smooth-scroll the chosen chip into view.
     */
    private static CenterLayoutManager typeLayoutManager;
    private static CenterLayoutManager typeLayoutManager2;
    private LinearLayoutManager layoutManager;
    /**
     * The feed list has a header view at layout position 0, so feed item i is laid out at position
     * i + 1.
     */
    private static HeaderRecyclerView recyclerView;
    TextView buweiTv, paixuTv;
    /**
     * Page number of the last feed request; reset to 1 by every filter change or refresh, raised
     * by load-more and lowered again when that page fails.
     */
    private static int page = 1;
    private static VerticalSwipeRefreshLayout refreshLayout;
    static FaXianTypeAdapter typeAdapter;
    static FaXianTypeAdapter typeAdapter2;
    /**
     * Passed as the type argument to downloadedProduction; the value 1 makes downloads go through
     * the watermark branches there.
     */
    public static int downType = 1;
    public static String downId;//下载作品的id
    public static String total = "0";
    /**
     * Values compared in this file: 2 takes the image paths, any other value the video paths.
     */
    public static int myType; // 记录点开的是图片还是视频

    /**
     * Set on each scroll from the 2000-pixel threshold; the shown code only logs it.
     */
    private boolean isHomeIcon = true;
    /**
     * Whether the sliding bar ll2 is currently shown, so its show and hide animations start only
     * on a real change.
     */
    boolean isMoreShow = true;

    /**
     * Handler message codes; the handler also handles the literal codes 100 (reload) and 10
     * (compose a video).
     */
    public static final int MSG_VISIBLE = 1;
    private static final int MSG_ERROR = 2;
    private static final int DOWNLOAD = 3;
    public static final int PORGRESSBAR = 4;
    public static final int JIXUSHUIYIN = 6;
    public static final int BIAOQIAN = 8;
    /**
     * Search keyword sent with every feed request.
     */
    public static String key = "";
    static String rankType = "1";// 1最受欢迎2:最新
    /**
     * Category id sent with the feed request; allPublishProduction blanks it whenever childId is
     * non-empty, so a child id wins.
     */
    static String bigDictDataId = "";
    static String childId = "";
    /**
     * Index into myPhotoUrls of the image the watermark loop is working on.
     */
    static int myPhotoUrlsPosition;
    /**
     * Feed index of the row whose download or share is running; also used to read its price and to
     * find its row view.
     */
    static int myPosition = 0;
    static LinearLayout topll;
    static TextView title;
    static HeaderGZAdapter headerGZAdapter;
    /**
     * Chip data: two made-up entries with ids 1 and 2 for "最热" and "最新", then the server
     * categories; exactly one entry is marked selected.
     */
    static ArrayList<PublishTypeBean.DataBean> tags = new ArrayList<>();
    /**
     * Full list of image urls for the running watermark loop, set by getWxLogoPhoto.
     */
    static List<String> myPhotoUrls = new ArrayList<>();
    static CustomProgressDialog progressDialog;
    /**
     * Shared download progress dialog, created again on each onCreateView; the handler resets its
     * message to "下载中..." after each finish or error so the next run starts clean.
     */
    static ProgressDialog pd;
    /**
     * Video downloaded for watermarking; handler case 10 reads its path.
     */
    static File file;
    static FaXianGZAdapter adapter;
    /**
     * Watermark image used by the image watermark loop, set once per run by getWxLogoPhoto.
     */
    static Bitmap mylogoBitmap;
    TextView editTitle;
    ImageView editImg;
    /**
     * Kept as strings and parsed when used; downVideo sets them from the video's play info, and
     * width is also passed to each DownLoadImageService.
     */
    static String width = null, height = null;
    View headerView;
    /**
     * Edit mode of the followed-user strip; while true every strip entry is flagged to show its
     * edit state, including entries loaded later.
     */
    static boolean isEdit = false;
    LinearLayoutManager gzLayoutManager;
    RecyclerView headerRecyclerView;
    /**
     * Empty-state view, shown when the feed list is empty.
     */
    static LinearLayout noDataLL;
    ShuaXinListener shuaXinListener;
    static boolean isLoadingMore = true;
    /**
     * Followed users returned by the server, plus one empty entry that myAttentionUsers appends at
     * the end.
     */
    static List<GZUserBean.DataBean> gzList = new ArrayList<>();
    LinearLayout ll2;
    /**
     * The two request codes tell onRequestPermissionsResult whether to continue as a download or
     * as a share.
     */
    private static final int PERMISSION_REQUEST_CODE = 1101; //系统权限管理页面的参数
    private static final int PERMISSION_REQUEST2_CODE = 1102; //系统权限管理页面的参数
    ImageView shaixuanImg;
    ImageView shaixuanImg2;
    private static int selType; //点击下载或分享  1:下载2:分享
    static String productionType = "";
    /**
     * Sent as the goods filter with every feed request; the constructor sets it from its type2
     * argument.
     */
    static String isGoods = "4";
    static String tips = "";
    String chargeModel = "";
    FrameLayout frameLayout;
    FrameLayout frameLayout2;
    private int gzPage = 1;
    /**
     * Category entries handed to the filter popup; unlike tags, it holds no "最热" or "最新" entry.
     */
    ArrayList<PublishTypeBean.DataBean> shaiTags = new ArrayList<>();
    /**
     * Load-more gate: a feed response, success or failure, sets it, and the scroll listener clears
     * it before asking for the next page, so scrolling has at most one next-page request pending.
     */
    static boolean isOne = false;
    /**
     * When true, becoming visible reloads the feed and the followed users; cleared when the
     * followed-user request finishes either way.
     */
    public static boolean isUpdata = false;
    /**
     * Updated on each scroll by the dy delta and reset to 0 when the first child sits at the top
     * or a HomeMessageEvent arrives.
     */
    public static int overallYScroll = 0; // 列表纵向累计滑动距离
    /**
     * True while the list is idle, false while dragging or settling.
     */
    public static boolean isStop = true;
    /**
     * Time the fragment became visible; reported as a duration and reset to 0 when it is hidden.
     */
    long time = 0L;
    /**
     * Created when the class loads, so it runs on the looper of the loading thread; download
     * threads post here to update the dialog and show toasts.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // One image of the watermark loop is finished, with its file path in msg.obj.
                // While urls remain, the next one is downloaded alone; with three urls, index 0
                // moves to 1, then to 2, and at 2 (size - 1) the loop ends.
                case JIXUSHUIYIN://循环处理作品
                    Log.i("FFmpegLogLOGCAT", "继续下一张" + myPhotoUrlsPosition + 1);
                    if (myPhotoUrlsPosition < myPhotoUrls.size() - 1) {
                        myPhotoUrlsPosition++;
                        List<String> urls = new ArrayList<>();
                        urls.add(myPhotoUrls.get(myPhotoUrlsPosition));
                        onDownLoad(urls, mylogoBitmap, myPhotoUrls, myPhotoUrlsPosition);
                    } else {
                        // A share of a single image goes straight to the share dialog with the
                        // finished file; every other ending posts MSG_VISIBLE to close the dialog.
                        if (selType == 2&&myPhotoUrls.size()==1) {
                            UMImage image = new UMImage(context, new File((String) msg.obj));
                            DialogUtil.share(context, image, new File((String) msg.obj));
                        } else {
                            Message msg2 = new Message();
                            msg2.what = MSG_VISIBLE;
                            handler.sendMessage(msg2);
                        }
                    }
                    break;
                // Download or share finished: the dialog is closed, its message reset for the next
                // run, a toast chosen by mode is shown, and the app-private work folder is
                // emptied.
                case MSG_VISIBLE:
                    pd.setMessage("下载中...100%");
                    pd.dismiss();
                    pd.setMessage("下载中...");
                    if (selType == 2) {
                        if (myType == 2) {//图片
                            ToastUtil.ToastMsgShort(context, "图片已保存，开始微信分享");
                        } else {
                            ToastUtil.ToastMsgShort(context, " 抱歉，微信不支持分享视频，请下载后到微信发布");
                        }

                        // Returns null when that package is not installed, in which case nothing
                        // is started.
                        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                        if (intent != null) {
                            context.startActivity(intent);
                        }
                    } else {
                        // The toast for a paid download also names the experience points gained,
                        // from FaXianAdapter.JUDGE_PAY_PRICE.
                        if (FaXianAdapter.JUDGE_PAY == 1){
                            ToastUtil.ToastMsgShort(context, "下载成功,文案已经复制");
                        }else {
                            ToastUtil.ToastMsgShort(context, "下载成功,经验+"+FaXianAdapter.JUDGE_PAY_PRICE+"文案已经复制");
                        }
                    }

                    // Clears the private ymzs folder where myshuiyin.png and hidden video
                    // downloads are written; any error while deleting is ignored.
                    try {
                        File externalFilesDir = context.getFilesDir();
                        File fileDir = new File(externalFilesDir, "ymzs");
                        Utils.deleteFilesByDirectory(fileDir);
                    } catch (Exception e) {
                    }
                    break;
                // Failure from any download or watermark step: close the dialog and restore its
                // default message.
                case MSG_ERROR:
                    pd.dismiss();
                    pd.setMessage("下载中...");
                    break;
                // Takes the mode from OrderPayActivity.selType, adds 1 to the download counter of
                // the visible row (index + 1 because of the header), then starts the download at
                // the row's price.
                case DOWNLOAD:
                    selType = OrderPayActivity.selType;
                    View downloadRow = recyclerView.getLayoutManager().findViewByPosition(myPosition + 1);
                    if (downloadRow != null) {
                        TextView downloadNum = (TextView) downloadRow.findViewById(R.id.downloadNum);
                        downloadNum.setText((Integer.parseInt(downloadNum.getText().toString()) + 1) + "");
                    }
                    Log.i("FaXianSubFragment", "开始下载了" + downType);
                    downloadedProduction(downType, downId, selType, list.get(myPosition).getPrice() + "");
                    break;
                // msg.arg1 carries the percent shown in the dialog.
                case PORGRESSBAR:
                    pd.setMessage("下载中..." + msg.arg1 + "%");
                    break;
                // Selects a category from outside: arg1 is the category id and obj the child id.
                // The matching chip is selected, both strips scroll to it, and page 1 is reloaded;
                // if no chip matches, none is selected and both strips scroll to 0.
                case BIAOQIAN:
                    rankType = "1";// 1最受欢迎2:最新
                    bigDictDataId = msg.arg1 + "";
                    childId = (String) msg.obj;
                    int position = 0;
                    for (int i = 0; i < tags.size(); i++) {
                        if ((tags.get(i).getId() + "").equals(bigDictDataId)) {
                            tags.get(i).setSel(true);
                            position = i;
                        } else {
                            tags.get(i).setSel(false);
                        }
                    }
                    typeAdapter.refresh(tags);
                    typeAdapter2.refresh(tags);
                    typeLayoutManager.smoothScrollToPosition(typeRecyclerView, new RecyclerView.State(), position);
                    typeLayoutManager2.smoothScrollToPosition(typeRecyclerView2, new RecyclerView.State(), position);
                    page = 1;
                    allPublishProduction();
                    break;
                // Full reload of page 1 and of the followed users.
                case 100:
                    page = 1;
                    allPublishProduction();
                    myAttentionUsers();
                    break;
                // Composes a watermarked video: msg.obj is an image path, width, height and file
                // come from downVideo's watermark branch, and the output is a new timestamped mp4
                // in the public Pictures/ymzs folder.
                case 10:
                    File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
                    File fileDir = new File(picturesDir, "ymzs");

                    if (!fileDir.exists()) {
                        fileDir.mkdirs();
                    }
                    File newFile = new File(fileDir, System.currentTimeMillis() + ".mp4");
                    Utils.makeVideo2(context, (String) msg.obj, Integer.parseInt(width), Integer.parseInt(height), file.getPath(), newFile, handler, 0);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Leaves every static untouched, so context and isGoods keep the values of the last instance
     * built with the other constructor.
     */
    public FaXianGZFragment() {
    }

    /**
     * Writes the shared statics; clearing isOne blocks load-more until the first feed response
     * arrives.
     */
    public FaXianGZFragment(Context mContext, int type2, ShuaXinListener shuaXinListener) {
        this.context = mContext;
        this.isGoods = type2 + "";
        this.shuaXinListener = shuaXinListener;

        isOne = false;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the pixel format of the whole host activity window, not just this fragment.
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_faxian_gz_sub, container, false);
        // Pairs with the unregister call in onDestroyView, so a recreated view gets events again.
        EventBus.getDefault().register(this);
        // A new dialog per view, replacing the static one the handler and downloads use.
        pd = new ProgressDialog(getActivity());
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("下载中...");
        pd.setCanceledOnTouchOutside(false);

        // Chip data loads asynchronously; the adapters its response refreshes are created in
        // initView just below.
        selectPartEnumListNew();
        initView(view);
        return view;
    }

    /**
     * Inflates the header, wires both chip strips, the feed, the followed-user strip and all
     * listeners, then starts the first feed and followed-user requests.
     */
    protected void initView(View view) {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_gz_head, null);

        ll2 = view.findViewById(R.id.ll2);

        // Asynchronous; its response refreshes the feed adapter, which is assigned later in this
        // method.
        queryAttentionRecommendUsersList();
        editTitle = headerView.findViewById(R.id.edit_title);
        shaixuanImg = headerView.findViewById(R.id.shaixuan_img);
        shaixuanImg2 = view.findViewById(R.id.shaixuan_img2);
        typeRecyclerView = headerView.findViewById(R.id.type_recyclerView);
        typeRecyclerView2 = view.findViewById(R.id.type_recyclerView2);
        noDataLL = view.findViewById(R.id.no_data_ll);

        frameLayout = view.findViewById(R.id.fl_menu);
        frameLayout2 = view.findViewById(R.id.fl_menu2);
        refreshLayout = (VerticalSwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        buweiTv = view.findViewById(R.id.buwei_tv);
        paixuTv = view.findViewById(R.id.paixu_tv);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        typeLayoutManager = new CenterLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);
        typeLayoutManager2 = new CenterLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);
        typeRecyclerView.setLayoutManager(typeLayoutManager);
        typeRecyclerView2.setLayoutManager(typeLayoutManager2);
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        ((DefaultItemAnimator) typeRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        ((DefaultItemAnimator) typeRecyclerView2.getItemAnimator()).setSupportsChangeAnimations(false);
        title = view.findViewById(R.id.title);
        view.findViewById(R.id.go_gc_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continues only when ActivityUtils.isFastClick() returns true.
                if (!ActivityUtils.isFastClick()) {
                    return;
                }
                context.startActivity(new Intent().setClass(context, RecommendUsersActivity.class));
            }
        });
        // Feed adapter callbacks: item click confirms and deletes, fenxiang shares, zan toggles a
        // praise, and xiazai downloads; each position indexes list.
        adapter = new FaXianGZAdapter(getActivity(), list, 2, new MyItemCallbackListener() {

            @Override
            public void onOnItemClick(final int position) {
                DialogUtil.myDialog(getContext(), "确认删除该作品吗？", "确定", new OutListener() {
                    @Override
                    public void out() {
                        delProduction(position);
                    }
                });
            }

            @Override
            public void fenxiang(int position, String id, String configJson, int type) {
                if (type == 1) {
                    Utils.buryingPoint("关注", "分享", "视频");
                } else {
                    Utils.buryingPoint("关注", "分享", "图片");
                }
                downId = id;
                myType = type;
                myPosition = position;

                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(list.get(position).getContent() + "");

                // From API 23 the share continues only in onRequestPermissionsResult, and only
                // when the first permission is granted; older versions go straight on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    requestPermissions(perms, PERMISSION_REQUEST2_CODE);
                } else {
                    //有或者申请到了权限
                    selType = 2;
                    downloadedProduction(downType, downId, selType, list.get(myPosition).getPrice() + "");
                }
            }

            @Override
            public void delete(View view, int position) {

            }

            @Override
            public void zan(int position, String id, int status) {
                // The status argument is the current praise status; productionPraise flips it.
                productionPraise(position, id, status);
            }

            @Override
            public void xiazai(int myPosition, String downId, int myType) {
                if (myType == 1) {
                    Utils.buryingPoint("关注", "下载", "视频");
                } else {
                    Utils.buryingPoint("关注", "下载", "图片");
                }
                FaXianGZFragment.downId = downId;
                FaXianGZFragment.myType = myType;
                FaXianGZFragment.myPosition = myPosition;


                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(list.get(myPosition).getContent() + "");

                // As in fenxiang, API 23 and above continue from onRequestPermissionsResult with
                // request code 1101.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    requestPermissions(perms, PERMISSION_REQUEST_CODE);
                } else {
                    //有或者申请到了权限
                    pd.show();
                    selType = 1;
                    downloadedProduction(downType, downId, selType, list.get(myPosition).getPrice() + "");
                }

            }
        });

        // Chip click: chip 0 means most popular with no category, chip 1 means newest with no
        // category, and any other chip filters by its id with most-popular order; then page 1
        // reloads.
        typeAdapter = new FaXianTypeAdapter(getActivity(), tags, typeLayoutManager, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int position) {
                for (PublishTypeBean.DataBean tag : tags) {
                    tag.setSel(false);
                }
                tags.get(position).setSel(true);
                typeAdapter.refresh(tags);
                typeAdapter2.refresh(tags);
                if (position == 0) {
                    rankType = "1";// 1最受欢迎2:最新
                    bigDictDataId = "";
                    childId = "";
                } else if (position == 1) {
                    rankType = "2";// 1最受欢迎2:最新
                    bigDictDataId = "";
                    childId = "";
                } else {
                    rankType = "1";// 1最受欢迎2:最新
                    bigDictDataId = tags.get(position).getId() + "";
                    childId = "";
                }
                page = 1;
                allPublishProduction();
            }

            @Override
            public void onItemLongCallBack(int position) {

            }
        });
        // Same handling as the header strip, so either strip leaves both in the same state.
        typeAdapter2 = new FaXianTypeAdapter(getActivity(), tags, typeLayoutManager2, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int position) {
                for (PublishTypeBean.DataBean tag : tags) {
                    tag.setSel(false);
                }
                tags.get(position).setSel(true);
                typeAdapter.refresh(tags);
                typeAdapter2.refresh(tags);
                if (position == 0) {
                    rankType = "1";// 1最受欢迎2:最新
                    bigDictDataId = "";
                    childId = "";
                } else if (position == 1) {
                    rankType = "2";// 1最受欢迎2:最新
                    bigDictDataId = "";
                    childId = "";
                } else {
                    rankType = "1";// 1最受欢迎2:最新
                    bigDictDataId = tags.get(position).getId() + "";
                    childId = "";
                }
                page = 1;
                allPublishProduction();
            }

            @Override
            public void onItemLongCallBack(int position) {

            }
        });


        topll = headerView.findViewById(R.id.top_ll);


        editImg = headerView.findViewById(R.id.edit_img);
        // Toggles edit mode and sets the show flag on every strip entry, including the trailing
        // empty one, then redraws the strip.
        editImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 处理导航栏中的关注的编辑点击
                if (isEdit) {
                    isEdit = false;
                    editTitle.setText("关注管理");
                    editImg.setImageDrawable(getResources().getDrawable(R.mipmap.edit_img));
                    for (GZUserBean.DataBean data : gzList) {
                        data.setShow(false);
                    }
                    headerGZAdapter.refresh(gzList);
                } else {
                    isEdit = true;
                    editTitle.setText("完成");
                    editImg.setImageDrawable(getResources().getDrawable(R.mipmap.edit_ok_img));
                    for (GZUserBean.DataBean data : gzList) {
                        data.setShow(true);
                    }
                    headerGZAdapter.refresh(gzList);
                }
            }
        });


        headerRecyclerView = headerView.findViewById(R.id.top_recyclerView);
        gzLayoutManager = new LinearLayoutManager(getActivity());
        gzLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        headerRecyclerView.setLayoutManager(gzLayoutManager);

        // Strip item click asks to confirm, then unfollows the user at that position.
        headerGZAdapter = new HeaderGZAdapter(getActivity(), gzList, gzLayoutManager, new MyGZOnClickListener() {
            @Override
            public void onItemCallBack(final int position) {
                DialogUtil.cancelAttention(getActivity(), gzList.get(position).getName(), new MyOnClickListener() {
                    @Override
                    public void onClick() {
                        // 处理取消关注点击事件
                        attentionProductionUser(gzList.get(position).getByUserId(), position);
                    }
                });
            }

            @Override
            public void mySetEnabled(boolean isTouchScrolling) {
            }
        });
        headerRecyclerView.setAdapter(headerGZAdapter);


        recyclerView.setAdapter(adapter);
        typeRecyclerView.setAdapter(typeAdapter);
        typeRecyclerView2.setAdapter(typeAdapter2);


        // Adding the header shifts every feed row by one layout position.
        recyclerView.addHeaderView(headerView);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light);
        // 设置ProgressBar背景颜色
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);

        //下拉刷新
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                allPublishProduction();
                myAttentionUsers();
                queryAttentionRecommendUsersList();
            }
        });

        // The filter popup starts from the current selection; its result is mapped back onto the
        // chips. With no category, rankType "2" selects chip 1 when there are at least two chips
        // and anything else selects chip 0; with a category, the chip with that id is selected.
        // Example: rankType "2" and an empty id select "最新" and scroll both strips to 1.
        shaixuanImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TopPopTypeWindow topPopTypeWindow = new TopPopTypeWindow(getActivity(), rankType, bigDictDataId, childId, frameLayout2, shaiTags);
                topPopTypeWindow.showPopupWindow(view, new TopPopTypeOnClickListener() {
                    @Override
                    public void onClick(String mRankType, String mBigDictDataId, String mChildId) {
                        rankType = mRankType;
                        bigDictDataId = mBigDictDataId;
                        childId = mChildId;
                        int is = 0;
                        Log.i("retrofit_log1", rankType + "    " + bigDictDataId + "    " + childId);
                        if (bigDictDataId.equals("")) {
                            for (PublishTypeBean.DataBean tag : tags) {
                                tag.setSel(false);
                            }
                            Log.i("retrofit_log1", rankType + "    ");
                            if (rankType.equals("2") && tags.size() > 1) {
                                tags.get(1).setSel(true);
                                is = 1;
                            } else if (!tags.isEmpty()) {
                                tags.get(0).setSel(true);
                                is = 0;
                            }

                        } else {
                            for (int i = 0; i < tags.size(); i++) {
                                if ((tags.get(i).getId() + "").equals(bigDictDataId)) {
                                    tags.get(i).setSel(true);
                                    is = i;
                                } else {
                                    tags.get(i).setSel(false);
                                }
                            }

                        }

                        typeAdapter.refresh(tags);
                        typeAdapter2.refresh(tags);
                        typeLayoutManager.smoothScrollToPosition(typeRecyclerView, new RecyclerView.State(), is);
                        typeLayoutManager2.smoothScrollToPosition(typeRecyclerView2, new RecyclerView.State(), is);
                        page = 1;
                        allPublishProduction();
                    }
                });
            }
        });
        // Same popup for the sliding bar; the result is applied the same way.
        shaixuanImg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TopPopTypeWindow topPopTypeWindow = new TopPopTypeWindow(getActivity(), rankType, bigDictDataId, childId, frameLayout2, shaiTags);
                topPopTypeWindow.showPopupWindow(view, new TopPopTypeOnClickListener() {
                    @Override
                    public void onClick(String mRankType, String mBigDictDataId, String mChildId) {
                        rankType = mRankType;
                        bigDictDataId = mBigDictDataId;
                        childId = mChildId;
                        int is = 0;
                        Log.i("retrofit_log1", rankType + "    " + bigDictDataId + "    " + childId);
                        if (bigDictDataId.equals("")) {
                            for (PublishTypeBean.DataBean tag : tags) {
                                tag.setSel(false);
                            }
                            Log.i("retrofit_log1", rankType + "    ");
                            if (rankType.equals("2") && tags.size() > 1) {
                                tags.get(1).setSel(true);
                                is = 1;
                            } else if (!tags.isEmpty()) {
                                tags.get(0).setSel(true);
                                is = 0;
                            }

                        } else {
                            for (int i = 0; i < tags.size(); i++) {
                                if ((tags.get(i).getId() + "").equals(bigDictDataId)) {
                                    tags.get(i).setSel(true);
                                    is = i;
                                } else {
                                    tags.get(i).setSel(false);
                                }
                            }

                        }

                        typeAdapter.refresh(tags);
                        typeAdapter2.refresh(tags);
                        typeLayoutManager.smoothScrollToPosition(typeRecyclerView, new RecyclerView.State(), is);
                        typeLayoutManager2.smoothScrollToPosition(typeRecyclerView2, new RecyclerView.State(), is);
                        page = 1;
                        allPublishProduction();
                    }
                });
            }
        });

        // 在recycleView滚动到底部时加载更多数据
        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

            }

            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                // When the first laid-out child is exactly at the top, the summed offset is set
                // back to 0 so it matches the real position.
                if (0.0f == ((LinearLayoutManager) view.getLayoutManager()).getChildAt(0).getY()) { // 归0的时候
                    overallYScroll = 0;
                }
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        isStop = true;
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING: // 手指拖拽中
                        isStop = false;
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING: // 惯性滑动
                        isStop = false;
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) { // dx水平滑动的增量（像素）
                super.onScrolled(view, dx, dy);
                // Every scroll event tells shuaXinListener which side of 2000 pixels the offset is
                // on; 2100 sends false, 1500 sends true.
                overallYScroll += dy; // 累加y值

                if (overallYScroll > 2000) {
                    shuaXinListener.shuaxin(false);
                    isHomeIcon = false;
                } else if (overallYScroll <= 2000) {
                    isHomeIcon = true;
                    shuaXinListener.shuaxin(true);
                }

                Log.i("isHomeIcon", overallYScroll + "    ---------    " + Utils.dip2px(getActivity(), 95));
                // Past 95dp of scroll the bar shows on a fast upward move (dy below -25) and hides
                // on any downward move; above that point it is always hidden.
                if (overallYScroll >= Utils.dip2px(getActivity(), 95)) {
                    if (dy < -25) {
                        if (!isMoreShow) {
                            Log.i("isHomeIcon", dy + "    " + "VISIBLE" + "    " + isHomeIcon);
                            Animation animation_vis = AnimationUtils.loadAnimation(getActivity(), R.anim.inputodown);
                            ll2.startAnimation(animation_vis);
                            ll2.setVisibility(View.VISIBLE);
                            isMoreShow = true;
                        }
                    } else if (dy > 0) {// dy向下滑动大于0
                        if (isMoreShow) {
                            Animation animation_gone = AnimationUtils.loadAnimation(getActivity(), R.anim.outdowntoup);

                            // 向上滑动，隐藏弹出的界面
                            ll2.startAnimation(animation_gone);
                            ll2.setVisibility(View.GONE);
                            isMoreShow = false;
                            Log.i("isHomeIcon", dy + "    " + "GONE" + "    " + isHomeIcon);
                        }
                    }
                } else {
                    ll2.setVisibility(View.GONE);
                }

                // 加载部分
                View lastChildView = view.getLayoutManager().getChildAt(view.getLayoutManager().getChildCount() - 1);
                if (lastChildView != null) { // lastChildView.getBottom()列表底部可视位置 RecyclerView.getBottom()列表底部绝对位置
                    int lastChildBottom = lastChildView.getBottom();
                    int recyclerBottom = view.getBottom() - view.getPaddingBottom();
                    int lastPosition = view.getLayoutManager().getPosition(lastChildView);
                    if (lastPosition == view.getLayoutManager().getItemCount() - 1) {
                        if (isOne) {
                            isOne = false;
                            page++;
                            allPublishProduction();
                        }
                    }

                }
            }
        });

        allPublishProduction();
        myAttentionUsers();
    }

    /**
     * Runs on the main thread; message "0" also jumps to the top, and every event resets the
     * scroll offset and reloads page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(HomeMessageEvent event) {
        if (event.getMessage().equals("0")) {
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);//这个方法保证recyclerView跳转到顶部
            }

        }
        overallYScroll = 0;
        page = 1;
        allPublishProduction();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * On show, a duration timer starts when FaXianFragment.faXianFragment is true, and a reload
     * runs when isUpdata is set. On hide, every row's start flag is cleared and the elapsed time
     * is reported.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) { // 当fragment发生了可见和不可见的变化都会调用
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Log.i("setUserVisibleHint", "faxian sub1    " + "111111111111111111111");
            if (FaXianFragment.faXianFragment) {
                time = System.currentTimeMillis();
            }
            if (isUpdata) {
                page = 1;
                allPublishProduction();
                myAttentionUsers();
            }
        } else {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setStart(false);
            }
            if (adapter != null) {
                adapter.refresh(list);
            }
            if (time != 0) {
                Utils.buryingPoint("广场", System.currentTimeMillis() - time);
                time = 0;
            }
            Log.i("setUserVisibleHint", "faxian sub1    " + "2222222222222222222222");
        }
    }

    /**
     * 获取当前所有的作品
     */
    static void allPublishProduction() {
        // Kept so the callback knows which page it answers, even if page has changed by then.
        final int requestPage = page;
        ApiService apiManager = HttpUtils.getInstance().create
                (ApiService.class);
        if (!childId.equals("")) {
            bigDictDataId = "";
        }
        Call<BaseRespone> call = apiManager.allPublishProduction3(bigDictDataId, childId, key, rankType, page, 20, isGoods, SPUtils.get(context, "PERSONAL_TOKEN", "") + "");
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                //解析服务器返回数据 封装到JavaBean中。
                isOne = true;
                String url = response.body().getData() + "";

                ProductionBean productionBean = new Gson().fromJson(url, ProductionBean.class);
                if (requestPage == 1) {
                    if (BaseParams.SHShow) {
                        // With SHShow, list becomes the response's own list object rather than a
                        // copy.
                        list = productionBean.getData().getRows();
                    } else { // 审核需要的时候删减
                        list.clear();
                        for (int i = 0; i < productionBean.getData().getRows().size(); i++) {
                            if (productionBean.getData().getRows().get(i).getProductionBigType().equals("315") ||
                                    productionBean.getData().getRows().get(i).getProductionBigType().equals("332")
                                    || productionBean.getData().getRows().get(i).getProductionTypeName().contains("腰腹") ||
                                    productionBean.getData().getRows().get(i).getProductionTypeName().contains("玻尿酸") ||
                                    productionBean.getData().getRows().get(i).getProductionTypeName().contains("臀") ||
                                    productionBean.getData().getRows().get(i).getProductionTypeName().contains("胸") ||
                                    productionBean.getData().getRows().get(i).getProductionTypeName().contains("乳房") ||
                                    productionBean.getData().getRows().get(i).getProductionTypeName().contains("腿")) {

                            } else {
                                list.add(productionBean.getData().getRows().get(i));
                            }
                        }
                    }
                    adapter.refresh(list);
                    recyclerView.smoothScrollToPosition(0);
                } else {
                    if (BaseParams.SHShow) {
                        list.addAll(productionBean.getData().getRows());
                    } else {
                        for (int i = 0; i < productionBean.getData().getRows().size(); i++) {
                            if (productionBean.getData().getRows().get(i).getProductionBigType().equals("315") ||
                                    productionBean.getData().getRows().get(i).getProductionBigType().equals("332")
                                    || productionBean.getData().getRows().get(i).getProductionTypeName().contains("腰腹") ||
                                    productionBean.getData().getRows().get(i).getProductionTypeName().contains("玻尿酸") ||
                                    productionBean.getData().getRows().get(i).getProductionTypeName().contains("臀") ||
                                    productionBean.getData().getRows().get(i).getProductionTypeName().contains("胸") ||
                                    productionBean.getData().getRows().get(i).getProductionTypeName().contains("乳房") ||
                                    productionBean.getData().getRows().get(i).getProductionTypeName().contains("腿")) {

                            } else {
                                list.add(productionBean.getData().getRows().get(i));
                            }
                        }
                    }
                    adapter.refresh(list);
                }
                if (requestPage == 1) {
                    recyclerView.smoothScrollToPosition(0);
                }

                // An empty list shows the empty-state view and hides the header's top row;
                // otherwise the reverse.
                if (list.size() == 0) {
                    noDataLL.setVisibility(View.VISIBLE);
                    topll.setVisibility(View.GONE);
                } else {
                    noDataLL.setVisibility(View.GONE);
                    topll.setVisibility(View.VISIBLE);
                }

                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // Only rolls back the page this request advanced: page 3 failing while page is
                // still 3 goes back to 2, so the next load-more asks for 3 again; if a reset set
                // page to 1 meanwhile, it is left alone.
                isOne = true;
                if (requestPage > 1 && page == requestPage) {
                    page--;
                }
                // 请求失败时回调
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }


    /**
     * Toggles a praise: type 1 sends status 2 (remove), any other sends 1 (add). The row is
     * updated on screen before the request; a failure only shows a toast.
     */
    void productionPraise(final int position, final String downId, final int type) {
        final int staus;
        if (type == 1) {
            staus = 2;
        } else {
            staus = 1;
        }
        // The shown count is praises plus downloads: with 4 praises and 3 downloads, praising
        // shows 8, and removing shows 6, or "收藏" when the result is 0.
        final int num = list.get(position).getPraiseNum() + list.get(position).getDownloadNum();
        list.get(position).setPraiseStatus(staus);
        // The list's header takes layout position 0, so the row of item position is position + 1.
        View itemView = recyclerView.getLayoutManager().findViewByPosition(position + 1);
        if (staus == 1) {
            Utils.vibrate(((Activity) context), 30);
            if (itemView != null) {
                ImageView zanImg = (ImageView) itemView.findViewById(R.id.zan_img);
                TextView zanTV = (TextView) itemView.findViewById(R.id.zan);
                zanTV.setText((num + 1) + "");
                zanImg.setBackgroundResource(R.drawable.gc_sc);
                AnimationDrawable animationDrawable = (AnimationDrawable) zanImg.getBackground();
                animationDrawable.start();
            }
            list.get(position).setPraiseNum(list.get(position).getPraiseNum() + 1);
        } else {
            list.get(position).setPraiseNum(list.get(position).getPraiseNum() - 1);
            if (itemView != null) {
                TextView zanTV = (TextView) itemView.findViewById(R.id.zan);
                zanTV.setText(((num - 1) + "").equals("0") ? "收藏" : ((num - 1) + ""));
                ImageView zanImg = (ImageView) itemView.findViewById(R.id.zan_img);
                zanImg.setBackgroundResource(R.mipmap.sc_0);
            }
        }
        ApiService apiManager = HttpUtils.getInstance().create
                (ApiService.class);
        Call<BaseRespone> call = apiManager.productionPraise(downId, staus, SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "");
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(getActivity(), t.getMessage());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The row object is kept before the request, so on success it is removed by identity even if
     * the list changed meanwhile.
     */
    private void delProduction(final int position) {
        final ProductionBean.DataBean.RowsBean row = list.get(position);
        ApiService apiManager = HttpUtils.getInstance().create
                (ApiService.class);
        Call<BaseRespone> call = apiManager.delProduction(list.get(position).getId(), SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "");
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                list.remove(row);
                adapter.refresh(list);
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(getActivity(), t.getMessage());
            }
        });
    }

    /**
     * Asks the server for the download urls of work id, sending the CLIENTSWITCH preference
     * (default "2") and the price. If CLIENTSWITCH was "1", it is reset to "2" and the originals
     * are fetched with no watermark. Otherwise, for type 1, images go through getWxLogoPhoto and
     * videos through getWxLogo; other types download directly. A single-url share with no
     * watermark opens the share dialog at once.
     */
    static void downloadedProduction(final int type, final String id, final int selectType, String price) {
        pd.show();

        ApiService apiManager = HttpUtils.getInstance().create
                (ApiService.class);
        Call<BaseRespone> call = apiManager.downloadedProduction(type, id, SPUtils.get(context, "PERSONAL_TOKEN", "") + "", selectType, SPUtils.get(context, "CLIENTSWITCH", "2") + "", price);
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {//拿到当前作品需要下载的链接
                if (SPUtils.get(context, "CLIENTSWITCH", "2").equals("1")) {//原地址直接下载不加水印
                    SPUtils.put(context, "CLIENTSWITCH", "2");
                    SPUtils.put(context, "CLIENTSWITCH_ERROR", "");
                    if (selectType == 1) {
                        if (myType == 2) {
                            FaXianBean faXianBean = new Gson().fromJson(response.body().getData() + "", FaXianBean.class);
                            onDownLoad(faXianBean.getData(), null, null, 0);
                        } else {
                            FaXianBean faXianBean = new Gson().fromJson(response.body().getData() + "", FaXianBean.class);
                            downVideo(faXianBean.getData().get(0), "", null);
                        }
                    } else {
                        FaXianBean faXianBean = new Gson().fromJson(response.body().getData() + "", FaXianBean.class);
                        // Share with several urls downloads them all first; a single url is shared
                        // directly.
                        if (faXianBean.getData().size() > 1) {
                            onDownLoad(faXianBean.getData(), null, null, 0);
                        } else {
                            UMImage image = new UMImage(context, new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData().get(0));
                            DialogUtil.share(context, image, (new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData().get(0)));
                        }
                    }
                } else {
                    if (selectType == 1) {
                        if (myType == 2) {
                            if (type == 1) {
                                String data = response.body().getData() + "";
                                getWxLogoPhoto(new Gson().fromJson(data, FaXianBean.class).getData());
                            } else {
                                onDownLoad(new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData(), null, null, 0);

                            }
                        } else {
                            FaXianBean faXianBean1 = new Gson().fromJson(response.body().getData() + "", FaXianBean.class);
                            if (type == 1) {
                                getWxLogo(faXianBean1.getData().get(0));
                            } else {
                                downVideo(faXianBean1.getData().get(0), "", null);
                            }
                        }
                    } else {
                        FaXianBean faXianBean1 = new Gson().fromJson(response.body().getData() + "", FaXianBean.class);
                        if (faXianBean1.getData().size() > 1) {
                            if (type == 1) {
                                String data = response.body().getData() + "";
                                getWxLogoPhoto(new Gson().fromJson(data, FaXianBean.class).getData());
                            } else {
                                onDownLoad(new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData(), null, null, 0);
                            }
                        } else {
                            if (type == 1) {
                                String data = response.body().getData() + "";
                                getWxLogoPhoto(new Gson().fromJson(data, FaXianBean.class).getData());
                            } else {
                                UMImage image = new UMImage(context, new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData().get(0));
                                DialogUtil.share(context, image, (new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData().get(0)));
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // The failure message is read as a code: "1" means no watermark set up (confirm
                // leads to MyWatermarkActivity) and "2" means the watermark is still under review.
                if (t.getMessage().equals("1") || t.getMessage().equals("2")) {
//                    1:用户需要配置水印 2：用户的水印正在审核制作中
                    String content = "";
                    String title = "";
                    if (t.getMessage().equals("1")) {
                        content = "您未添加水印，无法下载。请您前往水印设置里面申请水印。";
                        title = "去申请";
                    } else if (t.getMessage().equals("2")) {
                        content = "您的水印正在审核制作中，请等待~";
                        title = "知道了";
                    }
                    DialogUtil.queren(context, content, title, new OutListener() {
                        @Override
                        public void out() {
                            if (t.getMessage().equals("1")) {//这种情况直接跳转到申请界面
                                context.startActivity(new Intent().setClass(context, MyWatermarkActivity.class));

                            }
                        }
                    });

                } else if (t.getMessage().contains("一美币不足")) {
                    DialogUtil.homeDialog2(context, "你的一美币余额不足,无法购买", "去充值", new OutListener() {
                                @Override
                                public void out() {
                                    context.startActivity(new Intent().setClass(context, MyGoldCoinTwoActivity.class));
                                }
                            }
                    );
                } else {
                    ToastUtil.ToastMsgShort(context, t.getMessage());
                }
                pd.dismiss();
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        // Closes the download dialog whenever the fragment pauses.
        pd.dismiss();
    }


    /**
     * Downloads urls on a new thread. With no bitmap, the images are saved as they are and the
     * result is posted as MSG_VISIBLE or MSG_ERROR. With a bitmap, the saved image is measured,
     * the watermark scaled to its size, and the pair handed to Utils.makeImg together with the
     * handler.
     */
    private static void onDownLoad(List<String> urls, Bitmap bitmap, List<String> urls2, int position) {
        if (bitmap == null) {
            DownLoadImageService service = new DownLoadImageService(context, urls, false, width, new DownLoadImageService.ImageDownLoadCallBack() {
                @Override
                public void onDownLoadSuccess(File file) {

                }

                @Override
                public void onDownLoadSuccess(final Bitmap mylogoBitmap, final String filePath) {
                    Message msg = new Message();
                    msg.what = FaXianGZFragment.MSG_VISIBLE;
                    FaXianGZFragment.handler.sendMessage(msg);
                }

                @Override
                public void onDownLoadFailed() {
                    Message msg = new Message();
                    msg.what = FaXianGZFragment.MSG_ERROR;
                    FaXianGZFragment.handler.sendMessage(msg);
                }
            });
            new Thread(service).start();
        } else {
            DownLoadImageService service = new DownLoadImageService(context, urls, false, width, new DownLoadImageService.ImageDownLoadCallBack() {
                @Override
                public void onDownLoadSuccess(File file) {

                }

                @Override
                public void onDownLoadSuccess(final Bitmap downloadedBitmap, final String filePath) {
                    new Thread() {
                        public void run() {
                            try {
                                Log.i("FFmpegLogLOGCAT", urls.get(0));
                                Log.i("FFmpegLogLOGCAT", filePath);
                                File file = new File(filePath);
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true; // 只读取图片的宽高
                                BitmapFactory.decodeFile(filePath, options);
                                String w = options.outWidth + "";
                                String h = options.outHeight + "";
                                Log.i("FFmpegLogLOGCAT", w + " -------------" + h);

                                // 将水印图缩放到作品图片的宽度和高度
                                Bitmap bitmapSY2 = AddWatermarkUtil.createWaterMaskImage(Integer.parseInt(w), Integer.parseInt(h), bitmap, (int) SPUtils.get(context, "WXTYPE", 1));
                                Log.i("FFmpegLogLOGCAT", bitmapSY2.getWidth() + " -------水印大图的宽高------" + bitmapSY2.getHeight());
                                // 将水印作品添加到本地
                                File externalFilesDir = context.getFilesDir();
                                File fileDir = new File(externalFilesDir, "ymzs");
                                if (!fileDir.exists()) {
                                    fileDir.mkdir();
                                }
                                // Written again for each image of the loop; the MSG_VISIBLE case
                                // deletes the folder at the end.
                                File newFile = new File(fileDir, "myshuiyin.png");
                                try {
                                    FileOutputStream out = new FileOutputStream(newFile);
                                    bitmapSY2.compress(Bitmap.CompressFormat.PNG, 100, out);
                                    out.close();
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                                Utils.makeImg(context, FaXianGZFragment.mylogoBitmap, Integer.parseInt(w), Integer.parseInt(h), file.getPath(), file, handler);

                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any exception in this step closes the dialog through MSG_ERROR.
                                handler.sendEmptyMessage(MSG_ERROR);
                            }
                        }
                    }.start();
                }

                @Override
                public void onDownLoadFailed() {
                    Message msg = new Message();
                    msg.what = FaXianGZFragment.MSG_ERROR;
                    FaXianGZFragment.handler.sendMessage(msg);
                }

            });
            new Thread(service).start();
        }
    }


    /**
     * Continues the pending download (1101) or share (1102) for the stored target; only the first
     * permission result is checked, and a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) { // 下载
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //有或者申请到了权限
                selType = 1;
                downloadedProduction(downType, downId, 1, list.get(myPosition).getPrice() + "");
            }
        } else if (requestCode == PERMISSION_REQUEST2_CODE) { // 分享
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //有或者申请到了权限
                selType = 2;
                downloadedProduction(downType, downId, 2, list.get(myPosition).getPrice() + "");
            }
        }
    }


    /**
     * The dialog is created once; msg is applied only then, so later calls show it with the first
     * message.
     */
    protected static void startProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(context);

            if (msg != null) {
                progressDialog.setMessage(msg);
            }
        }
        progressDialog.show();
    }


    /**
     * 下载视频
     */
    private static void downVideo(final String path, final String picturePath, final Bitmap mylogoBitmap) {
        if (mylogoBitmap == null) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        String path2 = "";
                        if (path.substring(0, 5).equals("https")) {
                            path2 = path;
                        } else {
                            path2 = Utils.getUrl(path);
                        }
                        File file = getFileFromServer(context, path2, pd, true);
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));
                        //把文件插入到系统图库
                        ContentResolver contentResolver = context.getContentResolver();
                        ContentValues values = getVideoContentValues(context, file, System.currentTimeMillis());
                        contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

                        Thread.sleep(1000);

                        Message msg = new Message();
                        msg.what = MSG_VISIBLE;
                        handler.sendMessage(msg);

                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(MSG_ERROR);
                    }
                }
            }.start();
        } else {

            new Thread() {
                public void run() {
                    try {
                        String path2 = "";
                        if (path.substring(0, 5).equals("https")) {
                            path2 = path;
                        } else {
                            path2 = Utils.getUrl(path);
                        }
                        file = getFileFromServer(context, path2, pd, false);
                        Log.i("FFmpegLogLOGCAT", " -------已下载好视频------");
                        // Read as "width,height"; an empty result keeps the previous width and
                        // height.
                        String playTime = Utils.getPlayTime(context, path);
                        if (!playTime.equals("")) {

                            width = playTime.split(",")[0];
                            height = playTime.split(",")[1];
                        }
                        Log.i("FFmpegLogLOGCAT", width + " -------------" + height);

                        // 将水印图缩放到视频的宽度和高度
                        AddWatermarkUtil.createWaterMaskImage(context, Integer.parseInt(width), Integer.parseInt(height), mylogoBitmap, (int) SPUtils.get(context, "WXTYPE", 1), handler);

                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(MSG_ERROR);
                    }

                }
            }.start();
        }
    }

    /**
     * Builds the media-store row by raw column names, with the given time for the taken, modified
     * and added dates and the current file length as the size.
     */
    public static ContentValues getVideoContentValues(Context context, File file, long time) {
        ContentValues values = new ContentValues();
        values.put("title", file.getName());
        values.put("_display_name", file.getName());
        values.put("mime_type", "video/mp4");
        values.put("datetaken", Long.valueOf(time));
        values.put("date_modified", Long.valueOf(time));
        values.put("date_added", Long.valueOf(time));
        values.put("_data", file.getAbsolutePath());
        values.put("_size", Long.valueOf(file.length()));
        return values;
    }


    /**
     * Streams path to a new timestamped mp4 in 1 KB chunks, updating pd with the byte count. type
     * true writes to the public Pictures/ymzs folder and false to the private ymzs folder. Returns
     * null when external storage is not mounted.
     */
    public static File getFileFromServer(Context context, String path, ProgressDialog pd, boolean type) throws Exception {
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        File fileDir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Log.i("retrofit_log", "下载的视频地址：" + path);
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Five-second connect timeout; the dialog's maximum is the reported content length.
            conn.setConnectTimeout(5 * 1000);
            //获取到文件的大小
            pd.setMax(conn.getContentLength());
            InputStream inputStream = conn.getInputStream();
            if (type) {// 存公用的
                Log.i("retrofit_log", "可见：" + path);
                File externalFilesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
                fileDir = new File(externalFilesDir, "ymzs");
            } else {
                Log.i("retrofit_log", "不可见：" + path);
                File externalFilesDir = context.getFilesDir();
                fileDir = new File(externalFilesDir, "ymzs");
            }

            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }

            File newFile = new File(fileDir, System.currentTimeMillis() + ".mp4");
            FileOutputStream out = new FileOutputStream(newFile);
            BufferedInputStream in = new BufferedInputStream(inputStream);
            byte[] buffer = new byte[1024];
            int len = -1;
            int total = 0;
            try {
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    total += len;
                    pd.setProgress(total);
                }
            } finally {
                out.close();
                in.close();
                inputStream.close();
                conn.disconnect();
            }
            return newFile;
        }
        return null;

    }


    /**
     * Loads the followed users and appends the empty trailing entry, sets the title by whether any
     * real user exists, and sets every entry's show flag from isEdit so edit mode carries over a
     * reload.
     */
    private static void myAttentionUsers() {
        isLoadingMore = true;
        ApiService apiManager = HttpUtils.getInstance().create(ApiService.class);
        Call<BaseRespone> call = apiManager.myAttentionUsers(SPUtils.get(context, "PERSONAL_TOKEN", "") + "");
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                //解析服务器返回数据 封装到JavaBean中。
                GZUserBean gzlistUser = new Gson().fromJson(response.body().getData() + "", GZUserBean.class);
                if (gzlistUser != null && gzlistUser.getData() != null) {

                    gzList = gzlistUser.getData();
                    GZUserBean.DataBean data = new GZUserBean.DataBean();
                    gzList.add(data);
                    // The last element is the strip's manage button, not a followed user.
                    if (gzList.size() > 1) {
                        title.setText("暂无该分类案例");
                    } else {
                        title.setText("您还没有关注哟~");
                    }

                    if (!isEdit) {
                        for (int i = 0; i < gzList.size(); i++) {
                            gzList.get(i).setShow(false);
                        }
                        headerGZAdapter.refresh(gzList);
                    } else {
                        for (int i = 0; i < gzList.size(); i++) {
                            gzList.get(i).setShow(true);
                        }
                        headerGZAdapter.refresh(gzList);
                    }
                    headerGZAdapter.refresh(gzList);
                }
                // Cleared on success and on failure, so a pending reload runs at most once.
                isUpdata = false;
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                isUpdata = false;
            }
        });

    }

    /**
     * Fetches the watermark setting and continues only when it exists with state 1, else posts
     * MSG_ERROR. It then downloads the watermark image, stores it in mylogoBitmap and starts the
     * image loop at index 0 with the first url; the handler's JIXUSHUIYIN case moves it on.
     */
    static void getWxLogoPhoto(final List<String> path) {
        final ApiService apiManager = HttpUtils.getInstance().create(ApiService.class);


        Call<BaseRespone> call = apiManager.getWxLogo(SPUtils.get(context, "PERSONAL_TOKEN", "") + "");
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                //解析服务器返回数据 封装到JavaBean中。

                List<WatermarkBean.DataBean> logo = new ArrayList<>();

                WatermarkBean watermarkBean = new Gson().fromJson(response.body().getData() + "", WatermarkBean.class);

                logo.add(watermarkBean.getData());

                if (!(logo != null && logo.size() > 0 && logo.get(0) != null && logo.get(0).getState() == 1)) {
                    handler.sendEmptyMessage(MSG_ERROR);
                    return;
                }
                List<String> urls = new ArrayList<>();
                urls.add(logo.get(0).getPath() + "");

                DownLoadImageService service = new DownLoadImageService(context, urls, true, width, new DownLoadImageService.ImageDownLoadCallBack() {
                    @Override
                    public void onDownLoadSuccess(File file) {

                    }

                    @Override
                    public void onDownLoadSuccess(Bitmap mylogoBitmap, String filePath) {
                        FaXianGZFragment.mylogoBitmap = mylogoBitmap;
                        myPhotoUrls = path;
                        myPhotoUrlsPosition = 0;
                        List<String> urls = new ArrayList<>();
                        urls.add(path.get(0));
                        onDownLoad(urls, mylogoBitmap, myPhotoUrls, myPhotoUrlsPosition);
                    }

                    @Override
                    public void onDownLoadFailed() {
                        handler.sendEmptyMessage(MSG_ERROR);
                    }

                });
                new Thread(service).start();
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(context, t.getMessage());
                handler.sendEmptyMessage(MSG_ERROR);
            }
        });

    }


    /**
     * Same watermark check as getWxLogoPhoto, but the downloaded watermark goes to downVideo,
     * whose non-null bitmap selects the watermark branch.
     */
    static void getWxLogo(final String path) {
        final ApiService apiManager = HttpUtils.getInstance().create(ApiService.class);
        Call<BaseRespone> call = apiManager.getWxLogo(SPUtils.get(context, "PERSONAL_TOKEN", "") + "");
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                //解析服务器返回数据 封装到JavaBean中。
                List<WatermarkBean.DataBean> logo = new ArrayList<>();

                WatermarkBean watermarkBean = new Gson().fromJson(response.body().getData() + "", WatermarkBean.class);
                logo.add(watermarkBean.getData());

                if (!(logo != null && logo.size() > 0 && logo.get(0) != null && logo.get(0).getState() == 1)) {
                    handler.sendEmptyMessage(MSG_ERROR);
                    return;
                }
                List<String> urls = new ArrayList<>();
                urls.add(logo.get(0).getPath() + "");


                DownLoadImageService service = new DownLoadImageService(context, urls, true, width, new DownLoadImageService.ImageDownLoadCallBack() {
                    @Override
                    public void onDownLoadSuccess(File file) {

                    }

                    @Override
                    public void onDownLoadSuccess(Bitmap bitmap, String filePath) {
                        downVideo(path, filePath, bitmap);
                    }

                    @Override
                    public void onDownLoadFailed() {
                        handler.sendEmptyMessage(MSG_ERROR);
                    }

                });
                new Thread(service).start();

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(context, t.getMessage());
                handler.sendEmptyMessage(MSG_ERROR);
            }
        });

    }


    // 取消关注接口
    void attentionProductionUser(final int byUserId, final int position) {
        final GZUserBean.DataBean row = gzList.get(position);

        ApiService apiManager = HttpUtils.getInstance().create
                (ApiService.class);
        Call<BaseRespone> call = apiManager.attentionProductionUser(SPUtils.get(context, "PERSONAL_TOKEN", "") + "", "2", byUserId + "");
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                List<ProductionBean.DataBean.RowsBean> newList = new ArrayList<>(); // 根据点击的用户，清除对应的作品
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getUserId() == byUserId) {
                        newList.add(list.get(i));
                    }
                }

                list.removeAll(newList);
                gzList.remove(row);
                if (gzList.size() <= 1) {
                    topll.setVisibility(View.GONE);
                }
                adapter.refresh(list);

                headerGZAdapter.refresh(gzList);
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
            }
        });
    }

    /**
     * Rebuilds the chips as "最热" (id 1) and "最新" (id 2) followed by the server categories; when
     * SHShow is false, titles containing any listed word are skipped. shaiTags is replaced in one
     * case and appended to in the other. The first chip ends up selected.
     */
    private void selectPartEnumListNew() {
        ApiService apiManager = HttpUtils.getInstance().create
                (ApiService.class);
        Call<BaseRespone> call = apiManager.queryProductionDictData();
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                //解析服务器返回数据 封装到JavaBean中。
                PublishTypeBean publishTypeBean = new Gson().fromJson(response.body().getData() + "", PublishTypeBean.class);

                if (publishTypeBean.getData() != null) {
                    tags.clear();
                    PublishTypeBean.DataBean dataBean1 = new PublishTypeBean.DataBean();
                    dataBean1.setId(1);
                    dataBean1.setTitle("最热");
                    PublishTypeBean.DataBean dataBean2 = new PublishTypeBean.DataBean();
                    dataBean2.setId(2);
                    dataBean2.setTitle("最新");

                    tags.add(dataBean1);
                    tags.add(dataBean2);
                    if (BaseParams.SHShow) {
                        tags.addAll(publishTypeBean.getData());
                        shaiTags = publishTypeBean.getData();
                    } else { // 审核需要的时候删减
                        for (int i = 0; i < publishTypeBean.getData().size(); i++) {
                            if (publishTypeBean.getData().get(i).getTitle().contains("胸") ||
                                    publishTypeBean.getData().get(i).getTitle().contains("腿") ||
                                    publishTypeBean.getData().get(i).getTitle().contains("臀")

                            ) {

                            } else {
                                tags.add(publishTypeBean.getData().get(i));
                                shaiTags.add(publishTypeBean.getData().get(i));
                            }
                        }
                    }

                    for (int i = 0; i < tags.size(); i++) {
                        tags.get(i).setSel(false);
                    }
                    tags.get(0).setSel(true);
                    typeAdapter.refresh(tags);
                    typeAdapter2.refresh(tags);
                }


            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
            }
        });
    }

    /**
     * 推荐关注用户
     */
    void queryAttentionRecommendUsersList() {

        ApiService apiManager = HttpUtils.getInstance().create
                (ApiService.class);
        Call<BaseRespone> call = apiManager.queryAttentionRecommendUsersList(1, 20, "" + SPUtils.get(context, "PERSONAL_TOKEN", ""));
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                //解析服务器返回数据 封装到JavaBean中。
                FaXianGZFragment.userlist = new Gson().fromJson(response.body().getData() + "", RecommendUsersBean.class).getData().getRows();

                adapter.refresh(FaXianGZFragment.list);
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, EventBus keeps a reference to this fragment after its view is gone, and
        // the next onCreateView would register it a second time.
        EventBus.getDefault().unregister(this);
    }
}
