/*
 * Screen for creating or editing a circle: it collects a name, a remark, a charge mode with a
 * price, and two cropped images (a background and a first image), uploads newly picked images to
 * object storage, then submits everything in one API call. Edit mode applies when the launching
 * intent carries a circleId; the same intent supplies the name, the remark and the existing image
 * URLs. Picking an image goes through a permission check, then the picture selector, and the
 * result arrives in onActivityResult. photoType is shared across these steps to tell which image
 * slot is being filled. On submit, uploads are chained through the OSS success callback, and only
 * the last step calls insertOrUpdateCoalitionCircle; homeUrl and indexUrl hold the final URLs,
 * with an empty string meaning not yet known.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.ui.view.AmountEditText;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.Utils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialsProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Form state lives in fields because it is read and written from onClick, onActivityResult, the
 * permission result and the OSS callbacks, not passed between them.
 */
public class CreateLMQActivity extends BaseActivity {

    //控件绑定
    @BindView(R.id.remark)
    EditText remark;
    @BindView(R.id.name_et)
    EditText nameEt;
    @BindView(R.id.home_img)
    ImageView homeImg;
    @BindView(R.id.index_img)
    ImageView indexImg;
    @BindView(R.id.create)
    TextView create;
    @BindView(R.id.mian)
    TextView mian;
    @BindView(R.id.shou)
    TextView shou;
    @BindView(R.id.price_et)
    AmountEditText priceEt;
    @BindView(R.id.jine_ll)
    LinearLayout jineLL;
    @BindView(R.id.jine_ll2)
    LinearLayout jineLL2;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.view2)
    View view2;
    //权限
    private final static int PERMISSION_CAMERA_CODE = 1102;
    //    参数块
    String circleId = "";
    /**
     * Charge mode sent to the server: the mian click sets "1" and hides the amount rows, and the
     * shou click sets "2", shows them and makes the price checks in onClick apply.
     */
    String chargeIs = "1";
    //  照片选择
    private List<LocalMedia> selectList = new ArrayList<>();
    //照片选择
    private List<LocalMedia> selectList2 = new ArrayList<>();
    /**
     * Image slot the current pick is for: 1 means the background (homeImg, selectList, 375:222
     * crop), any other value the first image (indexImg, selectList2, 167:155 crop). It is set
     * before the permission request or picker opens and read again when their results arrive.
     */
    int photoType = 1;
    //    上传oss
    // Bucket名字
    String mBucket = "example-bucket";
    /**
     * Background URL sent to the server: prefilled in edit mode, cleared before a new background
     * upload, and set in the upload success callback. Its emptiness also tells that callback that
     * the upload which just finished was the background.
     */
    String homeUrl = "";
    /**
     * First-image URL: prefilled in edit mode, cleared before its upload when no new background is
     * pending, and set once its upload succeeds.
     */
    String indexUrl = "";

    /**
     * The layout must be set before ButterKnife.bind, because binding looks up the annotated views
     * in it. circleId is null here when the intent has no such extra, and initView then treats the
     * screen as create mode.
     */
    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_create_lmq);
        //nav上方块
        initTitlebar("创建圈子", R.mipmap.nav_btn_back, 0, "");
        ButterKnife.bind(this);
        setTopBgColor(R.color.white);
        circleId = getIntent().getStringExtra("circleId");
    }

    @Override
    protected void initData() {

    }

    //初始化
    @Override
    protected void initView() {
        // A non-null circleId means edit mode, so the existing image URLs already satisfy the
        // submit checks without a new pick.
        if (circleId != null) {
            nameEt.setText(getIntent().getStringExtra("name"));
            remark.setText(getIntent().getStringExtra("remark"));
            homeUrl = getIntent().getStringExtra("homeUrl");
            indexUrl = getIntent().getStringExtra("indexUrl");
            create.setText("确定编辑");
            //背景图片
            GlideLoadUtils.getInstance().glideLoad(this, homeUrl, homeImg);
            //首图
            GlideLoadUtils.getInstance().glideLoad(this, indexUrl, indexImg);

        } else {
            // Create mode stores an empty circleId. The API call sends it as is, and the success
            // toast uses it to tell create from edit.
            circleId = "";
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    //点击事件
    @Override
    public void onClick(View v) {
        // Every click on this screen is dispatched here by view id; img_left and cancel both close
        // the form without saving.
        switch (v.getId()) {
            case R.id.img_left:
            case R.id.cancel:
                finish();
                break;
            case R.id.create:
                // Checks run in order and stop at the first failure, each with a tip dialog: name,
                // background, first image, then the two price checks when charging.
                if (StringUtil.isEmpty(nameEt.getText().toString())) {
                    DialogUtil.tips(this, "请填写圈子名称", "知道了");
                    return;
                }
                // An image counts as present either as a fresh pick or as a URL carried over from
                // edit mode.
                if (selectList.size() == 0 && homeUrl.equals("")) {
                    DialogUtil.tips(this, "请添加圈子背景", "知道了");
                    return;
                }
                if (selectList2.size() == 0 && indexUrl.equals("")) {
                    DialogUtil.tips(this, "请添加圈子首图", "知道了");
                    return;
                }
                // The empty check must come first so that parseDouble below never sees "".
                if (chargeIs.equals("2") && priceEt.getText().toString().equals("")) {
                    DialogUtil.tips(this, "请输入用户所需支付金额", "知道了");
                    return;
                }
                // The limit is inclusive: 10000 passes, while 10000.01 is rejected.
                if (chargeIs.equals("2") && Double.parseDouble(priceEt.getText().toString()) > 10000) {
                    DialogUtil.tips(this, "价格不能超过10000", "知道了");
                    return;
                }
                // The progress dialog stays up through the uploads and the API call. It is
                // dismissed in the upload failure handler or in either API callback.
                startProgressDialog("");
                // Chooses the first step of the chain: upload a new background if one was picked,
                // otherwise a new first image, otherwise submit straight away.
                if (circleId != null) {
                    if (selectList.size() > 0) {
                        String type = "";
                        // Clearing homeUrl marks the background as pending, so the success
                        // callback stores the new URL there and then moves on to selectList2.
                        homeUrl = "";
                        // The type is the text after the last dot of the cropped path and becomes
                        // the object key's extension; for example, /x/crop.jpg splits into /x/crop
                        // and jpg, giving jpg.
                        if (selectList.get(0).getCutPath().split("\\.").length > 0) {
                            int length = selectList.get(0).getCutPath().split("\\.").length;
                            type = selectList.get(0).getCutPath().split("\\.")[length - 1];
                        }
                        asyncResumableUpload(selectList, type, 0, "");
                    } else if (selectList2.size() > 0) {
                        String type2 = "";
                        // homeUrl keeps its existing non-empty value here, so the success callback
                        // takes the branch that fills indexUrl and then submits.
                        indexUrl = "";
                        if (selectList2.get(0).getCutPath().split("\\.").length > 0) {
                            int length2 = selectList2.get(0).getCutPath().split("\\.").length;
                            type2 = selectList2.get(0).getCutPath().split("\\.")[length2 - 1];
                        }
                        asyncResumableUpload(selectList2, type2, 0, "");
                    } else {
                        // Nothing new was picked, so the form is sent with the URLs carried over
                        // from the intent.
                        insertOrUpdateCoalitionCircle();
                    }
                } else {
                    // Starts the chain with the background image; its success callback then
                    // uploads selectList2 or submits.
                    String type = "";
                    if (selectList.get(0).getCutPath().split("\\.").length > 0) {
                        int length = selectList.get(0).getCutPath().split("\\.").length;
                        type = selectList.get(0).getCutPath().split("\\.")[length - 1];
                    }
                    asyncResumableUpload(selectList, type, 0, "");
                }
                break;
            case R.id.home_img:
                // The explanation dialog is shown unless Utils.lacksPermission reports both camera
                // and storage; when it reports both, the dialog is skipped and the check below
                // runs directly.
                if (!(Utils.lacksPermission(this, Manifest.permission.CAMERA) && Utils.lacksPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)))
                {
                    DialogUtil.queren(this, "需要获取相机和存储权限，用来上传照片。", "确定", new OutListener() {
                        @Override
                        public void out() {
                            // Set before any request, so the permission result later reopens the
                            // picker for the background slot.
                            photoType = 1;
                            // If either permission is missing, both are requested together, and
                            // the picker then opens from onRequestPermissionsResult instead of
                            // here.
                            if (ContextCompat.checkSelfPermission(CreateLMQActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                                    ContextCompat.checkSelfPermission(CreateLMQActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                String[] PERMISSIONS_CONTACT = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
                                ActivityCompat.requestPermissions(CreateLMQActivity.this, PERMISSIONS_CONTACT, PERMISSION_CAMERA_CODE);
                            } else {
                                // Opens a single-pick gallery with a camera entry, forces a
                                // 375:222 crop and preselects the current selectList so an earlier
                                // choice shows as checked. The result returns to onActivityResult
                                // under CHOOSE_REQUEST.
                                PictureSelector.create(CreateLMQActivity.this)
                                        .openGallery(PictureMimeType.ofAll())
                                        .theme(R.style.picture_QQ_style)
                                        .maxSelectNum(1)
                                        .minSelectNum(1)
                                        .imageSpanCount(4)
                                        .selectionMode(PictureConfig.MULTIPLE)
                                        .previewImage(true)
                                        .previewVideo(false)
                                        .enablePreviewAudio(false)
                                        .isCamera(true)
                                        .compress(false)
                                        .glideOverride(160, 160)
                                        .previewEggs(true)
                                        .hideBottomControls(false)
                                        .enableCrop(true)
                                        .withAspectRatio(375, 222)
                                        .isGif(false)
                                        .isCopy(false)
                                        .selectionMedia(selectList)
                                        .forResult(PictureConfig.CHOOSE_REQUEST);
                            }
                        }
                    });
                } else {
                    // Same steps as the dialog callback above, run without the explanation.
                    photoType = 1;
                    if (ContextCompat.checkSelfPermission(CreateLMQActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(CreateLMQActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        String[] PERMISSIONS_CONTACT = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
                        ActivityCompat.requestPermissions(CreateLMQActivity.this, PERMISSIONS_CONTACT, PERMISSION_CAMERA_CODE);
                    } else {
                        PictureSelector.create(CreateLMQActivity.this)
                                .openGallery(PictureMimeType.ofAll())
                                .theme(R.style.picture_QQ_style)
                                .maxSelectNum(1)
                                .minSelectNum(1)
                                .imageSpanCount(4)
                                .selectionMode(PictureConfig.MULTIPLE)
                                .previewImage(true)
                                .previewVideo(false)
                                .enablePreviewAudio(false)
                                .isCamera(true)
                                .compress(false)
                                .glideOverride(160, 160)
                                .previewEggs(true)
                                .hideBottomControls(false)
                                .enableCrop(true)
                                .withAspectRatio(375, 222)
                                .isGif(false)
                                .isCopy(false)
                                .selectionMedia(selectList)
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                    }
                }


                break;
            case R.id.index_img:
                // Mirrors the home_img case for the first-image slot: photoType 2, selectList2 and
                // a 167:155 crop.
                if (!(Utils.lacksPermission(this, Manifest.permission.CAMERA) && Utils.lacksPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)))
                {
                    DialogUtil.queren(this, "需要获取相机和存储权限，用来上传照片。", "确定", new OutListener() {
                        @Override
                        public void out() {
                            photoType = 2;
                            if (ContextCompat.checkSelfPermission(CreateLMQActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                                    ContextCompat.checkSelfPermission(CreateLMQActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                String[] PERMISSIONS_CONTACT = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
                                ActivityCompat.requestPermissions(CreateLMQActivity.this, PERMISSIONS_CONTACT, PERMISSION_CAMERA_CODE);
                            } else {
                                PictureSelector.create(CreateLMQActivity.this)
                                        .openGallery(PictureMimeType.ofAll())
                                        .theme(R.style.picture_QQ_style)
                                        .maxSelectNum(1)
                                        .minSelectNum(1)
                                        .imageSpanCount(4)
                                        .selectionMode(PictureConfig.MULTIPLE)
                                        .previewImage(true)
                                        .previewVideo(false)
                                        .enablePreviewAudio(false)
                                        .isCamera(true)
                                        .compress(false)
                                        .glideOverride(160, 160)
                                        .previewEggs(true)
                                        .hideBottomControls(false)
                                        .enableCrop(true)
                                        .withAspectRatio(167, 155)
                                        .isGif(false)
                                        .isCopy(false)
                                        .selectionMedia(selectList2)
                                        .forResult(PictureConfig.CHOOSE_REQUEST);
                            }
                        }
                    });
                } else {
                    photoType = 2;
                    if (ContextCompat.checkSelfPermission(CreateLMQActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(CreateLMQActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        String[] PERMISSIONS_CONTACT = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
                        ActivityCompat.requestPermissions(CreateLMQActivity.this, PERMISSIONS_CONTACT, PERMISSION_CAMERA_CODE);
                    } else {
                        PictureSelector.create(CreateLMQActivity.this)
                                .openGallery(PictureMimeType.ofAll())
                                .theme(R.style.picture_QQ_style)
                                .maxSelectNum(1)
                                .minSelectNum(1)
                                .imageSpanCount(4)
                                .selectionMode(PictureConfig.MULTIPLE)
                                .previewImage(true)
                                .previewVideo(false)
                                .enablePreviewAudio(false)
                                .isCamera(true)
                                .compress(false)
                                .glideOverride(160, 160)
                                .previewEggs(true)
                                .hideBottomControls(false)
                                .enableCrop(true)
                                .withAspectRatio(167, 155)
                                .isGif(false)
                                .isCopy(false)
                                .selectionMedia(selectList2)
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                    }
                }


                break;
            case R.id.mian:
                // Hides the amount rows and their dividers. The price text is still sent to the
                // server but is no longer checked on submit.
                chargeIs = "1";
                mian.setTextColor(getResources().getColor(R.color.white));
                mian.setBackgroundResource(R.drawable.shape_blue_bg_15);
                shou.setTextColor(getResources().getColor(R.color.black2));
                shou.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_hui_bg_20));
                jineLL.setVisibility(View.GONE);
                jineLL2.setVisibility(View.GONE);
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);
                break;
            case R.id.shou:
                // Shows the amount rows and turns on the empty and over-10000 price checks in the
                // submit path.
                chargeIs = "2";
                shou.setTextColor(getResources().getColor(R.color.white));
                shou.setBackgroundResource(R.drawable.shape_blue_bg_15);
                mian.setTextColor(getResources().getColor(R.color.black2));
                mian.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_hui_bg_20));
                jineLL.setVisibility(View.VISIBLE);
                jineLL2.setVisibility(View.VISIBLE);
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.VISIBLE);
                break;
            default:

                break;

        }
    }

    /**
     * 权限管理获取实现
     *
     * @param requestCode  请求码
     * @param permissions  权限字符串
     * @param grantResults 返回参数
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is interrupted. The camera result is
        // checked before the picker opens, and storage too below Android 13, which no longer grants it.
        if (requestCode == PERMISSION_CAMERA_CODE && grantResults.length > 1) {
            // If either permission is refused, nothing happens, and the user must tap the image
            // again to retry.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || grantResults[1] == PackageManager.PERMISSION_GRANTED)) { // 同意后打开图片选择
                // Same picker settings as the click handlers, with the crop ratio and preselected
                // list chosen by the photoType stored before the request.
                PictureSelector.create(CreateLMQActivity.this)
                        .openGallery(PictureMimeType.ofAll())
                        .theme(R.style.picture_QQ_style)
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .previewImage(true)
                        .previewVideo(false)
                        .enablePreviewAudio(false)
                        .isCamera(true)
                        .compress(false)
                        .glideOverride(160, 160)
                        .previewEggs(true)
                        .hideBottomControls(false)
                        .enableCrop(true)
                        .withAspectRatio(photoType == 1 ? 375 : 167, photoType == 1 ? 222 : 155)
                        .isGif(false)
                        .isCopy(false)
                        .selectionMedia(photoType == 1 ? selectList : selectList2)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        }
    }

    /**
     * 回调接收
     *
     * @param requestCode 本页请求码
     * @param resultCode  回调结果码
     * @param data        携带参数
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick is handled; a cancelled picker leaves both lists and both images
        // as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Both image slots share CHOOSE_REQUEST, so photoType decides which list and which
                // ImageView receive the result.
                case PictureConfig.CHOOSE_REQUEST:
                    if (photoType == 1) {
                        // The list is replaced by the picker's result, and the cropped path of its
                        // first item is what gets shown here and uploaded on submit.
                        selectList = PictureSelector.obtainMultipleResult(data);
                        if (selectList.size() > 0) {
                            // 显示裁剪后的图片
                            GlideLoadUtils.getInstance().glideLoad(CreateLMQActivity.this, selectList.get(0).getCutPath(), homeImg);
                        }
                    } else {
                        selectList2 = PictureSelector.obtainMultipleResult(data);
                        if (selectList2.size() > 0) {
                            // 显示裁剪后的图片
                            GlideLoadUtils.getInstance().glideLoad(CreateLMQActivity.this, selectList2.get(0).getCutPath(), indexImg);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Uploads one picked image with a single put and, on success, advances the chain started in
     * onClick. position selects the item from the given list, and baseUrl is prepended to the
     * stored URL; every call in this activity passes 0 and an empty string. Each call builds a new
     * client and STS credential provider, with 15 second timeouts, up to 5 concurrent requests and
     * 2 retries.
     */
    public void asyncResumableUpload(List<LocalMedia> selectList, String type, int position, String baseUrl) {
        // 从服务端获取StsToken
        OSSCredentialsProvider credentialProvider;
        credentialProvider = new OSSAuthCredentialsProvider("https://api.upload.example/app/api/common/getSts");

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数

        OSS oss = new OSSClient(getApplicationContext(), "oss-cn-hangzhou.aliyuncs.com", credentialProvider, conf);


        // The object key is the project/ prefix, the current time in milliseconds and the
        // extension, for example project/<millis>.jpg.
        String filename = "project/" + System.currentTimeMillis() + "." + type;


        // The local file comes from getImagePath, which prefers a MediaStore path for the cropped
        // item and otherwise uses the cropped path itself.
        PutObjectRequest put = new PutObjectRequest(mBucket, filename,
                getImagePath(selectList.get(position).getCutPath(), Uri.parse(selectList.get(position).getCutPath()), null));

        // 上传进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.i("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        // The put runs asynchronously and this method returns at once; the chain continues only
        // from the callbacks below.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {


            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // 请求成功
                if (homeUrl.equals("")) {
                    // homeUrl was empty, so this upload was the background. Its URL is the fixed
                    // host prefix plus the object key, and the next step is the first image if one
                    // was picked, otherwise submission.
                    homeUrl = baseUrl + "https://oss.upload.example/" + request.getObjectKey();
                    if (selectList2.size() > 0) {
                        String type = "";
                        // The type is read from selectList2 at this call's position, while the
                        // next upload itself always starts at position 0.
                        if (selectList2.get(position).getCutPath().split("\\.").length > 0) {
                            int length = selectList2.get(position).getCutPath().split("\\.").length;
                            type = selectList2.get(position).getCutPath().split("\\.")[length - 1];
                        }
                        asyncResumableUpload(selectList2, type, 0, "");
                    } else {
                        insertOrUpdateCoalitionCircle();
                    }
                } else {
                    // homeUrl was already set, either earlier in this chain or carried over in
                    // edit mode, so this upload was the first image and the form is complete.
                    indexUrl = baseUrl + "https://oss.upload.example/" + request.getObjectKey();
                    insertOrUpdateCoalitionCircle();
                }
                Log.i("PutObject", "UploadSuccess");

                Log.i("ETag", result.getETag());
                Log.i("RequestId", result.getRequestId());
            }

            // Logs whichever of the two exceptions is present, then closes the progress dialog and
            // shows a toast on the UI thread. The chain stops here and no API call is made.
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.i("ErrorCode", serviceException.getErrorCode());
                    Log.i("RequestId", serviceException.getRequestId());
                    Log.i("HostId", serviceException.getHostId());
                    Log.i("RawMessage", serviceException.getRawMessage());
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopProgressDialog();
                        ToastUtil.ToastMsgShort(CreateLMQActivity.this, "上传失败");
                    }
                });
            }
        });

    }

    /**
     * Resolves the file to upload: the cropped path is parsed as a Uri and queried through the
     * content resolver, and the DATA column of the first row is returned. When there is no cursor,
     * no row or a null value, imgUrl is returned unchanged. selection goes to the query as given;
     * the only caller passes null.
     */
    private String getImagePath(String imgUrl, Uri uri, String selection) {
        String path = null;
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            // The cursor is closed whether or not a row was found.
            cursor.close();
        }
        if (path != null) {
            return path;
        }
        return imgUrl;
    }

    //创建或编辑圈子
    private void insertOrUpdateCoalitionCircle() {
        // Concatenating with "" turns the value SPUtils returns into a String; the empty default
        // is used when no token is stored.
        String token = "" + SPUtils.get(this, "PERSONAL_TOKEN", "");
        // Sends the whole form in one request. circleId is empty when creating, the price text is
        // sent whatever the charge mode, and the image URLs are either carried over or set by the
        // uploads.
        HttpUtils.getInstance().create(ApiService.class).insertOrUpdateCoalitionCircle(
                circleId,
                chargeIs,
                priceEt.getText().toString(),
                nameEt.getText().toString(),
                homeUrl,
                indexUrl,
                remark.getText().toString(),
                token).enqueue(new RequestCallBack<BaseRespone>() {
            // Dismisses the progress dialog, chooses the toast by whether circleId is non-empty,
            // and closes the screen.
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                stopProgressDialog();
                if (!circleId.equals("")) {
                    ToastUtil.ToastMsgShort(CreateLMQActivity.this, "编辑成功");
                } else {
                    ToastUtil.ToastMsgShort(CreateLMQActivity.this, "创建成功");
                }
                finish();
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                stopProgressDialog();
                ToastUtil.ToastMsgLong(CreateLMQActivity.this, "" + t.getMessage());
            }
        });
    }
}
