/*
 * Lists video cases from the server with pull-to-refresh and lets the user save a video to the
 * device. getVideos loads the list into VideoCaseAdapter and shows the next update time. A
 * download tap from the adapter stores downId and asks for storage permissions on Android 6 and
 * later, or goes straight on. videoProcessing then asks the server for the file URL, and downVideo
 * streams that file on a worker thread through getFileFromServer while updating the shared
 * progress dialog. It registers the file with the media scanner and MediaStore and posts
 * MSG_VISIBLE so the handler shows the success toast; errors close the dialog and show a dialog or
 * toast instead.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.VideoCaseAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.DownVideoBean;
import club.dorririo.app.xuhtdx0.bean.home.PicBean;
import club.dorririo.app.xuhtdx0.bean.home.VideoBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyItemCallbackListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class VideoCaseActivity extends BaseActivity {

    /**
     * Message code that downVideo sends once a saved video has been registered.
     */
    private static final int MSG_VISIBLE = 0x01;
    private GridLayoutManager layoutManager;

    private RecyclerView recyclerView;
    TextView time;

    /**
     * Backing list handed to the adapter; getVideos replaces its contents through adapter.refresh.
     */
    List<VideoBean.DataBean> list = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;
    private int page = 1;
    VideoCaseAdapter adapter;
    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_video_case);
        initTitlebar("视频案例",R.mipmap.nav_btn_back,0,"");
        setTopBgColor(R.color.white);
        // One spinner dialog is built here and reused for every download: it is shown before
        // videoProcessing and dismissed on each exit path.
        pd =new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("下载中...");
        pd.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initView() {
        time = findViewById(R.id.time);
        refreshLayout = this.findViewById(R.id.swiperefreshlayout);
        recyclerView = this.findViewById(R.id.recycler_view);

        // A span count of 1 makes the grid a single-column vertical list.
        layoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter= new VideoCaseAdapter(this, list, layoutManager, new MyItemCallbackListener() {
            @Override
            public void onOnItemClick(int position) {

            }

            @Override
            public void zan(int position, String id, int optionType) {

            }

            @Override
            public void delete(View view, int position) {

            }

            @Override
            public void fenxiang(int position, String id, String pic, int type) {

            }

            @Override
            public void xiazai(int i, String downId, int optionType) {
                // Stored on the activity because with the runtime prompt the id is needed later,
                // in onRequestPermissionsResult.
                VideoCaseActivity.this.downId = downId;
                // On Android 6 and later the download waits for the permission result; older
                // versions grant permissions at install, so the download starts at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
                    VideoCaseActivity.this.requestPermissions(permissions, PERMISSION_REQUEST_CODE);
                } else {
                    pd.show();
                    videoProcessing(downId);
                }
            }
        });
        recyclerView.setAdapter(adapter);

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull resets page to 1 and reloads the whole list.
                page = 1;
                getVideos();
            }
        });
    }


    @Override
    protected void initData() {
        getVideos();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_left:
                finish();
                break;
        }
    }

    void getVideos(){
        // The saved token defaults to an empty string, and appending an empty string turns the
        // stored value into a String.
        Call<BaseRespone> call = HttpUtils.getInstance().create(ApiService.class).getVideos(SPUtils.get(this,"PERSONAL_TOKEN","")+"");
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The response data is turned into a string and parsed twice: as VideoBean for the
                // list items and as PicBean, whose msg holds the time shown as the next update.
                VideoBean videoBean = gson.fromJson(response.body().getData()+"",VideoBean.class);
                adapter.refresh(videoBean.getData());
                if(gson.fromJson(response.body().getData()+"",PicBean.class).getMsg()!=null){
                    // The label changes only when msg is present, so a missing msg leaves the
                    // previous text in place.
                    time.setText("下次更新："+ StringUtil.staringToDate2(gson.fromJson(response.body().getData()+"",PicBean.class).getMsg()));
                }
                // Both outcomes stop the refresh spinner, so a failed pull does not leave it
                // spinning.
                if(refreshLayout.isRefreshing()){
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                if(refreshLayout.isRefreshing()){
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Only the first result is checked, which is the write permission because it comes
            // first in the requested array; if it is denied nothing happens and the dialog stays
            // hidden.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pd.show();
                videoProcessing(downId);
            }
        }
    }

    String downId;
    private static final int PERMISSION_REQUEST_CODE = 1101;
    void videoProcessing(String downId) {
        // CLIENTSWITCH falls back to 2 when it was never stored.
        Call<BaseRespone> call = HttpUtils.getInstance().create(ApiService.class)
                .videoProcessing(downId,"" + SPUtils.get(this, "PERSONAL_TOKEN", ""),
                        SPUtils.get(mContext,"CLIENTSWITCH","2")+"");
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The data of the parsed bean is the download URL handed to downVideo.
                DownVideoBean downVideoBean = gson.fromJson(""+response.body().getData(),DownVideoBean.class);
                downVideo(downVideoBean.getData());
            }
            @Override
            public void onFailure(Call<BaseRespone> call, final Throwable t) {
                pd.dismiss();
                // The failure message works as a code: 1 and 2 open a confirm dialog whose out()
                // opens MyWatermarkActivity only for 1, and any other message is shown as a toast.
                // The dialog is dismissed first in every case.
                if(t.getMessage().equals("1") || t.getMessage().equals("2")){
                    String title = "";
                    String tishi = "";
                    if(t.getMessage().equals("1")){
                        title = "您未添加水印，无法下载。请您前往水印设置里面申请水印。";
                        tishi = "去申请";
                    }else if(t.getMessage().equals("2")){
                        title = "您的水印正在审核制作中，请等待~";
                        tishi = "知道了";
                    }
                    DialogUtil.queren(VideoCaseActivity.this, title,tishi,
                            new OutListener() {
                        @Override
                        public void out() {
                            if(t.getMessage().equals("1")){
                                startActivity(new Intent().setClass(VideoCaseActivity.this,MyWatermarkActivity.class));
                            }
                        }
                    });
                }else{
                    ToastUtil.ToastMsgShort(VideoCaseActivity.this,t.getMessage());
                }
            }
        });
    }

    private void downVideo(final String url) {
        new Thread() {
            public void run() {
                try {
                    String urlPath;
                    // URLs starting with https are used as they are, others go through
                    // Utils.getUrl. A URL shorter than five characters throws here and is caught
                    // below, where the dialog closes and the user is told.
                    if (url.substring(0, 5).equals("https")){
                        urlPath = url;
                    }else {
                        urlPath = Utils.getUrl(url);
                    }
                    // Passing true saves into the public Pictures folder under ymzs; the call
                    // blocks this worker thread until the whole file is written.
                    File file = getFileFromServer(urlPath,pd,true);
                    // The file is both announced to the media scanner and inserted into MediaStore
                    // with a row stamped with the current time.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));
                    ContentResolver contentResolver = getContentResolver();
                    ContentValues contentValues = getVideoContentValues(VideoCaseActivity.this, file, System.currentTimeMillis());
                    contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                    sleep(1000);
                    Message message= new Message();
                    message.what=MSG_VISIBLE;
                    handler.sendMessage(message);
                    pd.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    pd.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.ToastMsgShort(VideoCaseActivity.this, "下载失败");
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Builds a media store row for the file, using the same timestamp for the taken, modified and
     * added columns (added and modified in seconds).
     */
    public static ContentValues getVideoContentValues(Context context, File file, long time) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, Long.valueOf(time));
        // Integer division drops the milliseconds, so a time of 5999 gives 5.
        values.put(MediaStore.Video.Media.DATE_MODIFIED, Long.valueOf(time / 1000));
        values.put(MediaStore.Video.Media.DATE_ADDED, Long.valueOf(time / 1000));
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.SIZE, Long.valueOf(file.length()));
        return values;
    }

    /**
     * Downloads path into a new file named from the current milliseconds plus .mp4, in public
     * Pictures/ymzs when isPic is true and in the app's files folder otherwise, and returns that
     * file. When external storage is not mounted it returns null without connecting. Progress in
     * pd counts bytes against the server's content length, which HttpURLConnection reports as -1
     * when it is unknown.
     */
    public static File getFileFromServer(String path, ProgressDialog pd, boolean isPic) throws Exception{
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Only the connect phase has a 5-second limit; no read timeout is set here.
            conn.setConnectTimeout(5000);
            //获取到文件的大小
            pd.setMax(conn.getContentLength());
            InputStream is = conn.getInputStream();
            File dir;
            if(isPic){
                dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile(), "ymzs");
            }else {
                dir = new File(mContext.getFilesDir(), "ymzs");
            }
            if(!dir.exists()){
                // mkdirs also creates any missing parent folders; its result is not checked, so a
                // failure surfaces when the output stream opens.
                dir.mkdirs();
            }
            File videoFile = new File(dir, System.currentTimeMillis()+".mp4");
            FileOutputStream fos = new FileOutputStream(videoFile);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len ;
            int total=0;
            try {
                while((len =bis.read(buffer))!=-1){
                    fos.write(buffer, 0, len);
                    total+= len;
                    //获取当前下载量
                    pd.setProgress(total);
                }
            } finally {
                // These closes run in finally, so they happen even if a read or write throws, and
                // the exception still reaches the caller.
                fos.close();
                bis.close();
                is.close();
            }
            return videoFile;
        }
        else{
            return null;
        }
    }
    /**
     * MSG_VISIBLE is sent by downVideo once the file is registered.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The handler field is created on the main thread while the activity is built, so this
            // runs on the UI thread; only MSG_VISIBLE is acted on.
            if(msg.what==MSG_VISIBLE){
                pd.dismiss();
                ToastUtil.ToastMsgShort(VideoCaseActivity.this,"下载成功");
            }
        }
    };
    ProgressDialog pd;
}
