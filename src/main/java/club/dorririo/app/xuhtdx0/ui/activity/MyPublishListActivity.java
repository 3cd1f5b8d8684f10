/*
 * Shows the signed-in user's own published works as a paged list of 20 per page, with
 * pull-to-refresh, load-more, delete and like, and lets the user download a work's images or video
 * with or without the user's watermark. Each server call goes through ApiService and sends the
 * token stored under PERSONAL_TOKEN, and list paging state lives in page and mList. A download
 * starts from an adapter callback, passes a storage permission request and a watermark-state
 * check, then downloadedProduction gets the media URLs from the server and branches to a plain or
 * a watermarked image or video path. Those paths run on background threads and report back through
 * one static Handler, whose messages update or dismiss the shared ProgressDialog and step through
 * multi-image watermarking. For that reason the dialog, the activity, the video size and the
 * downloaded file are static fields, which loadContentView and downVideo must set before the
 * handler reads them.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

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
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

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
import club.dorririo.app.xuhtdx0.listener.MyXiaZaiOnClickListener;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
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
 * 我的发布列表
 */
public class MyPublishListActivity extends BaseActivity {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView mRecyclerView;
    private PublishAdapter mAdapter;
    /**
     * Backing list for the adapter; a page-1 load replaces the reference with the server's list,
     * so every change is followed by mAdapter.refresh(mList) to hand the current list back to the
     * adapter.
     */
    private List<ProductionBean.DataBean.RowsBean> mList = new ArrayList<>();
    private LinearLayoutManager mLayoutManager;
    private LinearLayout noDataLL;
    /**
     * Request codes that onRequestPermissionsResult tells apart; the 1102 path differs only by
     * passing 2 instead of 1 as the third download argument.
     */
    private static final int PERMISSION_REQUEST_CODE = 1101;
    private static final int PERMISSION_REQUEST2_CODE = 1102;
    /**
     * The work id, row position and media type picked for download are stored here because the
     * permission result arrives in a later callback that reads them instead of the adapter's
     * arguments.
     */
    private String downId;
    private int mListPosition = 0;
    private int myType;
    /**
     * One-based page index: refresh and onStart reset it to 1, load-more increments it, and a
     * failed load-more steps it back.
     */
    int page = 1;
    /**
     * Message codes handled by the static handler below; MSG_VISIBLE ends a download with success,
     * MSG_ERROR ends it with failure, PORGRESSBAR carries a percent in arg1 and JIXUSHUIYIN moves
     * to the next image to watermark.
     */
    private static final int MSG_VISIBLE = 0x01;
    private static final int MSG_ERROR = 0x02;
    public static final int PORGRESSBAR= 0x04;
    /**
     * Watermark bitmap and index into myPhotoUrls for the multi-image watermark loop;
     * getWxLogoPhoto sets both and the JIXUSHUIYIN case advances the index.
     */
    static Bitmap mylogoBitmap;
    static int myPhotoUrlsPosition = 0;
    public static final int JIXUSHUIYIN = 0x06;
    /**
     * Static so the static download helpers and the handler can reach a Context; loadContentView
     * overwrites it, so it points at the newest instance.
     */
    static Activity  activity;
    /**
     * Video width and height as decimal strings, taken from the "width,height" text
     * Utils.getPlayTime returns; the handler parses them with Integer.parseInt, so they must be
     * set before case 10 runs.
     */
    static String width;
    static String height;
    /**
     * Local copy of the video being watermarked, written by downVideo's watermark branch and read
     * by case 10 as the source path.
     */
    static File file;
    static ProgressDialog pd;
    /**
     * Handler() with no Looper argument binds to the Looper of the thread that initializes this
     * class; background threads post results here so dialog and toast work happens on that thread.
     */
    static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Both MSG_VISIBLE and MSG_ERROR reset the dialog text to the plain label so the next
            // download does not start with a stale percent.
            switch (msg.what) {
                case MSG_VISIBLE:
                    pd.dismiss();
                    pd.setMessage("下载中...");
                    ToastUtil.ToastMsgShort(activity,"下载成功，文案已经复制");
                    // Success clears the private scratch folder filesDir/ymzs, where watermark
                    // downloads and the myshuiyin.png overlay are written; any exception here is
                    // ignored so the success toast has already been shown.
                    try {
                        Context mContext = BaseActivity.mContext;
                        File cacheDir = mContext.getFilesDir();
                        File folder = new File(cacheDir, "ymzs");
                        Utils.deleteFilesByDirectory(folder);
                    }catch (Exception e){

                    }

                    break;
                case MSG_ERROR:
                    pd.dismiss();
                    pd.setMessage("下载中...");
                    stopProgressDialog();

                    break;
                case PORGRESSBAR:
                    pd.setMessage("下载中..." + msg.arg1 + "%");
                    break;
                // Case 10 expects msg.obj to be a String path and combines it with the static
                // width, height and file set by downVideo into a new .mp4 in the public
                // Pictures/ymzs folder, named by the current time in milliseconds.
                case 10:
                    File filedir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    File fileOutAll = filedir.getAbsoluteFile();//得到绝对路径
                    File myFile = new File(fileOutAll, "ymzs");
                    if (!myFile.exists()) {//如果不存在 则新建目录
                        myFile.mkdirs();
                    }
                    File destFile = new File(myFile, System.currentTimeMillis() + ".mp4");//合成的视频路径
                    Utils.makeVideo2(activity,(String)msg.obj, Integer.parseInt(width), Integer.parseInt(height), file.getPath(),destFile,handler,0);
                    break;
                // Steps one image at a time: with three URLs the index goes 0 to 1 to 2, each step
                // calling onDownLoad with a one-element list; at index 2 the test 2 < 2 fails and
                // MSG_VISIBLE ends the run.
                case JIXUSHUIYIN:
                    Log.i("FFmpegLogLOGCAT","继续下一张"+myPhotoUrlsPosition+"1");
                    if (myPhotoUrlsPosition<myPhotoUrls.size()-1){
                        myPhotoUrlsPosition++;
                        List<String> mlist = new ArrayList<>();
                        mlist.add(myPhotoUrls.get(myPhotoUrlsPosition));
                        onDownLoad(mlist,mylogoBitmap,myPhotoUrls,myPhotoUrlsPosition);
                    }else {
                        Message message = new Message();
                        message.what = MSG_VISIBLE;
                        handler.sendMessage(message);
                    }
                    break;

            }
        }
    };


    /*****************************************************************************
     * system function
     *****************************************************************************/
    @Override
    protected void loadContentView() {
        // Both the inherited static mContext and the static activity are set before anything else,
        // because static helpers in this class read them; the shared ProgressDialog is also
        // created here, so pd is not null once any instance has been created.
        mContext = this;
        activity = this;
        setContentView(R.layout.activity_publish_list);
        initTitlebar("我的发布", R.mipmap.nav_btn_back, R.mipmap.fabu, "");
        ButterKnife.bind(this);
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);//设置风格为圆形进度条
        pd.setMessage("下载中...");//设置提示信息
        pd.setCanceledOnTouchOutside(false);//点击屏幕，进度条不会消失
    }

    @Override
    protected void initData() {
    }

    /**
     * Builds the list screen: starts the coin request, wires the adapter callbacks for delete,
     * download and like, and attaches pull-to-refresh and load-more, both of which reload through
     * selectYmUserListByToken.
     */
    @Override
    protected void initView() {
        getCoinNums();
        noDataLL = findViewById(R.id.no_data_ll);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        findViewById(R.id.img_left).setOnClickListener(this);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mAdapter = new PublishAdapter(this, mList, mLayoutManager, new MyItemCallbackListener() {
            @Override
            public void onOnItemClick(int position) {
                // Deletion only runs after the user confirms in the dialog.
                DialogUtil.myDialog(MyPublishListActivity.this, "确认删除该作品吗？", "确定", new OutListener() {
                    @Override
                    public void out() {
                        delProduction(position);
                    }
                });
            }

            @Override
            public void xiazai(int position, String id, int myType) {
                MyPublishListActivity.this.downId = id;
                MyPublishListActivity.this.mListPosition = position;
                MyPublishListActivity.this.myType = myType;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] mPermissionList = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE};
                    requestPermissions(mPermissionList, PERMISSION_REQUEST_CODE);
                } else {//权限已被授予
                    getWxLogo(MyPublishListActivity.this, new MyOnClickListener() {
                        @Override
                        public void onClick() {
                            DialogUtil.xiazai(MyPublishListActivity.this, new MyXiaZaiOnClickListener() {
                                @Override
                                public void onClick(int state) {
                                    // The price is read from the row at the stored position and
                                    // sent as text.
                                    downloadedProduction(state, downId,1,mList.get(mListPosition).getPrice()+"");
                                }
                            });
                        }
                    });
                }
            }


            @Override
            public void zan(int position, String s, int status) {
                productionPraise(position, s, status);
            }

            @Override
            public void fenxiang(int position, String id, String type, int myType) {
            }

            @Override
            public void delete(View view, int myType) {
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page to 1 makes the success handler replace the list instead of
                // appending.
                page = 1;
                selectYmUserListByToken();
            }
        });
        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                selectYmUserListByToken();
            }
        });

    }

    /**
     * Reloads page 1 each time the screen becomes visible, so a return from another screen such as
     * the real-name or watermark screen shows fresh data.
     */
    @Override
    protected void onStart() {
        super.onStart();
        page = 1;
        selectYmUserListByToken();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            // The publish button runs only when ActivityUtils.isFastClick returns true; IS_PUBLISH
            // equal to 1 opens the publish dialog, any other stored value offers the real-name
            // verification screen.
            case R.id.img_right:
                if (ActivityUtils.isFastClick()) {
                    if ((int) SPUtils.get(MyPublishListActivity.this, "IS_PUBLISH", 0) == 1) {
                        DialogUtil.publish(MyPublishListActivity.this);
                    } else {
                        DialogUtil.queren(MyPublishListActivity.this, "发布案例需要实名认证", "去认证", new OutListener() {
                            @Override
                            public void out() {
                                startActivity(new Intent().setClass(MyPublishListActivity.this, RealNameActivity.class));
                            }
                        });
                    }
                }
                break;
        }
    }

    /**
     * 作品点赞
     *
     * @param myPosition    列表位置
     * @param productionId   id
     * @param currentStatus  当前点赞状态
     */
    void productionPraise(final int myPosition, String productionId, int currentStatus) {
        // Toggles the like: a current status of 1 sends 2, any other value sends 1, and the same
        // value becomes the row's new status on success.
        final int praise;
        if (currentStatus == 1) {
            praise = 2;
        } else {
            praise = 1;

        }

        HttpUtils.getInstance()
                .create(ApiService.class)
                .productionPraise(productionId, praise, "" + SPUtils.get(MyPublishListActivity.this, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The count shown on the row is likes plus downloads, taken before this
                        // change; with 4 likes and 3 downloads a like shows 8 and stores 5 likes.
                        int zan_num = mList.get(myPosition).getPraiseNum()+mList.get(myPosition).getDownloadNum();
                        mList.get(myPosition).setPraiseStatus(praise);
                        if (praise == 1) {
                            long millis = 30;
                            Utils.vibrate(MyPublishListActivity.this, millis);

                            // The visible row is patched in place only when it is on screen;
                            // findViewByPosition returns null for off-screen rows, which pick up
                            // the updated model when rebound.
                            View itemView = mRecyclerView.getLayoutManager().findViewByPosition(myPosition);
                            if (itemView != null) {
                                ImageView imageView = (ImageView) itemView.findViewById(R.id.zan_img);
                                TextView zan_tv = (TextView) itemView.findViewById(R.id.zan);
                                zan_tv.setText(""+(zan_num+1)+"");
                                imageView.setBackgroundResource(R.drawable.gc_sc);
                                // The cast requires gc_sc to be an animation drawable, since
                                // getBackground returns whatever drawable was just set.
                                AnimationDrawable drawable = (AnimationDrawable) imageView.getBackground();
                                drawable.start();
                            }
                            mList.get(myPosition).setPraiseNum(mList.get(myPosition).getPraiseNum() + 1);
                        } else {
                            mList.get(myPosition).setPraiseNum(mList.get(myPosition).getPraiseNum() - 1);

                            View itemView = mRecyclerView.getLayoutManager().findViewByPosition(myPosition);
                            if (itemView != null) {
                                TextView zan_tv = (TextView) itemView.findViewById(R.id.zan);
                                // With 1 like and 0 downloads an unlike gives 0, which shows the
                                // text label instead of a number.
                                if ((zan_num-1+"").equals("0")){
                                    zan_tv.setText("收藏");
                                }else {
                                    zan_tv.setText((zan_num-1)+"");
                                }
                                ImageView imageView = (ImageView) itemView.findViewById(R.id.zan_img);
                                imageView.setBackgroundResource(R.mipmap.sc_0);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable throwable) {
                        ToastUtil.ToastMsgShort(MyPublishListActivity.this, throwable.getMessage());
                    }
                });

    }
    /**
     * 获取金币数量
     */
    CoinNumBean coinNumBean = null;

    /**
     * Fetches the user's coin data and keeps the parsed result in coinNumBean; the response data
     * is turned into text by string concatenation and parsed with Gson.
     */
    private void getCoinNums() {
        HttpUtils.getInstance()
                .create(ApiService.class)
                .getCoinNums("" + SPUtils.get(this, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        coinNumBean = new Gson().fromJson(response.body().getData() + "", CoinNumBean.class);
                        if (coinNumBean != null) {
                            coinNumBean.getData().size();
                        }

                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable throwable) {
                        ToastUtil.ToastMsgShort(MyPublishListActivity.this, throwable.getMessage());
                    }
                });
    }

    /**
     * 获取列表
     */
    private void selectYmUserListByToken() {
        // The page number is captured at request time so the failure handler can tell whether page
        // has moved since.
        final int requestPage = page;
        HttpUtils.getInstance()
                .create(ApiService.class)
                .myProduction(page, 20, "" + SPUtils.get(this, "PERSONAL_TOKEN", ""), "1")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        ProductionBean productionBean = new Gson().fromJson(response.body().getData() + "", ProductionBean.class);
                        // The branch tests page at response time, not requestPage; page 1 swaps in
                        // the server list, later pages append.
                        if (page == 1) {
                            mList = productionBean.getData().getRows();
                        } else {
                            mList.addAll(productionBean.getData().getRows());
                        }
                        mAdapter.refresh(mList);
                        // The empty-state layout is shown only when the whole list, not just this
                        // page, is empty.
                        if (mList.size() > 0) {
                            noDataLL.setVisibility(View.GONE);
                        } else {
                            noDataLL.setVisibility(View.VISIBLE);
                        }
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable throwable) {
                        // A failed load-more is undone only if page has not moved: when page 3
                        // fails while page is still 3 it goes back to 2, so the next scroll asks
                        // for page 3 again; a failed first page is left at 1.
                        if (requestPage > 1 && page == requestPage) {
                            page--;
                        }
                        ToastUtil.ToastMsgShort(MyPublishListActivity.this, throwable.getMessage());
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * 删除作品
     *
     * @param p 列表位置
     */
    private void delProduction(final int p) {
        // p is the adapter position captured when the delete dialog opened. That row is removed
        // locally only after the server confirms, wherever it stands by then.
        final ProductionBean.DataBean.RowsBean row = mList.get(p);
        // A failed delete leaves the list untouched and only shows the server or network message.
        HttpUtils.getInstance()
                .create(ApiService.class)
                .delProduction(mList.get(p).getId(), "" + SPUtils.get(this, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        mList.remove(row);
                        mAdapter.refresh(mList);
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable throwable) {
                        ToastUtil.ToastMsgShort(MyPublishListActivity.this, throwable.getMessage());
                    }
                });

    }

    /**
     * 作品下载
     * @param opFloat  下载方式，1 加水印下载
     * @param downId                作品id
     */
    void downloadedProduction(final int opFloat, String downId, final int photoOrVideo, String price) {
        // The dialog is shown before the request; the failure handler dismisses it, and the
        // download paths dismiss it through MSG_VISIBLE or MSG_ERROR.
        pd.show();
        HttpUtils.getInstance()
                .create(ApiService.class)
                .downloadedProduction(opFloat,downId, "" + SPUtils.get(MyPublishListActivity.this, "PERSONAL_TOKEN", ""), photoOrVideo,
                        SPUtils.get(mContext, "CLIENTSWITCH", "2") + "",price)
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // CLIENTSWITCH equal to "1" is a one-shot flag: it is reset to "2" and the
                        // media is downloaded without a watermark whatever opFloat says.
                        if (SPUtils.get(MyPublishListActivity.activity, "CLIENTSWITCH", "2").equals("1")) {
                            SPUtils.put(MyPublishListActivity.activity, "CLIENTSWITCH", "2");
                            if (photoOrVideo == 1) {

                                // myType 2 is treated as images and any other value as video; for
                                // video only the first URL in the returned list is used.
                                if (myType == 2) {//转发图片
                                    FaXianBean faXianBean = new Gson().fromJson(response.body().getData() + "", FaXianBean.class);
                                    List<String> stringList = faXianBean.getData();
                                    onDownLoad(stringList,null,null,0);
                                } else {//转发视频
                                    FaXianBean faXianBean = new Gson().fromJson(response.body().getData() + "", FaXianBean.class);
                                    String path = faXianBean.getData().get(0);
                                    downVideo(path, "", null);
                                }


                            }
                        } else {
                            if (photoOrVideo == 1) {
                                if (myType == 2) {//转发图片
                                    // opFloat 1 takes the watermark route, which first loads the
                                    // user's watermark image; any other value downloads the files
                                    // as they are.
                                    if (opFloat==1){
                                        FaXianBean faXianBean = new Gson().fromJson(response.body().getData() + "", FaXianBean.class);
                                        List<String> stringList = faXianBean.getData();
                                        getWxLogoPhoto(stringList);
                                    }else {
                                        FaXianBean faXianBean = new Gson().fromJson(response.body().getData() + "", FaXianBean.class);
                                        List<String> stringList = faXianBean.getData();
                                        onDownLoad(stringList,null,null,0);
                                    }



                                } else {//转发视频
                                    if (opFloat==1){
                                        FaXianBean faXianBean = new Gson().fromJson(response.body().getData() + "", FaXianBean.class);
                                        String path = faXianBean.getData().get(0);
                                        getWxLogo(path);
                                    }else {
                                        FaXianBean faXianBean = new Gson().fromJson(response.body().getData() + "", FaXianBean.class);
                                        String path = faXianBean.getData().get(0);
                                        downVideo(path, "", null);
                                    }

                                }


                            }

                        }
                    }


                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable throwable) {
                        // The server reports watermark problems through the failure message: "1"
                        // means no watermark yet and its button opens MyWatermarkActivity, "2"
                        // means the watermark is still being made and the button does nothing.
                        if (throwable.getMessage().equals("1")||throwable.getMessage().equals("2")){
                            String msg = "";
                            String button = "";
                            if (throwable.getMessage().equals("1")) {
                                msg = "您未添加水印，无法下载。请您前往水印设置里面申请水印。";
                                 button = "去申请";
                            }else if (throwable.getMessage().equals("2")){
                                msg = "您的水印正在审核制作中，请等待~";
                                 button = "知道了";
                            }

                            DialogUtil.queren(MyPublishListActivity.this, msg, button, new OutListener() {
                                @Override
                                public void out() {
                                    if (throwable.getMessage().equals("1")) {
                                        startActivity(new Intent().setClass(MyPublishListActivity.this, MyWatermarkActivity.class));
                                    }
                                }
                            });


                        }else {
                            ToastUtil.ToastMsgShort(MyPublishListActivity.this, throwable.getMessage());
                        }

                        // Dismissed on every failure, including after the watermark dialogs are
                        // shown.
                        pd.dismiss();
                    }
                });


    }

    /**
     * Only the first result is checked, which is write access because it comes first in the
     * requested array; a grant runs the same watermark check and mode dialog as the pre-6.0 path.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getWxLogo(MyPublishListActivity.this, new MyOnClickListener() {
                    @Override
                    public void onClick() {
                        DialogUtil.xiazai(MyPublishListActivity.this, new MyXiaZaiOnClickListener() {
                            @Override
                            public void onClick(int state) {
                                downloadedProduction(state, downId, 1,mList.get(mListPosition).getPrice()+"");
                            }
                        });
                    }
                });
            } else {
                //用户拒绝了该权限申请
                ToastUtil.ToastMsgShort(MyPublishListActivity.this, "需要允许访问存储权限才能下载");
            }
        } else if (requestCode == PERMISSION_REQUEST2_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getWxLogo(MyPublishListActivity.this, new MyOnClickListener() {
                    @Override
                    public void onClick() {
                        DialogUtil.xiazai(MyPublishListActivity.this, new MyXiaZaiOnClickListener() {
                            @Override
                            public void onClick(int state) {
                                downloadedProduction(state, downId, 2,mList.get(mListPosition).getPrice()+"");
                            }
                        });
                    }
                });
            } else {
                //用户拒绝了该权限申请
                ToastUtil.ToastMsgShort(MyPublishListActivity.this, "需要允许访问存储权限才能下载");
            }
        }

    }
    /**
     * 线程下载视频
     *
     * @param mLogoBitmap 水印图，为空时直接下载到相册
     */
    private static void downVideo(final String videoPath, final String musicPath, final Bitmap mLogoBitmap) {


        // Without a watermark the video is saved straight to the public Pictures/ymzs folder; with
        // one it is saved to the private folder and watermarked from there; both run on a new
        // thread and end by posting to the handler.
        if (mLogoBitmap == null) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        String videoUrl;
                        // A path whose first five characters are "https" is used as is, any other
                        // is resolved by Utils.getUrl; a path shorter than five characters throws,
                        // and the catch below turns that into MSG_ERROR.
                        if (videoPath.substring(0, 5).equals("https")) {
                            videoUrl = videoPath;
                        } else {
                            videoUrl = Utils.getUrl(videoPath);
                        }

                        File file = getFileFromServer(videoUrl, pd, true);
                        // getFileFromServer returns null only when external storage is not
                        // mounted.
                        if (file == null) {
                            handler.sendEmptyMessage(MSG_ERROR);
                            return;
                        }
                        // The media-scanner broadcast lets the gallery list the new file; the
                        // one-second pause comes before success is reported.
                        MyPublishListActivity.activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));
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
                        String videoUrl;
                        if (videoPath.substring(0, 5).equals("https")) {
                            videoUrl = videoPath;
                        } else {
                            videoUrl = Utils.getUrl(videoPath);
                        }

                        // The result goes into the static file field because the handler's case 10
                        // later uses it as the source video.
                        file = getFileFromServer(videoUrl, pd, false);
                        Log.i("FFmpegLogLOGCAT"," -------已下载好视频------");

                        String mywh = Utils.getPlayTime(MyPublishListActivity.activity, videoPath);//获取视频宽高
                        // An empty size string leaves width and height at their earlier values; if
                        // they were never set, parseInt receives null, throws
                        // NumberFormatException, and the catch posts MSG_ERROR.
                        if (!mywh.equals("")) {
                            width = mywh.split(",")[0];
                            height = mywh.split(",")[1];
                        }
                        Log.i("FFmpegLogLOGCAT",width + " -------------" + height);
                        // WXTYPE defaults to 1 when unset; the static handler is handed along with
                        // the size and watermark bitmap.
                        AddWatermarkUtil.createWaterMaskImage(MyPublishListActivity.activity, Integer.parseInt(width),
                                Integer.parseInt(height), mLogoBitmap, (int) SPUtils.get(MyPublishListActivity.activity, "WXTYPE", 1), MyPublishListActivity.handler);
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(MSG_ERROR);
                    }

                }
            }.start();
        }

    }

    /**
     * Fills ContentValues under MediaStore column names for a video file, using the same time for
     * the taken, modified and added dates and the file's current length as its size.
     */
    public static ContentValues getVideoContentValues(Context context, File file, long time) {
        ContentValues values = new ContentValues();
        values.put("title", file.getName());
        values.put("_display_name", file.getName());
        values.put("mime_type", "video/3gp");
        values.put("datetaken", Long.valueOf(time));
        values.put("date_modified", Long.valueOf(time));
        values.put("date_added", Long.valueOf(time));
        values.put("_data", file.getAbsolutePath());
        values.put("_size", Long.valueOf(file.length()));
        return values;
    }

    /**
     * Downloads path to a new .mp4 named by the current time in milliseconds and returns it, or
     * returns null when external storage is not mounted; dlog true keeps the file in the public
     * Pictures/ymzs folder, false puts it in the private filesDir/ymzs scratch folder that the
     * success handler clears.
     */
    public static File getFileFromServer(String path, ProgressDialog pd, boolean dlog) throws Exception {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //如果相等的话表示sd卡存在 //
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Only the connect timeout is set; reads have no timeout here.
            conn.setConnectTimeout(5000);
            // The maximum is the reported byte length, which HttpURLConnection gives as -1 when
            // the server sends none; progress below is counted in bytes, not percent.
            pd.setMax(conn.getContentLength());
            //获取文件大小
            InputStream is = conn.getInputStream();
            //创建输入流
            File file = null;
            if (dlog) {
                File filedir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                File fileOutAll = filedir.getAbsoluteFile();//得到绝对路径

                File myFile = new File(fileOutAll, "ymzs");
                if (!myFile.exists()) {//如果不存在 则新建目录
                    myFile.mkdirs();
                }
                file = new File(myFile, System.currentTimeMillis() + ".mp4");
            } else {
                Context mContext = BaseActivity.mContext;
                File cacheDir = mContext.getFilesDir();
                File folder = new File(cacheDir, "ymzs");
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                file = new File(folder, System.currentTimeMillis() + ".mp4");
            }

            BufferedInputStream bis = new BufferedInputStream(is);
            FileOutputStream fos = null;
            // The finally block closes both streams and disconnects even when a read or write
            // throws; the exception still propagates to the caller's catch.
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
//上面一顿文件流操作 ，下载文件//
            return file;
        }
        return null;
    }

    /**
     * Loads the user's watermark image, then watermarks the video at url. Any other watermark
     * state, or a failed image download, closes the progress dialog.
     */
    static void getWxLogo(final String url) {
        // The single data object is wrapped in a one-element list, so the size test always passes
        // and only a null data object skips both branches.
        HttpUtils.getInstance()
                .create(ApiService.class)
                .getWxLogo("" + SPUtils.get(MyPublishListActivity.activity, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        //        水印列表
                        WatermarkBean watermarkBean = new Gson().fromJson(response.body().getData() + "", WatermarkBean.class);
                        List<WatermarkBean.DataBean> watermarkList = new ArrayList<>();
                        watermarkList.add(watermarkBean.getData());
                        if (watermarkList.size() > 0 && watermarkList.get(0) != null) {
                            if (watermarkList.get(0).getState() == 1) {//状态    00申请中01制作成功02制作失败
                                List<String> mWatermarkPath = new ArrayList<>();
                                mWatermarkPath.add(watermarkList.get(0).getPath() + "");
                                DownLoadImageService service = new DownLoadImageService(MyPublishListActivity.activity,
                                        mWatermarkPath, true, width,new DownLoadImageService.ImageDownLoadCallBack() {
                                    @Override
                                    public void onDownLoadSuccess(Bitmap bitmap, String logoPath) {
                                        downVideo(url, logoPath, bitmap);
                                    }

                                    @Override
                                    public void onDownLoadFailed() {
                                        handler.sendEmptyMessage(MSG_ERROR);
                                    }

                                    @Override
                                    public void onDownLoadSuccess(File file) {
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
                        ToastUtil.ToastMsgShort(MyPublishListActivity.activity, throwable.getMessage());
                    }
                });
    }

    /**
     * Static copy of the image URLs being watermarked, so the handler's JIXUSHUIYIN case can
     * continue the loop after each image.
     */
    static List<String> myPhotoUrls = new ArrayList<>();
    /**
     * Loads the watermark image, stores it with the URL list and index 0 in static fields, then
     * starts the loop with the first URL alone; with URLs a, b and c it first calls onDownLoad
     * with just a, and the handler moves on to b and c.
     */
    static void getWxLogoPhoto(final List<String> photoUrls) {
        HttpUtils.getInstance()
                .create(ApiService.class)
                .getWxLogo("" + SPUtils.get(MyPublishListActivity.activity, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        //     * 获取当前用户水印
                        // * state //状态    0 申请中 1 制作成功2制作失败
                        WatermarkBean watermarkBean = new Gson().fromJson(response.body().getData() + "", WatermarkBean.class);
                        List<WatermarkBean.DataBean> watermarkList = new ArrayList<>();
                        watermarkList.add(watermarkBean.getData());
                        if (watermarkList.size() > 0 && watermarkList.get(0) != null) {
                            // Only state 1 proceeds; any other state posts MSG_ERROR, which closes
                            // the dialog.
                            if (watermarkList.get(0).getState() == 1) {//状态    00申请中01制作成功02制作失败
                                List<String> mWatermarkPath = new ArrayList<>();
                                mWatermarkPath.add(watermarkList.get(0).getPath() + "");
                                DownLoadImageService service = new DownLoadImageService(MyPublishListActivity.activity,
                                        mWatermarkPath, true, width, new DownLoadImageService.ImageDownLoadCallBack() {
                                    @Override
                                    public void onDownLoadSuccess(Bitmap mmylogoBitmap, String url) {
                                        mylogoBitmap = mmylogoBitmap;
                                        myPhotoUrls = photoUrls;
                                        myPhotoUrlsPosition = 0;
                                        List<String> mlist = new ArrayList<>();
                                        mlist.add(photoUrls.get(0));
                                        onDownLoad(mlist,mmylogoBitmap,photoUrls,0);
                                    }

                                    @Override
                                    public void onDownLoadFailed() {
                                        handler.sendEmptyMessage(MSG_ERROR);
                                    }

                                    @Override
                                    public void onDownLoadSuccess(File file) {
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
                        ToastUtil.ToastMsgShort(MyPublishListActivity.activity, throwable.getMessage());
                    }
                });

    }


    /**
     * Pre-check before the download-mode dialog: state 1 runs the listener, any other state shows
     * a waiting notice, and a null watermark offers CreateWatermarkActivity; a request failure
     * only shows a toast.
     */
    void getWxLogo(final Context mContext, final MyOnClickListener myOnClickListener) {
        HttpUtils.getInstance()
                .create(ApiService.class)
                .getWxLogo("" + SPUtils.get(mContext, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        //     * 获取当前用户水印
                        // * state //状态    0 申请中 1 制作成功2制作失败
                        WatermarkBean watermarkBean = new Gson().fromJson(response.body().getData() + "", WatermarkBean.class);
                        List<WatermarkBean.DataBean> watermarkList = new ArrayList<>();
                        watermarkList.add(watermarkBean.getData());
                        // Because the list always holds the one data object, the "not added"
                        // branch runs only when that object is null.
                        if (watermarkList.size() > 0 && watermarkList.get(0) != null) {
                            if (watermarkList.get(0).getState() == 1) {//状态    00申请中01制作成功02制作失败
                                myOnClickListener.onClick();
                            } else {
                                DialogUtil.queren(mContext, "您的水印正在审核制作中，请等待~", "知道了", new OutListener() {
                                    @Override
                                    public void out() {
                                    }
                                });
                            }
                        } else {
                            DialogUtil.queren(mContext, "您未添加水印，无法下载。请您前往水印设置里面申请水印。" + "", "去申请", new OutListener() {
                                @Override
                                public void out() {
                                    mContext.startActivity(new Intent().setClass(mContext, CreateWatermarkActivity.class));
                                }
                            });
                        }

                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable throwable) {
                        ToastUtil.ToastMsgShort(mContext, throwable.getMessage());
                    }
                });

    }

    /**
     * 图片下载
     */
    private static void onDownLoad(List<String> mDownPath,Bitmap mLogoBitmap,List<String> photoUrls,int position) {
        // A null watermark saves the images as they are and ends with MSG_VISIBLE or MSG_ERROR;
        // otherwise each downloaded image is watermarked on a further thread.
        if (mLogoBitmap == null){
            DownLoadImageService service = new DownLoadImageService(activity, mDownPath,false, width, new DownLoadImageService.ImageDownLoadCallBack() {
                @Override
                public void onDownLoadSuccess(Bitmap bitmap, String url) {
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
                public void onDownLoadSuccess(File file) {

                }
            });
            new Thread(service).start();
        }else {
            DownLoadImageService service = new DownLoadImageService(activity, mDownPath,false, width, new DownLoadImageService.ImageDownLoadCallBack() {
                @Override
                public void onDownLoadSuccess(Bitmap bitmap, final String url) {
                    new Thread() {
                        @Override
                        public void run() {
                            try{
                                Log.i("FFmpegLogLOGCAT", mDownPath.get(0));
                                Log.i("FFmpegLogLOGCAT", url);
                                // The callback's url is used as a local file path, both for the
                                // File and for decoding.
                                File imgFile = new File(url);
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                // Decoding with inJustDecodeBounds reads only the width and height
                                // without loading pixels; a 1080 by 1920 image yields 1080 and
                                // 1920, which size the overlay.
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(url, options);
                                int w = options.outWidth;
                                int h = options.outHeight;

                                String mywidth = w+"";
                                String myheight = h+"";
                                Log.i("FFmpegLogLOGCAT",mywidth + " -------------" + myheight);
                                Bitmap newB = AddWatermarkUtil.createWaterMaskImage(Integer.parseInt(mywidth),
                                        Integer.parseInt(myheight), mLogoBitmap, (int)SPUtils.get(MyPublishListActivity.activity, "WXTYPE", 1));
                                Context mContext = MyPublishListActivity.activity;
                                File cacheDir = mContext.getFilesDir();
                                File folder = new File(cacheDir, "ymzs");
                                if (!folder.exists()) {
                                    folder.mkdir();
                                }
                                // The overlay is written to the same myshuiyin.png for every
                                // image, overwriting the previous one; a failure to open the file
                                // is only logged and the code still goes on to makeImg.
                                File myShuiYinFile = new File(folder, "myshuiyin.png");
                                try {
                                    FileOutputStream fos = new FileOutputStream(myShuiYinFile);
                                    newB.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                    fos.close();
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                                // makeImg is given the static mylogoBitmap, which in every shown
                                // caller is the same object as mLogoBitmap, and writes over the
                                // source image file; the static handler is passed along with it.
                                Utils.makeImg(MyPublishListActivity.activity, mylogoBitmap, Integer.parseInt(mywidth),
                                        Integer.parseInt(myheight), imgFile.getPath(),imgFile,handler);

                            }catch (Exception e){
                                e.printStackTrace();
                                handler.sendEmptyMessage(MSG_ERROR);
                            }

                        }
                    }.start();

                }

                @Override
                public void onDownLoadFailed() {
                    // A failed image download closes the dialog and ends the whole run, including
                    // any remaining URLs.
                    Message message = new Message();
                    message.what = MSG_ERROR;
                    handler.sendMessage(message);
                }

                @Override
                public void onDownLoadSuccess(File file) {

                }
            });
            new Thread(service).start();




        }


    }


}
