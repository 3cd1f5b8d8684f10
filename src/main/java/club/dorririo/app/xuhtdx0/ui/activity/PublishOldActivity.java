/*
 * Lets a user publish a post made of text, one kind of media (images or a video), a category tag
 * and a price, and uploads the media before creating the post. When the screen opens, initView
 * wires the inputs, loads the category tags and the allowed coin range from the API, and shows an
 * agreement dialog if the "FABU" preference is not "YES". Each input change calls isPubLish(),
 * which restyles the publish button from the same rules that the publish click checks. On publish,
 * asyncResumableUpload sends the selected files to object storage one at a time, each callback
 * starting the next upload. The last callback passes the comma-joined file URLs to
 * createProduction. The isPubLish field stays false while that chain runs, so a second tap cannot
 * start another upload.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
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
import android.widget.TextView;
import android.widget.Toast;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.GridImageAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.TagBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.listener.PaiXuOnClickListener;
import club.dorririo.app.xuhtdx0.ui.searchView.FlowLayout;
import club.dorririo.app.xuhtdx0.ui.searchView.TagAdapter;
import club.dorririo.app.xuhtdx0.ui.searchView.TagFlowLayout;
import club.dorririo.app.xuhtdx0.ui.view.TopPopPriceTypeWindow;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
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
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/*
 * 发布
 * */

public class PublishOldActivity extends BaseActivity {

    private TextView cancel;
    private TextView publish;
    private EditText contentEt;
    private TextView numberTitle;
    private TextView priceTv;
    private EditText priceEt;
    private TextView priceTypeTv;
    /**
     * The rules agreement checkbox; publishing is refused until it is checked, and toggling it
     * restyles the publish button.
     */
    private AppCompatCheckBox box;

    private RecyclerView recyclerView;
    /**
     * The media picked so far, shared with the grid adapter; onActivityResult may swap in a
     * different list object, which is why it calls adapter.setList again afterwards.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private GridImageAdapter adapter;

    /**
     * Caps both the grid and the picker; the picker is opened with the slots left, maxSelectNum
     * minus what is already chosen.
     */
    private int maxSelectNum = 9;// 可选择图片的数量
    private int chooseMode = PictureMimeType.ofAll();// 图片or视频 全部
    private int themeId; // 自定义主题
    /**
     * Set from the first selected item's MIME type just before upload; it picks the storage folder
     * and is sent to createProduction as its last argument.
     */
    private String type = "2"; // 图片2 视频3

    private StringBuilder stringBuilder = new StringBuilder();
    /**
     * Guards the publish click: false from the start of an upload until the upload or the create
     * request fails, so repeated taps are ignored meanwhile.
     */
    private boolean isPubLish = true;

    /**
     * Bucket name given to every PutObjectRequest built in asyncResumableUpload.
     */
    String mBucket = "YOUR_BUCKET_NAME";// bucketName


    /**
     * Lowest coin amount accepted when priceType is 2; maxPrice() overwrites it with the server's
     * value.
     */
    int minNumber = 10;


    /**
     * Highest coin amount accepted when priceType is 2; maxPrice() overwrites it with the server's
     * value.
     */
    int maxNumber = 50;

    TagAdapter tagAdapter;
    FrameLayout frameLayout;

    /**
     * Category tags from selectPartEnumList(); their sel flags hold the single current selection
     * and drive the colours drawn by the tag adapter.
     */
    List<TagBean.DataBean> tags = new ArrayList<>();
    private TagFlowLayout tagFlowLayout;
    private static final int PERMISSION_CAMERA_CODE = 1102;
    int priceType = 1; // 1现金 2一美币

    /**
     * Sent as the price on the cash path (priceType 1); it is only replaced by the typed amount
     * when priceType is 2.
     */
    String price = "3";
    /**
     * Dict code of the chosen category tag; -1 means nothing is chosen yet, which blocks
     * publishing.
     */
    int productionType = -1;

    @Override
    protected void loadContentView() {
        // Resets the publish guard each time the content view is loaded, so a new screen starts
        // able to publish.
        mContext = this;
        setContentView(R.layout.activity_publish);
        isPubLish = true;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // All views are bound before any listener or request below touches them; the later
        // callbacks assume these fields are non-null.
        cancel = findViewById(R.id.cancel);
        publish = findViewById(R.id.publish);
        contentEt = findViewById(R.id.content_et);
        numberTitle = findViewById(R.id.number_title);
        priceTv = findViewById(R.id.price_tv);
        priceEt = findViewById(R.id.price_et);
        priceTypeTv = findViewById(R.id.price_type_tv);
        frameLayout = findViewById(R.id.frameLayout);
        tagFlowLayout = findViewById(R.id.tag_tfl);
        box = findViewById(R.id.check_box);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Every input that the publish rules depend on calls isPubLish() when it changes, so the
        // button style follows the form state.
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isPubLish();
            }
        });
        findViewById(R.id.xieyi_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement page opens only when ActivityUtils.isFastClick() returns true for
                // this tap.
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent().putExtra("title", "用户发布作品规则")
                            .putExtra("url", "http://web.example/zs/html/fabu_Privacy.html")
                            .setClass(PublishOldActivity.this, WebActivity.class));
                }
            }
        });
        priceTypeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityUtils.isFastClick()) {
                    // The popup reports the chosen type through PaiXuOnClickListener; the title,
                    // icon and which price field is visible are switched here to match.
                    TopPopPriceTypeWindow typeWindow = new TopPopPriceTypeWindow(PublishOldActivity.this, frameLayout, priceTypeTv);
                    typeWindow.showPopupWindow(v, new PaiXuOnClickListener() {
                        @Override
                        public void onClick(int priceTypeInt) {
                            priceType = priceTypeInt;
                            // Type 1 shows the fixed priceTv and hides the editable amount; any
                            // other type shows priceEt, whose value must then fall within
                            // minNumber..maxNumber.
                            if (priceType == 1) {
                                priceTypeTv.setText("现金");
                                numberTitle.setText("价格");
                                Drawable nav_up = getResources().getDrawable(R.mipmap.price);
                                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                                numberTitle.setCompoundDrawables(nav_up, null, null, null);
                                priceTv.setVisibility(View.VISIBLE);
                                priceEt.setVisibility(View.GONE);
                            } else {
                                priceTypeTv.setText("一美币");
                                numberTitle.setText("数量");
                                priceTv.setVisibility(View.GONE);
                                priceEt.setVisibility(View.VISIBLE);
                                Drawable nav_up = getResources().getDrawable(R.mipmap.icon_jinbi);
                                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                                numberTitle.setCompoundDrawables(nav_up, null, null, null);
                            }
                            isPubLish();
                        }
                    });
                }
            }
        });
        priceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Re-evaluates the button style after each edit of the coin amount.
        priceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isPubLish();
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
                isPubLish();
            }
        });
        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order and only the first failing one is shown: agreement,
                // text, media, category, then the coin amount when priceType is 2.
                if (isPubLish) {
                    if (!box.isChecked()) {
                        Toast.makeText(PublishOldActivity.this, "需要同意《用户发布作品规则》", Toast.LENGTH_SHORT).show();
                    } else if (contentEt.getText().toString().trim().equals("")) {
                        Toast.makeText(PublishOldActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                    } else if (selectList != null && selectList.size() == 0) {
                        Toast.makeText(PublishOldActivity.this, "请选择图片/视频", Toast.LENGTH_SHORT).show();
                    } else if (productionType == -1) {
                        Toast.makeText(PublishOldActivity.this, "请选择分类", Toast.LENGTH_SHORT).show();
                    } else if (priceType == 2) {
                        if (priceEt.getText().toString().trim().equals("")) {
                            Toast.makeText(PublishOldActivity.this, "请输入价格", Toast.LENGTH_SHORT).show();
                        } else {
                            if (Integer.parseInt(priceEt.getText().toString().trim()) < minNumber) {
                                Toast.makeText(PublishOldActivity.this, "最少不能低于" + minNumber, Toast.LENGTH_SHORT).show();
                            } else if (Integer.parseInt(priceEt.getText().toString().trim()) > maxNumber) {
                                Toast.makeText(PublishOldActivity.this, "最多不能超过" + maxNumber, Toast.LENGTH_SHORT).show();

                            } else {
                                // Shows progress and clears the guard before the asynchronous
                                // upload, so the button stays inert until a failure callback sets
                                // it back.
                                startProgressDialog("");
                                isPubLish = false;
                                // The first item decides the media type for the whole post:
                                // "image/..." gives "2", anything else gives "3".
                                if (selectList.get(0).getPictureType().contains("image")) {
                                    type = "2";
                                } else {
                                    type = "3";
                                }
                                price = priceEt.getText().toString().trim();

                                // The file extension comes from the part of the MIME type after
                                // the slash, e.g. "image/jpeg" gives "jpeg"; with no slash it
                                // stays empty.
                                String suffix = "";
                                if (selectList.get(0).getPictureType() != null) {
                                    if (selectList.get(0).getPictureType().split("/").length > 1) {
                                        suffix = suffix + selectList.get(0).getPictureType().split("/")[1];
                                    }
                                }
                                // Starts the upload chain at index 0 with an empty URL prefix; the
                                // price sent later is the amount typed here.
                                asyncResumableUpload(selectList, suffix, 0, "");
                            }

                        }
                    } else {
                        // Non-coin path: no amount check, and the price sent is whatever the price
                        // field already holds.
                        startProgressDialog("");
                        isPubLish = false;


                        // The two branches differ only in the type they set; each builds the same
                        // suffix and starts the same upload chain.
                        if (selectList.get(0).getPictureType().contains("image")) {
                            type = "2";

                            String suffix = "";
                            if (selectList.get(0).getPictureType() != null) {
                                if (selectList.get(0).getPictureType().split("/").length > 1) {
                                    suffix = suffix + selectList.get(0).getPictureType().split("/")[1];
                                }
                            }
                            asyncResumableUpload(selectList, suffix, 0, "");
                        } else {
                            type = "3";

                            String suffix = "";
                            if (selectList.get(0).getPictureType() != null) {
                                if (selectList.get(0).getPictureType().split("/").length > 1) {
                                    suffix = suffix + selectList.get(0).getPictureType().split("/")[1];
                                }
                            }
                            asyncResumableUpload(selectList, suffix, 0, "");
                        }
                    }
                }
            }
        });


        //自定义主题
        themeId = R.style.picture_QQ_style;
        // Three-column grid of the selected media; the adapter also draws the add button up to
        // maxSelectNum items.
        recyclerView = findViewById(R.id.recycler);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // Tapping the add cell runs onAddPicClickListener, which checks permissions and then opens
        // the picker.
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {

                // Chooses the preview by the tapped item's MIME type: gallery preview for images,
                // player for video or audio; any other type does nothing.
                LocalMedia media = selectList.get(position);
                int mimeType = PictureMimeType.pictureToVideo(media.getPictureType());
                switch (mimeType) {
                    case PictureConfig.TYPE_IMAGE:
                        // 预览图片
                        PictureSelector.create(PublishOldActivity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                        break;
                    case PictureConfig.TYPE_VIDEO:
                        // 预览视频
                        PictureSelector.create(PublishOldActivity.this).externalPictureVideo(media.getPath());
                        break;
                    case PictureConfig.TYPE_AUDIO:
                        // 预览音频
                        PictureSelector.create(PublishOldActivity.this).externalPictureAudio(media.getPath());
                        break;
                }
            }
        });

        // Both requests are asynchronous; until maxPrice() answers, the coin range checks use the
        // defaults 10 and 50.
        maxPrice();
        selectPartEnumList();

        // Unless the stored "FABU" value is "YES", the agreement dialog is shown, and its out
        // callback closes this screen.
        if (!SPUtils.get(PublishOldActivity.this, "FABU", "").equals("YES")) {

            DialogUtil.xieyi(PublishOldActivity.this, new OutListener() {
                @Override
                public void out() {
                    finish();
                }
            });
        }

    }

    /**
     * 获取分组
     */
    private void selectPartEnumList() {
        // Requests classify 2 and rebuilds the tag list from the response; on failure the tags
        // stay empty, so no category can be chosen and publishing stays blocked.
        HttpUtils.getInstance().create(ApiService.class).productionClassify(2)
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The data payload is turned back into a string and parsed again with Gson
                        // as a TagBean.
                        TagBean tagBean = new Gson().fromJson(response.body().getData() + "", TagBean.class);
                        if (tagBean.getData() != null) {
                            tags = tagBean.getData();
                            for (TagBean.DataBean dataBean : tags) {
                                // All tags start unselected, so nothing is highlighted until the
                                // user taps one.
                                dataBean.setSel(false);
                            }
                            tagAdapter = new TagAdapter<TagBean.DataBean>(tags) {
                                @Override
                                public View getView(FlowLayout parent, int position, TagBean.DataBean t) {
                                    TextView tv = (TextView) LayoutInflater.from(PublishOldActivity.this).inflate(R.layout.tv_tag,
                                            tagFlowLayout, false);
                                    tv.setText(t.getDictLabel());
                                    // Reads the selection from the shared tags list by position
                                    // rather than from t; both refer to the same list handed to
                                    // the adapter.
                                    if (tags.get(position).isSel()) {
                                        tv.setTextColor(getResources().getColor(R.color.white));
                                        tv.setBackgroundResource(R.drawable.shape_theme_bg_15);
                                    } else {
                                        tv.setTextColor(getResources().getColor(R.color.color_69));
                                        tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_hui_bg_15));
                                    }
                                    return tv;
                                }
                            };
                            tagFlowLayout.setAdapter(tagAdapter);
                            tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                                @Override
                                public void onTagClick(View view, int position, FlowLayout parent) {

                                    // Single choice: every flag is cleared before the tapped tag
                                    // is marked, so at most one tag is highlighted.
                                    for (TagBean.DataBean dataBean : tags) {
                                        dataBean.setSel(false);
                                    }

                                    tags.get(position).setSel(true);
                                    // The tapped tag's dict code becomes the category sent with
                                    // the post and ends the -1 "none chosen" state.
                                    productionType = tags.get(position).getDictCode();
                                    isPubLish();
                                    // Redraws the tag views so the new selection colours appear.
                                    tagAdapter.notifyDataChanged();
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
     * Uploads list[index] only; each success either starts the next index with the URL added to
     * fileUrls or, after the last item, creates the post. fileUrls is the comma-terminated list of
     * URLs already uploaded, e.g. for three files the final call receives "u0,u1," and adds u2. A
     * new client is built for each file.
     */
    public void asyncResumableUpload(List<LocalMedia> list, String suffix, int index, String fileUrls) {
        //实现STS的回调，服务器地址即为获取STS的服务器地址
        OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider("https://api.example/app/api/common/getSts");

        //初始化client对象，若需配置client，可以通过ClientConfiguration类
        ClientConfiguration conf = new ClientConfiguration();
        // Both timeouts are given in milliseconds, so 15 * 1000 is 15 seconds.
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次

        // config为可选项，不配置config时，使用默认配置
        OSS oss = new OSSClient(getApplicationContext(), "oss-cn-hangzhou.aliyuncs.com", credentialProvider, conf);

        //构造上传请求
        String path = "";
        // Images go under the image folder and videos under the video folder; any other type would
        // leave the path empty.
        if (type.equals("2")) {
            path = "production/image/";
        } else if (type.equals("3")) {
            path = "production/video/";
        }

        Log.i("文件路径", getImagePath(list.get(index).getPath(), Uri.parse(list.get(index).getPath()), null) + "");
        // Object key is folder + current millis + "." + suffix, e.g.
        // "production/image/<millis>.jpeg"; an empty suffix leaves a trailing dot. The local file
        // path comes from getImagePath.
        PutObjectRequest put = new PutObjectRequest(mBucket, path + System.currentTimeMillis() + "." + suffix,
                getImagePath(list.get(index).getPath(), Uri.parse(list.get(index).getPath()), null));

        // Progress is only logged; no UI is updated from it.
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.i("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        // Completion callbacks arrive off the UI thread, which is why the failure path returns to
        // it with runOnUiThread before touching views.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Last index reached: with a single file the URL is sent alone, otherwise it is
                // appended to the URLs collected so far, so the joined string has no trailing
                // comma.
                if (index == list.size() - 1) {
                    if (index == 0) {
                        createProduction(contentEt.getText().toString(), "https://oss.example/" + request.getObjectKey() + "", price, type);
                    } else {
                        createProduction(contentEt.getText().toString(), fileUrls + "https://oss.example/" + request.getObjectKey() + "", price, type);
                    }
                } else {
                    // The next extension is worked out from the field selectList in the same way
                    // as the first, from the text after the slash in the MIME type.
                    String nextSuffix = "";
                    if (selectList.get(index + 1).getPictureType() != null) {
                        if (selectList.get(index + 1).getPictureType().split("/").length > 1) {
                            nextSuffix = nextSuffix + selectList.get(index + 1).getPictureType().split("/")[1];
                        }
                    }
                    // Recurses with index + 1 and adds this file's URL plus a comma, so the files
                    // upload strictly one after another in list order.
                    asyncResumableUpload(selectList, nextSuffix, index + 1, fileUrls + "https://oss.example/" + request.getObjectKey() + "" + ",");
                }

                Log.i("PutObject", "UploadSuccess");
                Log.i("ETag", result.getETag());
                Log.i("RequestId", result.getRequestId());
            }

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
                // Any failed file ends the whole chain: progress is hidden, the guard is reset so
                // the user can retry, and files already uploaded are not reused.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopProgressDialog();
                        isPubLish = true;
                        ToastUtil.ToastMsgShort(PublishOldActivity.this, "上传失败");
                    }
                });
            }
        });
    }


    /**
     * Queries the content resolver with the URI and takes the media DATA column of the first row;
     * if there is no cursor, no row or a null value, it returns the original string s unchanged.
     */
    @SuppressLint("Range")
    private String getImagePath(String s, Uri uri, String selection) {
        String path = null;
        //通过Uri和selection来获取真实的图片路径
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        // Prefers the resolved file path; otherwise the caller's string is used as the upload file
        // path.
        if (path != null) {
            return path;
        }
        return s;
    }


    /**
     * Every close of this screen, including after publishing or from the agreement dialog, plays
     * the slide-down exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_silent, R.anim.from_top_to_bottom);
    }

    /**
     * Resolves content URIs through the DATA column and file URIs to their path; any other scheme,
     * no row or an exception gives null.
     */
    private String getPath(final Context context, final Uri uri) {

        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = null;

            try {
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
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
    public void onClick(View v) {

    }

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // The picker opens only when camera, read-storage and write-storage are all granted;
            // otherwise all three are requested together and the result is handled in
            // onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(PublishOldActivity.this, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(PublishOldActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(PublishOldActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                PictureSelector.create(PublishOldActivity.this)
                        .openGallery(chooseMode)
                        .theme(themeId)
                        .maxSelectNum(maxSelectNum - selectList.size())
                        .minSelectNum(1)
                        // 最小选择数量
                        .imageSpanCount(4)
                        // 每行显示个数
                        .selectionMode(PictureConfig.MULTIPLE)
                        .previewImage(true)
                        // 是否可预览图片
                        .previewVideo(true)
                        // 是否可预览视频
                        .enablePreviewAudio(false)
                        // 是否可播放音频
                        .isCamera(true)
                        // 是否显示拍照按钮
                        .enableCrop(false)
                        //裁剪
                        .compress(false).glideOverride(160, 160)
                        // 缩略图加载宽高
                        .previewEggs(true)
                        // 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                        .hideBottomControls(false)
                        // 是否隐藏uCrop工具栏
                        .isGif(false).isCopy(false).forResult(PictureConfig.CHOOSE_REQUEST);
            } else {
                // checkSelfPermission调用后返回 PackageManager.PERMISSION_DENIED，表示未授权该权限
                String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // The request code lets onRequestPermissionsResult tell this request apart and
                // reopen the picker.
                ActivityCompat.requestPermissions(PublishOldActivity.this, permissions, PERMISSION_CAMERA_CODE);
            }
        }

        @Override
        public void onDelPicClick(int position) {
        }

        // Called after a grid item is removed, so the button style is refreshed for the shorter
        // list.
        @Override
        public void onDelPicClick() {
            isPubLish();
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result is handled; a cancelled pick leaves the current
        // selection unchanged.
        if (resultCode == RESULT_OK) {
            // 图片选择结果回调
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                if (selectList != null && selectList.size() > 0) {
                    String mimeType = "";
                    if (PictureSelector.obtainMultipleResult(data).size() > 0) {
                        mimeType = PictureSelector.obtainMultipleResult(data).get(0).getPictureType();
                    }
                    if (!TextUtils.isEmpty(mimeType)) {
                        // A new pick of a different media kind replaces the old selection, so
                        // images and a video are never mixed in one post.
                        boolean mimeEqual = PictureMimeType.mimeToEqual(mimeType, selectList.get(0).getPictureType());
                        if (!mimeEqual) {
                            selectList = PictureSelector.obtainMultipleResult(data);
                        } else {
                            // Same kind: a video replaces the selection, images are appended, e.g.
                            // 2 images plus 3 newly picked images gives 5.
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
                // Hands the possibly new list object to the adapter before refreshing, since it
                // may no longer be the list the adapter held.
                adapter.setList(selectList);
                isPubLish();

                for (int i = 0; i < selectList.size(); i++) {
                    Log.d("response", selectList.get(i).getPath());
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reopens the picker with the same settings once the needed permissions are granted; a
        // denial does nothing further.
        if (requestCode == PERMISSION_CAMERA_CODE) {
            // 这里的requestCode就是申请时设置的PERMISSION_CAMERA_CODE，如果有不止一个调用的地方，从这个值可以区分是谁的回调。
            if (grantResults.length > 1) {
                // grantResults数组就是授权的结果，第一个结果对应的是CAMERA，第二个是READ_EXTERNAL_STORAGE
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    PictureSelector.create(PublishOldActivity.this)
                            .openGallery(chooseMode)
                            .theme(themeId)
                            .maxSelectNum(maxSelectNum - selectList.size())
                            .minSelectNum(1)// 最小选择数量
                            .imageSpanCount(4)// 每行显示个数
                            .selectionMode(PictureConfig.MULTIPLE)
                            .previewImage(true)// 是否可预览图片
                            .previewVideo(true)// 是否可预览视频
                            .enablePreviewAudio(false) // 是否可播放音频
                            .isCamera(true)// 是否显示拍照按钮
                            .enableCrop(false)//裁剪
                            .compress(false).glideOverride(160, 160)// 缩略图加载宽高
                            .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                            .hideBottomControls(false)// 是否隐藏uCrop工具栏
                            .isGif(false).isCopy(false)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                }
            }
        }

    }

    /**
     * Repeats the publish click's checks in the same order, only to pick the button background; it
     * does not itself allow or block publishing.
     */
    public void isPubLish() {
        boolean check = false;
        if (contentEt.getText().toString().trim().equals("")) {
            check = false;
        } else if (selectList != null && selectList.size() == 0) {
            check = false;
        } else if (productionType == -1) {
            check = false;
        } else if (!box.isChecked()) {
            check = false;
        } else if (priceType == 2) {
            if (priceEt.getText().toString().trim().equals("")) {
                check = false;
            } else {
                if (Integer.parseInt(priceEt.getText().toString().trim()) < minNumber) {
                    check = false;
                } else if (Integer.parseInt(priceEt.getText().toString().trim()) > maxNumber) {
                    check = false;
                } else {
                    check = true;
                }
            }
        } else {
            check = true;
        }
        // Only the background changes between the enabled-looking and disabled-looking styles; the
        // click handler still runs its own checks.
        if (check) {
            publish.setBackgroundResource(R.drawable.shape_theme_bg_5);
        } else {
            publish.setBackgroundResource(R.drawable.shape_theme_no_bg_5);
        }
    }

    /**
     * 获取一美币数量范围
     */
    private void maxPrice() {
        // Fetches the allowed coin range; the payload holds the minimum under "data" and the
        // maximum under "msg", e.g. "10" and "50" give 10..50.
        HttpUtils.getInstance().create(ApiService.class).maxPrice()
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        try {
                            // The payload is turned into a string and parsed as JSON; if parsing
                            // fails, the old limits are kept for any value not yet read.
                            String data = new JSONObject(response.body().getData() + "").getString("data");
                            minNumber = Integer.parseInt(data);
                            String msg = new JSONObject(response.body().getData() + "").getString("msg");
                            maxNumber = Integer.parseInt(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The hint always shows the current range, whether it came from the server
                        // or the defaults.
                        priceTv.setHint("填写下载所需一美币(" + minNumber + "~" + maxNumber + ")");
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(PublishOldActivity.this, t.getMessage());
                    }

                });
    }

    private void createProduction(String content, String dataUrl, String price, String lists) {
        // Sends the text, the joined URLs, the price, the media type, priceType, the category and
        // the stored personal token; success ends the screen, failure restores the guard.
        HttpUtils.getInstance().create(ApiService.class).createProduction(content, dataUrl, price, lists, priceType, productionType, SPUtils.get(this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        stopProgressDialog();
                        ToastUtil.ToastMsgShort(PublishOldActivity.this, "作品审核中");
                        // The post is under review, so the screen closes rather than showing the
                        // result.
                        finish();
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(PublishOldActivity.this, t.getMessage());
                        stopProgressDialog();
                        // Resetting the guard lets the user publish again, which re-uploads every
                        // file from the start.
                        isPubLish = true;
                    }

                });
    }

    /**
     * The switch has no cases, so every message is ignored after the base handling.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

            }
        }
    };


    /**
     * uri转真实路径
     *
     * @param uri uri
     */
    public String getRealPathFromUri(String uri) {
        // Queries the DATA column of the video store for the given URI string and returns that
        // path, passed through File and Uri.fromFile.
        String[] proj = {MediaStore.Video.Media.DATA};
        Cursor actualImageCursor = this.managedQuery(Uri.parse(uri), proj, null, null, null);
        int actual_image_column_index = actualImageCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        actualImageCursor.moveToFirst();
        String img_path = actualImageCursor.getString(actual_image_column_index);
        File file = new File(img_path);
        return Uri.fromFile(file).getPath();
    }

    /*
       * 根据文件的判断文件类型
       *
       * */
    public static boolean isImageFile(String path) {
        // Decodes bounds only, so no pixels are loaded; decodeFile leaves outWidth at -1 when the
        // file cannot be decoded, which is read as "not an image".
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth != -1;

    }
}
