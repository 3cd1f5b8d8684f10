/*
 * Shows one user's published works as a vertical list under a header that holds a blurred copy of
 * their avatar, their name and a follow toggle. Pages of 20 rows come from the server: page 1
 * replaces the list, with a copy of the static rankBean placed first when it is set, and later
 * pages are appended with that row's duplicate taken out. Each row can be praised, deleted, saved
 * or shared. Saving and sharing ask for storage permission, then call the static
 * downloadedProduction. That call either downloads the files directly or first fetches a watermark
 * logo and stamps each file with it. Background threads report back through the static handler,
 * which drives the progress dialog, moves on to the next image to watermark and shows the final
 * toast. Much of the state is static (activity, pd, mList, mRecyclerView, myPosition, selType,
 * myType, downId, width, height, file) so these static paths can reach it, which means
 * loadContentView must run before any of them.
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
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.FaXianAdapter;
import club.dorririo.app.xuhtdx0.adapter.TaPublishNewAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.FaXianBean;
import club.dorririo.app.xuhtdx0.bean.home.ProductionBean;
import club.dorririo.app.xuhtdx0.bean.home.RankingBean;
import club.dorririo.app.xuhtdx0.bean.home.WatermarkBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyItemCallbackListener;
import club.dorririo.app.xuhtdx0.listener.MyOnClickListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.ui.fragment.FaXianGZFragment;
import club.dorririo.app.xuhtdx0.ui.view.BlurTransformation;
import club.dorririo.app.xuhtdx0.ui.view.CircleImageView;
import club.dorririo.app.xuhtdx0.ui.view.headerviewadapter.HeaderRecyclerView;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.AddWatermarkUtil;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.DownLoadImageService;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.Utils;

import com.bumptech.glide.Glide;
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

import retrofit2.Call;
import retrofit2.Response;

public class RankTaListActivity extends BaseActivity {
    /**
     * Message codes read by handler: MSG_VISIBLE ends a finished download, MSG_ERROR only closes
     * the dialogs, DOWNLOAD raises the visible download count and requests again, PORGRESSBAR
     * shows the percentage from arg1, and JIXUSHUIYIN moves on to the next image to watermark. The
     * handler also acts on the literal code 10 to watermark a video.
     */
    private static final int MSG_VISIBLE = 1;
    private static final int MSG_ERROR = 2;
    private static final int DOWNLOAD = 3;
    public static final int PORGRESSBAR = 4;
    /**
     * Request codes passed to requestPermissions; onRequestPermissionsResult maps 1101 to saving
     * (selType 1) and 1102 to sharing (selType 2).
     */
    private static final int PERMISSION_REQUEST_CODE = 1101;
    private static final int PERMISSION_REQUEST2_CODE = 1102;
    public static final int JIXUSHUIYIN = 6;
    /**
     * Video size as text, filled from the "width,height" string that Utils.getPlayTime returns and
     * parsed with Integer.parseInt in the watermark step and in handler case 10. When getPlayTime
     * returns an empty string, both keep their previous values.
     */
    static String width = null;
    static String height = null;
    /**
     * Video downloaded for watermarking by downVideo; handler case 10 reads its path as the source
     * for the output video.
     */
    static File file;
    /**
     * Static so the static handler can find row views for the DOWNLOAD count update.
     */
    private static HeaderRecyclerView mRecyclerView;
    /**
     * One-based page index sent to the server: a refresh sets it to 1, onLoadMore raises it and
     * onFailure lowers it again.
     */
    int page = 1;
    private LinearLayout noDataLL;
    CircleImageView avatar;
    TextView name;
    TextView gzTv;
    private GridLayoutManager mLayoutManager;
    private TaPublishNewAdapter mAdapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Static list backing the adapter. Page 1 clears it and getList refills the same object, so
     * the adapter and the static download code keep seeing one list.
     */
    private static List<ProductionBean.DataBean.RowsBean> mList = new ArrayList<>();
    private String userId = "";
    private String avatarStr = "";
    private String nameStr = "";
    private String attentionStatusStr = "";
    private String typeStr = "";
    View headerView;
    ImageView bgImg;
    private static int selType;//1保存 2分享
    static Activity activity;
    /**
     * Adapter index of the row; its view sits at myPosition + 1 in the layout manager because the
     * header takes position 0.
     */
    private static int myPosition;//当前视频下载到本地或则分享到朋友圈的位置
    /**
     * Passed as the type argument of downloadedProduction. The value 1 picks the watermark
     * branches (getWxLogo or getWxLogoPhoto) whenever CLIENTSWITCH is not "1".
     */
    public static int downType = 1;
    /**
     * The item id sent to the download request: fenxiang stores its downId argument here and
     * xiazai stores its url argument.
     */
    public static String downId;

    /**
     * Watermark state for multi-image work: the logo bitmap, the full list of image URLs and the
     * index of the image being stamped, advanced one step by each JIXUSHUIYIN message.
     */
    static Bitmap mylogoBitmap;
    static int myPhotoUrlsPosition;
    static List<String> myPhotoUrls = new ArrayList<>();

    /**
     * Load-more gate: false until a page request answers. Because it starts false, scrolling
     * cannot load page 2 before the first load has answered.
     */
    boolean isOne = false;

    /**
     * Row handed in from a ranking screen. Page 1 shows a copy of it first, and every page drops
     * the server row with the same id so that it does not show twice.
     */
    public static RankingBean.DataBean.RowsBean rankBean = null;
    /**
     * Index of rankBean inside list; a praise on row 0 is mirrored into list at this index.
     */
    public static int position = 0;
    public static List<RankingBean.DataBean.RowsBean> list = null;

    /**
     * Sets the static activity and mContext before anything else, since the static download and
     * handler code reach the screen only through them, and builds the shared spinner dialog.
     */
    @Override
    protected void loadContentView() {
        activity = this;
        mContext = this;
        setContentView(R.layout.activity_rank_detail);
        ButterKnife.bind(this);
        // initView calls equals on attentionStatusStr, so the starting intent must carry the
        // attentionStatus extra.
        userId = getIntent().getStringExtra("userId");
        avatarStr = getIntent().getStringExtra("avatar");
        nameStr = getIntent().getStringExtra("name");
        attentionStatusStr = getIntent().getStringExtra("attentionStatus");
        typeStr = getIntent().getStringExtra("type");
        // The one progress dialog used by every download path; onPause and the handler dismiss it,
        // and PORGRESSBAR rewrites its message.
        pd = new ProgressDialog(activity);//进度条控件
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("下载中...");
        pd.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initView() {
        // Inflated with no parent and added later through addHeaderView, which is why item
        // positions are offset by one in the layout manager.
        headerView = LayoutInflater.from(this).inflate(R.layout.item_rank_ta_head, null);
        bgImg = headerView.findViewById(R.id.bg_img);
        avatar = headerView.findViewById(R.id.avatar_img);
        name = headerView.findViewById(R.id.name);
        gzTv = headerView.findViewById(R.id.gz);
        // Blurs the avatar with radius 25 to fill the header background, while the sharp avatar
        // loads into the round view.
        Glide.with(this).load(avatarStr).transform(new BlurTransformation(this, 25)).into(bgImg);
        GlideLoadUtils.getInstance().glideLoadAvatar(this, avatarStr, avatar);
        name.setText(nameStr);
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ActivityUtils.isFastClick gates the tap, so repeated taps in quick succession do
                // not open several screens.
                if (ActivityUtils.isFastClick()) {
                    // The stored "ID" preference (default 0) is turned into text and compared with
                    // userId: a match opens the user's own publish screen, anything else opens
                    // TaPublishListActivity for userId.
                    if (("" + SPUtils.get(RankTaListActivity.this, "ID", 0)).equals(userId)) {
                        startActivity(new Intent().setClass(RankTaListActivity.this, MyPublishStatusActivity.class));
                    } else {
                        startActivity(new Intent().putExtra("userId", userId + "").setClass(RankTaListActivity.this, TaPublishListActivity.class));
                    }
                }
            }
        });
        // "2" is the not-followed state and gets the green follow button; any other value gets the
        // grey followed style. The same two styles are set again after each page load and after
        // each follow change.
        if (attentionStatusStr.equals("2")) {
            gzTv.setBackground(getResources().getDrawable(R.drawable.shape_green_bg_10));
            gzTv.setTextColor(getResources().getColor(R.color.text_green));
            gzTv.setText("关注");
        } else {
            gzTv.setBackground(getResources().getDrawable(R.drawable.shape_hui_bg_3));
            gzTv.setTextColor(getResources().getColor(R.color.white));
            gzTv.setText("已关注");
        }
        gzTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActivityUtils.isFastClick()) {
                    // Status "1" (followed) becomes request type 2, sent only after the cancel
                    // dialog confirms. Any other status becomes type 1 and is sent at once; for
                    // example status "2" sends type 1.
                    int type = 0;
                    if (attentionStatusStr.equals("1")) {
                        type = 2;
                    } else {
                        type = 1;
                    }
                    if (type == 1) {
                        attentionProductionUser(gzTv, type);
                    } else {
                        // type is assigned twice, so it is not effectively final; this copy lets
                        // the anonymous listener capture it.
                        int finalType = type;
                        DialogUtil.cancelAttention(RankTaListActivity.this, nameStr, new MyOnClickListener() {
                            @Override
                            public void onClick() {
                                attentionProductionUser(gzTv, finalType);
                            }
                        });
                    }
                }
            }
        });

        // List, empty-state view and refresh layout come from the activity layout, while the
        // header views came from the inflated header.
        noDataLL = (LinearLayout) findViewById(R.id.no_data_ll);
        mRecyclerView = (HeaderRecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        findViewById(R.id.img_left).setOnClickListener(this);
        // A one-span GridLayoutManager is a LinearLayoutManager subclass, so the instanceof check
        // in the scroll listener holds and load-more works.
        mLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The adapter shares mList and routes row actions back through this callback; typeStr from
        // the intent is passed along.
        mAdapter = new TaPublishNewAdapter(activity, mList, mLayoutManager, 4, new MyItemCallbackListener() {
            @Override
            public void onOnItemClick(int position) {//删除
                // Deletion runs only after the user confirms in the dialog.
                DialogUtil.myDialog(activity, "确认删除该作品吗？", "确定", new OutListener() {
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
            public void fenxiang(int position, String downId, String url, int type) {
                // The target is kept in statics because the permission result and the static
                // download chain read it later, after this callback has returned.
                RankTaListActivity.downId = downId;
                RankTaListActivity.myType = type;
                myPosition = position;
                // The row's content text is copied to the clipboard first; the toasts on a
                // finished download say the text has been copied.
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cmb.setText("" + mList.get(position).getContent());
                // From API 23 on, the download waits for onRequestPermissionsResult with code
                // 1102; older versions have no runtime permission request, so they set selType 2
                // and start at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    requestPermissions(mPermissionList, PERMISSION_REQUEST2_CODE);
                } else {
                    selType = 2;
                    downloadedProduction(downType, downId, 2, "" + mList.get(myPosition).getPrice());
                }
            }

            @Override
            public void xiazai(int position, String url, int type) {
                // For saving, the url argument is the id stored in downId and sent to the server;
                // request code 1101 leads to selType 1.
                RankTaListActivity.downId = url;
                RankTaListActivity.myType = type;
                myPosition = position;
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cmb.setText("" + mList.get(position).getContent());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    requestPermissions(mPermissionList, PERMISSION_REQUEST_CODE);
                } else {
                    selType = 1;
                    downloadedProduction(downType, url, 1, "" + mList.get(myPosition).getPrice());
                }
            }

            @Override
            public void zan(int position, String url, int type) {
                // Delegates to the three-argument productionPraise, which flips the praise state
                // on the server.
                productionPraise(position, url, type);

            }

        }, typeStr);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addHeaderView(headerView);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page to 1 makes the reply replace the list instead of appending to it.
                page = 1;
                productionPraise();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Rows left below the last visible one when the next page is requested early.
            private int minLeftItemCount = 6;

            // Loads more when the last fully visible row is the final one, or, with more than 6
            // rows, exactly when it reaches total minus 6; with 6 rows or fewer, any scroll loads
            // more. Example: with 20 rows it fires at position 14 or 19. onScrolled runs many
            // times per scroll, and the isOne gate turns the repeats into no-ops.
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // 获取到LayoutManage,可以强转成其他LayoutManage
                // 获取到现在item的数量
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int totalItemCount = layoutManager.getItemCount();
                    // 获取到最后显示出来的Item的position
                    int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    if (lastVisibleItemPosition == layoutManager.getItemCount() - 1) {
                        onLoadMore();// 上拉加载
                    } else {
                        if (totalItemCount > minLeftItemCount) {
                            if (lastVisibleItemPosition == (totalItemCount - minLeftItemCount)) {
                                onLoadMore();// 上拉加载
                            }
                        } else {
                            onLoadMore();// 上拉加载
                        }
                    }
                }
            }

            private void onLoadMore() {
                Log.i("retrofit_log", "加载更多-----------");
                // isOne stays false until the page request in flight answers, whether it succeeds
                // or fails. Scroll events before that do not advance page.
                if (isOne) {
                    isOne = false;
                    // page is raised before the request; if the request fails, onFailure lowers it
                    // again so the next attempt asks for the same page.
                    page = page + 1;
                    productionPraise();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // First load of page 1. isOne stays false until it answers, so load-more cannot run before
        // then.
        productionPraise();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Closes this screen.
            case R.id.img_left://返回
                finish();
                break;
            case R.id.img_right://举报
                startActivity(new Intent(activity, JuBaoActivity.class).putExtra("userId", "" + userId));
                overridePendingTransition(R.anim.from_bottom_to_top, R.anim.anim_silent);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any open download dialog when the screen leaves the foreground.
        pd.dismiss();
    }

    //点赞
    void productionPraise(int myPosition, String url, int type) {
        // Toggles praise: type 1 means already praised and sends 2, anything else sends 1. On
        // success it updates the row data and, if the row is on screen, its label and icon
        // directly.
        int typeNew = 1;
        if (type == 1) {
            typeNew = 2;
        }
        // Final copy of the sent state for the callback.
        int praise = typeNew;
        HttpUtils.getInstance().create(ApiService.class).productionPraise(url, typeNew, SPUtils.get(activity, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The displayed count is praiseNum plus downloadNum, read before praiseNum
                        // changes. Example: praise 3 and download 2 gives 5; praising shows 6 and
                        // stores praise 4.
                        int zanCount = mList.get(myPosition).getPraiseNum() + mList.get(myPosition).getDownloadNum();
                        mList.get(myPosition).setPraiseStatus(praise);
                        // When rankBean was set, row 0 is the copy that getList put first, so its
                        // change is mirrored into the ranking screen's list at
                        // RankTaListActivity.position.
                        if (list != null && myPosition == 0){//排行榜发现页点赞刷新状态
                            list.get(RankTaListActivity.position).setPraiseStatus(praise);
                            if (praise == 1){
                                // Uses praiseNum before the update below, so the mirrored count
                                // ends one above or below the old value, matching what mList holds
                                // afterwards.
                                list.get(RankTaListActivity.position).setPraiseNum(mList.get(myPosition).getPraiseNum() + 1);
                            }else {
                                list.get(RankTaListActivity.position).setPraiseNum(mList.get(myPosition).getPraiseNum() - 1);
                            }
                        }
                        if (praise == 1) {
                            Utils.vibrate(RankTaListActivity.this, 30);
                            // myPosition + 1 skips the header. The result is null when the row is
                            // off screen, and then only the data changes.
                            View itemView = mRecyclerView.getLayoutManager().findViewByPosition(myPosition + 1);
                            if (itemView != null) {
                                ImageView imageView = itemView.findViewById(R.id.zan_img);
                                TextView textView = itemView.findViewById(R.id.zan);
                                textView.setText((zanCount + 1) + "");
                                imageView.setBackgroundResource(R.drawable.gc_sc);
                                ((AnimationDrawable) imageView.getBackground()).start();
                            }
                            // Updated after the view so that zanCount above still reflects the old
                            // praise number.
                            mList.get(myPosition).setPraiseNum(mList.get(myPosition).getPraiseNum() + 1);
                        } else {
                            mList.get(myPosition).setPraiseNum(mList.get(myPosition).getPraiseNum() - 1);
                            View itemView = mRecyclerView.getLayoutManager().findViewByPosition(myPosition + 1);
                            if (itemView != null) {
                                TextView textView = itemView.findViewById(R.id.zan);
                                // Shows the lowered total, or the collect label when it reaches
                                // zero. Example: praise 1 and download 0 gives zanCount 1, which
                                // becomes 0 and shows the label.
                                textView.setText((((zanCount - 1) + "").equals("0")) == true ? "收藏" : ((zanCount - 1) + ""));
                                ((ImageView) itemView.findViewById(R.id.zan_img)).setBackgroundResource(R.mipmap.sc_0);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // On failure the row data and view are left as they were.
                        ToastUtil.ToastMsgShort(activity, t.getMessage());
                    }
                });
    }

    //获取作品
    private void productionPraise() {
        // Captures the page this request is for. If a refresh sets page back to 1 while page 3 is
        // in flight, the page 3 reply still appends, and its failure does not lower the
        // already-reset page.
        final int requestPage = page;
        // Asks for 20 rows per page for userId.
        HttpUtils.getInstance().create(ApiService.class).productionPraise(userId, page, 20, SPUtils.get(activity, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        Gson gson = new Gson();
                        // The response data is turned into text and parsed again as
                        // ProductionBean.
                        ProductionBean data = gson.fromJson("" + response.body().getData(), ProductionBean.class);
                        if (requestPage == 1) {
                            // The follow state is refreshed from the first row's attentionStatus.
                            // This also runs before getList, which parses attentionStatusStr as an
                            // integer.
                            if (data.getData().getRows().size() > 0) {
                                attentionStatusStr = data.getData().getRows().get(0).getAttentionStatus() + "";
                                if (attentionStatusStr.equals("2")) {
                                    gzTv.setBackground(getResources().getDrawable(R.drawable.shape_green_bg_10));
                                    gzTv.setTextColor(getResources().getColor(R.color.text_green));
                                    gzTv.setText("关注");
                                } else {
                                    gzTv.setBackground(getResources().getDrawable(R.drawable.shape_hui_bg_3));
                                    gzTv.setTextColor(getResources().getColor(R.color.white));
                                    gzTv.setText("已关注");
                                }
                            }
                            // Clearing and refilling keeps mList the same object that the adapter
                            // holds.
                            mList.clear();
                            mList = getList(data.getData().getRows(), mList);
                        } else {
                            // Later pages drop the last row whose id equals rankBean's, since that
                            // row is already shown first; at most one row is removed.
                            int removeInt = -1;
                            for (int i = 0; i < data.getData().getRows().size(); i++) {
                                if (rankBean != null) {
                                    if (data.getData().getRows().get(i).getId() == rankBean.getId()) {
                                        removeInt = i;
                                    }
                                }
                            }
                            if (removeInt != -1) {
                                data.getData().getRows().remove(removeInt);
                            }
                            mList.addAll(data.getData().getRows());
                            // The follow state is read again from the first row of the whole list.
                            if (mList.size() > 0) {
                                attentionStatusStr = mList.get(0).getAttentionStatus() + "";
                                if (attentionStatusStr.equals("2")) {
                                    gzTv.setBackground(getResources().getDrawable(R.drawable.shape_green_bg_10));
                                    gzTv.setTextColor(getResources().getColor(R.color.text_green));
                                    gzTv.setText("关注");
                                } else {
                                    gzTv.setBackground(getResources().getDrawable(R.drawable.shape_hui_bg_3));
                                    gzTv.setTextColor(getResources().getColor(R.color.white));
                                    gzTv.setText("已关注");
                                }
                            }
                        }
                        // Rebinds the adapter, switches the empty view, stops the refresh spinner
                        // and finally reopens the load-more gate.
                        mAdapter.refresh(mList);
                        if (mList.size() > 0) {
                            noDataLL.setVisibility(View.GONE);
                        } else {
                            noDataLL.setVisibility(View.VISIBLE);
                        }
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        // Set only here and in onFailure, so exactly one page request is in flight
                        // at a time from scrolling.
                        isOne = true;
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // Lowers page only for later pages and only if no refresh has changed it
                        // since. Example: page 2 fails, page goes back to 1, and the next scroll
                        // asks for 2 again.
                        if (requestPage > 1 && page == requestPage) {
                            page--;
                        }
                        isOne = true;
                        ToastUtil.ToastMsgShort(activity, t.getMessage());
                        if (refreshLayout.isRefreshing()) {//停止刷新
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });

    }


    //删除
    private void delProduction(int position) {
        // The row is captured when the delete is confirmed and later removed by object rather than
        // by index, so position changes while the request runs do not pick another row.
        final ProductionBean.DataBean.RowsBean row = mList.get(position);
        HttpUtils.getInstance().create(ApiService.class).delProduction(mList.get(position).getId(), SPUtils.get(activity, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The row captured when the delete was confirmed is removed only after the
                        // server has accepted the delete.
                        mList.remove(row);
                        mAdapter.refresh(mList);
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(activity, t.getMessage());
                    }
                });
    }

    //下载视频/图片
    static void downloadedProduction(int type, String url, int xiazaiType, String jindu) {
        // Shows the dialog and asks the server for the file URLs, sending downType, the id, the
        // token, xiazaiType (1 save, 2 share), CLIENTSWITCH (default "2") and the price text.
        // myType picks images (2) or video (any other value) when saving. Sharing always treats
        // the data as image URLs.
        pd.show();
        HttpUtils.getInstance().create(ApiService.class).downloadedProduction(type, url, SPUtils.get(activity, "PERSONAL_TOKEN", "") + "", xiazaiType, SPUtils.get(mContext, "CLIENTSWITCH", "2") + "", jindu)
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // CLIENTSWITCH "1" takes the branch without a watermark and is first reset
                        // to "2", so only this one request takes it.
                        if (SPUtils.get(activity, "CLIENTSWITCH", "2").equals("1")) {
                            SPUtils.put(activity, "CLIENTSWITCH", "2");
                            if (xiazaiType == 1) {
                                if (myType == 2) {//图
                                    FaXianBean faXianBean = new Gson().fromJson(response.body().getData() + "", FaXianBean.class);
                                    onDownLoad(faXianBean.getData(), null, null, 0);
                                } else {
                                    FaXianBean faXianBean = new Gson().fromJson(response.body().getData() + "", FaXianBean.class);
                                    downVideo(faXianBean.getData().get(0), "", null);
                                }
                            } else {
                                FaXianBean faXianBean = new Gson().fromJson(response.body().getData() + "", FaXianBean.class);
                                // More than one share URL is downloaded to the device; a single
                                // URL goes straight to the share dialog as a network image.
                                if (faXianBean.getData().size() > 1) {//分享图片
                                    onDownLoad(faXianBean.getData(), null, null, 0);
                                } else {
                                    pd.dismiss();
                                    UMImage image = new UMImage(activity, faXianBean.getData().get(0));// 网络图片
                                    DialogUtil.share(activity, image, faXianBean.getData().get(0));
                                }
                            }
                        } else {
                            // Otherwise type 1 fetches the user's watermark logo first, through
                            // getWxLogoPhoto for images or getWxLogo for the first video URL;
                            // other types download the files without a watermark.
                            if (xiazaiType == 1) {
                                if (myType == 2) {//图
                                    FaXianBean faXianBean = new Gson().fromJson(response.body().getData() + "", FaXianBean.class);
                                    if (type == 1) {
                                        getWxLogoPhoto(faXianBean.getData());
                                    } else {
                                        onDownLoad(faXianBean.getData(), null, null, 0);
                                    }
                                } else {
                                    FaXianBean faXianBean = new Gson().fromJson(response.body().getData() + "", FaXianBean.class);
                                    if (type == 1) {
                                        getWxLogo(faXianBean.getData().get(0));
                                    } else {
                                        downVideo(faXianBean.getData().get(0), "", null);
                                    }

                                }
                            } else {
                                FaXianBean faXianBean = new Gson().fromJson(response.body().getData() + "", FaXianBean.class);
                                if (faXianBean.getData().size() > 1) {//分享图片
                                    if (type == 1) {
                                        getWxLogoPhoto(faXianBean.getData());
                                    } else {
                                        onDownLoad(faXianBean.getData(), null, null, 0);
                                    }
                                } else {
                                    // With type 1, even a single share image goes through
                                    // watermarking; JIXUSHUIYIN later opens the share dialog on
                                    // the stamped file.
                                    if (type == 1) {
                                        getWxLogoPhoto(faXianBean.getData());
                                    } else {
                                        pd.dismiss();
                                        UMImage image = new UMImage(activity, faXianBean.getData().get(0));// 网络图片
                                        DialogUtil.share(activity, image, faXianBean.getData().get(0));
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // Server codes arrive as the exception message: "1" shows a dialog whose
                        // button opens MyWatermarkActivity, "2" shows a notice whose button only
                        // closes it, and a message about low balance offers MyGoldCoinTwoActivity.
                        // Anything else is shown as a toast.
                        if (t.getMessage().equals("1") || t.getMessage().equals("2")) {
                            String content = "";
                            String btnStr = "";
                            if (t.getMessage().equals("1")) {
                                content = "您未添加水印，无法下载。请您前往水印设置里面申请水印。";
                                btnStr = "去申请";
                            } else if (t.getMessage().equals("2")) {
                                content = "您的水印正在审核制作中，请等待~";
                                btnStr = "知道了";
                            }
                            DialogUtil.queren(activity, content, btnStr, new OutListener() {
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
                        // The dialog is dismissed on every failure path.
                        pd.dismiss();
                    }
                });
    }

    /**
     * Continues the save or share that the row callback started, using the statics downId and
     * myPosition it stored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Only the first result, the write-storage permission, is checked.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selType = 1;
                downloadedProduction(downType, downId, 1, "" + mList.get(myPosition).getPrice());
            } else {
                ToastUtil.ToastMsgShort(this, "需要允许访问存储权限才能下载");
            }
        } else if (requestCode == PERMISSION_REQUEST2_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selType = 2;
                downloadedProduction(downType, downId, 2, "" + mList.get(myPosition).getPrice());
            } else {
                ToastUtil.ToastMsgShort(this, "需要允许访问存储权限才能下载");
            }
        }
    }

    //下载视频方法
    private static void downVideo(String url, String path, Bitmap bmpSY) {
        // With no logo bitmap, the video is saved to the public Pictures/ymzs folder and reported
        // with MSG_VISIBLE. With a logo, it is downloaded to app storage and handed to
        // AddWatermarkUtil together with handler. Each branch runs on its own thread, and any
        // exception ends with MSG_ERROR.
        if (bmpSY == null) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        File file = getFileFromServer((url.substring(0, 5)).equals("https") ? url : Utils.getUrl(url), pd, true);
                        // getFileFromServer returns null when external storage is not mounted.
                        if (file == null) {
                            handler.sendEmptyMessage(MSG_ERROR);
                            return;
                        }
                        // Asks the media scanner to index the new file so that it shows up in
                        // media apps.
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));
                        long sleepTime = 1000;
                        sleep(sleepTime);
                        Message m = new Message();
                        m.what = MSG_VISIBLE;
                        handler.sendMessage(m);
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
                        // Assigns the static file rather than a local variable, because handler
                        // case 10 reads the source path from it.
                        file = getFileFromServer((url.substring(0, 5)).equals("https") ? url : Utils.getUrl(url), pd, false);
                        if (file == null) {
                            handler.sendEmptyMessage(MSG_ERROR);
                            return;
                        }
                        Log.i("FFmpegLogLOGCAT", " -------已下载好视频------");
                        // getPlayTime returns "width,height", or an empty string, in which case
                        // the previous width and height are kept.
                        String info = Utils.getPlayTime(activity, url);
                        if (!info.equals("")) {
                            width = info.split(",")[0];
                            height = info.split(",")[1];
                        }
                        Log.i("FFmpegLogLOGCAT", width + " -------------" + height);
                        // Builds the watermark image for the video size using the saved WXTYPE
                        // preference (default 1); the result is reported through handler.
                        AddWatermarkUtil.createWaterMaskImage(activity, Integer.parseInt(width), Integer.parseInt(height), bmpSY,
                                (int) SPUtils.get(activity, "WXTYPE", 1), handler);//添加水印
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(MSG_ERROR);
                    }
                }
            }.start();
        }
    }

    /**
     * Builds media-store style columns for an mp4 file: its name as title and display name, one
     * timestamp for the taken, modified and added dates, its absolute path and its current length.
     */
    public static ContentValues getVideoContentValues(Context paramContext, File paramFile, long paramLong) {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("title", paramFile.getName());
        localContentValues.put("_display_name", paramFile.getName());
        localContentValues.put("mime_type", "video/mp4");
        localContentValues.put("datetaken", Long.valueOf(paramLong));
        localContentValues.put("date_modified", Long.valueOf(paramLong));
        localContentValues.put("date_added", Long.valueOf(paramLong));
        localContentValues.put("_data", paramFile.getAbsolutePath());
        localContentValues.put("_size", Long.valueOf(paramFile.length()));
        return localContentValues;
    }

    /**
     * Shared by every static path; created in loadContentView, so it is null before that has run.
     */
    static ProgressDialog pd;

    //获取下载视频和图片存储位置
    public static File getFileFromServer(String path, ProgressDialog pd, boolean isGJCH) throws Exception {
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // Runs only when external storage is mounted, otherwise it returns null, even when the
            // target is app storage. It streams the URL into ymzs/<currentTimeMillis>.mp4 under
            // public Pictures (isGJCH true) or the app files dir, and exceptions go to the calling
            // thread.
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            //获取到文件的大小
            int length = conn.getContentLength();
            // The dialog maximum is the Content-Length, which is -1 when the server does not send
            // one; progress is the byte count read so far.
            pd.setMax(length);
            InputStream is = conn.getInputStream();
            // isGJCH picks the public Pictures folder for plain saves, or private storage for
            // files that are watermarked and later removed.
            File fileP = isGJCH ? Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES).getAbsoluteFile() : mContext.getFilesDir();
            File myDir = new File(fileP, "ymzs");
            if (!myDir.exists()) {    //如果文件不存在

                myDir.mkdirs();
            }

            // Named after the current time in milliseconds with an .mp4 suffix, since video is the
            // only caller here.
            File file = new File(myDir, System.currentTimeMillis() + ".mp4");
            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;
            //长度记录
            int total = 0;
            // Streams and the connection are closed even when a read throws; the exception still
            // reaches the caller, whose catch sends MSG_ERROR.
            try {
                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len); //不断的输出到文件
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
            return file;
        } else {
            return null;
        }
    }

    //获取自己微信公众号logo图片然后下载加水印
    static void getWxLogo(String url) {
        // Fetches the user's watermark record, downloads its logo through DownLoadImageService,
        // and then watermarks the video at url.
        HttpUtils.getInstance().create(ApiService.class).getWxLogo(SPUtils.get(activity, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        Gson gson = new Gson();
                        List<WatermarkBean.DataBean> list = new ArrayList<>();
                        // The response holds one watermark object, which is wrapped in a list, so
                        // size is always 1. Only a non-null entry with state 1 goes on to download
                        // the logo; any other state ends with MSG_ERROR.
                        list.add(gson.fromJson(response.body().getData() + "", WatermarkBean.class).getData());
                        if (list.size() > 0) {
                            if (list.get(0) != null) {
                                if (list.get(0).getState() == 1) {
                                    List<String> paths = new ArrayList<String>();
                                    paths.add("" + list.get(0).getPath());
                                    DownLoadImageService service = new DownLoadImageService(activity,
                                            paths, true, width,
                                            new DownLoadImageService.ImageDownLoadCallBack() {
                                                @Override
                                                public void onDownLoadSuccess(Bitmap bmp, String file) {
                                                    // A downloaded logo sends downVideo into its
                                                    // watermark branch.
                                                    downVideo(url, file, bmp);
                                                }

                                                @Override
                                                public void onDownLoadSuccess(File file) {

                                                }

                                                @Override
                                                public void onDownLoadFailed() {
                                                    handler.sendEmptyMessage(MSG_ERROR);
                                                }
                                            });
                                    //启动图片下载的线程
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


    //获取自己微信公众号logo图片然后下载加水印
    static void getWxLogoPhoto(List<String> urls) {
        // Same logo fetch as getWxLogo, but for images. It needs at least one URL, since the first
        // is taken on the download thread.
        HttpUtils.getInstance().create(ApiService.class).getWxLogo(SPUtils.get(activity, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        Gson gson = new Gson();
                        List<WatermarkBean.DataBean> list = new ArrayList<>();
                        list.add(gson.fromJson(response.body().getData() + "", WatermarkBean.class).getData());
                        if (list.size() > 0) {
                            if (list.get(0) != null) {
                                if (list.get(0).getState() == 1) {
                                    List<String> paths = new ArrayList<String>();
                                    paths.add("" + list.get(0).getPath());
                                    DownLoadImageService service = new DownLoadImageService(activity,
                                            paths, true, width,
                                            new DownLoadImageService.ImageDownLoadCallBack() {
                                                @Override
                                                public void onDownLoadSuccess(Bitmap bmp, String file) {
                                                    // Stores the logo, the whole URL list and index 0,
                                                    // then stamps only the first image; each JIXUSHUIYIN
                                                    // message advances to the next. Example: three URLs
                                                    // take three JIXUSHUIYIN messages, and the third
                                                    // finishes the set.
                                                    mylogoBitmap = bmp;
                                                    myPhotoUrls = urls;
                                                    myPhotoUrlsPosition = 0;
                                                    List<String> urlS = new ArrayList<>();
                                                    urlS.add(urls.get(0));
                                                    onDownLoad(urlS,mylogoBitmap,myPhotoUrls,0);
                                                }

                                                @Override
                                                public void onDownLoadSuccess(File file) {

                                                }

                                                @Override
                                                public void onDownLoadFailed() {
                                                    handler.sendEmptyMessage(MSG_ERROR);
                                                }
                                            });
                                    //启动图片下载的线程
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
     * Without a logo, all URLs are downloaded in one service run and reported with MSG_VISIBLE or
     * MSG_ERROR. With a logo, the one URL given is downloaded and stamped on a further thread.
     */
    private static void onDownLoad(List<String> urls, Bitmap bitmapSY,List<String> photoUrls, int position) {//下载图片
        if (bitmapSY == null) {
            DownLoadImageService service = new DownLoadImageService(activity,
                    urls, false, width,
                    new DownLoadImageService.ImageDownLoadCallBack() {
                        @Override
                        public void onDownLoadSuccess(Bitmap bmp, String file) {
                            //文件下载好更新UI
                            Message m = new Message();
                            m.what = MSG_VISIBLE;
                            handler.sendMessage(m);
                        }

                        @Override
                        public void onDownLoadSuccess(File file) {

                        }

                        @Override
                        public void onDownLoadFailed() {
                            Message m = new Message();
                            m.what = MSG_ERROR;
                            handler.sendMessage(m);
                        }
                    });
            //启动图片下载的线程
            new Thread(service).start();
        } else {
            // urls holds a single image here, because getWxLogoPhoto and handler case JIXUSHUIYIN
            // each pass a one-element list.
            DownLoadImageService service = new DownLoadImageService(activity,
                    urls, false, width,
                    new DownLoadImageService.ImageDownLoadCallBack() {
                        @Override
                        public void onDownLoadSuccess(Bitmap bmp, String file) {
                            //给下载好的图片加水印
                            new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        Log.i("FFmpegLogLOGCAT", urls.get(0));
                                        Log.i("FFmpegLogLOGCAT", file);
                                        File imgFile = new File(file);
                                        BitmapFactory.Options options = new BitmapFactory.Options();
                                        // Reads only the image bounds, without decoding pixels, to
                                        // size the watermark to the picture.
                                        options.inJustDecodeBounds = true;
                                        BitmapFactory.decodeFile(file, options);//读取图片的宽高
                                        String imgWidth = options.outWidth + "";
                                        String imgHeight = options.outHeight + "";
                                        Log.i("FFmpegLogLOGCAT", imgWidth + " -------------" + imgHeight);
                                        // Builds the watermark bitmap for that size using the
                                        // WXTYPE preference (default 1).
                                        Bitmap watermarkBitmap = AddWatermarkUtil.createWaterMaskImage(Integer.parseInt(imgWidth), Integer.parseInt(imgHeight), bitmapSY,
                                                (int) SPUtils.get(activity, "WXTYPE", 1));
                                        File f = activity.getFilesDir();
                                        File saveFile = new File(f, "ymzs");
                                        if (!saveFile.exists()) {
                                            saveFile.mkdir();//不存在创建文件夹
                                        }
                                        // Written to files/ymzs/myshuiyin.png and overwritten for
                                        // each image; MSG_VISIBLE later clears that folder.
                                        File mylogo = new File(saveFile, "myshuiyin.png");
                                        try {
                                            FileOutputStream out = new FileOutputStream(mylogo);
                                            watermarkBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                            out.close();
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                        // Hands the stamping of imgFile with mylogoBitmap to
                                        // Utils.makeImg along with handler; handler case
                                        // JIXUSHUIYIN reads msg.obj as a file path for the next
                                        // step.
                                        Utils.makeImg(activity, mylogoBitmap, Integer.parseInt(imgWidth),
                                                Integer.parseInt(imgHeight), imgFile.getPath(), imgFile, handler);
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

                        @Override
                        public void onDownLoadFailed() {
                            Message m = new Message();
                            m.what = MSG_ERROR;
                            handler.sendMessage(m);
                        }
                    });
            //启动图片下载的线程
            new Thread(service).start();
        }

    }

    /**
     * Media type of the current item, set by the row callbacks: 2 means images, any other value
     * means video.
     */
    public static int myType;

    /**
     * Handler() with no argument binds to the looper of the thread that initializes this class.
     * Download threads post here, so dialog, toast and view updates run on that thread.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_VISIBLE://下载完成操作
                    // The message text is reset because PORGRESSBAR overwrote it with a
                    // percentage.
                    pd.dismiss();
                    pd.setMessage("下载中...");
                    if (selType == 2) {
                        if (myType == 2) {
                            ToastUtil.ToastMsgShort(activity, "图片已保存，开始微信分享");
                        } else {
                            ToastUtil.ToastMsgShort(activity, " 抱歉，微信不支持分享视频，请下载后到微信发布");
                        }
                        // For sharing, launches a fixed package's launcher intent;
                        // getLaunchIntentForPackage returns null when that package is not
                        // installed, and then nothing starts.
                        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                        if (intent != null) {
                            activity.startActivity(intent);
                        }
                    } else {
                        // The save toast depends on the static pay flag in FaXianAdapter: 1 gives
                        // the plain text, any other value adds the price reward.
                        if (FaXianAdapter.JUDGE_PAY == 1) {
                            ToastUtil.ToastMsgShort(activity, "下载成功,文案已经复制");
                        } else {
                            ToastUtil.ToastMsgShort(activity, "下载成功,经验+" + FaXianAdapter.JUDGE_PAY_PRICE + "文案已经复制");
                        }
                    }
                    // Passes files/ymzs, where watermark intermediates are written, to
                    // Utils.deleteFilesByDirectory and ignores any exception.
                    try {
                        File f = mContext.getFilesDir();
                        File saveFile = new File(f, "ymzs");
                        Utils.deleteFilesByDirectory(saveFile);
                    } catch (Exception e) {

                    }
                    break;
                case MSG_ERROR://下载失败
                    // Also stops the BaseActivity progress dialog, so every dialog closes after a
                    // failure.
                    BaseActivity.stopProgressDialog();
                    pd.dismiss();
                    pd.setMessage("下载中...");
                    break;
                case DOWNLOAD:
                    //视频下载更新数据库
                    View downloadRow = RankTaListActivity.mRecyclerView.getLayoutManager().findViewByPosition(myPosition + 1);
                    // The row's download count text is parsed as an integer and raised by one, so
                    // it must hold plain digits; an off-screen row is skipped.
                    if (downloadRow != null) {
                        TextView dowNum = (TextView) downloadRow.findViewById(R.id.downloadNum);
                        dowNum.setText((Integer.parseInt(dowNum.getText().toString()) + 1) + "");
                    }
                    // Requests again with selType as xiazaiType for the same id and row.
                    downloadedProduction(downType, downId, selType, mList.get(myPosition).getPrice() + "");
                    break;
                case PORGRESSBAR://进度条
                    // arg1 is the percentage done.
                    pd.setMessage("下载中..." + msg.arg1 + "%");
                    break;
                case JIXUSHUIYIN://继续给下一张加水印
                    Log.i("FFmpegLogLOGCAT", "继续下一张"+myPhotoUrlsPosition+1);
                    // While images remain, the index moves on and the next single URL is stamped.
                    // After the last one, a single-image share opens the share dialog on the file
                    // path in msg.obj; every other case posts MSG_VISIBLE.
                    if (myPhotoUrlsPosition < myPhotoUrls.size() - 1) {
                        myPhotoUrlsPosition ++;
                        List<String> urlS = new ArrayList<>();
                        urlS.add(myPhotoUrls.get(myPhotoUrlsPosition));
                        onDownLoad(urlS,mylogoBitmap,myPhotoUrls,myPhotoUrlsPosition);
                    } else {
                        if (selType == 2 && myPhotoUrls.size() == 1) {
                            pd.dismiss();
                            UMImage image = new UMImage(activity, new File((String) msg.obj));
                            DialogUtil.share(activity,image,new File((String) msg.obj));
                        } else {
                            //文件下载好更新UI
                            Message m = new Message();
                            m.what = MSG_VISIBLE;
                            handler.sendMessage(m);
                        }
                    }
                    break;
                case 10://视频加水印
                    // Writes the watermarked video as a new timestamped mp4 in public
                    // Pictures/ymzs, created if missing.
                    File mydir = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES).getAbsoluteFile(), "ymzs");
                    if (!mydir.exists()) {    //如果文件不存在
                        mydir.mkdirs();
                    }
                    File output = new File(mydir, System.currentTimeMillis() + ".mp4");

                    // Uses msg.obj as a path together with the static width, height and file from
                    // downVideo, so those must hold a parsed size and a downloaded file by the
                    // time message 10 arrives.
                    Utils.makeVideo2(activity, (String) msg.obj, Integer.parseInt(width), Integer.parseInt(height),
                            file.getPath(), output, handler, 0);
                    break;
            }

        }
    };

    /**
     * Builds page 1 into mList: the rankBean copy first, then the server rows with its duplicate
     * removed. Example: rankBean id 7 and rows 3, 7, 9 give [copy of 7, 3, 9]. dataBeans itself is
     * changed.
     */
    private List<ProductionBean.DataBean.RowsBean> getList(List<ProductionBean.DataBean.RowsBean> dataBeans, List<ProductionBean.DataBean.RowsBean> mList) {
        if (rankBean != null) {
            Log.i("RankTaList1",rankBean.getContent());
            // A Gson round trip turns the ranking row into a list-row object with the same fields,
            // so later changes do not touch rankBean.
            ProductionBean.DataBean.RowsBean bean = new Gson().fromJson(new Gson().toJson(rankBean), ProductionBean.DataBean.RowsBean.class);
            // attentionStatusStr must be integer text here; on page 1 it was just refreshed from
            // the first server row when there was one.
            bean.setAttentionStatus(Integer.parseInt(attentionStatusStr));
            mList.add(bean);
        }
        // Keeps the index of the last matching id, so only one duplicate is removed.
        int removeInt = -1;
        for (int i = 0; i < dataBeans.size(); i++) {
            Log.i("RankTaList1",dataBeans.get(i).getContent());
            if (rankBean != null) {
                if (dataBeans.get(i).getId() == rankBean.getId()) {
                    removeInt = i;
                }
            }
        }
        if (removeInt != -1) {
            dataBeans.remove(removeInt);
        }
        mList.addAll(dataBeans);
        return mList;
    }

    /**
     * Sends the follow (1) or unfollow (2) request for userId. Success restyles the button and
     * stores status "1" or "2", which decides the next toggle in initView's listener.
     */
    void attentionProductionUser(TextView gzTv, int finalType) {
        HttpUtils.getInstance().create(ApiService.class).attentionProductionUser(SPUtils.get(this, "PERSONAL_TOKEN", "") + "", finalType + "", userId)
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        if (finalType == 2) {
                            gzTv.setBackground(getResources().getDrawable(R.drawable.shape_green_bg_10));
                            gzTv.setTextColor(getResources().getColor(R.color.text_green));
                            gzTv.setText("关注");
                            attentionStatusStr = "2";
                        } else {
                            gzTv.setBackground(getResources().getDrawable(R.drawable.shape_hui_bg_3));
                            gzTv.setTextColor(getResources().getColor(R.color.white));
                            gzTv.setText("已关注");
                            attentionStatusStr = "1";
                        }
                        // Raises the static flag on FaXianGZFragment after every successful
                        // change.
                        FaXianGZFragment.isUpdata = true;
                    }

                    // A failed request leaves the button and the stored status unchanged.
                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {

                    }
                });
    }
}
