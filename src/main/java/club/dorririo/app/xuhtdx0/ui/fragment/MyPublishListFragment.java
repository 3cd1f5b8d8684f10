/*
 * Shows the user's own published posts for one status in a paged, pull-to-refresh list, and runs
 * the praise, delete and download requests those rows trigger. Every request sends the
 * PERSONAL_TOKEN stored through SPUtils. Pages of 20 rows from myProduction replace or extend
 * mList, and the adapter is handed that list after each change. Downloads start in
 * downloadedProduction, which chooses a plain or watermarked path for images or video. The
 * watermarked paths fetch the user's logo, download the media on worker threads and finish through
 * the static handler, which reports progress, success or error and steps through multi-image
 * posts. Much of that download state lives in static fields, so all instances share one dialog,
 * context, logo and image position.
 */
package club.dorririo.app.xuhtdx0.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.PublishAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.CoinNumBean;
import club.dorririo.app.xuhtdx0.bean.home.FaXianBean;
import club.dorririo.app.xuhtdx0.bean.home.ProductionBean;
import club.dorririo.app.xuhtdx0.bean.home.WatermarkBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyItemCallbackListener;
import club.dorririo.app.xuhtdx0.listener.MyOnClickListener;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.ui.activity.CreateWatermarkActivity;
import club.dorririo.app.xuhtdx0.ui.activity.MyWatermarkActivity;
import club.dorririo.app.xuhtdx0.ui.view.CustomProgressDialog;
import club.dorririo.app.xuhtdx0.utils.AddWatermarkUtil;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.DownLoadImageService;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.Utils;

import com.google.gson.Gson;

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

/**
 * 我的发布
 */
public class MyPublishListFragment extends Fragment {
    private LinearLayout noDataLL;
    private RecyclerView mRecyclerView;
    private PublishAdapter mAdapter;
    /**
     * Holds the rows the adapter shows. A page-1 reply replaces this reference with the server's
     * row list, and later pages append to it.
     */
    private List<ProductionBean.DataBean.RowsBean> mList = new ArrayList();
    private SwipeRefreshLayout refreshLayout;
    private int mListPosition = 0;
    private LinearLayoutManager mLayoutManager;
    private String downId;

    /**
     * Page number of the latest list request. It is set to 1 on first load, on pull-to-refresh and
     * when onStart sees a reload flag, and it grows by one for each load-more.
     */
    int page = 1;
    int status;
    /**
     * Gate for load-more. Any list reply, success or failure, sets it, and a load-more request
     * clears it, so scrolling cannot ask for another page while one is pending. It stays false
     * until the first reply.
     */
    boolean isOne = false;
    /**
     * Static reload flags for the status 2 and status 3 lists. While one is set, onStart reloads
     * page 1 of a fragment with that status, and a successful list reply clears it.
     */
    public static boolean upStatus2 = false;
    public static boolean upStatus3 = false;
    /**
     * Handler message that moves the watermark job on to the next image in myPhotoUrls.
     */
    public static final int JIXUSHUIYIN = 6;
    /**
     * Handler message whose arg1 is shown as a percentage in pd's text.
     */
    public static final int PORGRESSBAR = 4;
    /**
     * Set in every onCreateView. The static download helpers and the handler use it for settings,
     * toasts, files and broadcasts.
     */
    static Activity activity;
    /**
     * Filled by each getCoinNums reply and left unchanged when that request fails.
     */
    public static CoinNumBean coinNumBean;

    private static final int MSG_VISIBLE = 1;
    private static final int MSG_ERROR = 2;
    private static final int PERMISSION_REQUEST_CODE = 1101;
    private static final int PERMISSION_REQUEST2_CODE = 1102;
    private int myType;

    /**
     * Video size as strings, set from Utils.getPlayTime in downVideo and parsed with
     * Integer.parseInt there and in message 10. They are also passed to every
     * DownLoadImageService. A video whose play-time string is empty keeps the previous values, and
     * while both are still null the parse throws.
     */
    static String width;
    static String height;
    /**
     * Video downloaded for watermarking. downVideo sets it on a worker thread, and message 10
     * reads its path.
     */
    static File file;

    public MyPublishListFragment() {
    }

    /**
     * mContext is static, so every instance and all static helpers use the context passed by the
     * most recently constructed instance. status is kept in the arguments too, for a fragment the
     * system re-creates.
     */
    public MyPublishListFragment(Context mContext, int status) {
        this.mContext = mContext;
        this.status = status;
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeping the activity in a static field lets the static helpers reach it. status is read
        // back from the arguments so that a fragment built with the empty constructor still knows
        // which list to load.
        activity = getActivity();
        if (getArguments() != null) {
            status = getArguments().getInt("status");
        }
        View root = inflater.inflate(R.layout.activity_publish_list, container, false);
        initView(root);
        return root;
    }
    /**
     * Spinner dialog shared by all instances and static helpers. Handler messages change its text
     * and close it.
     */
    static ProgressDialog pd;

    /**
     * downloadedProduction, the handler and each getFileFromServer call made here all use pd, so
     * this must run before any download starts. Each call replaces the previous dialog.
     */
    protected void loadContentView() {
        pd = new ProgressDialog(mContext);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("下载中...");
        pd.setCanceledOnTouchOutside(false);
    }

    /**
     * Wires up the list, refresh and paging, then loads page 1. getCoinNums is sent first, but its
     * reply arrives on its own schedule.
     */
    protected void initView(View root) {
        getCoinNums();
        noDataLL = (LinearLayout) root.findViewById(R.id.no_data_ll);
        mRecyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swiperefreshlayout);
        mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);
        ((DefaultItemAnimator)mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The adapter starts with the same list object as mList. After a page-1 reply swaps mList,
        // the new list reaches the adapter through refresh.
        mAdapter = new PublishAdapter(mContext, mList, mLayoutManager, new MyItemCallbackListener() {

            @Override
            public void zan(int position, String productionId, int type) {
                productionPraise(position, productionId, type);
            }

            @Override
            public void xiazai(int position, String downPosition, int type) {
                // The post's kind (2 images) decides how downloadedProduction saves it.
                myType = type;
            }

            @Override
            public void fenxiang(int position, String productionId, String productionImgPath, int type) {

            }

            @Override
            public void delete(View v, int p) {

            }

            @Override
            public void onOnItemClick(final int p) {
                // Deleting a row asks for confirmation first. Only the confirm button calls
                // delProduction with the clicked index.
                DialogUtil.myDialog(mContext, "确认删除该作品吗？", "确定", new OutListener() {
                    @Override
                    public void out() {
                        delProduction(p);
                    }
                });
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        //SwipeRefreshLayout
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always restarts from page 1, which replaces the whole list when
                // the reply arrives.
                page = 1;
                selectYmUserListByToken(page);

            }
        });

        //设置滑动监听
        mRecyclerView.addOnScrollListener(new OnLoadMoreListener(){

            @Override
            public void onLoadMore() {
                // Example: pages 1 and 2 are loaded and isOne is true. Scrolling to the end clears
                // it and asks for page 3, and further scroll events do nothing until that reply
                // sets it again.
                if(isOne) {
                    isOne = false;
                    ++page;
                    selectYmUserListByToken(page);
                }
            }
        });
        page = 1;
        selectYmUserListByToken(page);


    }

    void productionPraise(final int myPosition, String productionId, final int type) {
        // type 1 sends status 2, which lowers the praise count. Any other type sends 1, which
        // raises the count, vibrates and plays the animation.
        final int status = type == 1 ? 2 : 1;
        HttpUtils.getInstance().create(ApiService.class).productionPraise(productionId, status,
                "" + SPUtils.get(mContext, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The number shown is praises plus downloads. Example: praiseNum 3 and downloadNum
                // 2 give num 5. Praising shows 6 and stores praiseNum 4, while unpraising shows 4
                // and stores 2.
                int num = mList.get(myPosition).getPraiseNum() + mList.get(myPosition).getDownloadNum();
                mList.get(myPosition).setPraiseStatus(status);
                if (status == 1) {
                    // mContext is cast to Activity here, so it must be an Activity.
                    Utils.vibrate((Activity)mContext, 30);
                    // The row's views are changed directly rather than through the adapter, when
                    // the row at myPosition is still laid out as the reply arrives.
                    View itemView = mRecyclerView.getLayoutManager().findViewByPosition(myPosition);
                    if (itemView != null) {
                        ImageView zanImg = (ImageView) itemView.findViewById(R.id.zan_img);
                        TextView zanTv = (TextView) itemView.findViewById(R.id.zan);
                        zanTv.setText("" + (num + 1));
                        zanImg.setBackgroundResource(R.drawable.gc_sc);
                        AnimationDrawable animationDrawable = (AnimationDrawable) zanImg.getBackground();
                        animationDrawable.start();
                    }
                    mList.get(myPosition).setPraiseNum(mList.get(myPosition).getPraiseNum() + 1);
                } else {
                    mList.get(myPosition).setPraiseNum(mList.get(myPosition).getPraiseNum() - 1);
                    View itemView = mRecyclerView.getLayoutManager().findViewByPosition(myPosition);
                    if (itemView != null) {
                        TextView zanTv = (TextView) itemView.findViewById(R.id.zan);
                        // When the new total is 0, the counter shows the favourite label text
                        // instead of a number.
                        zanTv.setText(("" + (num - 1)).equals("0") ? "收藏" : "" + (num - 1));
                        ImageView zanImg = (ImageView) itemView.findViewById(R.id.zan_img);
                        zanImg.setBackgroundResource(R.mipmap.sc_0);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // On failure the row's stored status and count are left as they were.
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only the flag matching this fragment's status triggers a reload. Because only a
        // successful reply clears it, a failed reload is repeated on the next start.
        if(upStatus2 && status == 2) {
            page = 1;
            selectYmUserListByToken(page);
        }
        if(upStatus3 && status == 3) {
            page = 1;
            selectYmUserListByToken(page);
        }
    }

    private void getCoinNums() {
        HttpUtils.getInstance().create(ApiService.class).getCoinNums(""
                + SPUtils.get(mContext, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The reply data is turned into text and parsed again with Gson. The result is
                // kept in the static coinNumBean.
                coinNumBean = new Gson().fromJson("" + response.body().getData(), CoinNumBean.class);
                if (coinNumBean != null) {
                    coinNumBean.getData().size();
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }

    private void selectYmUserListByToken(final int page) {
        // Asks for page number page, 20 rows per page, for this fragment's status. The parameter
        // shadows the field, so the failure callback compares the two.
        HttpUtils.getInstance().create(ApiService.class).myProduction(page, 20, ""
                + SPUtils.get(mContext, "PERSONAL_TOKEN", ""), "" + status).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // Any successful reply reopens load-more and clears the reload flag matching this
                // status.
                isOne = true;
                if(upStatus2 && status == 2) {
                    upStatus2 = false;
                }
                if(upStatus3 && status == 3) {
                    upStatus3 = false;
                }
                ProductionBean productionListBean = new Gson().fromJson("" + response.body().getData(), ProductionBean.class);
                // Page 1 replaces the list outright, so a refresh drops rows the server no longer
                // returns. Later pages append. The empty view shows only when the combined list is
                // empty.
                if (page == 1) {
                    mList = productionListBean.getData().getRows();
                } else {
                    mList.addAll(productionListBean.getData().getRows());
                }
                mAdapter.refresh(mList);
                if (mList.size() > 0) {
                    noDataLL.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    noDataLL.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // A failed later page rolls the counter back so the next load-more asks for it
                // again. Example: page 3 fails while page is still 3, so page returns to 2. A
                // failed page 1, or an older reply arriving after a refresh has reset page,
                // changes nothing.
                if (page > 1 && MyPublishListFragment.this.page == page) {
                    MyPublishListFragment.this.page--;
                }
                isOne = true;
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * p indexes mList when the request is sent. That row is removed only after the server
     * confirms, wherever it stands by then.
     */
    private void delProduction(final int p) {
        final ProductionBean.DataBean.RowsBean row = mList.get(p);
        HttpUtils.getInstance().create(ApiService.class).delProduction(mList.get(p).getId(), ""
                + SPUtils.get(mContext, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // Removing by object keeps the right row even if indexes shifted. If a page-1
                // reload has replaced mList in the meantime, the row is not in the new list and
                // nothing is removed.
                mList.remove(row);
                mAdapter.refresh(mList);

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }

    static Context mContext;

    /**
     * Asks the server for a post's media, then saves it. type and flag go to the server together
     * with the stored CLIENTSWITCH value (default "2") and shuiyingshezhi, and only flag 1 leads
     * to a save. How the data is read depends on myType, set by the adapter's xiazai callback.
     * myType 2 treats it as a list of image URLs; any other value uses its first entry as a video.
     */
    void downloadedProduction(final int type, final String productionId, final int flag, String shuiyingshezhi) {
        pd.show();
        HttpUtils.getInstance().create(ApiService.class).downloadedProduction(type, productionId, ""
                + SPUtils.get(mContext, "PERSONAL_TOKEN", ""), flag, ""+SPUtils.get(mContext, "CLIENTSWITCH", "2"), shuiyingshezhi).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // CLIENTSWITCH "1" is a one-time override. It is set back to "2", and the media is
                // saved without a watermark whatever type is.
                if (SPUtils.get(activity, "CLIENTSWITCH", "2").equals("1")) {
                    SPUtils.put(activity, "CLIENTSWITCH", "2");
                    if (flag == 1) {
                        if (myType == 2) {
                            FaXianBean faXianBean = new Gson().fromJson("" + response.body().getData(), FaXianBean.class);
                            onDownLoad(faXianBean.getData(), null, null, 0);
                        } else {
                            FaXianBean faXianBean = new Gson().fromJson("" + response.body().getData(), FaXianBean.class);
                            downVideo(faXianBean.getData().get(0), "", null);
                        }
                    }
                    return;
                }
                // Normal path: type 1 fetches the logo and watermarks the media, either every
                // image through getWxLogoPhoto or the first video through getWxLogo. Other types
                // save the media plainly.
                if (flag == 1) {
                    if (myType == 2) {
                        if (type == 1) {
                            FaXianBean bean = new Gson().fromJson("" + response.body().getData(), FaXianBean.class);
                            getWxLogoPhoto(bean.getData());
                        } else {
                            FaXianBean bean = new Gson().fromJson("" + response.body().getData(), FaXianBean.class);
                            onDownLoad(bean.getData(), null, null, 0);
                        }
                    } else {
                        if (type == 1) {
                            FaXianBean bean = new Gson().fromJson("" + response.body().getData(), FaXianBean.class);
                            getWxLogo(bean.getData().get(0));
                        } else {
                            FaXianBean bean = new Gson().fromJson("" + response.body().getData(), FaXianBean.class);
                            downVideo(bean.getData().get(0), "", null);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, final Throwable t) {
                // The server's refusal codes arrive as the throwable's message. "1" shows a dialog
                // whose button opens MyWatermarkActivity, and "2" shows a notice only. Any other
                // message is shown as a toast.
                if (t.getMessage().equals("1") || t.getMessage().equals("2")) {
                    String msg = "";
                    String btnMsg = "";
                    if (t.getMessage().equals("1")) {
                        msg = "您未添加水印，无法下载。请您前往水印设置里面申请水印。";
                        btnMsg = "去申请";
                    } else {
                        if (t.getMessage().equals("2")) {
                            msg = "您的水印正在审核制作中，请等待~";
                            btnMsg = "知道了";
                        }
                    }
                    DialogUtil.queren(mContext, msg, btnMsg, new OutListener() {
                        @Override
                        public void out() {
                            if (t.getMessage().equals("1")) {
                                startActivity(new Intent().setClass(mContext, MyWatermarkActivity.class));
                            }
                        }
                    });
                } else {
                    ToastUtil.ToastMsgShort(mContext, t.getMessage());
                }
                // pd is closed on every failure, after the dialog or toast.
                pd.dismiss();
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int reqCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(reqCode, permissions, grantResults);
    }
    static Bitmap mylogoBitmap;
    static int myPhotoUrlsPosition;
    static List<String> myPhotoUrls = new ArrayList<>();

    /**
     * Static handler shared by every download thread. Worker threads post here so that pd, toasts
     * and the next step of a job run on the handler's thread.
     */
    static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_VISIBLE:
                    // Success: closes pd, restores its base text, shows a toast and empties the
                    // internal ymzs folder, where downVideo and onDownLoad keep intermediate
                    // files. Errors while deleting are ignored.
                    pd.dismiss();
                    pd.setMessage("下载中...");
                    ToastUtil.ToastMsgShort(activity, "下载成功，文案已经复制");
                    try {
                        File filesDir = mContext.getFilesDir();
                        File cacheDir = new File(filesDir, "ymzs");
                        Utils.deleteFilesByDirectory(cacheDir);
                    } catch (Exception e) {

                    }
                    break;
                case MSG_ERROR: {
                    // Errors also close the custom progress dialog if one is open.
                    pd.dismiss();
                    pd.setMessage("下载中...");
                    stopProgressDialog();
                }
                break;
                case PORGRESSBAR:
                    // arg1 is appended to the base text as a percentage.
                    pd.setMessage("下载中..." + msg.arg1 + "%");
                    break;
                //-------FFmpeg----------------------------
                case 10: {
                    // Message 10 carries a path string in obj. That path, the downloaded video's
                    // path and the parsed width and height go to Utils.makeVideo2, with a new
                    // timestamp-named .mp4 in the public Pictures/ymzs folder as its output file.
                    String dowpath = (String) msg.obj;
                    File appDir = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES).getAbsoluteFile(), "ymzs");
                    if (!appDir.exists()) {
                        appDir.mkdirs();
                    }
                    File shuiyinpng = new File(appDir, System.currentTimeMillis() + ".mp4");
                    Utils.makeVideo2(activity,
                            dowpath, Integer.parseInt(width), Integer.parseInt(height), file.getPath(),
                            shuiyinpng, handler, 0);
                }
                break;
                case JIXUSHUIYIN: {
                    Log.i("FFmpegLogLOGCAT", "继续下一张" + myPhotoUrlsPosition + 1);
                    // Steps through myPhotoUrls one image at a time. Example: with three URLs,
                    // position moves from 0 to 1 and then to 2, and the message that follows image
                    // 2 sends MSG_VISIBLE.
                    if (myPhotoUrlsPosition < (myPhotoUrls.size() - 1)) {
                        ++myPhotoUrlsPosition;
                        List<String> beanList = new ArrayList<>();
                        beanList.add(myPhotoUrls.get(myPhotoUrlsPosition));
                        onDownLoad(beanList, mylogoBitmap, myPhotoUrls, myPhotoUrlsPosition);
                    } else {
                        Message msg2 = new Message();
                        msg2.what = MSG_VISIBLE;
                        handler.sendMessage(msg2);
                    }
                }
                break;
                //------------------------------------
            }
        }
    };


    /**
     * Saves a video on a new thread. With a logo bitmap, the video goes to internal storage and
     * its size sets the watermark image that AddWatermarkUtil builds with handler. Without one,
     * the video goes straight to the public Pictures/ymzs folder and the media scanner is told. A
     * URL starting with https is used as it is; any other string goes through Utils.getUrl, and
     * one shorter than five characters throws, which the catch turns into MSG_ERROR.
     */
    private static void downVideo(final String str, final String shuiyingshezhi, final Bitmap bmpSY) {
        if (bmpSY != null) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        file = getFileFromServer((str.substring(0, 5).equals("https")) ? str : Utils.getUrl(str), pd, false);
                        Log.i("FFmpegLogLOGCAT", " -------已下载好视频------");
                        String videoStr = Utils.getPlayTime(activity, str);
                        if (!videoStr.equals("")) {
                            // getPlayTime returns "width,height". For example, "720,1280" sets
                            // width to 720 and height to 1280.
                            width = videoStr.split(",")[0];
                            height = videoStr.split(",")[1];
                        }
                        Log.i("FFmpegLogLOGCAT", width + " -------------" + height);
                        AddWatermarkUtil.createWaterMaskImage(activity, Integer.parseInt(width), Integer.parseInt(height),
                                bmpSY, (int) SPUtils.get(activity, "WXTYPE", 1), handler);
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
                        File file = getFileFromServer((str.substring(0, 5).equals("https")) ? str : Utils.getUrl(str), pd, true);
                        // null means external storage was not mounted, so nothing was saved.
                        if (file == null) {
                            handler.sendEmptyMessage(MSG_ERROR);
                            return;
                        }
                        // The scan broadcast asks the media scanner to index the new file. Success
                        // is reported one second later.
                        Uri uri = Uri.parse("file://" + file);
                        Intent intent = new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        activity.sendBroadcast(intent);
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
        }
    }

    //保存有关文件的信息
    public static ContentValues getVideoContentValues(Context context, File file, long timestamp) {
        // Builds a MediaStore video row for file: its name as title and display name, video/mp4 as
        // type, one timestamp for taken, modified and added, and its absolute path and current
        // length.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, timestamp);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, timestamp);
        values.put(MediaStore.Video.Media.DATE_ADDED, timestamp);
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.SIZE, file.length());
        return values;
    }

    /**
     * Downloads path into a new timestamp-named .mp4 file and returns it, or returns null when
     * external storage is not mounted. type true writes to the public Pictures/ymzs folder, and
     * false writes to the app's internal ymzs folder, which needs mContext. pd's maximum is the
     * content length, which is -1 when the server sends none, and its progress is the running byte
     * count.
     */
    public static File getFileFromServer(String path, ProgressDialog pd, boolean type) throws Exception {
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Only the connect step has a 5000 ms limit; no read timeout is set here.
            conn.setConnectTimeout(5000);
            //获取到文件的大小
            pd.setMax(conn.getContentLength());
            InputStream is = conn.getInputStream();
            File file;
            if (type) {
                File appDir = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES).getAbsoluteFile(), "ymzs");
                if (!appDir.exists()) {
                    appDir.mkdirs();
                }
                file = new File(appDir, System.currentTimeMillis() + ".mp4");
            } else {
                File filesDir = mContext.getFilesDir();
                File appDir = new File(filesDir, "ymzs");
                if (!appDir.exists()) {
                    appDir.mkdirs();
                }
                file = new File(appDir, System.currentTimeMillis() + ".mp4");
            }
            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;
            int total = 0;
            try {
                // Reads return up to 1024 bytes each. With full reads, a 2500-byte body gives
                // progress 1024, 2048 and then 2500.
                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    total += len;
                    //获取当前下载量
                    pd.setProgress(total);
                }
            } finally {
                // The finally block closes both streams and the connection even when a read fails,
                // and the exception still reaches the caller.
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

    //合成水印视频
    static void getWxLogo(final String url) {
        // Fetches the user's watermark record before a video is saved with it.
        HttpUtils.getInstance().create(ApiService.class).getWxLogo(""
                + SPUtils.get(activity, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                List<WatermarkBean.DataBean> photos = new ArrayList<>();
                WatermarkBean photosBean = new Gson().fromJson("" + response.body().getData(), WatermarkBean.class);
                // The reply holds a single record, so photos always has exactly one entry, which
                // may be null.
                photos.add(photosBean.getData());
                // Continues only when a watermark exists with state 1; otherwise the progress
                // dialog is closed. After that the logo image is downloaded and passed with url to
                // downVideo.
                if (photos.size() <= 0 ||
                        photos.get(0) == null ||
                        photos.get(0).getState() != 1) {
                    handler.sendEmptyMessage(MSG_ERROR);
                    return;
                }

                List<String> beanList = new ArrayList<>();
                beanList.add("" + photos.get(0).getPath());
                DownLoadImageService service = new DownLoadImageService(activity,
                        beanList, true, width, new DownLoadImageService.ImageDownLoadCallBack() {
                    @Override
                    public void onDownLoadSuccess(Bitmap bitmap, String type) {
                        // The callback's second argument becomes downVideo's shuiyingshezhi.
                        downVideo(url, type, bitmap);
                    }

                    @Override
                    public void onDownLoadSuccess(File file) {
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
                ToastUtil.ToastMsgShort(activity, t.getMessage());
            }
        });
    }

    //合成水印图片
    static void getWxLogoPhoto(final List<String> url) {
        // Image counterpart of getWxLogo: the same state-1 check gates a watermarked save of every
        // URL in url, one at a time.
        HttpUtils.getInstance().create(ApiService.class).getWxLogo(""
                + SPUtils.get(activity, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                List<WatermarkBean.DataBean> photos = new ArrayList<>();
                WatermarkBean photosBean = new Gson().fromJson("" + response.body().getData(), WatermarkBean.class);
                photos.add(photosBean.getData());
                if (photos.size() <= 0 ||
                        photos.get(0) == null ||
                        photos.get(0).getState() != 1) {
                    handler.sendEmptyMessage(MSG_ERROR);
                    return;
                }

                List<String> beanList = new ArrayList<>();
                beanList.add("" + photos.get(0).getPath());
                DownLoadImageService service = new DownLoadImageService(activity,
                        beanList, true, width, new DownLoadImageService.ImageDownLoadCallBack() {
                    @Override
                    public void onDownLoadSuccess(Bitmap mylogoBitmap, String type) {
                        // The logo, the URL list and position 0 go into static fields so that the
                        // JIXUSHUIYIN step can fetch the following images. url must hold at least
                        // one entry.
                        MyPublishListFragment.mylogoBitmap = mylogoBitmap;
                        myPhotoUrls = url;
                        myPhotoUrlsPosition = 0;
                        List<String> beanList2 = new ArrayList<>();
                        beanList2.add(url.get(0));
                        onDownLoad(beanList2, mylogoBitmap, url, 0);
                    }

                    @Override
                    public void onDownLoadSuccess(File file) {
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
                ToastUtil.ToastMsgShort(activity, t.getMessage());
            }
        });
    }

    /**
     * Saves the images in bean. With no logo, DownLoadImageService saves them and reports success
     * or failure straight to handler. With a logo, each downloaded image is watermarked on a
     * further thread. Its size is read without decoding pixels, a watermark image of that size is
     * written to internal ymzs/myshuiyin.png, and then Utils.makeImg receives the static logo, the
     * size and the photo's path, with the photo file as the output.
     */
    private static void onDownLoad(final List<String> bean, final Bitmap shuiyingshezhi, final List<String> myPhotoUrls, final int myPhotoUrlsPosition) {
        if (shuiyingshezhi == null) {
            DownLoadImageService service = new DownLoadImageService(activity, bean, false, width, new DownLoadImageService.ImageDownLoadCallBack() {
                @Override
                public void onDownLoadSuccess(Bitmap bitmap, String type) {
                    Message msg = new Message();
                    msg.what = MSG_VISIBLE;
                    handler.sendMessage(msg);
                }

                @Override
                public void onDownLoadSuccess(File file) {

                }

                @Override
                public void onDownLoadFailed() {
                    Message msg = new Message();
                    msg.what = MSG_ERROR;
                    handler.sendMessage(msg);
                }
            });
            new Thread(service).start();
        } else {
            DownLoadImageService service = new DownLoadImageService(activity, bean, false, width, new DownLoadImageService.ImageDownLoadCallBack() {
                @Override
                public void onDownLoadSuccess(final Bitmap bitmap, final String path) {
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                Log.i("FFmpegLogLOGCAT", bean.get(0));
                                Log.i("FFmpegLogLOGCAT", path);
                                File photoFile = new File(path);
                                BitmapFactory.Options opts = new BitmapFactory.Options();
                                opts.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(path, opts);
                                // Example: a 1080 by 1920 photo gives newWidth "1080" and
                                // newHeight "1920", which are parsed back to ints for both calls.
                                String newWidth = opts.outWidth + "";
                                String newHeight = opts.outHeight + "";

                                Log.i("FFmpegLogLOGCAT", newWidth + " -------------" + newHeight);

                                Bitmap watermarkBitmap = AddWatermarkUtil.createWaterMaskImage(Integer.parseInt(newWidth),
                                        Integer.parseInt(newHeight), shuiyingshezhi,
                                        (int) SPUtils.get(activity, "WXTYPE", 1));
                                File filesDir = activity.getFilesDir();
                                File appDir = new File(filesDir, "ymzs");
                                if (!appDir.exists()) {
                                    appDir.mkdir();
                                }
                                // The same file name is used for every image, so each new
                                // watermark overwrites the previous one.
                                File shuiyinpng = new File(appDir, "myshuiyin.png");
                                try {
                                    FileOutputStream out = new FileOutputStream(shuiyinpng);
                                    watermarkBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                    out.close();
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }

                                // Both shown callers that pass a logo pass the static
                                // mylogoBitmap, so the logo here is the same bitmap as
                                // shuiyingshezhi.
                                Utils.makeImg(activity,
                                        mylogoBitmap, Integer.parseInt(newWidth), Integer.parseInt(newHeight), photoFile.getPath(),
                                        photoFile, handler);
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
                    Message msg = new Message();
                    msg.what = MSG_ERROR;
                    handler.sendMessage(msg);
                }
            });
            new Thread(service).start();
        }
    }

    //我的发布的运营水印
    void getWxLogo(final Context context, final MyOnClickListener clickListener) {
        // Checks the watermark before running clickListener. State 1 runs it, any other state
        // shows a waiting notice, and no record shows a dialog whose button opens
        // CreateWatermarkActivity.
        HttpUtils.getInstance().create(ApiService.class).getWxLogo("" + SPUtils.get(context, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        List<WatermarkBean.DataBean> photos = new ArrayList<>();
                        WatermarkBean photosBean = new Gson().fromJson("" + response.body().getData(), WatermarkBean.class);
                        photos.add(photosBean.getData());
                        if (photos.size() > 0 && photos.get(0) != null) {
                            if (photos.get(0).getState() == 1) {
                                clickListener.onClick();
                            } else {
                                DialogUtil.queren(context, "您的水印正在审核制作中，请等待~", "知道了", new OutListener() {
                                    @Override
                                    public void out() {

                                    }
                                });
                            }
                        } else {
                            DialogUtil.queren(context, "您未添加水印，无法下载。请您前往水印设置里面申请水印。", "去申请", new OutListener() {
                                @Override
                                public void out() {
                                    context.startActivity(new Intent().setClass(context,
                                            CreateWatermarkActivity.class));
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(context, t.getMessage());
                    }
                });
    }

    /**
     * Reuses an existing dialog, so message applies only when a new dialog is built. A null
     * message keeps the dialog's default text.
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

    /**
     * Static, so one custom dialog is shared by all instances and by the handler's error case.
     */
    static CustomProgressDialog progressDialog = null;

    /**
     * Setting the field to null makes the next startProgressDialog build a fresh dialog. Calling
     * this when no dialog exists does nothing.
     */
    protected static void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
