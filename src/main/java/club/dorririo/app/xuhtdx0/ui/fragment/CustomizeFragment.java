/*
 * Shows a paged list of custom-processed images and videos fetched from a server, and lets the
 * user download them behind a progress dialog. onCreateView builds the dialog and the list, and
 * onStart loads the user and then the list again. The adapter's item callbacks store the chosen
 * item in shared fields (downId, myType, selType, position) and ask for storage permissions. Once
 * permission is granted, or directly on older platforms, getDwUserDayIds posts MSG_DOWN to the
 * main-thread handler, which shows the dialog and calls watermarking; its response leads to
 * onDownLoad for images or downVideo for videos, and both report back through MSG_VISIBLE or
 * MSG_ERROR. When scrolling comes to rest on a type 1 row, that row alone is marked as started,
 * subject to the stored network preference.
 */
package club.dorririo.app.xuhtdx0.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.VipCustomizeAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.CustomizeBean;
import club.dorririo.app.xuhtdx0.bean.home.FaXianBean;
import club.dorririo.app.xuhtdx0.bean.home.MessageEvent;
import club.dorririo.app.xuhtdx0.bean.home.UserInfo;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.GetUserCallbackListener;
import club.dorririo.app.xuhtdx0.listener.MyItemCallbackListener;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.ui.activity.ChangeSYActivity;
import club.dorririo.app.xuhtdx0.ui.activity.MyWatermarkActivity;
import club.dorririo.app.xuhtdx0.ui.view.SlideItemAnimator;
import club.dorririo.app.xuhtdx0.utils.AddWatermarkUtil;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.DownLoadImageService;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.UserUtils;
import club.dorririo.app.xuhtdx0.utils.Utils;

import com.aliyun.svideo.common.utils.NetUtils;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class CustomizeFragment extends BaseFragment {
    View view;
    FrameLayout frameLayout;
    private String downId;
    public static String RefreshTime = "";

    Context context;
    UserInfo userInfo;
    public CustomizeFragment() {

    }
    /**
     * context is set by this constructor; with the no-arg constructor loadContentView takes the
     * activity instead.
     */
    public CustomizeFragment(Context mContext) {
        context=mContext;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // loadContentView runs before initView so that context is already filled in when initView
        // hands it to the layout manager and the adapter.
        view = inflater.inflate(R.layout.activity_source_meterial, container, false);
        loadContentView();
        initView();
        return view;
    }
    /**
     * A single dialog is created per view. The handler shows it for each download, results dismiss
     * it, and onPause dismisses it as well.
     */
    ProgressDialog pd;
    public void loadContentView() {
        if (context == null) {
            context = getActivity();
        }
        pd = new ProgressDialog(context);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("下载中...");
        pd.setCanceledOnTouchOutside(false);
        Log.i("retrofit_log123", "ImgAndVideoFragment  执行了" );
    }

    /**
     *初使化数据
     */
    @Override
    public void onStart() {
        super.onStart();
        if(context!=null) {
            // The user lookup is asynchronous. Its callback fetches the current page again, and
            // since initView has already requested that page, a page 1 response arriving second
            // replaces the list rather than appending to it.
            new UserUtils().getHomeUserInfoByToken(context, new GetUserCallbackListener() {
                @Override
                public void getUser(UserInfo info) {
                    userInfo = info;
                    getDataList();
                    refreshImg = false;
                    // getData() must be non-null here. The team type returned overwrites the
                    // default "1" held in myTeamType.
                    myTeamType=info.getData().getTeamType();
                }
            });
        }
    }

    TextView time;
    private RecyclerView recyclerView;
    /**
     * The list reference is replaced whenever page 1 arrives, so every adapter.refresh call passes
     * the current instance.
     */
    List<CustomizeBean.DataBean.RowsBean> list = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    /**
     * page starts at 1 and is set back to 1 by the "3" event. getDataList sends it unchanged.
     */
    private int page = 1;
    private int selType = 1;
    private int position;
    /**
     * myType is written by the item callbacks. In watermarking, 1 sends the whole URL list to
     * onDownLoad, and any other value sends only the first URL to downVideo.
     */
    private int myType;
    /**
     * Becomes true after the first list response, whether it succeeds or fails.
     */
    boolean isOne = false;
    public static boolean refreshImg;
    public static boolean refreshVideo;
    VipCustomizeAdapter adapter;

    /**
     * 初使化控件
     */
    protected void initView() {
        frameLayout = view.findViewById(R.id.fl_menu);

        time = view.findViewById(R.id.time);
        time.setVisibility(View.GONE);

        recyclerView = view.findViewById(R.id.recyclerView);
        // Reflection raises the minimum fling speed to 3500, so slower flings are ignored. If the
        // field is not found, the exception is printed and the default stays.
        setMinFlingVelocity(recyclerView, 3500);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new SlideItemAnimator() {
            @Override
            public void removeAnimationEnd(RecyclerView.ViewHolder holder) {
                super.removeAnimationEnd(holder);
                // The Handler is created on the main thread, so the full adapter refresh runs
                // there, 300 ms after the removal animation finishes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                },300);
            }
        });
        adapter = new VipCustomizeAdapter(context, list, layoutManager, new MyItemCallbackListener() {
            @Override
            public void fenxiang(int id, String downId, String filePath, int type) {//分享
                // The item index, id and type go into fields because the permission result arrives
                // later in a separate callback. selType 2 marks this action for EditShuiyin.
                position = id;
                Utils.buryingPoint("私人定制","分享","图片");
                CustomizeFragment.this.downId = downId;
                selType = 2;
                myType = type;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    // Permissions are requested through the fragment, so the result comes back to
                    // this fragment's onRequestPermissionsResult. The 1102 code routes it to
                    // getDwUserDayIds(true, 2).
                    requestPermissions(mPermissionList , PERMISSION_REQUEST2_CODE);
                }else{
                    getDwUserDayIds(true,2);
                }
            }

            @Override
            public void zan(int id, String downId, int type) {//点赞
            }

            @Override
            public void onOnItemClick(int id) {//点击
            }

            @Override
            public void xiazai(int id, String downId, int type) {//下载
                // selType 1 marks a plain download. Type 1 items become handler arg 1 (server type
                // 1), and every other type becomes arg 4 (server type 3).
                position = id;
                Utils.buryingPoint("私人定制","下载","图片");
                CustomizeFragment.this.downId = downId;
                myType = type;
                selType = 1;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    requestPermissions(mPermissionList , PERMISSION_REQUEST_CODE);
                }else{
                    if (myType == 1) {
                        getDwUserDayIds(true, 1);
                    }else{
                        getDwUserDayIds(true, 4);
                    }
                }
            }

            @Override
            public void delete(View view, int position) {//删除
            }
        });
        recyclerView.setAdapter(adapter);


        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!isOne) {
                } else {
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The cases follow RecyclerView's scroll states: 0 is idle, 1 is dragging and 2 is
                // settling. Only idle changes any row.
                switch (newState) {
                    case 0:
                        Log.i("huiyuanku", "滑动停止");
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            int fristPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                            //获取第一个可见view的位置
                            if (list.get(fristPosition).getType()==0) {
                                int historyListSize = list.size() - 1;
                            }else if(list.get(fristPosition).getType()==1) {
                                int historyListSize = list.size() ;
                                if (SPUtils.get(getActivity(), "MY_WIFI", "1").equals("1") && NetUtils.isWifiConnected(getActivity())) {
                                    for (CustomizeBean.DataBean.RowsBean bean : list) {
                                        bean.setStart(false);
                                    }
                                    if(list.size()>fristPosition) {
                                        list.get(fristPosition).setStart(true);
                                    }
                                    adapter.refresh(list);
                                } else if (SPUtils.get(getActivity(), "MY_WIFI", "1").equals("2") && NetUtils.isNetworkConnected(getActivity())) {
                                    for (CustomizeBean.DataBean.RowsBean bean : list) {
                                        bean.setStart(false);
                                    }
                                    if(list.size()>fristPosition) {
                                        list.get(fristPosition).setStart(true);
                                    }
                                    adapter.refresh(list);
                                }
                            }
                        }


                        break;
                    case 1:
                        Log.i("huiyuanku", "正在拖拽");
                        break;
                    case 2:
                        Log.i("huiyuanku", "惯性滑动中");
                        break;
                    default:
                        break;
                }
            }
        });
        getDataList();
        Log.i("setUserVisibleHint", "ImgAndVideoFragment    2222222222222");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(MessageEvent event) {
        if (event.getMessage().equals("3")) {
            page = 1;
            getDataList();
        }
    }

    /**
     * A pending scroll target. A visible fragment with a built list scrolls smoothly to it and
     * resets it to 0, so the scroll happens once. While recyclerView is null, the value is kept
     * for the next time the fragment becomes visible.
     */
    public static int index = 0;
    long vipTime=0;


    public static boolean isOpenVoice=false;
    public static boolean isDayFirst=false;
    public static boolean isFirst;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.i("ImgAndVideoFragment", "111111111111111111");
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            //fragment显示的时候调用该方法
            if(VipFragmentNew.vipFragment) {
                // vipTime records when the fragment was shown. On hide, the elapsed milliseconds
                // are reported and vipTime is cleared. For example, shown at 10,000 ms and hidden
                // at 25,000 ms reports 15,000.
                vipTime=System.currentTimeMillis();
            }
            new UserUtils().getUserType(getActivity());
            if(index!=0){
                if(recyclerView!=null){
                    recyclerView.smoothScrollToPosition(index);
                    index=0;
                }
            }

        }else {
            //fragment隐藏的时候调用该方法
            if (vipTime!=0) {
                Utils.buryingPoint("私人定制", System.currentTimeMillis() - vipTime);
                vipTime=0;
            }
            // Hiding clears every start flag, so no row keeps its started state while the fragment
            // is off screen.
            if(adapter!=null&&list!=null) {

                for (CustomizeBean.DataBean.RowsBean bean : list) {
                    bean.setStart(false);
                }
                adapter.refresh(list);
            }
            new UserUtils().getUserType(getActivity());

        }
    }//获取列表
    void getDataList() {
        // Requests the current page with 20 rows and the stored "PERSONAL_TOKEN", which defaults
        // to empty. The response data is turned into a string with "" + and parsed by Gson into
        // CustomizeBean.
        HttpUtils.getInstance().create(ApiService.class)
                .getImageCustomProcess(page, 20, "" + SPUtils.get(context, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, final Response<BaseRespone> response) {
                        CustomizeBean customizeBean = new Gson().fromJson("" + response.body().getData(), CustomizeBean.class);
                        getDwUserDayIds(false, 0);

                        if (page == 1) {
                            list.clear();
                            // The old list is cleared and then the reference is switched to the
                            // new rows. Later pages are appended to whichever list is current.
                            list = customizeBean.getData().getRows();
                        } else {
                            list.addAll(customizeBean.getData().getRows());
                        }
                        isOne = true;
                        adapter.refresh(list);
                        // Both outcomes stop VipFragmentNew's pull-to-refresh spinner if it is
                        // running.
                        if(VipFragmentNew.refreshLayout!=null&&VipFragmentNew.refreshLayout.isRefreshing()) {
                            VipFragmentNew.refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        if(VipFragmentNew.refreshLayout!=null&&VipFragmentNew.refreshLayout.isRefreshing()) {
                            VipFragmentNew.refreshLayout.setRefreshing(false);
                        }
                        isOne=true;
                    }
                });
    }
    public static String downNumber="10";

    /**
     * Posts only when the flag is true, carrying the action in arg1. Going through the handler
     * keeps the dialog work on the main thread. Handler case 1 and 2 both send server type 1 (only
     * the dialog text differs), 4 sends server type 3, and any other value does nothing.
     */
    void getDwUserDayIds(boolean downId, int type) {
        if(downId) {
            Message message = new Message();
            message.what = MSG_DOWN;
            message.arg1 = type;
            handler.sendMessage(message);
        }
    }

    private static final int MSG_VISIBLE = 1;
    private static final int MSG_ERROR = 2;
    private static final int MSG_DOWN = 3;
    /**
     * The two request codes let onRequestPermissionsResult tell the two item actions apart.
     */
    private static final int PERMISSION_REQUEST_CODE = 1101;
    private static final int PERMISSION_REQUEST2_CODE = 1102;
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_VISIBLE:
                    pd.dismiss();
                    ToastUtil.ToastMsgShort(getActivity(), "保存成功");
                    break;
                case MSG_ERROR:
                    pd.dismiss();
                    stopProgressDialog();

                    break;
                case MSG_DOWN:
                    if (msg.arg1 == 1) {
                        pd.setMessage("下载中...");
                        pd.show();
                        watermarking(downId,1);
                    }else if(msg.arg1 == 2) {
                        pd.setMessage("拼接中...");
                        pd.show();
                        watermarking(downId,1);
                    }else if(msg.arg1 == 4) {
                        pd.setMessage("下载中...");
                        pd.show();
                        watermarking(downId,3);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    //检查水印
    void watermarking(String id,int type) {
        // Sends the item id, the server type, the token, and the "CLIENTSWITCH" setting (default
        // "2"). On success the dialog stays open until the download posts its result. On failure
        // it is dismissed at once.
        HttpUtils.getInstance().create(ApiService.class)
                .customProcessDownload(id,type, "" + SPUtils.get(context, "PERSONAL_TOKEN", ""),"" + SPUtils.get(context, "CLIENTSWITCH", "2"))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, final Response<BaseRespone> response) {
                        if (myType == 1) {
                            onDownLoad(new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData());
                        }else{
                            downVideo(new Gson().fromJson("" + response.body().getData(), FaXianBean.class).getData().get(0));
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // A failure message of "1" or "2" opens a confirmation dialog instead of a
                        // toast. Only "1" opens MyWatermarkActivity when confirmed, and every
                        // other message is shown as a toast.
                        if(t.getMessage().equals("1")||t.getMessage().equals("2")){//1：未申请水印2：审核中
                            String tishiMessage = "";
                            String queren = "";
                            if (t.getMessage().equals("1")) {//去申请水印
                                tishiMessage = "您未添加水印，无法下载。请您前往水印设置里面申请水印。";
                                queren = "去申请";

                            } else if (t.getMessage().equals("2")) {//申请中
                                tishiMessage = "您的水印正在审核制作中，请等待~";
                                queren = "知道了";

                            }
                            DialogUtil.queren(context, tishiMessage, queren, new OutListener() {
                                @Override
                                public void out() {
                                    if (t.getMessage().equals("1")) {//去申请水印
                                        startActivity(new Intent().setClass(context, MyWatermarkActivity.class));
                                    }
                                }
                            });
                        }else {
                            ToastUtil.ToastMsgShort(context, t.getMessage());
                        }
                        pd.dismiss();
                    }
                });
    }

    public static Bitmap mergeBitmap;


    private Bitmap mergeBitmap(Bitmap bitmap1, Bitmap bitmap2) {
        // The output takes the size and pixel config of bitmap1. bitmap1 is drawn unchanged, then
        // bitmap2 is drawn at the top-left corner on top of it, clipped to bitmap1's bounds. For
        // example, a 1080x1920 base with a 300x100 overlay gives a 1080x1920 result with the
        // overlay in its corner.
        int width1 = bitmap1.getWidth();
        int height1 = bitmap1.getHeight();
        int height2 = bitmap2.getHeight();

        AddWatermarkUtil.div(width1, bitmap2.getWidth(), 2);
        // 就是生成一个位图。
        Bitmap newBitmap = Bitmap.createBitmap(bitmap1.getWidth(), bitmap1.getHeight(), bitmap1.getConfig());
        // 将位图，画到画布上去。
        Canvas canvas = new Canvas(newBitmap);
        // 画背景图,从0,0开始画
        canvas.drawBitmap(bitmap1, new Matrix(), null);
        // 画水印,前两个参数是坐标。
        canvas.drawBitmap(bitmap2, 0, 0, null);
        return newBitmap;
    }



    @Override
    public void onPause() {
        super.onPause();
        // Dismissing on pause keeps the dialog from staying over a paused screen. pd exists
        // because onCreateView has already run.
        pd.dismiss();
    }

    private void onDownLoad(List<String> urls) {
        // The service runs on its own thread, so its callbacks post MSG_VISIBLE or MSG_ERROR to
        // the handler instead of touching the dialog themselves. The File overload does nothing.
        DownLoadImageService service = new DownLoadImageService(context, urls, false, null,
                new DownLoadImageService.ImageDownLoadCallBack() {

                    @Override
                    public void onDownLoadSuccess(File file) {
                    }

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
                });
        //启动图片下载线程
        new Thread(service).start();
    }

    float downIndex = 0;
    int showIndex=0;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0], the write-storage permission listed first, is checked. A refusal
        // only shows a toast, and the stored item fields wait for the next tap.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (myType == 1) {
                    getDwUserDayIds(true, 1);
                }else{
                    getDwUserDayIds(true, 4);
                }
            } else {
                ToastUtil.ToastMsgShort(context, "需要允许访问存储权限才能下载");
            }
        }else if (requestCode == PERMISSION_REQUEST2_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getDwUserDayIds(true, 2);
            } else {
                ToastUtil.ToastMsgShort(context, "需要允许访问存储权限才能下载");
            }
        }
    }
    void EditShuiyin(ArrayList<String> urls,int type){
        // The static isFirst flag adds "vip"="yes" to the first launch of ChangeSYActivity and
        // then clears itself, so later launches send only selType, type, id and urls.
        if(isFirst){
            context.startActivity(new Intent(context, ChangeSYActivity.class).putExtra("selType",selType).putExtra("type",type).putExtra("id",""+downId).putExtra("vip","yes").putStringArrayListExtra("urls", urls));

            isFirst=false;
        }else{
            context.startActivity(new Intent(context, ChangeSYActivity.class).putExtra("selType",selType).putExtra("type",type).putExtra("id",""+downId).putStringArrayListExtra("urls", urls));
        }
    }
    private void downVideo(final String mMovieUrl) { new Thread() {
        // Runs on a new thread because the download blocks. Any exception, including from
        // substring on a URL shorter than four characters, ends in MSG_ERROR.
        public void run() {

            try {
                Log.i("retrofit_log", "开启线程下载"+mMovieUrl);
                // A URL whose first four characters are not "http" is treated as relative and
                // resolved through Utils.getUrl. If getFileFromServer returns null, the next steps
                // throw and the catch sends MSG_ERROR.
                File file = getFileFromServer(mMovieUrl.substring(0,4).equals("http")?mMovieUrl: Utils.getUrl(mMovieUrl), pd);//调用方法完成视频下载
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));//通知图库刷新
                ContentResolver resolver = context.getContentResolver();
                ContentValues values = getVideoContentValues(context, file, System.currentTimeMillis());
                // Inserting a MediaStore row, in addition to the scanner broadcast, makes the file
                // show up in the gallery. The 1 s sleep happens before success is reported.
                Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                sleep(1000);
                Message msg = new Message();
                msg.what = MSG_VISIBLE;
                handler.sendMessage(msg);
                pd.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(MSG_ERROR);
            }
        }
    }.start();
    }

    /**
     * 相册中显示视频
     *
     * @param context
     * @param videoFile
     * @param currentTime
     * @return
     */
    public static ContentValues getVideoContentValues(@NonNull Context context, @NonNull File videoFile, long currentTime) {
        // SIZE is read from the file at call time, so this must run after the download has
        // finished. All three dates come from the same timestamp (added and modified in seconds).
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, videoFile.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, videoFile.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, currentTime);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, currentTime / 1000);
        values.put(MediaStore.Video.Media.DATE_ADDED, currentTime / 1000);
        // On Android Q and later, RELATIVE_PATH places the entry under Pictures/ymzs, the same
        // folder getFileFromServer writes to.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/ymzs");
        }
        values.put(MediaStore.Video.Media.SIZE, videoFile.length());
        return values;
    }

    //通过URL获取视频输入流
    public static File getFileFromServer(String path, ProgressDialog pd) throws Exception {

        //如果相等的话表示sdcard存在
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //组装一个URL地址对象
            URL url = new URL(path);
            //通过HttpURLConnection开启链接
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            //设置请求超时5秒钟
            conn.setConnectTimeout(5000);
            // The dialog's maximum is the server's content length, which HttpURLConnection reports
            // as -1 when the length is unknown. Only the connect timeout is set, so reads have no
            // limit here.
            pd.setMax(conn.getContentLength());
            //拿到输入流
            InputStream is = conn.getInputStream();

            //设置保存视频的路径和视频名称
            String path1 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile() + File.separator;
            // Files go to Pictures/ymzs under public external storage. If external storage is not
            // mounted, no connection is made and the method returns null.
            File f = new File(path1, "ymzs");
            if (!f.exists()) {
                f.mkdirs();  //如果要建的目录在SDCard的话，一定要在清单文件中加上访问SDCard的读写权限
            }
            // Each file is named with the current time in milliseconds, so repeated downloads of
            // the same URL get separate files.
            File file = new File(f, System.currentTimeMillis() + ".mp4");//创建一个文件

            FileOutputStream fos = new FileOutputStream(file);//创建一个输出流

            BufferedInputStream bis = new BufferedInputStream(is);//缓冲流
            byte[] buffer = new byte[1024];
            int len;
            int total = 0;
            try {
                // Reads up to 1024 bytes at a time. The running total drives the dialog's
                // progress, so after three full chunks and one of 200 bytes it shows 3272.
                while ((len = bis.read(buffer)) != -1) {//循环读取
//三个参数   第一个参数写数据的缓冲区   第二个参数偏移量从哪开始  第三个参数   读多长
                    fos.write(buffer, 0, len);//写入文件
                    total += len;    //  记录当前下载进度
                    pd.setProgress(total);
                }

                Log.i("retrofit_log", "下载完成下载完成下载完成下载完" + path + "下载完成下载完成下载完成下载完成");
            } finally {
                // The streams and the connection are closed even when reading fails, and the
                // exception still reaches the caller.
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
    void setMaxFlingVelocity(RecyclerView mRecyclerView, int velocity){
        // getDeclaredField looks only at the runtime class itself. On a RecyclerView subclass the
        // field is not found, the exception is printed, and the velocity stays unchanged.
        try {
            Field field = mRecyclerView.getClass().getDeclaredField("mMaxFlingVelocity");
            field.setAccessible(true);
            field.set(mRecyclerView, velocity);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    void setMinFlingVelocity(RecyclerView mRecyclerView, int velocity){
        try {
            Field field = mRecyclerView.getClass().getDeclaredField("mMinFlingVelocity");
            field.setAccessible(true);
            field.set(mRecyclerView, velocity);
        } catch (Exception e){
            e.printStackTrace();
        };
    }
    void setCancelTouch(RecyclerView mRecyclerView){
        // Invokes the non-public cancelTouch through reflection, with the same runtime-class
        // lookup limit as the setters above. A failure is only printed.
        try {
            Method method = mRecyclerView.getClass().getDeclaredMethod("cancelTouch");
            method.setAccessible(true);
            method.invoke(mRecyclerView);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 模拟一个取消操作
     * @param recyclerView
     */
    public static void forceStopRecyclerViewScroll(RecyclerView recyclerView) {
        // Dispatches a synthetic ACTION_CANCEL at (0,0) with the current uptime, which the view
        // handles as a cancelled touch gesture.
        MotionEvent ev = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0);
        recyclerView.dispatchTouchEvent(ev);
    }
    /**
     * Defaults to "1" until the user lookup in onStart replaces it.
     */
    String myTeamType="1";
}
