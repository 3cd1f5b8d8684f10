/*
 * Lets the user pick up to three media items with the picture selector, shows them in a
 * three-column grid, uploads them to an OSS bucket and submits their URLs. selectList is shared by
 * the grid adapter, the picker result handler and the upload chain. onActivityResult merges new
 * picks into it, and the submit click starts asyncResumableUpload at index 0. Each successful
 * upload starts the next one, and the last one passes the comma-joined URLs to insertPromise. A
 * separate download click fetches a stored file URL and hands the file to ShareWechatFriend.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.GridImageAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.FeedBackBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.utils.DownloadUtil;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ShareWechatFriend;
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
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ChengNuoActivity extends BaseActivity {

    /**
     * Filled from the "id" and "type" intent extras in loadContentView; getStringExtra gives null
     * when an extra is missing.
     */
    String objId = null, objType = "";

    /**
     * Used when the add-picture tap has to ask for permissions; onRequestPermissionsResult matches
     * it to reopen the picker once access is granted.
     */
    private static final int PERMISSION_CAMERA_CODE = 1102;

    RecyclerView recyclerView;
    TextView submitTv;

    private GridImageAdapter adapter;
    private int themeId;
    /**
     * The adapter is given this list, but onActivityResult may replace the reference, which is why
     * it calls adapter.setList again.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Caps the grid and each picker session; the picker is offered the remaining slots, e.g. 3 - 1
     * selected = 2.
     */
    private int maxSelectNum = 3;

    /**
     * suggesType starts as "1", and the submit click sets it to "2" when the extension test
     * matches.
     */
    private String type = "2", suggesType = "1";
    /**
     * ofAll lets the picker offer images, video and audio, which the item-click preview switch
     * handles separately.
     */
    private int chooseMode = PictureMimeType.ofAll();

    /**
     * Bucket that every PutObjectRequest in asyncResumableUpload writes to.
     */
    String mBucket = "example-bucket";

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_chengnuo);
        initTitlebar("提交承诺函", R.mipmap.nav_btn_back, 0, "");
        setTopBgColor(R.color.white);
        // Binding must follow setContentView because the generated binding throws if submit_tv,
        // recycler or xiazai is missing from the layout.
        ButterKnife.bind(this);

        objId = this.getIntent().getStringExtra("id");
        objType = this.getIntent().getStringExtra("type");
    }

    @Override
    protected void initView() {
        themeId = R.style.picture_QQ_style;
        // Looks up the same recycler id that the Butter Knife binding already stored in this
        // field.
        recyclerView = findViewById(R.id.recycler);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(ChengNuoActivity.this,
                3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // onAddPicClickListener is a field initializer, so it is already set by the time initView
        // runs.
        adapter = new GridImageAdapter(ChengNuoActivity.this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // position indexes selectList directly, the same list the adapter displays.
                LocalMedia media = selectList.get(position);
                String pictureType = media.getPictureType();
                // Per the case comments, 1 opens the image gallery preview, 2 plays video and 3
                // plays audio; any other value does nothing.
                int mediaType = PictureMimeType.pictureToVideo(pictureType);
                switch (mediaType) {
                    case 1:
                        // 预览图片
                        PictureSelector.create(ChengNuoActivity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                        break;
                    case 2:
                        // 预览视频
                        PictureSelector.create(ChengNuoActivity.this).externalPictureVideo(media.getPath());
                        break;
                    case 3:
                        // 预览音频
                        PictureSelector.create(ChengNuoActivity.this).externalPictureAudio(media.getPath());
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Asks for camera and storage access up front; the add-picture tap checks again before
        // opening the picker.
        checkNeedPermissions();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.l_tv:
            case R.id.img_left:
                finish();
                break;
            case R.id.xiazai:
                // Reads the file URL stored under "WORD_FILE"; the "" prefix turns the stored
                // value into a String.
                final String url = "" + SPUtils.get(this, "WORD_FILE", "");
                // The download is started from a new thread; progress and failure callbacks are
                // left empty, so a failed download shows nothing.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DownloadUtil.get().download(url, new DownloadUtil.OnDownloadListener() {
                            @Override
                            public void onDownloadSuccess(File file) {
                                ShareWechatFriend.shareFile(ChengNuoActivity.this,file);
                            }

                            @Override
                            public void onDownloading(int progress) {

                            }

                            @Override
                            public void onDownloadFailed() {

                            }
                        });
                    }
                }).start();
                break;
            case R.id.submit_tv:
                // With nothing selected, only a toast is shown and no upload starts.
                if (selectList.size() > 0) {
                    // The dialog stays open until insertPromise answers or an upload fails.
                    startProgressDialog("");
                    String fileName = "";
                    // The extension is the part after "/" in the first item's mime type, e.g.
                    // "image/jpeg" gives "jpeg"; a null type or one without a slash leaves it "".
                    if (selectList.get(0).getPictureType() != null && selectList.get(0).getPictureType().split("/").length > 1) {
                        fileName += selectList.get(0).getPictureType().split("/")[1];
                        if (fileName.endsWith(".PNG") || fileName.endsWith(".png")
                                || fileName.endsWith(".jpeg") || fileName.endsWith(".gif")
                                || fileName.endsWith(".GIF") || fileName.endsWith(".jpg")
                                || fileName.endsWith(".webp") || fileName.endsWith(".WEBP")
                                || fileName.endsWith(".JPEG") || fileName.endsWith(".bmp")) {
                            suggesType = "2";
                        }
                    }

                    // Starts the chain at the first item with an empty URL accumulator.
                    asyncResumableUpload(selectList, fileName, 0, "");
                } else {
                    ToastUtil.ToastMsgShort(ChengNuoActivity.this, "请上传照片");
                }
                break;
            default:
                break;
        }
    }


    // 逐个上传文件，全部完成后提交以逗号分隔的地址
    public void asyncResumableUpload(List<LocalMedia> listUrls, final String fileName,
                                     final int startPosition, String fileUrls) {

        // The provider fetches temporary STS credentials from the app's server for the OSS client.
        OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider("https://api.example/app/api/common/getSts");
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        // A new client is built on every call, so each file in the chain gets its own client with
        // these timeouts and retries.
        OSS oss = new OSSClient(getApplicationContext(), "https://oss-cn-hangzhou.aliyuncs.com", credentialProvider, conf);
        // 创建上传请求
        PutObjectRequest put;
        //带时间戳文件名
        put = new PutObjectRequest(mBucket, "promise/" + System.currentTimeMillis() + "." + fileName,
                getImagePath(listUrls.get(startPosition).getPath(),
                        Uri.parse(listUrls.get(startPosition).getPath()), null));
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.i("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        // asyncPutObject returns at once; the result arrives in one of the two callbacks, and
        // onFailure posts its UI work with runOnUiThread.
        oss.asyncPutObject(put,
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {

                        // Last item: submit everything so far plus this file's URL. For three
                        // files the accumulator goes "" then "U0," then "U0,U1,", and the final
                        // call submits "U0,U1,U2"; one file submits just its own URL.
                        if (startPosition == listUrls.size() - 1) {
                            if (startPosition == 0) {
                                insertPromise("https://oss.example/" + request.getObjectKey());
                            } else {
                                insertPromise(fileUrls + "https://oss.example/" + request.getObjectKey());
                            }
                        } else {
                            // Takes the next item's extension from selectList, which is the list
                            // the submit click passed in, using the same mime-type split as the
                            // first item.
                            String fileNameNext = "";
                            if (selectList.get(startPosition + 1).getPictureType() != null && selectList.get(startPosition + 1).getPictureType().split("/").length > 1) {
                                fileNameNext += selectList.get(startPosition + 1).getPictureType().split("/")[1];
                            }

                            // The next upload starts only after this one succeeds, so files go up
                            // one at a time and the URLs keep the selection order.
                            asyncResumableUpload(selectList, fileNameNext,
                                    startPosition + 1,
                                    fileUrls + "https://oss.example/" + request.getObjectKey() + ",");
                        }

                        Log.i("PutObject", "UploadSuccess");
                        Log.i("ETag", result.getETag());
                        Log.i("RequestId", result.getRequestId());
                    }

                    // On failure the chain stops here. Later files are not uploaded and
                    // insertPromise is never called; the dialog closes and the user is told.
                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException,
                                          ServiceException serviceException) {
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
                                ToastUtil.ToastMsgShort(ChengNuoActivity.this, "上传失败");
                            }
                        });
                    }
                });

    }

    /**
     * Queries the content resolver for the uri and, if a first row exists, returns its MediaStore
     * DATA column; with no cursor or no rows the given path is returned unchanged.
     */
    private String getImagePath(String path, Uri uri, String selection) {
        String resolvedPath = null;
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        // The cursor is closed whenever the query returns one, whether or not it had a row.
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                String column = MediaStore.Images.Media.DATA;
                int index = cursor.getColumnIndex(column);
                resolvedPath = cursor.getString(index);
            }
            cursor.close();
        }

        if (null != resolvedPath) {
            path = resolvedPath;
        }

        return path;
    }


    /**
     * Opens the picker only when both CAMERA and READ_EXTERNAL_STORAGE are granted; otherwise it
     * requests both, and the result handler opens the picker.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            if (ContextCompat.checkSelfPermission(ChengNuoActivity.this, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(ChengNuoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {

                PictureSelector.create(ChengNuoActivity.this)
                        .openGallery(chooseMode)
                        .theme(themeId)
                        .maxSelectNum(maxSelectNum - selectList.size())
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .previewImage(true)
                        .previewVideo(true)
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

            } else {
                String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(ChengNuoActivity.this, permissions, PERMISSION_CAMERA_CODE);
            }
        }

        @Override
        public void onDelPicClick(int position) {

        }

        @Override
        public void onDelPicClick() {

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker returns a result other than RESULT_OK and leaves the selection
        // untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    if (selectList != null && selectList.size() > 0) {
                        String pictureType = "";
                        if (PictureSelector.obtainMultipleResult(data).size() > 0) {
                            pictureType =
                                    PictureSelector.obtainMultipleResult(data).get(0).getPictureType();
                        }
                        // An empty type on the new first item leaves the list as it was, but the
                        // adapter is still refreshed below.
                        if (!TextUtils.isEmpty(pictureType)) {
                            boolean mimeType = PictureMimeType.mimeToEqual(pictureType,
                                    selectList.get(0).getPictureType());
                            if (!mimeType) {
                                selectList = PictureSelector.obtainMultipleResult(data);
                            } else {
                                if (PictureSelector.obtainMultipleResult(data).get(0).getPictureType().contains("video")) {
                                    selectList = PictureSelector.obtainMultipleResult(data);
                                } else {
                                    selectList.addAll(PictureSelector.obtainMultipleResult(data));
                                }
                            }
                        }
                    } else {
                        selectList = PictureSelector.obtainMultipleResult(data);
                    }
                    // Re-passes the list because the branches above may have swapped selectList
                    // for a new list object.
                    adapter.setList(selectList);
                    for (int i = 0; i < selectList.size(); i++) {
                        Log.d("response", selectList.get(i).getPath());
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_CAMERA_CODE:
                // CAMERA is checked before the picker opens, and storage too below Android 13, which no longer
                // grants READ_EXTERNAL_STORAGE.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    // Repeats the picker setup from onAddPicClick, so a change to one copy has to
                    // be made in both.
                    PictureSelector.create(ChengNuoActivity.this)
                            .openGallery(chooseMode)
                            .theme(themeId)
                            .maxSelectNum(maxSelectNum - selectList.size())
                            .minSelectNum(1)
                            .imageSpanCount(4)
                            .selectionMode(PictureConfig.MULTIPLE)
                            .previewImage(true)
                            .previewVideo(true)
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
                break;
        }
    }

    /**
     * Posts the comma-joined URLs with the stored token. On success it closes the dialog, shows a
     * "pending review" toast and finishes. On failure it closes the dialog and shows the error
     * message.
     */
    private void insertPromise(String url) {
        // The token comes from SharedPreferences under "PERSONAL_TOKEN" and is "" when nothing is
        // stored.
        HttpUtils.getInstance()
                .create(ApiService.class)
                .insertPromise(url, "" + SPUtils.get(this,"PERSONAL_TOKEN",""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        stopProgressDialog();
                        ToastUtil.ToastMsgShort(ChengNuoActivity.this, "提交成功，审核中");
                        finish();
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        stopProgressDialog();
                        ToastUtil.ToastMsgShort(ChengNuoActivity.this, t.getMessage());
                    }
                });
    }

    /**
     * Fetches the user's suggestion list with the stored token and clears tvRight's text when the
     * parsed list is null or empty; failures are ignored.
     */
    private void mySuggestion() {
        HttpUtils.getInstance()
                .create(ApiService.class)
                .mySuggestion("" + SPUtils.get(this, "PERSONAL_TOKEN",""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The response data is turned into a string and parsed again with Gson
                        // into FeedBackBean.
                        FeedBackBean bean = new Gson().fromJson(response.body().getData() + "", FeedBackBean.class);
                        if (bean.getData() == null || bean.getData().size()<=0){
                            tvRight.setText("");
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {

                    }
                });
    }

    // 动态申请相机和存储权限
    private void checkNeedPermissions() {
        // Requests all three permissions if any one is missing. Request code 1 matches no case in
        // onRequestPermissionsResult, so the answer triggers nothing there.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    }, 1);
        }
    }

}
