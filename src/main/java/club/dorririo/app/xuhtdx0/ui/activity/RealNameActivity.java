/*
 * Collects a verified identity: each card image tap sets cardType and opens the OCR camera for
 * that side. The camera result is previewed, stored in that side's list and passed to ID-card
 * recognition, and a readable front fills the name and number fields. Submit validates everything,
 * uploads the front, and the front's completion uploads the back. The back's completion then posts
 * both object URLs with the typed text. cardType is read by every camera, picker and upload
 * callback to pick a side, so each entry point sets it before starting work.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.GetWhetherIdCardCallbackListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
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
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Real-name screen: the user shoots both sides of an ID card, OCR fills the name and number from
 * the front, then both images are uploaded to OSS one after the other and their URLs are submitted
 * with the typed name and number. cardType is shared state that decides which side each camera
 * result and upload completion applies to.
 */
public class RealNameActivity extends BaseActivity {
    /**
     * Request codes for startActivityForResult and requestPermissions. takePhoto launches the
     * camera with the literal 18, which equals CODE_GALLERY_REQUEST, so camera captures arrive in
     * that branch of onActivityResult.
     */
    private static final int BODY_REQUEST = 17;
    private static final int REQUEST_CROP = 20;
    private static final int REQUEST_PERMISSION_CODE = 19;
    private static final int CODE_GALLERY_REQUEST = 18;
    private final static int REQUEST_CODE_CAMERA = 21;
    TextView nickName,id;
    EditText nickNameEt,idEt;
    ImageView cardFront,cardReverse;
    TextView submit;
    /**
     * Each list holds the image to upload for one side. A camera result clears it and adds one
     * entry, while a picker result replaces the whole list. Submit requires both to be non-empty
     * and uploads index 0 of each.
     */
    private List<LocalMedia> frontSelectList = new ArrayList<LocalMedia>();
    private List<LocalMedia> reverseSelectList = new ArrayList<LocalMedia>();
    /**
     * Output files handed to the camera. takePhoto assigns them, and onActivityResult reads the
     * one matching cardType, so that side's takePhoto must have run first.
     */
    File file1;
    File file2;
    /**
     * 1 means the front side and 2 the reverse side. The card taps, submit and the front upload's
     * success each overwrite it.
     */
    int cardType=1;
    String mBucket = "example-bucket";
    /**
     * Object URLs filled in by the upload completions. Both are set by the time addIdCard runs,
     * because addIdCard only runs after the reverse upload succeeds.
     */
    String cardFrontStr="";
    String cardReverseStr="";
    /**
     * When this is 2 or 3, card taps and submit do nothing.
     */
    int status = 0;
    /**
     * Made visible only after a front-side OCR result with both name and number.
     */
    LinearLayout nameLL;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_authentication);
        initTitlebar("实名认证", R.mipmap.nav_btn_back, 0, "");
        // Binding must come after setContentView because the generated binder looks views up in
        // the inflated layout and throws if a required ID is missing.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Asks the server whether the user already has a card on file. The callback's status
        // parameter shadows the field, so the field is left unchanged here.
        new UserUtils().getUserWhetherIdCard(this, new GetWhetherIdCardCallbackListener() {
            @Override
            public void getUserWhetherIdCard(int status, String reason) {
                // Status 1 hides submit unless the launching intent carries a "change" extra. Any
                // other status shows submit.
                if (status == 1) {
                    if (getIntent().getStringExtra("change") != null) {
                        submit.setVisibility(View.VISIBLE);
                    }else {
                        submit.setVisibility(View.GONE);
                    }
                }else {
                    submit.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.cardFront:
                if (ActivityUtils.isFastClick()) {
                    // If lacksPermission returns true for both camera and read storage, capture
                    // starts at once. Otherwise a confirmation dialog explains the need, and its
                    // OutListener follows the same path. Either way, goPhoto checks camera and
                    // write-storage permission again itself.
                    if (Utils.lacksPermission(RealNameActivity.this, Manifest.permission.CAMERA) && Utils.lacksPermission(RealNameActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        if (status==2||status==3){
                        }else{
                                // cardType must be set before goPhoto because takePhoto chooses
                                // the output file and content type from it.
                                cardType=1;
                                goPhoto();
                        }
                    } else {
                        DialogUtil.queren(RealNameActivity.this, "需要获取相机和存储权限，用来上传照片。", "确定", new OutListener() {
                            @Override
                            public void out() {
                                if (status==2||status==3){
                                }else{
                                        cardType=1;
                                        goPhoto();
                                }
                            }
                        });
                    }
                }
                break;
            case R.id.cardReverse:
                if (ActivityUtils.isFastClick()) {
                    if (Utils.lacksPermission(RealNameActivity.this, Manifest.permission.CAMERA) && Utils.lacksPermission(RealNameActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        if (status==2||status==3){
                        }else{
                                // Same flow as the front, but cardType 2 makes takePhoto write to
                                // file2 and request the back side.
                                cardType=2;
                                goPhoto();

                        }
                    } else {
                        DialogUtil.queren(RealNameActivity.this, "需要获取相机和存储权限，用来上传照片。", "确定", new OutListener() {
                            @Override
                            public void out() {
                                if (status==2||status==3){
                                }else{
                                        cardType=2;
                                        goPhoto();
                                }
                            }
                        });
                    }
                }
                break;
            case R.id.submit:
                if (ActivityUtils.isFastClick()) {
                    if (status==2||status==3){
                        return;
                    }
                    // Checks run in a fixed order, so the user sees only the first problem: both
                    // images, then non-empty name and number, then their formats. Each failure
                    // shows a toast and returns before any upload starts.
                    if (frontSelectList.size()<=0){
                        ToastUtil.ToastMsgShort(this,"请拍摄/选择身份证人像面");
                        return;
                    }
                    if (reverseSelectList.size()<=0){
                        ToastUtil.ToastMsgShort(this,"请拍摄/选择身份证国徽面");
                        return;
                    }
                    if (StringUtil.isEmpty(nickNameEt.getText().toString())){
                        ToastUtil.ToastMsgShort(this,"请输入真实姓名");
                        return;
                    }
                    if (StringUtil.isEmpty(idEt.getText().toString())){
                        ToastUtil.ToastMsgShort(this,"请输入身份证号");
                        return;
                    }
                    if (!StringUtil.isName(nickNameEt.getText().toString())){
                        ToastUtil.ToastMsgShort(this,"请输入正确的真实姓名");
                        return;
                    }
                    if (!StringUtil.isIDCard(idEt.getText().toString())){
                        ToastUtil.ToastMsgShort(this,"请输入正确的身份证号");
                        return;
                    }
                    // Reset to the front first: the upload chain starts with frontSelectList, and
                    // onSuccess uses cardType to tell which URL it just got and whether to chain
                    // the reverse upload.
                    cardType=1;
                    // The progress dialog stays up across both uploads. It is closed by an upload
                    // failure or an addIdCard failure, and a successful submit finishes the
                    // activity instead.
                    startProgressDialog("");
                    asyncResumableUpload(frontSelectList,"png",0,"");
                }
                break;
        }
    }

    /**
     * Runtime permissions exist only from API 23. Below that, permissions are granted at install
     * time and the camera opens directly. When a request is needed, takePhoto resumes from
     * onRequestPermissionsResult.
     */
    void goPhoto(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!checkPermission()) {
                requestPermissions();
            } else{
                takePhoto();
            }
        }else{
            takePhoto();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. A cancelled capture leaves the previous preview and list
        // untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    if (data!=null) {
                        String contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE);
                        String filePath="";
                        // The side comes from cardType, not from the returned content type.
                        // Clearing before adding keeps exactly one entry, the latest capture, in
                        // that side's list.
                        if (cardType==1) {
                            filePath=file1.getPath();
                            String imagePath = new File(file1.getPath()).getPath();
                            LocalMedia media = new LocalMedia();
                            media.setPath(imagePath);
                            frontSelectList.clear();
                            frontSelectList.add(media);
                            GlideLoadUtils.getInstance().glideLoad(RealNameActivity.this,imagePath, cardFront,true);
                        }else{
                            filePath=file2.getPath();
                            String imagePath = new File(file2.getPath()).getPath();
                            LocalMedia media = new LocalMedia();
                            media.setPath(imagePath);
                            reverseSelectList.clear();
                            reverseSelectList.add(media);
                            GlideLoadUtils.getInstance().glideLoad(RealNameActivity.this,imagePath, cardReverse,true);
                        }

                        // Recognition runs only when the result intent carries a known content
                        // type. Without one, the image is still previewed and kept for upload.
                        if (!TextUtils.isEmpty(contentType)) {
                            if ("IDCardFront".equals(contentType)) {
                                recIDCard(IDCardParams.ID_CARD_SIDE_FRONT, filePath);
                            } else if ("IDCardBack".equals(contentType)) {
                                recIDCard(IDCardParams.ID_CARD_SIDE_BACK, filePath);
                            }
                        }
                    }
                    break;
                // The picker result replaces the side's list entirely, and the first item becomes
                // the preview.
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    if (cardType==1){
                        frontSelectList = PictureSelector.obtainMultipleResult(data);
                        GlideLoadUtils.getInstance().glideLoadGridImage(RealNameActivity.this, frontSelectList.get(0).getPath(), cardFront, 10);
                    }else{
                        reverseSelectList = PictureSelector.obtainMultipleResult(data);
                        GlideLoadUtils.getInstance().glideLoadGridImage(RealNameActivity.this, reverseSelectList.get(0).getPath(), cardReverse, 10);
                    }
                    break;
            }
        }
    }

    /**
     * Recognition is asynchronous: the listener fills the fields for a front result or resets the
     * placeholder image on an unreadable one. Direction detection lets rotated photos be read, and
     * quality 20 compresses the image before it is sent.
     */
    private void recIDCard(final String idCardSide, String filePath) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量
        param.setImageQuality(20);
        OCR.getInstance(RealNameActivity.this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    if (IDCardParams.ID_CARD_SIDE_FRONT.equals(idCardSide)){
                        // The front counts as readable only when both name and number are present.
                        // On failure only the preview is reset, so frontSelectList still holds the
                        // capture and submit can still upload it.
                        if (result.getName()!=null&&result.getIdNumber()!=null) {
                            nickNameEt.setText(result.getName().toString());
                            idEt.setText(result.getIdNumber().toString());
                            nameLL.setVisibility(View.VISIBLE);
                        }else{
                            cardFront.setImageDrawable(getResources().getDrawable(R.mipmap.card_front_bg));
                            ToastUtil.ToastMsgLong(RealNameActivity.this, "身份证识别错误，请重新上传");
                        }
                    }else{
                        // The back is rejected only when both the sign date and the expiry date
                        // are missing; either one alone is accepted. A null result does nothing on
                        // either side.
                        if (result.getSignDate()==null&&result.getExpiryDate()==null) {
                            cardReverse.setImageDrawable(getResources().getDrawable(R.mipmap.card_reverse_bg));
                            ToastUtil.ToastMsgLong(RealNameActivity.this, "身份证识别错误，请重新上传");
                        }

                    }
                }
            }

            @Override
            public void onError(OCRError error) {
                ToastUtil.ToastMsgLong(RealNameActivity.this, error.getMessage());
            }
        });
    }

    /**
     * Uploads selectList.get(position) as a single put under the key "idCard/" + current
     * milliseconds + "." + typeStr, for example idCard/<millis>.png. Credentials come from an STS
     * endpoint through the credentials provider, and a new client is built on every call.
     */
    public void asyncResumableUpload(List<LocalMedia> selectList,String typeStr,int position,String object) {
        // 从STS服务获取上传授权
        OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider("https://api.example/api/common/getSts");

        ClientConfiguration conf = new ClientConfiguration();
        // 15 * 1000 gives 15000 ms for both the connect and socket timeouts.
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试2次
        String endpoint="oss-cn-hangzhou.aliyuncs.com";
        OSS oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider, conf);

        // 构造上传请求。
        PutObjectRequest put = new PutObjectRequest(mBucket, "idCard/" + System.currentTimeMillis() + "." + typeStr, selectList.get(position).getPath());
        // 异步上传时可以设置进度回调。
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.i("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        // onFailure switches to the main thread with runOnUiThread before touching the dialog or
        // showing a toast.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Front done: keep its URL, switch to the back side and upload reverseSelectList.
                // Back done: submit. So addIdCard runs only after both uploads succeed.
                if (cardType==1){
                        // The public URL is a fixed prefix plus the object key that was just
                        // written, so it matches the key built above.
                        cardFrontStr="https://oss.example/"+request.getObjectKey();
                        cardType=2;
                        startProgressDialog("");
                        asyncResumableUpload(reverseSelectList,"png",0,"");
                }else{
                        cardReverseStr="https://oss.example/"+request.getObjectKey();
                        addIdCard();
                }
                Log.i("PutObject", "UploadSuccess");
                Log.i("ETag", result.getETag());
                Log.i("RequestId", result.getRequestId());
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // The chain stops here and addIdCard is not called; the dialog closes and the
                // user is told.
                if (clientExcepion != null) {
                    // 本地异常如网络异常等。
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常。
                    Log.i("ErrorCode", serviceException.getErrorCode());
                    Log.i("RequestId", serviceException.getRequestId());
                    Log.i("HostId", serviceException.getHostId());
                    Log.i("RawMessage", serviceException.getRawMessage());
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopProgressDialog();
                        ToastUtil.ToastMsgShort(RealNameActivity.this, "上传失败");
                    }
                });
            }
        });


    }
    /**
     * Returns the DATA column of the first row matching uri and selection. It returns null when
     * the query yields no cursor or no rows, and it always closes a non-null cursor.
     */
    private String getImagePath(Uri uri, String selection) {
        String path = null;

        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }
    /**
     * managedQuery ties the cursor to the activity lifecycle, so it is not closed here. It assumes
     * at least one row. The DATA path is turned into a file Uri and back, which returns the same
     * path.
     */
    public String getRealPathFromUri(String contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(Uri.parse(contentUri), proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String returnFileUrl = cursor.getString(column_index);
        File file = new File(returnFileUrl);
        Uri uri = Uri.fromFile(file);

        return uri.getPath();
    }
    /**
     * Both camera and write-storage permission must be granted. This differs from onClick, which
     * checks read storage.
     */
    private boolean checkPermission() {
        int resultCAMERA = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
        int storageResult=ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return resultCAMERA == PackageManager.PERMISSION_GRANTED && storageResult == PackageManager.PERMISSION_GRANTED;
    }
    /**请求权限*/
    private void requestPermissions() {
        // Wraps the platform two-argument requestPermissions, which exists only from API 23.
        // goPhoto calls it only on that branch.
        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CODE);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // An empty grantResults, as when the request is interrupted, counts as denied. Any
            // single denial also counts as denied and shows a toast.
            boolean isPermission = grantResults.length > 0;
            for (int x : grantResults) {
                if (x != PackageManager.PERMISSION_GRANTED) {
                    isPermission = false;
                    break;
                }
            }
            if (isPermission) {
                // takePhoto uses the cardType set before goPhoto, so the granted capture goes to
                // the side the user tapped.
                takePhoto();
            } else {
                Toast.makeText(mContext, "该功能需要授权方可使用", Toast.LENGTH_SHORT).show();
            }
        }
    }


    private void takePhoto() {
        // Each side has one fixed file under the app's internal images directory. A new capture
        // overwrites the previous one for that side, and the directory is created on first use.
        String filePath = getFilesDir() + File.separator + "images" + File.separator;
        if (cardType==1){
            file1 = new File(filePath, "test.jpg");
            if (!file1.getParentFile().exists()) {
                file1.getParentFile().mkdirs();
            }
            Intent intent = new Intent(this, CameraActivity.class);
            intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, file1.getPath());
            intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                    "IDCardFront");
            startActivityForResult(intent, 18);
        }else {
            file2 = new File(filePath, "test2.jpg");
            if (!file2.getParentFile().exists()) {
                file2.getParentFile().mkdirs();
            }
            Intent intent = new Intent(this, CameraActivity.class);
            intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, file2.getPath());
            intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                    "IDCardBack");
            startActivityForResult(intent, 18);
        }
    }

    /**
     * Sends both URLs, the typed name and number, and the stored token. The token is read with ""
     * as the default and concatenated into a string. On success the activity finishes; on failure
     * the dialog closes and the error message is shown. A new submit then uploads both images
     * again under new keys.
     */
    private void addIdCard(){
        Log.i("retrofit_log1", cardFrontStr + "------" + cardReverseStr);
        HttpUtils.getInstance().create(ApiService.class).addIdCard(cardFrontStr, cardReverseStr,nickNameEt.getText().toString(),idEt.getText().toString(),"" + SPUtils.get(this,"PERSONAL_TOKEN","")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                ToastUtil.ToastMsgShort(RealNameActivity.this,"提交审核中");
                finish();
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                stopProgressDialog();
                ToastUtil.ToastMsgShort(RealNameActivity.this,t.getMessage());
            }
        });
    }

    private void realNameAuthentication(String base64Front, String base64Back) {
    }

}
