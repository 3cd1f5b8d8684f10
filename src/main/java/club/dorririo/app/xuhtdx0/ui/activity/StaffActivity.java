/*
 * Staff hub screen. When the view is set up it loads the current user by token and shows or hides
 * the management entries based on the user's isShow and operating fields. Each onStart fetches
 * watermark and product counts and shows them as badges. Clicks open the matching list screens.
 * Background helpers either parse a shared page with Jsoup into list and stringBuilder, or
 * download a video and register it with the media store. They report back through handler
 * messages, and handler updates the UI on the main thread.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.UserInfo;
import club.dorririo.app.xuhtdx0.bean.home.WaterMarkAndProductNumsBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.GetUserCallbackListener;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.UserUtils;
import club.dorririo.app.xuhtdx0.utils.Utils;

import com.aliyun.svideo.common.utils.ToastUtils;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import retrofit2.Call;
import retrofit2.Response;

public class StaffActivity extends BaseActivity {
    TextView shuiyinNum;
    TextView anliNum;

    @Override
    protected void loadContentView() {
        // getFileFromServer reads mContext when isIn is false, so it must be set before any
        // download.
        mContext = this;
        setContentView(R.layout.activity_staff);
        initTitlebar("", R.mipmap.nav_btn_back, 0, "");
        // Binding runs after setContentView because the generated binding looks up views in the
        // inflated layout and fails if a required one is absent.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // The watermark-count callback writes into shuiyinNum and anliNum, and the Jsoup parse
        // result is written into body, so all of them are looked up here.
        shuiyinNum = findViewById(R.id.shuiyin_num);
        anliNum = findViewById(R.id.anli_num);
        editText = findViewById(R.id.et);
        body = findViewById(R.id.tv2);
        // The callback arrives later, so bean stays null until then and onClick has to allow for
        // that.
        new UserUtils().getUserInfoByToken(this, new GetUserCallbackListener() {
            @Override
            public void getUser(UserInfo bean) {
                StaffActivity.this.bean = bean;
                // With isShow equal to 2, every entry and divider is shown. Any other value hides
                // the case entry (anli_ll) and view1 but keeps the rest.
                if (bean.getData().getIsShow() == 2) {
                    findViewById(R.id.shuiyin_ll).setVisibility(View.VISIBLE);
                    findViewById(R.id.anli_ll).setVisibility(View.VISIBLE);
                    findViewById(R.id.order_tv).setVisibility(View.VISIBLE);
                    findViewById(R.id.pay_tv).setVisibility(View.VISIBLE);
                    findViewById(R.id.view1).setVisibility(View.VISIBLE);
                    findViewById(R.id.view2).setVisibility(View.VISIBLE);
                    findViewById(R.id.view3).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.shuiyin_ll).setVisibility(View.VISIBLE);
                    findViewById(R.id.anli_ll).setVisibility(View.GONE);
                    findViewById(R.id.order_tv).setVisibility(View.VISIBLE);
                    findViewById(R.id.pay_tv).setVisibility(View.VISIBLE);
                    findViewById(R.id.view1).setVisibility(View.GONE);
                    findViewById(R.id.view2).setVisibility(View.VISIBLE);
                    findViewById(R.id.view3).setVisibility(View.VISIBLE);
                }
                // This check runs after the isShow branch and overrides it. When operating is
                // anything but "0", only order_tv stays visible.
                if (!StaffActivity.this.bean.getData().getOperating().equals("0")) {
                    findViewById(R.id.shuiyin_ll).setVisibility(View.GONE);
                    findViewById(R.id.anli_ll).setVisibility(View.GONE);
                    findViewById(R.id.pay_tv).setVisibility(View.GONE);
                    findViewById(R.id.view1).setVisibility(View.GONE);
                    findViewById(R.id.view2).setVisibility(View.GONE);
                    findViewById(R.id.view3).setVisibility(View.GONE);
                }

            }
        }, true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every onStart, so the badges refresh whenever the screen becomes visible
        // again, for example after returning from a list screen.
        queryWaterMarkList();


    }

    @Override
    public void onClick(View v) {
        // Clicks reach here through the listeners set in StaffActivity_ViewBinding.
        switch (v.getId()) {
            case R.id.pay_tv://链接管理
                // Each entry navigates only when ActivityUtils.isFastClick() returns true.
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent().setClass(this, LinkListActivity.class));
                }
                break;
            case R.id.shuiyin_ll://水印管理
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent().setClass(this, MyShuiyinListActivity.class));
                }
                break;
            case R.id.order_tv://订单管理
                if (ActivityUtils.isFastClick()) {
                    // When bean has not loaded yet, or operating is not "0", control falls through
                    // to MySHOrderListActivity. Only a loaded user with operating "0" gets
                    // MySubmitOrderListActivity.
                    if (bean != null && bean.getData().getOperating().equals("0")) {
                        startActivity(new Intent().setClass(this, MySubmitOrderListActivity.class));
                        return;
                    }
                    startActivity(new Intent().setClass(this, MySHOrderListActivity.class));
                }
                break;
            case R.id.anli_ll://案例管理
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent().setClass(this, MySHAnLiListActivityNew.class));
                }
                break;
            case R.id.tv:
                // Unlike the other entries, this one opens its screen without the isFastClick
                // check.
                startActivity(StaffXYActivity.class);
                break;
            case R.id.img_left:
                finish();
                break;
        }
    }

    /**
     * 获取水印数量
     */
    private void queryWaterMarkList() {
        // The stored token is concatenated with "" so that a String is passed to the API.
        HttpUtils.getInstance().create(ApiService.class).queryWaterMarkAndProductNums("" + SPUtils.get(this, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        Gson gson = new Gson();
                        // The response's data field is turned into a string and parsed again with
                        // Gson, so the counts are read from nums.getData().
                        WaterMarkAndProductNumsBean nums = gson.fromJson("" + response.body().getData(), WaterMarkAndProductNumsBean.class);
                        // A count of 0 hides the badge entirely. A count of 5, for example, shows
                        // the badge with the text "5".
                        if (nums.getData().getWaterMarkNums() == 0) {
                            shuiyinNum.setVisibility(View.GONE);
                        } else {
                            shuiyinNum.setVisibility(View.VISIBLE);
                            shuiyinNum.setText("" + nums.getData().getWaterMarkNums());
                        }
                        if (nums.getData().getProductNums() == 0) {
                            anliNum.setVisibility(View.GONE);
                        } else {
                            anliNum.setVisibility(View.VISIBLE);
                            anliNum.setText("" + nums.getData().getProductNums());
                        }

                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // On failure the badges keep their previous state, and the throwable's
                        // message is shown as a short toast.
                        ToastUtil.ToastMsgShort(StaffActivity.this, t.getMessage());
                    }
                });
    }

    /**
     * list is filled by getDataByJsoup with the src URLs it finds, and is cleared at the start of
     * each parse.
     */
    List<String> list = new ArrayList<>();// 分享链接解析
    /**
     * The parse thread writes the text here, and handler reads it when message 3 arrives.
     */
    StringBuilder stringBuilder = new StringBuilder();
    /**
     * bean is set by the user callback in initView and is read by onClick.
     */
    UserInfo bean;

    /**
     * 获取分享的分享链接中的连接
     **/

    private void getDataByJsoup(String url) {
        // The page fetch runs on its own thread because Android does not allow network calls on
        // the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    Log.i("TAG1", "Jsoup ======>>  开始");
                    //连接网站
                    Document document = Jsoup.connect(url).timeout(5000).get();

                    // A fresh builder and an emptied list on each run keep results from an earlier
                    // parse out of the new text.
                    stringBuilder = new StringBuilder();
                    list.clear();
                    // Matching is on the whole class attribute value, so an element whose class
                    // lists several names does not match.
                    Elements elements = document.getElementsByAttributeValue("class", "img");
                    if (elements.size() > 0) {
                        // When any image element is found, the page is treated as images and video
                        // elements are not looked for.
                        type = 1;
                        stringBuilder.append("识别为图片" + "\n");
                        stringBuilder.append("解析内容为：" + "\n");
                        for (Element e : elements) {
                            //获取图片路径
                            String imgUrl = e.attr("src");
                            stringBuilder.append(imgUrl + "\n");
                            list.add(imgUrl);
                            Log.i("TAG1", "Jsoup ======>>" + imgUrl);

                        }

                    } else {
                        //获取视频链接
                        Elements elements2 = document.getElementsByAttributeValue("class", "video");

                        // The video branch sets type to 2 even when elements2 is empty. body then
                        // shows only the two header lines.
                        type = 2;
                        stringBuilder.append("识别为视频" + "\n");
                        stringBuilder.append("解析内容为：" + "\n");
                        for (Element e : elements2) {
                            //获取视频路径
                            String videoUrl = e.attr("src");
                            stringBuilder.append(videoUrl + "\n");
                            list.add(videoUrl);
                            Log.i("TAG1", "Jsoup ======>>" + videoUrl);

                        }
                    }


                    // The result is handed to the UI thread as message 3, since body can only be
                    // updated there.
                    Message message = new Message();
                    message.what = 3;

                    handler.sendMessage(message);
                } catch (IOException e) {
                    // A failed or timed-out fetch sends no message, so body keeps whatever text it
                    // had before.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    EditText editText;
    TextView body;
    int type = 0;//0 未知 2视频1图片

    /**
     * Created during field initialization on the UI thread, so handleMessage runs there. Message 3
     * shows the parse text, 1 a save-success toast, and 2 a save-failure toast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    body.setText(stringBuilder.toString());
                    break;
                case 1:
                    ToastUtils.show(StaffActivity.this, "保存成功");
                    break;
                case 2:
                    ToastUtils.show(StaffActivity.this, "保存失败");
                    break;
            }
        }
    };

    /**
     * Download, media scan broadcast and media-store insert run in order on one worker thread. The
     * outcome is reported through handler.
     */
    private void downVideo(String url) {

        new Thread() {
            @Override
            public void run() {
                try {
                    Log.i("retrofit_log", "开启线程下载aa  " + url);
                    // URLs not starting with "http" go through Utils.getUrl first. A url shorter
                    // than four characters throws here, and the catch below reports it.
                    File file = getFileFromServer(url.substring(0, 4).equals("http") ? url : Utils.getUrl(url), true);

                    // The same http check is repeated here to log the URL that was actually
                    // requested.
                    Log.i("retrofit_log", "开启线程下载" + (url.substring(0, 4).equals("http") ? url : Utils.getUrl(url)));

                    // If storage is not mounted, file is null, and getVideoContentValues throws on
                    // it. That failure is also caught and reported.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));

                    // The row is inserted into the external video collection using the file's
                    // path, name and size, so the video can be listed alongside other media.
                    ContentResolver resolver = getContentResolver();
                    ContentValues values = getVideoContentValues(StaffActivity.this, file, System.currentTimeMillis());
                    resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    sleep(1000);
                    Log.i("TAG1", "保存成功，更新图库");
                    Message message = new Message();
                    message.what = 1;
                    // Message 1 is sent only after the insert and the one-second pause have
                    // completed without an exception.
                    handler.sendMessage(message);
                } catch (Exception e) {
                    // Failures are printed and sent to the handler as message 2.
                    e.printStackTrace();
                    handler.sendEmptyMessage(2);
                }
            }
        }.start();
    }

    /**
     * Returns null when external storage is not mounted. Otherwise it downloads path into a "ymzs"
     * folder: the public Pictures directory when isIn is true, the app's files directory when
     * false.
     */
    public File getFileFromServer(String path, boolean isIn) throws Exception {
        // The whole download is skipped when storage is not mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //如果相等的话表示sd卡存在
            URL url = new URL(path);
            // This first request is only a status probe. The download itself uses a new connection
            // further down.
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            Log.i("retrofit_log", "访问路径-------" + path);
            Log.i("retrofit_log", "返回code-------" + conn.getResponseCode());
            // Every getResponseCode call performs the request. Until a 200 arrives, this loop
            // opens a new connection every 500 ms; after 10 attempts it gives up with an
            // IOException, which downVideo reports as a failed save.
            if (conn.getResponseCode() != 200) {
                // The failed connection is closed before the retry loop opens new ones.
                conn.disconnect();
                // 每500毫秒重试一次，直到返回200
                boolean isResult = true;
                int num = 0;//次数
                while (isResult) {
                    // num is checked before each attempt. Ten failed attempts at 500 ms each take
                    // about 5 seconds, and then the eleventh pass throws.
                    if (num == 10) {
                        throw new IOException("访问路径次数-------" + num);
                    }

                    Thread.sleep(500);
                    url = new URL(path);
                    conn = (HttpURLConnection) url.openConnection();
                    if (conn.getResponseCode() == 200) {
                        isResult = false;

                    }
                    conn.disconnect();
                    num++;
                    Log.i("retrofit_log", "访问路径次数-------" + num);
                }
            }
            // After a 200, the probe connection is closed and the path is requested again. The
            // status check and the download are therefore two separate requests.
            conn.disconnect();
            url = new URL(path);
            conn = (HttpURLConnection) url.openConnection();
            Log.i("retrofit_log", "访问路径-------" + path);
            Log.i("retrofit_log", "返回code-------" + conn.getResponseCode());
            // The response body is streamed directly into the target file.
            InputStream is = conn.getInputStream();
            File storageDir = null;
            if (isIn) {
                storageDir = Environment.getExternalStoragePublicDirectory
                        (Environment.DIRECTORY_PICTURES).getAbsoluteFile();
            } else {
                // 应用内部文件目录
                storageDir = mContext.getFilesDir();

            }
            // The "ymzs" folder is created on first use. The return value of mkdirs is not checked
            // before the file is opened.
            File targetDir = new File(storageDir, "ymzs");
            if (!targetDir.exists()) {
                targetDir.mkdirs();
            }
            // File names are the current time in milliseconds plus ".mp4". Two downloads in the
            // same millisecond would get the same name.
            File targetFile = new File(targetDir, System.currentTimeMillis() + ".mp4");

            FileOutputStream fos = new FileOutputStream(targetFile);

            BufferedInputStream bis = new BufferedInputStream(is);
            // The copy goes in 1024-byte chunks, writing only len bytes each time so the last
            // partial chunk is not padded.
            byte[] buffer = new byte[1024];
            int len;
            try {
                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
            } finally {
                // The finally block closes the streams and the connection even when the copy fails
                // partway, and the exception still propagates to the caller.
                fos.close();
                bis.close();
                is.close();
                conn.disconnect();
            }
            return targetFile;

        }
        return null;
    }

    /**
     * All three date columns come from the same time (added and modified in seconds). SIZE is
     * read from the file, so call this only after the download has finished writing.
     */
    public static ContentValues getVideoContentValues(Context context, File file, long time) {
        // DATE_TAKEN keeps milliseconds, while the other two dates are divided by 1000. For
        // example, a time of 1,000,000,500 gives DATE_TAKEN 1,000,000,500 and DATE_ADDED
        // 1,000,000.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, time);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, time / 1000);
        values.put(MediaStore.Video.Media.DATE_ADDED, time / 1000);
        // DATA stores the absolute path, which ties the media-store row to the downloaded file.
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.SIZE, file.length());
        return values;
    }
}
