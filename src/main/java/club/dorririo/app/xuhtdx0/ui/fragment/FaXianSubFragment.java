/*
 * Runs a two-column feed of published works, with category chips, a filter popup, paging, likes,
 * deletion and a download-or-share flow. Most state is static: the filter fields (rankType,
 * bigDictDataId, childId, key, page), the row list, the views, the adapters and the progress
 * dialog. That lets the static handler and the static network callbacks reach them without an
 * instance. Chip taps, popup picks, EventBus events and handler messages reset page to 1 and call
 * allPublishProduction, which replaces or extends list. A download goes through the permission
 * result, then downloadedProduction, an optional watermark fetch and a file download on a worker
 * thread, and ends with MSG_VISIBLE or MSG_ERROR on the handler.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.FaXianAdapter;
import club.dorririo.app.xuhtdx0.adapter.FaXianTypeAdapter2;
import club.dorririo.app.xuhtdx0.adapter.HomeFaXianAdapter;
import club.dorririo.app.xuhtdx0.adapter.ImgFaXianTopAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.FaXianBean;
import club.dorririo.app.xuhtdx0.bean.home.FaXianMessageEvent;
import club.dorririo.app.xuhtdx0.bean.home.ProdLabelBean;
import club.dorririo.app.xuhtdx0.bean.home.ProductionBean;
import club.dorririo.app.xuhtdx0.bean.home.PublishTypeBean;
import club.dorririo.app.xuhtdx0.bean.home.RankingBean;
import club.dorririo.app.xuhtdx0.bean.home.WatermarkBean;
import club.dorririo.app.xuhtdx0.common.BaseParams;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyItemCallbackListener;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.listener.MyPointClickListener;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.listener.ShuaXinListener;
import club.dorririo.app.xuhtdx0.listener.TopPopTypeOnClickListener;
import club.dorririo.app.xuhtdx0.ui.activity.MyGoldCoinTwoActivity;
import club.dorririo.app.xuhtdx0.ui.activity.MyWatermarkActivity;
import club.dorririo.app.xuhtdx0.ui.activity.OrderPayActivity;
import club.dorririo.app.xuhtdx0.ui.activity.RankListActivity;
import club.dorririo.app.xuhtdx0.ui.view.CustomProgressDialog;
import club.dorririo.app.xuhtdx0.ui.view.TopPopTypeWindow;
import club.dorririo.app.xuhtdx0.ui.view.headerviewadapter.HeaderRecyclerView;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.AddWatermarkUtil;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.DownLoadImageService;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;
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
 * Views, adapters and dialogs are stored in static fields by onCreateView and initView, so the
 * handler and static callbacks act on whichever instance created its view last.
 */
public class FaXianSubFragment extends Fragment {
    /**
     * What codes the static handler accepts: MSG_VISIBLE finishes a successful download, MSG_ERROR
     * a failed one, DOWNLOAD records a download or share, JIXUSHUIYIN moves to the next photo to
     * watermark, SHUAXIN resets the filters and BIAOQIAN selects a category by id.
     */
    public static final int MSG_VISIBLE = 1;
    private static final int MSG_ERROR = 2;
    private static final int DOWNLOAD = 3;
    public static final int PORGRESSBAR = 4;
    public static final int JIXUSHUIYIN = 6;
    public static final int SHUAXIN = 7;
    public static final int BIAOQIAN = 8;

    /**
     * Passed to every TopPopTypeWindow that the filter buttons and the SHUAXIN message open.
     */
    static FrameLayout frameLayout2;

    /**
     * Copied from the tapped row before each download or share; downloadedProduction uses it to
     * choose between the image path and the video path, and MSG_VISIBLE uses it for the share
     * toast.
     */
    public static int myType; //1 视频  2图片
    private static final int PERMISSION_REQUEST_CODE = 1101;
    private static final int PERMISSION_REQUEST2_CODE = 1102;
    static Context context;
    static MyPointClickListener myPointClickListener;
    /**
     * Watermark logo bitmap that getWxLogoPhoto caches, so the logo is fetched once per batch and
     * reused for every photo that JIXUSHUIYIN steps through.
     */
    static Bitmap mylogoBitmap;
    /**
     * Rows behind the grid adapter. A first-page load replaces or clears it and a later page
     * appends to it. In SHShow mode the reference itself is swapped for the server list, so every
     * change reaches the adapter only through adapter.refresh.
     */
    static List<ProductionBean.DataBean.RowsBean> list = new ArrayList<>();
    /**
     * One-based page number; each request asks for 20 rows. The scroll listeners increment it,
     * filter changes reset it to 1, and a failed later-page request can roll it back.
     */
    private static int page = 1;

    /**
     * A value of 1 sends the non-CLIENTSWITCH download paths through the watermark fetch. Any
     * other value downloads the files directly.
     */
    public static int downType = 1;
    public static String downId;
    public static String total = "0";

    /**
     * Search key sent with every list request; only onActivityResult sets it, and it stays in
     * force across chip and popup changes.
     */
    static String key = "";

    /**
     * Chip click handlers store the tapped index here. Popup and label selections store i + 2 for
     * the matching tag found at index i.
     */
    public static int typeTab = 0;
    /**
     * Set by showDian when the daily check passes, and cleared together with isShowDian after the
     * first successful load that shows the daily tip.
     */
    public static boolean typeTabOneShowRed = false;

    private static RecyclerView typeRecyclerView;
    private static RecyclerView typeRecyclerView2;
    private static RecyclerView topRecyclerView;

    static FaXianTypeAdapter2 typeAdapter;
    ImgFaXianTopAdapter imgFaXianTopAdapter;
    static FaXianTypeAdapter2 typeAdapter2;

    private static CenterLayoutManager typeLayoutManager;
    private static CenterLayoutManager typeLayoutManager2;
    LinearLayoutManager topLayoutManager;

    static HomeFaXianAdapter adapter;
    private static HeaderRecyclerView recyclerView;

    /**
     * Spinner dialog shared by the download and share paths. It is rebuilt on each onCreateView,
     * and after every dismiss its message is set back to the base text so the next show does not
     * start at "100%".
     */
    static ProgressDialog pd;

    /**
     * Set when the chip at index 1 is tapped and the daily check passes; the next successful list
     * load consumes it to show a one-time tip and record today under FAXIANTOTAL.
     */
    public static boolean isShowDian = false; //有更新
    public static String rankType = "1"; //1最热2最新
    /**
     * Selected category id as a string, or "" when none is selected; allPublishProduction leaves
     * it out of the request whenever childId is non-empty.
     */
    public static String bigDictDataId = "";
    public static String childId = "";
    /**
     * 1 for a download and 2 for a share. It is set before each downloadedProduction call, and
     * MSG_VISIBLE, JIXUSHUIYIN and the server request all read it.
     */
    private static int selType;
    static CustomProgressDialog progressDialog;
    /**
     * Index into list of the row being downloaded or shared; the permission result and the
     * DOWNLOAD message read its price from this index.
     */
    static int myPosition = 0;
    /**
     * Chip entries for both strips: index 0 is the fixed "最热" entry, index 1 the fixed "最新" entry,
     * and the server categories follow. shaiTags holds the categories alone, for the filter popup.
     */
    static ArrayList<PublishTypeBean.DataBean> tags = new ArrayList<>();
    static ArrayList<PublishTypeBean.DataBean> shaiTags = new ArrayList<>();
    private static SwipeRefreshLayout refreshLayout;

    private StaggeredGridLayoutManager layoutManager;

    /**
     * Video downloaded to private storage by the watermarked downVideo branch; message 10 reads
     * its path as the input to Utils.makeVideo2.
     */
    static File file;

    /**
     * Photo URLs of the current watermark batch, walked one at a time through JIXUSHUIYIN with
     * myPhotoUrlsPosition as the cursor.
     */
    static List<String> myPhotoUrls = new ArrayList<>();

    static int myPhotoUrlsPosition;

    /**
     * Video width and height as decimal strings, split from the "w,h" result of Utils.getPlayTime.
     * They stay null until a watermarked video has been measured, and they are also passed to
     * every DownLoadImageService.
     */
    static String width = null;
    static String height = null;

    static String tips = "";

    FrameLayout frameLayout;
    static LinearLayout menuLayout;
    static ImageView shaixuanImg;
    static ImageView shaixuanImg2;
    RelativeLayout avatar1Layout;
    RelativeLayout avatar2Layout;
    RelativeLayout avatar3Layout;
    RelativeLayout avatar4Layout;
    RelativeLayout avatar5Layout;
    ImageView avatar1;
    ImageView avatar2;
    ImageView avatar3;
    ImageView avatar4;
    ImageView avatar5;

    /**
     * Start time in milliseconds of the current visible period. It stays 0 when no period is being
     * timed, so the hide branch of setUserVisibleHint reports only periods that actually started.
     */
    long time = 0;

    /**
     * The no-argument Handler binds to the Looper of the thread that runs this static initializer.
     * Worker threads and download callbacks send messages here, so dialog, toast and view work
     * runs on that thread.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_VISIBLE:
                    // Shows the full percentage briefly, dismisses, then restores the base text so
                    // the next download starts clean.
                    pd.setMessage("下载中...100%");
                    pd.dismiss();
                    pd.setMessage("下载中...");
                    // A share (selType 2) toasts according to media type and then launches an
                    // external app by its hard-coded package id; getLaunchIntentForPackage returns
                    // null when that app is not installed, and then nothing starts.
                    if (selType == 2) {
                        if (myType == 2) {
                            ToastUtil.ToastMsgShort(context, "图片已保存，开始微信分享");
                        } else {
                            ToastUtil.ToastMsgShort(context, " 抱歉，微信不支持分享视频，请下载后到微信发布");
                        }
                        Intent intent2 = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                        if (intent2 != null) {
                            context.startActivity(intent2);
                        }
                    } else {
                        // For a download, the toast includes FaXianAdapter.JUDGE_PAY_PRICE unless
                        // FaXianAdapter.JUDGE_PAY is 1.
                        if (FaXianAdapter.JUDGE_PAY == 1) {
                            ToastUtil.ToastMsgShort(context, "下载成功,文案已经复制");
                        } else {
                            ToastUtil.ToastMsgShort(context, "下载成功,经验+" + FaXianAdapter.JUDGE_PAY_PRICE + "文案已经复制");
                        }
                    }
                    // Empties files/ymzs, where private downloads and myshuiyin.png are written,
                    // once a batch has finished. Any exception is swallowed so that a failed
                    // cleanup does not change the result the user already sees.
                    try {
                        File downPath = context.getFilesDir();   //路径存放入 files-path中
                        String newPath = "ymzs";
                        File file = new File(downPath, newPath);
                        Utils.deleteFilesByDirectory(file);   //删除目录下文件信息
                    } catch (Exception e) {
                    }
                    break;
                case MSG_ERROR:
                    pd.dismiss();
                    pd.setMessage("下载中...");
                    break;
                case DOWNLOAD: //微信分享
                    // Takes selType from OrderPayActivity instead of a permission result, bumps
                    // the visible download counter, then records the download; for example a
                    // counter showing "12" becomes "13".
                    selType = OrderPayActivity.selType;
                    // findViewByPosition returns null for a row that is not laid out, so for an
                    // off-screen row only the server record changes and the counter text is left
                    // as it is.
                    View downloadRow = recyclerView.getLayoutManager().findViewByPosition(myPosition + 1);
                    if (downloadRow != null) {
                        TextView downloadNum = (TextView) downloadRow.findViewById(R.id.downloadNum);
                        downloadNum.setText("" + (Integer.parseInt(downloadNum.getText().toString()) + 1));
                    }
                    downloadedProduction(downType, downId, selType, "" + list.get(myPosition).getPrice());
                    break;
                case JIXUSHUIYIN:
                    // Photo batch step: with three URLs, the cursor goes 0 to 1 and then 1 to 2,
                    // each time passing only that URL to onDownLoad; when the cursor is already at
                    // the last index, the batch ends.
                    if (myPhotoUrlsPosition < myPhotoUrls.size() - 1) {
                        myPhotoUrlsPosition++;
                        List<String> pp = new ArrayList<>();
                        pp.add(myPhotoUrls.get(myPhotoUrlsPosition));
                        onDownLoad(pp, mylogoBitmap, myPhotoUrls, myPhotoUrlsPosition);
                    } else {
                        // A share of exactly one photo opens the share dialog for the file path
                        // carried in msg.obj; every other finished batch is treated as a finished
                        // download through MSG_VISIBLE.
                        if (selType == 2 && myPhotoUrls.size() == 1) {
                            UMImage image = new UMImage(context, new File((String) msg.obj));
                            DialogUtil.share(context, image, new File((String) msg.obj));
                        } else {
                            Message message = new Message();
                            message.what = MSG_VISIBLE;
                            handler.sendMessage(message);
                        }
                    }
                    break;
                case SHUAXIN:
                    // Full reset: deselects all chips, selects chip 0, sets hot ranking with no
                    // category or child id, scrolls both strips to position 1 and reloads page 1;
                    // arg1 of 2 also opens the filter popup anchored to shaixuanImg.
                    for (PublishTypeBean.DataBean tag : tags) {
                        tag.setSel(false);
                    }
                    typeTab = 0;
                    tags.get(0).setSel(true);
                    typeAdapter.refresh(tags);
                    typeAdapter2.refresh(tags);
                    rankType = "1";
                    bigDictDataId = "";
                    childId = "";
                    typeLayoutManager.smoothScrollToPosition(typeRecyclerView, new RecyclerView.State(), 1);
                    typeLayoutManager2.smoothScrollToPosition(typeRecyclerView2, new RecyclerView.State(), 1);
                    page = 1;
                    allPublishProduction();
                    if (msg.arg1 == 2) {
                        // This popup callback applies a pick the same way the header filter button
                        // does, then reloads page 1.
                        new TopPopTypeWindow((Activity) context, rankType, bigDictDataId, childId, frameLayout2, shaiTags).showPopupWindow(shaixuanImg, new TopPopTypeOnClickListener() {
                            @Override
                            public void onClick(String rankTypeTop, String bigDictDataIdTop, String titleTop) {
                                rankType = rankTypeTop;
                                bigDictDataId = bigDictDataIdTop;
                                childId = titleTop;
                                int shuaixinPos = 0;
                                if (bigDictDataId.equals("")) {
                                    for (PublishTypeBean.DataBean tag : tags) {
                                        tag.setSel(false);
                                    }
                                    if (rankType.equals("2")) {
                                        typeTab = 1;
                                        shuaixinPos = 1;
                                        tags.get(1).setSel(true);
                                    } else {
                                        typeTab = 0;
                                        tags.get(0).setSel(true);
                                    }
                                } else {
                                    for (int i = 0; i < tags.size(); i++) {
                                        if (("" + tags.get(i).getId()).equals(bigDictDataId)) {
                                            typeTab = i + 2;
                                            shuaixinPos = i;
                                            tags.get(i).setSel(true);
                                        } else {
                                            tags.get(i).setSel(false);
                                        }
                                    }
                                }
                                typeAdapter.refresh(tags);
                                typeAdapter2.refresh(tags);
                                typeLayoutManager.smoothScrollToPosition(typeRecyclerView, new RecyclerView.State(), shuaixinPos);
                                typeLayoutManager2.smoothScrollToPosition(typeRecyclerView2, new RecyclerView.State(), shuaixinPos);
                                page = 1;
                                allPublishProduction();
                            }
                        });
                    }
                    break;
                case BIAOQIAN:
                    // Label shortcut: arg1 carries the category id and obj the child id, with hot
                    // ranking. If no tag id matches, every chip ends up deselected and both strips
                    // scroll to position 0.
                    rankType = "1";
                    bigDictDataId = "" + msg.arg1;
                    childId = (String) msg.obj;
                    int shuaixinPos = 0;
                    for (int i = 0; i < tags.size(); i++) {
                        if (("" + tags.get(i).getId()).equals(bigDictDataId)) {
                            typeTab = i + 2;
                            tags.get(i).setSel(true);
                            shuaixinPos = i;
                        } else {
                            tags.get(i).setSel(false);
                        }
                    }
                    typeAdapter.refresh(tags);
                    typeAdapter2.refresh(tags);
                    typeLayoutManager.smoothScrollToPosition(typeRecyclerView, new RecyclerView.State(), shuaixinPos);
                    typeLayoutManager2.smoothScrollToPosition(typeRecyclerView2, new RecyclerView.State(), shuaixinPos);
                    page = 1;
                    allPublishProduction();
                    break;
                // Message 10 builds a timestamped .mp4 path in the public Pictures/ymzs folder and
                // hands Utils.makeVideo2 the string in msg.obj, the measured size and the
                // privately downloaded video. It relies on width and height from the watermarked
                // downVideo branch.
                case 10:
                    File downPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
                    String newPath = "ymzs";
                    File file = new File(downPath, newPath);
                    if (!file.exists())
                        file.mkdirs();
                    File file2 = new File(file, System.currentTimeMillis() + ".mp4");
                    Utils.makeVideo2(context, (String) msg.obj, Integer.parseInt(width), Integer.parseInt(height), FaXianSubFragment.file.getPath(), file2, handler, 0);
                    break;
                case 100:
                    // Message 100 reloads page 1 with the current filters and jumps the grid to
                    // the top.
                    page = 1;
                    allPublishProduction();
                    recyclerView.scrollToPosition(0);
                    break;
            }
        }
    };


    /**
     * The framework recreates fragments through this constructor, which sets none of the static
     * context or listener fields.
     */
    public FaXianSubFragment() {
    }

    /**
     * Stores the context and point listener statically and the refresh listener on the instance;
     * isGoods is kept as a string for the list request, and isOne is cleared so onLoadMore waits
     * for the first response.
     */
    public FaXianSubFragment(Context context, int isGoods, MyPointClickListener myPointClickListener, ShuaXinListener shuaXinListener) {
        FaXianSubFragment.context = context;
        FaXianSubFragment.isGoods = isGoods + "";
        this.shuaXinListener = shuaXinListener;
        FaXianSubFragment.isOne = false;
        FaXianSubFragment.myPointClickListener = myPointClickListener;
    }

    static String chargeModel = "";
    /**
     * Sent unchanged as a parameter of every list request.
     */
    static String isGoods = "0";

    /**
     * Gate for onLoadMore: every list response, success or failure, sets it, and onLoadMore clears
     * it before asking for the next page, so that listener keeps at most one load-more request in
     * flight.
     */
    static boolean isOne = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_faxian_sub_gc, container, false);
        // Registered with each view here and unregistered in onDestroyView. The two calls must
        // stay paired, or EventBus throws on a second register or keeps a dead fragment.
        EventBus.getDefault().register(this);   //注册EventBus
        // The dialog must exist before initView, because the adapter callbacks and
        // downloadedProduction show it.
        pd = new ProgressDialog(getActivity());
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("下载中...");
        pd.setCanceledOnTouchOutside(false);//设置该方法后，点击屏幕不会消失dialog
        // Starts the chip request before initView creates typeAdapter and typeAdapter2, which the
        // success handler refreshes.
        selectPartEnumListNew();
        initView(view);
        // Loads the ranking avatars into the header views that initView has just bound.
        queryProductionStatistics();

        return view;
    }

    /*
     * 在消息所在线程执行后续操作，其中onEventMain方法是在主线程中执行的，在这里可以更新UI
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(FaXianMessageEvent event) {

        // Events are ignored until the argument constructor has stored a context. Message "0"
        // redraws both chip strips, "2" switches to newest with no category and reloads, and "3"
        // jumps to the top and reloads with the current filters.
        if (context != null) {
            if (event.getMessage().equals("0")) {
                if (typeAdapter != null) {
                    if (tags != null)
                        typeAdapter.refresh(tags);
                }

                if (typeAdapter2 != null) {
                    if (tags != null)
                        typeAdapter2.refresh(tags);
                }
            } else if (event.getMessage().equals("1")) {
            } else if (event.getMessage().equals("2")) {
                page = 1;
                rankType = "2";
                bigDictDataId = "";
                childId = "";
                allPublishProduction();
            } else if (event.getMessage().equals("3")) {

                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }

                // Resetting the scroll total matters because the floating menu and the shuaxin
                // callback are driven by it, and scrollToPosition does not pass its distance
                // through onScrolled as a dy.
                overallYScroll = 0;
                page = 1;
                allPublishProduction();
            }
        }
    }


    View headerView;

    protected void initView(View view) {
        // The header holds the avatars, the label strip, the first chip strip and the first filter
        // button. The second chip strip and second filter button live in menuLayout, which slides
        // in once the list is scrolled past the header.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_faxian_head, null);

        avatar1Layout = headerView.findViewById(R.id.avatar1_rl);
        avatar2Layout = headerView.findViewById(R.id.avatar2_rl);
        avatar3Layout = headerView.findViewById(R.id.avatar3_rl);
        avatar4Layout = headerView.findViewById(R.id.avatar4_rl);
        avatar5Layout = headerView.findViewById(R.id.avatar5_rl);

        avatar1 = headerView.findViewById(R.id.avatar1);
        avatar2 = headerView.findViewById(R.id.avatar2);
        avatar3 = headerView.findViewById(R.id.avatar3);
        avatar4 = headerView.findViewById(R.id.avatar4);
        avatar5 = headerView.findViewById(R.id.avatar5);

        menuLayout = view.findViewById(R.id.ll2);
        shaixuanImg = headerView.findViewById(R.id.shaixuan_img);
        shaixuanImg2 = view.findViewById(R.id.shaixuan_img2);

        topRecyclerView = headerView.findViewById(R.id.top_recyclerView);
        typeRecyclerView = headerView.findViewById(R.id.type_recyclerView);
        typeRecyclerView2 = view.findViewById(R.id.type_recyclerView2);

        // The label adapter starts with the empty prodlabels list; queryProductionLabel later
        // hands it the loaded list through refresh.
        topLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        imgFaXianTopAdapter = new ImgFaXianTopAdapter(context, prodlabels);
        topRecyclerView.setLayoutManager(topLayoutManager);
        topRecyclerView.setAdapter(imgFaXianTopAdapter);

        frameLayout = view.findViewById(R.id.fl_menu);
        frameLayout2 = view.findViewById(R.id.fl_menu2);
        refreshLayout = view.findViewById(R.id.swiperefreshlayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        // Two vertical spans. Because of this layout, the load-more check in onScrollStateChanged
        // takes the largest last-visible position over all spans.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        typeLayoutManager = new CenterLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        typeLayoutManager2 = new CenterLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        typeRecyclerView.setLayoutManager(typeLayoutManager);
        typeRecyclerView2.setLayoutManager(typeLayoutManager2);
        // Disabling change animations makes rows updated in place rebind without the default
        // cross-fade.
        DefaultItemAnimator m = (DefaultItemAnimator) recyclerView.getItemAnimator();
        m.setSupportsChangeAnimations(false);
        // Row callbacks: a delete click confirms and then calls delProduction, fenxiang shares,
        // xiazai downloads, zan toggles a like, and delete does nothing.
        adapter = new HomeFaXianAdapter(getActivity(), list, 2, new MyItemCallbackListener() {
            @Override
            public void onOnItemClick(int myPosition) {
                DialogUtil.myDialog(getContext(), "确认删除该作品吗？", "确定", new OutListener() {
                    @Override
                    public void out() {
                        delProduction(myPosition);
                    }
                });
            }

            @Override
            public void fenxiang(int myPosition, String downId, String content, int myType) {

                // Share: logs the event, stores the target row in the statics the permission
                // result reads, and copies the row text to the clipboard. On Android 6.0 and later
                // it asks for storage permissions with code 1102; below that it continues at once
                // with selType 2.
                if (myType == 1) {
                    Utils.buryingPoint("广场", "分享", "视频");
                } else {
                    Utils.buryingPoint("广场", "分享", "图片");
                }
                FaXianSubFragment.downId = downId;
                FaXianSubFragment.myType = myType;
                FaXianSubFragment.myPosition = myPosition;
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(list.get(myPosition).getContent() + ""); //复制文案
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    requestPermissions(mPermissionList, PERMISSION_REQUEST2_CODE);
                } else {//代表是6.0以下版本，不用考虑动态权限
                    selType = 2;
                    downloadedProduction(downType, FaXianSubFragment.downId, selType, list.get(FaXianSubFragment.myPosition).getPrice() + "");
                }
            }

            @Override
            public void xiazai(int myPosition, String downId, int myType) {
                // Download: the same steps as share with code 1101 and selType 1; below Android
                // 6.0 the dialog is shown here, and downloadedProduction shows it again.
                if (myType == 1) {
                    Utils.buryingPoint("广场", "下载", "视频");
                } else {
                    Utils.buryingPoint("广场", "下载", "图片");
                }
                FaXianSubFragment.downId = downId;
                FaXianSubFragment.myType = myType;
                FaXianSubFragment.myPosition = myPosition;
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(list.get(myPosition).getContent() + ""); //复制文案
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    requestPermissions(mPermissionList, PERMISSION_REQUEST_CODE);
                } else {//代表是6.0以下版本，不用考虑动态权限
                    pd.show();
                    selType = 1;
                    downloadedProduction(downType, FaXianSubFragment.downId, selType, list.get(FaXianSubFragment.myPosition).getPrice() + "");
                }
            }

            @Override
            public void zan(int myPosition, String productionId, int praiseStatusMy) {
                productionPraise(myPosition, productionId, praiseStatusMy);
            }

            @Override
            public void delete(View view2, int myPosition) {
            }
        });

        // Chip tap: index 1 can arm the daily tip, then exactly the tapped chip is selected. Index
        // 0 means hot ranking, index 1 newest, and any higher index hot ranking within that tag's
        // id. For example, tapping index 3 whose tag id is 57 sends rankType "1" with
        // bigDictDataId "57".
        typeAdapter = new FaXianTypeAdapter2(getActivity(), tags, typeLayoutManager, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int index) {

                // The tip arms only if FAXIANTOTAL does not hold today's date and the current time
                // is past StringUtil.getToday12HTime.
                if (index == 1 && !SPUtils.get(context, "FAXIANTOTAL", "").equals(StringUtil.getToday())) {
                    if (System.currentTimeMillis() > StringUtil.getToday12HTime()) {
                        isShowDian = true;
                    }
                }

                for (PublishTypeBean.DataBean tag : tags) {
                    tag.setSel(false);
                }
                typeTab = index;
                tags.get(typeTab).setSel(true);
                // Both strips are refreshed and scrolled together so the header strip and the
                // floating strip show the same selection.
                typeAdapter.refresh(tags);
                typeAdapter2.refresh(tags);
                if (index == 0) {
                    rankType = "1";
                    bigDictDataId = "";
                    childId = "";
                } else if (index == 1) {
                    rankType = "2";
                    bigDictDataId = "";
                    childId = "";
                } else {
                    rankType = "1";
                    bigDictDataId = tags.get(typeTab).getId() + "";
                    childId = "";
                }
                typeLayoutManager.smoothScrollToPosition(typeRecyclerView, new RecyclerView.State(), typeTab);
                typeLayoutManager2.smoothScrollToPosition(typeRecyclerView2, new RecyclerView.State(), typeTab);
                page = 1;
                allPublishProduction();
            }

            @Override
            public void onItemLongCallBack(int index) {

            }
        });
        // Same handling for the floating strip; it updates the same shared tags and filters, so a
        // tap in either strip gives the same result.
        typeAdapter2 = new FaXianTypeAdapter2(getActivity(), tags, typeLayoutManager2, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int index) {

                if (index == 1 && !SPUtils.get(context, "FAXIANTOTAL", "").equals(StringUtil.getToday())) {
                    if (System.currentTimeMillis() > StringUtil.getToday12HTime()) {
                        isShowDian = true;
                    }
                }

                for (PublishTypeBean.DataBean tag : tags) {
                    tag.setSel(false);
                }
                typeTab = index;
                tags.get(typeTab).setSel(true);
                typeAdapter.refresh(tags);
                typeAdapter2.refresh(tags);
                if (index == 0) {
                    rankType = "1";
                    bigDictDataId = "";
                    childId = "";
                } else if (index == 1) {
                    rankType = "2";
                    bigDictDataId = "";
                    childId = "";
                } else {
                    rankType = "1";
                    bigDictDataId = tags.get(typeTab).getId() + "";
                    childId = "";
                }
                typeLayoutManager.smoothScrollToPosition(typeRecyclerView, new RecyclerView.State(), typeTab);
                typeLayoutManager2.smoothScrollToPosition(typeRecyclerView2, new RecyclerView.State(), typeTab);
                page = 1;
                allPublishProduction();
            }

            @Override
            public void onItemLongCallBack(int index) {

            }
        });

        recyclerView.setAdapter(adapter);

        // The header is added as a header row of the grid, so it scrolls away with the content.
        recyclerView.addHeaderView(headerView);
        typeRecyclerView.setAdapter(typeAdapter);
        typeRecyclerView2.setAdapter(typeAdapter2);

        refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // Pull-to-refresh reloads page 1 and the label strip; allPublishProduction stops the
        // spinner on success or failure.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                allPublishProduction();
                queryProductionLabel();
            }
        });

        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Runs only once the previous list response has arrived; clearing isOne first
                // blocks a second trigger until then.
                if (isOne) {
                    isOne = false;
                    page++;
                    allPublishProduction();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                // When the first child sits exactly at the top, the accumulated scroll total is
                // reset to 0, which corrects drift from summed dy values.
                float y = staggeredGridLayoutManager.getChildAt(0).getY();
                if (0.0f == y) {
                    overallYScroll = 0;
                }
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        isStop = true;
                        // When the list comes to rest, the next page loads if the largest
                        // last-visible position across both spans equals the item count and the
                        // last scroll moved the content upward.
                        int[] lastVisiblePositions = staggeredGridLayoutManager.findLastVisibleItemPositions(new int[staggeredGridLayoutManager.getSpanCount()]);
                        if (getMaxElem(lastVisiblePositions) == staggeredGridLayoutManager.getItemCount() && isSlidingToLast) {
                            page++;
                            allPublishProduction();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        isStop = false;
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        isStop = false;
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                Log.i("isHomeIcon", overallYScroll + "    333    " + isHomeIcon);
                // The running total is compared with 2000 pixels on every scroll event, and
                // shuaxin(false) or shuaxin(true) is called for each event, not only when the side
                // of the threshold changes.
                overallYScroll += dy;
                if (overallYScroll > 2000) {

                    shuaXinListener.shuaxin(false);
                    isHomeIcon = false;
                } else if (overallYScroll <= 2000) {
                    isHomeIcon = true;
                    shuaXinListener.shuaxin(true);
                }

                final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    // This check runs only for a LinearLayoutManager. It loads ahead once the
                    // first visible position passes page * 20 - 7, which is 13 on page 1 and 33 on
                    // page 2.
                    if (((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() > ((page * 20) - 7)) {
                        page++;
                        allPublishProduction();
                    }
                }

                // Past 255dp of scroll, an upward finger motion faster than 25 pixels per event
                // slides the floating menu in, and any downward content scroll slides it out.
                // Within 255dp the menu stays hidden, because the header's own chips and filter
                // button are on screen.
                if (overallYScroll > Utils.dip2px(getActivity(), 255)) {
                    if ((dy < -25) && (!isMoreShow)) {
                        Animation pushUp = AnimationUtils.loadAnimation(getActivity(), R.anim.inputodown);
                        menuLayout.startAnimation(pushUp);
                        menuLayout.setVisibility(View.VISIBLE);
                        // isMoreShow starts as true, so the first scroll past 255dp with dy > 0
                        // plays the hide animation before the menu can be shown.
                        isMoreShow = true;
                    } else if ((dy > 0) && isMoreShow) {
                        Animation pushOut = AnimationUtils.loadAnimation(getActivity(), R.anim.outdowntoup);
                        menuLayout.startAnimation(pushOut);
                        menuLayout.setVisibility(View.GONE);
                        isMoreShow = false;
                    }
                } else {
                    menuLayout.setVisibility(View.GONE);
                }
                // Only the direction of the last onScrolled event counts; onScrollStateChanged
                // reads it when the list comes to rest.
                if (dy > 0) {
                    //大于0表示，正在向上滚动
                    isSlidingToLast = true;
                } else {
                    //小于等于0 表示停止或向下滚动
                    isSlidingToLast = false;
                }
            }
        });


        headerView.findViewById(R.id.rank_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick filters out rapid repeat taps, so a double tap opens the ranking
                // screen only once.
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent().putExtra("tab", 1).setClass(getActivity(), RankListActivity.class));
                }
            }
        });
        shaixuanImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup receives the current filters and the category list; its pick replaces
                // all three filter fields, moves the chip selection to match, scrolls both strips
                // and reloads page 1.
                new TopPopTypeWindow(getActivity(), rankType, bigDictDataId, childId, frameLayout2, shaiTags).showPopupWindow(v, new TopPopTypeOnClickListener() {
                    @Override
                    public void onClick(String rankTypeTop, String bigDictDataIdTop, String titleTop) {
                        rankType = rankTypeTop;
                        bigDictDataId = bigDictDataIdTop;
                        childId = titleTop;
                        int shuaixinPos = 0;
                        // An empty category id from the popup means one of the two fixed chips.
                        // rankType "2" selects "最新" at index 1, and anything else selects "最热" at
                        // index 0; before the chips have loaded, none is selected.
                        if (bigDictDataId.equals("")) {
                            for (PublishTypeBean.DataBean tag : tags) {
                                tag.setSel(false);
                            }
                            if (rankType.equals("2") && tags.size() > 1) {
                                typeTab = 1;
                                shuaixinPos = 1;
                                tags.get(1).setSel(true);
                            } else if (!tags.isEmpty()) {
                                typeTab = 0;
                                tags.get(0).setSel(true);
                            }
                        } else {
                            // A category pick selects the tag whose id equals the returned id;
                            // with tags [最热, 最新, id 40, id 57] and a pick of "57", index 3 is
                            // selected, typeTab becomes 5 and the strips scroll to 3.
                            for (int i = 0; i < tags.size(); i++) {
                                if (("" + tags.get(i).getId()).equals(bigDictDataId)) {
                                    typeTab = i + 2;
                                    shuaixinPos = i;
                                    tags.get(i).setSel(true);
                                } else {
                                    tags.get(i).setSel(false);
                                }
                            }
                        }
                        typeAdapter.refresh(tags);
                        typeAdapter2.refresh(tags);
                        typeLayoutManager.smoothScrollToPosition(typeRecyclerView, new RecyclerView.State(), shuaixinPos);
                        typeLayoutManager2.smoothScrollToPosition(typeRecyclerView2, new RecyclerView.State(), shuaixinPos);
                        page = 1;
                        allPublishProduction();
                    }
                });
            }
        });

        shaixuanImg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The floating menu's filter button opens the same popup with the same handling as
                // the header button.
                new TopPopTypeWindow(getActivity(), rankType, bigDictDataId, childId, frameLayout2, shaiTags).showPopupWindow(v, new TopPopTypeOnClickListener() {
                    @Override
                    public void onClick(String rankTypeTop, String bigDictDataIdTop, String titleTop) {
                        rankType = rankTypeTop;
                        bigDictDataId = bigDictDataIdTop;
                        childId = titleTop;
                        int shuaixinPos = 0;
                        if (bigDictDataId.equals("")) {
                            for (PublishTypeBean.DataBean tag : tags) {
                                tag.setSel(false);
                            }
                            Log.i("retrofit_log1", rankType+"    ");

                            if (rankType.equals("2") && tags.size() > 1) {
                                typeTab = 1;
                                shuaixinPos = 1;
                                tags.get(1).setSel(true);
                            } else if (!tags.isEmpty()) {
                                typeTab = 0;
                                tags.get(0).setSel(true);
                            }
                        } else {
                            for (int i = 0; i < tags.size(); i++) {
                                if (("" + tags.get(i).getId()).equals(bigDictDataId)) {
                                    typeTab = i + 2;
                                    shuaixinPos = i;
                                    tags.get(i).setSel(true);
                                } else {
                                    tags.get(i).setSel(false);
                                }
                            }
                        }
                        typeAdapter.refresh(tags);
                        typeAdapter2.refresh(tags);
                        typeLayoutManager.smoothScrollToPosition(typeRecyclerView, new RecyclerView.State(), shuaixinPos);
                        typeLayoutManager2.smoothScrollToPosition(typeRecyclerView2, new RecyclerView.State(), shuaixinPos);
                        page = 1;
                        allPublishProduction();
                    }
                });

            }
        });

        // Starts the label strip and first-page loads once all views, adapters and listeners
        // exist, since the list callback uses adapter, recyclerView and refreshLayout.
        queryProductionLabel();
        allPublishProduction();
    }

    List<ProdLabelBean.DataBean> prodlabels = new ArrayList<>();

    /**
     * Set only by the argument constructor; onScrolled calls it on every scroll event.
     */
    ShuaXinListener shuaXinListener;


    @Override
    public void onStart() {
        super.onStart();
        Log.i("setUserVisibleHint", "faxian onStart    1");
        // Checks the daily-tip state each time the fragment starts; this runs after onCreateView,
        // so both chip adapters exist.
        showDian();
    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        // On show, starts timing only when FaXianFragment.faXianFragment is true. On hide, clears
        // the start flag of every row, re-renders the grid and reports the visible duration in
        // milliseconds. This can run before the view exists, hence the adapter null check.
        super.setUserVisibleHint(isVisible);
        if (isVisible) {
            if (FaXianFragment.faXianFragment) {
                time = System.currentTimeMillis();
            }
        } else {
            for (ProductionBean.DataBean.RowsBean rowsBean : list) {
                rowsBean.setStart(false);
            }
            if (adapter != null)
                adapter.refresh(list, page);

            if (time != 0) {
                Utils.buryingPoint("广场", System.currentTimeMillis() - time);
                time = 0;
            }
            Log.i("setUserVisibleHint", "faxian sub1    2222222222222222222222");
        }
    }

    void showDian() {
        // Same daily condition as the chip tap: FAXIANTOTAL does not hold today's date and the
        // current time is past StringUtil.getToday12HTime; it then marks the red dot and redraws
        // both strips.
        if (!SPUtils.get(context, "FAXIANTOTAL", "").equals(StringUtil.getToday())) {
            if (System.currentTimeMillis() > StringUtil.getToday12HTime()) {
                typeTabOneShowRed = true;
                typeAdapter.refresh(tags);
                typeAdapter2.refresh(tags);
            }
        }
    }

    /**
     * Loads one page of 20 rows with the current filters. requestPage captures the page at call
     * time, so the callback appends, scrolls or rolls back for the page this request asked for
     * even if page has changed since. A non-empty childId clears the category id, so at most one
     * of the two is sent non-empty.
     */
    static void allPublishProduction() {
        final int requestPage = page;
        String btId = bigDictDataId;
        if (!childId.equals("")) {
            btId = "";
        }
        HttpUtils.getInstance()
                .create(ApiService.class)
                .allPublishProduction3(btId, childId, key, rankType, page, 20, isGoods, SPUtils.get(context, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The response data is turned back into a string and parsed by Gson into
                        // the typed page.
                        ProductionBean productionBean = new Gson().fromJson(response.body().getData() + "", ProductionBean.class);

                        // Shows the daily tip at most once per date: the same daily condition is
                        // checked again, and storing today in FAXIANTOTAL makes later loads skip
                        // it.
                        if (isShowDian) {
                            if (!SPUtils.get(context, "FAXIANTOTAL", "").equals(StringUtil.getToday())) {
                                if (System.currentTimeMillis() > StringUtil.getToday12HTime()) {
                                    isShowDian = false;
                                    typeTabOneShowRed = false;
                                    DialogUtil.tips2(context, "已为您刷新99+条新案例", "知道了");
                                    typeAdapter.refresh(tags);
                                    typeAdapter2.refresh(tags);
                                    SPUtils.put(context, "FAXIANTOTAL", StringUtil.getToday() + "");
                                }
                            }
                        }

                        // Page 1 replaces the rows and later pages append. Outside SHShow mode,
                        // each incoming row is skipped if its big type matches either of two fixed
                        // ids or its type name contains any of the listed words; the same filter
                        // applies on every page.
                        if (requestPage == 1) {

                            if (BaseParams.SHShow) {
                                list = productionBean.getData().getRows();
                            } else {
                                list.clear();
                                for (ProductionBean.DataBean.RowsBean datas : productionBean.getData().getRows()) {
                                    if (datas.getProductionBigType().equals("315") || datas.getProductionBigType().equals("332") ||
                                            datas.getProductionTypeName().contains("腰腹") || datas.getProductionTypeName().contains("玻尿酸") || datas.getProductionTypeName().contains("臀") || datas.getProductionTypeName().contains("胸") || datas.getProductionTypeName().contains("乳房") || datas.getProductionTypeName().contains("腿")) {
                                        continue;
                                    }

                                    list.add(datas);
                                }
                            }
                        } else {
                            if (BaseParams.SHShow) {
                                list.addAll(productionBean.getData().getRows());
                            } else {
                                for (ProductionBean.DataBean.RowsBean datas : productionBean.getData().getRows()) {
                                    if (datas.getProductionBigType().equals("315") || datas.getProductionBigType().equals("332") ||
                                            datas.getProductionTypeName().contains("腰腹") || datas.getProductionTypeName().contains("玻尿酸") || datas.getProductionTypeName().contains("臀") || datas.getProductionTypeName().contains("胸") || datas.getProductionTypeName().contains("乳房") || datas.getProductionTypeName().contains("腿")) {
                                        continue;
                                    }

                                    list.add(datas);
                                }
                            }
                        }
                        // The adapter receives the current list reference together with the page
                        // it belongs to.
                        adapter.refresh(list, requestPage);

                        if (requestPage == 1) {
                            // Only a first-page result scrolls back to the top; appended pages
                            // keep the current position.
                            recyclerView.smoothScrollToPosition(0);
                        }

                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        // Re-opens onLoadMore for the next trigger.
                        isOne = true;
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        isOne = true;
                        // Rolls page back only for a later-page request whose page is still
                        // current; for example, page 3 failing while page is still 3 leaves page
                        // at 2, so the next trigger asks for 3 again.
                        if (requestPage > 1 && page == requestPage) {
                            page--;
                        }
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * Toggles a like before the server replies: a current status of 1 sends 2 and anything else
     * sends 1. The number shown is praise count plus download count; with 4 praises and 6
     * downloads a like shows 11, while an unlike shows 9 and shows "收藏" instead when the result is
     * 0.
     */
    void productionPraise(int myPosition, String productionId, int praiseStatusMy) {
        final int praiseStatus;
        if (praiseStatusMy == 1) {   //取消
            praiseStatus = 2;
        } else {              //点赞
            praiseStatus = 1;
        }
        // The sum is read before praiseNum changes, so the +1 and -1 below are applied to the old
        // total.
        int updata = list.get(myPosition).getPraiseNum() + list.get(myPosition).getDownloadNum();
        list.get(myPosition).setPraiseStatus(praiseStatus);
        if (praiseStatus == 1) {
            Utils.vibrate((Activity) context, 30);
            ImageView zanImg2 = recyclerView.getLayoutManager().findViewByPosition(myPosition).findViewById(R.id.zan_img);

            TextView zanTv = recyclerView.getLayoutManager().findViewByPosition(myPosition).findViewById(R.id.zan);
            zanTv.setText((updata + 1) + "");
            zanImg2.setBackgroundResource(R.drawable.gc_sc);
            // The gc_sc background is cast to AnimationDrawable and started, which plays the like
            // animation once it is set.
            AnimationDrawable animationDrawable = (AnimationDrawable) zanImg2.getBackground();
            animationDrawable.start();
            list.get(myPosition).setPraiseNum(list.get(myPosition).getPraiseNum() + 1);
        } else {
            list.get(myPosition).setPraiseNum(list.get(myPosition).getPraiseNum() - 1);
            TextView zanTv = recyclerView.getLayoutManager().findViewByPosition(myPosition).findViewById(R.id.zan);
            updata--;
            zanTv.setText((updata + "").equals("0") ? "收藏" : updata + "");
            recyclerView.getLayoutManager().findViewByPosition(myPosition).findViewById(R.id.zan_img).setBackgroundResource(R.mipmap.sc_0);
        }
        // The server call follows the local change. A failure only shows the error text, and the
        // row keeps its toggled state.
        HttpUtils.getInstance().create(ApiService.class)
                .productionPraise(productionId, praiseStatus, SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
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
        // -1 is Activity.RESULT_OK. The returned "value" becomes the search key for later loads,
        // and page 1 is requested again.
        if (resultCode == -1 && requestCode == 100) {
            key = data.getStringExtra("value");
            page = 1;
            allPublishProduction();
        }
    }

    /**
     * The row object is captured before the request, so on success the same row is removed even if
     * list positions have shifted; if a reload has replaced list in the meantime, remove finds
     * nothing to remove.
     */
    private void delProduction(int myPosition) {
        final ProductionBean.DataBean.RowsBean row = list.get(myPosition);
        HttpUtils.getInstance().create(ApiService.class)
                .delProduction(list.get(myPosition).getId(), SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        list.remove(row);
                        adapter.refresh(list, page);
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(getActivity(), t.getMessage());
                    }
                });
    }

    /**
     * Shows the dialog, records the download or share, and routes the returned URL list. With
     * CLIENTSWITCH at "1", files go out without a watermark and the flag returns to "2". Otherwise
     * downType 1 fetches the watermark first: photos through getWxLogoPhoto and videos through
     * getWxLogo. Any other downType downloads directly.
     */
    static void downloadedProduction(int downType, String downId, int selType, String price) {//下载记录
        pd.show();
        HttpUtils.getInstance()
                .create(ApiService.class)
                .downloadedProduction(downType, downId, SPUtils.get(context, "PERSONAL_TOKEN", "") + "", selType, SPUtils.get(context, "CLIENTSWITCH", "2") + "", price)
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                        // Logs the first returned URL and the form Utils.getUrl turns it into.
                        Log.i("retrofit_log","获取到的路径"+new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData().get(0));
                        Log.i("retrofit_log","解析后路径"+Utils.getUrl(new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData().get(0)));
                        // CLIENTSWITCH "1" is good for one download: it is set back to "2" and the
                        // stored error is cleared before routing, so the next download uses the
                        // watermark path.
                        if (SPUtils.get(context, "CLIENTSWITCH", "2").equals("1")) {

                            SPUtils.put(context, "CLIENTSWITCH", "2");
                            SPUtils.put(context, "CLIENTSWITCH_ERROR", "");

                            if (selType == 1) {
                                if (myType == 2) {
                                    onDownLoad(new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData(), null, null, 0);
                                } else {
                                    downVideo(new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData().get(0), "", null);
                                }
                            } else {
                                // A share with more than one URL is saved like a download first; a
                                // single URL is shared directly as an image built from its
                                // address.
                                if (new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData().size() > 1) {
                                    onDownLoad(new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData(), null, null, 0);
                                } else {
                                    pd.dismiss();
                                    pd.setMessage("下载中...");
                                    Log.i("retrofit_log", "开始进入到分享到微信的");
                                    UMImage image = new UMImage(context, new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData().get(0));
                                    Log.i("retrofit_log", "分享到微信的路径" + new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData().get(0));
                                    DialogUtil.share(context, image, new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData().get(0));
                                }
                            }
                        } else {
                            if (selType == 1) {
                                if (myType == 2) {
                                    if (downType == 1) {
                                        getWxLogoPhoto(new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData());
                                    } else {
                                        onDownLoad(new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData(), null, null, 0);
                                    }
                                } else {
                                    if (downType == 1) {
                                        getWxLogo(new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData().get(0));
                                    } else {
                                        downVideo(new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData().get(0), "", null);
                                    }
                                }
                            } else {

                                if (new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData().size() > 1) {
                                    if (downType == 1) {
                                        getWxLogoPhoto(new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData());
                                    } else {
                                        onDownLoad(new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData(), null, null, 0);
                                    }
                                } else {
                                    // With downType 1, a single-URL share also goes through
                                    // getWxLogoPhoto whatever the media type, so it ends in the
                                    // single-photo share branch of JIXUSHUIYIN.
                                    if (downType == 1) {
                                        getWxLogoPhoto(new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData());
                                    } else {
                                        pd.dismiss();
                                        pd.setMessage("下载中...");
                                        Log.i("retrofit_log", "开始进入到分享到微信的");
                                        UMImage image = new UMImage(context, new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData().get(0));
                                        Log.i("retrofit_log", "分享到微信的路径" + new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData().get(0));
                                        DialogUtil.share(context, image, new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData().get(0));
                                    }
                                }
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // The server uses the error message as a code: "1" shows a dialog whose
                        // action opens MyWatermarkActivity, "2" shows a notice with no action, and
                        // text containing the balance phrase offers the recharge screen; anything
                        // else is toasted. The dialog is dismissed in every case.
                        if (t.getMessage().equals("1") || t.getMessage().equals("2")) {
                            DialogUtil.queren(context, t.getMessage().equals("1") ? "您未添加水印，无法下载。请您前往水印设置里面申请水印。" : t.getMessage().equals("2") ? "您的水印正在审核制作中，请等待~" : "", t.getMessage().equals("1") ? "去申请" : t.getMessage().equals("2") ? "知道了" : "", new OutListener() {
                                @Override
                                public void out() {
                                    if (t.getMessage().equals("1")) {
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
                            });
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

        // Hides the dialog when the fragment pauses; work already started goes on, and its later
        // MSG_VISIBLE or MSG_ERROR dismisses again.
        pd.dismiss();
    }

    //保存图片的功能
    private static void onDownLoad(List<String> logo, Bitmap bitmapSY, List<String> myPhotoUrls, int myPhotoUrlsPosition) {

        if (bitmapSY == null) {
            // The service runs on its own thread, so the callbacks report back only through
            // handler messages and leave views alone.
            DownLoadImageService service = new DownLoadImageService(context,
                    logo, false, width,
                    new DownLoadImageService.ImageDownLoadCallBack() {
                        @Override
                        public void onDownLoadSuccess(Bitmap bitmap, String path) {
                            Message message = new Message();
                            message.what = MSG_VISIBLE;
                            handler.sendMessage(message);
                        }

                        @Override
                        public void onDownLoadSuccess(File file) {
                        }

                        @Override
                        public void onDownLoadFailed() {
                            Message message = new Message();
                            message.what = MSG_ERROR;
                            handler.sendMessage(message);
                        }

                    });
            //把图片下载放在单独的线程去执行
            Thread thread = new Thread(service);
            //启动线程
            thread.start();
        } else {

            DownLoadImageService service = new DownLoadImageService(context,
                    logo, false, width,
                    new DownLoadImageService.ImageDownLoadCallBack() {
                        @Override
                        public void onDownLoadSuccess(Bitmap bitmap, String path) {
                            // Decoding, watermark drawing and file writing run on a further
                            // thread, so the download callback returns at once.
                            new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        Log.i("FFmpegLogLOGCAT", logo.get(0));
                                        Log.i("FFmpegLogLOGCAT", path);
                                        File file = new File(path);
                                        BitmapFactory.Options opts2 = new BitmapFactory.Options();
                                        // inJustDecodeBounds fills outWidth and outHeight without
                                        // allocating the pixels, so only the photo's size is read.
                                        opts2.inJustDecodeBounds = true;
                                        BitmapFactory.decodeFile(path, opts2);
                                        String imgWidth = "" + opts2.outWidth;
                                        String imgHeight = "" + opts2.outHeight;
                                        Log.i("FFmpegLogLOGCAT", imgWidth + " -------------" + imgHeight);

                                        // The watermark image is built at the photo's exact size;
                                        // the WXTYPE preference, default 1, is passed as the style
                                        // argument.
                                        Bitmap myshuiyin = AddWatermarkUtil.createWaterMaskImage(Integer.parseInt(imgWidth), Integer.parseInt(imgHeight), bitmapSY, (Integer) SPUtils.get(context, "WXTYPE", 1));

                                        Log.i("FFmpegLogLOGCAT", myshuiyin.getWidth() + " -------水印大图的宽高------" + myshuiyin.getHeight());
                                        File downPath2 = context.getFilesDir();   //路径存放入 files-path中
                                        String newPath2 = "ymzs";
                                        File downPathFile = new File(downPath2, newPath2);
                                        if (!downPathFile.exists())
                                            downPathFile.mkdir();
                                        // The watermark is written as a full-quality PNG to
                                        // files/ymzs/myshuiyin.png; MSG_VISIBLE empties that
                                        // folder when the batch finishes.
                                        File tempFile2 = new File(downPathFile, "myshuiyin.png");
                                        try {
                                            FileOutputStream fos = new FileOutputStream(tempFile2);
                                            myshuiyin.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                            fos.close();
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                        // Utils.makeImg receives the cached logo, the photo size,
                                        // the downloaded file as both input path and target, and
                                        // the handler through which the chain continues.
                                        Utils.makeImg(context, mylogoBitmap, Integer.parseInt(imgWidth), Integer.parseInt(imgHeight), file.getPath(), file, handler);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // Any failure in this chain ends the batch through
                                        // MSG_ERROR, which closes the dialog.
                                        handler.sendEmptyMessage(MSG_ERROR);
                                    }
                                }
                            }.start();
                        }

                        @Override
                        public void onDownLoadSuccess(File file) {
                        }

                        @Override
                        public void onDownLoadFailed() {
                            Message message = new Message();
                            message.what = MSG_ERROR;
                            handler.sendMessage(message);
                        }
                    });
            //把图片下载放在单独的线程去执行
            Thread thread = new Thread(service);
            //启动线程
            thread.start();
        }
    }

    //根据权限调用
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //处理读写权限申请结果
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//代表用户同意操作
                selType = 1;
                downloadedProduction(downType, downId, selType, list.get(myPosition).getPrice() + "");
            }
        } else if (requestCode == PERMISSION_REQUEST2_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//代表用户同意操作
                selType = 2;
                downloadedProduction(downType, downId, selType, list.get(myPosition).getPrice() + "");
            }
        }
    }

    //加载框开启
    protected void startProgressDialog(String msg) {
        // The dialog is created lazily, and msg applies only when it is created; a later call with
        // other text reuses the old dialog and message until stopProgressDialog clears it.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(getActivity());
            if (msg != null) {
                progressDialog.setMessage(msg);
            }
        }

        progressDialog.show();
    }

    //加载框结束
    protected static void stopProgressDialog() {
        // Clearing the reference makes the next startProgressDialog create a new dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    //开始下载视频
    private static void downVideo(String videoUrl, String fileName2, Bitmap bmpSY) {
        // Without a logo, the video is saved to public Pictures/ymzs, announced to the media
        // scanner and inserted into MediaStore; after a one-second pause MSG_VISIBLE is posted.
        // With a logo, the video goes to private storage, is measured, and the watermark image is
        // built with the handler so the chain can continue.
        if (bmpSY == null) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        // A URL whose first five characters are "https" is used as given, and any
                        // other is passed through Utils.getUrl; a URL shorter than five characters
                        // throws inside the try and ends in MSG_ERROR.
                        File file = getFileFromServer(context, videoUrl.substring(0, 5).equals("https") ? videoUrl : Utils.getUrl(videoUrl), pd, true);
                        // If no storage is mounted the file is null, the following steps throw,
                        // and the catch posts MSG_ERROR.
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));
                        ContentResolver contentResolver = context.getContentResolver();
                        ContentValues contentValues = getVideoContentValues(context, file, System.currentTimeMillis());
                        contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                        sleep(1000);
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
                        // Stored in the static file field because message 10 later reads it as the
                        // input to makeVideo2.
                        file = getFileFromServer(context, videoUrl.substring(0, 5).equals("https") ? videoUrl : Utils.getUrl(videoUrl), pd, false);

                        Log.i("FFmpegLogLOGCAT", " -------已下载好视频------");
                        // The size comes back as "w,h"; an empty result leaves width and height at
                        // their previous values, which may still be null.
                        String widthHeight = Utils.getPlayTime(context, videoUrl);
                        if (!widthHeight.equals("")) {
                            width = widthHeight.split(",")[0];
                            height = widthHeight.split(",")[1];
                        }
                        Log.i("FFmpegLogLOGCAT", width + " -------------" + height);

                        AddWatermarkUtil.createWaterMaskImage(context,
                                Integer.parseInt(width), Integer.parseInt(height), bmpSY, (Integer) SPUtils.get(context, "WXTYPE", 1), handler);
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(MSG_ERROR);
                    }
                }
            }.start();
        }
    }

    /**
     * Builds MediaStore column values by their literal names, with the file name as title and
     * display name, a video/mp4 MIME type, the absolute path and the current length; time is
     * written unchanged to all three date columns.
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

    //从服务器中下载文件, 同时显示文件的下载进度。
    public static File getFileFromServer(Context context, String path, ProgressDialog pd, boolean isPublic) throws Exception {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }
        Log.i("retrofit_log", "下载的视频地址：" + path);
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url
                .openConnection();
        // The connect timeout is 5 seconds; no read timeout is set.
        conn.setConnectTimeout(5000);
        // getContentLength returns -1 when the server sends no length, and that value then becomes
        // the progress maximum.
        pd.setMax(conn.getContentLength());//设置进度条的最大值
        InputStream is = conn.getInputStream();

        File downPath = null;
        if (isPublic) {
            Log.i("retrofit_log", "可见：" + path);
            downPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
        } else {
            Log.i("retrofit_log", "不可见：" + path);
            downPath = context.getFilesDir();   //路径存放入 files-path中
        }
        String newPath = "ymzs";
        File file = new File(downPath, newPath);
        if (!file.exists()) {
            //如果文件夹不存在
            //创建文件夹
            file.mkdirs();
        }
        File file2 = new File(file, System.currentTimeMillis() + ".mp4");
        FileOutputStream fos = new FileOutputStream(file2);

        //把数据存入到文件中
        BufferedInputStream bis = new BufferedInputStream(is);
        int len = -1;
        //定义数组
        byte[] bytes = new byte[1024];
        //总计读取的字节数
        int total = 0;
        //每次读取到的数据存放前bytes数组中
        try {
            // Each read returns at most 1024 bytes, and progress is set to the running total; a
            // 2500-byte body could give 1024, 2048 and then 2500.
            while ((len = bis.read(bytes)) != -1) {
                //把数组的数据写到文件中
                fos.write(bytes, 0, len);
                //计算当前的下载进度
                total = total + len;
                //把当前的下载进度传递给进度条
                pd.setProgress(total);
            }
        } finally {
            // The finally block closes the streams and the connection on success and on a failed
            // read alike.
            fos.close();
            bis.close();
            is.close();
            conn.disconnect();
        }

        return file2;
    }

    //获取水印后下载图片
    static void getWxLogoPhoto(List<String> logo) {
        HttpUtils.getInstance()
                .create(ApiService.class)
                .getWxLogo(SPUtils.get(context, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        List<WatermarkBean.DataBean> item = new ArrayList<>();
                        // The record is parsed as a single object, and the list then holds exactly
                        // that one entry, possibly null.
                        item.add(new Gson().fromJson(response.body().getData() + "", WatermarkBean.class).getData());
                        if (item.size() > 0 && item.get(0) != null) {
                            // Only a watermark with state 1 continues. Any other state, null data
                            // or a failed logo download ends the chain here with MSG_ERROR.
                            if (item.get(0).getState() == 1) {
                                List<String> str = new ArrayList<>();
                                str.add(item.get(0).getPath() + "");
                                DownLoadImageService service = new DownLoadImageService(context, str, true, width,
                                        new DownLoadImageService.ImageDownLoadCallBack() {
                                            @Override
                                            public void onDownLoadSuccess(Bitmap bitmap, String path) {

                                                mylogoBitmap = bitmap;
                                                // The cursor statics must be set before onDownLoad
                                                // starts, because JIXUSHUIYIN reads them once the
                                                // first photo is done.
                                                myPhotoUrls = logo;
                                                myPhotoUrlsPosition = 0;

                                                List<String> pp = new ArrayList<>();
                                                pp.add(logo.get(0));
                                                onDownLoad(pp, bitmap, logo, 0);
                                            }

                                            @Override
                                            public void onDownLoadSuccess(File file) {
                                            }

                                            @Override
                                            public void onDownLoadFailed() {
                                                handler.sendEmptyMessage(MSG_ERROR);
                                            }
                                        });
                                //把图片下载放在单独的线程去执行
                                Thread thread = new Thread(service);
                                //启动线程
                                thread.start();
                                return;
                            }
                        }
                        handler.sendEmptyMessage(MSG_ERROR);
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(context, t.getMessage());
                        handler.sendEmptyMessage(MSG_ERROR);
                    }
                });
    }


    //获取水印后下载视频
    static void getWxLogo(String videoUrl) {
        HttpUtils.getInstance()
                .create(ApiService.class)
                .getWxLogo(SPUtils.get(context, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        List<WatermarkBean.DataBean> item = new ArrayList<>();
                        item.add(new Gson().fromJson(response.body().getData() + "", WatermarkBean.class).getData());
                        if (item.size() > 0 && item.get(0) != null) {
                            if (item.get(0).getState() == 1) {
                                List<String> str = new ArrayList<>();
                                str.add(item.get(0).getPath() + "");
                                DownLoadImageService service = new DownLoadImageService(context, str, true, width,
                                        new DownLoadImageService.ImageDownLoadCallBack() {
                                            @Override
                                            public void onDownLoadSuccess(Bitmap bitmap, String path) {
                                                downVideo(videoUrl, path, bitmap);
                                            }

                                            @Override
                                            public void onDownLoadSuccess(File file) {
                                            }

                                            @Override
                                            public void onDownLoadFailed() {
                                                handler.sendEmptyMessage(MSG_ERROR);
                                            }
                                        });
                                //把图片下载放在单独的线程去执行
                                Thread thread = new Thread(service);
                                //启动线程
                                thread.start();
                                return;
                            }
                        }
                        handler.sendEmptyMessage(MSG_ERROR);
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(context, t.getMessage());
                        handler.sendEmptyMessage(MSG_ERROR);
                    }
                });
    }

    /**
     * Rebuilds the chip list from the server: the two fixed entries with ids 1 and 2 come first,
     * then the categories. SHShow mode takes every category and makes shaiTags the server list
     * itself. Otherwise titles containing any of the listed words are left out of both lists. Chip
     * 0 ends up selected. A failed request leaves both lists as they were.
     */
    private void selectPartEnumListNew() {
        HttpUtils.getInstance()
                .create(ApiService.class)
                .queryProductionDictData()
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        PublishTypeBean publishTypeBean = new Gson().fromJson(response.body().getData() + "", PublishTypeBean.class);
                        if (publishTypeBean.getData() != null) {
                            // Clearing only after non-null data arrives keeps the previous chips
                            // when the response carries no data.
                            tags.clear();
                            PublishTypeBean.DataBean zuire = new PublishTypeBean.DataBean();
                            zuire.setId(1);
                            zuire.setTitle("最热");

                            PublishTypeBean.DataBean zuixin = new PublishTypeBean.DataBean();
                            zuixin.setId(2);
                            zuixin.setTitle("最新");

                            tags.add(zuire);
                            tags.add(zuixin);
                            if (BaseParams.SHShow) {
                                tags.addAll(publishTypeBean.getData());
                                shaiTags = publishTypeBean.getData();
                            } else {
                                shaiTags.clear();
                                for (PublishTypeBean.DataBean datas : publishTypeBean.getData()) {
                                    if (!datas.getTitle().contains("胸") && !datas.getTitle().contains("臀") && !datas.getTitle().contains("腿")) {
                                        tags.add(datas);
                                        shaiTags.add(datas);
                                    }
                                }
                            }

                            for (PublishTypeBean.DataBean tag : tags) {
                                tag.setSel(false);
                            }
                            typeTab = 0;
                            tags.get(typeTab).setSel(true);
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
     * Shows up to five ranking avatars from right to left: row 0 goes to avatar5 and row 4 to
     * avatar1. With three rows, avatar5, avatar4 and avatar3 become visible, and the other two
     * layouts keep their inflated visibility.
     */
    void queryProductionStatistics() {
        HttpUtils.getInstance()
                .create(ApiService.class)
                .queryProductionStatistics(SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "", 1)
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        RankingBean rankingBean = new Gson().fromJson(response.body().getData() + "", RankingBean.class);
                        if (rankingBean.getData() != null && rankingBean.getData().getRows() != null) {
                            if (rankingBean.getData().getRows().size() > 0) {
                                avatar5Layout.setVisibility(View.VISIBLE);
                                GlideLoadUtils.getInstance().glideLoad(getActivity(), rankingBean.getData().getRows().get(0).getAvatar(), avatar5);
                            }
                            if (rankingBean.getData().getRows().size() > 1) {
                                avatar4Layout.setVisibility(View.VISIBLE);
                                GlideLoadUtils.getInstance().glideLoad(getActivity(), rankingBean.getData().getRows().get(1).getAvatar(), avatar4);
                            }
                            if (rankingBean.getData().getRows().size() > 2) {
                                avatar3Layout.setVisibility(View.VISIBLE);
                                GlideLoadUtils.getInstance().glideLoad(getActivity(), rankingBean.getData().getRows().get(2).getAvatar(), avatar3);
                            }
                            if (rankingBean.getData().getRows().size() > 3) {
                                avatar2Layout.setVisibility(View.VISIBLE);
                                GlideLoadUtils.getInstance().glideLoad(getActivity(), rankingBean.getData().getRows().get(3).getAvatar(), avatar2);
                            }
                            if (rankingBean.getData().getRows().size() > 4) {
                                avatar1Layout.setVisibility(View.VISIBLE);
                                GlideLoadUtils.getInstance().glideLoad(getActivity(), rankingBean.getData().getRows().get(4).getAvatar(), avatar1);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                    }
                });
    }

    /**
     * Replaces the label strip only when the response has at least one label, so an empty result
     * keeps the labels already shown.
     */
    void queryProductionLabel() {
        HttpUtils.getInstance()
                .create(ApiService.class)
                .queryProductionLabel(SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        ProdLabelBean prodLabelBean = new Gson().fromJson(response.body().getData() + "", ProdLabelBean.class);
                        if (prodLabelBean.getData() != null && prodLabelBean.getData().size() > 0) {
                            prodlabels = prodLabelBean.getData();
                            imgFaXianTopAdapter.refresh(prodlabels);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                    }
                });
    }

    /**
     * Running total of vertical scroll in pixels, built from onScrolled dy values and reset when
     * the first child sits at the top or when event "3" arrives.
     */
    public static int overallYScroll = 0;

    /**
     * True when the last onScrolled event moved the content upward; the rest-state load-more check
     * requires it.
     */
    boolean isSlidingToLast = false;
    private boolean isHomeIcon = true;
    /**
     * Whether the floating menu is treated as shown; it starts true, so the first scroll past the
     * threshold plays a hide before any show.
     */
    boolean isMoreShow = true;

    public static boolean isStop = true;//列表是否停止滚动

    /**
     * Returns the largest value, for example 19 for [17, 19]; an empty array returns
     * Integer.MIN_VALUE, which matches no item count.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);   //解注册
    }
}
