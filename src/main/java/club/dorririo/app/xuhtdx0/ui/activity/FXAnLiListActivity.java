/*
 * Shows a paged two-column feed of production rows from the server and lets the user filter it
 * with a horizontal tab strip, a search box and a filter popup, and favourite, delete, download or
 * share each row. Filter state lives in static fields (rankType, bigDictDataId, childId, key) plus
 * page; each filter change resets page to 1 and calls allPublishProduction, which replaces or
 * extends the shared static mList. Download and share first ask for storage permission, then
 * downloadedProduction fetches the media URLs and either saves them directly or first fetches a
 * watermark logo (getWxLogo for video, getWxLogoPhoto for images). Background threads report back
 * through the static handler, whose message codes drive the progress dialog, the per-image
 * watermark loop and the closing toast or share. Because the static callbacks read the static
 * activity and pd, they act on the most recently created instance.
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
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.FaXianAdapter;
import club.dorririo.app.xuhtdx0.adapter.FaXianTypeAdapter;
import club.dorririo.app.xuhtdx0.adapter.HomeFaXianAdapter;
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
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Response;

public class FXAnLiListActivity extends BaseActivity {
    /**
     * Message codes read by handler: MSG_VISIBLE ends a finished download, MSG_ERROR ends a failed
     * one, DOWNLOAD bumps the row's count and requests again, PORGRESSBAR shows the percent in
     * msg.arg1, and JIXUSHUIYIN moves the image watermark loop on to the next photo.
     */
    private static final int MSG_VISIBLE = 1;
    private static final int MSG_ERROR = 2;
    private static final int DOWNLOAD = 3;
    public static final int PORGRESSBAR = 4;
    public static final int JIXUSHUIYIN = 6;
    /**
     * Request codes that onRequestPermissionsResult uses to tell a download request (1101) from a
     * share request (1102), so that the matching selType is set once access is granted.
     */
    private static final int PERMISSION_REQUEST_CODE = 1101;
    private static final int PERMISSION_REQUEST2_CODE = 1102;

    /**
     * Clicking this image jumps to a random page; loadContentView and each tab click set it to
     * GONE.
     */
    ImageView huanImg;

    /**
     * Static, so rows persist across instances and the static download code can read prices and
     * positions; adapter callback positions index straight into it. A page 1 response replaces it
     * and later pages append.
     */
    private static List<ProductionBean.DataBean.RowsBean> mList = new ArrayList<>();
    private HomeFaXianAdapter mAdapter;
    private StaggeredGridLayoutManager mLayoutManager;
    private SwipeRefreshLayout refreshLayout;

    /**
     * One-based page number sent with each list request; allPublishProduction compares it with the
     * page a response was requested for. total holds the row count from the latest response and
     * bounds the random page pick.
     */
    int page = 1;
    int total = 0;

    /**
     * Shared spinner dialog, created anew in loadContentView; downloadedProduction shows it, and
     * the handler's MSG_VISIBLE and MSG_ERROR cases and onPause dismiss it.
     */
    static ProgressDialog pd ;
    /**
     * Media kind of the row last chosen for download or share; 2 takes the image branches in
     * downloadedProduction and handler, any other value the video branches.
     */
    public static int myType;
    /**
     * List index of the row being downloaded or shared; the permission callback and the DOWNLOAD
     * case read its price from mList, so it must still point at the same row when they run.
     */
    private static int myPosition;
    /**
     * 1 for a download and 2 for a share; it is sent to the server and later picks the toast, app
     * launch or share dialog in handler.
     */
    private static int selType;
    /**
     * Server id of the row being downloaded or shared, stored so that the permission callback and
     * the DOWNLOAD case can send it again.
     */
    public static String downId;
    LinearLayout ll;

    /**
     * Sent as dwType; it starts at 1, which sends downloads and shares through the watermark fetch
     * unless CLIENTSWITCH is "1".
     */
    public static int downType = 1;

    private LinearLayout noDataLL;
    static Activity activity;

    /**
     * Video size as strings, set in downVideo from the comma-separated result of Utils.getPlayTime
     * and parsed with Integer.parseInt in the watermark and merge steps; width is also passed to
     * DownLoadImageService. When no size is found they keep their earlier values.
     */
    static String width = null;
    static String height = null;
    /**
     * Taken from the launching intent and sent unchanged with every list request.
     */
    String isGoods = "0";
    String prodLabel = "";
    String type = "";
    String title="";

    private static RecyclerView typeRecyclerView;
    /**
     * Index of the selected tab, written as 0 or 1 for the two fixed tabs and as index plus 2 when
     * the popup matches a type tag.
     */
    public static int typeTab = 0;
    private static CenterLayoutManager typeLayoutManager;
    /**
     * tags feeds the tab strip: two fixed entries with ids 1 and 2, then the server's types.
     * shaiTags holds only the server's types and feeds the filter popup.
     */
    static ArrayList<PublishTypeBean.DataBean> tags = new ArrayList<PublishTypeBean.DataBean>();
    static ArrayList<PublishTypeBean.DataBean> shaiTags = new ArrayList<PublishTypeBean.DataBean>();
    static FaXianTypeAdapter typeAdapter;
    /**
     * Rank sent to the server: tab 1 sets "2", every other tab sets "1", and the popup may set
     * either.
     */
    public static String rankType = "1";
    /**
     * Id of the selected type tab, or "" for the two fixed tabs; allPublishProduction leaves it
     * out of the request whenever childId is set.
     */
    public static String bigDictDataId = "";
    public static String childId = "";
    /**
     * Search text; the text watcher keeps it current, but only the keyboard's search action starts
     * a new first-page request.
     */
    public static String key = "";
    static FrameLayout frameLayout2;
    private static RecyclerView mRecyclerView;
    EditText editQuery;
    ImageView shaixuanImg;
    /**
     * Intent extra; the value "YES" makes selectPartEnumListNew open the filter popup as soon as
     * the types arrive.
     */
    String shaixuan="";

    @Override
    protected void loadContentView() {
        // Static methods and callbacks below reach this instance through activity and mContext, so
        // both must be set before any download starts.
        activity = this;
        mContext = this;
        setContentView(R.layout.activity_anli_list);
         // The title sets the adapter mode (7 instead of 2) and is checked again on each tab
         // click.
         title = getIntent().getStringExtra("title");
        initTitlebar(title, R.mipmap.nav_btn_back, 0, "");
        huanImg = findViewById(R.id.huan);
        if(title!=null && title.equals("会员免费专区")){
            huanImg.setVisibility(View.GONE);
        }else{
            huanImg.setVisibility(View.GONE);
        }

        ButterKnife.bind(this);
        // Each of these extras may be null when the launcher did not put it; they are passed on
        // unchanged.
        isGoods = getIntent().getStringExtra("isGoods");
        prodLabel = getIntent().getStringExtra("prodLabel");
        type = getIntent().getStringExtra("type");
        shaixuan = getIntent().getStringExtra("shaixuan");

        // Built here, before any download can start, because downloadedProduction calls pd.show()
        // on the static field without a null check.
        pd = new ProgressDialog(activity);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条的形式为圆形转动的进度条
        pd.setMessage("下载中...");
        pd.setCanceledOnTouchOutside(false);// 点击对话框外部时不取消
        // The filter fields are static and keep values from an earlier instance, so they are reset
        // before the first request in initData.
        rankType = "1";
        bigDictDataId = "";
        childId = "";
    }

    @Override
    protected void initView() {
        ll = findViewById(R.id.ll);
        ll.setVisibility(View.VISIBLE);
        typeRecyclerView = findViewById(R.id.type_recyclerView);
         frameLayout2 = findViewById(R.id.fl_menu2);

        // Horizontal tab strip; its layout manager is kept so tab changes can scroll the chosen
        // tab into view.
        typeLayoutManager = new CenterLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        typeRecyclerView.setLayoutManager(typeLayoutManager);
        // Clearing every sel flag before marking the tapped tab keeps one tab selected. Position 0
        // maps to rank "1", position 1 to rank "2", and any other position to rank "1" with that
        // tag's id; for example, tapping index 3 whose id is 57 sends bigDictDataId "57".
        typeAdapter = new FaXianTypeAdapter(this, tags,typeLayoutManager, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int position) {
                if(title!=null && title.equals("会员免费专区") && (position==0 || position==1)){
                    huanImg.setVisibility(View.GONE);
                }else{
                    huanImg.setVisibility(View.GONE);
                }
                for (PublishTypeBean.DataBean type : tags) {
                    type.setSel(false);
                }
                tags.get(position).setSel(true);
                typeAdapter.refresh(tags);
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
                    bigDictDataId = "" + tags.get(position).getId();
                    childId = "";
                }
                typeLayoutManager.smoothScrollToPosition(typeRecyclerView,new RecyclerView.State(),position);
                // Resetting to page 1 makes the response replace mList instead of appending to
                // rows from the old filter.
                page = 1;
                allPublishProduction();
            }

            @Override
            public void onItemLongCallBack(int position) {

            }
        });
        typeRecyclerView.setAdapter(typeAdapter);

        noDataLL = findViewById(R.id.no_data_ll);
        shaixuanImg = findViewById(R.id.shaixuan_img);
        editQuery = findViewById(R.id.edit_query);
        mRecyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.swiperefreshlayout);
        findViewById(R.id.img_left).setOnClickListener(this);
        // Two-column vertical staggered grid; the idle-scroll check below reads one last-visible
        // position per column.
        mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(mLayoutManager);

        // Turning off change animations keeps a row from cross-fading when only its data changes
        // on refresh.
        DefaultItemAnimator itemAnimator = (DefaultItemAnimator) mRecyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        editQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a request; returning true consumes it
                // so the action goes no further.
                if(actionId== EditorInfo.IME_ACTION_SEARCH){
                    key = editQuery.getText().toString();
                    page = 1;
                    allPublishProduction();
                    return true;
                }
                return false;
            }
        });
        editQuery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Updating key here means later refresh and paging requests use the typed text
                // even if search was never pressed.
                key = s.toString();
            }
        });
        // Mode flag handed to HomeFaXianAdapter, 7 for the member-free title and 2 otherwise.
        int adapterType = 2;
        if (title!=null && title.equals("会员免费专区"))
            adapterType = 7;
        mAdapter = new HomeFaXianAdapter(this, mList, adapterType, new MyItemCallbackListener() {
            @Override
            public void delete(View v, int position) {

            }

            @Override
            public void onOnItemClick(int position) {

                // A delete request is sent only after the user confirms in this dialog.
                DialogUtil.myDialog(FXAnLiListActivity.this, "确认删除该作品吗？", "确定", new OutListener() {
                    @Override
                    public void out() {
                        delProduction(position);
                    }
                });
            }

            // Id, type and position are stored in statics because on API 23+ the flow continues in
            // onRequestPermissionsResult. The row's text is copied to the clipboard first.
            @Override
            public void fenxiang(int position, String id, String msg, int type) {
                if (type == 1) {
                    Utils.buryingPoint("广场", "分享", "视频");
                } else {
                    Utils.buryingPoint("广场", "分享", "图片");
                }
                downId = id;
                myType = type;
                myPosition = position;
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context
                        .CLIPBOARD_SERVICE);
                cmb.setText("" + mList.get(position).getContent());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    requestPermissions(perms, PERMISSION_REQUEST2_CODE);
                } else {
                    // Below API 23 storage access is granted at install, so the share goes ahead
                    // at once.
                    selType = 2;
                    downloadedProduction(downType, downId, selType,""+mList.get(myPosition).getPrice());
                }
            }

            // Same as share except that request code 1101 and selType 1 mark it as a download.
            @Override
            public void xiazai(int position, String id, int type) {
                if (type == 1) {
                    Utils.buryingPoint("广场", "下载", "视频");
                } else {
                    Utils.buryingPoint("广场", "下载", "图片");
                }
                downId = id;
                myType = type;
                myPosition = position;
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context
                        .CLIPBOARD_SERVICE);
                cmb.setText("" + mList.get(position).getContent());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    requestPermissions(perms, PERMISSION_REQUEST_CODE);
                } else {
                    // The dialog is shown before the call; downloadedProduction shows it again,
                    // which is harmless.
                    pd.show();
                    selType = 1;
                    downloadedProduction(downType, downId, selType,""+mList.get(myPosition).getPrice());
                }
            }

            @Override
            public void zan(int position, String id, int status) {
                productionPraise(position, id, status);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // 为SwipeRefreshLayout设置刷新时的颜色变化
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R
                .color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        //设置下拉刷新监听器
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                allPublishProduction();
            }
        });

        //为mRecyclerView设置监听器，实现上拉滑动到底部自动加载更多
        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                if (isOne) {
                    page++;
                    allPublishProduction();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                //累加y值 解决滑动一半y值为0
                overallYScroll += dy;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int  lastVisibleItem = 0;
                // Applies only when the list uses a LinearLayoutManager: on page 2 the next page
                // is requested once the first visible index passes 2*20-7 = 33.
                if (layoutManager instanceof LinearLayoutManager){
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    lastVisibleItem = linearManager.findFirstVisibleItemPosition();
                    if(lastVisibleItem>page*20-7){
                        page++;
                        allPublishProduction();
                    }
                }

                // Records the direction of the latest scroll delta, so the idle check loads more
                // only after a downward scroll.
                if (dy > 0) {
                    isSlidingToLast = true;
                } else {
                    isSlidingToLast = false;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 获取最后一个可见的ItemPosition
                StaggeredGridLayoutManager lm = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                // When the first child sits at the top edge the list is at its start, so the
                // summed offset is reset to 0.
                if(0 == lm.getChildAt(0).getY()) {
                    overallYScroll = 0;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The grid reports one last-visible index per column; the largest is the last
                    // visible row. With columns at [18, 19] and 20 items, 19 equals 20-1, so the
                    // next page is requested.
                    int[] lastVisiblePositions = lm.findLastVisibleItemPositions(new int[lm.getSpanCount()]);
                    int lastVisiblePos = getMaxElem(lastVisiblePositions);
                    int totalItemCount = lm.getItemCount();
                    Log.i("retrofit_log1212",lastVisiblePos+"------"+totalItemCount);
                    // 判断是否滚动到底部，并且是向下滚动
                    if (lastVisiblePos == (totalItemCount - 1) && isSlidingToLast) {
                        //加载更多功能的代码
                        page++;
                        allPublishProduction();
                    }
                }
            }

        });

        huanImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks a page from 1 to total/20-1; for example, total 100 gives nextInt(4)+1, a
                // page from 1 to 4. mList is cleared first, so the rows shown come only from the
                // picked page.
                if(total!=0){
                    Random rand = new Random();
                    int minPage = 1;  //生成随机数的最小数字
                    page = rand.nextInt((total/20 - 1) - minPage + 1) + minPage;
                    mList.clear();
                    allPublishProduction();
                }
            }
        });
        shaixuanImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // The popup starts from the current rank, type and child values and, on confirm,
                 // hands back new ones that select a tab and reload from page 1.
                 TopPopTypeWindow topPopTypeWindow = new TopPopTypeWindow(FXAnLiListActivity.this,rankType,bigDictDataId,childId, frameLayout2,shaiTags);
                        topPopTypeWindow.showPopupWindow(v, new TopPopTypeOnClickListener() {
                            @Override
                            public void onClick(String newRankType, String newBigDictDataId, String newChildId) {
                                rankType = newRankType;
                                bigDictDataId = newBigDictDataId;
                                childId = newChildId;
                                int position = 0;
                                Log.i("retrofit_log1", rankType+"    "+bigDictDataId+"    "+childId);
                                // With no type filter, the tab follows the rank: "2" selects tab 1
                                // and anything else tab 0; with no tabs loaded, none is selected.
                                if(bigDictDataId.equals("") && tags.size() > 1){
                                    for (PublishTypeBean.DataBean type : tags) {
                                        type.setSel(false);
                                    }
                                    Log.i("retrofit_log1", rankType+"    ");
                                    if(rankType.equals("2")){
                                        position =1;
                                        typeTab = 1;
                                        tags.get(1).setSel(true);
                                    }else{
                                        typeTab = 0;
                                        tags.get(0).setSel(true);
                                    }
                                }else{
                                    // Ids are compared as strings; a match selects that tab and
                                    // sets typeTab to its index plus 2, while no match leaves
                                    // position 0 and every tab unselected.
                                    for (int i = 0; i < tags.size(); i++) {
                                        if (("" + tags.get(i).getId()).equals(bigDictDataId)) {
                                            position =i;
                                            typeTab = i+2;
                                            tags.get(i).setSel(true);
                                        } else {
                                            tags.get(i).setSel(false);
                                        }
                                    }
                                }
                                // The adapter is refreshed before scrolling so the strip shows the
                                // new selection when it moves to the chosen tab.
                                typeAdapter.refresh(tags);
                                typeLayoutManager.smoothScrollToPosition(typeRecyclerView,new RecyclerView.State(),position);
                                page = 1;
                                allPublishProduction();
                            }
                        });
            }
        });

    }

    @Override
    protected void initData() {
        // The list and the type tabs are requested side by side, and their responses may come back
        // in either order.
        allPublishProduction();
        selectPartEnumListNew();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Download threads keep running; a later handler message may dismiss or update the dialog
        // again.
        pd.dismiss();
    }

    /**
     * A status of 1 sends 2 (undo), anything else sends 1 (favourite). Local counts change only
     * after the server accepts, and the number shown is praiseNum plus downloadNum: for example, 3
     * and 4 show 7, then 8 after a favourite.
     */
    void productionPraise(int position, String id, int status) {
        int numOnClick = 1;
        if (status == 1)
            numOnClick = 2;
        int finalNumOnClick = numOnClick;
        HttpUtils.getInstance().create(ApiService.class).productionPraise(id, numOnClick, ""
                + SPUtils.get(activity, "PERSONAL_TOKEN", "")).enqueue(new
                RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                int num = mList.get(position).getPraiseNum() + mList.get(position).getDownloadNum();
                mList.get(position).setPraiseStatus(finalNumOnClick);
                if (finalNumOnClick == 1) {
                    Utils.vibrate(FXAnLiListActivity.this, 30);
                    View view = mRecyclerView.getLayoutManager().findViewByPosition(position);
                    // The row is off screen, so only the model is updated; the adapter shows the
                    // new count when the row is bound again.
                    if (view == null) {
                        mList.get(position).setPraiseNum(mList.get(position).getPraiseNum() + 1);
                        return;
                    }
                    ImageView img = (ImageView) view.findViewById(R.id.zan_img);
                    TextView zan = (TextView) mRecyclerView.getLayoutManager().findViewByPosition(position).findViewById(R.id.zan);
                    zan.setText(""+(num + 1));
                    img.setBackgroundResource(R.drawable.gc_sc);
                    // The favourite drawable is an animation, and it is started after being set as
                    // the background.
                    AnimationDrawable animationDrawable = (AnimationDrawable) img.getBackground();
                    animationDrawable.start();
                    mList.get(position).setPraiseNum(mList.get(position).getPraiseNum() + 1);
                } else {
                    mList.get(position).setPraiseNum(mList.get(position).getPraiseNum() - 1);
                    if (mRecyclerView.getLayoutManager().findViewByPosition(position) == null) {
                        return;
                    }
                    TextView zan = (TextView) mRecyclerView.getLayoutManager().findViewByPosition(position).findViewById(R.id.zan);
                    // After an undo a count of 0 shows the text label instead of a number.
                    zan.setText((""+(num-1)).equals("0")?"收藏":""+(num-1));
                    ImageView img = (ImageView) mRecyclerView.getLayoutManager().findViewByPosition(position).findViewById(R.id.zan_img);
                    img.setBackgroundResource(R.mipmap.sc_0);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(activity, t.getMessage());
            }
        });
    }

    /**
     * Loads one page of the list, 20 rows.
     */
    private void allPublishProduction() {

        // When a child type is chosen, the parent id is left out and only childId narrows the
        // request.
        String did = FXAnLiListActivity.bigDictDataId;
        if(!childId.equals("")){
             did = "";
        }
        // The page is captured at send time; a response for a page above the current one is
        // dropped. For example, if a refresh resets page to 1 while page 3 is loading, the page 3
        // rows are discarded.
        final int reqPage = page;
        HttpUtils.getInstance().create(ApiService.class).allPublishProduction5(key,did,childId,rankType,page, 20, isGoods, prodLabel, type, ""
                + SPUtils.get(this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                if (reqPage > page) {
                    return;
                }
                // The response body's data field is turned into a string and parsed again as a
                // ProductionBean.
                ProductionBean productionBean = new Gson().fromJson("" + response.body().getData(), ProductionBean.class);
                total = productionBean.getData().getTotal();
                if (page == 1) {
                    if (BaseParams.SHShow) {
                        // When SHShow is set, mList becomes the server's list object itself.
                        // Otherwise rows are copied in, minus those whose big type is "315" or
                        // "332" or whose type name contains one of the listed keywords.
                        mList = productionBean.getData().getRows();
                    } else {
                         mList.clear();
                        for (ProductionBean.DataBean.RowsBean mesg : productionBean.getData().getRows()) {
                            if (!mesg.getProductionBigType().equals("315") && !mesg.getProductionBigType().equals("332") && !mesg.getProductionTypeName().contains("腰腹") && !mesg.getProductionTypeName().contains("玻尿酸") && !mesg.getProductionTypeName().contains("臀") && !mesg.getProductionTypeName().contains("胸")&& !mesg.getProductionTypeName().contains("乳房")&& !mesg.getProductionTypeName().contains("腿"))
                                mList.add(mesg);
                        }
                     }
                } else {
                    if (BaseParams.SHShow) {
                        mList.addAll(productionBean.getData().getRows());
                    } else {
                        for (ProductionBean.DataBean.RowsBean mesg : productionBean.getData().getRows()) {
                            if (!mesg.getProductionBigType().equals("315") && !mesg.getProductionBigType().equals("332") && !mesg.getProductionTypeName().contains("腰腹") && !mesg.getProductionTypeName().contains("玻尿酸") && !mesg.getProductionTypeName().contains("臀") && !mesg.getProductionTypeName().contains("胸")&& !mesg.getProductionTypeName().contains("乳房")&& !mesg.getProductionTypeName().contains("腿"))
                                mList.add(mesg);
                        }
                    }
                }
                // The page number goes with the rows so the adapter can tell a reload from an
                // append.
                mAdapter.refresh(mList, page);
                if (mList.size() > 0)
                    noDataLL.setVisibility(View.GONE);
                else
                    noDataLL.setVisibility(View.VISIBLE);
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // From the first successful load onward, onLoadMore may request further pages.
                isOne = true;
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(activity, t.getMessage());
                // The refresh spinner is stopped on failure as well, so a failed pull does not
                // leave it running.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Builds the tabs: two fixed entries with ids 1 and 2, then the server's types, which also
     * fill shaiTags. Without SHShow, types whose titles contain the listed keywords are left out
     * of both lists. Nothing changes when the response has no data.
     */
    private void selectPartEnumListNew() {
        HttpUtils.getInstance().create(ApiService.class).queryProductionDictData().enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                PublishTypeBean typeBean = new Gson().fromJson("" + response.body().getData(), PublishTypeBean.class);
                tags.clear();
                shaiTags.clear();
                if (typeBean.getData() != null) {
                    PublishTypeBean.DataBean newsType = new PublishTypeBean.DataBean();
                    newsType.setId(1);
                    newsType.setTitle("最热");
                    PublishTypeBean.DataBean newsType2 = new PublishTypeBean.DataBean();
                    newsType2.setId(2);
                    newsType2.setTitle("最新");
                    tags.add(newsType);
                    tags.add(newsType2);
                    if (BaseParams.SHShow) {
                        tags.addAll(typeBean.getData());
                        // When SHShow is set, shaiTags becomes the server's list object, not a
                        // copy.
                        shaiTags= typeBean.getData();
                    } else {
                        for (PublishTypeBean.DataBean mesg : typeBean.getData()) {
                            if (!mesg.getTitle().contains("胸") && !mesg.getTitle().contains("臀")   && !mesg.getTitle().contains("腿")) {
                                tags.add(mesg);
                                shaiTags.add(mesg);
                            }
                        }
                    }
                    for (PublishTypeBean.DataBean type : tags) {
                        type.setSel(false);
                    }
                    // Every rebuild of the tabs resets the selection to the first fixed tab.
                    typeTab = 0;
                    tags.get(0).setSel(true);
                    typeAdapter.refresh(tags);
                    // With shaixuan "YES" the popup opens anchored on the filter icon once the
                    // types exist; its handler matches the icon's own, and tags.get(1) is there
                    // because the two fixed entries were just added.
                    if(shaixuan!=null && shaixuan.equals("YES")){
                        TopPopTypeWindow topPopTypeWindow = new TopPopTypeWindow(FXAnLiListActivity.this,rankType,bigDictDataId,childId, frameLayout2,shaiTags);
                        topPopTypeWindow.showPopupWindow(shaixuanImg, new TopPopTypeOnClickListener() {
                            @Override
                            public void onClick(String newRankType, String newBigDictDataId, String newChildId) {
                                rankType = newRankType;
                                bigDictDataId = newBigDictDataId;
                                childId = newChildId;
                                int position = 0;
                                Log.i("retrofit_log1", rankType+"    "+bigDictDataId+"    "+childId);
                                if(bigDictDataId.equals("")){
                                    for (PublishTypeBean.DataBean type : tags) {
                                        type.setSel(false);
                                    }
                                    Log.i("retrofit_log1", rankType+"    ");
                                    if(rankType.equals("2")){
                                        position =1;
                                        typeTab = 1;
                                        tags.get(1).setSel(true);
                                    }else{
                                        typeTab = 0;
                                        tags.get(0).setSel(true);
                                    }
                                }else{
                                    for (int i = 0; i < tags.size(); i++) {
                                        if (("" + tags.get(i).getId()).equals(bigDictDataId)) {
                                            position =i;
                                            typeTab = i+2;
                                            tags.get(i).setSel(true);
                                        } else {
                                            tags.get(i).setSel(false);
                                        }
                                    }
                                }
                                typeAdapter.refresh(tags);
                                typeLayoutManager.smoothScrollToPosition(typeRecyclerView,new RecyclerView.State(),position);
                                page = 1;
                                allPublishProduction();
                            }
                        });
                    }

                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(activity, t.getMessage());
            }
        });
    }

    /**
     * position is captured when the confirm dialog opens, and that row is removed only after the
     * server accepts the delete, wherever it stands by then.
     */
    private void delProduction(int position) {
        // The row object is captured so that, on success, the same row is removed by equality even
        // if the list has changed meanwhile.
        final ProductionBean.DataBean.RowsBean row = mList.get(position);
        HttpUtils.getInstance().create(ApiService.class).delProduction(mList.get(position).getId(), ""
                + SPUtils.get(activity, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                mList.remove(row);
                // The adapter gets the current page with the shortened list.
                mAdapter.refresh(mList, page);
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(activity, t.getMessage());
            }
        });
    }

    /**
     * Asks the server for the media URLs of row id and sends the CLIENTSWITCH flag (default "2")
     * and the price with them. A CLIENTSWITCH of "1" is used once, reset to "2", and skips
     * watermarking. Otherwise dwType 1 goes through getWxLogoPhoto or getWxLogo, and other values
     * save directly. Success leaves pd open for the handler to close.
     */
    static void downloadedProduction(int dwType, String id, int type, String price) {
        pd.show();
        HttpUtils.getInstance().create(ApiService.class).downloadedProduction(dwType, id, "" + SPUtils.get(activity, "PERSONAL_TOKEN", ""),
                type, "" + SPUtils.get(mContext,"CLIENTSWITCH","2"), price).enqueue(new RequestCallBack<BaseRespone>() {

            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // Plain branch: a download saves every image URL or the first video URL, and a
                // share saves the images when there are several or opens the share dialog for a
                // single one.
                if (SPUtils.get(activity,"CLIENTSWITCH","2").equals("1")) {
                    SPUtils.put(activity, "CLIENTSWITCH", "2");
                    if (type == 1) {//下载
                        if (myType == 2) {//图片
                            List<String> urls = new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData();
                            onDownLoad(urls, null,null,0);
                        } else {
                            downVideo(new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData().get(0), "", null);
                        }
                    } else {//分享
                        if (new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData().size() > 1) {
                            onDownLoad(new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData(), null,null,0);
                        } else {
                            UMImage image = new UMImage(activity,new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData().get(0));
                            DialogUtil.share(activity, image, new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData().get(0));
                        }
                    }
                } else {
                    // Watermark branch: with dwType 1, images go to getWxLogoPhoto and videos to
                    // getWxLogo. In a share, a single image is also watermarked when dwType is 1,
                    // and is shared directly otherwise.
                    if (type == 1) {  //下载
                        if (myType == 2) {//图片
                            if (dwType == 1) {
                                getWxLogoPhoto(new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData());
                            } else
                                onDownLoad(new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData(), null,null,0);
                        } else {
                            if (dwType == 1) {  //有水印
                                getWxLogo(new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData().get(0));
                            } else
                                downVideo(new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData().get(0), "", null);
                        }
                    } else {//分享
                        if (new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData().size() > 1) {
                            if (dwType == 1) {
                                getWxLogoPhoto(new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData());
                            } else {
                                onDownLoad(new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData(), null,null,0);
                            }
                        } else {
                            if (dwType == 1) {
                                getWxLogoPhoto(new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData());
                            } else {
                                UMImage image = new UMImage(activity, new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData().get(0));
                                DialogUtil.share(activity, image, new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData().get(0));
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // Error messages "1" and "2" open a confirm dialog; only "1" goes on to
                // MyWatermarkActivity when confirmed. A message mentioning an insufficient coin
                // balance offers MyGoldCoinTwoActivity, and anything else is toasted. Each failure
                // path dismisses pd.
                if (t.getMessage().equals("1") || t.getMessage().equals("2")) {
                    String text = "";
                    String text2 = "";
                    if (t.getMessage().equals("1")) {
                        text = "您未添加水印，无法下载。请您前往水印设置里面申请水印。";
                        text2 = "去申请";
                    } else if (t.getMessage().equals("2")) {
                        text = "您的水印正在审核制作中，请等待~";
                        text2 = "知道了";
                    }
                    DialogUtil.queren(activity, text, text2, new OutListener() {
                        @Override
                        public void out() {
                            if (t.getMessage().equals("1")) {
                                activity.startActivity(new Intent().setClass(activity, MyWatermarkActivity.class));
                            }
                        }
                    });
                } else if (t.getMessage().contains("一美币不足")) {
                    DialogUtil.homeDialog2(activity, "你的一美币余额不足,无法购买", "去充值", new OutListener() {
                        @Override
                        public void out() {
                            activity.startActivity(new Intent().setClass(activity, MyGoldCoinTwoActivity.class));
                        }
                    });
                } else {
                    ToastUtil.ToastMsgShort(activity, t.getMessage());
                }
                pd.dismiss();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {//下载
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selType = 1;
                downloadedProduction(downType, downId, selType,""+ mList.get(myPosition).getPrice());
            } else {
                ToastUtil.ToastMsgShort(this, "需要允许访问存储权限才能下载");
            }
        } else if (requestCode == PERMISSION_REQUEST2_CODE) {//分享
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selType = 2;
                downloadedProduction(downType, downId, selType,""+mList.get(myPosition).getPrice());
            } else {
                ToastUtil.ToastMsgShort(this, "需要允许访问存储权限才能下载");
            }
        }
    }

    /**
     * With no logo bitmap, the video goes to the public Pictures/ymzs folder, a media scan is
     * broadcast, and MSG_VISIBLE follows after one second. With a logo, it goes to the app's
     * private folder and the static file; its size is read, and createWaterMaskImage gets the
     * handler and the WXTYPE setting. Any exception sends MSG_ERROR.
     */
    private static void downVideo(String path, String videoPath, Bitmap bmpSY) {


        if (bmpSY == null) {
            new Thread() {
                @Override
                public void run() {
                    File file;
                    try {
                        // A path whose first five characters are "https" is used as is; any other
                        // path goes through Utils.getUrl. A path under five characters throws,
                        // which the catch turns into MSG_ERROR.
                        String apkUrl = path.substring(0, 5).equals("https") ? path : Utils.getUrl(path);
                        file = getFileFromServer(apkUrl, pd, true);
                        if (file == null) {
                            handler.sendEmptyMessage(MSG_ERROR);
                            return;
                        }
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));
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
            new Thread() {
                @Override
                public void run() {
                    try {
                        String apkUrl = path.substring(0, 5).equals("https") ? path : Utils.getUrl(path);
                        // Stored in the static file because handler case 10 later merges this
                        // source video into the output.
                        file = getFileFromServer(apkUrl, pd, false);
                        Log.i("FFmpegLogLOGCAT", " -------已下载好视频------");
                        String playTime = Utils.getPlayTime(activity, path);
                        // An empty play-time string leaves width and height as they were; if they
                        // are still null, parseInt throws and the catch sends MSG_ERROR.
                        if (!playTime.equals("")) {
                            width = playTime.split(",")[0];
                            height = playTime.split(",")[1];
                        }
                        Log.i("FFmpegLogLOGCAT", width + " -------------" + height);
                        //下载完成后执行水印
                        AddWatermarkUtil.createWaterMaskImage(activity, Integer.parseInt(width), Integer.parseInt(height), bmpSY, (int) SPUtils.get(activity, "WXTYPE", 1), handler);

                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(MSG_ERROR);
                    }
                }
            }.start();
        }
    }

    /**
     * Fills MediaStore video columns for file, with the same time for taken, modified and added, a
     * fixed 3gp MIME type, and the file's path and length.
     */
    public static ContentValues getVideoContentValues(Context context, File file, long time) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/3gp");
        values.put(MediaStore.Video.Media.DATE_TAKEN, time);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, time);
        values.put(MediaStore.Video.Media.DATE_ADDED, time);
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.SIZE, file.length());
        return values;
    }

    /**
     * Returns null unless external storage is mounted, even when the target is the private folder.
     * The connect timeout is 5 s; the content length sets the dialog's maximum, and each 1 KB
     * chunk read moves its progress on by the running total. The file is named by the current
     * milliseconds plus .mp4, streams are closed in finally, and errors propagate to the calling
     * thread.
     */
    public static File getFileFromServer(String path, ProgressDialog pd, boolean isForVideo) throws Exception {
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL urlPath = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) urlPath.openConnection();
            //设置超时间为5秒
            conn.setConnectTimeout(5 * 1000);
            int length = conn.getContentLength();//获取文件大小
            pd.setMax(length);//设置进度条的最大值
            InputStream is = conn.getInputStream();
            File dir;
            if (isForVideo) {
                dir = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES).getAbsoluteFile();
            } else {
                dir = mContext.getFilesDir();
            }
            File ymzsFile = new File(dir, "ymzs");
            // mkdirs also creates any missing parent folders.
            if (!ymzsFile.exists()) {
                ymzsFile.mkdirs();
            }
            File file = new File(ymzsFile, System.currentTimeMillis() + ".mp4");
            FileOutputStream fos = null;
            BufferedInputStream bis = new BufferedInputStream(is);
            try {
                fos = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int len;
                int total = 0;
                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    total += len;
                    pd.setProgress(total);
                }
            } finally {
                if (fos != null) {
                    fos.close();
                }
                bis.close();
                is.close();
                conn.disconnect();
            }
            return file;
        } else {
            return null;
        }
    }

    /**
     * Static handler built without a Looper argument, so it uses the Looper of the thread that
     * first initializes this class; the worker threads above post their results to it.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Finishes a download or share. A share shows a toast and launches the app with
                // the given package name if it is installed; a download shows a toast whose
                // wording depends on FaXianAdapter.JUDGE_PAY. Then the private ymzs folder of
                // temporary files is cleared, and any error there is ignored.
                case MSG_VISIBLE:
                    pd.dismiss();
                    pd.setMessage("下载中...");
                    if (selType == 2) {
                        if (myType == 2) {
                            ToastUtil.ToastMsgShort(activity, "图片已保存，开始微信分享");
                        } else {
                            ToastUtil.ToastMsgShort(activity, " 抱歉，微信不支持分享视频，请下载后到微信发布");
                        }
                        Intent intent = activity.getPackageManager().
                                getLaunchIntentForPackage("com.tencent.mm");
                        if (intent != null) {
                            activity.startActivity(intent);
                        }
                    } else {
                        if (FaXianAdapter.JUDGE_PAY == 1)
                            ToastUtil.ToastMsgShort(activity, "下载成功,文案已经复制");
                        else
                            ToastUtil.ToastMsgShort(activity, "下载成功,经验+" + FaXianAdapter.JUDGE_PAY_PRICE + "文案已经复制");
                    }
                    try {
                        File path = mContext.getFilesDir();
                        File ymzsFile = new File(path, "ymzs");
                        Utils.deleteFilesByDirectory(ymzsFile);
                    } catch (Exception e) {
                    }
                    break;
                case MSG_ERROR:
                    // Also stops the base activity's own progress dialog, so neither spinner stays
                    // up after an error.
                    pd.dismiss();
                    pd.setMessage("下载中...");
                    BaseActivity.stopProgressDialog();
                    break;
                case PORGRESSBAR:
                    // arg1 carries the percent; the dialog text is reset to plain in the
                    // MSG_VISIBLE and MSG_ERROR cases.
                    pd.setMessage("下载中..." + msg.arg1 + "%");
                    break;
                case JIXUSHUIYIN:
                    // Walks myPhotoUrls one image at a time with the stored logo. For example,
                    // with 3 URLs the index goes 0, 1, 2, and the message at index 2 ends the
                    // loop. At the end a share of exactly one image opens the share dialog on the
                    // file path in msg.obj; otherwise MSG_VISIBLE closes the flow.
                    Log.i("FFmpegLogLOGCAT", "继续下一张" + myPhotoUrlsPosition + "1");
                    if (myPhotoUrlsPosition < myPhotoUrls.size() - 1) {
                        myPhotoUrlsPosition++;
                        List<String> photoUrls = new ArrayList<>();
                        photoUrls.add(myPhotoUrls.get(myPhotoUrlsPosition));
                        onDownLoad(photoUrls, mylogoBitmap, myPhotoUrls, myPhotoUrlsPosition);
                    } else {
                        if (selType == 2 && myPhotoUrls.size() == 1) {
                            UMImage image = new UMImage(activity, new File((String) msg.obj));
                            DialogUtil.share(activity, image, new File((String) msg.obj));

                        } else {
                            Message msg2 = new Message();
                            msg2.what = MSG_VISIBLE;
                            handler.sendMessage(msg2);
                        }
                    }
                    break;
                case DOWNLOAD:
                    // The count shown in the item's own row, when laid out, is parsed as an int and
                    // incremented before the download is requested again.
                    View downloadRow = mRecyclerView.getLayoutManager().findViewByPosition(myPosition);
                    if (downloadRow != null) {
                        TextView downloadNum = (TextView) downloadRow.findViewById(R.id.downloadNum);
                        downloadNum.setText("" + (Integer.parseInt(downloadNum.getText().toString()) + 1));
                    }
                    // Repeats the request with the stored id, type and current price of the row at
                    // myPosition.
                    downloadedProduction(downType, downId, selType,""+mList.get(myPosition).getPrice());
                    break;
                case 10:
                    // Output goes to the public Pictures/ymzs folder, named by the current
                    // milliseconds, and is built from msg.obj, the stored size and the static
                    // source file that downVideo saved.
                    File path = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES).getAbsoluteFile();
                    File ymzsFile = new File(path, "ymzs");
                    if (!ymzsFile.exists()) {
                        ymzsFile.mkdirs();
                    }
                    File outFile = new File(ymzsFile, System.currentTimeMillis() + ".mp4");
                    Utils.makeVideo2(activity, (String) msg.obj, Integer.parseInt(width), Integer.parseInt(height), file.getPath(), outFile, handler, 0);
                    break;

            }
        }
    };

    /**
     * Full URL list for the image watermark loop, set by getWxLogoPhoto and advanced by the
     * JIXUSHUIYIN case.
     */
    static List<String> myPhotoUrls = new ArrayList<>();

    static File file;

    public static int overallYScroll = 0;
    /**
     * isSlidingToLast holds the direction of the last scroll; isOne turns true after the first
     * successful list load and enables onLoadMore.
     */
    boolean isSlidingToLast = false;
    boolean isOne = false;

    /**
     * Returns the largest value, for example 8 for [5, 8]; an empty array returns
     * Integer.MIN_VALUE.
     */
    private int getMaxElem(int[] arr) {
        int size = arr.length;
        int maxVal = Integer.MIN_VALUE;
        for (int i = 0; i < size; i++) {
            if (arr[i] > maxVal) {
                maxVal = arr[i];
            }
        }
        return maxVal;
    }

    /**
     * Fetches the user's watermark record; only a record with state 1 goes on. Its logo image is
     * downloaded on a new thread and passed with the video URL to downVideo, which then takes the
     * watermark branch. Any other state, or a failed logo download, sends MSG_ERROR; a failed
     * request only shows a toast.
     */
    static void getWxLogo(String url) {
        HttpUtils.getInstance().create(ApiService.class).getWxLogo("" + SPUtils.get(activity, "PERSONAL_TOKEN", "")).enqueue(
                new RequestCallBack<BaseRespone>() {

                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        List<WatermarkBean.DataBean> watermarks = new ArrayList<>();
                        watermarks.add(0, new Gson().fromJson("" + response.body().getData(), WatermarkBean.class).getData());
                        if (watermarks.size() > 0 && watermarks.get(0) != null && watermarks.get(0).getState() == 1) {
                            String mylogoUrl = watermarks.get(0) == null ? "" : "" + watermarks.get(0).getPath();
                            List<String> logoUrl = new ArrayList<>();
                            logoUrl.add(mylogoUrl);
                            DownLoadImageService service = new DownLoadImageService(activity,
                                    logoUrl, true, width, new DownLoadImageService.ImageDownLoadCallBack() {
                                @Override
                                public void onDownLoadSuccess(Bitmap resource, String filePath) {
                                    //给返回进来的bitmap对象添加水印
                                    downVideo(url, filePath, resource);
                                }

                                @Override
                                public void onDownLoadFailed() {
                                    handler.sendEmptyMessage(MSG_ERROR);
                                }

                                @Override
                                public void onDownLoadSuccess(File file) {
                                }
                            });
                            //启动图片下载的线程
                            new Thread(service).start();
                        } else {
                            handler.sendEmptyMessage(MSG_ERROR);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(activity, t.getMessage());
                    }
                });
    }

    /**
     * With a logo, each downloaded image has its size read without decoding pixels. A watermark
     * bitmap of that size is written to myshuiyin.png in the private ymzs folder, then
     * Utils.makeImg gets the static logo, the size and the image file. Without a logo, a
     * successful download sends MSG_VISIBLE. Every failure sends MSG_ERROR.
     */
    private static void onDownLoad(List<String> path, Bitmap bmpSY,List<String> imgUrls,int imgUrlsPosition) {
        if (bmpSY != null) {
            DownLoadImageService service = new DownLoadImageService(activity,
                    path, false, width, new DownLoadImageService.ImageDownLoadCallBack() {
                @Override
                public void onDownLoadSuccess(final Bitmap resource, final String filePath) {
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                Log.i("FFmpegLogLOGCAT", path.get(0));
                                Log.i("FFmpegLogLOGCAT", filePath);
                                File file = new File(filePath);
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;//为true的时候不会真正加载图片，而是得到图片的宽高信息。
                                BitmapFactory.decodeFile(filePath, options);
                                String width0 = "" + options.outWidth;
                                String height0 = "" + options.outHeight;
                                Log.i("FFmpegLogLOGCAT", width0 + " -------------" + height0);
                                //按图片尺寸生成水印图
                                Bitmap resource2 = AddWatermarkUtil.createWaterMaskImage(Integer.parseInt(width0), Integer.parseInt(height0), bmpSY, (int) SPUtils.get(activity, "WXTYPE", 1));
                                File dir = new File(activity.getFilesDir(), "ymzs");
                                if (!dir.exists()) {
                                    // mkdir makes only this one folder; its parent is the app's
                                    // files folder, which already exists.
                                    dir.mkdir();
                                }
                                File fileImg = new File(dir, "myshuiyin.png");
                                try {
                                    FileOutputStream out = new FileOutputStream(fileImg);
                                    resource2.compress(Bitmap.CompressFormat.PNG, 100, out);
                                    out.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                Utils.makeImg(activity, mylogoBitmap, Integer.parseInt(width0), Integer.parseInt(height0), file.getPath(), file, handler);
                            } catch (Exception e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(MSG_ERROR);
                            }
                        }
                    }.start();
                }

                @Override
                public void onDownLoadFailed() {
                    Message msg = new Message();
                    msg.what = MSG_ERROR;
                    handler.sendMessage(msg);
                }

                @Override
                public void onDownLoadSuccess(File file) {
                }
            });
            //启动图片下载的线程
            new Thread(service).start();
        } else {
            DownLoadImageService service = new DownLoadImageService(activity,
                    path, false, width, new DownLoadImageService.ImageDownLoadCallBack() {
                @Override
                public void onDownLoadSuccess(Bitmap bitmap, String path) {
                    Message msg = new Message();
                    msg.what = MSG_VISIBLE;
                    handler.sendMessage(msg);
                }

                @Override
                public void onDownLoadFailed() {
                    Message msg = new Message();
                    msg.what = MSG_ERROR;
                    handler.sendMessage(msg);
                }

                @Override
                public void onDownLoadSuccess(File file) {
                }
            });
            //启动图片下载的线程
            new Thread(service).start();
        }
    }

    /**
     * Logo bitmap and loop index shared by onDownLoad and the JIXUSHUIYIN case across threads.
     */
    static Bitmap mylogoBitmap;
    static int myPhotoUrlsPosition;

    /**
     * Same state check as getWxLogo. Once the logo is downloaded, it, the full URL list and index
     * 0 are stored for the handler loop, and only the first URL is passed to onDownLoad; the
     * JIXUSHUIYIN case passes the rest one by one.
     */
    static void getWxLogoPhoto(List<String> photoUrll) {
        HttpUtils.getInstance().create(ApiService.class).getWxLogo("" + SPUtils.get(activity, "PERSONAL_TOKEN", "")).enqueue(
                new RequestCallBack<BaseRespone>() {

                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        List<WatermarkBean.DataBean> watermarks = new ArrayList<>();
                        watermarks.add(0, new Gson().fromJson("" + response.body().getData(), WatermarkBean.class).getData());
                        if (watermarks.size() > 0 && watermarks.get(0) != null && watermarks.get(0).getState() == 1) {
                            String mylogoUrl = watermarks.get(0) == null ? "" : "" + watermarks.get(0).getPath();
                            List<String> logoUrl = new ArrayList<>();
                            logoUrl.add(mylogoUrl);
                            DownLoadImageService service = new DownLoadImageService(activity,
                                    logoUrl, true, width, new DownLoadImageService.ImageDownLoadCallBack() {
                                @Override
                                public void onDownLoadSuccess(Bitmap logoBitmap, String filePath) {
                                    //给返回进来的bitmap对象添加水印
                                    mylogoBitmap = logoBitmap;
                                    myPhotoUrls = photoUrll;
                                    myPhotoUrlsPosition = 0;
                                    List<String> photoUrls = new ArrayList<>();
                                    photoUrls.add(photoUrll.get(0));
                                    onDownLoad(photoUrls,logoBitmap,photoUrll,0);
                                }

                                @Override
                                public void onDownLoadFailed() {
                                    handler.sendEmptyMessage(MSG_ERROR);
                                }

                                @Override
                                public void onDownLoadSuccess(File file) {
                                }
                            });
                            //启动图片下载的线程
                            new Thread(service).start();
                        } else {
                            handler.sendEmptyMessage(MSG_ERROR);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(activity, t.getMessage());
                    }
                });
    }
}
