/*
 * Shows a two-column, paged feed of published works filtered by keyword, category, rank order and
 * media type, and lets the user save, share, favourite or delete each item. The filters, the row
 * list, the page counter, the views and the progress dialog are static fields, so the static
 * request code and the static Handler reach them without an instance. allPublishProduction loads
 * pages, and a lock flag plus a sequence number keep paging from overlapping and drop stale
 * replies. A save or share goes from a permission request to downloadedProduction, then to a plain
 * image or video download or to a watermark fetch. Worker threads report progress, completion and
 * errors back to the handler as messages.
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
import android.graphics.drawable.Drawable;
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
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.FaXianAdapter;
import club.dorririo.app.xuhtdx0.adapter.HomeFaXianAdapter;
import club.dorririo.app.xuhtdx0.adapter.SearchTypeAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.FaXianBean;
import club.dorririo.app.xuhtdx0.bean.home.ProductionBean;
import club.dorririo.app.xuhtdx0.bean.home.PublishTypeBean;
import club.dorririo.app.xuhtdx0.bean.home.SearchEvent;
import club.dorririo.app.xuhtdx0.bean.home.WatermarkBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyItemCallbackListener;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.listener.TopPopTypeOnClickListener;
import club.dorririo.app.xuhtdx0.ui.activity.MyGoldCoinTwoActivity;
import club.dorririo.app.xuhtdx0.ui.activity.MyWatermarkActivity;
import club.dorririo.app.xuhtdx0.ui.activity.OrderPayActivity;
import club.dorririo.app.xuhtdx0.ui.activity.SearchActivity;
import club.dorririo.app.xuhtdx0.ui.view.CustomProgressDialog;
import club.dorririo.app.xuhtdx0.ui.view.TopPopTypeWindow;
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
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Nearly all state is static, so creating a second instance replaces the context, views, adapters
 * and dialog that the first instance's callbacks and the handler also use.
 */
public class SearchSubFragment extends Fragment {
    private static RecyclerView recyclerView;
    /**
     * Rows the adapter displays. A page-1 reply replaces this reference and later pages are
     * appended to it, so the adapter is refreshed with the current reference after each change.
     */
    static List<ProductionBean.DataBean.RowsBean> list = new ArrayList<>();
    static HomeFaXianAdapter adapter;
    private StaggeredGridLayoutManager layoutManager;
    private static SwipeRefreshLayout refreshLayout;
    /**
     * One-based page number sent with each list request. Every filter change resets it to 1, and a
     * failed later-page request steps it back.
     */
    private static int page = 1;

    static LinearLayout noDataLL;
    ImageView shaixuanImg;
    public static String total = "0";
    static boolean isMoreShow = true;
    /**
     * Keyword sent with every list request. It is set from a SearchEvent and cleared by the delete
     * icon.
     */
    public static String key = "";
    TextView rankType1, rankType2, rankType3, videoTv, imgTv;
    /**
     * Rank code sent to the server exactly as stored. It starts at "4", the same value the first
     * rank tab sets, and a tap on a category tab forces it to "2".
     */
    static String rankType = "4";
    /**
     * Media filter sent with each list request. It is 0 by default, 3 while the video toggle is on
     * and 2 while the image toggle is on, and turning one toggle on turns the other off.
     */
    static int type = 0;
    ImageView searchDelete;
    FrameLayout frameLayout, frameLayout2;
    /**
     * Parent and child category ids for the list request, with "" meaning none. When childId is
     * set, allPublishProduction blanks this field before sending.
     */
    static String bigDictDataId = "";
    static String childId = "";
    /**
     * Set by the two-argument constructor, or in onCreate from the host activity when still null.
     * The handler, the download callbacks and the dialogs all use it.
     */
    static Context context;
    TextView buweiTv, paixuTv, searchTv, searchTv2;
    /**
     * Adapter position of the item last chosen for save or share. The DOWNLOAD case and the
     * permission result read its price and its on-screen row through this field.
     */
    static int myPosition = 0;
    /**
     * Tabs for the horizontal category strip. Index 0 is a synthetic "全部" entry with id 1;
     * shaiTags holds the same categories without that entry for the filter popup.
     */
    static ArrayList<PublishTypeBean.DataBean> tags = new ArrayList<>();
    static ArrayList<PublishTypeBean.DataBean> shaiTags = new ArrayList<>();
    /**
     * Start time of a visible period, recorded only while FaXianFragment.faXianFragment is true. A
     * value of 0 means no period is being timed.
     */
    long time = 0;
    /**
     * True when the last scroll step moved toward the end of the list (dy > 0). The idle-state
     * paging check requires it.
     */
    boolean isSlidingToLast = false;
    /**
     * Shared spinner for every download path; its message shows the percentage, and it is rebuilt
     * on each onCreateView.
     */
    static ProgressDialog pd; //进度条对话框
    /**
     * Handler built with no Looper argument, so it binds to the Looper of the thread that
     * initialises this class. Worker threads post here so that dialog, toast and view updates
     * happen on that thread.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Arrives after one watermarked image is finished, with msg.obj read as that
                // file's path. It moves myPhotoUrlsPosition on and starts the next image until the
                // list is done.
                case JIXUSHUIYIN:

                    Log.i("FFmpegLogLOGCAT", "继续下一张" + myPhotoUrlsPosition + "1");
                    // With three URLs, positions 0 and 1 each step to the next URL. At position 2
                    // the batch ends and goes to the share or success branch.
                    if (myPhotoUrlsPosition < myPhotoUrls.size() - 1) {
                        myPhotoUrlsPosition = myPhotoUrlsPosition + 1;
                        List<String> yuanUrls = new ArrayList<>();
                        yuanUrls.add(myPhotoUrls.get(myPhotoUrlsPosition));
                        onDownLoad(yuanUrls, mylogoBitmap, myPhotoUrls, myPhotoUrlsPosition);
                    } else if (selType == 2 && myPhotoUrls.size() == 1) {
                        UMImage umImage = new UMImage(context, new File((String) msg.obj));
                        DialogUtil.share(context, umImage, new File((String) msg.obj));
                        pd.dismiss();
                    } else {
                        // MSG_VISIBLE closes pd and reports success.
                        Message message = new Message();
                        message.what = MSG_VISIBLE;
                        handler.sendMessage(message);
                    }
                    break;
                // The message is set to 100% before dismissing and then reset, so the next showing
                // starts from the plain text.
                case MSG_VISIBLE:
                    pd.setMessage("下载中...100%");
                    pd.dismiss();
                    pd.setMessage("下载中...");

                    // selType 2 comes from the share button. The toast depends on myType, and
                    // afterwards the app with package id "com.tencent.mm" is launched.
                    if (selType == 2) {
                        if (myType == 2) {
                            ToastUtil.ToastMsgShort(context, "图片已保存，开始微信分享");
                        } else {
                            ToastUtil.ToastMsgShort(context, " 抱歉，微信不支持分享视频，请下载后到微信发布");
                        }
                        //启动微信
                        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                        if (intent != null) {
                            context.startActivity(intent);
                        }
                    } else {
                        // FaXianAdapter.JUDGE_PAY chooses between the plain success toast and the
                        // one that includes FaXianAdapter.JUDGE_PAY_PRICE.
                        if (FaXianAdapter.JUDGE_PAY == 1) {
                            ToastUtil.ToastMsgShort(context, "下载成功,文案已经复制");
                        } else {
                            ToastUtil.ToastMsgShort(context, "下载成功,经验+" + FaXianAdapter.JUDGE_PAY_PRICE + "文案已经复制");
                        }
                    }
                    // Clears the private ymzs folder that holds intermediate watermark files. Any
                    // error is swallowed so the success path still ends normally.
                    try {
                        File files = context.getFilesDir();
                        Utils.deleteFilesByDirectory(new File(files, "ymzs"));
                    } catch (Exception e) {
                    }
                    break;
                // Closes the dialog and resets its text; every failure branch of the download code
                // ends here.
                case MSG_ERROR:
                    pd.dismiss();
                    pd.setMessage("下载中...");
                    break;
                // Copies selType from OrderPayActivity, adds one to the on-screen download counter
                // of row myPosition if that row is laid out, and then calls downloadedProduction.
                case DOWNLOAD:
                    selType = OrderPayActivity.selType;
                    View downloadRow = recyclerView.getLayoutManager().findViewByPosition(myPosition);
                    if (downloadRow != null) {
                        TextView tvDownLoad = (TextView) downloadRow.findViewById(R.id.downloadNum);
                        // parseInt needs the counter text to be a plain integer. For example, "12"
                        // becomes "13".
                        tvDownLoad.setText(Integer.parseInt(tvDownLoad
                                .getText().toString()) + 1 + "");
                    }
                    Log.i("FaXianSubFragment", "开始下载了" + FaXianSubFragment.downType);
                    downloadedProduction(FaXianSubFragment.downType, downId, selType,
                            "" + list.get(myPosition).getPrice());
                    break;
                // arg1 carries the percentage and is shown as is, for example "下载中...42%".
                case PORGRESSBAR:
                    pd.setMessage("下载中..." + msg.arg1 + "%");        //显示具体进度
                    break;
                // Uses the static file, width and height set earlier by the watermarking branch of
                // downVideo, so that branch must run first. msg.obj is passed to Utils.makeVideo2
                // as a string.
                case 10:
                    File file2 = new File(Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                            .getAbsoluteFile(), "ymzs");
                    if (!file2.exists()) {
                        file2.mkdirs();    //创建存放目录的文件夹
                    }
                    // The output name is the current time in milliseconds plus ".mp4", inside
                    // public Pictures/ymzs.
                    File file2Url = new File(file2, System.currentTimeMillis() + ".mp4");//存放目录

                    // width and height are strings here and parseInt throws if they are still
                    // null. This handler is passed on so makeVideo2 can report back through it.
                    Utils.makeVideo2(context, (String) msg.obj, Integer.parseInt(width), Integer.parseInt(height), file.getPath(), file2Url, handler, 0);

                    break;
                // Reloads page 1, jumps the list to the top and sets isMoreShow.
                case 100:
                    page = 1;
                    allPublishProduction(false);
                    recyclerView.scrollToPosition(0);
                    AnimationUtils.loadAnimation(context, R.anim.inputodown);
                    isMoreShow = true;
                    break;

            }
        }
    };
    /**
     * Message codes 1, 2, 3, 4 and 6, together with the literal cases 10 and 100, share one
     * switch, so every code must stay distinct.
     */
    private static final int DOWNLOAD = 3;
    private static final int MSG_ERROR = 2;
    public static final int PORGRESSBAR = 4;
    /**
     * Private-storage copy of a video downloaded for watermarking. The handler's case 10 reads its
     * path.
     */
    static File file;
    private CenterLayoutManager typeLayoutManager;
    private RecyclerView typeRecyclerView;
    public static String downId;
    public static int myType;
    /**
     * Image URLs of the batch being watermarked, and the index of the one in progress. Both are
     * set in getWxLogoPhoto and advanced by the JIXUSHUIYIN case.
     */
    static List<String> myPhotoUrls = new ArrayList<>();
    static int myPhotoUrlsPosition;
    /**
     * Video size as strings, null until downVideo reads it from Utils.getPlayTime. It is also
     * passed to every DownLoadImageService.
     */
    static String width = null;
    static String height = null;
    /**
     * Codes that tell the save permission request (1101) apart from the share permission request
     * (1102) in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 1101;
    private static final int PERMISSION_REQUEST2_CODE = 1102;
    /**
     * 1 for a save and 2 for a share, as set by the permission result or the pre-M path. The
     * handler branches on it when a batch finishes.
     */
    private static int selType;
    public static final int MSG_VISIBLE = 1;
    static CustomProgressDialog progressDialog;
    public static final int JIXUSHUIYIN = 6;
    static String tips = "";
    static String chargeModel = "";
    static String isGoods = "0";
    /**
     * Watermark bitmap downloaded in getWxLogoPhoto. It is passed to Utils.makeImg for each image
     * of the batch.
     */
    static Bitmap mylogoBitmap;
    /**
     * Stays false while a list request is in flight, which blocks paging until its reply.
     */
    static boolean isOne = false;
    /**
     * Increased by one for each list request. Each callback compares the value it captured with
     * this field and ignores its reply when they differ.
     */
    static int requestSeq = 0;
    static SearchTypeAdapter typeAdapter;

    public SearchSubFragment() {
    }

    /**
     * isGoods becomes the decimal string of i and is sent with every list request. The category
     * selection and the paging lock are reset because these fields are static.
     */
    public SearchSubFragment(Context con, int i) {
        context = con;
        isGoods = i + "";
        isOne = false;
        bigDictDataId = "";
        childId = "";

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (context == null) {
            // context may still be null here when the no-argument constructor was used, so the
            // host activity fills it in.
            context = getActivity();
        }
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        EventBus.getDefault().register(this);
        getArguments();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_sub, container, false);
        // The dialog cannot be dismissed by a touch outside it, so only the handler's success or
        // error cases, the failure callbacks, the direct-share branches or onPause close it.
        pd = new ProgressDialog(getActivity());
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("下载中...");
        pd.setCanceledOnTouchOutside(false);
        initView(view);

        return view;
    }

    /**
     * Binds the views, wires the filter, category, rank, media and search controls plus the two
     * paging triggers, and ends with the first list load.
     */
    protected void initView(View v) {
        noDataLL = (LinearLayout) v.findViewById(R.id.no_data_ll);
        shaixuanImg = (ImageView) v.findViewById(R.id.shaixuan_img);
        searchTv = (TextView) v.findViewById(R.id.search_tv);
        searchTv2 = (TextView) v.findViewById(R.id.search_tv2);
        searchDelete = (ImageView) v.findViewById(R.id.search_delete);
        frameLayout = (FrameLayout) v.findViewById(R.id.fl_menu);
        frameLayout2 = (FrameLayout) v.findViewById(R.id.fl_menu2);
        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        typeRecyclerView = (RecyclerView) v.findViewById(R.id.type_recyclerView);
        buweiTv = (TextView) v.findViewById(R.id.buwei_tv);
        paixuTv = (TextView) v.findViewById(R.id.paixu_tv);
        rankType1 = (TextView) v.findViewById(R.id.rankType1);
        rankType2 = (TextView) v.findViewById(R.id.rankType2);
        rankType3 = (TextView) v.findViewById(R.id.rankType3);
        videoTv = (TextView) v.findViewById(R.id.video_tv);
        imgTv = (TextView) v.findViewById(R.id.img_tv);


        // Opens the filter popup with the current rank and category plus shaiTags. Its callback
        // writes the chosen values back and reloads page 1.
        shaixuanImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TopPopTypeWindow numPop = new TopPopTypeWindow(getActivity(),
                        rankType, bigDictDataId, childId, frameLayout2, shaiTags);
                numPop.showPopupWindow(view, new TopPopTypeOnClickListener() {
                    @Override
                    public void onClick(String myRankType, String myBigDictDataId, String myChildId) {
                        rankType = myRankType;
                        bigDictDataId = myBigDictDataId;
                        childId = myChildId;
                        Log.i("retrofit_log1", rankType + "    " + bigDictDataId + "    " + childId);
                        //小类选择，后面刷新大类选择
                        int pos = 0;
                        // With no parent category chosen, the tab strip falls back to tab 1 for
                        // rankType "2" when there are at least two tags, and to tab 0 ("全部")
                        // otherwise; with no tags yet, none is marked.
                        if (bigDictDataId.equals("")) {
                            for (PublishTypeBean.DataBean bean : tags) {
                                bean.setSel(false);
                            }
                            Log.i("retrofit_log1", rankType + "    ");
                            if (rankType.equals("2") && tags.size() > 1) {
                                tags.get(1).setSel(true);
                                pos = 1;
                            } else if (tags.size() > 0) {
                                tags.get(0).setSel(true);
                                pos = 0;
                            }
                        } else {
                            // Marks the tab whose id string equals bigDictDataId. If none matches,
                            // pos stays 0 and no tab is marked.
                            for (int i = 0; i < tags.size(); i++) {
                                if (("" + tags.get(i).getId()).equals(bigDictDataId)) {
                                    //找到大类下，自己的小类
                                    tags.get(i).setSel(true);
                                    pos = i;
                                } else {
                                    tags.get(i).setSel(false);
                                }
                            }

                        }
                        // The tab strip is redrawn and scrolled to the selected tab before the
                        // list reloads, so both match the new filter.
                        typeAdapter.refresh(tags);
                        typeLayoutManager.smoothScrollToPosition(typeRecyclerView, new RecyclerView.State(), pos);
                        page = 1;
                        allPublishProduction(false);
                    }
                });
            }
        });

        // Two vertical columns. GAP_HANDLING_NONE stops the layout from moving items between
        // columns to fill gaps.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        //不留空白
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        // Horizontal manager for the category tabs. Its smoothScrollToPosition brings the selected
        // tab into view.
        typeLayoutManager = new CenterLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        typeRecyclerView.setLayoutManager(typeLayoutManager);

        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);//点赞不闪屏
        // The 2 passed to HomeFaXianAdapter selects its mode. The callbacks below handle delete,
        // share, save and favourite for a given adapter position.
        adapter = new HomeFaXianAdapter(getActivity(), list, 2, new MyItemCallbackListener() {
            @Override//删除
            public void onOnItemClick(final int position) {
                DialogUtil.myDialog(getContext(), "确认删除该作品吗？", "确定", new OutListener() {
                    @Override
                    public void out() {
                        delProduction(position);
                    }
                });
            }

            @Override
            public void delete(View view, int position) {

            }

            @Override
            public void fenxiang(int position, String myId, String chargeModel, int type) {

                if (type == 1) {
                    Utils.buryingPoint("广场", "分享", "视频");
                } else {
                    Utils.buryingPoint("广场", "分享", "图片");
                }
                downId = myId;
                myType = type;
                myPosition = position;

                // The clipboard is filled before the download, so the copied text is ready however
                // the download ends.
                ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText("" + list.get(position).getContent());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    requestPermissions(permissions, PERMISSION_REQUEST2_CODE);
                } else {
                    selType = 2;
                    downloadedProduction(FaXianSubFragment.downType, downId, selType, "" + list.get(myPosition).getPrice());
                }


            }

            @Override//下载
            public void xiazai(int position, String myId, int type) {
                if (type == 1) {
                    Utils.buryingPoint("广场", "下载", "视频");
                } else {
                    Utils.buryingPoint("广场", "下载", "图片");
                }
                downId = myId;
                myType = type;
                myPosition = position;

                ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText("" + list.get(position).getContent());

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    requestPermissions(permissions, PERMISSION_REQUEST_CODE);
                } else {
                    pd.show();
                    selType = 1;
                    downloadedProduction(FaXianSubFragment.downType, downId, selType, "" + list.get(myPosition).getPrice());
                }
            }

            @Override//点赞
            public void zan(int position, String id, int status) {
                productionPraise(position, id, status);
            }

        });
        // A tap marks only that tab and sets rankType to "2". Tab 0 clears both category ids; any
        // other tab sends its id as bigDictDataId and clears childId.
        typeAdapter = new SearchTypeAdapter(getActivity(), tags, typeLayoutManager, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int position) {
                for (PublishTypeBean.DataBean bean : tags) {
                    bean.setSel(false);
                }
                tags.get(position).setSel(true);
                typeAdapter.refresh(tags);
                if (position == 0) {
                    rankType = "2";
                    bigDictDataId = "";
                    childId = "";
                } else {
                    rankType = "2";
                    bigDictDataId = tags.get(position).getId() + "";
                    childId = "";
                }
                // The tab scroll and the page-1 reload follow the selection, so the list always
                // reflects the tab that was just tapped.
                typeLayoutManager.smoothScrollToPosition(typeRecyclerView, new RecyclerView.State(), position);
                page = 1;
                allPublishProduction(false);
            }

            @Override
            public void onItemLongCallBack(int position) {

            }
        });
        recyclerView.setAdapter(adapter);
        typeRecyclerView.setAdapter(typeAdapter);
        //下拉时圈圈的颜色
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,//设置下拉圆圈上的颜色，蓝色、红色、橙色
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);//设置下拉圆圈的背景
        // 实现刷新和加载更多的逻辑
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                allPublishProduction(false);
            }
        });

        // Two triggers request the next page: onLoadMore, and an idle-state check near the end
        // while scrolling down. Both depend on isOne, which allPublishProduction clears at once,
        // so a second trigger before the reply arrives does nothing.
        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // isOne keeps paging off until the latest request has come back, successful or not.
                if (isOne == true) {
                    // page is increased before the call, so the request is built with the new page
                    // number.
                    page = page + 1;
                    Log.i("SearchSubFragment", "1111111111111111111111111111111111111111111111");
                    allPublishProduction(false);
                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                //在滚动停止时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // A staggered grid reports one last visible position per column, and the
                    // largest of them is used.
                    int[] lastPositions = new int[layoutManager.getSpanCount()];
                    //获得每一列最后一个可见view的位置
                    layoutManager.findLastVisibleItemPositions(lastPositions);
                    //获得最后一个可见view的位置
                    int lastPosition = getMaxElem(lastPositions);
                    //获得总的数据项
                    int itemCount = layoutManager.getItemCount();
                    Log.i("onScrolled1", itemCount + "滑动到     " + lastPosition + isSlidingToLast);
                    //判断是否滑动到了最后一个item，并且是向上滑动
                    if (isOne && lastPosition + 4 >= itemCount && isSlidingToLast) {
                        page = page + 1;
                        allPublishProduction(false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //根据dy的正负值判断上下滑动
                if (dy > 0) {
                    isSlidingToLast = true;
                } else {
                    isSlidingToLast = false;
                }
            }
        });
        // isFastClick filters out repeated taps before SearchActivity opens with request code 100.
        v.findViewById(R.id.search_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActivityUtils.isFastClick()) {
                    startActivityForResult(new Intent(getActivity(), SearchActivity.class), 100);
                }
            }
        });
        // Only clears the keyword and swaps the labels; the empty key is used by the next list
        // request.
        searchDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActivityUtils.isFastClick()) {
                    key = "";
                    searchTv.setVisibility(View.GONE);
                    searchTv2.setVisibility(View.VISIBLE);
                    searchDelete.setVisibility(View.GONE);
                }
            }
        });
        // Each rank tab highlights itself, greys the other two, sets its rank code ("4", "2" or
        // "1") and reloads page 1 with the category tabs rebuilt.
        rankType1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rankType1.setTextColor(getResources().getColor(R.color.black2));
                rankType2.setTextColor(getResources().getColor(R.color.text_hint));
                rankType3.setTextColor(getResources().getColor(R.color.text_hint));

                rankType = "4";
                page = 1;
                allPublishProduction(true);
            }
        });
        rankType2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rankType1.setTextColor(getResources().getColor(R.color.text_hint));
                rankType2.setTextColor(getResources().getColor(R.color.black2));
                rankType3.setTextColor(getResources().getColor(R.color.text_hint));

                rankType = "2";
                page = 1;
                allPublishProduction(true);
            }
        });
        rankType3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rankType1.setTextColor(getResources().getColor(R.color.text_hint));
                rankType2.setTextColor(getResources().getColor(R.color.text_hint));
                rankType3.setTextColor(getResources().getColor(R.color.black2));

                rankType = "1";
                page = 1;
                allPublishProduction(true);
            }
        });
        // Toggles the video filter. For example, type 0 or 2 becomes 3 with the video icon on and
        // the image icon off, and type 3 becomes 0 with the video icon off. Page 1 then reloads.
        videoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoTv.setTextColor(getResources().getColor(R.color.green));
                imgTv.setTextColor(getResources().getColor(R.color.text_hint));
                if (type == 3) {
                    type = 0;
                    Drawable drawable = getResources().getDrawable(R.mipmap.search_video_n);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    videoTv.setCompoundDrawables(null, null, drawable, null);
                    // When the filter turns off, the green colour set a few lines above is
                    // replaced by the hint colour.
                    videoTv.setTextColor(getResources().getColor(R.color.text_hint));
                } else {
                    type = 3;
                    Drawable drawable = getResources().getDrawable(R.mipmap.search_video_y);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    videoTv.setCompoundDrawables(null, null, drawable, null);
                    Drawable drawable2 = getResources().getDrawable(R.mipmap.search_img_n);
                    drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                    imgTv.setCompoundDrawables(null, null, drawable2, null);
                }
                page = 1;
                allPublishProduction(true);

            }
        });
        // Mirror of the video toggle: type 2 goes back to 0, and any other value becomes 2 with
        // the video icon reset.
        imgTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoTv.setTextColor(getResources().getColor(R.color.text_hint));
                imgTv.setTextColor(getResources().getColor(R.color.green));
                if (type == 2) {
                    type = 0;
                    Drawable drawable1 = getResources().getDrawable(R.mipmap.search_img_n);
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    imgTv.setCompoundDrawables(null, null, drawable1, null);
                    imgTv.setTextColor(getResources().getColor(R.color.text_hint));
                } else {
                    type = 2;
                    Drawable drawable = getResources().getDrawable(R.mipmap.search_video_n);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    videoTv.setCompoundDrawables(null, null, drawable, null);
                    Drawable drawable2 = getResources().getDrawable(R.mipmap.search_img_y);
                    drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                    imgTv.setCompoundDrawables(null, null, drawable2, null);
                }
                page = 1;
                allPublishProduction(true);
            }
        });

        // The first load asks for tab rebuilding, so the category strip is filled from the first
        // reply.
        allPublishProduction(true);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Log.i("setUserVisibleHint", "faxian sub1    111111111111111111111");
            if (FaXianFragment.faXianFragment) {
                time = System.currentTimeMillis();
            }
        } else {
            for (ProductionBean.DataBean.RowsBean bean : list) {
                bean.setStart(false);
            }
            if (adapter != null) {
                adapter.refresh(list, page);
            }
            // time != 0 means a visible period was timed. Resetting it to 0 stops a second hide
            // from reporting the same period again.
            if (time != 0) {
                Utils.buryingPoint("广场", System.currentTimeMillis() - time);
                time = 0;
            }
            Log.i("setUserVisibleHint", "faxian sub1    2222222222222222222222");
        }
    }

    //获取发布的作品
    static void allPublishProduction(final boolean isType) {
        // requestPage keeps the page this request was made for. page may change before the reply
        // arrives, and the callbacks decide between replacing and appending by the saved value.
        final int requestPage = page;
        // Fetches one page of 20 for the current filters. isType true also rebuilds the category
        // tabs from the first row of the first page. Both callbacks set isOne, so paging unlocks
        // even after a failure. Replies of requests that a newer one has replaced are dropped.
        final int seq = ++requestSeq;
        isOne = false;
        ApiService service = HttpUtils.getInstance().create(ApiService.class);
        // This changes the static field itself, so later requests also send no parent id until a
        // tab or the popup sets one again.
        if (!childId.equals("")) {
            bigDictDataId = "";
        }
        // Sends 20 rows per page, the stored PERSONAL_TOKEN (or "" when missing) and the literal
        // "1" along with the filters.
        service.allPublishProduction(bigDictDataId, childId, key, rankType, page, 20,
                        isGoods, SPUtils.get(context, "PERSONAL_TOKEN", "") + "",
                        "1", type)
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        if (seq != requestSeq) {
                            return;
                        }
                        Gson gson = new Gson();
                        // getData() is turned into a string and parsed again with Gson into
                        // ProductionBean.
                        ProductionBean newsBean = gson.fromJson(response.body().getData() + "", ProductionBean.class);
                        if (requestPage == 1) {
                            list = newsBean.getData().getRows();
                            // Tabs are rebuilt only when isType is set and the first row carries a
                            // dictDataList; only that first row's categories decide which tabs
                            // remain.
                            if (list.size() > 0 && isType && list.get(0) != null && list.get(0).getDictDataList() != null) {
                                selectPartEnumListNew(newsBean.getData().getRows().get(0).getDictDataList());
                            }
                        } else {
                            list.addAll(newsBean.getData().getRows());
                        }
                        // An empty page does not refresh the adapter. For page 1, the no-data
                        // check below then hides the list instead.
                        if (newsBean.getData().getRows().size() > 0) {
                            adapter.refresh(list, requestPage);
                        }
                        if (requestPage == 1) {
                            // Only a fresh first page scrolls to the top; appended pages keep the
                            // scroll position.
                            recyclerView.smoothScrollToPosition(0);
                        }

                        // Switches between the empty placeholder and the list depending on whether
                        // any rows are held.
                        if (list.size() > 0) {
                            noDataLL.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                        } else {
                            noDataLL.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                        }
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        isOne = true;
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        if (seq != requestSeq) {
                            return;
                        }
                        // Steps back only if page still equals the failed page. For example, if
                        // page 3 fails while page is 3, it returns to 2 and the next scroll asks
                        // for 3 again. Page 1 is not decremented.
                        if (requestPage > 1 && page == requestPage) {
                            page--;
                        }
                        isOne = true;
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * Fetches the full category tree and keeps only child categories whose id appears among the
     * given dictCodes. Parents left with no children are dropped, then tags ("全部" first) and
     * shaiTags are rebuilt from what remains.
     */
    private static void selectPartEnumListNew(List<ProductionBean.DataBean.RowsBean.DictDataList> dictDataLists) {
        HttpUtils.getInstance().create(ApiService.class).queryProductionDictData().enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                Gson gson = new Gson();
                PublishTypeBean typeBean = gson.fromJson(response.body().getData() + "", PublishTypeBean.class);
                if (typeBean.getData() != null) {
                    tags.clear();
                    shaiTags.clear();
                    PublishTypeBean.DataBean button1 = new PublishTypeBean.DataBean();
                    button1.setId(1);
                    button1.setTitle("全部");
                    tags.add(button1);
                    Log.i("selectPartEnumListNew", "筛选前一共" + typeBean.getData().size());
                    for (PublishTypeBean.DataBean bean : typeBean.getData()) {
                        // For example, parent A has children a1 and a2, parent B has b1, and the
                        // codes are [a2]. A keeps only a2, and B is removed in the next loop.
                        Iterator<PublishTypeBean.DataBean.ChildrenBean> it = bean.getChildren().iterator();
                        while (it.hasNext()) {
                            PublishTypeBean.DataBean.ChildrenBean childrenBean = it.next();
                            boolean isRemove = true;
                            // Every child is compared with every code, so the cost grows with
                            // children times codes. A match anywhere keeps the child.
                            for (ProductionBean.DataBean.RowsBean.DictDataList dictDataList : dictDataLists) {
                                if (childrenBean.getId().equals(dictDataList.getDictCode())) {
                                    isRemove = false;
                                }
                            }
                            if (isRemove) {
                                //移除
                                it.remove();
                            }
                        }
                    }

                    // The second pass removes empty parents, so the tabs show only categories that
                    // have children.
                    Iterator<PublishTypeBean.DataBean> it = typeBean.getData().iterator();
                    while (it.hasNext()) {
                        PublishTypeBean.DataBean bean = it.next();
                        Iterator<PublishTypeBean.DataBean.ChildrenBean> itw = bean.getChildren().iterator();
                        if (bean.getChildren().size() == 0) {
                            //移除
                            it.remove();
                        }
                    }
                    Log.i("selectPartEnumListNew", "筛选后一共" + typeBean.getData().size());
                    tags.addAll(typeBean.getData());
                    shaiTags.addAll(typeBean.getData());
                    for (PublishTypeBean.DataBean bean : tags) {
                        bean.setSel(false);
                    }
                    // Index 0 exists because "全部" is added at the start, so the default tab is
                    // always "全部".
                    tags.get(0).setSel(true);
                    typeAdapter.refresh(tags);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
            }
        });
    }

    //点赞
    void productionPraise(final int position, final String id, int status) {
        // Flips the favourite state (1 becomes 2, anything else becomes 1) and updates the row
        // view before the request.
        int status2 = 0;
        if (status == 1) {
            status2 = 2;
        } else {
            status2 = 1;
        }
        //总数
        int num = list.get(position).getPraiseNum() + list.get(position).getDownloadNum();
        // The counter shows praise plus downloads. For example, praise 3 and downloads 2 with
        // status 2 show 6 and store praise 4; with status 1 they show 4, or "收藏" when the result
        // is 0.
        list.get(position).setPraiseStatus(status2);

        if (status2 == 1) {
            // The vibration call casts context to Activity, so context must be an activity here.
            Utils.vibrate(((Activity) context), 30);
            ImageView img = (ImageView) recyclerView.getLayoutManager()
                    .findViewByPosition(position).findViewById(R.id.zan_img);
            TextView textView = (TextView) recyclerView.getLayoutManager()
                    .findViewByPosition(position).findViewById(R.id.zan);
            textView.setText("" + (num + 1));
            img.setBackgroundResource(R.drawable.gc_sc);
            AnimationDrawable animationDrawable = (AnimationDrawable) img.getBackground();
            animationDrawable.start();
            list.get(position).setPraiseNum(list.get(position).getPraiseNum() + 1);

        } else {
            list.get(position).setPraiseNum(list.get(position).getPraiseNum() - 1);
            TextView textView = (TextView) recyclerView.getLayoutManager()
                    .findViewByPosition(position).findViewById(R.id.zan);
            if (("" + (num - 1)).equals("0")) {
                textView.setText("收藏");
            } else {
                textView.setText("" + (num - 1));
            }

            recyclerView.getLayoutManager().findViewByPosition(position).findViewById(R.id.zan_img)
                    .setBackgroundResource(R.mipmap.sc_0);
        }

        // The local row and the view are updated before this request. A failure shows the error
        // toast and leaves the new state as it is.
        HttpUtils.getInstance().create(ApiService.class).productionPraise(id, status2, SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "")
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

    //删除作品
    private void delProduction(final int position) {
        // The row object is captured before the request starts.
        final ProductionBean.DataBean.RowsBean row = list.get(position);
        // The row captured when the confirm dialog opened is removed locally only after the
        // server confirms.
        HttpUtils.getInstance().create(ApiService.class)
                .delProduction(list.get(position).getId(), SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // Removing by object rather than index deletes the intended row even if
                        // the list was reloaded or reordered while the request was in flight.
                        list.remove(row);
                        adapter.refresh(list, page);
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(getActivity(), t.getMessage());
                    }
                });
    }


    //下载
    static void downloadedProduction(int downType, final String id, final int type, String price) {
        // Shows the dialog, asks the server for the item's file URLs and sends type, CLIENTSWITCH
        // and the price. The success callback picks a path from CLIENTSWITCH, type, myType, the
        // number of URLs and downType.
        pd.show();
        HttpUtils.getInstance().create(ApiService.class).downloadedProduction(downType, id,
                SPUtils.get(context, "PERSONAL_TOKEN", "") + "", type,
                SPUtils.get(context, "CLIENTSWITCH", "2") + "", price)
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        Log.i("retrofit_log", "获取到的路径" + new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData().get(0));
                        // With CLIENTSWITCH "1", no watermark is fetched. A save downloads every
                        // image URL or the single video, and a share of several URLs downloads
                        // them while a single URL goes straight to the share dialog.
                        if (SPUtils.get(context, "CLIENTSWITCH", "2").equals("1")) {
                            // type is the selType passed in; 1 means a save, and any other value
                            // is handled as a share.
                            if (type == 1) {
                                if (myType == 2) {
                                    onDownLoad(new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData(), null, null, 0);
                                } else {
                                    //下载视频
                                    downVideo(new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData().get(0), "", null);
                                }
                            } else {
                                // Several URLs are downloaded first; a single URL is shared
                                // directly from its remote path, and the dialog closes right away.
                                if (new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData().size() > 1) {
                                    onDownLoad(new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData(), null, null, 0);
                                } else {
                                    //直接分享到微信好友
                                    Log.i("retrofit_log", "开始进入到分享到微信的");
                                    UMImage umImage = new UMImage(context, new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData().get(0));
                                    Log.i("retrofit_log", "分享到微信的路径" + new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData().get(0));
                                    DialogUtil.share(context, umImage, new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData().get(0));
                                    pd.dismiss();
                                }
                            }
                        } else {
                            // In every other CLIENTSWITCH mode, downType 1 sends images through
                            // getWxLogoPhoto and a video through getWxLogo, which add the
                            // watermark. Other downType values download without it.
                            if (type == 1) {
                                //下载
                                if (myType == 2) {
                                    // myType 2 goes down the image branch; any other value
                                    // downloads only the first URL as a video.
                                    if (downType == 1) {
                                        getWxLogoPhoto(new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData());
                                    } else {
                                        onDownLoad(new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData(), null, null, 0);
                                    }
                                } else {
                                    //下载视频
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
                                    // With downType 1, even a single share URL is watermarked
                                    // before sharing; the JIXUSHUIYIN case later opens the share
                                    // dialog for it.
                                    if (downType == 1) {
                                        getWxLogoPhoto(new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData());
                                    } else {
                                        //直接分享到微信好友
                                        Log.i("retrofit_log", "开始进入到分享到微信的");
                                        UMImage umImage = new UMImage(context, new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData().get(0));
                                        Log.i("retrofit_log", "分享到微信的路径" + new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData().get(0));
                                        DialogUtil.share(context, umImage, new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData().get(0));
                                        pd.dismiss();
                                    }
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // Messages "1" and "2" open a confirm dialog. Only "1" offers a path to
                        // the watermark settings screen, while "2" just acknowledges.
                        if (t.getMessage().equals("1") || t.getMessage().equals("2")) {
                            String tips = "";
                            String jixu = "";
                            if (t.getMessage().equals("1")) {
                                tips = "您未添加水印，无法下载。请您前往水印设置里面申请水印。";
                                jixu = "去申请";
                            } else if (t.getMessage().equals("2")) {
                                tips = "您的水印正在审核制作中，请等待~";
                                jixu = "知道了";
                            }
                            DialogUtil.queren(context, tips, jixu, new OutListener() {
                                @Override
                                public void out() {
                                    if (t.getMessage().equals("1")) {
                                        context.startActivity(new Intent().setClass(context, MyWatermarkActivity.class));
                                    }
                                }
                            });
                        } else if (t.getMessage().contains("一美币不足")) {
                            // A message containing "一美币不足" offers a path to the recharge screen;
                            // any other message is shown as a toast.
                            DialogUtil.homeDialog2(context, "你的一美币余额不足,无法购买", "去充值", new OutListener() {
                                @Override
                                public void out() {
                                    context.startActivity(new Intent().setClass(context, MyGoldCoinTwoActivity.class));
                                }
                            });
                        } else {
                            ToastUtil.ToastMsgShort(context, t.getMessage());
                        }
                        // The dialog is dismissed whichever branch ran.
                        pd.dismiss();
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        pd.dismiss();

    }

    /**
     * item下载
     */
    private static void onDownLoad(List<String> yuanUrls, Bitmap bitmapSY, final List<String> yuanUrls2, final int pos) {
        // Without a watermark bitmap, the URLs are simply downloaded and the result goes to the
        // handler. With one, the service downloads the image and a second thread stamps the
        // watermark through Utils.makeImg, passing the handler.
        if (bitmapSY == null) {
            // DownLoadImageService is run as a Runnable on a new thread, and its callbacks only
            // post handler messages, so they never touch views directly.
            DownLoadImageService service = new DownLoadImageService(context, yuanUrls, false, width, new DownLoadImageService.ImageDownLoadCallBack() {
                @Override
                public void onDownLoadSuccess(Bitmap bitmap, String filePath) {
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
            new Thread(service).start();
        } else {
            DownLoadImageService service2 = new DownLoadImageService(context, yuanUrls, false, width,
                    new DownLoadImageService.ImageDownLoadCallBack() {
                        @Override
                        public void onDownLoadSuccess(final Bitmap bitmap, final String filePath) {
                            // The decode, watermark creation and file writes run on a separate
                            // thread.
                            new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        Log.i("FFmpegLogLOGCAT", yuanUrls.get(0));
                                        Log.i("FFmpegLogLOGCAT", filePath);
                                        File imgFile = new File(filePath);
                                        BitmapFactory.Options options = new BitmapFactory.Options();
                                        // 设置为true,表示解析Bitmap对象，该对象不占内存
                                        options.inJustDecodeBounds = true;
                                        // decodeFile返回了null，因为options的inJustDecodeBounds的值设置为true,返回一个空的bitmap,不占内存，
                                        BitmapFactory.decodeFile(filePath, options);
                                        int widthy = options.outWidth;
                                        int heighty = options.outHeight;
                                        // These locals hide the static width and height, so the
                                        // image's own size is used for the watermark and the
                                        // static video size is left alone. WXTYPE defaults to 1
                                        // when not stored.
                                        String width = widthy + "";
                                        String height = heighty + "";
                                        Log.i("FFmpegLogLOGCAT", width + " -------------" + height);
                                        // 根据水印图片生成与原图同尺寸的水印大图
                                        Bitmap newBitmap = AddWatermarkUtil.createWaterMaskImage(Integer.parseInt(width),
                                                Integer.parseInt(height), bitmapSY, (Integer) SPUtils.get(context, "WXTYPE", 1));
                                        Log.i("FFmpegLogLOGCAT", newBitmap.getWidth() + " -------水印大图的宽高------" + newBitmap.getHeight());
                                        //将处理过的图片保存到指定的位置
                                        File directory = new File(context.getFilesDir(), "ymzs");
                                        // mkdir creates only the last folder level, which is
                                        // enough because getFilesDir already exists.
                                        if (!directory.exists()) {
                                            directory.mkdir();
                                        }
                                        // A fixed name, so each image overwrites the previous
                                        // watermark file. The MSG_VISIBLE case later clears the
                                        // folder.
                                        File file = new File(directory, "myshuiyin.png");
                                        FileOutputStream fOut = null;
                                        try {
                                            fOut = new FileOutputStream(file);
                                            // PNG is lossless, so the quality value 100 has no
                                            // effect on the output.
                                            newBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                                            fOut.close();
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }


                                        // mylogoBitmap is the same bitmap as bitmapSY when called
                                        // from getWxLogoPhoto, which sets it first. The downloaded
                                        // file is given both as the input path and as the target.
                                        Utils.makeImg(context, mylogoBitmap, Integer.parseInt(width), Integer.parseInt(height),
                                                imgFile.getPath(), imgFile, handler);

                                    } catch (Exception e) {
                                        // Any exception, including a failed parse or decode,
                                        // becomes MSG_ERROR, which closes the dialog.
                                        e.printStackTrace();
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
            new Thread(service2).start();
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selType = 1;
                downloadedProduction(FaXianSubFragment.downType, downId, selType, "" + list.get(myPosition).getPrice());
            }
            return;
        }
        if (requestCode == PERMISSION_REQUEST2_CODE) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selType = 2;
                downloadedProduction(FaXianSubFragment.downType, downId, selType, "" + list.get(myPosition).getPrice());
            }
            return;
        }
    }

    /**
     * 加载进度条
     */
    protected void startProgressDialog(String message) {        //加载进度条
        // The dialog is created once and the message applies only then; stopProgressDialog nulls
        // it so the next start can set a new message.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(getActivity());
            if (message != null) {
                progressDialog.setMessage(message);
            }
        }

        progressDialog.show();
    }

    /**
     * 关闭进度条
     */
    protected static void stopProgressDialog() {            //关闭进度条
        // Setting the field to null after dismissing lets the next startProgressDialog build a
        // fresh dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 下载视频
     */
    private static void downVideo(final String returnUrl, final String url, final Bitmap bmpSY) {        //下载视频的方法，传入的参数是视频存放的url
        // Without a watermark bitmap, the video is saved to public Pictures/ymzs, added to the
        // media library and reported as success. With one, it is saved privately in file and its
        // size is read, then the watermark image is made with the handler passed along for the
        // next step.
        if (bmpSY == null) {
            new Thread() {
                public void run() {
                    // URLs starting with "https" are used as given; any other goes through
                    // Utils.getUrl. A string shorter than five characters throws here and ends in
                    // the catch, which closes the progress dialog.
                    try {
                        //开始下载
                        File file2 = getFileFromServer(context, returnUrl.substring(0, 5).equals("https") ? returnUrl : Utils.getUrl(returnUrl), pd, true);
                    /*把这个文件插入到系统图库*/
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file2));
                        // The scan broadcast and the MediaStore insert below both register the new
                        // file so that gallery apps can list it.
                        context.sendBroadcast(intent);
                        //使用contentResolver.insert方法更新系统图库
                        ContentResolver contentResolver = context.getContentResolver();
                        // The ContentValues are built after the download finishes, so the recorded
                        // size is the final length of the file.
                        ContentValues videoContentValues = getVideoContentValues(context, file2, System.currentTimeMillis());
                        contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoContentValues);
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
                public void run() {
                    try {
                        //开始下载
                        file = getFileFromServer(context, returnUrl.substring(0, 5).equals("https") ? returnUrl : Utils.getUrl(returnUrl), pd, false);
                        Log.i("FFmpegLogLOGCAT", " -------已下载好视频------");

                        // getPlayTime returns "width,height". For example, "720,1280" gives width
                        // "720" and height "1280". An empty result keeps the earlier values, and
                        // null values make parseInt throw, which goes to MSG_ERROR.
                        String widthHeight = Utils.getPlayTime(context, returnUrl);
                        if (!widthHeight.equals("")) {
                            width = widthHeight.split(",")[0];
                            height = widthHeight.split(",")[1];
                        }
                        Log.i("FFmpegLogLOGCAT", width + " -------------" + height);
                        // createWaterMaskImage receives the handler, so the next step depends on
                        // the messages it sends; the handler's case 10 reads the file, width and
                        // height set here.
                        AddWatermarkUtil.createWaterMaskImage(context,
                                Integer.parseInt(width),
                                Integer.parseInt(height), bmpSY, (Integer) SPUtils.get(context, "WXTYPE", 1), handler);


                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(MSG_ERROR);
                    }
                }
            }.start();
        }
    }

    /**
     * Builds the MediaStore row for a downloaded video. All three time columns take the same
     * time, which the caller passes as System.currentTimeMillis().
     */
    public static ContentValues getVideoContentValues(Context context, File file, long time) {
        // The keys are the column names of MediaStore video rows, so the returned values can be
        // passed straight to ContentResolver.insert.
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
     * Downloads urlPath into a new "<millis>.mp4" in a ymzs folder under public Pictures when
     * isPublic is true, or under the private files folder otherwise. It returns null when external
     * storage is not mounted, and the dialog's max and progress track the bytes received.
     */
    public static File getFileFromServer(Context context, String urlPath,
                                         ProgressDialog pd, boolean isPublic) throws Exception {                    //核心方法
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Log.i("retrofit_log", "下载的视频地址：" + urlPath);
            URL url = new URL(urlPath);
            //如果http里的url不含http等信息的话，会报错。java.net.MalformedURLException: no protocol
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Only the connect timeout is set (five seconds); reading the stream has no timeout
            // here.
            conn.setConnectTimeout(5 * 1000);
            //获取到文件的大小
            pd.setMax(conn.getContentLength());
            // getContentLength, used for the dialog's max just above, returns -1 when the server
            // sends no length, in which case the bar has no meaningful maximum.
            InputStream is = conn.getInputStream();
            File file2Url = null;
            if (isPublic) {
                Log.i("retrofit_log", "可见：" + urlPath);

                file2Url = Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                        .getAbsoluteFile();
            } else {
                Log.i("retrofit_log", "不可见：" + urlPath);
                file2Url = context.getFilesDir();
            }
            File file2 = new File(file2Url, "ymzs");
            if (!file2.exists()) {
                file2.mkdirs();    //创建存放目录的文件夹
            }
            File file2Url2 = new File(file2, System.currentTimeMillis() + ".mp4");//存放目录
            FileOutputStream fos = new FileOutputStream(file2Url2);
            BufferedInputStream bis = new BufferedInputStream(is);
            // Copies in 1 KiB chunks. After each chunk, total holds the bytes received so far;
            // this local hides the static total.
            byte[] buffer = new byte[1024];
            int len;
            int total = 0;
            try {
                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    total += len;
                    //获取当前下载量，更新进度条
                    pd.setProgress(total);
                }
            } finally {
                // The finally block closes the file, the streams and the connection even when a
                // read fails; the exception still reaches the caller.
                fos.close();        //关闭数据流
                bis.close();
                is.close();
                conn.disconnect();
            }
            return file2Url2;
        } else {
            return null;
        }
    }

    /**
     * Fetches the user's watermark record and, only when its state is 1, downloads its image. It
     * then stores the bitmap and the URL list and watermarks the first URL; the JIXUSHUIYIN case
     * goes through the rest.
     */
    static void getWxLogoPhoto(final List<String> url) {
        HttpUtils.getInstance().create(ApiService.class).getWxLogo(SPUtils.get(context, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The single parsed object is wrapped in a list, so the null check covers a reply
                // without data.
                List<WatermarkBean.DataBean> list = new ArrayList<WatermarkBean.DataBean>();
                list.add(new Gson().fromJson(response.body().getData() + "", WatermarkBean.class).getData());
                if (list.size() > 0 && list.get(0) != null && list.get(0).getState() == 1) {
                    //下载水印图片
                    List<String> yuanUrls = new ArrayList<>();
                    yuanUrls.add(list.get(0).getPath() + "");
                    DownLoadImageService service2 = new DownLoadImageService(context, yuanUrls, true, width, new DownLoadImageService.ImageDownLoadCallBack() {
                        @Override
                        public void onDownLoadSuccess(final Bitmap bitmapSY, String filePath) {
                            // These fields must be set before onDownLoad runs because the handler
                            // reads them when the image is finished. For example, with URLs [u0,
                            // u1], u0 starts here and u1 follows from the handler.
                            mylogoBitmap = bitmapSY;
                            myPhotoUrls = url;
                            myPhotoUrlsPosition = 0;
                            List<String> yuanUrls = new ArrayList<>();
                            yuanUrls.add(url.get(0));
                            onDownLoad(yuanUrls, bitmapSY, url, 0);
                        }

                        @Override
                        public void onDownLoadSuccess(File file) {

                        }

                        @Override
                        public void onDownLoadFailed() {
                            handler.sendEmptyMessage(MSG_ERROR);
                        }
                    });
                    new Thread(service2).start();
                } else {
                    // A watermark whose state is not 1 ends the flow through MSG_ERROR, which only
                    // closes the dialog.
                    handler.sendEmptyMessage(MSG_ERROR);
                }

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // A failed watermark request shows the message and closes the dialog.
                ToastUtil.ToastMsgShort(context, t.getMessage());
                pd.dismiss();
            }
        });

    }

    /**
     * Same watermark fetch as getWxLogoPhoto, but for a single video URL: the downloaded watermark
     * bitmap goes to downVideo's watermarking branch.
     */
    static void getWxLogo(final String url) {
        HttpUtils.getInstance().create(ApiService.class).getWxLogo(SPUtils.get(context, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                List<WatermarkBean.DataBean> list = new ArrayList<WatermarkBean.DataBean>();
                list.add(new Gson().fromJson(response.body().getData() + "", WatermarkBean.class).getData());
                if (list.size() > 0 && list.get(0) != null && list.get(0).getState() == 1) {
                    //下载水印图片
                    List<String> yuanUrls = new ArrayList<>();
                    yuanUrls.add(list.get(0).getPath() + "");
                    DownLoadImageService service2 = new DownLoadImageService(context, yuanUrls, true, width, new DownLoadImageService.ImageDownLoadCallBack() {
                        @Override
                        public void onDownLoadSuccess(final Bitmap bitmapSY, String filePath) {
                            // The watermark file path is passed as downVideo's url argument, and
                            // the bitmap selects the watermarking branch.
                            downVideo(url, filePath, bitmapSY);
                        }

                        @Override
                        public void onDownLoadSuccess(File file) {

                        }

                        @Override
                        public void onDownLoadFailed() {
                            handler.sendEmptyMessage(MSG_ERROR);
                        }
                    });
                    new Thread(service2).start();
                } else {
                    handler.sendEmptyMessage(MSG_ERROR);
                }

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(context, t.getMessage());
                pd.dismiss();
            }
        });

    }


    /**
     * Runs on the main thread because it reloads the list and touches views; a new keyword resets
     * to page 1 and rebuilds the category tabs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(SearchEvent event) {
        page = 1;
        key = event.getKey();
        allPublishProduction(true);
    }

    @Override
    public void onDestroyView() {
        // Unregisters the EventBus subscription that onCreate added.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Returns the largest value, for example 9 for [7, 9]. It returns Integer.MIN_VALUE for an
     * empty array, and columns with no visible item report -1 (RecyclerView.NO_POSITION).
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
}
