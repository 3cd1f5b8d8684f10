/*
 * Lets the user edit an already published work and send it back to the server. loadContentView
 * turns the intent's comma-separated file list into selectList entries marked old. initView wires
 * the media grid, agreement checkbox, price popup and category tags, and starts the price and
 * category requests. On publish, asyncResumableUpload walks selectList by index: it reuses old
 * paths and uploads new files one at a time, starting each next step from the previous success
 * callback. After the last item, createProduction posts the text, the joined URLs, priceId, type,
 * selTags, fileOldUrl (old files removed while editing) and productionId. The isPubLish flag
 * blocks a second publish while this chain runs.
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
import android.os.Handler;
import android.os.Message;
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.GridImageAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.CoinNumBean;
import club.dorririo.app.xuhtdx0.bean.home.PublishTypeBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MySelTypeClickListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.listener.PaiXuOnClickListener;
import club.dorririo.app.xuhtdx0.ui.fragment.MyPublishListFragment;
import club.dorririo.app.xuhtdx0.ui.searchView.FlowLayout;
import club.dorririo.app.xuhtdx0.ui.searchView.TagAdapter;
import club.dorririo.app.xuhtdx0.ui.searchView.TagFlowLayout;
import club.dorririo.app.xuhtdx0.ui.view.TopPopPriceWindow;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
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
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * initData reads contentEt and adapter, which initView assigns, so it must run after initView;
 * loadContentView fills selectList before either of them.
 */
public class PublishEditActivity extends BaseActivity {
    private TextView cancel, publish;
    private AppCompatCheckBox box;
    private RecyclerView recyclerView;
    private LinearLayout typeAddView;

    /**
     * Style passed to PictureSelector for the gallery and for image preview.
     */
    private int themeId;
    /**
     * This list object is handed to the adapter. onActivityResult may replace it with a new list,
     * so adapter.setList must be called again whenever that happens.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * The picker is opened with maxSelectNum minus the items already shown. For example, 3 shown
     * leaves room for 6 more.
     */
    private int maxSelectNum = 9;//最多9张
    private int chooseMode = PictureMimeType.ofAll();//选照片还是视频
    private GridImageAdapter adapter;
    /**
     * "2" means an image work and "3" a video work. It is set from the first item on publish and
     * chooses the storage folder and the type sent to the server.
     */
    private String type = "2";
    private StringBuilder stringBuilder = new StringBuilder();
    private boolean isPubLish = true;
    /**
     * Bucket name used for every PutObjectRequest in asyncResumableUpload.
     */
    String mBucket = "app-bucket";
    /**
     * Request code that onRequestPermissionsResult matches before opening the gallery.
     */
    private final static int PERMISSION_CAMERA_CODE = 1102;

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_publish);
        isPubLish = true;
        // Identifies the work being edited and is sent unchanged with createProduction.
        productionId = getIntent().getStringExtra("productionId");
        // The extra is parsed as a JSON list of child categories only when it contains "{".
        // Otherwise selTags stays empty and the user must pick a category before publishing.
        if (getIntent().getStringExtra("productionType").contains("{")) {
            Type token = new TypeToken<ArrayList<PublishTypeBean.DataBean.ChildrenBean>>() {
            }.getType();
            selTags = new Gson().fromJson(getIntent().getStringExtra("productionType"), token);
            Log.i("productionType", "接受到的productionType:" + getIntent().getStringExtra("productionType"));
        }
        // Each comma-separated entry becomes one grid item. For example, "a.jpg,b.jpg" yields two
        // old items, each path passed through Utils.getUrl.
        String token = getIntent().getStringExtra("fileOldUrl");
        List<String> listData = new ArrayList<>(Arrays.asList(token.split(",")));
        for (String it : listData) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(Utils.getUrl(it));
            // Old items are not uploaded again. Deleting one records its path in fileOldUrl.
            localMedia.setOld(true);
            // The work's type extra ("3" video, any other an image work) marks each file loaded
            // from the intent.
            if (!"3".equals(getIntent().getStringExtra("type"))) {
                localMedia.setPictureType("image");
            } else {
                localMedia.setPictureType("video");
            }
            selectList.add(localMedia);
        }
    }

    /**
     * Passed to TopPopPriceWindow together with priceTv when the price popup opens.
     */
    FrameLayout frameLayout;
    private TextView priceTv;
    private EditText contentEt;
    private TagFlowLayout tagFlowLayout;
    TagAdapter tagAdapter;

    @Override
    protected void initView() {
        typeAddView = (LinearLayout) findViewById(R.id.type_add_view);
        cancel = (TextView) findViewById(R.id.cancel);
        publish = (TextView) findViewById(R.id.publish);
        contentEt = (EditText) findViewById(R.id.content_et);
        priceTv = (TextView) findViewById(R.id.price_tv);
        frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        tagFlowLayout = (TagFlowLayout) findViewById(R.id.tag_tfl);
        // Agreement checkbox. Publishing needs it checked, and each change recolours the publish
        // button.
        box = (AppCompatCheckBox) findViewById(R.id.check_box);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isPubLish();
            }
        });
        findViewById(R.id.xieyi_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rules page opens only when ActivityUtils.isFastClick returns true, which
                // debounces repeated taps.
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent().putExtra("title", "用户发布作品规则").putExtra("url", "http://www.app.example/zs/html/fabu_Privacy.html").setClass(PublishEditActivity.this, WebActivity.class));
                }
            }
        });
        priceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ActivityUtils.isFastClick()) {
                    return;
                }
                // Without the price options from getCoinNums there is nothing to list, so the tap
                // is ignored until that request succeeds.
                if (coinNumBean == null) {
                    return;
                }
                new TopPopPriceWindow(PublishEditActivity.this, frameLayout, priceTv, coinNumBean.getData()).showPopupWindow(view, new PaiXuOnClickListener() {
                    @Override
                    public void onClick(int pos) {
                        // The chosen option's id becomes priceId for createProduction, and the
                        // label shows its coin count and money equivalent.
                        priceId = coinNumBean.getData().get(pos).getId() + "";
                        priceTv.setText(coinNumBean.getData().get(pos).getCoinNum() + "个 (¥" + coinNumBean.getData().get(pos).getEqualMoney() + ")");
                    }
                });
            }
        });


        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluates the four publish conditions after every edit so the button colour
                // follows the text.
                isPubLish();
            }
        });


        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field isPubLish is the in-flight guard, separate from the method
                // isPubLish(), which only recolours the button. It is set to false once an upload
                // starts and set back to true when an upload or createProduction fails.
                if (isPubLish) {
                    // These are the same four checks as isPubLish(), in order. Only the first
                    // failing one is reported.
                    if (!box.isChecked()) {
                        Toast.makeText(PublishEditActivity.this, "需要同意《用户发布作品规则》", Toast.LENGTH_SHORT).show();
                    } else if (contentEt.getText().toString().trim().equals("")) {
                        Toast.makeText(PublishEditActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                    } else if (selectList != null && selectList.size() == 0) {
                        Toast.makeText(PublishEditActivity.this, "请选择图片/视频", Toast.LENGTH_SHORT).show();
                    } else if (selTags.size() == 0) {
                        Toast.makeText(PublishEditActivity.this, "请选择分类", Toast.LENGTH_SHORT).show();
                    } else {
                        startProgressDialog("");
                        isPubLish = false;
                        // The first item decides the work type for the whole upload: a picture
                        // type containing "image" gives "2", anything else "3".
                        if (selectList.get(0).getPictureType().contains("image")) {
                            type = "2";
                        } else {
                            type = "3";
                        }
                        String extension = "";
                        // The extension is the part after the slash of the picture type; for
                        // example "image/jpeg" gives "jpeg". A type without a slash leaves it
                        // empty.
                        if (selectList.get(0).getPictureType() != null && selectList.get(0).getPictureType().split("/").length > 1) {
                            extension = "" + selectList.get(0).getPictureType().split("/")[1];
                        }
                        // Starts the chain at index 0 with an empty URL accumulator.
                        asyncResumableUpload(selectList, extension, 0, "");
                    }
                } else {
                    ToastUtil.ToastMsgShort(PublishEditActivity.this, "正在发布中,请稍等~");
                }
            }
        });

        themeId = R.style.picture_QQ_style;
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // Three-column grid for the selected media.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // onAddPicClickListener is a field initializer, so it already exists when initView runs,
        // even though it is declared further down.
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position, View v) {
                LocalMedia media = selectList.get(position);
                // Maps the item's picture type to the image, video or audio constant, and each
                // chooses a different preview.
                int pictureType = PictureMimeType.pictureToVideo(media.getPictureType());
                switch (pictureType) {
                    case PictureConfig.TYPE_IMAGE:
                        // 预览图片
                        PictureSelector.create(PublishEditActivity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                        break;
                    case PictureConfig.TYPE_VIDEO:
                        // 预览视频
                        PictureSelector.create(PublishEditActivity.this).externalPictureVideo(media.getPath());
                        break;
                    case PictureConfig.TYPE_AUDIO:
                        // 预览音频
                        PictureSelector.create(PublishEditActivity.this).externalPictureAudio(media.getPath());
                        break;
                }
            }
        });

        // Both requests are asynchronous. The price label and the tag cloud fill in when their
        // responses arrive.
        getCoinNums();
        selectPartEnumListNew();
        // The publishing agreement dialog shows until the "FABU" preference equals "YES". Its out
        // callback closes this screen.
        if (!SPUtils.get(PublishEditActivity.this, "FABU", "").equals("YES")) {
            DialogUtil.xieyi(PublishEditActivity.this, new OutListener() {
                @Override
                public void out() {
                    finish();
                }
            });
        }
    }

    @Override
    protected void initData() {
        // Fills the text from the "content" extra and refreshes the grid with the old files loaded
        // in loadContentView.
        contentEt.setText(getIntent().getStringExtra("content"));
        adapter.setList(selectList);
        adapter.notifyDataSetChanged();
        isPubLish();
    }

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // The gallery opens only when all three permissions are held. Otherwise they are
            // requested, and onRequestPermissionsResult opens it once they are granted.
            if (ContextCompat.checkSelfPermission(PublishEditActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(PublishEditActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(PublishEditActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // The limit shrinks with what is already shown. For example, 2 items allow 7 more.
                PictureSelector.create(PublishEditActivity.this).openGallery(chooseMode).theme(themeId).maxSelectNum(maxSelectNum - selectList.size()).minSelectNum(1).imageSpanCount(4).selectionMode(PictureConfig.MULTIPLE).previewImage(true).previewVideo(true).enablePreviewAudio(false).isCamera(true).enableCrop(false).compress(false).glideOverride(160, 160).previewEggs(true).hideBottomControls(false).isGif(false).isCopy(false).forResult(PictureConfig.CHOOSE_REQUEST);
            } else {
                String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(PublishEditActivity.this, permissions, PERMISSION_CAMERA_CODE);
            }
        }

        @Override
        public void onDelPicClick() {
            isPubLish();
        }

        @Override
        public void onDelPicClick(int pos) {
            // Removing an old item appends its path to fileOldUrl. Removing "a" and then "b" gives
            // "a,b".
            if (selectList.get(pos).isOld()) {
                if (fileOldUrl.equals("")) {
                    fileOldUrl = selectList.get(pos).getPath();
                } else {
                    fileOldUrl = fileOldUrl + "," + selectList.get(pos).getPath();
                }
            }
            selectList.remove(pos);
            adapter.notifyItemRemoved(pos);
            // Rebinds the items after pos so their positions match the shortened list.
            adapter.notifyItemRangeChanged(pos, selectList.size());
            isPubLish();
        }
    };

    /**
     * Comma-joined paths of old files the user removed, sent as its own field in createProduction.
     */
    String fileOldUrl = "";

    // 逐个上传文件，全部完成后提交作品
    public void asyncResumableUpload(List<LocalMedia> list, String extension, int pos, String fullUrl) {
        // An old item needs no upload: its existing path is appended directly and the next step is
        // called synchronously.
        if (list.get(pos).isOld()) {//老文件
            if (pos == list.size() - 1) {//最后一个文件上传完毕
                // At pos 0 fullUrl is still empty, so both branches produce the same single path.
                if (pos == 0) {
                    createProduction(contentEt.getText().toString(), list.get(pos).getPath(), priceId, type);
                } else {
                    createProduction(contentEt.getText().toString(), fullUrl + list.get(pos).getPath(), priceId, type);
                }
            } else {
                String nextExtension = "";
                // The next item's extension is computed here because each step uses its own item's
                // picture type.
                if (selectList.get(pos + 1).getPictureType() != null && selectList.get(pos + 1).getPictureType().split("/").length > 1) {
                    nextExtension = "" + selectList.get(pos + 1).getPictureType().split("/")[1];
                }
                asyncResumableUpload(selectList, nextExtension, pos + 1, fullUrl + list.get(pos).getPath() + ",");
            }
        } else {
            // 通过服务端STS接口获取临时凭证
            OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider("https://api.app.example/app/api/common/getSts");
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
            conf.setSocketTimeout(15 * 1000); // Socket超时15秒
            conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
            conf.setMaxErrorRetry(2); // 失败后最大重试次数2次

            // A new client is built for every new file that is uploaded.
            OSS oss = new OSSClient(getApplicationContext(), "oss-cn-hangzhou.aliyuncs.com", credentialProvider, conf);

            // The folder follows type. publish only sets "2" or "3", so one of the two branches
            // applies.
            String objectKey = "";
            if (type.equals("2")) {
                objectKey = "production/image/";   // objectKey是OSS文件在Bucket中的唯一标识，即文件的完整路径。
            } else if (type.equals("3")) {
                objectKey = "production/video/";   // objectKey是OSS文件在Bucket中的唯一标识，即文件的完整路径。
            }
            Log.i("文件路径", getImagePath(list.get(pos).getPath(), Uri.parse(list.get(pos).getPath()), null) + "");
            // The object key is the folder, the current time in milliseconds, a dot and the
            // extension. The local file path comes from getImagePath.
            PutObjectRequest put = new PutObjectRequest(mBucket, objectKey + System.currentTimeMillis() + "." + extension, getImagePath(list.get(pos).getPath(), Uri.parse(list.get(pos).getPath()), null));

            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    Log.i("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                }
            });

            // The upload is asynchronous. The next step starts only from onSuccess, so files go up
            // one at a time and keep their list order.
            oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // After the last file, the full URL list goes to createProduction. Otherwise
                    // the chain continues with this file's URL added plus a comma.
                    if (pos == list.size() - 1) {//最后一个文件上传完毕
                        if (pos == 0) {
                            createProduction(contentEt.getText().toString(), "https://oss.app.example/" + request.getObjectKey(), priceId, type);
                        } else {
                            createProduction(contentEt.getText().toString(), fullUrl + "https://oss.app.example/" + request.getObjectKey(), priceId, type);
                        }
                    } else {
                        String nextExtension = "";
                        if (selectList.get(pos + 1).getPictureType() != null && selectList.get(pos + 1).getPictureType().split("/").length > 1) {
                            nextExtension = "" + selectList.get(pos + 1).getPictureType().split("/")[1];
                        }
                        asyncResumableUpload(selectList, nextExtension, pos + 1, fullUrl + "https://oss.app.example/" + request.getObjectKey() + ",");
                    }
                    Log.i("PutObject", "UploadSuccess");
                    Log.i("ETag", result.getETag());
                    Log.i("RequestId", result.getRequestId());

                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // 请求异常
                    if (clientExcepion != null) {
                        // 本地异常，如网络异常等。
                        clientExcepion.printStackTrace();
                    }
                    if (serviceException != null) {
                        // 服务异常
                        Log.i("ErrorCode", serviceException.getErrorCode());
                        Log.i("RequestId", serviceException.getRequestId());
                        Log.i("HostId", serviceException.getHostId());
                        Log.i("RawMessage", serviceException.getRawMessage());
                    }
                    // The failure path stops the chain and switches to the UI thread to close the
                    // dialog and reset the guard. Another publish tap restarts from index 0.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stopProgressDialog();
                            isPubLish = true;
                            ToastUtil.ToastMsgShort(PublishEditActivity.this, "上传失败");
                        }
                    });
                }
            });
        }
    }

    /**
     * Looks up the DATA column for the uri. If there is no row or the value is null, the given
     * imagePath is returned unchanged.
     */
    private String getImagePath(String imagePath, Uri uri, String selection) {
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        String path = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        if (path != null) {
            return path;
        }
        return imagePath;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_silent, R.anim.from_top_to_bottom);
    }

    /**
     * A content uri is resolved through its DATA column and a file uri through its own path.
     * Anything else, and any exception during the query, gives null.
     */
    private String getPath(final Context context, final Uri uri) {
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(columnIndex);
                }
            } catch (Exception ignored) {
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 结果回调
                    List<LocalMedia> shown = selectList;
                    if (selectList != null && selectList.size() > 0) {
                        String lastMimeType = "";
                        if (PictureSelector.obtainMultipleResult(data).size() > 0) {
                            lastMimeType = PictureSelector.obtainMultipleResult(data).get(0).getPictureType();
                        }
                        if (!TextUtils.isEmpty(lastMimeType)) {
                            // Compares the first picked item's type with the first shown item's
                            // type. A different type replaces the list, and a picked video also
                            // replaces it. Only images added to images are appended; for example,
                            // 2 shown plus 3 picked gives 5.
                            boolean mimeType = PictureMimeType.mimeToEqual(lastMimeType, selectList.get(0).getPictureType());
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
                        // With nothing shown, the pick result becomes the list as it is.
                        selectList = PictureSelector.obtainMultipleResult(data);
                    }
                    // Old files that a new pick replaced are named in fileOldUrl, as onDelPicClick
                    // does for one removed by hand.
                    if (shown != selectList) {
                        for (LocalMedia media : shown) {
                            if (media.isOld()) {
                                fileOldUrl = fileOldUrl.equals("") ? media.getPath() : fileOldUrl + "," + media.getPath();
                            }
                        }
                    }

                    // Required because selectList may now be a different object from the one the
                    // adapter holds.
                    adapter.setList(selectList);
                    isPubLish();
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
        // The camera result is checked before the gallery opens, and storage too below Android 13,
        // which no longer grants it.
        if (requestCode == PERMISSION_CAMERA_CODE && grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
            PictureSelector.create(this).openGallery(chooseMode).theme(themeId).maxSelectNum(maxSelectNum - selectList.size()).minSelectNum(1).imageSpanCount(4).selectionMode(PictureConfig.MULTIPLE).previewImage(true).previewVideo(true).enablePreviewAudio(false).isCamera(true).enableCrop(false).compress(false).glideOverride(160, 160).previewEggs(true).hideBottomControls(false).isGif(false).isCopy(false).forResult(PictureConfig.CHOOSE_REQUEST);
        }
    }


    /**
     * Only recolours the publish button. The same four conditions are enforced again in the
     * publish click handler.
     */
    public void isPubLish() {
        boolean isPublish = true;
        if (contentEt.getText().toString().trim().equals("")) {
            isPublish = false;
        }
        if (selectList != null && selectList.size() == 0) {
            isPublish = false;
        }
        if (selTags.size() == 0) {
            isPublish = false;
        }
        if (!box.isChecked()) {
            isPublish = false;
        }
        if (isPublish) {
            publish.setBackgroundResource(R.drawable.shape_publish_blue_bg_5);
        } else {
            publish.setBackgroundResource(R.drawable.shape_publish_green_no_bg_5);
        }
    }

    /**
     * Id of the chosen coin option. It stays "" until getCoinNums or the price popup sets it.
     */
    String priceId = "";
    CoinNumBean coinNumBean = null;

    /**
     * Parses the response data string into CoinNumBean. With a "priceStr" extra, the option whose
     * coin count equals it as text is selected; otherwise the first option is. If nothing matches,
     * priceId stays "".
     */
    private void getCoinNums() {//作品下载所需币数选项
        HttpUtils.getInstance().create(ApiService.class)
                .getCoinNums("" + SPUtils.get(PublishEditActivity.this, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        coinNumBean = new Gson().fromJson("" + response.body().getData(), CoinNumBean.class);
                        if (coinNumBean != null && coinNumBean.getData().size() > 0) {
                            if (getIntent().getStringExtra("priceStr") != null) {
                                for (CoinNumBean.DataBean dataBean : coinNumBean.getData()) {
                                    if (("" + dataBean.getCoinNum()).equals(getIntent().getStringExtra("priceStr"))) {
                                        priceId = dataBean.getId() + "";
                                        priceTv.setText(dataBean.getCoinNum() + "个 (¥" + dataBean.getEqualMoney() + ")");
                                    }
                                }
                            } else {
                                priceId = coinNumBean.getData().get(0).getId() + "";
                                priceTv.setText(coinNumBean.getData().get(0).getCoinNum() + "个 (¥" + coinNumBean.getData().get(0).getEqualMoney() + ")");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(PublishEditActivity.this, t.getMessage());
                    }
                });
    }

    /**
     * Defaults shown in the price hint until maxPrice replaces them.
     */
    int minNumber = 10;
    int maxNumber = 50;

    private void maxPrice() {//查询金币最大价格和最小价格
        HttpUtils.getInstance().create(ApiService.class).maxPrice().enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    // The minimum is read from the data object's "data" field and the maximum from
                    // its "msg" field.
                    minNumber = Integer.parseInt(new JSONObject("" + response.body().getData()).getString("data"));
                    maxNumber = Integer.parseInt(new JSONObject("" + response.body().getData()).getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                priceTv.setHint("填写下载所需金币(" + minNumber + "~" + maxNumber + ")");
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(PublishEditActivity.this, t.getMessage());
            }
        });
    }

    //发布作品
    private void createProduction(String title, String fileUrl, String value, String type) {
        // Categories go as a JSON array of selTags, and the user token comes from the
        // "PERSONAL_TOKEN" preference.
        HttpUtils.getInstance().create(ApiService.class).publishUpdateProduction(
                title, fileUrl, value, type, new Gson().toJson(selTags), "" + SPUtils.get(PublishEditActivity.this, "PERSONAL_TOKEN", ""), fileOldUrl, productionId).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // Raises both static flags on MyPublishListFragment before closing.
                MyPublishListFragment.upStatus2 = true;
                MyPublishListFragment.upStatus3 = true;
                stopProgressDialog();
                ToastUtil.ToastMsgShort(PublishEditActivity.this, "作品审核中");
                finish();
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(PublishEditActivity.this, t.getMessage());
                stopProgressDialog();
                // Resets the guard so publish can be tried again, which restarts the whole upload
                // chain.
                isPubLish = true;
            }
        });
    }

    String productionId = "";

    /**
     * Queries the DATA column through managedQuery, then returns that path after a round trip
     * through File and Uri.fromFile.
     */
    public String getRealPathFromUri(String contentUri) {
        Uri Myuri = Uri.parse(contentUri);
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor actualimagecursor = this.managedQuery(Myuri, proj, null, null, null);
        int index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        actualimagecursor.moveToFirst();
        String img_path = actualimagecursor.getString(index);
        File mfile = new File(img_path);
        Uri uri = Uri.fromFile(mfile);
        return uri.getPath();
    }

    /**
     * Top-level categories from the server. Their sel flag marks which chip is highlighted.
     */
    ArrayList<PublishTypeBean.DataBean> tags = new ArrayList<>();//标签

    /**
     * Decodes bounds only, without pixels. outWidth stays -1 when the file cannot be decoded,
     * which gives false.
     */
    public static boolean isImageFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth != -1;
    }

    private void selectPartEnumListNew() {
        HttpUtils.getInstance().create(ApiService.class).queryProductionDictData().enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // Every sel flag is cleared before display, so no category starts highlighted.
                PublishTypeBean bean = new Gson().fromJson("" + response.body().getData(), PublishTypeBean.class);
                if (bean.getData() != null) {
                    tags = bean.getData();
                    for (PublishTypeBean.DataBean tag : tags) {
                        tag.setSel(false);
                    }
                    tagAdapter = new TagAdapter<PublishTypeBean.DataBean>(tags) {
                        @Override
                        public View getView(FlowLayout parent, int position, PublishTypeBean.DataBean adapterBean) {
                            TextView tv = (TextView) LayoutInflater.from(PublishEditActivity.this).inflate(
                                    R.layout.tv_tag, tagFlowLayout, false);
                            tv.setText(adapterBean.getTitle());
                            // The highlighted category gets green text and background, and the
                            // rest get the grey style.
                            if (tags.get(position).isSel()) {
                                tv.setTextColor(getResources().getColor(R.color.green));
                                tv.setBackgroundResource(R.drawable.shape_green_bg_15);
                            } else {
                                tv.setTextColor(getResources().getColor(R.color.black2));
                                tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_hui_bg_15));
                            }
                            return tv;
                        }
                    };
                    tagFlowLayout.setAdapter(tagAdapter);
                    tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                        @Override
                        public void onTagClick(View view, int position, FlowLayout parent) {
                            // At most two child categories. The limit is checked before the dialog
                            // opens, so a third pick is refused.
                            if (selTags.size() >= 2) {
                                ToastUtil.ToastMsgShort(PublishEditActivity.this, "最多选择2个标签");
                            } else {
                                // Only the tapped category stays highlighted while its child
                                // dialog is open.
                                for (PublishTypeBean.DataBean bean : tags) {
                                    bean.setSel(false);
                                }
                                tags.get(position).setSel(true);
                                tagAdapter.notifyDataChanged();
                                DialogUtil.selType(PublishEditActivity.this, tags.get(position).getTitle(), tags.get(position).getChildren(), new MySelTypeClickListener() {
                                    @Override
                                    public void sel(PublishTypeBean.DataBean.ChildrenBean selTag) {
                                        // Each chosen child adds one chip to typeAddView. Its
                                        // delete button removes both the chip and the list entry,
                                        // and both paths recolour the button.
                                        selTags.add(selTag);
                                        isPubLish();
                                        View chipView = LayoutInflater.from(PublishEditActivity.this).inflate(R.layout.item_publish_type, null);
                                        TextView title = (TextView) chipView.findViewById(R.id.title);
                                        ImageView delete = (ImageView) chipView.findViewById(R.id.delete);
                                        title.setText(selTag.getTitle());

                                        delete.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                selTags.remove(selTag);
                                                typeAddView.removeView(chipView);
                                                isPubLish();
                                            }
                                        });
                                        typeAddView.addView(chipView);
                                    }
                                });
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }

    /**
     * Chosen child categories. They may be preloaded from the "productionType" extra and are sent
     * as JSON in createProduction.
     */
    ArrayList<PublishTypeBean.DataBean.ChildrenBean> selTags = new ArrayList<>();

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };
}
