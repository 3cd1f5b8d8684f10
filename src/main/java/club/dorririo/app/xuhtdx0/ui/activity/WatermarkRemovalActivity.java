/*
 * Sends a pasted link to the removeLogo API, parses the returned media list, and downloads either
 * the first video or all images to shared storage. A tap on go_tv calls removeLogo, whose callback
 * stores the targets in urls or videoUrl and the mode in type. Below API 23 it then downloads at
 * once; otherwise it requests storage permissions and onRequestPermissionsResult resumes the
 * download. Downloads run on background threads that report through handler, which closes the
 * shared dialog pd and shows a toast, while getFileFromServer and getVideoContentValues save the
 * video file and build its MediaStore row.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.RemovalNewBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.DownLoadImageService;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.Utils;

import com.google.gson.Gson;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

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

/**
 * 视频去水印
 */
public class WatermarkRemovalActivity extends BaseActivity {

    /**
     * Holds the link text; assigned in initView and read by onClick.
     */
    EditText urlEt;

    /**
     * Message codes for handler: MSG_VISIBLE reports a finished download and MSG_ERROR a failed
     * one, and both close pd.
     */
    private static final int MSG_VISIBLE = 1;
    private static final int MSG_ERROR = 2;
    /**
     * Selects which download onRequestPermissionsResult starts: 1 runs onDownLoad(urls), anything
     * else runs downVideo(videoUrl). It must be set before the permission request.
     */
    int type = 1;     //1: 保存图片     2:保存视频
    /**
     * Tags the storage permission request so onRequestPermissionsResult reacts only to its own
     * result.
     */
    private static final int PERMISSION_REQUEST_CODE = 1101;
    /**
     * urls and videoUrl hold the pending targets while the permission prompt is open.
     */
    List<String> urls = new ArrayList<>();
    String videoUrl = "";

    /**
     * Download threads post MSG_VISIBLE or MSG_ERROR here, so the dialog dismissal and toast run
     * on the thread that built the activity.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_VISIBLE) {
                pd.dismiss();
                ToastUtil.ToastMsgShort(WatermarkRemovalActivity.this,"下载成功");
            } else if (msg.what == MSG_ERROR) {
                pd.dismiss();
                ToastUtil.ToastMsgShort(WatermarkRemovalActivity.this,"下载失败");
            }
        }
    };
    /**
     * Spinner dialog shared by the request and both downloads; it is created in loadContentView,
     * so it must exist before removeLogo or any download runs.
     */
    ProgressDialog pd;

    @Override
    protected void initData() {

    }

    @Override
    protected void loadContentView() {
        this.mContext=this;
        setContentView(R.layout.activity_watermark_removal);
        initTitlebar("视频美化", R.mipmap.nav_btn_back, 0, "");
        setTopBgColor(R.color.white);
        ButterKnife.bind(this);

        // Built once here and reused: removeLogo shows it, the callbacks and handler dismiss it,
        // and onRequestPermissionsResult shows it again after a grant.
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("下载中...");
        pd.setCanceledOnTouchOutside(false); // 提示框弹出后，点击其他部分不影响提示框

    }



    @Override
    protected void initView() {
        // The activity itself handles the go_tv tap through onClick.
        urlEt = findViewById(R.id.url_et);
        findViewById(R.id.go_tv).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the clipboard each time the screen returns to the foreground.
        getPasteString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_tv:
                // Proceeds only when ActivityUtils.isFastClick() returns true; otherwise the tap
                // is ignored.
                if (ActivityUtils.isFastClick()) {
                    // Blank or whitespace-only input stops here with a prompt, but the untrimmed
                    // text is what gets sent.
                    if(urlEt.getText().toString().trim().equals("")){
                        ToastUtil.ToastMsgShort(this,"请粘贴视频连接");
                        return;
                    }
                    removeLogo(urlEt.getText().toString());
                }
                break;
            case R.id.img_left:
                finish();
                break;
        }
    }


    /**
     * 获取剪切板内容
     */
    private void getPasteString() {
        try {
            // Clipboard access is posted to the UI thread, and only the first clip item is read.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData cd = clipboard.getPrimaryClip();
                    ClipData.Item item;
                    if (cd != null && cd.getItemCount() > 0) {
                        item = cd.getItemAt(0);
                        item.getText();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 去除水印
     */
    void removeLogo(String url){
        // The dialog stays up until a callback branch dismisses it; the permission branches
        // dismiss it before prompting.
        pd.show();
        try {
            String[] split = url.split("http");
            if(split.length == 2){
                url = "http"+split[1];
            }
        } catch (Exception e) {

        }
        // The token stored under PERSONAL_TOKEN, or empty when none is stored, is turned into a
        // String by the + "".
        HttpUtils.getInstance().create(ApiService.class).removeLogo(3,url,SPUtils.get(this,"PERSONAL_TOKEN","")+"")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        try {
                            // The data field is turned into text and parsed again as
                            // RemovalNewBean; a null body or malformed JSON throws and lands in
                            // the catch, which shows the failure toast.
                            RemovalNewBean newBean = new Gson().fromJson(response.body().getData() + "", RemovalNewBean.class);
                            if(newBean!=null&& newBean.getData()!=null){
                                if(newBean.getData().getData()!=null && newBean.getData().getData().getMedias()!=null &&newBean.getData().getData().getMedias().size()>0){
                                    // The first item's media_type picks the mode: video uses only
                                    // that item's resource_url, image collects every image item,
                                    // and any other type fails.
                                    if(newBean.getData().getData().getMedias().get(0).getMedia_type().equals("video")){
                                        type =2;
                                        videoUrl = newBean.getData().getData().getMedias().get(0).getResource_url();
                                        // From API 23 storage access needs a runtime grant, so the
                                        // download is deferred to onRequestPermissionsResult,
                                        // which reads the type and videoUrl already set above.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            pd.dismiss();
                                            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                                            requestPermissions(permissions, PERMISSION_REQUEST_CODE);
                                        } else {
                                            downVideo(videoUrl);
                                        }
                                    }else if(newBean.getData().getData().getMedias().get(0).getMedia_type().equals("image")){
                                        // Cleared so images from an earlier request are not
                                        // downloaded again; non-image items in the list are
                                        // skipped.
                                        urls.clear();
                                        for (RemovalNewBean.DataBeanX.DataBean.MediasBean bean:newBean.getData().getData().getMedias()){
                                            if(bean.getMedia_type().equals("image")){
                                                urls.add(bean.getResource_url());
                                            }
                                        }
                                        type = 1;
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            pd.dismiss();
                                            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                                            requestPermissions(permissions, PERMISSION_REQUEST_CODE);
                                        } else {
                                            onDownLoad(urls);
                                        }
                                    }else {
                                        pd.dismiss();
                                        ToastUtil.ToastMsgShort(WatermarkRemovalActivity.this,"视频美化失败");
                                    }
                                }else {
                                    // A missing or empty media list ends the request with the
                                    // failure toast.
                                    pd.dismiss();
                                    ToastUtil.ToastMsgShort(WatermarkRemovalActivity.this,"视频美化失败");
                                }


                            }else {
                                pd.dismiss();
                                ToastUtil.ToastMsgShort(WatermarkRemovalActivity.this,"视频美化失败");
                            }
                        }catch (Exception e){
                            ToastUtil.ToastMsgShort(WatermarkRemovalActivity.this,"视频美化失败");
                            pd.dismiss();
                        }


                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        pd.dismiss();
                        // A failure message containing the re-login text logs the user out: it
                        // opens LoginActivity, clears the stored token, phone and ID, sets
                        // TEAMTYPE to 1, removes the push alias and finishes MainActivity and this
                        // screen; any other failure just shows its message.
                        if(t.getMessage().contains("重新登录")){
                            startActivity(LoginActivity.class);
                            SPUtils.put(WatermarkRemovalActivity.this, "PERSONAL_TOKEN", "");
                            SPUtils.put(WatermarkRemovalActivity.this, "TEAMTYPE", "1");
                            // The alias has to be read here, before ID is reset to 0 below, so the
                            // alias removed is the one of the logged-in user.
                            String alias = SPUtils.get(WatermarkRemovalActivity.this, "ID", 0) + "";
                            PushAgent.getInstance(WatermarkRemovalActivity.this).deleteAlias(alias, "userId", new UTrack.ICallBack() {
                                @Override
                                public void onMessage(boolean b, String s) {
                                    Log.i("AppMonitorDelegate", "deviceToken：" + "------" + "phone" + "-->" + s);
                                }
                            });
                            SPUtils.put(WatermarkRemovalActivity.this,"PHONE","");
                            SPUtils.put(WatermarkRemovalActivity.this,"ID",0);
                            // MainActivity.activity is a static reference that may be null when
                            // that screen is not open.
                            if(MainActivity.activity!=null){
                                MainActivity.activity.finish();
                            }
                            finish();
                        }else {
                            ToastUtil.ToastMsgShort(WatermarkRemovalActivity.this,t.getMessage());
                        }
                    }
                });
    }

    /**
     * 下载图片
     */
    private void onDownLoad(List<String> urls) {
        // These callbacks run on the download thread, so they only post messages to handler
        // instead of touching the dialog.
        DownLoadImageService.ImageDownLoadCallBack callBack = new DownLoadImageService.ImageDownLoadCallBack() {
            @Override
            public void onDownLoadSuccess(Bitmap bitmap, String path) {
                Message msg = new Message();
                msg.what = MSG_VISIBLE;
                handler.sendMessage(msg);

            }

            @Override
            public void onDownLoadSuccess(File file) {

            }

            @Override
            public void onDownLoadFailed() {
                handler.sendEmptyMessage(MSG_ERROR);
            }
        };
        // The service receives this activity, the url list and callBack and runs as a Runnable on
        // a new thread, so onDownLoad returns at once.
        DownLoadImageService service = new DownLoadImageService(this, urls, false, "10", callBack);
        new Thread(service).start();
    }

    /**
     * 下载视频
     */
    private void downVideo(final String videoUrl) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // Links not starting with http go through Utils.getUrl first; a link shorter
                    // than four characters makes substring throw, which the catch turns into
                    // MSG_ERROR.
                    File savedFile = getFileFromServer(videoUrl.substring(0, 4).equals("http")?videoUrl: Utils.getUrl(videoUrl),pd,true);
                    // Asks the media scanner to index the saved file, then also inserts a
                    // MediaStore row for it.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + savedFile)));
                    ContentResolver contentResolver = getContentResolver();
                    // When storage is not mounted savedFile is null, so getName inside
                    // getVideoContentValues throws and the catch posts MSG_ERROR.
                    ContentValues contentValues = getVideoContentValues(WatermarkRemovalActivity.this, savedFile, System.currentTimeMillis());
                    contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                    // Waits one second before reporting success.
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
     * Builds a MediaStore row for the file, using the same time for taken, modified and added
     * (the last two in seconds).
     */
    public static ContentValues getVideoContentValues(Context context, File file, long time) {
        ContentValues values = new ContentValues();
        values.put("title", file.getName());
        values.put("_display_name", file.getName());
        values.put("mime_type", "video/mp4");
        // datetaken stays in milliseconds while the next two are divided by 1000, so a time of
        // 5000 gives 5000 here and 5 below.
        values.put("datetaken", Long.valueOf(time));
        values.put("date_modified", Long.valueOf(time / 1000));
        values.put("date_added", Long.valueOf(time / 1000));
        // relative_path exists only from Android Q, where it files the row under Pictures/ymzs,
        // the same folder getFileFromServer uses when isPhone is true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put("relative_path", Environment.DIRECTORY_PICTURES + "/ymzs");
        }
        // The size is read from the file at this moment, so the file must be fully written before
        // this is built.
        values.put("_size", Long.valueOf(file.length()));
        return values;
    }

    /**
     * Downloads path into a new timestamped .mp4 in a ymzs folder and returns it, or returns null
     * when external storage is not mounted. isPhone true picks the public Pictures directory and
     * false the app's files directory, and pd's maximum and progress follow the content length and
     * the bytes written.
     */
    public static File getFileFromServer(String path, ProgressDialog pd,boolean isPhone) throws Exception {
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Only the connect step gets a five-second limit; no read timeout is set.
            conn.setConnectTimeout(5000);
            //获取到文件的大小
            pd.setMax(conn.getContentLength());
            InputStream is = conn.getInputStream();
            File baseDir;
            if(isPhone){
                baseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
            }else {
                baseDir = mContext.getFilesDir();
            }
            File dir = new File(baseDir,"ymzs");
            // mkdirs also creates any missing parent folders.
            if(!dir.exists()){
                dir.mkdirs();
            }

           // Naming by current milliseconds gives each download its own file, e.g. a time of 1234
           // gives 1234.mp4.
           File videoFile = new File(dir,System.currentTimeMillis() + ".mp4");
            FileOutputStream fos = new FileOutputStream(videoFile);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;
            // Running byte count for the progress bar: reads of 1024, 1024 and 952 bytes leave
            // total at 3000.
            int total = 0;
            // The finally closes both streams and disconnects even when a read or write throws;
            // the partly written file stays on disk.
            try {
                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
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
            return videoFile;
        } else {
            // This null reaches downVideo, where the next steps throw and MSG_ERROR is posted.
            return null;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result, the write permission, is checked; on denial nothing runs
        // and pd stays closed.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // pd was dismissed before the prompt, so it is shown again, and type picks which
                // pending target to download.
                pd.show();
                if (type == 1) {
                    onDownLoad(urls);
                } else {
                    downVideo(videoUrl);
                }
            }
        }
    }
}
