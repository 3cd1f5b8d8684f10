/*
 * Builds a screen where the user enters content, a name, a job title and a phone number, picks up
 * to nine images or videos, and publishes them. Tapping publish checks the form and then starts
 * asyncResumableUpload, which uploads the picked files to object storage one at a time. Each
 * upload starts the next one only after it succeeds, so file order is kept, and each step adds the
 * file's public URL to a growing string. After the last file, createProduction posts the form and
 * the comma-joined URL string to ApiService. The selectList field is shared by the grid adapter,
 * the picker result handler and the upload chain.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.GridImageAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.PublishTypeBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.ui.fragment.MyPublishListFragment;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.widget.FullyGridLayoutManager;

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
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class PublishSiYuActivity extends BaseActivity {

    /**
     * Request code passed to ActivityCompat.requestPermissions and matched again in
     * onRequestPermissionsResult to reopen the gallery.
     */
    private static final int PERMISSION_CAMERA_CODE = 1102;

    private TextView cancel;
    private TextView publish;
    private GridImageAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * The grid adapter holds this list, and the upload chain walks it by index. onActivityResult
     * may replace it with a new list object, so every replacement must be handed to the adapter
     * again.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private EditText contentEt,nameEt,phoneEt,postEt;
    private AppCompatCheckBox box;
    /**
     * Caps the adapter and the picker alike; the picker is opened with the remaining room, so with
     * 4 items already chosen it allows 9 - 4 = 5 more.
     */
    private int maxSelectNum = 9;// 图片最大可选数量
    private int chooseMode = PictureMimeType.ofAll();// 图片选择模式
    private int themeId;// 主题样式的ID
    private TextView nameNumber;

    private String type = "2";

    private boolean isPubLish = true;


    /**
     * Bucket name used for every PutObjectRequest built in asyncResumableUpload.
     */
    String mBucket = "ymkj-ymzs";

    FrameLayout frameLayout;

    int minNumber = 10,maxNumber = 50;
    String priceId = "";
    ArrayList<PublishTypeBean.DataBean.ChildrenBean> selTags = new ArrayList<>();
    @Override
    protected void loadContentView() {
        this.mContext = this;
        setContentView(R.layout.activity_publish_siyu);
        isPubLish = true;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        cancel = findViewById(R.id.cancel);
        publish = findViewById(R.id.publish);
        contentEt= findViewById(R.id.content);
        nameNumber= findViewById(R.id.name_number);
        frameLayout= findViewById(R.id.frameLayout);
        box= findViewById(R.id.check_box);
        nameEt= findViewById(R.id.name);
        postEt= findViewById(R.id.post);
        phoneEt= findViewById(R.id.phone);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
        findViewById(R.id.xieyi_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rules page opens only when ActivityUtils.isFastClick() returns true; the
                // publish button uses the same guard.
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent()
                            .putExtra("title", "用户发布作品规则")
                            .putExtra("url", "http://web.publisher.example/zs/html/fabu_Privacy.html")
                            .setClass(PublishSiYuActivity.this,WebActivity.class));
                }
            }
        });
        nameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length over 15, e.g. typing "Acme" shows "4/15"; this listener
                // only displays the count and does not cut the text.
                nameNumber.setText(nameEt.getText().length()+"/15");
            }
        });
        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityUtils.isFastClick()) {
                    // Checks run in a fixed order: agreement box, name, content, media, job title,
                    // phone. The first one that fails shows its toast and returns, so the user
                    // sees one message at a time and nothing is uploaded.
                    if (!box.isChecked()) {
                        Toast.makeText(PublishSiYuActivity.this, "需要同意《用户发布作品规则》", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (nameEt.getText().toString().trim().equals("")) {
                        Toast.makeText(PublishSiYuActivity.this, "请输入公司名称或联系人昵称", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (contentEt.getText().toString().trim().equals("")) {
                        Toast.makeText(PublishSiYuActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (selectList != null && selectList.size() == 0) {
                        Toast.makeText(PublishSiYuActivity.this, "请选择图片/视频", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (postEt.getText().toString().trim().equals("")) {
                        Toast.makeText(PublishSiYuActivity.this, "请输入公司职务", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (phoneEt.getText().toString().trim().equals("")) {
                        Toast.makeText(PublishSiYuActivity.this, "请输入联系手机号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The dialog is stopped in createProduction's callbacks or when an upload fails.
                    startProgressDialog("");
                    // The file extension is taken from the first item's MIME type, e.g.
                    // "image/jpeg" gives "jpeg". A type with no slash leaves it empty, so the
                    // object key ends with a bare dot. This local shadows the type field.
                    String type = "";
                    if (selectList.get(0).getPictureType() != null && selectList.get(0).getPictureType().split("/").length > 1) {
                        type = selectList.get(0).getPictureType().split("/")[1];
                    }
                    String url = "";

                    // Starts the chain at index 0 with an empty URL accumulator; later indexes are
                    // uploaded from the success callback.
                    asyncResumableUpload(selectList, type, 0, url);


                }
            }
        });

        themeId = R.style.picture_QQ_style;
        recyclerView = findViewById(R.id.recycler);
        // Three-column vertical grid for the thumbnails and the add button that GridImageAdapter
        // supplies.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(
                this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int postion, View v) {
                // 预览图片、视频、音频
                LocalMedia media = selectList.get(postion);
                String pictureType = media.getPictureType();
                // Maps the item's MIME string to a PictureConfig type. Images open a pager over
                // the whole list at the tapped position, while video and audio play only that
                // item's path. Any other type does nothing.
                int mediaType = PictureMimeType.pictureToVideo(pictureType);
                switch (mediaType) {
                    case PictureConfig.TYPE_IMAGE:
                        // 预览图片
                        PictureSelector.create(PublishSiYuActivity.this).themeStyle(themeId).openExternalPreview(postion, selectList);
                        break;
                    case PictureConfig.TYPE_VIDEO:
                        // 预览视频
                        PictureSelector.create(PublishSiYuActivity.this).externalPictureVideo(media.getPath());
                        break;
                    case PictureConfig.TYPE_AUDIO:
                        // 预览音频
                        PictureSelector.create(PublishSiYuActivity.this).externalPictureAudio(media.getPath());
                        break;
                }
            }
        });
    }

    /**
     * 逐个上传所选文件，最后一个上传完成后提交发布
     */
    public void asyncResumableUpload(final List<LocalMedia> path, String type, final int number, final String url) {

        // Gets temporary storage credentials from the app's STS endpoint each time a client is
        // built.
        OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider("https://api.publisher.example/ymzs/api/common/getSts");


        // Each request gets 15-second connect and socket timeouts, up to 5 concurrent requests and
        // 2 automatic retries before onFailure is called.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数

        // A new client is built for every file in the chain; none is kept between calls.
        OSS oss = new OSSClient(getApplicationContext(), "oss-cn-hangzhou.aliyuncs.com", credentialProvider, conf);
        Log.i("文件路径",""+getImagePath(path.get(number).getPath(), Uri.parse(path.get(number).getPath()), null));
        // The object key is "advertising/image/" plus the current milliseconds plus the extension,
        // e.g. "advertising/image/1700000000000.jpeg". getImagePath turns a media content path
        // into a file path and falls back to the raw path when the lookup finds nothing.
        PutObjectRequest put = new PutObjectRequest(mBucket, "advertising/image/" + System.currentTimeMillis() + "." + type, getImagePath(path.get(number).getPath(), Uri.parse(path.get(number).getPath()), null));

        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.i("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        // Runs asynchronously. Only this callback moves the chain forward, so file n + 1 never
        // starts before file n has succeeded.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {


                // Trace for three files A, B and C: index 0 passes "P/A," on, and index 1 passes
                // "P/A,P/B,". Index 2 is last and publishes "P/A,P/B,P/C", where P is the public
                // storage prefix. With one file, index 0 is also last and publishes "P/A". Since
                // url is empty at index 0, both branches build the same string there.
                if (number == path.size() - 1) {
                    if (number == 0) {
                        createProduction(contentEt.getText().toString(), nameEt.getText().toString(), phoneEt.getText().toString(),postEt.getText().toString(),
                                "https://oss.publisher.example/" + request.getObjectKey());
                    } else {
                        createProduction(contentEt.getText().toString(), nameEt.getText().toString(),phoneEt.getText().toString(),postEt.getText().toString(),url + "https://oss.publisher.example/" + request.getObjectKey());
                    }

                } else {
                    // The next extension is read from the selectList field rather than the path
                    // parameter; the chain always passes selectList, so both refer to the same
                    // list.
                    String type = "";
                    if (selectList.get(number + 1).getPictureType() != null && selectList.get(number + 1).getPictureType().split("/").length > 1) {
                        type = selectList.get(number + 1).getPictureType().split("/")[1];
                    }
                    // Appends this file's URL and a trailing comma, then recurses with the next
                    // index; the comma is dropped only because the last file is added without one.
                    asyncResumableUpload(selectList, type, number + 1, url + "https://oss.publisher.example/" + request.getObjectKey() + ",");
                }

                Log.i("PutObject", "UploadSuccess");

                Log.i("ETag", result.getETag());
                Log.i("RequestId", result.getRequestId());
            }

            // A failed file ends the chain: later files are not uploaded and createProduction is
            // not called. Tapping publish again restarts from index 0 and uploads every file
            // again.
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.i("ErrorCode", serviceException.getErrorCode());
                    Log.i("RequestId", serviceException.getRequestId());
                    Log.i("HostId", serviceException.getHostId());
                    Log.i("RawMessage", serviceException.getRawMessage());
                }
                // The dialog and toast touch views, so they are posted to the main thread from the
                // storage callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopProgressDialog();
                        ToastUtil.ToastMsgShort(PublishSiYuActivity.this, "上传失败");
                    }
                });
            }
        });
    }

    /**
     * 通过Uri和selection来获取真实的图片路径，查询不到时返回ipath
     */
    private String getImagePath(String ipath,Uri uri, String selection) {
        // Queries the resolver with the given Uri and selection and reads the DATA column of the
        // first row. It returns the input path when the cursor is null, has no rows or holds a
        // null value. The cursor is closed before returning.
        String path = null;
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        if (path!=null){
            return path;
        }
        return ipath;
    }

    @Override
    public void finish() {
        super.finish();
        // Swaps in a slide-down exit animation; both the cancel button and a successful publish
        // end here.
        overridePendingTransition( R.anim.anim_silent,R.anim.from_top_to_bottom);
    }

    /**
     * Resolves a content Uri through the DATA column and a file Uri through its path. Any other
     * scheme, no row, or an exception during the query gives null.
     */
    private String getPath(final Context context, final Uri uri) {
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.Files.FileColumns.DATA};
            try {
                Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(columnIndex);
                }
            } catch (Exception e) {
            }
        }
        // File
        else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }


    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // If any one of camera, read-storage or write-storage is missing, all three are
            // requested together. The gallery then opens from onRequestPermissionsResult instead
            // of here.
            if (ContextCompat.checkSelfPermission(PublishSiYuActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(PublishSiYuActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(PublishSiYuActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                String[] str = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // 申请相机和存储权限
                ActivityCompat.requestPermissions(PublishSiYuActivity.this, str, PERMISSION_CAMERA_CODE);
            } else {
                // Opens the multi-select gallery with the remaining room as its limit, no crop, no
                // compression and no GIFs. The picked items come back to onActivityResult with
                // PictureConfig.CHOOSE_REQUEST.
                PictureSelector.create(PublishSiYuActivity.this)
                        .openGallery(chooseMode)// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .theme(themeId)// 主题样式设置
                        .maxSelectNum(maxSelectNum - selectList.size())// 最大图片选择数量 int
                        .minSelectNum(1)// 最小选择数量 int
                        .imageSpanCount(4)// 每行显示个数 int
                        .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                        .previewImage(true)// 是否可预览图片 true or false
                        .previewVideo(false)// 是否可预览视频 true or false
                        .enablePreviewAudio(false) // 是否可播放音频 true or false
                        .isCamera(true)// 是否显示拍照按钮 true or false
                        .enableCrop(false)
                        .compress(false)
                        .glideOverride(160, 160)// int glide 加载宽高
                        .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验 true or false
                        .hideBottomControls(false)// 是否隐藏uCrop工具栏 true or false
                        .isGif(false)// 是否显示gif图片 true or false
                        .isCopy(false)
                        .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调码

            }
        }

        @Override
        public void onDelPicClick() {

        }

        @Override
        public void onDelPicClick(int position) {
        }
    };

    /**
     * 回调回来选择的图片或视频
     * @param requestCode  PictureConfig.CHOOSE_REQUEST : 选择完后的返回码
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed picks are ignored, so the current selection stays as it was.
        if (resultCode == RESULT_OK) {
            // 图片选择结果回调
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    String type = "";
                    // With an existing selection, the first new item's MIME type decides the
                    // merge. A different kind replaces the list, and a new video also replaces it.
                    // Same-kind images are appended. For example, 2 images plus 3 images gives 5,
                    // while 2 images plus 1 video gives just the video. An empty result leaves the
                    // type empty and the list unchanged. With no existing selection, the result
                    // simply becomes the list.
                    if (selectList != null && selectList.size()>0){
                        if ( PictureSelector.obtainMultipleResult(data).size()>0){
                            type = PictureSelector.obtainMultipleResult(data).get(0).getPictureType();

                        }
                        // 图片或视频不能混选，类型不同时替换原有选择
                        if (!TextUtils.isEmpty(type)) {
                            if (!PictureMimeType.mimeToEqual(type,selectList.get(0).getPictureType())) {

                                selectList = PictureSelector.obtainMultipleResult(data);
                            }else if (PictureSelector.obtainMultipleResult(data).get(0).getPictureType().contains("video")){
                                selectList = PictureSelector.obtainMultipleResult(data);
                            }else {
                                selectList.addAll(PictureSelector.obtainMultipleResult(data));
                            }
                        }
                    }else {
                        selectList = PictureSelector.obtainMultipleResult(data);
                    }

                    // Must follow the merge because selectList may now be a different object than
                    // the one the adapter holds.
                    adapter.setList(selectList);
                    for (int i=0;i<selectList.size();i++) {
                        Log.d("response", selectList.get(i).getPath());
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Indexes 0 and 1 match the CAMERA and READ_EXTERNAL_STORAGE order of the request array.
        // If the needed grants are missing, nothing opens, and the user has to tap the add button
        // again.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_CAMERA_CODE: {
                // The camera result is checked before the gallery opens, and storage too below Android 13,
                // which no longer grants it.
                if (grantResults.length>1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    // 进入相册，多选按钮
                    PictureSelector.create(PublishSiYuActivity.this)
                            .openGallery(chooseMode)// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                            .theme(themeId)// 主题样式设置
                            .maxSelectNum(maxSelectNum - selectList.size())// 最大图片选择数量 int
                            .minSelectNum(1)// 最小选择数量 int
                            .imageSpanCount(4)// 每行显示个数 int
                            .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                            .previewImage(true)// 是否可预览图片 true or false
                            .previewVideo(false)// 是否可预览视频 true or false
                            .enablePreviewAudio(false) // 是否可播放音频 true or false
                            .isCamera(true)// 是否显示拍照按钮 true or false
                            .enableCrop(false)
                            .compress(false)
                            .glideOverride(160, 160)// int glide 加载宽高
                            .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验 true or false
                            .hideBottomControls(false)// 是否隐藏uCrop工具栏 true or false
                            .isGif(false)// 是否显示gif图片 true or false
                            .isCopy(false)
                            .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调码

                }
                break;
            }
        }
    }

    /**
     * 提交发布内容
     */
    private void createProduction(String content,String label,String phone,String post,String img){
        // The stored PERSONAL_TOKEN is read with an empty default, and +"" turns it into a string.
        // The name field is passed as the label argument, and img is the comma-joined URL string
        // built by the upload chain.
        HttpUtils.getInstance().create(ApiService.class)
                .publishAdvertising(content,label,phone,post,"1",img,SPUtils.get(this,"PERSONAL_TOKEN","")+"")
                .enqueue(new RequestCallBack<BaseRespone>() {
                             @Override
                             public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                                 // Sets the static flags upStatus2 and upStatus3 on
                                 // MyPublishListFragment before this screen closes.
                                 MyPublishListFragment.upStatus2 = true;
                                 MyPublishListFragment.upStatus3 = true;
                                 stopProgressDialog();
                                 ToastUtil.ToastMsgShort(PublishSiYuActivity.this,"发布成功,审核中");

                                 finish();
                             }

                             @Override
                             public void onFailure(Call<BaseRespone> call, Throwable t) {
                                 // Shows the throwable's message and stops the dialog but keeps
                                 // the screen open, so the form and selection stay available for
                                 // another try.
                                 ToastUtil.ToastMsgShort(PublishSiYuActivity.this,t.getMessage());
                                 stopProgressDialog();
                             }

                         }
                );
    }

    //返回实际路径地址
    public String getRealPathFromUri(String realUri) {
        // Looks up the DATA column for the parsed Uri, reads the first row, and returns the plain
        // path by way of Uri.fromFile.
        Uri uri = Uri.parse(realUri);
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = managedQuery(uri, proj, null, null, null);
        int actual_image_column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        // 根据索引值获取图片路径
        String path = cursor.getString(actual_image_column_index);
        return Uri.fromFile(new File(path)).getPath();
    }


    /**
     * inJustDecodeBounds reads only the header without building a bitmap. outWidth stays -1 when
     * the file cannot be decoded, so true means the bitmap decoder understood the file.
     */
    public static boolean isImageFile(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        return options.outWidth != -1;
    }

    @Override
    public void onClick(View v) {

    }
}
