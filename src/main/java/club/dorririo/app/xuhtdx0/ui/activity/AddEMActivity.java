package club.dorririo.app.xuhtdx0.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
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
 * 添加机构环境: a name and one picture of the organisation of the "orgId" extra. The picture goes
 * to OSS, then the pair is posted; the screen closes with RESULT_OK.
 */
public class AddEMActivity extends BaseActivity {

    EditText emName;
    TextView addEm;
    ImageView emImg;
    ImageView emDeleteImg;
    String orgId = "";
    private static final int PERMISSION_CAMERA_CODE = 1102;
    private List<LocalMedia> selectList = new ArrayList<>();
    String mBucket = "sample-bucket";

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_add_em);
        initTitlebar("添加机构环境", R.mipmap.nav_btn_back, 0, "");
        orgId = getIntent().getStringExtra("orgId");
        emName = findViewById(R.id.em_name);
        addEm = findViewById(R.id.add_em_tv);
        emImg = findViewById(R.id.em_img);
        emDeleteImg = findViewById(R.id.em_delete_img);
        addEm.setOnClickListener(this);
        emDeleteImg.setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.submit:
                if (StringUtil.isEmpty(emName.getText().toString())) {
                    DialogUtil.tips(this, "请填写环境名称", "知道了");
                    return;
                }
                if (selectList.size() == 0) {
                    DialogUtil.tips(this, "请添加环境图片", "知道了");
                    return;
                }
                startProgressDialog("");
                String fileType = "";
                if (selectList.get(0).getPictureType() != null && selectList.get(0).getPictureType().split("/").length > 1) {
                    fileType = selectList.get(0).getPictureType().split("/")[1];
                }
                upload(selectList.get(0).getPath(), fileType);
                break;
            case R.id.em_delete_img:
                selectList.clear();
                emDeleteImg.setVisibility(View.GONE);
                emImg.setVisibility(View.GONE);
                addEm.setVisibility(View.VISIBLE);
                break;
            case R.id.add_em_tv:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_CAMERA_CODE);
                }
                break;
        }
    }

    void openGallery() {
        PictureSelector.create(AddEMActivity.this)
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
                .enableCrop(false)
                .compress(false)
                .glideOverride(160, 160)
                .previewEggs(true)
                .hideBottomControls(false)
                .isGif(false)
                .isCopy(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Uploads the picture through the STS credentials, then posts the name with its URL.
     */
    void upload(String path, String fileType) {
        OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider("https://api.sample.example/app/api/common/getSts");
        OSS oss = new OSSClient(getApplicationContext(), "oss-cn-hangzhou.aliyuncs.com", credentialProvider);
        PutObjectRequest put = new PutObjectRequest(mBucket, "environment/" + System.currentTimeMillis() + "." + fileType, path);
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        insertOrgInfoFourEm("https://oss.sample.example/" + request.getObjectKey());
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                if (clientException != null) {
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    Log.i("ErrorCode", serviceException.getErrorCode());
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopProgressDialog();
                        ToastUtil.ToastMsgShort(mContext, "图片上传失败");
                    }
                });
            }
        });
    }

    private void insertOrgInfoFourEm(String url) {
        HttpUtils.getInstance().create(ApiService.class).insertOrgInfoFourEm(emName.getText().toString(), url,
                SPUtils.get(AddEMActivity.this, "PERSONAL_TOKEN", "") + "", orgId).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                stopProgressDialog();
                setResult(RESULT_OK, new Intent());
                finish();
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                stopProgressDialog();
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size() > 0) {
                GlideLoadUtils.getInstance().glideLoad(this, selectList.get(0).getPath(), emImg);
                addEm.setVisibility(View.GONE);
                emImg.setVisibility(View.VISIBLE);
                emDeleteImg.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_CAMERA_CODE && grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
            openGallery();
        }
    }
}
