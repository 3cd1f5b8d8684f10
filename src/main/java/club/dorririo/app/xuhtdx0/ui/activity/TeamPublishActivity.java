/*
 * Lets a user write text, pick up to nine images or videos and publish them as a team production.
 * On publish, once there is text and at least one item, the items are uploaded to object storage
 * one at a time. asyncResumableUpload starts at index 0, and each success callback starts the next
 * index, carrying the URLs gathered so far as a comma-separated string. When the last item
 * succeeds, addTeamProduction sends the text, the joined URLs and a type taken from the first
 * item. The progress dialog and the isPubLish flag cover the whole chain, from the tap until the
 * server answers or an upload fails.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.GridImageAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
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

public class TeamPublishActivity extends BaseActivity {

    private TextView cancel, publish;
    private EditText contentEt, priceEt;
    private RecyclerView recyclerView;
    /**
     * Picked media in upload order; onActivityResult replaces or extends it and hands the
     * resulting list object to the adapter each time.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private GridImageAdapter adapter;
    /**
     * Cap on the total number of items; the picker is opened with only the room that is left.
     */
    private int maxSelectNum = 9;
    private int themeId;
    /**
     * The gallery offers both images and videos.
     */
    private int chooseMode = PictureMimeType.ofAll();
    /**
     * Production type sent to the server: "2" when the first item is an image, "3" otherwise. It
     * also chooses the storage folder for the uploads.
     */
    private String type = "2";
    private StringBuilder stringBuilder = new StringBuilder();
    /**
     * Blocks a second tap from starting another upload chain. It is cleared when publishing
     * starts, and set back when an upload or the publish request fails.
     */
    private boolean isPubLish = true;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_team_publish);
        // Reset on every content load so that a fresh screen accepts the first tap.
        isPubLish = true;
    }

    @Override
    protected void initView() {
        cancel = findViewById(R.id.cancel);
        publish = findViewById(R.id.publish);
        contentEt = findViewById(R.id.content_et);
        priceEt = findViewById(R.id.price_et);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a chain is running the flag is false, so further taps do nothing until it
                // ends in failure or the screen closes.
                if (isPubLish == true) {
                    if (contentEt.getText().toString().trim().equals("")) {
                        Toast.makeText(TeamPublishActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                    } else if (selectList != null && selectList.size() == 0) {
                        Toast.makeText(TeamPublishActivity.this, "请选择图片/视频", Toast.LENGTH_SHORT).show();
                    } else {
                        startProgressDialog("");
                        isPubLish = false;
                        // Only the first item decides the type of the whole post. For example, a
                        // first entry of "image/jpeg" sends "2" even if later entries are videos.
                        if (selectList.get(0).getPictureType().contains("image")) {
                            type = "2";
                        } else {
                            type = "3";
                        }
                        String extension = "";
                        if (selectList.get(0).getPictureType() != null) {
                            // The extension is the part after the slash: "image/png" gives "png"
                            // and "video/mp4" gives "mp4". A type without a slash leaves it empty,
                            // and the object key then ends in a bare dot.
                            if (selectList.get(0).getPictureType().split("/").length > 1) {
                                extension = selectList.get(0).getPictureType().split("/")[1];
                                extension = extension + "";
                            }
                        }
                        // Starts the chain at the first item, with no URLs collected yet.
                        asyncResumableUpload(selectList, extension, 0, "");

                    }
                }
            }
        });
        //  图片选择
        themeId = R.style.picture_QQ_style;
        recyclerView = findViewById(R.id.recycler);
        // Three columns.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Opens a preview according to the value pictureToVideo returns: 1 previews the
                // whole list from the tapped position, 2 plays the video and 3 plays the audio.
                // Any other value does nothing.
                LocalMedia media = selectList.get(position);
                int mediaType = PictureMimeType.pictureToVideo(media.getPictureType());
                switch (mediaType) {
                    case 1:
                        PictureSelector.create(TeamPublishActivity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                        break;
                    case 2:
                        PictureSelector.create(TeamPublishActivity.this).externalPictureVideo(media.getPath());
                        break;
                    case 3:
                        PictureSelector.create(TeamPublishActivity.this).externalPictureAudio(media.getPath());
                        break;
                }
            }
        });
    }

    /**
     * Handles taps on the grid's add cell; both delete callbacks are empty.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onDelPicClick() {

        }

        @Override
        public void onDelPicClick(int i) {

        }

        @Override
        public void onAddPicClick() {
            // The limit is the room that is left, for example 9 - 4 = 5 when four items are
            // already chosen. The results come back to onActivityResult under CHOOSE_REQUEST.
            PictureSelector.create(TeamPublishActivity.this)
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
    };

    // 使用自己的 bucket。
    String mBucket = "ymkj-ymzs";

    /**
     * Uploads the item at index. On success it either calls itself for index + 1 or, at the last
     * index, publishes. object holds the URLs of the items already uploaded, each followed by a
     * comma, so for three items the final string is "u0,u1,u2". format is the extension used in
     * this item's key. A new client and credential provider are built for every item, and the
     * provider fetches temporary credentials from the configured endpoint.
     */
    public void asyncResumableUpload(List<LocalMedia> selectList, String format, int index, String object) {

        OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider("https://api.app.example/api/common/getSts");
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        // Connection and socket timeouts are 15 seconds, and the client retries a failed request
        // up to two times before the failure callback runs.
        OSS oss = new OSSClient(getApplicationContext(), "oss-cn-hangzhou.aliyuncs.com", credentialProvider, conf);
        String strFile = "";
        // The folder comes from type, which is set once at publish time, so every item of a post
        // goes to the same folder whatever its own MIME type.
        if (type.equals("2")) {
            strFile = "production/image/";
        } else if (type.equals("3")) {
            strFile = "production/video/";
        }
        // The key is folder, then the current time in milliseconds, then a dot and the extension;
        // for example production/video/12345.mp4 when the clock reads 12345. getImagePath turns
        // the picker's path into a file path when the content resolver can, and otherwise uses the
        // path as given.
        PutObjectRequest put = new PutObjectRequest(mBucket, strFile + System.currentTimeMillis() + "." + format,
                getImagePath(selectList.get(index).getPath(), Uri.parse(selectList.get(index).getPath()), null));
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.i("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        // The failure callback switches to the UI thread with runOnUiThread before it touches the
        // dialog and the views.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // At the last index this URL is added to those gathered so far. For a single item
                // object is empty, so both branches send just this URL. contentEt is read only
                // now, so text edited during the upload is what gets sent.
                if (index == selectList.size() - 1) {
                    if (index == 0) {
                        addTeamProduction(contentEt.getText().toString(), ("https://oss.app.example/" + request.getObjectKey()), type);
                    } else {
                        addTeamProduction(contentEt.getText().toString(), (object + "https://oss.app.example/" + request.getObjectKey()), type);
                    }
                } else {
                    // The field, not the parameter of the same name, supplies the next item and is
                    // passed on. Both refer to the same list unless onActivityResult replaced it
                    // during the upload.
                    List<LocalMedia> currentList = TeamPublishActivity.this.selectList;
                    String extension = "";
                    // The extension is worked out the same way as in the publish handler.
                    if (currentList.get(index + 1).getPictureType() != null) {
                        if (currentList.get(index + 1).getPictureType().split("/").length > 1) {
                            extension = currentList.get(index + 1).getPictureType().split("/")[1];
                            extension = extension + "";
                        }
                    }
                    // Appends this URL and a comma so that the next step can extend the list.
                    asyncResumableUpload(currentList, extension, index + 1, object + "https://oss.app.example/" + request.getObjectKey() + ",");
                }

                Log.i("PutObject", "UploadSuccess");

                Log.i("ETag", result.getETag());
                Log.i("RequestId", result.getRequestId());
            }

            // A failed item ends the chain. Nothing after it is uploaded, and addTeamProduction is
            // not called; the dialog closes, the user is told and may publish again.
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常。
                if (clientException != null) {
                    // 本地异常，如网络异常等。
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常。
                    Log.i("ErrorCode", serviceException.getErrorCode());
                    Log.i("RequestId", serviceException.getRequestId());
                    Log.i("HostId", serviceException.getHostId());
                    Log.i("RawMessage", serviceException.getRawMessage());
                }
                // A retry restarts the chain at index 0, so items that were already uploaded are
                // uploaded again.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopProgressDialog();
                        isPubLish = true;
                        ToastUtil.ToastMsgShort(TeamPublishActivity.this, "上传失败");
                    }
                });
            }
        });
    }

    /**
     * Queries the content resolver with the given URI and returns the DATA column of the first
     * row. With no cursor or no row, beforePath is returned unchanged.
     */
    private String getImagePath(String beforePath, Uri externalContentUri, String selection) {
        String path = null;
        Cursor cursor = getContentResolver().query(externalContentUri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        if (path != null) {
            return path;
        } else {
            return beforePath;
        }
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Every close, including the one after a successful publish, uses this custom exit animation
     * pair.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_silent, R.anim.from_top_to_bottom);
    }

    /**
     * Resolves a content URI through its DATA column and a file URI through its path. Any other
     * scheme, a missing row or a query error gives null.
     */
    private String getPath(final Context context, final Uri uri) {
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] data = {MediaStore.Images.Media.DATA};
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, data, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the gallery request changes selectList.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片选择结果回调
            if (selectList != null && selectList.size() > 0) {
                // When items are already chosen, the new result's first item decides what happens.
                // A type that mimeToEqual judges different replaces the list, a video replaces it,
                // and images of the same kind are appended. For example, two images followed by
                // one more image give three, while a video picked after images leaves only the new
                // result.
                String pictureType = "";
                if (PictureSelector.obtainMultipleResult(data).size() > 0) {
                    pictureType = PictureSelector.obtainMultipleResult(data).get(0).getPictureType();
                }
                // An empty result leaves the current list untouched.
                if (!TextUtils.isEmpty(pictureType)) {
                    boolean sameType = PictureMimeType.mimeToEqual(pictureType, selectList.get(0).getPictureType());
                    if (!sameType) {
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
            // The adapter is given the list again because a replacement is a different list
            // object.
            adapter.setList(selectList);
            for (int i = 0; i < selectList.size(); i++) {
                Log.d("response", selectList.get(i).getPath());
            }
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void initData() {

    }

    /**
     * Sends the post with the fixed value "2" as the third field and the saved personal token,
     * read as text with an empty default. Success closes the dialog and the screen. Failure closes
     * the dialog, allows publishing again and shows the error message.
     */
    private void addTeamProduction(String productionRemark, String productionUrl, String productionType) {
        HttpUtils.getInstance().create(ApiService.class).addTeamProduction(productionRemark, productionUrl, "2", productionType, "" + SPUtils.get(this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                stopProgressDialog();
                ToastUtil.ToastMsgShort(TeamPublishActivity.this, "发布作品成功");
                finish();
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable throwable) {
                stopProgressDialog();
                isPubLish = true;
                ToastUtil.ToastMsgShort(TeamPublishActivity.this, throwable.getMessage());
            }
        });
    }
    /**
     * Looks up the DATA column of the first row for the given content URI and returns it as a
     * path, after a round trip through a file URI.
     */
    public String getRealPathFromUri(String contentUri) {
        Uri uri = Uri.parse(contentUri);
        //查询数据库的字段信息
        Cursor cursor = managedQuery(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        //获得索引值
        int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String realPath = cursor.getString(index);  //文件的绝对路径
        File file = new File(realPath);
        Uri fileUri = Uri.fromFile(file);   //Uri类
        return fileUri.getPath();    //获得上述绝对路径的字符串形式
    }

    // 只解码图片尺寸，能解出宽度即视为图片文件
    public static boolean isImageFile(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        return options.outWidth != -1;
    }

}
