/*
 * Lets the user type a brand and a wx value, renders a live watermark preview from them, and
 * submits it. Every text change rebuilds a two-line stroked-text preview inside shuiyingLL. On the
 * ok click, the field required by the user's role is checked, the preview is drawn into a bitmap,
 * and the bitmap is saved as a PNG. The PNG is then uploaded to OSS with credentials from an STS
 * endpoint. A successful upload passes the brand, the wx value and the object's URL to addWx, and
 * addWx finishes the activity when its request succeeds. The field type is shared between the role
 * lookup in initData and the check in onClick.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.widget.TextViewCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.UserInfo;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.GetUserCallbackListener;
import club.dorririo.app.xuhtdx0.ui.view.StrokeText;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.UserUtils;
import club.dorririo.app.xuhtdx0.utils.Utils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Response;

public class CreateWatermarkActivity extends BaseActivity {

    EditText brandEt;
    EditText wxEt;
    LinearLayout shuiyingLL;
    ImageView yulan;

    StrokeText title1;
    StrokeText title2;

    /**
     * Stays 1 until the user-info callback in initData sets it: 2 for roles 1, 4 and 5, otherwise
     * 1. onClick uses it to decide which field is required.
     */
    int type = 1;


    HashMap<Integer, Integer> textSizes = new HashMap<>();

    int myWidth = 0;

    /**
     * Bucket name used by every PutObjectRequest built in asyncResumableUpload.
     */
    String mBucket = "YOUR_OSS_BUCKET";

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_create_watermark);
        initTitlebar("申请水印", R.mipmap.nav_btn_back, 0, "");
        // Binding must come after setContentView, because the binding searches the decor view for
        // required ids.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {

        // Both watchers call getMsg on each change, so the preview always reflects the current
        // text of both fields.
        brandEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                getMsg();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        wxEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                getMsg();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.i("retrofit_log", "走了第二个");

            }
        });
    }

    /**
     * Removes the old preview before inflating a fresh item, so shuiyingLL holds exactly one child
     * and title1 and title2 always point at the latest one.
     */
    void getMsg() {
        shuiyingLL.removeAllViews();
        View view = LayoutInflater.from(this).inflate(R.layout.item_create_watermark, null);
        title1 = (StrokeText) view.findViewById(R.id.title1);
        title2 = (StrokeText) view.findViewById(R.id.title2);
        title1.setMaxLines(1);
        title2.setMaxLines(1);

        // Single-line text auto-sizes from 20 to 40 dp in steps of 2 (20, 22, … 40), so a long
        // brand shrinks instead of wrapping.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(title1, 20, 40, 2, TypedValue.COMPLEX_UNIT_DIP);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(title2, 20, 40, 2, TypedValue.COMPLEX_UNIT_DIP);

        title1.setLetterSpacing(.1f);
        title1.setTypeface(Typeface.SANS_SERIF);
        title1.myBorderText(Typeface.SANS_SERIF);
        title2.setLetterSpacing(.1f);
        title2.setTypeface(Typeface.SANS_SERIF);
        title2.myBorderText(Typeface.SANS_SERIF);
        title1.setText(brandEt.getText().toString());
        // An alpha of 127 out of 255 renders the text at about half opacity.
        title1.setTextColor(title1.getTextColors().withAlpha(127));
        if (wxEt.getText().toString().length() == 0) {
            title2.setText("");
            // GONE rather than INVISIBLE, so an empty second line takes no space in the preview or
            // in the snapshot.
            title2.setVisibility(View.GONE);
        } else {
            // Text containing a CJK ideograph is shown as typed; any other text gets a prefix, so
            // "abc123" becomes "vx:abc123".
            if (isLetterDigit(wxEt.getText().toString())) {
                title2.setText(wxEt.getText().toString());
            } else {
                title2.setText("vx:" + wxEt.getText().toString());
            }
            title2.setVisibility(View.VISIBLE);
        }
        title2.setTextColor(title2.getTextColors().withAlpha(127));
        shuiyingLL.addView(view);


    }

    /**
     * Dividing by the density and adding 0.5 before truncating rounds to the nearest dip: 100 px
     * at density 3.0 gives 33.33 + 0.5, which truncates to 33.
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    // Returns true if the text contains at least one CJK ideograph.
    public static boolean isLetterDigit(String str) {
        // A null is treated as empty and yields false.
        if (str == null) {
            str = "";
        }
        Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
        boolean hasChinese = false;
        // Tests each character on its own and scans the whole string without stopping early.
        for (int i = 0; i < str.length(); i++) {
            if (pattern.matcher("" + str.charAt(i)).matches()) {
                hasChinese = true;
            }
        }
        return hasChinese;
    }

    @Override
    protected void initData() {
        // The result arrives asynchronously, so a click before the callback runs is still checked
        // with the default type of 1.
        new UserUtils().getUserInfoByToken(this, new GetUserCallbackListener() {
            @Override
            public void getUser(UserInfo userInfo) {
                if (userInfo.getData().getRole() == 4 || userInfo.getData().getRole() == 5 || userInfo.getData().getRole() == 1) {
                    type = 2;
                } else {
                    type = 1;
                    // Applied only in the type 1 branch, so only those users get this restriction
                    // on wxEt.
                    Utils.setEdNoChinaese(wxEt);
                }
            }
        }, false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.ok_tv:
                // Type 2 requires only the brand, and type 1 requires only wxEt; the other field
                // may stay empty.
                if (StringUtil.isEmpty(brandEt.getText().toString()) && type == 2) {
                    ToastUtil.ToastMsgShort(mContext, "请输入品牌名称");
                } else if (StringUtil.isEmpty(wxEt.getText().toString()) && type == 1) {
                    ToastUtil.ToastMsgShort(mContext, "请输入微信号");
                } else {
                    Log.i("retrofit_log", shuiyingLL.getWidth() + "      " + shuiyingLL.getHeight());
                    // The snapshot uses shuiyingLL's current laid-out size; a zero width or height
                    // makes Bitmap.createBitmap throw.
                    upload(loadBitmapFromView(shuiyingLL));
                }
                break;
        }
    }

    /**
     * Returns null for a null view.
     */
    public static Bitmap loadBitmapFromView(View v) {
        if (v == null) {
            return null;
        }
        Bitmap screenshot;
        // ARGB_4444 takes 2 bytes per pixel, half of ARGB_8888, at reduced colour depth.
        screenshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas c = new Canvas(screenshot);
        // Shifting by the negative scroll offsets draws the view's scrolled content at the
        // bitmap's origin.
        c.translate(-v.getScrollX(), -v.getScrollY());
        v.draw(c);
        Log.i("retrofit_log", "执行到了这一步");
        return screenshot;
    }

    /**
     * Always writes to the same file name under files/ymzs, so each submission overwrites the
     * previous PNG.
     */
    void upload(Bitmap bitmap) {
        File dir = new File(mContext.getFilesDir(), "ymzs");
        if (!dir.exists()) {
            // A single mkdir suffices because getFilesDir already exists.
            dir.mkdir();
        }
        File mFile = new File(dir, "myshuiyin.png");
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(mFile);
            //通过io流的方式来压缩保存图片
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.close();
            //发送广播，通知刷新图库的显示
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(mFile)));
        } catch (IOException e) {
            // If writing fails, the stack trace is printed and the upload below still runs with
            // the same path.
            e.printStackTrace();
        }
        asyncResumableUpload(mFile.getPath());
    }

    /**
     * Builds a new OSS client on each call, with 15-second connection and socket timeouts, up to 5
     * concurrent requests and 2 retries per error.
     */
    public void asyncResumableUpload(String filePath) {
        OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider("https://api.watermarkapp.example/ymzs/api/common/getSts");
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        OSS oss = new OSSClient(getApplicationContext(), "oss-cn-hangzhou.aliyuncs.com", credentialProvider, conf);
        // The millisecond timestamp gives each upload its own object key, such as
        // ymzs/watermark/<millis>.png.
        PutObjectRequest request = new PutObjectRequest(mBucket, "ymzs/watermark/" + System.currentTimeMillis() + ".png", filePath);

        request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.i("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Reads both fields at the moment the upload completes, not at click time, and
                // builds the public URL from the object key.
                addWx(brandEt.getText().toString(), wxEt.getText().toString(), "https://oss.watermarkapp.example/" + request.getObjectKey());
                Log.i("PutObject", "UploadSuccess");
                Log.i("ETag", result.getETag());
                Log.i("RequestId", result.getRequestId());
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                // Failures are only logged: the user sees no message and the activity stays open.
                if (serviceException != null) {
                    // 服务异常
                    Log.i("ErrorCode", serviceException.getErrorCode());
                    Log.i("RequestId", serviceException.getRequestId());
                    Log.i("HostId", serviceException.getHostId());
                    Log.i("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    /**
     * Returns the DATA column of the first row matched by the uri and selection, or falls back to
     * key when there is no cursor, no row or a null value.
     */
    private String getImagePath(String key, Uri uri, String selection) {

        String path = null;
        // 通过Uri和selection来获取真实的图片路径
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }

        if (path == null)
            return key;
        return path;
    }

    void addWx(String brand, String wx, String url) {
        ApiService apiService = HttpUtils.getInstance().create(ApiService.class);
        // Sends fixed "50" and "1" arguments with the brand, wx and url, plus the stored token,
        // which becomes an empty string if none is saved.
        Call<BaseRespone> call1 = apiService.addWx("50", "1", brand, wx, url, "" + SPUtils.get(CreateWatermarkActivity.this, "PERSONAL_TOKEN", ""));
        call1.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                ToastUtil.ToastMsgShort(mContext, "申请成功");
                // The activity closes only after this request succeeds; on failure, the
                // throwable's message is shown as a toast.
                finish();
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(CreateWatermarkActivity.this, t.getMessage());
            }
        });
    }
}
