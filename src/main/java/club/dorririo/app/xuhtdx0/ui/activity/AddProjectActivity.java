/*
 * Collects a project's name, average price, income percentage and one picked image, then uploads
 * the image to OSS and posts the project to the server. onClick checks the form in a fixed order
 * and starts the upload chain in asyncResumableUpload, which calls insertOrgInfoThreeProject after
 * the last file; that call's success sets RESULT_OK and finishes the screen. selectList is shared
 * state: onActivityResult fills it from the picker, the delete button clears it, and submit and
 * the upload chain read it. The picker opens at once when camera and storage permissions are held,
 * or else from onRequestPermissionsResult once they are granted. The TextWatcher from inputWatch
 * keeps the percentage field to whole numbers from 1 to 100.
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.ui.view.AmountEditText;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;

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
import com.aliyun.svideo.common.utils.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Response;

public class AddProjectActivity extends BaseActivity {


    /**
     * These view fields are filled by AddProjectActivity_ViewBinding during ButterKnife.bind and
     * are null before that call in loadContentView.
     */
    EditText proName;
    AmountEditText proPrice;
    EditText projectScale;
    TextView addProject;
    ImageView projectDeleteImg;
    ImageView projectImg;
    /**
     * Holds the launching intent's "orgId" extra and is sent unchanged with the project; it is
     * null if the extra is absent.
     */
    String orgId = "";
    private static final int PERMISSION_REQUEST_CODE = 1101;
    private static final int PERMISSION_CAMERA_CODE = 1102;
    /**
     * Replaced as a whole in onActivityResult and emptied by the delete button; submit refuses to
     * start an upload while it is empty.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Every project image goes into this bucket under a key of the form project/<millis>.<ext>.
     */
    String mBucket = "sample-bucket";


    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_add_project);
        initTitlebar("添加热门项目", R.mipmap.nav_btn_back, 0, "");
        // Binding must follow setContentView because the binding searches the window's decor view,
        // and it must come before the listener below because projectScale is null until bound.
        ButterKnife.bind(this);
        orgId = getIntent().getStringExtra("orgId");
        projectScale.addTextChangedListener(inputWatch(projectScale));

    }


    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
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
            case R.id.submit:
                // The checks run in this order and stop at the first failure, each showing a
                // one-button tip, so nothing is uploaded unless all of them pass.
                if (StringUtil.isEmpty(proName.getText().toString())) {
                    DialogUtil.tips(this, "请填写项目名称", "知道了");
                    return;
                }
                if (StringUtil.isEmpty(proPrice.getText().toString())) {
                    DialogUtil.tips(this, "请填写项目均价", "知道了");
                    return;
                }
                // Prices under 100 are refused: 99.5 stops here, while 100 passes.
                if (Double.parseDouble(proPrice.getText().toString()) < 100) {
                    DialogUtil.tips(this, "项目均价要不能小于100", "知道了");
                    return;
                }
                if (StringUtil.isEmpty(projectScale.getText().toString())) {
                    DialogUtil.tips(this, "请填写项目预估收入比例", "知道了");
                    return;
                }
                if (selectList.size() == 0) {
                    DialogUtil.tips(this, "请添加项目实例图片", "知道了");
                    return;
                }
                // The dialog stays up for the whole upload chain; it is closed on a failed upload
                // or a failed submit, while a successful submit finishes the activity instead.
                startProgressDialog("");
                // The file extension is the MIME subtype, so image/jpeg gives jpeg; a type with no
                // slash leaves it empty and the object key then ends in a bare dot.
                String fileType = "";
                if (selectList.get(0).getPictureType() != null && selectList.get(0).getPictureType().split("/").length > 1) {
                    fileType += "" + selectList.get(0).getPictureType().split("/")[1];

                }
                // Starts the chain at index 0 with no URLs collected yet.
                asyncResumableUpload(selectList, fileType, 0,"");
                break;
            case R.id.project_delete_img:
                // After clearing, the add button shows again and submit asks for an image until a
                // new one is picked.
                selectList.clear();
                projectDeleteImg.setVisibility(View.GONE);
                projectImg.setVisibility(View.GONE);
                addProject.setVisibility(View.VISIBLE);
                break;
            case R.id.add_Project:
                // The picker opens only when CAMERA and READ_EXTERNAL_STORAGE are both granted;
                // otherwise both are requested under PERMISSION_CAMERA_CODE, and
                // onRequestPermissionsResult opens the picker once they are granted.
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this,
                                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // The picker is limited to one item, so selectList holds at most one entry and
                    // the upload chain runs a single step; the same setup is repeated in
                    // onRequestPermissionsResult, and the two must be kept alike.
                    PictureSelector.create(AddProjectActivity.this)
                            .openGallery(PictureMimeType.ofAll())
                            .theme(R.style.picture_QQ_style)// 主题样式
                            .maxSelectNum(1)// 最大图片选择数量
                            .minSelectNum(1)// 最小选择数量
                            .imageSpanCount(4)// 每行显示个数
                            .selectionMode(PictureConfig.MULTIPLE)// 多选
                            .previewImage(true)// 是否可预览图片
                            .previewVideo(false)// 是否可预览视频
                            .enablePreviewAudio(false) // 是否可播放音频
                            .isCamera(true)// 是否显示拍照按钮
                            .enableCrop(false)// 是否裁剪
                            .compress(false)// 是否压缩
                            .glideOverride(160, 160)// glide 加载宽高
                            .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验
                            .hideBottomControls(false)// 是否隐藏uCrop工具栏
                            .isGif(false)// 是否显示gif图片
                            .isCopy(false)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CAMERA,
                                    Manifest.permission.READ_EXTERNAL_STORAGE},
                            PERMISSION_CAMERA_CODE);
                }
                break;
        }
    }

    /**
     * Posts the three form texts, the image URL, the saved PERSONAL_TOKEN (an empty string when
     * none is stored) and orgId.
     */
    private void insertOrgInfoThreeProject(String url) {
        HttpUtils.getInstance().create(ApiService.class).insertOrgInfoThreeProject(proName.getText().toString()
                , proPrice.getText().toString(), projectScale.getText().toString(), url
                , SPUtils.get(AddProjectActivity.this, "PERSONAL_TOKEN", "") + ""
                , orgId
        ).enqueue(new RequestCallBack<BaseRespone>() {
            // Returns RESULT_OK with an empty intent to the caller and closes the screen.
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                Intent returnIntent = new Intent();
                setResult(RESULT_OK, returnIntent);
                finish();
            }

            // Closes the dialog and shows the throwable's message; the form stays filled, so the
            // user can submit again.
            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                stopProgressDialog();
                ToastUtils.show(AddProjectActivity.this, t.getMessage());
            }
        });
    }

    // 依次上传所选文件，全部上传完成后提交项目信息
    public void asyncResumableUpload(List<LocalMedia> files, String filetype, int index, String url) {
        // 通过服务器端的STS服务获取临时凭证
        OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider("https://api.sample.example/app/api/common/getSts");
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        // A new client is built for every file in the chain. Precondition: 0 <= index <
        // files.size(). A failed upload does not start the next one; the dialog closes and the
        // user is told.
        OSS oss = new OSSClient(getApplicationContext(), "oss-cn-hangzhou.aliyuncs.com", credentialProvider, conf);
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(mBucket, "project" + "/" + System.currentTimeMillis() + "." + filetype, getImagePath(files.get(index).getPath(), Uri.parse(files.get(index).getPath()), null));

        // The request above names the object project/<millis>.<filetype>, for example
        // project/<millis>.png, and resolves the local file through getImagePath. Progress is only
        // written to the log, not shown on screen.
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.i("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        // 异步上传
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            // With one file (index 0, size 1) the first branch runs and submits that object's URL.
            // With more files it moves on to index + 1, reads the next MIME type from selectList
            // rather than from files, and appends this URL plus a comma to url.
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {

                if (index == files.size() - 1) {
                    // Only this last object's URL is passed here; the url collected by earlier
                    // steps is not part of this call.
                    insertOrgInfoThreeProject(
                            "" + "https://oss.sample.example/" + request.getObjectKey()
                    );

                } else {
                    String filetype = "";
                    if (selectList.get(index + 1).getPictureType() != null && selectList.get(index + 1).getPictureType().split("/").length > 1) {
                        filetype += "" + selectList.get(index + 1).getPictureType().split("/")[1];

                    }
                    // Uploads run strictly one after another, because the next one starts only
                    // from this success callback, each with its own new client and request.
                    asyncResumableUpload(selectList, filetype, index + 1, url + "https://oss.sample.example/" + request.getObjectKey() + ",");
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
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopProgressDialog();
                        ToastUtils.show(AddProjectActivity.this, "上传失败");
                    }
                });
            }
        });


    }

    /**
     * Treats the picker path as a content URI. When the query returns a row, it takes the
     * MediaStore DATA column as the file path; with no cursor, no row or a null column value, the
     * given path is returned unchanged.
     */
    private String getImagePath(String imagePath, Uri photoUri, String selection) {
        String path = imagePath;
        Cursor cursor = this.getContentResolver().query(photoUri, null, selection, null, null);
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
        return imagePath;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results are handled, and a cancelled pick (not RESULT_OK) keeps the previous
        // selection and preview.
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                if (resultCode == RESULT_OK) {
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList.size() > 0) {
                        // Only the first item is previewed. Showing it hides the add button and
                        // reveals the delete button, the reverse of what the delete handler does.
                        GlideLoadUtils.getInstance().glideLoad(this, selectList.get(0).getPath(), projectImg);
                        addProject.setVisibility(View.GONE);
                        projectImg.setVisibility(View.VISIBLE);
                        projectDeleteImg.setVisibility(View.VISIBLE);
                    }

                }

                break;


        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The length > 1 check covers the two-entry request; a dismissed prompt can return an
        // empty array, and then nothing opens.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // CAMERA is checked before the picker is reopened, and storage too below Android 13, which no
        // longer grants READ_EXTERNAL_STORAGE.
        if (requestCode == PERMISSION_CAMERA_CODE&&grantResults.length>1 &&grantResults[0] == PackageManager.PERMISSION_GRANTED &&(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
            PictureSelector.create(AddProjectActivity.this)
                    .openGallery(PictureMimeType.ofAll())
                    .theme(R.style.picture_QQ_style)// 主题样式
                    .maxSelectNum(1)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)// 多选
                    .previewImage(true)// 是否可预览图片
                    .previewVideo(false)// 是否可预览视频
                    .enablePreviewAudio(false) // 是否可播放音频
                    .isCamera(true)// 是否显示拍照按钮
                    .enableCrop(false)// 是否裁剪
                    .compress(false)// 是否压缩
                    .glideOverride(160, 160)// glide 加载宽高
                    .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验
                    .hideBottomControls(false)// 是否隐藏uCrop工具栏
                    .isGif(false)// 是否显示gif图片
                    .isCopy(false)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    }

    /**
     * The returned watcher reads and rewrites the given field. onTextChanged rolls a rejected
     * entry longer than two characters back to the last remembered value, and afterTextChanged
     * clears zero.
     */
    public TextWatcher inputWatch(final EditText input) {

        return new TextWatcher() {

            // This is the fallback for rollbacks: the most recent two-digit value of 10 or more,
            // or 100 if none has been seen yet.
            private String outStr = "100";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


                String text = s.toString();

                // Only two-character texts of 10 or more are remembered. While typing 1000, "10"
                // is stored here before the third digit arrives.
                if (text.length() == 2 && Integer.parseInt(text) >= 10) {
                    outStr = "" + text;


                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String a = s.toString();

                // The pattern accepts 0 to 100 with no leading zero. Typing 1, 0, 0, 0: "100"
                // passes, then "1000" fails and is longer than two characters, so the text is
                // reset to the stored "10".
                if (!TextUtils.isEmpty(a)&&!Pattern.compile("^(100|[1-9]\\d|\\d)$").matcher(a).find()&&!"".equals(a)) {

                    if (a.length() > 2) {


                        // setText runs this watcher again, but the reset value ("10" to "100", or
                        // "100") passes the pattern, so there is no further reset. Selection 2 is
                        // in range because the fallback is two or three characters long.
                        input.setText(outStr);
                        input.setSelection(2);

                    }

                        // Shorter failing texts such as "05" only get this toast and stay in the
                        // field.
                        ToastUtils.show(AddProjectActivity.this,"请输入范围在1-100之间的整数");

                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    // "0" passes the pattern but is cleared here, so the lowest value kept is 1.
                    if(Double.parseDouble(s.toString())<=0) {
                        input.setText("");
                    }
                }
            }

        };
    }


}
