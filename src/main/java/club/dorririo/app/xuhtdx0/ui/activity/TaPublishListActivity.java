/*
 * Shows one user's published works in a paged, filterable list, and lets the viewer like, delete,
 * download or share each item. Search text, the horizontal tag strip and the pop-up filter each
 * write the shared static filter fields, reset page to 1 and call productionPraise(boolean), whose
 * response replaces or extends mList before the adapter is refreshed. Download and share start in
 * the adapter callbacks, pass a storage-permission check on API 23 and up, and then reach
 * downloadedProduction. That method picks a plain download, a watermarked download (after the
 * watermark image is fetched) or a share dialog. Background threads report back only through the
 * static handler, which drives the progress dialog, steps through multi-image watermarking and
 * shows the final toast.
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
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.FaXianAdapter;
import club.dorririo.app.xuhtdx0.adapter.SearchTypeAdapter;
import club.dorririo.app.xuhtdx0.adapter.TaPublishNewAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.FaXianBean;
import club.dorririo.app.xuhtdx0.bean.home.ProductionBean;
import club.dorririo.app.xuhtdx0.bean.home.PublishTypeBean;
import club.dorririo.app.xuhtdx0.bean.home.WatermarkBean;
import club.dorririo.app.xuhtdx0.common.BaseParams;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyItemCallbackListener;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.listener.TopPopTypeOnClickListener;
import club.dorririo.app.xuhtdx0.ui.view.TopPopTypeWindow;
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

import retrofit2.Call;
import retrofit2.Response;

public class TaPublishListActivity extends BaseActivity {
    /**
     * Message codes read by handler's switch. PORGRESSBAR is also handed to the adapter, and case
     * 10 in the handler has no named constant.
     */
    private static final int MSG_VISIBLE = 1;
    private static final int MSG_ERROR = 2;
    private static final int DOWNLOAD = 3;
    public static final int PORGRESSBAR = 4;
    public static final int JIXUSHUIYIN = 6;
    /**
     * Two request codes keep the download path (1101) apart from the share path (1102) when
     * onRequestPermissionsResult reports back.
     */
    private static final int PERMISSION_REQUEST_CODE = 1101;//权限申请标志码
    private static final int PERMISSION_REQUEST2_CODE = 1102;//权限申请标志码
    /**
     * Static, so the static handler can look up an on-screen row by position for the DOWNLOAD
     * update.
     */
    private static RecyclerView mRecyclerView;
    /**
     * The rows behind the adapter, shared with the handler and the static download code through
     * myPosition. Loading page 1 either swaps in the response list or clears this list and refills
     * it; later pages append to it.
     */
    private static List<ProductionBean.DataBean.RowsBean> mList = new ArrayList<>();
    /**
     * One-based page index for the list query, with 20 rows per page. Every filter change and
     * every pull-to-refresh resets it to 1.
     */
    int page = 1;
    private TaPublishNewAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private LinearLayout noDataLL;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Read from the "userId" intent extra. It is sent as the owner filter on list queries and
     * passed to the report screen.
     */
    private String userId = "";
    /**
     * Paging gate. It is set true when a list request finishes, whether it succeeds or fails, and
     * cleared as soon as a further page is requested. Scrolling therefore starts at most one
     * next-page request at a time.
     */
    boolean isOne = false;//是否初始化进入页面数据加载完成   默认否
    /**
     * 搜索标签列表
     */
    private static CenterLayoutManager typeLayoutManager;
    /**
     * Filter icon that opens TopPopTypeWindow with the current filter state.
     */
    ImageView shaixuanImg;
    /**
     * Horizontal tag strip. It is static because selectPartEnumListNew refreshes typeAdapter with
     * the static tags list.
     */
    private static RecyclerView typeRecyclerView;
    static SearchTypeAdapter typeAdapter;
    /**
     * 1 means download and 2 means share. It is passed to downloadedProduction as type1, and
     * MSG_VISIBLE checks it to choose the final toast.
     */
    private static int selType;
    /**
     * Static activity reference, read by the static handler and the static download and watermark
     * methods for context, toasts and starting screens.
     */
    static Activity activity;
    /**
     * Video downloaded into the private files directory on the watermark path. handler case 10
     * reads its path as the input for Utils.makeVideo2.
     */
    static File file;
    /**
     * Watermark image for a photo series. getWxLogoPhoto stores it so that JIXUSHUIYIN can reuse
     * it for each later image.
     */
    static Bitmap mylogoBitmap;
    /**
     * List index of the item being downloaded or shared. It is used for its price and for updating
     * its row.
     */
    private static int myPosition;
    public static String downId;
    public static int myType;//1视频  2图文
    public static int downType = 1;
    /**
     * Cursor into myPhotoUrls. getWxLogoPhoto resets it to 0 and JIXUSHUIYIN advances it by one
     * per finished image.
     */
    static int myPhotoUrlsPosition = 0;
    static List<String> myPhotoUrls = new ArrayList<>();
    /**
     * Video size as decimal strings taken from Utils.getPlayTime. Case 10 and the watermark step
     * parse them with Integer.parseInt, so they must hold digits by then.
     */
    static String width = null;
    static String height = null;
    /**
     * Every background thread and download callback in this class posts here, so dialog and toast
     * updates run on the handler's thread rather than on the workers.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // msg.obj carries a command string. The output gets a timestamp name in the public
                // Pictures/ymzs folder, and the downloaded source file, the stored width and
                // height, and this handler are passed to Utils.makeVideo2.
                case 10:
                    File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile(), "ymzs");
                    if (!appDir.exists()) {
                        appDir.mkdirs();
                    }
                    File video = new File(appDir, System.currentTimeMillis() + ".mp4");
                    String cmd = (String) msg.obj;
                    Utils.makeVideo2(activity, cmd, Integer.parseInt(width),
                            Integer.parseInt(height),
                            file.getPath(),
                            video, handler, 0);
                    break;
                // Final success. The dialog text is reset to the plain label so the next download
                // does not start by showing the last percentage.
                case MSG_VISIBLE:
                    //下载成功
                    pd.dismiss();
                    pd.setMessage("下载中...");
                    // 弹出toast。
                    if (selType == 2) {
                        if (myType == 2) {
                            ToastUtil.ToastMsgShort(activity, "图片已保存，开始微信分享");
                        } else {
                            ToastUtil.ToastMsgShort(activity, " 抱歉，微信不支持分享视频，请下载后到微信发布");
                        }
                        Intent wechatIntent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                        if (wechatIntent != null) {
                            activity.startActivity(wechatIntent);
                        }
                    } else {
                        // Download mode. The toast adds the experience amount
                        // FaXianAdapter.JUDGE_PAY_PRICE unless FaXianAdapter.JUDGE_PAY is 1.
                        if (FaXianAdapter.JUDGE_PAY == 1) {
                            ToastUtil.ToastMsgShort(activity, "下载成功,文案已经复制");
                        } else {
                            ToastUtil.ToastMsgShort(activity, "下载成功,经验+" + FaXianAdapter.JUDGE_PAY_PRICE + "文案已经复制");
                        }
                    }

                    // Empties the private files/ymzs folder that holds intermediate watermark
                    // files. Any exception is swallowed, so a cleanup error cannot undo the
                    // success path above.
                    try {
                        File filesDir = mContext.getFilesDir();
                        File ymzsDir = new File(filesDir, "ymzs");
                        Utils.deleteFilesByDirectory(ymzsDir);
                    } catch (Exception e) {
                    }
                    break;
                // Failure from any download thread or callback. It closes the dialog and resets
                // its text, as in the success case.
                case MSG_ERROR:
                    //下载失败
                    pd.dismiss();
                    pd.setMessage("下载中...");
                    stopProgressDialog();
                    break;
                // If the row is on screen, its count text must parse as an integer, and it is
                // shown incremented by one. Off-screen rows are left alone, and
                // downloadedProduction then runs for myPosition with the stored type and price.
                case DOWNLOAD:
                    //更新下载数
                    View downloadRow = mRecyclerView.getLayoutManager().findViewByPosition(myPosition);
                    if (downloadRow != null) {
                        TextView downloadNum = (TextView) downloadRow.findViewById(R.id.downloadNum);
                        downloadNum.setText(Integer.parseInt(downloadNum.getText().toString()) + 1 + "");
                    }
                    downloadedProduction(downType, downId, selType, mList.get(myPosition).getPrice() + "");
                    break;
                // arg1 carries the percentage to show in the dialog message.
                case PORGRESSBAR:
                    pd.setMessage("下载中..." + msg.arg1 + "%");
                    break;
                // One watermarked image is done. With 3 URLs, positions 0 and 1 each advance the
                // cursor and watermark the single next URL, and at position 2 the else branch ends
                // the series.
                case JIXUSHUIYIN:
                    Log.i("FFmpegLogLOGCAT", "继续下一张" + myPhotoUrlsPosition + 1);
                    if (myPhotoUrlsPosition < myPhotoUrls.size() - 1) {
                        myPhotoUrlsPosition++;
                        List<String> urls = new ArrayList<>();
                        urls.add(myPhotoUrls.get(myPhotoUrlsPosition));
                        onDownLoad(urls, mylogoBitmap, myPhotoUrls, myPhotoUrlsPosition);
                    } else {
                        // A single-image share opens the share dialog on the finished file, whose
                        // path arrives in msg.obj. Every other case finishes through MSG_VISIBLE.
                        if (selType == 2 && myPhotoUrls.size() == 1) {
                            pd.dismiss();
                            UMImage image = new UMImage(activity, new File((String) msg.obj));
                            DialogUtil.share(activity, image, new File((String) msg.obj));

                        } else {
                            Message message;
                            message = new Message();
                            message.what = MSG_VISIBLE;
                            handler.sendMessage(message);
                        }

                    }
                    break;

            }

        }
    };
    EditText editQuery;
    LinearLayout ll;
    /**
     * Rank mode, starting at "1". Tag taps set it to "2". It is not part of the list request
     * below; it is handed to the pop-up and decides the fallback highlight there.
     */
    public static String rankType = "1";
    /**
     * Top-level category id as a string, where "" means no category. productionPraise(boolean)
     * clears it whenever childId is set.
     */
    public static String bigDictDataId = "";//字段ID
    public static String childId = "";//二级字段ID
    public static String content = "";//搜索内容

    /**
     * activity and mContext are assigned first because the static handler and the static download
     * methods read them. pd is created here, so it exists before any download can start.
     */
    @Override
    protected void loadContentView() {
        activity = this;
        mContext = this;
        setContentView(R.layout.activity_anli_list);
        initTitlebar("他的发布", R.mipmap.nav_btn_back, R.mipmap.top_more, "");
        ButterKnife.bind(this);
        userId = getIntent().getStringExtra("userId");
        pd = new ProgressDialog(activity);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("下载中...");
        pd.setCanceledOnTouchOutside(false);

    }

    /**
     * Filtered category list handed to TopPopTypeWindow. selectPartEnumListNew fills it alongside
     * tags, but without the synthetic first entry.
     */
    ArrayList<PublishTypeBean.DataBean> shaiTags = new ArrayList<>();
    FrameLayout frameLayout2;

    @Override
    protected void initView() {
        editQuery = (EditText) findViewById(R.id.edit_query);
        // Each text change resets to page 1 and reloads with the whole text as the search content,
        // so every keystroke sends one request.
        editQuery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                page = 1;
                content = s.toString();
                productionPraise(false);
            }
        });
        // The filter fields are static and survive earlier instances of this screen, so the
        // category ids are cleared before the first load.
        bigDictDataId = "";
        childId = "";
        ll = (LinearLayout) findViewById(R.id.ll);
        ll.setVisibility(View.VISIBLE);
        shaixuanImg = (ImageView) findViewById(R.id.shaixuan_img);
        frameLayout2 = (FrameLayout) findViewById(R.id.fl_menu2);
        typeRecyclerView = (RecyclerView) findViewById(R.id.type_recyclerView);
        typeLayoutManager = new CenterLayoutManager(this, CenterLayoutManager.HORIZONTAL, false);
        typeRecyclerView.setLayoutManager(typeLayoutManager);
        // Tag tap works as single selection. Position 0 is the synthetic "all" entry added by
        // selectPartEnumListNew and clears the category; any other position filters by that tag's
        // id. Both set rankType to "2" and reload page 1.
        typeAdapter = new SearchTypeAdapter(this, tags, typeLayoutManager, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int pos) {
                for (PublishTypeBean.DataBean tag : tags) {
                    tag.setSel(false);
                }
                tags.get(pos).setSel(true);
                typeAdapter.refresh(tags);

                if (pos == 0) {
                    rankType = "2";
                    bigDictDataId = "";
                    childId = "";
                } else {
                    bigDictDataId = tags.get(pos).getId() + "";
                    childId = "";
                    rankType = "2";

                }
                typeLayoutManager.smoothScrollToPosition(typeRecyclerView, new RecyclerView.State(), pos);
                page = 1;
                productionPraise(false);
            }

            @Override
            public void onItemLongCallBack(int adapterPosition) {

            }

        });
        typeRecyclerView.setAdapter(typeAdapter);

        shaixuanImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pop-up receives the current rank and ids plus shaiTags, and its callback
                // returns the new values to store and apply.
                new TopPopTypeWindow(TaPublishListActivity.this, rankType, bigDictDataId, childId, frameLayout2, shaiTags).showPopupWindow(v, new TopPopTypeOnClickListener() {
                    @Override
                    public void onClick(String stype, String bigTypeId, String smallTypeId) {
                        rankType = stype;
                        bigDictDataId = bigTypeId;
                        childId = smallTypeId;
                        Log.i("retrofit_log1", rankType + "    " + bigDictDataId + "    " + childId);
                        int typeShow = 0;
                        // With no top-level id, the highlight falls back by rank type: "2" selects
                        // index 1, and anything else selects index 0, each when that tag exists.
                        if (bigDictDataId.equals("")) {
                            for (PublishTypeBean.DataBean tag : tags) {
                                tag.setSel(false);
                            }
                            Log.i("retrofit_log1", rankType + "    ");
                            if (rankType.equals("2") && tags.size() > 1) {
                                tags.get(1).setSel(true);
                                typeShow = 1;
                            } else if (!tags.isEmpty()) {
                                tags.get(0).setSel(true);
                                typeShow = 0;
                            }
                        } else {
                            // With an id, every matching tag is selected and typeShow ends at the
                            // last match. When nothing matches, no tag is selected and the strip
                            // scrolls to 0.
                            for (int i = 0; i < tags.size(); i++) {
                                if ((tags.get(i).getId() + "").equals(bigDictDataId)) {
                                    tags.get(i).setSel(true);

                                    typeShow = i;
                                } else {
                                    tags.get(i).setSel(false);
                                }
                            }
                        }
                        typeAdapter.refresh(tags);
                        typeLayoutManager.smoothScrollToPosition(typeRecyclerView, new RecyclerView.State(), typeShow);
                        page = 1;
                        productionPraise(false);
                    }
                });
            }
        });


        noDataLL = (LinearLayout) findViewById(R.id.no_data_ll);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);

        // Only the back button is registered here; the img_right case in onClick depends on that
        // view having this activity as its listener.
        findViewById(R.id.img_left).setOnClickListener(this);

        mLayoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mAdapter = new TaPublishNewAdapter(activity, mList, mLayoutManager, PORGRESSBAR, new MyItemCallbackListener() {

            @Override
            public void delete(View v, int pos) {
            }

            // This callback deletes, after a confirmation dialog, the work at the tapped position.
            @Override
            public void onOnItemClick(int pos) {
                DialogUtil.myDialog(activity, "确认删除该作品吗？", "确定", new OutListener() {
                    @Override
                    public void out() {
                        delProduction(pos);
                    }
                });
            }

            // Share path. The item text goes to the clipboard first. Below API 23 storage access
            // is granted at install, so the request goes out at once; otherwise the request waits
            // for onRequestPermissionsResult with code 1102, which sets selType to 2.
            @Override
            public void fenxiang(int pos, String downid, String bucketName, int type) {
                downId = downid;
                myType = type;
                myPosition = pos;
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(mList.get(pos).getContent() + "");
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    selType = 2;
                    downloadedProduction(downType, downId, selType, mList.get(myPosition).getPrice() + "");
                } else {//判断是否大于6.0（23）
                    // 申请权限。
                    String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    requestPermissions(permissions, PERMISSION_REQUEST2_CODE);
                }


            }

            // Download path. It mirrors the share path but uses code 1101 and selType 1.
            @Override
            public void xiazai(int pos, String downid, int type) {
                downId = downid;
                myType = type;
                myPosition = pos;
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(mList.get(pos).getContent() + "");
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    selType = 1;
                    downloadedProduction(downType, downId, selType, mList.get(myPosition).getPrice() + "");
                } else {//判断是否大于6.0（23）
                    // 申请权限。
                    String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    requestPermissions(permissions, PERMISSION_REQUEST_CODE);
                }

            }

            @Override
            public void zan(int pos, String id, int status) {
                productionPraise(pos, id, status);
            }
        }, "-1", false);
        mRecyclerView.setAdapter(mAdapter);

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // Pull-to-refresh reloads page 1 with the current filters. The spinner is stopped in both
        // result callbacks of the list request.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                productionPraise(false);
            }
        });
        // Two triggers can request the next page: the listener's own onLoadMore and a prefetch in
        // onScrolled. Both check and clear isOne first, so only one of them fires per completed
        // load.
        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (isOne) {
                    isOne = false;
                    page++;
                    productionPraise(false);
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    int firstItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();

                    Log.i("onScrolled1", "滑动到     " + firstItemPosition);
                    // Prefetch threshold is page * 20 - 7. On page 1, once the first visible
                    // position passes 13, page 2 is requested; the next threshold is 33.
                    if (isOne && firstItemPosition > page * 20 - 7) {
                        isOne = false;
                        ++page;
                        Log.i("SearchSubFragment", "222222222222222222222222222222222222");
                        productionPraise(false);
                    }
                }
            }

        });

    }

    @Override
    protected void initData() {
        // The first load passes isFirst true so the tag strip is built from the first row's
        // dictionary data.
        productionPraise(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            // Opens the report screen for this user with a bottom-to-top entry animation.
            case R.id.img_right:
                startActivity(new Intent(activity, JuBaoActivity.class).putExtra("userId", userId + ""));
                overridePendingTransition(R.anim.from_bottom_to_top, R.anim.anim_silent);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The static dialog is dismissed whenever the screen pauses, so it is not left showing
        // over another screen.
        pd.dismiss();
    }


    boolean isMoreShow = true;
    /**
     * Like-request gate. Only one like or unlike request runs at a time, and both callbacks reopen
     * it.
     */
    boolean isDianZan = true;

    /**
     * type 1 means the item is currently liked, so 2 (unlike) is sent; any other value sends 1. On
     * success the model and the visible row are updated. The shown count is praise plus download
     * count: with 4 and 3, liking shows 8 and unliking shows 6, or the text "收藏" when the result
     * is 0.
     */
    void productionPraise(final int pos, String id, int type) {
        if (isDianZan) {
            isDianZan = false;
            final int zt;
            if (type == 1) {
                zt = 2;
            } else {
                zt = 1;
            }
            HttpUtils.getInstance().create(ApiService.class).productionPraise(id, zt, SPUtils.get(activity, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
                @Override
                public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                    isDianZan = true;
                    int num = mList.get(pos).getPraiseNum() + mList.get(pos).getDownloadNum();
                    mList.get(pos).setPraiseStatus(zt);
                    if (zt == 1) {
                        Utils.vibrate(TaPublishListActivity.this, 30);
                        final View inflate = mRecyclerView.getLayoutManager().findViewByPosition(pos);
                        if (inflate != null) {
                            ImageView zanImg = (ImageView) inflate.findViewById(R.id.zan_img);
                            TextView zan = (TextView) inflate.findViewById(R.id.zan);
                            zan.setText((num + 1) + "");
                            zanImg.setBackgroundResource(R.drawable.gc_sc);
                            AnimationDrawable adsc = (AnimationDrawable) zanImg.getBackground();
                            adsc.start();
                        }
                        mList.get(pos).setPraiseNum(mList.get(pos).getPraiseNum() + 1);
                    } else {
                        mList.get(pos).setPraiseNum(mList.get(pos).getPraiseNum() - 1);
                        View inflate = mRecyclerView.getLayoutManager().findViewByPosition(pos);
                        if (inflate != null) {
                            TextView zan = (TextView) inflate.findViewById(R.id.zan);

                            zan.setText((num - 1) == 0 ? "收藏" : (num - 1) + "");
                            ImageView zanImg = (ImageView) inflate.findViewById(R.id.zan_img);
                            zanImg.setBackgroundResource(R.mipmap.sc_0);
                        }
                    }

                }

                @Override
                public void onFailure(Call<BaseRespone> call, Throwable throwable) {
                    isDianZan = true;
                }
            });
        }
    }

    /**
     * requestPage holds the page this request was sent for, because page can change before the
     * response arrives, for example when a filter change resets it to 1.
     */
    private void productionPraise(final boolean isFirst) {
        final int requestPage = page;
        // A set child id takes priority, and the top-level id is cleared so only the child filter
        // is sent.
        if (!childId.equals("")) {
            bigDictDataId = "";
        }
        HttpUtils.getInstance().create(ApiService.class).productionPraise(bigDictDataId, childId, content, userId,
                page, 20, SPUtils.get(activity, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The response data is turned into a string and parsed again with Gson into
                // ProductionBean.
                ProductionBean pb = new Gson().fromJson("" + response.body().getData(), ProductionBean.class);
                // The tag strip is built only on the first load, and only when the first row
                // exists and carries dictionary data.
                if (pb.getData().getRows().size() > 0 && isFirst && pb.getData().getRows().get(0) != null && pb.getData().getRows().get(0).getDictDataList() != null) {
                    selectPartEnumListNew(pb.getData().getRows().get(0).getDictDataList());
                }

                /**
                 * 过滤掉腰腹等分类数据
                 */
                if (requestPage == 1) {
                    // When BaseParams.SHShow is true, the response list replaces mList outright.
                    // When it is false, rows with big type 315 or 332, or whose type name contains
                    // any listed word, are dropped, and the same filter runs again below for later
                    // pages.
                    if (BaseParams.SHShow) {
                        mList = pb.getData().getRows();
                    } else {
                        mList.clear();
                        for (ProductionBean.DataBean.RowsBean obj : pb.getData().getRows()) {
                            if (!obj.getProductionBigType().equals("315") && !obj.getProductionBigType().equals("332")
                                    && !obj.getProductionTypeName().contains("腰腹")
                                    && !obj.getProductionTypeName().contains("玻尿酸")
                                    && !obj.getProductionTypeName().contains("臀")
                                    && !obj.getProductionTypeName().contains("胸")
                                    && !obj.getProductionTypeName().contains("乳房")
                                    && !obj.getProductionTypeName().contains("腿")
                            ) {
                                mList.add(obj);
                            }
                        }
                    }

                } else {
                    if (BaseParams.SHShow) {
                        mList.addAll(pb.getData().getRows());
                    } else {
                        for (ProductionBean.DataBean.RowsBean obj : pb.getData().getRows()) {
                            if (!obj.getProductionBigType().equals("315") && !obj.getProductionBigType().equals("332")
                                    && !obj.getProductionTypeName().contains("腰腹")
                                    && !obj.getProductionTypeName().contains("玻尿酸")
                                    && !obj.getProductionTypeName().contains("臀")
                                    && !obj.getProductionTypeName().contains("胸")
                                    && !obj.getProductionTypeName().contains("乳房")
                                    && !obj.getProductionTypeName().contains("腿")
                            ) {
                                mList.add(obj);
                            }
                        }
                    }
                }

                // The empty view follows the size after filtering, so a page whose rows were all
                // dropped shows it.
                mAdapter.refresh(mList);
                if (mList.size() > 0) {
                    noDataLL.setVisibility(View.GONE);
                } else {
                    noDataLL.setVisibility(View.VISIBLE);
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // Paging is re-armed only after the new rows are in mList, so the onScrolled
                // threshold is checked against the updated list.
                isOne = true;
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable throwable) {
                // Paging is re-armed and the page is rolled back only if it still equals the
                // failed request's page. If page 3 fails, page returns to 2 and the next scroll
                // retries 3. A reset to page 1 in the meantime is left alone.
                isOne = true;
                if (requestPage > 1 && page == requestPage) {
                    page--;
                }
                ToastUtil.ToastMsgShort(activity, throwable.getMessage());
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 过滤分类
     */
    static ArrayList<PublishTypeBean.DataBean> tags = new ArrayList<>();

    /**
     * Fetches the full category tree and keeps only the children whose id equals some dictCode in
     * the given list. Categories left with no children are removed. The rest go into tags behind a
     * synthetic "全部" entry with id 1, and into shaiTags without it; then the first tag is
     * selected.
     */
    private void selectPartEnumListNew(final List<ProductionBean.DataBean.RowsBean.DictDataList> list) {
        HttpUtils.getInstance().create(ApiService.class).queryProductionDictData().enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                PublishTypeBean pb = new Gson().fromJson(response.body().getData() + "", PublishTypeBean.class);
                if (pb.getData() != null) {
                    tags.clear();
                    shaiTags.clear();

                    // This synthetic entry keeps index 0 as the "all" choice that the tag-tap
                    // callback treats specially.
                    PublishTypeBean.DataBean dataBean = new PublishTypeBean.DataBean();
                    dataBean.setId(1);
                    dataBean.setTitle("全部");
                    tags.add(dataBean);
                    Log.i("selectPartEnumListNew", "筛选前一共" + pb.getData().size());
                    for (PublishTypeBean.DataBean data : pb.getData()) {
                        // Children are removed through the iterator because removing from the list
                        // inside a for-each would throw ConcurrentModificationException.
                        for (Iterator<PublishTypeBean.DataBean.ChildrenBean> it = data.getChildren().iterator(); it.hasNext(); ) {
                            PublishTypeBean.DataBean.ChildrenBean child = it.next();
                            boolean isFlag = true;
                            for (ProductionBean.DataBean.RowsBean.DictDataList obj : list) {
                                if (child.getId().equals(obj.getDictCode())) {
                                    isFlag = false;
                                }
                            }
                            if (isFlag) {
                                it.remove();
                            }
                        }
                    }
                    // Second pass, after the child filtering: a category whose children were all
                    // removed is dropped as well.
                    for (Iterator<PublishTypeBean.DataBean> it = pb.getData().iterator(); it.hasNext(); ) {
                        PublishTypeBean.DataBean category = it.next();
                        for (PublishTypeBean.DataBean.ChildrenBean e : category.getChildren()) {
                        }
                        if (category.getChildren().size() == 0) {
                            it.remove();
                        }
                    }
                    Log.i("selectPartEnumListNew", "筛选后一共" + pb.getData().size());
                    tags.addAll(pb.getData());
                    shaiTags.addAll(pb.getData());

                    for (PublishTypeBean.DataBean tag : tags) {
                        tag.setSel(false);
                    }
                    // Index 0 always exists here because the synthetic entry was added before the
                    // filtered categories.
                    tags.get(0).setSel(true);
                    typeAdapter.refresh(tags);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable throwable) {

            }
        });
    }

    /**
     * 删除作品
     *
     * @param pos
     */
    private void delProduction(final int pos) {
        // Deletes the work at pos on the server. On success the row at the same index is removed
        // locally and the adapter is refreshed; on failure the error message is shown as a toast.
        HttpUtils.getInstance().create(ApiService.class).delProduction(mList.get(pos).getId(), SPUtils.get(activity, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                mList.remove(pos);
                mAdapter.refresh(mList);
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable throwable) {
                ToastUtil.ToastMsgShort(activity, throwable.getMessage());
            }
        });
    }

    /**
     * 返回下载分享的 地址
     *
     * @param type
     * @param id
     */
    static void downloadedProduction(final int type, String id, final int type1, String price) {
        /**
         * 下载时显示进度框
         */
        pd.show();
        // pd is shown before the request is sent. The stored CLIENTSWITCH value, which defaults to
        // "2", is sent together with the download type, id, mode and price.
        HttpUtils.getInstance().create(ApiService.class).downloadedProduction(
                type,
                id,
                SPUtils.get(activity, "PERSONAL_TOKEN", "") + "",
                type1,
                SPUtils.get(mContext, "CLIENTSWITCH", "2") + "",
                price
        ).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // When CLIENTSWITCH is "1", it is reset to "2" and no watermark is fetched.
                // Downloads save all images, or the first video, directly. A share saves several
                // images, or opens the share dialog for a single one.
                if (SPUtils.get(activity, "CLIENTSWITCH", "2").equals("1")) {
                    SPUtils.put(activity, "CLIENTSWITCH", "2");
                    if (type1 == 1) {
                        if (myType == 2) {
                            onDownLoad(new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData(), null, null, 0);
                        } else {
                            FaXianBean faXianBean = new Gson().fromJson(response.body().getData() + "", FaXianBean.class);
                            downVideo(faXianBean.getData().get(0), "", null);
                        }
                    } else {
                        FaXianBean faXianBean = new Gson().fromJson(response.body().getData() + "", FaXianBean.class);
                        if (faXianBean.getData().size() > 1) {
                            onDownLoad(new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData(), null, null, 0);
                        } else {
                            pd.dismiss();
                            UMImage image = new UMImage(activity, new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData().get(0));
                            DialogUtil.share(activity, image, new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData().get(0));
                        }
                    }

                } else {
                    // The normal path. With type 1, images go through getWxLogoPhoto and a video
                    // through getWxLogo, so the watermark is applied first; any other type
                    // downloads without a watermark.
                    if (type1 == 1) {//下载
                        if (myType == 2) {//下载图文类
                            if (type == 1) {
                                getWxLogoPhoto(new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData());
                            } else {
                                onDownLoad(new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData(), null, null, 0);
                            }
                        } else {//下载视频类
                            if (type == 1) {
                                getWxLogo(new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData().get(0));
                            } else {
                                FaXianBean faXianBean = new Gson().fromJson(response.body().getData() + "", FaXianBean.class);
                                downVideo(faXianBean.getData().get(0), "", null);
                            }
                        }
                    } else {//分享下载
                        // Share path. Several images are downloaded, through the watermark step
                        // when type is 1. A single image is watermarked when type is 1; otherwise
                        // it goes straight to the share dialog.
                        FaXianBean faXianBean = new Gson().fromJson(response.body().getData() + "", FaXianBean.class);
                        if (faXianBean.getData().size() > 1) {//分享下载多张
                            if (type == 1) {
                                getWxLogoPhoto(new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData());
                            } else {
                                onDownLoad(new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData(), null, null, 0);
                            }
                        } else {
                            if (type == 1) {
                                getWxLogoPhoto(new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData());
                            } else {
                                pd.dismiss();
                                UMImage image = new UMImage(activity, new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData().get(0));
                                DialogUtil.share(activity, image, new Gson().fromJson(response.body().getData() + "", FaXianBean.class).getData().get(0));
                            }

                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable throwable) {
                // Message "1" means no watermark is set up, and the dialog button opens
                // MyWatermarkActivity. Message "2" means the watermark is still under review, and
                // the button only closes the dialog. Every path ends by dismissing pd.
                if (throwable.getMessage().equals("1") || throwable.getMessage().equals("2")) {
                    String cont = "";
                    String sure = "";
                    final boolean isQ;
                    if (throwable.getMessage().equals("1")) {
                        isQ = true;
                        cont = "您未添加水印，无法下载。请您前往水印设置里面申请水印。";
                        sure = "去申请";
                    } else if (throwable.getMessage().equals("2")) {
                        isQ = false;
                        cont = "您的水印正在审核制作中，请等待~";
                        sure = "知道了";
                    } else {
                        isQ = true;
                    }
                    DialogUtil.queren(activity, cont, sure, new OutListener() {
                        @Override
                        public void out() {
                            if (isQ) {
                                activity.startActivity(new Intent().setClass(activity, MyWatermarkActivity.class));
                            }
                        }
                    });
                } else if (throwable.getMessage().contains("一美币不足")) {
                    DialogUtil.homeDialog2(activity, "你的一美币余额不足,无法购买", "去充值", new OutListener() {
                        @Override
                        public void out() {
                            activity.startActivity(new Intent().setClass(activity, MyGoldCoinTwoActivity.class));
                        }
                    });
                } else {
                    ToastUtil.ToastMsgShort(activity, throwable.getMessage());
                }
                pd.dismiss();
            }
        });
    }

    /**
     * Single progress dialog shared by all static download code. It is created in loadContentView,
     * so no download may start before that.
     */
    static ProgressDialog pd;

    /**
     * 权限请求
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, final int[] grantResults) {
        // Only grantResults[0], the write-storage result, is checked. Granting it sets the mode
        // for its request code and continues with the item saved in downId, myType and myPosition.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selType = 1;
                downloadedProduction(downType, downId, selType, mList.get(myPosition).getPrice() + "");
            } else {
                ToastUtil.ToastMsgShort(this, "需要允许访问存储权限才能下载");
            }
        }
        if (requestCode == PERMISSION_REQUEST2_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selType = 2;
                downloadedProduction(downType, downId, selType, mList.get(myPosition).getPrice() + "");
            } else {
                ToastUtil.ToastMsgShort(this, "需要允许访问存储权限才能下载");
            }
        }
    }

    /**
     * 下载视频
     *
     * @param downId
     * @param name
     */
    private static void downVideo(final String downId, final String name, final Bitmap mybitmap) {
        // Without a watermark bitmap, the video is saved to public Pictures/ymzs, announced to the
        // media scanner and finished with MSG_VISIBLE after a one-second pause. With a bitmap, it
        // goes to the private files folder, its path is kept in the static file, and a watermark
        // image is built for the later video step.
        if (mybitmap == null) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        File file = null;
                        // An id starting with "https" is used as the URL as it is; anything else
                        // goes through Utils.getUrl. An id shorter than five characters makes
                        // substring throw, which the catch reports as MSG_ERROR.
                        if (downId.substring(0, 5).equals("https")) {
                            file = getFileFromServer(downId, pd, true);
                        } else {
                            file = getFileFromServer(Utils.getUrl(downId), pd, true);
                        }
                        if (file == null) {
                            handler.sendEmptyMessage(MSG_ERROR);
                            return;
                        }
                        // The media scanner broadcast makes the saved file appear in the gallery.
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));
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
                        if (downId.substring(0, 5).equals("https")) {
                            file = getFileFromServer(downId, pd, false);
                        } else {
                            file = getFileFromServer(Utils.getUrl(downId), pd, false);
                        }
                        if (file == null) {
                            handler.sendEmptyMessage(MSG_ERROR);
                            return;
                        }
                        Log.i("FFmpegLogLOGCAT", " -------已下载好视频------");
                        // Utils.getPlayTime returns "width,height". On an empty result the
                        // previous width and height are kept; while they are still null, parseInt
                        // throws and MSG_ERROR follows.
                        String size = Utils.getPlayTime(activity, downId);//获取视频宽高
                        if (!size.equals("")) {
                            String[] split = size.split(",");
                            width = split[0];
                            height = split[1];
                        }
                        Log.i("FFmpegLogLOGCAT", width + " -------------" + height);

                        // WXTYPE comes from preferences with a default of 1. The handler is passed
                        // along so the watermark step can post its results back.
                        AddWatermarkUtil.createWaterMaskImage(
                                activity,
                                Integer.parseInt(width),
                                Integer.parseInt(height), mybitmap, (Integer) SPUtils.get(activity, "WXTYPE", 1), handler);
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(MSG_ERROR);
                    }
                }
            }.start();
        }

    }

    /**
     * 下载视频首先获取水印
     */
    static void getWxLogo(final String downId) {

        // Fetches this user's watermark. The response is wrapped into a one-item list before the
        // checks below.
        HttpUtils.getInstance().create(ApiService.class).getWxLogo(SPUtils.get(activity, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                List<WatermarkBean.DataBean> watermarks = new ArrayList<>();
                WatermarkBean watermarkBean = new Gson().fromJson(response.body().getData() + "", WatermarkBean.class);
                watermarks.add(watermarkBean.getData());
                // The list always holds exactly one entry, so only the null check filters here.
                // Only a watermark in state 1 is downloaded; any other state closes the progress
                // dialog.
                if (watermarks.size() > 0 && watermarks.get(0) != null) {
                    if (watermarks.get(0).getState() == 1) {
                        List<String> logoUrl = new ArrayList<>();
                        logoUrl.add(watermarks.get(0).getPath() + "");
                        // The watermark image is downloaded on its own thread, and its success
                        // continues downVideo with the bitmap.
                        DownLoadImageService service = new DownLoadImageService(activity, logoUrl, true, width, new DownLoadImageService.ImageDownLoadCallBack() {
                            @Override
                            public void onDownLoadSuccess(Bitmap bitmap, String filePath) {
                                downVideo(downId, filePath, bitmap);
                            }

                            @Override
                            public void onDownLoadSuccess(File result) {

                            }

                            @Override
                            public void onDownLoadFailed() {
                                handler.sendEmptyMessage(MSG_ERROR);
                            }
                        });
                        new Thread(service).start();
                    } else {
                        handler.sendEmptyMessage(MSG_ERROR);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable throwable) {
                ToastUtil.ToastMsgShort(activity, throwable.getMessage());
                handler.sendEmptyMessage(MSG_ERROR);
            }
        });


    }

    /**
     * 下载图文
     *
     * @param urls
     * @param bitmapSY
     */
    private static void onDownLoad(final List<String> urls, final Bitmap bitmapSY, final List<String> myUrls, final int position) {
        // Without a watermark bitmap, the given URLs are saved directly, and each success or
        // failure callback posts MSG_VISIBLE or MSG_ERROR. With a bitmap, each downloaded image is
        // watermarked on a new thread.
        if (bitmapSY == null) {
            DownLoadImageService service = new DownLoadImageService(activity, urls, false, width, new DownLoadImageService.ImageDownLoadCallBack() {

                @Override
                public void onDownLoadSuccess(Bitmap bitmap, String filePath) {
                    Message msg = new Message();
                    msg.what = MSG_VISIBLE;
                    handler.sendMessage(msg);
                }

                @Override
                public void onDownLoadSuccess(File result) {

                }

                @Override
                public void onDownLoadFailed() {
                    Message msg2 = new Message();
                    msg2.what = MSG_ERROR;
                    handler.sendMessage(msg2);
                }
            });
            new Thread(service).start();
        } else {
            DownLoadImageService service = new DownLoadImageService(activity, urls, false, width, new DownLoadImageService.ImageDownLoadCallBack() {

                @Override
                public void onDownLoadSuccess(Bitmap bitmap, final String filePath) {
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                Log.i("FFmpegLogLOGCAT", urls.get(0));
                                Log.i("FFmpegLogLOGCAT", filePath);
                                File file = new File(filePath);
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                // With inJustDecodeBounds, decodeFile fills only outWidth and
                                // outHeight and loads no pixels, so the image size is read
                                // cheaply.
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(filePath, options);
                                // 获取到这个图片的原始宽度和高度。
                                String picWidth = options.outWidth + "";
                                String picHeight = options.outHeight + "";
                                Log.i("FFmpegLogLOGCAT", picWidth + " -------------" + picHeight);


                                // The watermark bitmap is sized to the photo and uses the WXTYPE
                                // layout from preferences, which defaults to 1.
                                Bitmap watermark = AddWatermarkUtil.createWaterMaskImage(
                                        Integer.parseInt(picWidth),
                                        Integer.parseInt(picHeight), bitmapSY, (Integer) SPUtils.get(activity, "WXTYPE", 1));
                                // The watermark is written to files/ymzs/myshuiyin.png. That
                                // folder is emptied again on MSG_VISIBLE.
                                File mFile = new File(activity.getFilesDir(), "ymzs");
                                if (!mFile.exists()) {
                                    mFile.mkdir();
                                }
                                File myFile = new File(mFile, "myshuiyin.png");
                                FileOutputStream os = null;//当前目录下会多出一个我们指定的图片
                                try {
                                    os = new FileOutputStream(myFile);
                                    // The quality value is ignored by PNG, which is lossless.
                                    watermark.compress(Bitmap.CompressFormat.PNG, 100, os);
                                    os.close();
                                } catch (FileNotFoundException e) {

                                    e.printStackTrace();
                                }

                                // Utils.makeImg receives the logo bitmap, the photo size and the
                                // downloaded file as both source path and File, plus the handler
                                // for posting results.
                                Utils.makeImg(activity, mylogoBitmap,
                                        Integer.parseInt(picWidth),
                                        Integer.parseInt(picHeight),
                                        file.getPath(),
                                        file,
                                        handler);
                            } catch (Exception e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(MSG_ERROR);
                            }

                        }
                    }.start();

                }

                @Override
                public void onDownLoadSuccess(File result) {

                }

                @Override
                public void onDownLoadFailed() {
                    Message msg2 = new Message();
                    msg2.what = MSG_ERROR;
                    handler.sendMessage(msg2);
                }
            });
            new Thread(service).start();
        }


    }

    /**
     * 下载图文请求 前先请求下查看哪个水印
     */
    static void getWxLogoPhoto(final List<String> myUrls) {
        // Fetches the watermark for a photo series. After the logo image downloads, it stores the
        // logo, the URL list and a cursor of 0, then watermarks only the first URL. myUrls must
        // not be empty. JIXUSHUIYIN in the handler walks through the rest.
        HttpUtils.getInstance().create(ApiService.class).getWxLogo(SPUtils.get(activity, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                List<WatermarkBean.DataBean> watermarks = new ArrayList<>();
                WatermarkBean watermarkBean = new Gson().fromJson(response.body().getData() + "", WatermarkBean.class);
                watermarks.add(watermarkBean.getData());
                if (watermarks.size() > 0 && watermarks.get(0) != null) {
                    if (watermarks.get(0).getState() == 1) {
                        List<String> logoUrl = new ArrayList<>();
                        logoUrl.add(watermarks.get(0).getPath() + "");
                        DownLoadImageService service = new DownLoadImageService(activity, logoUrl, true, width, new DownLoadImageService.ImageDownLoadCallBack() {
                            @Override
                            public void onDownLoadSuccess(Bitmap result, String filePath) {
                                mylogoBitmap = result;
                                myPhotoUrls = myUrls;
                                myPhotoUrlsPosition = 0;
                                List<String> urls = new ArrayList<>();
                                urls.add(myUrls.get(0));
                                onDownLoad(urls, mylogoBitmap, myUrls, 0);
                            }

                            @Override
                            public void onDownLoadSuccess(File result) {

                            }

                            @Override
                            public void onDownLoadFailed() {
                                handler.sendEmptyMessage(MSG_ERROR);
                            }
                        });
                        new Thread(service).start();
                    } else {
                        handler.sendEmptyMessage(MSG_ERROR);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable throwable) {
                ToastUtil.ToastMsgShort(activity, throwable.getMessage());
                handler.sendEmptyMessage(MSG_ERROR);
            }
        });
    }

    /**
     * 视频更新相册时数据库更改
     *
     * @param context
     * @param videoFile
     * @param time
     * @return
     */
    public static ContentValues getVideoContentValues(Context context, File videoFile, long time) {
        // All three dates come from the same time (added and modified in seconds), and the size is
        // read from the file when this is called.
        ContentValues values = new ContentValues();
        // Title and display name are both the file name, and the MIME type is fixed to video/mp4.
        values.put(MediaStore.Video.Media.TITLE, videoFile.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, videoFile.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        // DATE_TAKEN keeps milliseconds while the other two dates are divided by 1000. A time of
        // 5000 stores 5000 and 5.
        values.put(MediaStore.Video.Media.DATE_TAKEN, time);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, time / 1000);
        values.put(MediaStore.Video.Media.DATE_ADDED, time / 1000);
        values.put(MediaStore.Video.Media.DATA, videoFile.getAbsolutePath());
        values.put(MediaStore.Video.Media.SIZE, videoFile.length());

        return values;
    }

    /**
     * 视频下载
     *
     * @param path
     * @param pd
     * @return
     * @throws Exception
     */
    public static File getFileFromServer(String path, ProgressDialog pd, boolean isBaoCun) throws Exception {
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Works only when external storage is mounted; otherwise it returns null, which the
            // callers in downVideo turn into MSG_ERROR.
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // A connect timeout of 5000 ms is set on the connection.
            conn.setConnectTimeout(5000);
            //获取到文件的大小
            pd.setMax(conn.getContentLength());
            InputStream is = conn.getInputStream();
            File baseDir = null;
            // isBaoCun true saves into public Pictures/ymzs for the user to keep; false uses the
            // app's private files/ymzs folder.
            if (isBaoCun) {
                baseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
            } else {
                baseDir = mContext.getFilesDir();
            }

            File appDir = new File(baseDir, "ymzs");
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
            // The file name is the current time in milliseconds plus ".mp4", so two calls in the
            // same millisecond share one file name.
            File file = new File(appDir, System.currentTimeMillis() + ".mp4");
            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            // Reads in 1 KB chunks and reports the running byte total to the dialog after each
            // chunk.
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
            } finally {
                // The finally block closes both streams and disconnects even when a read throws.
                // The exception still propagates to the calling thread, which posts MSG_ERROR.
                fos.close();
                bis.close();
                is.close();
                conn.disconnect();
            }
            return file;
        } else {
            return null;
        }
    }

}
