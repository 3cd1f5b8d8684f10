/*
 * Lets the user write feedback, attach pictures or videos, and send it to the server.
 * loadContentView binds the views and reads the optional id and type extras, initView sets up the
 * thumbnail grid, and initData asks the server whether the user has sent feedback before so a link
 * to their list can be shown. The add-picture listener gets camera and storage permission, then
 * opens the picker, and onActivityResult merges the picked media into selectList. On submit,
 * attachments go up one by one through asyncResumableUpload, whose last success calls
 * addSuggestion with the joined object URLs; with no attachments addSuggestion is called directly.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.GridImageAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.FeedBackBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.Utils;
import club.dorririo.app.xuhtdx0.widget.FullyGridLayoutManager;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {

    /**
     * bodyEt, lengthTv, submitTv and recyclerView are filled by FeedbackActivity_ViewBinding when
     * ButterKnife.bind runs in loadContentView; initView then looks recyclerView up again by the
     * same id.
     */
    EditText bodyEt;
    TextView lengthTv;
    TextView submitTv;
    /**
     * objId and objType come from the "id" and "type" intent extras, so either may be null after
     * loadContentView; addSuggestion turns a null objId into "" and then clears objType as well.
     */
    String objId = null;
    String objType = "";
    RecyclerView recyclerView;
    /**
     * The attachments in pick order, shared by the grid adapter, the preview click handler and the
     * upload chain. onActivityResult may replace this list with a new object and then hands it to
     * the adapter again.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private GridImageAdapter adapter;
    /**
     * Caps the grid and sets the picker's remaining quota, maxSelectNum - selectList.size(); with
     * one file already picked the picker allows 2 more.
     */
    private int maxSelectNum = 3;
    private int themeId;
    private String type = "2";
    /**
     * Sent with the feedback: "1" until a submit with attachments runs, then "2" when the first
     * attachment's subtype ends in one of the listed image extensions, or "3" for any other
     * subtype.
     */
    private String suggesType = "1";
    /**
     * Links the requestPermissions calls in onAddPicClick to the check in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_CAMERA_CODE = 1102;
    /**
     * Lets the picker offer every media kind it supports instead of images only.
     */
    private int chooseMode = PictureMimeType.ofAll();
    /**
     * Every object key built in asyncResumableUpload is written into this bucket.
     */
    String mBucket = "example-bucket";  //bucket名称
    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_report);
        initTitlebar("意见反馈", R.mipmap.nav_btn_back, 0, "");
        setTopBgColor(R.color.white);
        ButterKnife.bind(this);
        objId = getIntent().getStringExtra("id");
        objType = getIntent().getStringExtra("type");
        bodyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the typed length against 1000, for example 12 characters gives "12/1000".
                lengthTv.setText(editable.length() + "/1000");
                // The button only changes its background here; onClick still checks for an empty
                // body on its own.
                if(editable.length()==0){
                    submitTv.setBackgroundResource(R.drawable.shape_green_tou_bg_4);
                }else{
                    submitTv.setBackgroundResource(R.drawable.shape_green_bg_5);
                }
            }
        });
    }

    @Override
    protected void initView() {
        // The same theme is used for the picker and for the image preview.
        themeId = R.style.picture_QQ_style;
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // Three columns per row, so the three allowed attachments fit on one row.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // setList passes selectList itself to the adapter, so the grid shows the same list the
        // click handler indexes by position.
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                LocalMedia media = selectList.get(position);
                String pictureType = media.getPictureType();
                // The case comments give the codes: 1 previews an image, 2 a video and 3 an audio
                // file; any other code does nothing.
                int mediaType = PictureMimeType.pictureToVideo(pictureType);
                switch (mediaType) {
                    case 1:
                        // 预览图片
                        PictureSelector.create(FeedbackActivity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                        break;
                    case 2:
                        // 预览视频
                        PictureSelector.create(FeedbackActivity.this).externalPictureVideo(media.getPath());
                        break;
                    case 3:
                        // 预览音频
                        PictureSelector.create(FeedbackActivity.this).externalPictureAudio(media.getPath());
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Only the feedback history check runs at start; no form data is loaded.
        mySuggestion();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both back controls just close the activity without asking, and any typed text is
            // lost.
            case R.id.img_left:
            case R.id.l_tv:
                finish();
                break;
            case R.id.submit_tv:
                // An empty body only shows a toast; nothing is uploaded or sent.
                if (StringUtil.isEmpty(bodyEt.getText().toString())) {
                    ToastUtil.ToastMsgShort(FeedbackActivity.this, "反馈内容不能为空");
                } else {
                    // With attachments, the files are uploaded first and addSuggestion is called
                    // from the last upload's success. The progress dialog is closed in
                    // addSuggestion's callbacks or when an upload fails.
                    if (selectList.size() > 0) {
                        // The dialog stays open across the whole upload chain until one of the
                        // closing callbacks runs.
                        startProgressDialog("");
                        // fileType is the MIME subtype after "/", for example "image/jpeg" gives
                        // "jpeg". It becomes the object key's extension. With a null type or no
                        // "/", it stays "" and suggesType is left unchanged.
                        String fileType = "";
                        // Only the first attachment decides suggesType and the first object's
                        // extension; each later file gets its own extension in the upload
                        // callback.
                        if (selectList.get(0).getPictureType() != null) {
                            if (selectList.get(0).getPictureType().split("/").length > 1){
                                // For example "video/mp4" gives "mp4", which is not in the image
                                // list, so suggesType becomes "3", while "image/png" gives "png"
                                // and "2".
                                fileType +=(selectList.get(0).getPictureType().split("/")[1]);

                                // fileType 是 MIME 子类型（如 "jpeg"），不带点
                                if (fileType.endsWith("PNG") || fileType.endsWith("png")
                                        || fileType.endsWith("jpeg") || fileType.endsWith("gif")
                                        || fileType.endsWith("GIF") || fileType.endsWith("jpg")
                                        || fileType.endsWith("webp") || fileType.endsWith("WEBP")
                                        || fileType.endsWith("JPEG") || fileType.endsWith("bmp")) {
                                    //图片类型
                                    suggesType = "2";
                                } else {
                                    //视频类型
                                    suggesType = "3";
                                }
                            }

                        }
                        // Starts the chain at index 0 with an empty URL prefix.
                        asyncResumableUpload(selectList, fileType, 0, "");
                    } else {
                        // Without attachments the URL field is "", and suggesType keeps whatever
                        // value it already has.
                        addSuggestion(bodyEt.getText().toString(), "");
                    }
                }
                break;
        }
    }

    /**
     * 依次上传所选文件到 OSS，全部上传完成后提交反馈
     */
    public void asyncResumableUpload(List<LocalMedia> selectList, String fileType, int index, String url) {
        /**
         * 使用OSSAuthCredentialsProvider从服务端获取STS凭证
         */
        OSSCredentialProvider credentialProvider = new OSSAuthCredentialsProvider("https://api.feedback.example/app/api/common/getSts");

        // Uploads selectList[index]. On success it either recurses with index + 1 or, after the last
        // file, submits the feedback. Files go one at a time, each with a new client. For three
        // files the submitted urls are "u0,u1,u2", where each u is the public prefix plus the
        // object key.
        ClientConfiguration conf = new ClientConfiguration();
        // 15 * 1000 ms gives 15 seconds each for connecting and for socket reads.
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        // The client retries a failed request up to twice before onFailure is reached.
        conf.setMaxErrorRetry(2); // 失败后最大重试次数

        // Objects are keyed "suggestion/<currentTimeMillis>.<fileType>". With an empty fileType the key
        // ends in ".".
        OSS oss = new OSSClient(getApplicationContext(), "https://oss-cn-hangzhou.aliyuncs.com", credentialProvider, conf);
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(mBucket, "suggestion/" + System.currentTimeMillis()+"."+fileType, getImagePath(selectList.get(index).getPath(), Uri.parse(selectList.get(index).getPath()), null));

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Progress is only logged; the user sees the dialog and no percentage.
                Log.i("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        // On failure the chain stops: the dialog closes, the user is told, and addSuggestion is not
        // called for any file.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Only the last index submits. index == 0 here means a single attachment, so url is
                // still "".
                if (index == selectList.size() - 1) {
                    if (index == 0) {
                        // A single file has no earlier URLs, so the list is just the public prefix
                        // plus this object's key.
                        addSuggestion(bodyEt.getText().toString(), "https://oss.feedback.example/" + request.getObjectKey());
                    } else {
                        // url already ends with a comma after each earlier file, so adding the
                        // last URL completes the comma-joined list.
                        addSuggestion(bodyEt.getText().toString(), url + "https://oss.feedback.example/" + request.getObjectKey());
                    }
                } else {
                    // The next file's extension is found the same way onClick finds the first one,
                    // but suggesType is not changed for later files.
                    String fileType = "";
                    if (FeedbackActivity.this.selectList.get(index+1).getPictureType() != null) {
                        if (FeedbackActivity.this.selectList.get(index+1).getPictureType().split("/").length > 1)
                            fileType +=(FeedbackActivity.this.selectList.get(index + 1).getPictureType().split("/")[1]);
                    }
                    // The next upload starts only from inside this success callback, so at most
                    // one upload of the chain is running at a time.
                    asyncResumableUpload(FeedbackActivity.this.selectList, fileType, index + 1, url + "https://oss.feedback.example/" + request.getObjectKey() + ",");
                }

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
                if (serviceException != null) {
                    // 服务异常
                    Log.i("ErrorCode", serviceException.getErrorCode());
                    Log.i("RequestId", serviceException.getRequestId());
                    Log.i("HostId", serviceException.getHostId());
                    Log.i("RawMessage", serviceException.getRawMessage());
                }
                // The dialog and toast are posted to the main thread, since this callback is not
                // assumed to run there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopProgressDialog();
                        ToastUtil.ToastMsgShort(FeedbackActivity.this, "上传失败");
                    }
                });
            }
        });
    }

    /**
     * 获取图片路径
     */
    private String getImagePath(String path, Uri externalContentUri, String selection) {
        // Returns the DATA column of the first row the content resolver finds for the URI, or the
        // given path unchanged when there is no cursor or no row.
        String imagePath = null;
        // The URI is parsed from the media path itself, and the selection is passed through as
        // given, null from the upload.
        Cursor cursor = getContentResolver().query(externalContentUri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            // The cursor is closed whether or not a row was found.
            cursor.close();
        }
        if (imagePath != null) {
            return imagePath;
        } else {
            return path;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK answers to the picker's CHOOSE_REQUEST are handled; cancels and other
        // requests are ignored.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode != PictureConfig.CHOOSE_REQUEST) {
                    break;
                }
                // 图片、视频、音频选择结果回调
                if (selectList != null && selectList.size() > 0) {
                    String pictureType = "";
                    if (PictureSelector.obtainMultipleResult(data).size() > 0)
                        pictureType = PictureSelector.obtainMultipleResult(data).get(0).getPictureType();
                    if (!TextUtils.isEmpty(pictureType)) {
                        boolean mimeType = PictureMimeType.mimeToEqual(pictureType, selectList.get(0).getPictureType());
                        if (!mimeType) {
                            selectList = PictureSelector.obtainMultipleResult(data);
                        } else {
                            String imgType = PictureSelector.obtainMultipleResult(data).get(0).getPictureType();
                            if (imgType.contains("video")) {
                                selectList = PictureSelector.obtainMultipleResult(data);
                            } else
                                selectList.addAll(PictureSelector.obtainMultipleResult(data));
                        }
                    }
                } else
                    selectList = PictureSelector.obtainMultipleResult(data);

                // Set again because selectList may now be a different list object from the one the
                // adapter held.
                adapter.setList(selectList);
                for (int i = 0; i < selectList.size(); i++) {
                    Log.d("response", selectList.get(i).getPath());
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers only the camera and storage request made from onAddPicClick; a denial simply
        // leaves the picker closed.
        if (requestCode == PERMISSION_CAMERA_CODE) {
            // CAMERA and, below Android 13 (which no longer grants it), READ_EXTERNAL_STORAGE are checked,
            // the arrays built in onAddPicClick.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                // Opens the picker with the same settings as onAddPicClick, still limited to the
                // remaining slots.
                PictureSelector.create(FeedbackActivity.this).openGallery(chooseMode).theme(themeId)
                        .maxSelectNum(maxSelectNum - selectList.size())// 最大图片选择数量
                        .minSelectNum(1)// 最小选择数量
                        .imageSpanCount(4)// 每行显示个数
                        .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                        .previewImage(true)// 是否可预览图片
                        .previewVideo(true)// 是否可预览视频
                        .enablePreviewAudio(false) // 是否可播放音频
                        .isCamera(true)// 是否显示拍照按钮
                        .enableCrop(false)// 是否裁剪
                        .compress(false)// 是否压缩
                        .glideOverride(160, 160)// glide加载宽高
                        .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验
                        .hideBottomControls(false)// 是否隐藏uCrop工具栏
                        .isGif(false)// 是否显示gif图片
                        .isCopy(false)
                        .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
            }
        }
    }

    /**
     * 提交反馈
     */
    private void addSuggestion(String body, String urls) {
        ApiService apiService = HttpUtils.getInstance().create(ApiService.class);
        // Without an id extra, both the id and the type are sent as empty strings.
        if (objId == null) {
            objId = "";
            objType = "";
        }
        // The token is read from SPUtils with "" as the default, and + "" turns the stored value
        // into a String for the request.
        apiService.addSuggestion(objId, objType, body, urls, suggesType, SPUtils.get(FeedbackActivity.this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // On success the dialog closes, a thank-you toast is shown and the
                        // activity finishes.
                        stopProgressDialog();
                        ToastUtil.ToastMsgShort(FeedbackActivity.this, "意见已经提交,谢谢");
                        finish();
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable throwable) {
                        // On failure the activity stays open with selectList unchanged, so
                        // pressing submit again uploads every attachment again.
                        stopProgressDialog();
                        ToastUtil.ToastMsgShort(FeedbackActivity.this, throwable.getMessage());
                    }
                });
    }

    /**
     * 是否意见过
     */
    private void mySuggestion() {
        ApiService apiService = HttpUtils.getInstance().create(ApiService.class);
        // Uses the same stored token as addSuggestion.
        apiService.mySuggestion(SPUtils.get(FeedbackActivity.this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The response's data field is turned into a string and parsed by Gson as
                        // a FeedBackBean.
                        FeedBackBean feedBackBean = new Gson().fromJson(response.body().getData()+"",FeedBackBean.class);
                        // A non-empty list means the user has sent feedback before, so the right
                        // title becomes a link to MyFeedbackListActivity.
                        if(feedBackBean.getData()!=null&&feedBackBean.getData().size()>0){
                            tvRight.setText("我的意见");
                            tvRight.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // isFastClick gates the tap so the list activity is opened
                                    // only when the check passes.
                                    if (ActivityUtils.isFastClick()){
                                        startActivity(MyFeedbackListActivity.class);
                                    }
                                }
                            });
                        }else{
                            // With no earlier feedback the right title is cleared.
                            tvRight.setText("");
                        }
                    }
                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable throwable) {
                    }
                });
    }

    /**
     * 选择图片监听
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // When Utils.lacksPermission reports both permissions missing, the grant check runs at
            // once; otherwise an explanation dialog is shown first and the same check runs after
            // the user confirms.
            if (Utils.lacksPermission(FeedbackActivity.this, Manifest.permission.CAMERA)
                    && Utils.lacksPermission(FeedbackActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // With both permissions granted the picker opens with the remaining quota;
                // otherwise both permissions are requested.
                if (ContextCompat.checkSelfPermission(FeedbackActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(FeedbackActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    PictureSelector.create(FeedbackActivity.this).openGallery(chooseMode).theme(themeId)
                            .maxSelectNum(maxSelectNum - selectList.size())// 最大图片选择数量
                            .minSelectNum(1)// 最小选择数量
                            .imageSpanCount(4)// 每行显示个数
                            .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                            .previewImage(true)// 是否可预览图片
                            .previewVideo(true)// 是否可预览视频
                            .enablePreviewAudio(false) // 是否可播放音频
                            .isCamera(true)// 是否显示拍照按钮
                            .enableCrop(false)// 是否裁剪
                            .compress(false)// 是否压缩
                            .glideOverride(160, 160)// glide加载宽高
                            .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验
                            .hideBottomControls(false)// 是否隐藏uCrop工具栏
                            .isGif(false)// 是否显示gif图片
                            .isCopy(false)
                            .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                } else {
                    // The answer arrives in onRequestPermissionsResult under
                    // PERMISSION_CAMERA_CODE, which opens the picker once the grants pass.
                    String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
                    ActivityCompat.requestPermissions(FeedbackActivity.this, permissions, PERMISSION_CAMERA_CODE);
                }
            } else {
                // 先说明用途，确认后再检查并申请权限
                DialogUtil.queren(FeedbackActivity.this, "需要获取相机和存储权限，用来获取照片来反馈上传。", "确定", new OutListener() {
                    @Override
                    public void out() {
                        // Same check as the other branch, run only after the user confirms the
                        // dialog.
                        if (ContextCompat.checkSelfPermission(FeedbackActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(FeedbackActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            PictureSelector.create(FeedbackActivity.this).openGallery(chooseMode).theme(themeId)
                                    .maxSelectNum(maxSelectNum - selectList.size())// 最大图片选择数量
                                    .minSelectNum(1)// 最小选择数量
                                    .imageSpanCount(4)// 每行显示个数
                                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                                    .previewImage(true)// 是否可预览图片
                                    .previewVideo(true)// 是否可预览视频
                                    .enablePreviewAudio(false) // 是否可播放音频
                                    .isCamera(true)// 是否显示拍照按钮
                                    .enableCrop(false)// 是否裁剪
                                    .compress(false)// 是否压缩
                                    .glideOverride(160, 160)// glide加载宽高
                                    .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验
                                    .hideBottomControls(false)// 是否隐藏uCrop工具栏
                                    .isGif(false)// 是否显示gif图片
                                    .isCopy(false)
                                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                        } else {
                            // Requests the same permission pair under the same request code as the
                            // other branch.
                            String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
                            ActivityCompat.requestPermissions(FeedbackActivity.this, permissions, PERMISSION_CAMERA_CODE);
                        }
                    }
                });
            }
        }

        // This activity does no extra work when a picture is deleted.
        @Override
        public void onDelPicClick() {

        }

        @Override
        public void onDelPicClick(int position) {
        }
    };
}
