/*
 * Shows another user's profile header and a paged list of that user's published works, with a
 * category tab strip, a filter popup, pull-to-refresh and load-more, and lets each row be praised,
 * deleted, saved or shared. initView wires the views and requests the profile, and initData loads
 * page 1 with category loading turned on, so the tab strip is built from the first row's
 * dictionary codes. A save or share records its target in static fields, asks for storage
 * permission on M and later, and then calls downloadedProduction. That call picks a plain image
 * download, a video download, or a watermark path through getWxLogo or getWxLogoPhoto. These run
 * on worker threads and report back through the static handler, which updates the progress dialog,
 * steps through multi-image watermarking and shows the final result. The static members are shared
 * between instance callbacks and static methods, so loadContentView must run before any download
 * starts.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.FaXianAdapter;
import club.dorririo.app.xuhtdx0.adapter.SearchTypeAdapter;
import club.dorririo.app.xuhtdx0.adapter.TaPublishNewAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.FaXianBean;
import club.dorririo.app.xuhtdx0.bean.home.ProductionBean;
import club.dorririo.app.xuhtdx0.bean.home.PublishTypeBean;
import club.dorririo.app.xuhtdx0.bean.home.TaUserBean;
import club.dorririo.app.xuhtdx0.bean.home.WatermarkBean;
import club.dorririo.app.xuhtdx0.common.BaseParams;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyItemCallbackListener;
import club.dorririo.app.xuhtdx0.listener.MyOnClickListener;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.listener.TopPopTypeOnClickListener;
import club.dorririo.app.xuhtdx0.ui.view.CircleImageView;
import club.dorririo.app.xuhtdx0.ui.view.TopPopTypeWindow;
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
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Overrides BaseActivity's loadContentView, initView and initData hooks, and also acts as the
 * click listener for the back button and the header controls handled in onClick.
 */
public class TaPublishListActivityNew extends BaseActivity {
    /**
     * Static so the static handler can look up row views by adapter position when it updates a
     * download count.
     */
    private static RecyclerView mRecyclerView;
    /**
     * Set to 1 for a save and 2 for a share just before downloadedProduction runs, and read again
     * by the handler to choose the completion message.
     */
    private static int selType;

    /**
     * Rows shown by mAdapter, indexed by the adapter positions the row callbacks pass in. It is
     * static because the handler and the permission result read a row's price through myPosition.
     * Page 1 replaces or clears it, and later pages append to it.
     */
    private static List<ProductionBean.DataBean.RowsBean> mList = new ArrayList<>();
    private TaPublishNewAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * 1-based page number sent with a page size of 20. Refresh, tab and filter changes reset it to
     * 1, load-more increments it, and a failed load rolls it back.
     */
    int page = 1;

    /**
     * Posted when a download or a whole watermark sequence finishes; the handler closes the dialog
     * and reports success.
     */
    private static final int MSG_VISIBLE = 0x1;

    /**
     * Posted by every failure path of the worker threads and watermark requests; the handler only
     * closes the dialog.
     */
    private static final int MSG_ERROR = 0x2;
    /**
     * Makes the handler add one to the visible download count of the row at myPosition and then
     * start downloadedProduction for that row.
     */
    private static final int DOWNLOAD = 0x3;
    /**
     * arg1 carries a whole percentage that the handler shows in the dialog text.
     */
    public static final int PORGRESSBAR = 0x4;
    /**
     * Moves the per-image watermark loop to the next URL in myPhotoUrls; obj holds the finished
     * file path, which is used when a single image is shared.
     */
    public static final int JIXUSHUIYIN = 0x6;


    /**
     * Passed to the server as the download type; in downloadedProduction a value of 1 selects the
     * watermark paths. It starts at 1.
     */
    public static int downType = 1;
    /**
     * Id of the work being saved or shared, copied from the row callback so the permission result
     * can reuse it.
     */
    public static String downId;
    /**
     * Production type of the target row; in the save branch 2 is handled as a set of images and
     * any other value as one video.
     */
    public static int myType;
    /**
     * Static copy of this activity, used by the static download methods to show dialogs, start
     * activities and read preferences.
     */
    static Activity activity;
    /**
     * Adapter position of the row being saved or shared; it indexes mList for the price and the
     * handler's row lookup.
     */
    private static int myPosition;
    /**
     * Video width and height as decimal strings, filled from the "width,height" text that
     * Utils.getPlayTime returns. They stay null until a video has been measured and are parsed
     * with Integer.parseInt.
     */
    static String width = null;
    static String height = null;
    /**
     * Shared progress dialog, created in loadContentView and shown by downloadedProduction. Every
     * result path dismisses it.
     */
    static ProgressDialog pd;
    /**
     * Video downloaded for watermarking; the handler's message 10 uses its path as the source for
     * the output video.
     */
    static File file;
    /**
     * Every UI step of a download goes through this handler, so worker threads post message codes
     * instead of touching views or dialogs directly.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The dialog text is reset after dismissing so the next show does not start with
                // an old percentage.
                case MSG_VISIBLE:
                    pd.dismiss();
                    pd.setMessage("下载中...");
                    // In share mode a launch intent is looked up for the package named here and
                    // started only when it is installed. In save mode only a toast is shown.
                    if (selType == 2) {
                        if (myType == 2) {
                            ToastUtil.ToastMsgShort(activity, "图片已保存，开始微信分享");
                        } else {
                            ToastUtil.ToastMsgShort(activity, " 抱歉，微信不支持分享视频，请下载后到微信发布");
                        }
                        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                        if (intent != null) {
                            activity.startActivity(intent);
                        }
                    } else {
                        // When FaXianAdapter.JUDGE_PAY is 1 the toast carries no amount; otherwise
                        // FaXianAdapter.JUDGE_PAY_PRICE is added to the message.
                        if (FaXianAdapter.JUDGE_PAY == 1) {
                            ToastUtil.ToastMsgShort(activity, "下载成功,文案已经复制");
                        } else {
                            ToastUtil.ToastMsgShort(activity, "下载成功,经验+" + FaXianAdapter.JUDGE_PAY_PRICE + "文案已经复制");
                        }
                    }

                    // Deletes the files under the private filesDir/ymzs folder, where the
                    // watermark source video and the watermark image are written. Failures are
                    // ignored because the result has already been reported.
                    try {
                        File filesDir = mContext.getFilesDir();
                        File ymzsDir = new File(filesDir, "ymzs");// 删除缓存
                        Utils.deleteFilesByDirectory(ymzsDir);
                    } catch (Exception e) {

                    }
                    break;
                // Failure path: the dialog is closed and its text reset, then stopProgressDialog
                // runs as well.
                case MSG_ERROR:
                    pd.dismiss();
                    pd.setMessage("下载中...");
                    stopProgressDialog();
                    break;
                case DOWNLOAD:
                    // findViewByPosition returns null for a row that is not laid out; then only
                    // the data-side download below runs. The count text must be a plain integer,
                    // so "7" becomes "8", and any other text makes parseInt throw.
                    View downloadRow = mRecyclerView.getLayoutManager().findViewByPosition(myPosition);
                    if (downloadRow != null) {
                        TextView downloadNum = (TextView) downloadRow.findViewById(R.id.downloadNum);
                        downloadNum.setText("" + (Integer.parseInt(downloadNum.getText().toString()) + 1));
                    }
                    downloadedProduction(downType, downId, selType, "" + mList.get(myPosition).getPrice());
                    break;
                case PORGRESSBAR:
                    // For example arg1 45 shows the base text followed by "45%".
                    pd.setMessage("下载中..." + msg.arg1 + "%");
                    break;
                case JIXUSHUIYIN:
                    Log.i("FFmpegLogLOGCAT", "继续下一张" + myPhotoUrlsPosition +"1");
                    // Each pass watermarks one URL with mylogoBitmap. With three URLs, position
                    // starts at 0, two of these messages move it to 1 and then 2, and the third
                    // reaches the finish branch below.
                    if (myPhotoUrlsPosition < myPhotoUrls.size() - 1) {
                        myPhotoUrlsPosition++;
                        List<String> list = new ArrayList<>();
                        list.add(myPhotoUrls.get(myPhotoUrlsPosition));
                        onDownLoad(list, mylogoBitmap, myPhotoUrls, myPhotoUrlsPosition);
                    } else {
                        // At the end, a share of exactly one image opens the share dialog on the
                        // file in msg.obj. A multi-image share or any save posts MSG_VISIBLE to
                        // finish.
                        if (selType == 2) {
                            if (myPhotoUrls.size() == 1) {
                                pd.dismiss();
                                // Builds a UMImage from the finished file and passes the same file
                                // to DialogUtil.share.
                                UMImage image = new UMImage(activity, new File((String) msg.obj));
                                DialogUtil.share(activity, image, new File((String) msg.obj));
                            } else {
                                Message message = new Message();
                                message.what = MSG_VISIBLE;
                                handler.sendMessage(message);
                            }
                        } else {
                            Message message = new Message();
                            message.what = MSG_VISIBLE;
                            handler.sendMessage(message);
                        }
                    }
                    break;
                // Message 10 carries a path in obj. That path, the measured width and height, and
                // the downloaded video in file go to Utils.makeVideo2, which writes a new video
                // into the public Pictures/ymzs folder and is also given this handler.
                case 10:
                    File baseDir = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES).getAbsoluteFile();
                    File dir = new File(baseDir, "ymzs");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // The output name is the current time in milliseconds plus ".mp4", so a later
                    // run does not overwrite an earlier video.
                    File video = new File(dir, System.currentTimeMillis() + ".mp4");
                    // width and height must hold numbers by now; a null or non-numeric value makes
                    // parseInt throw inside the handler.
                    Utils.makeVideo2(activity, (String) msg.obj, Integer.parseInt(width), Integer.parseInt(height), file.getPath(), video, handler, 0);
                    break;

                default:
                    break;
            }
        }

    };
    /**
     * Watermark logo bitmap downloaded by getWxLogoPhoto and reused for every image in the current
     * sequence.
     */
    static Bitmap mylogoBitmap;
    /**
     * All image URLs of the current watermark sequence.
     */
    static List<String> myPhotoUrls = new ArrayList<>();
    /**
     * Index in myPhotoUrls of the image that is being processed now.
     */
    static int myPhotoUrlsPosition;

    /**
     * Request code for a save; when the permission is granted the download runs with selType 1.
     */
    private static final int PERMISSION_REQUEST_CODE = 1101;
    /**
     * Request code for a share; when the permission is granted the download runs with selType 2.
     */
    private static final int PERMISSION_REQUEST2_CODE = 1102;
    /**
     * Tab strip model: a local "全部" entry with id 1 comes first, followed by the categories whose
     * children match the user's works. Only one entry is selected at a time.
     */
    static ArrayList<PublishTypeBean.DataBean> tags = new ArrayList<>();
    static SearchTypeAdapter typeAdapter;
    private static RecyclerView typeRecyclerView;
    private static CenterLayoutManager typeLayoutManager;
    /**
     * Also read by the filter popup and by its callback when choosing the tab to highlight; a tab
     * click always sets it to "2".
     */
    public static String rankType = "1";//1是排名,2是最新
    public static String bigDictDataId = "";//1是全部,其他是自己点的
    public static String childId = "";//1是全部,其他是自己点的
    /**
     * ButterKnife fills these fields in loadContentView; initView looks several of them up again
     * by the same ids.
     */
    @BindView(R.id.avatar_img)
    CircleImageView avatarImg;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.shaixuan_img)
    ImageView shaixuanImg;
    @BindView(R.id.fl_menu2)
    FrameLayout frameLayout2;
    @BindView(R.id.bg_img)
    ImageView bgImg;
    @BindView(R.id.name_ll)
    LinearLayout nameLL;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.ta_rz_tv)
    TextView taRzTv;
    @BindView(R.id.ta_rz_img)
    ImageView taRzImg;
    @BindView(R.id.gz_img)
    ImageView gzImg;
    @BindView(R.id.gz_img_n)
    ImageView gzImgN;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.publish_nums)
    TextView publishNums;
    @BindView(R.id.attention_nums_tv)
    TextView attentionNums;
    @BindView(R.id.zh_nums_tv)
    TextView zhNums;
    @BindView(R.id.title_gz)
    TextView titleGz;
    @BindView(R.id.appbar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.vip_icon)
    ImageView vipIcon;
    @BindView(R.id.mshadowLayout)
    CardView mShadowLayout;


    /**
     * Largest header distance seen so far (RecyclerView top minus 25dp). It serves as the
     * denominator of the fade ratio, so the fully expanded header maps to 1.
     */
    public int toolbarHeight = 0;
    int headerViewHeight = 0;
    /**
     * Null until hisInforMation succeeds; the follow actions in onClick check it before using it.
     */
    TaUserBean.DataBean taUserBean;
    /**
     * Taken from the "userId" intent extra. initView and onClick parse it as an int, so it must be
     * present and numeric.
     */
    private String userId = "";
    private SwipeRefreshLayout refreshLayout;
    /**
     * False until a list page arrives, and cleared before each load-more request. This way the
     * header fade and load-more stay off while a page is loading, and only one next-page request
     * runs at a time.
     */
    boolean isOne = false;
    boolean isMoreShow = true;

    @Override
    protected void loadContentView() {
        // Both activity and mContext are read by static code, the handler and getFileFromServer,
        // so they are set here before anything can start a download.
        activity = this;
        mContext = this;
        setContentView(R.layout.activity_anli_list_new);
        initTitlebar("他的发布", R.mipmap.nav_btn_back, R.mipmap.top_more, "");
        ButterKnife.bind(this);
        // initView parses this value with Integer.parseInt, so a missing or non-numeric extra
        // fails there.
        userId = getIntent().getStringExtra("userId");
        // Each new instance replaces the static dialog, so the static download code always works
        // with the current screen's dialog.
        pd = new ProgressDialog(activity);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("下载中...");
        pd.setCanceledOnTouchOutside(false);

    }

    @Override
    protected void initView() {
        // The filters are static and would otherwise carry over from an earlier visit; clearing
        // them makes the first load show every category.
        bigDictDataId = "";
        childId = "";
        ll = (LinearLayout) findViewById(R.id.ll);

        ll.setVisibility(View.VISIBLE);
        // Parses userId before sending the request; a non-numeric id throws here.
        hisInforMation(Integer.parseInt(userId));//获取用户信息


        appBarLayout = findViewById(R.id.appbar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Pull-to-refresh is allowed only while the app bar is fully expanded (offset 0),
                // so a downward swipe while collapsed scrolls the header instead of refreshing.
                if (verticalOffset >= 0) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }

                // The fade runs only after a page has loaded. For example, with toolbarHeight 600
                // and a current distance of 300, alp is 0.5, so the background, the title and the
                // name row are each at 0.5.
                if (isOne) {
                    Log.i("SearchSubFragment", mRecyclerView.getTop() + "-------");
                    if ((mRecyclerView.getTop() - Utils.dp2px(TaPublishListActivityNew.this, 25)) > toolbarHeight) {
                        toolbarHeight = mRecyclerView.getTop() - Utils.dp2px(TaPublishListActivityNew.this, 25);
                    }

                    int i = mRecyclerView.getTop() - Utils.dp2px(TaPublishListActivityNew.this, 25);
                    float alp = (float) i / toolbarHeight;


                    Log.i("SearchSubFragment", "-----111111---" + alp + "   " + i + "           " + toolbarHeight);

                    bgImg.setAlpha(alp);
                    titleTxv.setAlpha(alp);

                    // The name row uses the clamped value: at 450 of 600, alp 0.75 is not above
                    // 0.75, so the row shows at 0.25. At 480, alp 0.8 becomes 1 and the row is
                    // hidden, while the background keeps the unclamped 0.8.
                    if (alp > 0.75) {
                        alp = 1f;
                    }
                    nameLL.setAlpha(1f - alp);
                }
            }
        });


        // These look up the same views that ButterKnife bound; the offset listener reads the
        // fields only when it fires.
        nameLL = (LinearLayout) findViewById(R.id.name_ll);
        tvName = (TextView) findViewById(R.id.tv_name);
        shaixuanImg = (ImageView) findViewById(R.id.shaixuan_img);
        frameLayout2 = (FrameLayout) findViewById(R.id.fl_menu2);
        bgImg = (ImageView) findViewById(R.id.bg_img);


        // Horizontal CenterLayoutManager for the category tabs; its smooth scroll brings the
        // chosen tab into view.
        typeRecyclerView = findViewById(R.id.type_recyclerView);
        typeLayoutManager = new CenterLayoutManager(this, CenterLayoutManager.HORIZONTAL, false);
        typeRecyclerView.setLayoutManager(typeLayoutManager);
        // A tab click keeps one tab selected. Position 0 clears the category, and any other
        // position sends that tag's id as bigDictDataId. Both cases clear childId, set rankType to
        // "2" and reload page 1 without fetching the categories again.
        typeAdapter = new SearchTypeAdapter(this, tags, typeLayoutManager, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int position) {
                for (int i = 0; i < tags.size(); i++) {
                    tags.get(i).setSel(false);
                }
                tags.get(position).setSel(true);
                typeAdapter.refresh(tags);

                if (position == 0) {
                    rankType = "2";
                    bigDictDataId = "";
                    childId = "";
                } else {
                    bigDictDataId = "" + tags.get(position).getId();
                    childId = "";
                    rankType = "2";
                }
                // A new empty RecyclerView.State is passed only because smoothScrollToPosition
                // requires one.
                typeLayoutManager.smoothScrollToPosition(typeRecyclerView, new RecyclerView.State(), position);


                // Restarting at page 1 makes productionPraise replace the list instead of
                // appending to it.
                page = 1;
                productionPraise(false);
            }

            @Override
            public void onItemLongCallBack(int position) {

            }
        });
        typeRecyclerView.setAdapter(typeAdapter);

        shaixuanImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup receives the current rankType, bigDictDataId, childId and shaiTags,
                // the categories without the "全部" entry. On confirm it replaces all three filters,
                // syncs the tab strip with them and reloads from page 1.
                new TopPopTypeWindow(TaPublishListActivityNew.this, rankType, bigDictDataId, childId, frameLayout2, shaiTags).showPopupWindow(v, new TopPopTypeOnClickListener() {
                    @Override
                    public void onClick(String rankType1, String bigDictDataId1, String childId1) {
                        rankType = rankType1;
                        bigDictDataId = bigDictDataId1;
                        childId = childId1;
                        Log.i("retrofit_log1", rankType + "    " + bigDictDataId + "    " + childId);
                        int selectedTab = 0;
                        // With no category chosen, tab 1 is highlighted for the newest order and
                        // tab 0 otherwise, when those tabs exist. With a
                        // category chosen, the tab whose id matches is highlighted, and the scroll
                        // target stays 0 if none matches.
                        if (TaPublishListActivityNew.bigDictDataId.equals("")) {
                            for (int i = 0; i < tags.size(); i++) {
                                tags.get(i).setSel(false);
                            }
                            Log.i("retrofit_log1", rankType + "    ");
                            if (rankType.equals("2") && tags.size() > 1) {
                                tags.get(1).setSel(true);
                                selectedTab = 1;
                            } else if (!tags.isEmpty()) {
                                tags.get(0).setSel(true);
                            }
                        } else {
                            for (int i = 0; i < tags.size(); i++) {
                                if (("" + tags.get(i).getId()).equals(TaPublishListActivityNew.bigDictDataId)) {
                                    tags.get(i).setSel(true);
                                    selectedTab = i;
                                } else {
                                    tags.get(i).setSel(false);
                                }
                            }
                        }

                        typeAdapter.refresh(tags);
                        typeLayoutManager.smoothScrollToPosition(typeRecyclerView, new RecyclerView.State(), selectedTab);
                        page = 1;
                        productionPraise(false);
                    }
                });
            }
        });

        // The list RecyclerView and the refresh layout are looked up here; the offset listener
        // above only reads them when it fires.
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        // Routes the back button to onClick, which finishes the activity.
        findViewById(R.id.img_left).setOnClickListener(this);
        mLayoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // The row callbacks below receive adapter positions into mList and the production id and
        // type of that row.
        mAdapter = new TaPublishNewAdapter(activity, mList, mLayoutManager, 4, new MyItemCallbackListener() {
            @Override
            public void delete(View view, int position) {

            }

            @Override
            public void fenxiang(int position, String productionId, String productionContent, int productionType) {
                downId = productionId;
                myType = productionType;
                myPosition = position;
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cm.setText("" + mList.get(position).getContent());
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    String[] strings = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    requestPermissions(strings, PERMISSION_REQUEST2_CODE);
                } else {
                    selType = 2;
                    downloadedProduction(downType, downId, selType, "" + mList.get(myPosition).getPrice());
                }
            }

            @Override
            public void xiazai(int position, String productionId, int productionType) {
                downId = productionId;
                myType = productionType;
                myPosition = position;

                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cm.setText("" + mList.get(position).getContent());
                // On M and later the save continues in onRequestPermissionsResult; both paths send
                // downType as the download type.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    String[] strings = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    requestPermissions(strings, PERMISSION_REQUEST_CODE);
                } else {
                    selType = 1;
                    downloadedProduction(downType, downId, selType, "" + mList.get(myPosition).getPrice());
                }
            }

            @Override
            public void zan(int position, String productionId, int praiseStatus) {
                productionPraise(position, productionId, praiseStatus);
            }

            @Override
            public void onOnItemClick(int position) {
                DialogUtil.myDialog(activity, "确认删除该作品吗？", "确定", new OutListener() {
                    @Override
                    public void out() {
                        delProduction(position);
                    }
                });


            }

        }, "-1", false);
        mRecyclerView.setAdapter(mAdapter);

        //设置下拉颜色
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        //设置背景颜色
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // A pull refresh reloads page 1 with the current filters and does not rebuild the
        // categories.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                productionPraise(false);
            }
        });
        // Load-more can be started by onLoadMore or by the scroll threshold below. Both check and
        // clear isOne first, so a page is requested only once.
        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (isOne) {
                    isOne = false;
                    page++;
                    productionPraise(false);
                }
            }

            /**
             * 监听列表滚动
             */
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                //判断是当前layoutManager是否为LinearLayoutManager
                // 只有LinearLayoutManager才有查找第一个和最后一个可见view位置的方法
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    //获取第一个可见view的位置
                    int firstItemPosition = linearManager.findFirstVisibleItemPosition();

                    Log.i("onScrolled1", "滑动到     " + firstItemPosition);

                    //每页20个item，剩余7个item就开始加载下一页
                    if (isOne && firstItemPosition > page * 20 - 7) {
                        // For example, on page 1 the threshold is 1*20-7 = 13, so a first visible
                        // position of 14 requests page 2. The next trigger then needs a position
                        // above 33.
                        isOne = false;
                        page++;
                        Log.i("SearchSubFragment", "222222222222222222222222222222222222");
                        productionPraise(false);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // true also builds the category tabs from the first row of the response.
        productionPraise(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.img_right:
                startActivity(new Intent(activity, JuBaoActivity.class).putExtra("userId", "" + userId));
                overridePendingTransition(R.anim.from_bottom_to_top, R.anim.anim_silent);
                break;
            case R.id.gz_img:
                if (ActivityUtils.isFastClick()) {
                    if (taUserBean != null) {
                        attentionProductionUser(1);
                    }
                }
                break;
            case R.id.title_gz:
                if (ActivityUtils.isFastClick()) {
                    if (taUserBean != null) {
                        attentionProductionUser(1);
                    }
                }
                break;
            case R.id.gz_img_n:
                if (ActivityUtils.isFastClick()) {
                    if (taUserBean != null) {
                        attentionProductionUser(2);
                    }
                }
                break;
            case R.id.attention_nums:
            case R.id.attention_nums_tv:
                // Opens the recommended-users screen with userId sent as an int extra.
                startActivity(new Intent().putExtra("userId", Integer.parseInt(userId)).setClass(this, TaRecommendUsersActivity.class));
                break;
            case R.id.zh_nums:
            case R.id.zh_nums_tv:
                if (ActivityUtils.isFastClick()) {
                    if (taUserBean != null) {
                        // The dialog shows the follow status, the download count and the pay sum;
                        // its callback follows the user with type 1.
                        DialogUtil.taZHL(this, taUserBean.getAttention_status(), "" + taUserBean.getDownload_nums(), "" + taUserBean.getPayProductionSum(), new MyOnClickListener() {
                            @Override
                            public void onClick() {
                                attentionProductionUser(1);
                            }
                        });
                    }
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the shared dialog when the screen pauses; worker threads that are already running
        // go on and post to the handler.
        pd.dismiss();
    }

    /**
     * Sends follow (1) or unfollow (2) for userId. On success it switches the header buttons and
     * the title mark and stores the new status in taUserBean, which must already be loaded. A
     * failure leaves the UI unchanged.
     */
    void attentionProductionUser(final int type) {
        // 关注和取消接口
        HttpUtils.getInstance().create(ApiService.class).attentionProductionUser("" + SPUtils.get(this, "PERSONAL_TOKEN", ""), "" + type, userId).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // Type 1 hides the follow card and shows the followed icon with "√"; type 2 does
                // the reverse and restores the "关注" label.
                if (type == 1) {
                    mShadowLayout.setVisibility(View.GONE);
                    gzImg.setVisibility(View.GONE);
                    gzImgN.setVisibility(View.VISIBLE);
                    titleGz.setText("√");
                    taUserBean.setAttention_status(type);
                } else {
                    gzImgN.setVisibility(View.GONE);
                    mShadowLayout.setVisibility(View.VISIBLE);
                    gzImg.setVisibility(View.VISIBLE);
                    titleGz.setText("关注");
                    taUserBean.setAttention_status(type);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
            }
        });
    }

    /**
     * Allows one praise request at a time: taps made while a request is pending are dropped. Both
     * success and failure reset it.
     */
    boolean isDianZan = true;

    /**
     * A praiseStatus of 1 means the row is already praised, so the request sends type 2 to undo
     * it; any other status sends type 1 to praise.
     */
    void productionPraise(final int myPosition, String productionId, final int praiseStatus) {
        if (isDianZan) {
            isDianZan = false;
            int type = 1;
            if (praiseStatus == 1) {
                type = 2;
            }
            final int finalType = type;
            HttpUtils.getInstance().create(ApiService.class).productionPraise(productionId, type, "" + SPUtils.get(activity, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
                @Override
                public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                    isDianZan = true;
                    // The number shown is praiseNum + downloadNum. With 4 and 3 the row shows 8
                    // after a praise, or 6 after an undo; a result of 0 shows the "收藏" label
                    // instead. A row that is no longer attached is left to its next bind.
                    int num = mList.get(myPosition).getPraiseNum() + mList.get(myPosition).getDownloadNum();
                    mList.get(myPosition).setPraiseStatus(finalType);
                    if (finalType == 1) {
                        Utils.vibrate(TaPublishListActivityNew.this, 30);
                        // Only a praise vibrates and plays the frame animation; an undo just
                        // restores the static icon.
                        View itemView = mRecyclerView.getLayoutManager().findViewByPosition(myPosition);
                        if (itemView != null) {
                            ImageView imageView = (ImageView) itemView.findViewById(R.id.zan_img);
                            TextView zan = (TextView) itemView.findViewById(R.id.zan);
                            zan.setText("" + (num + 1));
                            imageView.setBackgroundResource(R.drawable.gc_sc);
                            // The cast needs gc_sc to be an animation-list drawable.
                            AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
                            animationDrawable.start();
                        }
                        // The model count changes whether or not the row is visible, so a rebind
                        // shows the new number.
                        mList.get(myPosition).setPraiseNum(mList.get(myPosition).getPraiseNum() + 1);
                    } else {
                        mList.get(myPosition).setPraiseNum(mList.get(myPosition).getPraiseNum() - 1);
                        View itemView = mRecyclerView.getLayoutManager().findViewByPosition(myPosition);
                        if (itemView != null) {
                            TextView zan = (TextView) itemView.findViewById(R.id.zan);
                            zan.setText(("" + (num - 1)).equals("0") ? "收藏" : "" + (num - 1));
                            ImageView imageView = (ImageView) itemView.findViewById(R.id.zan_img);
                            imageView.setBackgroundResource(R.mipmap.sc_0);
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseRespone> call, Throwable t) {
                    isDianZan = true;
                }
            });
        }
    }

    /**
     * 获取发布作品列表
     */
    private void productionPraise(final boolean isType) {
        // Keeps the page this request was made for, so the callback can tell a first page from a
        // later one even if page changes in the meantime.
        final int requestPage = page;
        // A child filter takes precedence: bigDictDataId is cleared, in the static field as well,
        // so only childId is sent and the tab highlight later sees no category.
        if (!childId.equals("")) {
            bigDictDataId = "";
        }
        // Asks for the user's works with the category filters, an empty third argument, the page
        // number, a page size of 20 and the stored token.
        HttpUtils.getInstance().create(ApiService.class).productionPraise(bigDictDataId, childId, "", userId, page, 20, "" + SPUtils.get(activity, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The response's data field holds JSON text, which Gson parses again into a
                // ProductionBean.
                ProductionBean productionBean = new Gson().fromJson("" + response.body().getData(), ProductionBean.class);
                // Categories are rebuilt only on an isType load that returns rows, and only from
                // the first row's dictDataList.
                if (productionBean.getData().getRows().size() > 0 && isType) {
                    if (productionBean.getData().getRows().get(0) != null && productionBean.getData().getRows().get(0).getDictDataList() != null) {
                        selectPartEnumListNew(productionBean.getData().getRows().get(0).getDictDataList());
                    }
                }
                if (requestPage == 1) {
                    // With BaseParams.SHShow true the rows are kept as they came. Otherwise a row
                    // is dropped when its productionBigType equals either listed code or its
                    // productionTypeName contains any listed word.
                    if (BaseParams.SHShow) {
                        // Page 1 puts the response list in place of mList instead of clearing it.
                        // Later readers use the static field, so they see the new list.
                        mList = productionBean.getData().getRows();
                    } else {
                        mList.clear();
                        for (int i = 0; i < productionBean.getData().getRows().size(); i++) {
                            if (!productionBean.getData().getRows().get(i).getProductionBigType().equals("315") && !productionBean.getData().getRows().get(i).getProductionBigType().equals("332")) {
                                if (!productionBean.getData().getRows().get(i).getProductionTypeName().contains("腰腹")
                                        && !productionBean.getData().getRows().get(i).getProductionTypeName().contains("玻尿酸")
                                        && !productionBean.getData().getRows().get(i).getProductionTypeName().contains("臀")
                                        && !productionBean.getData().getRows().get(i).getProductionTypeName().contains("胸")
                                        && !productionBean.getData().getRows().get(i).getProductionTypeName().contains("乳房")
                                        && !productionBean.getData().getRows().get(i).getProductionTypeName().contains("腿")) {
                                    mList.add(productionBean.getData().getRows().get(i));
                                }
                            }
                        }
                    }
                } else {
                    if (BaseParams.SHShow) {
                        mList.addAll(productionBean.getData().getRows());
                    } else {
                        for (int i = 0; i < productionBean.getData().getRows().size(); i++) {
                            if (!productionBean.getData().getRows().get(i).getProductionBigType().equals("315") && !productionBean.getData().getRows().get(i).getProductionBigType().equals("332")) {
                                if (!productionBean.getData().getRows().get(i).getProductionTypeName().contains("腰腹")
                                        && !productionBean.getData().getRows().get(i).getProductionTypeName().contains("玻尿酸")
                                        && !productionBean.getData().getRows().get(i).getProductionTypeName().contains("臀")
                                        && !productionBean.getData().getRows().get(i).getProductionTypeName().contains("胸")
                                        && !productionBean.getData().getRows().get(i).getProductionTypeName().contains("乳房")
                                        && !productionBean.getData().getRows().get(i).getProductionTypeName().contains("腿")) {
                                    mList.add(productionBean.getData().getRows().get(i));
                                }
                            }
                        }
                    }
                }
                // The adapter always gets the current mList, including when it was just replaced
                // on page 1.
                mAdapter.refresh(mList);
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // isOne opens up load-more and the header fade only after a page has arrived.
                isOne = true;
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // isOne is reset so loading can be tried again. The page goes back only when the
                // failed request was beyond page 1 and page has not changed since; for example, a
                // failed page 3 sets page to 2, so the next trigger asks for page 3 again.
                isOne = true;
                if (requestPage > 1 && page == requestPage) {
                    page--;
                }
                ToastUtil.ToastMsgShort(activity, t.getMessage());
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Categories after filtering, without the "全部" entry; used by the filter popup.
     */
    ArrayList<PublishTypeBean.DataBean> shaiTags = new ArrayList<>();

    /**
     * 获取分类
     *
     * @param list
     */
    private void selectPartEnumListNew(final List<ProductionBean.DataBean.RowsBean.DictDataList> list) {
        // Fetches every category and keeps the children whose id equals a dictCode in list.
        // Categories left without children are dropped. For example, with A holding x and y, B
        // holding z, and codes {y}, A keeps only y and B is removed, so tags becomes [全部, A] and
        // shaiTags becomes [A].
        HttpUtils.getInstance().create(ApiService.class).queryProductionDictData().enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                PublishTypeBean publishTypeBean = new Gson().fromJson("" + response.body().getData(), PublishTypeBean.class);
                if (publishTypeBean.getData() != null) {
                    // Both lists are cleared only after a successful parse, so a failed request
                    // leaves the previous tabs in place.
                    tags.clear();
                    shaiTags.clear();
                    PublishTypeBean.DataBean dataBean = new PublishTypeBean.DataBean();
                    dataBean.setId(1);
                    dataBean.setTitle("全部");
                    tags.add(dataBean);
                    Log.i("selectPartEnumListNew", "筛选前一共" + publishTypeBean.getData().size());
                    for (PublishTypeBean.DataBean category : publishTypeBean.getData()) {
                        // The iterator's remove deletes children in place while looping; removing
                        // them through the list would throw ConcurrentModificationException.
                        Iterator<PublishTypeBean.DataBean.ChildrenBean> it = category.getChildren().iterator();
                        while (it.hasNext()) {
                            PublishTypeBean.DataBean.ChildrenBean child = it.next();
                            boolean unmatched = true;
                            for (ProductionBean.DataBean.RowsBean.DictDataList dictDataList : list) {
                                if (child.getId().equals(dictDataList.getDictCode())) {
                                    unmatched = false;
                                }
                            }
                            if (unmatched) {
                                //删除
                                it.remove();
                            }
                        }
                    }
                    // Second pass: drops every category whose children were all removed above.
                    Iterator<PublishTypeBean.DataBean> it = publishTypeBean.getData().iterator();
                    while (it.hasNext()) {
                        PublishTypeBean.DataBean data = it.next();
                        Iterator<PublishTypeBean.DataBean.ChildrenBean> it2 = data.getChildren().iterator();

                        //删除
                        if (data.getChildren().size() == 0) {
                            it.remove();
                        }
                    }
                    Log.i("selectPartEnumListNew", "筛选后一共" + publishTypeBean.getData().size());
                    tags.addAll(publishTypeBean.getData());
                    shaiTags.addAll(publishTypeBean.getData());
                    for (int i = 0; i < tags.size(); i++) {
                        tags.get(i).setSel(false);
                    }
                    // Index 0 always exists because "全部" is added first, so the first load
                    // highlights it.
                    tags.get(0).setSel(true);
                    typeAdapter.refresh(tags);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }


    /**
     * 获取他人个人信息
     */
    private void hisInforMation(final int id) {

        // Fills the header from the profile: avatar, verification badge, names, counts, follow
        // state and VIP icon.
        HttpUtils.getInstance().create(ApiService.class).hisInforMation(id, "" + SPUtils.get(activity, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {


                // The data field holds JSON text that Gson parses into a TaUserBean; its inner
                // data becomes taUserBean.
                TaUserBean taUserBean1 = new Gson().fromJson("" + response.body().getData(), TaUserBean.class);


                taUserBean = taUserBean1.getData();

                GlideLoadUtils.getInstance().glideLoadAvatar(TaPublishListActivityNew.this, taUserBean.getUser().getAvatar(), avatarImg);
                // An idcard_status of 1 shows the verified badge and text; any other value shows
                // the unverified pair.
                if (taUserBean.getIdcard_status() == 1) {
                    taRzImg.setImageResource(R.mipmap.ta_rz);
                    taRzTv.setText("实名认证");
                } else {
                    taRzImg.setImageResource(R.mipmap.ta_rz_n);
                    taRzTv.setText("未实名认证");
                }


                name.setText(taUserBean.getUser().getName());
                tvName.setText(taUserBean.getUser().getName());
                tvName.setText(taUserBean.getUser().getName());
                publishNums.setText("" + taUserBean.getPublish_nums());
                attentionNums.setText("" + taUserBean.getAttention_nums());
                zhNums.setText("" + taUserBean.getDownload_nums());
                // Sets up the same follow-button states that attentionProductionUser switches
                // between.
                if (taUserBean.getAttention_status() == 1) {
                    mShadowLayout.setVisibility(View.GONE);
                    gzImg.setVisibility(View.GONE);
                    gzImgN.setVisibility(View.VISIBLE);
                    titleGz.setText("√");
                } else {
                    gzImgN.setVisibility(View.GONE);
                    mShadowLayout.setVisibility(View.VISIBLE);
                    gzImg.setVisibility(View.VISIBLE);
                    titleGz.setText("关注");
                }


                try {
                    // The VIP icon is shown only when expireTime parses and lies in the future. A
                    // value that does not parse, including a null turned into the text "null",
                    // throws ParseException and leaves the icon as it is.
                    if (!(StringUtil.dateFormaters.get().parse("" + taUserBean.getUser().getExpireTime()).getTime() > System.currentTimeMillis())) {
                        vipIcon.setVisibility((View.GONE));
                    } else {
                        vipIcon.setVisibility((View.VISIBLE));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }

    /**
     * 删除作品
     */
    private void delProduction(final int position) {
        // Removing the row object rather than an index keeps a reload or another deletion that
        // shifts positions from removing a different row; if the row is gone, remove does nothing.
        final ProductionBean.DataBean.RowsBean row = mList.get(position);
        HttpUtils.getInstance().create(ApiService.class).delProduction(mList.get(position).getId(), "" + SPUtils.get(activity, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The row captured when the dialog opened is removed only after the server
                // confirms.
                mList.remove(row);
                mAdapter.refresh(mList);
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(activity, t.getMessage());
            }
        });
    }

    /**
     * Static so that the handler and permission result can call it. It shows the dialog and
     * reports the download to the server, sending CLIENTSWITCH (default "2") and the row price.
     * The reply data is a FaXianBean whose data is a list of media URLs, and the branches below
     * route those URLs by mode, type and watermark setting.
     */
    static void downloadedProduction(final int dwType, String downId, final int type, String price) {
        pd.show();
        HttpUtils.getInstance().create(ApiService.class).downloadedProduction(dwType, downId, "" + SPUtils.get(activity, "PERSONAL_TOKEN", ""), type, "" + SPUtils.get(mContext, "CLIENTSWITCH", "2"), price).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // CLIENTSWITCH "1" is used only once: it is set back to "2" right away, and this
                // reply skips every watermark path.
                if (SPUtils.get(activity, "CLIENTSWITCH", "2").equals("1")) {
                    SPUtils.put(activity, "CLIENTSWITCH", "2");
                    if (type == 1) {
                        if (myType == 2) {
                            onDownLoad(new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData(), null, null, 0);
                        } else {
                            downVideo(new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData().get(0), "", null);
                        }
                    } else {
                        if (new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData().size() > 1) {
                            onDownLoad(new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData(), null, null, 0);
                        } else {
                            pd.dismiss();
                            UMImage image = new UMImage(activity, new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData().get(0));
                            DialogUtil.share(activity, image, new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData().get(0));
                        }
                    }
                } else {
                    // Without that switch, a save of images (myType 2) or a share goes to
                    // getWxLogoPhoto when dwType is 1 and to onDownLoad otherwise. A save of a
                    // video goes to getWxLogo or downVideo with the first URL.
                    if (type == 1) {
                        if (myType == 2) {
                            if (dwType == 1) {
                                getWxLogoPhoto(new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData());
                            } else {
                                onDownLoad(new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData(), null, null, 0);
                            }
                        } else {
                            if (dwType == 1) {
                                getWxLogo(new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData().get(0));
                            } else {
                                downVideo(new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData().get(0), "", null);
                            }
                        }
                    } else {
                        // In a share, dwType 1 watermarks even one image. Without a watermark, a
                        // single image opens the share dialog at once.
                        if (new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData().size() > 1) {
                            if (dwType == 1) {
                                getWxLogoPhoto(new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData());
                            } else {
                                onDownLoad(new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData(), null, null, 0);
                            }
                        } else {
                            if (dwType == 1) {
                                getWxLogoPhoto(new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData());
                            } else {
                                pd.dismiss();
                                UMImage image = new UMImage(activity, new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData().get(0));
                                DialogUtil.share(activity, image, new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData().get(0));
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, final Throwable t) {
                // The failure message works as a code. "1" shows the no-watermark text with a
                // button that opens MyWatermarkActivity, and "2" shows the under-review text with
                // a button that only closes the dialog.
                if (t.getMessage().equals("1") || t.getMessage().equals("2")) {
                    String mess = "";
                    String btn = "";
                    if (t.getMessage().equals("1")) {
                        mess = "您未添加水印，无法下载。请您前往水印设置里面申请水印。";
                        btn = "去申请";
                    } else if (t.getMessage().equals("2")) {
                        mess = "您的水印正在审核制作中，请等待~";
                        btn = "知道了";
                    }
                    final String finalMess = mess;
                    final String finalBtn = btn;
                    // The dialog's callback checks the message again, so only code "1" navigates.
                    DialogUtil.queren(activity, finalMess, finalBtn, new OutListener() {
                        @Override
                        public void out() {
                            if (t.getMessage().equals("1")) {
                                activity.startActivity(new Intent().setClass(activity, MyWatermarkActivity.class));
                            }
                        }
                    });
                } else {
                    // A message that contains the balance text offers a recharge screen; any other
                    // message is shown as a toast.
                    if (t.getMessage().contains("一美币不足")) {
                        DialogUtil.homeDialog2(activity, "你的一美币余额不足,无法购买", "去充值", new OutListener() {
                            @Override
                            public void out() {
                                activity.startActivity(new Intent().setClass(activity, MyGoldCoinTwoActivity.class));
                            }
                        });
                    } else {
                        ToastUtil.ToastMsgShort(activity, t.getMessage());
                    }
                }
                // The progress dialog is closed after every failure, whichever message was shown.
                pd.dismiss();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Only the first result, WRITE_EXTERNAL_STORAGE, is checked. A denial shows a toast
            // and starts nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selType = 1;
                downloadedProduction(downType, downId, selType, "" + mList.get(myPosition).getPrice());
            } else {
                ToastUtil.ToastMsgShort(TaPublishListActivityNew.this, "需要允许访问存储权限才能下载");
            }
        } else if (requestCode == PERMISSION_REQUEST2_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selType = 2;
                downloadedProduction(downType, downId, selType, "" + mList.get(myPosition).getPrice());
            } else {
                ToastUtil.ToastMsgShort(TaPublishListActivityNew.this, "需要允许访问存储权限才能下载");
            }
        }
    }

    /**
     * Without a watermark bitmap the video is saved to public Pictures/ymzs and announced to the
     * media scanner. With one, it goes to private storage, its size is measured, and the watermark
     * image is built for the handler to carry on.
     */
    private static void downVideo(final String url, final String logoPath, final Bitmap bmpSY) {
        // Each branch runs on its own thread because the HTTP download blocks; every result is
        // sent to the handler.
        if (bmpSY == null) {
            new Thread() {
                @Override
                public void run() {
                    try {

                        //服务器上的地址
                        String path = url;
                        // Only addresses that start with "https" are used as given; anything else
                        // goes through Utils.getUrl. A URL shorter than five characters throws
                        // here, and the catch reports it as an error.
                        String prefix = path.substring(0, 5);
                        if (!prefix.equals("https")) {
                            path = Utils.getUrl(path);
                        }
                        // true selects the public Pictures folder; null means external storage is
                        // not mounted.
                        File file = getFileFromServer(path, pd, true);//下载好的文件
                        if (file == null) {
                            handler.sendEmptyMessage(MSG_ERROR);
                            return;
                        }
                        // A media-scan broadcast with a file URI so the gallery indexes the new
                        // video.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.parse("file://" + file);
                        intent.setData(uri);
                        activity.sendBroadcast(intent);
                        // The one-second pause runs on the worker thread before success is posted,
                        // so the UI thread is not blocked.
                        sleep(1000);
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
            // Watermark branch: the same download, except that the result is kept in the static
            // file that message 10 later reads.
            new Thread() {
                @Override
                public void run() {
                    try {
                        //服务器上的地址
                        String path = url;
                        String prefix = path.substring(0, 5);
                        if (!prefix.equals("https")) {
                            path = Utils.getUrl(path);
                        }
                        // false writes into the private filesDir/ymzs folder, which MSG_VISIBLE
                        // clears afterwards.
                        file = getFileFromServer(path, pd, false);//下载好的文件
                        if (file == null) {
                            handler.sendEmptyMessage(MSG_ERROR);
                            return;
                        }
                        Log.i("FFmpegLogLOGCAT", " -------已下载好视频------");

                        // Measures the original url, not the rewritten path. A result such as
                        // "720,1280" gives width "720" and height "1280". An empty result keeps
                        // the previous static values, and a null one makes the parse below throw
                        // and post MSG_ERROR.
                        String res = Utils.getPlayTime(activity, url);
                        if (!res.equals("")) {
                            width = res.split(",")[0];
                            height = res.split(",")[1];
                        }
                        Log.i("FFmpegLogLOGCAT", width + " -------------" + height);
                        // Uses the stored WXTYPE preference (default 1) and passes the handler, so
                        // the next step arrives as a handler message.
                        AddWatermarkUtil.createWaterMaskImage(activity, Integer.parseInt(width), Integer.parseInt(height), bmpSY, (int) SPUtils.get(activity, "WXTYPE", 1), handler);
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(MSG_ERROR);
                    }
                }
            }.start();
        }
    }


    //值以mp4的形式存储(内容提供者)
    public static ContentValues getVideoContentValues(Context context, File videoFile,
                                                      long time) {
        // Builds MediaStore-style column values for an mp4: the file name is used as title and
        // display name, the given time fills all three date columns, and the file's path and
        // current length are stored.
        ContentValues values = new ContentValues();
        values.put("title", videoFile.getName());
        values.put("_display_name", videoFile.getName());
        values.put("mime_type", "video/mp4");
        values.put("datetaken", Long.valueOf(time));
        values.put("date_modified", Long.valueOf(time));
        values.put("date_added", Long.valueOf(time));
        values.put("_data", videoFile.getAbsolutePath());
        values.put("_size", Long.valueOf(videoFile.length()));
        return values;
    }


    /**
     * @param path ：服务器上的地址
     * @return 存储可用时返回下载好的文件，否则返回null
     * @throws Exception
     */
    public static File getFileFromServer(String path, ProgressDialog pd, boolean isImg) throws Exception {
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Opens the connection with a five-second connect timeout. The dialog maximum is the
            // reported content length, which is -1 when the server does not send one.
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            //获取到文件的大小
            pd.setMax(conn.getContentLength());
            InputStream is = conn.getInputStream();
            File videoFile = null;
            // isImg true writes to the public Pictures/ymzs folder and false to the private
            // filesDir/ymzs folder. Both use a millisecond timestamp with an .mp4 name.
            if (isImg) {
                File baseDir = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES).getAbsoluteFile();
                File dir = new File(baseDir, "ymzs");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                videoFile = new File(dir, System.currentTimeMillis() + ".mp4");
            } else {
                File baseDir = mContext.getFilesDir();
                File dir = new File(baseDir, "ymzs");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                videoFile = new File(dir, System.currentTimeMillis() + ".mp4");
            }

            FileOutputStream fos = new FileOutputStream(videoFile);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;
            int total = 0;
            try {
                // Copies 1024 bytes at a time and reports the running byte count as progress; for
                // example, three full reads and then 500 bytes give 3572.
                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    total += len;
                    //获取当前下载量
                    pd.setProgress(total);
                }
            } finally {
                // The streams and connection are closed even when a read fails; the exception
                // still reaches the caller, which posts MSG_ERROR.
                fos.close();
                bis.close();
                is.close();
                conn.disconnect();
            }

            return videoFile;
        } else {
            return null;
        }
    }

    /**
     * Video watermark path: fetches the user's watermark record, downloads its image when the
     * state is 1, and passes the bitmap to downVideo for the given video url. Any other state or a
     * failed step posts MSG_ERROR.
     */
    static void getWxLogo(final String url) {
        HttpUtils.getInstance().create(ApiService.class).getWxLogo("" + SPUtils.get(activity, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The record is wrapped in a one-item list so it can be checked the same way as in
                // getWxLogoPhoto.
                List<String> picUrls = new ArrayList<>();
                List<WatermarkBean.DataBean> list = new ArrayList<>();
                list.add(new Gson().fromJson("" + response.body().getData(), WatermarkBean.class).getData());
                if (list.size() > 0) {
                    if (list.get(0) != null) {
                        if (list.get(0).getState() == 1) {
                            picUrls.add("" + list.get(0).getPath());
                            // true is passed for the logo download, and the static width string
                            // goes to the image service as it is.
                            DownLoadImageService service = new DownLoadImageService(activity, picUrls, true, width, new DownLoadImageService.ImageDownLoadCallBack() {
                                /**
                                 * 下载成功
                                 */
                                @Override
                                public void onDownLoadSuccess(Bitmap bitmap, String filePath) {
                                    // A non-null bitmap makes downVideo take its watermark branch.
                                    downVideo(url, filePath, bitmap);
                                }

                                @Override
                                public void onDownLoadSuccess(File file) {

                                }

                                /**
                                 * 下载失败
                                 */
                                @Override
                                public void onDownLoadFailed() {
                                    handler.sendEmptyMessage(MSG_ERROR);
                                }
                            });
                            //启动图片下载线程
                            new Thread(service).start();
                        } else {
                            handler.sendEmptyMessage(MSG_ERROR);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(activity, t.getMessage());
                handler.sendEmptyMessage(MSG_ERROR);
            }
        });
    }


    /**
     * bitmapSY null downloads every URL and posts MSG_VISIBLE on success or MSG_ERROR on failure.
     * With a bitmap it handles one image of a watermark sequence, and url and num are not read.
     */
    private static void onDownLoad(final List<String> downLoadUrl, final Bitmap bitmapSY, final List<String> url, final int num) {
        if (bitmapSY == null) {
            DownLoadImageService service = new DownLoadImageService(activity, downLoadUrl, false, width, new DownLoadImageService.ImageDownLoadCallBack() {
                /**
                 * 下载成功
                 */
                @Override
                public void onDownLoadSuccess(Bitmap bitmap, String filePath) {
                    Message message = new Message();
                    message.what = MSG_VISIBLE;
                    handler.sendMessage(message);
                }

                @Override
                public void onDownLoadSuccess(File file) {

                }

                /**
                 * 下载失败
                 */
                @Override
                public void onDownLoadFailed() {
                    Message message = new Message();
                    message.what = MSG_ERROR;
                    handler.sendMessage(message);
                }
            });
            //启动图片下载线程
            new Thread(service).start();
        } else {
            // Watermark branch: the downloaded image is measured, a watermark of the same size is
            // written to disk, and Utils.makeImg then combines them on another thread.
            DownLoadImageService service = new DownLoadImageService(activity, downLoadUrl, false, width, new DownLoadImageService.ImageDownLoadCallBack() {
                /**
                 * 下载成功
                 */
                @Override
                public void onDownLoadSuccess(Bitmap bitmap1, String filePath) {
                    // A new thread is used because decoding, building the watermark and writing
                    // the PNG block.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                Log.i("FFmpegLogLOGCAT", downLoadUrl.get(0));
                                Log.i("FFmpegLogLOGCAT", filePath);
                                File file = new File(filePath);

                                // inJustDecodeBounds reads only the image size: decodeFile returns
                                // null and fills outWidth and outHeight, which are -1 when the
                                // file cannot be decoded.
                                BitmapFactory.Options opts = new BitmapFactory.Options();
                                opts.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(filePath, opts);
                                // These locals hide the static width and height, so the image size
                                // never replaces the measured video size.
                                String width = "" + opts.outWidth;
                                String height = "" + opts.outHeight;

                                Log.i("FFmpegLogLOGCAT", width + " -------------" + height);
                                // The watermark bitmap is the exact pixel size of the image, in
                                // the style stored as WXTYPE.
                                Bitmap bitmap = AddWatermarkUtil.createWaterMaskImage(Integer.parseInt(width), Integer.parseInt(height), bitmapSY, (int) SPUtils.get(activity, "WXTYPE", 1));

                                File filesDir = activity.getFilesDir();
                                File ymzsDir = new File(filesDir, "ymzs");
                                if (!ymzsDir.exists()) {
                                    ymzsDir.mkdir();
                                }
                                // Every image in a sequence writes to the same myshuiyin.png, so
                                // each pass replaces the previous watermark.
                                File watermarkFile = new File(ymzsDir, "myshuiyin.png");
                                try {
                                    FileOutputStream fos = new FileOutputStream(watermarkFile);
                                    // 把位图输出到指定的文件中
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                    fos.close();
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                                // makeImg gets the shared logo, the size, the downloaded file and
                                // the handler; the sequence goes on through the handler's
                                // JIXUSHUIYIN case.
                                Utils.makeImg(activity, mylogoBitmap, Integer.parseInt(width), Integer.parseInt(height), file.getPath(), file, handler);
                            } catch (Exception e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(MSG_ERROR);
                            }
                        }
                    }.start();

                }

                @Override
                public void onDownLoadSuccess(File file) {

                }

                /**
                 * 下载失败
                 */
                @Override
                public void onDownLoadFailed() {
                    Message message = new Message();
                    message.what = MSG_ERROR;
                    handler.sendMessage(message);
                }
            });
            //启动图片下载线程
            new Thread(service).start();
        }

    }

    /**
     * Fetches the user's watermark and continues only when its state is 1. Any other state, or a
     * failed request or logo download, ends with MSG_ERROR. url must hold at least one entry.
     */
    static void getWxLogoPhoto(final List<String> url) {
        // The watermark state is checked exactly as in getWxLogo, but the result starts the
        // per-image loop instead of a video download.
        HttpUtils.getInstance().create(ApiService.class).getWxLogo("" + SPUtils.get(activity, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                List<String> picUrls = new ArrayList<>();
                List<WatermarkBean.DataBean> list = new ArrayList<>();
                list.add(new Gson().fromJson("" + response.body().getData(), WatermarkBean.class).getData());
                if (list.size() > 0) {
                    if (list.get(0) != null) {
                        if (list.get(0).getState() == 1) {
                            picUrls.add("" + list.get(0).getPath());
                            DownLoadImageService service = new DownLoadImageService(activity, picUrls, true, width, new DownLoadImageService.ImageDownLoadCallBack() {
                                /**
                                 * 下载成功
                                 */
                                @Override
                                public void onDownLoadSuccess(Bitmap bitmap, String filePath) {
                                    // Stores the logo and the full URL list and resets the index
                                    // to 0, so the JIXUSHUIYIN case can move through the remaining
                                    // images.
                                    mylogoBitmap = bitmap;
                                    myPhotoUrls = url;
                                    myPhotoUrlsPosition = 0;
                                    List<String> list = new ArrayList<>();
                                    list.add(url.get(0));
                                    // Only the first URL is sent now; each later URL starts from a
                                    // JIXUSHUIYIN message after the previous image is finished.
                                    onDownLoad(list, bitmap, url, 0);
                                }

                                @Override
                                public void onDownLoadSuccess(File file) {

                                }

                                /**
                                 * 下载失败
                                 */
                                @Override
                                public void onDownLoadFailed() {
                                    handler.sendEmptyMessage(MSG_ERROR);
                                }
                            });
                            //启动图片下载线程
                            new Thread(service).start();
                        } else {
                            handler.sendEmptyMessage(MSG_ERROR);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(activity, t.getMessage());
                handler.sendEmptyMessage(MSG_ERROR);
            }
        });
    }
}
