/*
 * Turns a text prompt into an AI-generated picture and lets the user preview or save it. A tap on
 * the go button signs a translation query, and fanyi sends it on a worker thread. The first
 * English result goes to toTextToImage, whose job id toGetImageByStatus polls once a second until
 * the job reports completion. The first image then appears in photoView: a tap opens a full-screen
 * preview and a long press downloads it on a background thread. The shared dialog pd spans this
 * whole chain, and background work reports through handler so the dialog and toasts are handled on
 * the main thread.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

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
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.AIPhotoUrlBean;
import club.dorririo.app.xuhtdx0.bean.home.AiBean;
import club.dorririo.app.xuhtdx0.bean.home.FanYiBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.DownLoadImageService;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.MD5Utils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.Utils;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Response;

public class AiPhotosActivity extends BaseActivity {
  EditText urlEt;
  ImageView photoView;
  TextView textView;

  ProgressDialog pd;
  /**
   * Chooses what onRequestPermissionsResult does once permission is granted: 1 downloads the
   * images in urls through onDownLoad, and any other value saves the file at URL through
   * downVideo.
   */
  int type = 1;
  List<String> urls = new ArrayList<>();
  String URL = "";
  /**
   * The request code matched in onRequestPermissionsResult; results for other codes go only to the
   * superclass.
   */
  private static final int PERMISSION_REQUEST_CODE = 1101;
  /**
   * The what-code background downloads send to handler so it closes the dialog and shows the
   * success toast.
   */
  private static final int MSG_VISIBLE = 1;

  /**
   * Built with the no-argument constructor while the activity is created, so it is tied to the
   * main thread's looper; messages sent from download threads are handled there, where the dialog
   * and toasts may be touched.
   */
  Handler handler = new Handler() {
    @Override public void handleMessage(Message msg) {
      if (msg.what == MSG_VISIBLE) {
        pd.dismiss();
        ToastUtil.ToastMsgShort(AiPhotosActivity.this, "下载保存成功");
      }
    }
  };

  @Override protected void loadContentView() {
    // The static getFileFromServer also reads mContext when it saves into the app's own directory,
    // so mContext must be set before any download.
    mContext = this;
    setContentView(R.layout.activity_ai_photos);
    initTitlebar("AI生图", R.mipmap.nav_btn_back, 0, "");
    setTopBgColor(R.color.white);
    ButterKnife.bind(this);
    // One dialog is reused for translation, generation, polling and downloads; its message changes
    // from stage to stage, and tapping outside does not close it.
    pd = new ProgressDialog(this);
    pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    pd.setMessage("调度机器中...");
    pd.setCanceledOnTouchOutside(false);
  }

  @Override protected void initView() {
    urlEt = (EditText) findViewById(R.id.url_et);
    photoView = (ImageView) findViewById(R.id.photo_view);
    textView = (TextView) findViewById(R.id.text_view);
    findViewById(R.id.go_tv).setOnClickListener(this);
  }

  @Override protected void initData() {
  }

  @Override protected void onStart() {
    super.onStart();
  }

  @Override protected void onResume() {
    super.onResume();
    // Reads the clipboard again every time the screen returns to the foreground.
    getPasteString();
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.img_left:
        finish();
        break;
      case R.id.go_tv:
        // The prompt is handled only when ActivityUtils.isFastClick returns true; any other tap is
        // ignored.
        if (ActivityUtils.isFastClick()) {
          if (urlEt.getText().toString().trim().equals("")) {
            ToastUtil.ToastMsgShort(AiPhotosActivity.this, "请输入提示词");
          } else {
            // The prompt is trimmed, so leading or trailing spaces change neither the query nor
            // the signature.
            String q = urlEt.getText().toString().trim();
            String appid = "YOUR_BAIDU_APPID";
            String salt = "sylt123";
            String miyao = "YOUR_BAIDU_SECRET";
            // Asks for Chinese-to-English translation, and only the q value is percent-encoded;
            // for example, a prompt "a b" is sent as q=a%20b.
            String query = "q=" + Uri.encode(q) + "&from=" + "zh" + "&to=" + "en" + "&appid=" + appid + "&salt="
                + salt + "&sign=";
            // sign is the MD5 of appid, the raw prompt, salt and the secret joined in that order;
            // it must use the unencoded q, not the encoded form placed in the query.
            query += MD5Utils.MD5Encode(appid + q + salt + miyao, "utf-8");
            // Generation starts only after the translation succeeds; see fanyi.
            fanyi(query);
          }
        }
        break;
    }
  }

  private void getPasteString() {
    try {
      // runOnUiThread runs the block at once when called on the main thread, as it is from
      // onResume.
      runOnUiThread(new Runnable() {
        @Override public void run() {
          ClipboardManager clipboardManager =
              (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
          ClipData primaryClip = clipboardManager.getPrimaryClip();
          // Guards against an empty clipboard; only the first item's text is read.
          if (primaryClip != null && primaryClip.getItemCount() > 0) {
            CharSequence charSequence = primaryClip.getItemAt(0).getText();
          }
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  void toTextToImage(String text) {
    // The dialog stays up through this request and the polling that follows; it is closed on
    // network failure, on a parse exception, or when polling finishes.
    pd.show();
    HttpUtils.getInstance()
        .create(ApiService.class)
        .toTextToImage(text, 1, "" + SPUtils.get(AiPhotosActivity.this, "PERSONAL_TOKEN", ""))
        .enqueue(new RequestCallBack<BaseRespone>() {
          @Override public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
            try {
              Gson gson = new Gson();
              AIPhotoUrlBean bean =
                  gson.fromJson("" + response.body().getData(), AIPhotoUrlBean.class);
              pd.setMessage("生成中...");
              if (bean.getData() != null) {
                if (bean.getData().getData() != null) {
                  // The generateUuid job id goes to the poller, which controls the dialog from
                  // here on.
                  toGetImageByStatus(bean.getData().getData().getGenerateUuid());
                } else {
                  ToastUtil.ToastMsgShort(AiPhotosActivity.this, "AI生图失败");
                }
              } else {
                ToastUtil.ToastMsgShort(AiPhotosActivity.this, "AI生图失败");
              }
            } catch (Exception e) {
              ToastUtil.ToastMsgShort(AiPhotosActivity.this, "AI生图失败");
              pd.dismiss();
            }
          }

          // On a network failure the dialog is closed and the error's own message is shown.
          @Override public void onFailure(Call<BaseRespone> call, Throwable e) {
            pd.dismiss();
            ToastUtil.ToastMsgShort(AiPhotosActivity.this, e.getMessage());
          }
        });
  }

  void toGetImageByStatus(String id) {
    pd.show();
    HttpUtils.getInstance()
        .create(ApiService.class)
        .toGetImageByStatus(id, "" + SPUtils.get(AiPhotosActivity.this, "PERSONAL_TOKEN", ""))
        .enqueue(new RequestCallBack<BaseRespone>() {
          @Override public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
            try {
              Gson gson = new Gson();
              // Each poll parses the payload as AiBean; if either data level is null, that poll
              // does nothing further.
              AiBean bean = gson.fromJson("" + response.body().getData(), AiBean.class);
              if (bean.getData() != null && bean.getData().getData() != null) {
                // Polling continues while percentCompleted is anything other than 1, and each
                // retry is scheduled one second later on a fresh Timer; a job that takes about
                // five seconds therefore costs about five extra requests.
                if (bean.getData().getData().getPercentCompleted() != 1) {
                  pd.setMessage("生成中...");
                  new Timer().schedule(new TimerTask() {
                    @Override public void run() {
                      // Each retry reuses the job id captured by the first call.
                      toGetImageByStatus(id);
                    }
                  }, 1000);
                } else {
                  pd.dismiss();
                  // Only the first image of a finished job is used; an empty list leaves photoView
                  // as it was.
                  if (bean.getData().getData().getImages().size() > 0) {
                    String url = bean.getData().getData().getImages().get(0).getImageUrl();
                    GlideLoadUtils.getInstance().glideLoad(AiPhotosActivity.this, url, photoView);
                    // The listeners are attached only once an image has been found, so taps before
                    // that do nothing here.
                    photoView.setOnClickListener(new View.OnClickListener() {
                      @Override public void onClick(View v) {
                        List<LocalMedia> selectionLocalMedia = new ArrayList<>();
                        // A single LocalMedia pointing at the remote url and typed as an image is
                        // previewed, starting at index 0.
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setPath(url);
                        localMedia.setOld(true);
                        localMedia.setPictureType("image");
                        selectionLocalMedia.add(localMedia);
                        String mediaType = localMedia.getPictureType();
                        PictureSelector.create(AiPhotosActivity.this)
                            .themeStyle(R.style.picture_QQ_style)
                            .openExternalPreview(0, selectionLocalMedia);
                      }
                    });

                    photoView.setOnLongClickListener(new View.OnLongClickListener() {
                      @Override public boolean onLongClick(View v) {
                        List<String> list = new ArrayList<>();
                        list.add(url);
                        // A long press saves the image through onDownLoad; returning true consumes
                        // the event, so no click follows.
                        onDownLoad(list);
                        return true;
                      }
                    });
                  }
                }
              }
            } catch (Exception e) {
              ToastUtil.ToastMsgShort(AiPhotosActivity.this, "获取AI生图失败");
              pd.dismiss();
            }
          }

          @Override public void onFailure(Call<BaseRespone> call, Throwable e) {
            pd.dismiss();
            ToastUtil.ToastMsgShort(AiPhotosActivity.this, e.getMessage());
          }
        });
  }

  /**
   * Runs DownLoadImageService on its own thread for the given urls; only the bitmap success
   * callback posts MSG_VISIBLE, and the other two callbacks do nothing.
   */
  private void onDownLoad(List<String> list) {
    // 网络请求，下载图片
    DownLoadImageService service =
        new DownLoadImageService(this, list, false, "10", new DownLoadImageService.ImageDownLoadCallBack() {
          @Override public void onDownLoadSuccess(Bitmap bitmap, String path) {
            // The result goes through handler, not straight to the dialog, so the dialog and toast
            // are touched on the main thread.
            Message message = new Message();
            message.what = MSG_VISIBLE;
            handler.sendMessage(message);
          }

          @Override public void onDownLoadFailed() {
          }

          @Override public void onDownLoadSuccess(File file) {
          }
        });
    //开启一个线程执行下载
    new Thread(service).start();
  }

  /**
   * Downloads a file on a background thread into the public Pictures folder, asks the media
   * scanner to index it, and inserts a video row for it into MediaStore. It then waits a second
   * and signals success through handler.
   */
  private void downVideo(String url) {
    new Thread() {
      @Override public void run() {
        try {
          // URLs starting with "http" are used as they are; others go through Utils.getUrl. A url
          // shorter than four characters throws here, and the catch below closes the dialog.
          String fullUrl = url.substring(0, 4).equals("http") ? url : Utils.getUrl(url);

          // pd also serves as the progress bar for this download; true selects the public Pictures
          // directory.
          File file = getFileFromServer(fullUrl, pd, true);
          //把文件插入到系统图库

          sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
              Uri.parse("file://" + file)));
          ContentResolver mResolver = getContentResolver();
          // The date columns get the current time, not the file's own time.
          ContentValues localContentValues = getVideoContentValues(AiPhotosActivity.this, file,
              System.currentTimeMillis());
          Uri uri = mResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
              localContentValues);
          // The one-second pause delays the success message that follows the insert.
          sleep(1000);
          Message message = new Message();
          message.what = MSG_VISIBLE;
          handler.sendMessage(message);
          pd.dismiss();
        } catch (Exception e) {
          e.printStackTrace();
          pd.dismiss();
        }
      }
    }.start();
  }

  /**
   * 设置ContentValues
   *
   * @param paramContext Context
   * @param paramFile File
   * @param paramLong Long
   * @return ContentValues
   */
  public static ContentValues getVideoContentValues(Context paramContext, File paramFile,
      long paramLong) {
    // Builds a MediaStore video row for the file, always typed video/mp4.
    ContentValues localContentValues = new ContentValues();
    localContentValues.put(MediaStore.Video.Media.DISPLAY_NAME, paramFile.getName());
    localContentValues.put(MediaStore.Video.Media.TITLE, paramFile.getName());
    localContentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
    // A single timestamp fills the taken, modified and added columns (added and modified in seconds).
    localContentValues.put(MediaStore.Video.Media.DATE_TAKEN, paramLong);
    // Example: paramLong 12345 stores 12345 as DATE_TAKEN and 12 for modified and added, since
    // integer division drops the remainder.
    localContentValues.put(MediaStore.Video.Media.DATE_MODIFIED, paramLong / 1000);
    localContentValues.put(MediaStore.Video.Media.DATE_ADDED, paramLong / 1000);
    // DATA holds the absolute path, and SIZE the byte length read from the file at call time.
    localContentValues.put(MediaStore.Video.Media.DATA, paramFile.getAbsolutePath());
    localContentValues.put(MediaStore.Video.Media.SIZE, paramFile.length());
    return localContentValues;
  }

  /**
   * 保存服务器文件到Pictures目录或应用目录
   *
   * @param path String服务器地址
   * @return File
   */
  public static File getFileFromServer(String path, ProgressDialog pd, boolean isPublicDir)
      throws Exception {
    //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      // When external storage is not mounted, the method returns null with no network access.
      // Otherwise the download runs on the caller's thread, and Android forbids network calls on
      // the main thread.
      URL url = new URL(path);
      HttpURLConnection conn = (HttpURLConnection) url.openConnection();
      // Connecting gives up after five seconds (5 * 1000 ms).
      conn.setConnectTimeout(5 * 1000);
      //获取到文件的大小
      pd.setMax(conn.getContentLength());
      InputStream is = conn.getInputStream();

      File dir;
      if (isPublicDir) {
        dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            .getAbsoluteFile();
      } else {
        // The private branch reads the shared mContext, which loadContentView sets.
        dir = mContext.getFilesDir();
      }
      // Files go into a ymzs subfolder, which is created with any missing parents on first use.
      File ff = new File(dir, "ymzs");
      if (!ff.exists()) {
        ff.mkdirs();
      }
      // The file name is the current time in milliseconds plus .mp4.
      File file = new File(ff, System.currentTimeMillis() + ".mp4");
      FileOutputStream fos = new FileOutputStream(file);
      BufferedInputStream bis = new BufferedInputStream(is);
      // Copies in chunks of up to 1024 bytes; for example, a 2500-byte file could arrive as 1024,
      // 1024 and 452 bytes, with progress set to 1024, 2048 and then 2500.
      byte[] buffer = new byte[1024];
      //len每次读取到的数据的长度
      int len;
      //进度值
      int total = 0;
      try {
          while ((len = bis.read(buffer)) != -1) {
            fos.write(buffer, 0, len);
            total += len;
            //获取当前下载量
            pd.setProgress(total);
          }
      } finally {
          // The streams are closed whether the copy finishes or throws; an exception still reaches
          // the caller.
          fos.close();
          bis.close();
          is.close();
      }
      return file;
    } else {
      return null;
    }
  }

  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions,
        grantResults);
    // Only the first grant result is checked, so the first requested permission decides.
    if (requestCode == PERMISSION_REQUEST_CODE) {
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        // The dialog is shown before the download starts, and handler closes it when a download
        // reports success.
        pd.show();
        if (type == 1) {
          onDownLoad(urls);
        } else {
          downVideo(URL);
        }
      }
    }
  }

  /**
   * 百度翻译
   *
   * @param url 翻译接口的查询参数
   */
  void fanyi(String url) {
    //创建okHttpClient客户端
    final OkHttpClient okHttpClient = new OkHttpClient.Builder().build();

    //创建一个GET请求
    final Request request = new Request.Builder().url(System.getProperty("xuhtdx0.translate.url", "https://fanyi-api.baidu.com/api/trans/vip/translate") + "?" + url).get().build();

    //在子线程中执行请求
    new Thread(new Runnable() {
      // The request goes to the Baidu translate URL unless the xuhtdx0.translate.url system
      // property overrides it, with the query from onClick after "?". execute blocks, which is why
      // it runs on this worker thread.
      @Override public void run() {
        okhttp3.Response response = null;
        try {
          //同步调用观察请求数据返回
          response = okHttpClient.newCall(request).execute();
        } catch (final IOException e) {
          runOnUiThread(new Runnable() {
            @Override public void run() {
              ToastUtil.ToastMsgShort(AiPhotosActivity.this, e.getMessage());
            }
          });
          // Returning here means response is non-null in the block below.
          return;
        }
        try {
          // The body is read into a string on the worker thread; only the parsing and the next
          // step run on the main thread.
          final String result = response.body().string();
          //通过runOnUiThread方法回到主线程处理逻辑
          runOnUiThread(new Runnable() {
            @Override public void run() {
              Gson gson = new Gson();
              FanYiBean bean = gson.fromJson("" + result, FanYiBean.class);
              // Only the first translation's dst text is used; a missing or empty trans_result
              // ends the chain with no message and no dialog.
              if (bean != null && bean.getTrans_result() != null && bean.getTrans_result().size() > 0) {
                // toTextToImage runs on the main thread here because it shows the dialog.
                toTextToImage(bean.getTrans_result().get(0).getDst());
              }
            }
          });
        } catch (final IOException e) {
          runOnUiThread(new Runnable() {
            @Override public void run() {
              ToastUtil.ToastMsgShort(AiPhotosActivity.this, e.getMessage());
            }
          });
        }
      }
    }).start();
  }
}
