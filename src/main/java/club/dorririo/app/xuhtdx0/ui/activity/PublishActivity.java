/*
 * Builds and checks a post made of text, up to nine images or videos, one or two category tags, a
 * source label and a coin price, then queues it locally instead of sending it. Two server calls
 * run when the view is set up: one fills the price tiers and the other fills the tag tree. Tag
 * picks, media picks, text edits, source taps and the rules checkbox each call isPubLish to
 * restyle the publish button. Publishing appends an AnLiWorkBean to the JSON list kept in
 * preferences under "ANLI_WORK" and opens the status screen. A separate chain,
 * asyncResumableUpload, uploads selectList to OSS one file at a time and ends in createProduction,
 * which posts the joined URLs.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.GridImageAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.AnLiWorkBean;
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class PublishActivity extends BaseActivity {


    private TextView yuanTv, zhuanTv, cancel, publish, priceTv;
    private EditText contentEt;
    private TagFlowLayout tagFlowLayout;
    TagAdapter tagAdapter;
    private LinearLayout typeAddView;

    private RecyclerView recyclerView;
    private GridImageAdapter adapter;
    /**
     * Upper bound on the total number of media items; each gallery launch asks only for the slots
     * left, e.g. 9 - 2 already chosen = 7.
     */
    private int maxSelectNum = 9;
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Lets the gallery show both images and videos; the kind of the first selected item later
     * decides the post type.
     */
    private int chooseMode = PictureMimeType.ofAll();
    private int themeId;
    private static final int PERMISSION_CAMERA_CODE = 1102;
    /**
     * Content kind of the post: "2" for images and "3" for videos. It is set from the first
     * selected item at publish time, and asyncResumableUpload uses it to pick the object folder.
     */
    private String type = "2";
    private StringBuilder stringBuilder = new StringBuilder();
    private AppCompatCheckBox box;
    private boolean isPubLish = true;

    /**
     * Bucket name passed to every PutObjectRequest.
     */
    String mBucket = "YOUR_BUCKET_NAME";

    /**
     * Price range shown in the price hint. maxPrice overwrites both from the server, and a bound
     * keeps this value if parsing fails before it is assigned.
     */
    int minNumber = 10, maxNumber = 50;
    FrameLayout frameLayout;
    /**
     * Top-level categories from the server. Each item's sel flag decides whether its chip is drawn
     * highlighted, and after a tap only the tapped one is flagged.
     */
    ArrayList<PublishTypeBean.DataBean> tags = new ArrayList<>();
    /**
     * All three start empty until chosen. An empty source blocks publishing, while an empty
     * priceId and price are stored as they are.
     */
    String priceId = "", price = "", source = "";

    /**
     * Leaf categories picked through the dialog. The tag click handler caps them at two, and they
     * are serialized to JSON both into the local bean and into the publish request.
     */
    ArrayList<PublishTypeBean.DataBean.ChildrenBean> selTags = new ArrayList<>();

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

            }
        }
    };

    /**
     * Callbacks from the media grid: the add tile opens the gallery when permission is granted,
     * and deleting a tile only restyles the publish button.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum of the three checks
            // is 0 only when all three are granted. Any denial makes the sum negative and takes
            // the request branch.
            if (ContextCompat.checkSelfPermission(PublishActivity.this, Manifest.permission.CAMERA) + ContextCompat
                    .checkSelfPermission(PublishActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) + ContextCompat
                    .checkSelfPermission(PublishActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // Opens the multi-select gallery with a camera tile, no crop and no compression;
                // the result comes back in onActivityResult under CHOOSE_REQUEST.
                PictureSelector.create(PublishActivity.this)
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
                String[] permissions = new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
                // The answer arrives in onRequestPermissionsResult with PERMISSION_CAMERA_CODE,
                // which reopens the same gallery when the needed grants are present.
                ActivityCompat.requestPermissions(PublishActivity.this, permissions, PERMISSION_CAMERA_CODE);
            }
        }

        @Override
        public void onDelPicClick() {
            // After a tile is deleted the button is restyled, since an empty media list blocks
            // publishing.
            isPubLish();
        }

        @Override
        public void onDelPicClick(int position) {
        }
    };

    /**
     * Price tiers from getCoinNums. It stays null until that call succeeds, and the price picker
     * ignores taps until then.
     */
    CoinNumBean coinNumBean = null;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_publish);
        isPubLish = true;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        yuanTv = findViewById(R.id.yuan);
        zhuanTv = findViewById(R.id.zhuan);
        typeAddView = findViewById(R.id.type_add_view);
        cancel = findViewById(R.id.cancel);
        publish = findViewById(R.id.publish);
        contentEt = findViewById(R.id.content_et);
        priceTv = findViewById(R.id.price_tv);
        frameLayout = findViewById(R.id.frameLayout);
        tagFlowLayout = findViewById(R.id.tag_tfl);
        box = findViewById(R.id.check_box);
        yuanTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records the post's source and swaps the two pill styles so only the tapped one
                // looks selected. The button is restyled because the source is one of its
                // conditions.
                source = "原创";
                yuanTv.setTextColor(getResources().getColor(R.color.white));
                yuanTv.setBackgroundResource(R.drawable.shape_blue_bg_15);
                zhuanTv.setTextColor(getResources().getColor(R.color.black2));
                zhuanTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_hui_bg_20));
                isPubLish();
            }
        });
        zhuanTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                source = "转载";
                zhuanTv.setTextColor(getResources().getColor(R.color.white));
                zhuanTv.setBackgroundResource(R.drawable.shape_blue_bg_15);
                yuanTv.setTextColor(getResources().getColor(R.color.black2));
                yuanTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_hui_bg_20));
                isPubLish();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Agreeing to the rules is a publish condition, so toggling the box restyles the button.
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isPubLish();
            }
        });
        findViewById(R.id.xieyi_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick keeps a double tap from opening the rules page twice.
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent()
                            .putExtra("title", "用户发布作品规则")
                            .putExtra("url", "http://www.publisher.example/zs/html/fabu_Privacy.html")
                            .setClass(PublishActivity.this, WebActivity.class));
                }
            }
        });
        priceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActivityUtils.isFastClick()) {
                    // The picker needs the tier list, so before getCoinNums returns the tap does
                    // nothing.
                    if (coinNumBean != null) {
                        TopPopPriceWindow topPopWindow = new TopPopPriceWindow(PublishActivity.this, frameLayout,
                                priceTv, coinNumBean.getData());
                        topPopWindow.showPopupWindow(view, new PaiXuOnClickListener() {
                            @Override
                            public void onClick(int position) {
                                // The tapped tier replaces the default set by getCoinNums; for
                                // example, a tier with coinNum 5 and equalMoney 0.5 shows "5个
                                // (¥0.5)".
                                priceId = "" + coinNumBean.getData().get(position).getId();
                                price = "" + coinNumBean.getData().get(position).getCoinNum();
                                priceTv.setText("" + coinNumBean.getData().get(position).getCoinNum() + "个 (¥" + coinNumBean.getData().get(position).getEqualMoney() + ")");
                            }
                        });
                    }
                }
            }
        });
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit re-checks the publish conditions so the button tracks the text.
                isPubLish();
            }
        });
        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityUtils.isFastClick()) {
                    // The checks run in a fixed order and only the first failing one shows a
                    // toast: rules box, non-blank text, at least one media item, at least one tag,
                    // then a source.
                    if (box.isChecked() == false) {
                        Toast.makeText(PublishActivity.this, "需要同意《用户发布作品规则》", Toast.LENGTH_SHORT).show();
                    } else if (contentEt.getText().toString().trim().equals("")) {
                        Toast.makeText(PublishActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                    } else if (selectList != null && selectList.size() == 0) {
                        Toast.makeText(PublishActivity.this, "请选择图片/视频", Toast.LENGTH_SHORT).show();
                    } else if (selTags.size() == 0) {
                        Toast.makeText(PublishActivity.this, "请选择分类", Toast.LENGTH_SHORT).show();
                    } else if (source.equals("")) {
                        Toast.makeText(PublishActivity.this, "请选择来源", Toast.LENGTH_SHORT).show();
                    } else {
                        AnLiWorkBean bean = new AnLiWorkBean();
                        // The user id comes from preferences with a default of 0, which gives "0"
                        // when none was saved.
                        bean.setUserId("" + SPUtils.get(PublishActivity.this, "ID", 0));
                        bean.setContent(contentEt.getText().toString());
                        String suffix = "";
                        // Only the first item decides the type for the whole post.
                        if (selectList.get(0).getPictureType().contains("image")) {
                            type = "2";
                        } else {
                            type = "3";
                        }
                        bean.setType(type);
                        bean.setSource(source);
                        // The suffix is the MIME subtype: "image/jpeg" splits into two parts and
                        // gives "jpeg". A type with no slash leaves the suffix empty.
                        if (selectList.get(0).getPictureType() != null &&
                                selectList.get(0).getPictureType().split("/").length > 1) {
                            suffix = selectList.get(0).getPictureType().split("/")[1] + "";
                            bean.setSuffix(selectList.get(0).getPictureType().split("/")[1] + "");
                        }
                        bean.setSuffix(suffix);
                        List<String> urlPathList = new ArrayList<>();

                        // Local file paths are stored here, not uploaded URLs.
                        for (LocalMedia localMedia : selectList) {
                            urlPathList.add(localMedia.getPath());
                        }

                        bean.setUrlPathList(urlPathList);
                        bean.setPriceId(priceId);
                        bean.setPrice(price);
                        bean.setSelTags(new Gson().toJson(selTags));

                        bean.setStatus(2);

                        // 作品先保存在本地，待发布列表中处理
                        List<AnLiWorkBean> beans = null;
                        // The queue is one JSON array in preferences. An empty string means there
                        // is no queue yet; otherwise the array is parsed back into a list so the
                        // new bean is appended and earlier entries are kept.
                        String workStr = SPUtils.get(PublishActivity.this, "ANLI_WORK", "") + "";
                        if (workStr.equals("")) {
                            beans = new ArrayList<>();
                        } else {
                            beans = new Gson().fromJson(workStr, new TypeToken<List<AnLiWorkBean>>() {
                            }.getType());
                        }
                        // The stored list goes through AnLiWorkBean.search before the new bean is
                        // added, so the new bean is not part of what it receives.
                        AnLiWorkBean.search(beans);
                        beans.add(bean);
                        SPUtils.put(PublishActivity.this, "ANLI_WORK", new Gson().toJson(beans));

                        // Opens the status screen with status 0 and closes this one; the
                        // overridden finish plays the slide-down animation.
                        startActivity(new Intent().putExtra("status", 0).setClass(PublishActivity.this, MyPublishStatusActivity.class));
                        finish();
                    }
                }
            }
        });

        // The same theme serves both the gallery and the image preview.
        themeId = R.style.picture_QQ_style;

        recyclerView = findViewById(R.id.recycler);
        // Three-column grid of the selected media plus the add tile. The adapter holds the
        // selectList reference, so onActivityResult must call setList again whenever it replaces
        // the list.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(PublishActivity.this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position, View v) {
                // The preview depends on the item's MIME type: images open the pager over the
                // whole list at this position, while video and audio open a player for that single
                // path.
                LocalMedia media = selectList.get(position);
                String pictureType = media.getPictureType();
                int mediaType = PictureMimeType.pictureToVideo(pictureType);
                switch (mediaType) {
                    case PictureConfig.TYPE_IMAGE:
                        // 预览图片
                        PictureSelector.create(PublishActivity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                        break;
                    case PictureConfig.TYPE_VIDEO:
                        // 预览视频
                        PictureSelector.create(PublishActivity.this).externalPictureVideo(media.getPath());
                        break;
                    case PictureConfig.TYPE_AUDIO:
                        // 预览音频
                        PictureSelector.create(PublishActivity.this).externalPictureAudio(media.getPath());
                        break;
                }
            }
        });
        // Both requests run asynchronously; their callbacks fill in the price label and the tag
        // chips later.
        getCoinNums();
        selectPartEnumListNew();
        // Until "FABU" holds "YES", the agreement dialog is shown, and its out callback closes the
        // screen.
        if (!((String) SPUtils.get(this, "FABU", "")).equals("YES"))
            DialogUtil.xieyi(this, new OutListener() {
                @Override
                public void out() {
                    finish();
                }
            });
    }

    /**
     * Fetches the category tree and shows the top-level categories as chips. Tapping a chip opens
     * a dialog of its children, and each child picked there becomes a removable row in
     * typeAddView.
     */
    private void selectPartEnumListNew() {
        ApiService apiService = HttpUtils.getInstance().create(ApiService.class);

        apiService.queryProductionDictData()
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The response data is turned into text and parsed with Gson into
                        // PublishTypeBean.
                        PublishTypeBean bean = new Gson().fromJson(response.body().getData() + "", PublishTypeBean.class);
                        if (bean.getData() != null) {
                            tags = bean.getData();
                            // All flags start false, so no chip is highlighted on the first draw.
                            for (PublishTypeBean.DataBean db : tags) {
                                db.setSel(false);
                            }
                            tagAdapter = new TagAdapter<PublishTypeBean.DataBean>(tags) {
                                @Override
                                public View getView(FlowLayout parent, int position, PublishTypeBean.DataBean bean) {

                                    // Each chip is inflated fresh and styled from its category's
                                    // sel flag. Position indexes tags, the same list the adapter
                                    // was built from.
                                    TextView tv = (TextView) LayoutInflater.from(PublishActivity.this).inflate(R.layout.tv_tag, tagFlowLayout, false);
                                    tv.setText(bean.getTitle());
                                    if (tags.get(position).isSel()) {
                                        tv.setTextColor(getResources().getColor(R.color.blue));
                                        tv.setBackgroundResource(R.drawable.shape_blue_tou_bg_15);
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
                                    // The cap is checked before the dialog opens, so with one tag
                                    // picked the dialog can still add a second. With two already
                                    // picked, a tap only shows a toast.
                                    if (selTags.size() >= 2) {
                                        ToastUtil.ToastMsgShort(PublishActivity.this, "最多选择2个标签");
                                    } else {
                                        // Clearing every flag before setting the tapped one leaves
                                        // a single highlighted category; notifyDataChanged then
                                        // redraws the chips through getView.
                                        for (PublishTypeBean.DataBean db : tags) {
                                            db.setSel(false);
                                        }
                                        tags.get(position).setSel(true);
                                        tagAdapter.notifyDataChanged();
                                        DialogUtil.selType(PublishActivity.this, tags.get(position).getTitle(), tags.get(position).getChildren(), new MySelTypeClickListener() {
                                            @Override
                                            public void sel(PublishTypeBean.DataBean.ChildrenBean bean) {
                                                // The same child can be added twice, which gives two
                                                // rows. Each row's delete handler removes one equal
                                                // entry and its own row.
                                                selTags.add(bean);
                                                isPubLish();
                                                View view1 = LayoutInflater.from(PublishActivity.this).inflate(R.layout.item_publish_type, null);
                                                TextView textView = view1.findViewById(R.id.title);
                                                ImageView imageView = view1.findViewById(R.id.delete);
                                                textView.setText(bean.getTitle());
                                                imageView.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Removal updates both the list and the row, then
                                                        // restyles the button, since an empty list blocks
                                                        // publishing.
                                                        selTags.remove(bean);
                                                        typeAddView.removeView(view1);
                                                        isPubLish();
                                                    }
                                                });
                                                typeAddView.addView(view1);
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(PublishActivity.this, t.getMessage());
                    }
                });
    }

    /**
     * Uploads the file at pos and, on success, calls itself for pos + 1 with the new URL and a
     * comma appended to urls, so files go up one at a time in list order. For three files starting
     * from an empty urls, it grows to "u0," and then "u0,u1,", and the last success calls
     * createProduction with "u0,u1,u2". A failure only logs, so the chain stops there.
     */
    public void asyncResumableUpload(List<LocalMedia> selectList, String suffix, int pos, String urls) {

        // The provider fetches short-lived credentials from the app's token endpoint for the
        // client to sign requests with.
        OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider("https://api.publisher.example/api/common/getSts");

// 设置网络参数信息
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次

        OSS oss = new OSSClient(getApplicationContext(), "oss-cn-hangzhou.aliyuncs.com", credentialProvider, conf);

// 构造上传请求
        String imagePath = "";

        // The object folder follows the post type; any other type leaves the key without a folder
        // prefix.
        if (type.equals("2")) {
            imagePath = "production/image/";
        } else if (type.equals("3")) {
            imagePath = "production/video/";
        }

// 填写Bucket名称和Object完整路径。Object完整路径中不能包含Bucket名称。
        Log.i("文件路径", "" + getImagePath(selectList.get(pos).getPath(), Uri.parse(selectList.get(pos).getPath()), null));
        // The key is folder + current millis + "." + suffix, e.g.
        // "production/image/<millis>.jpeg". The local file comes from getImagePath, which maps a
        // content Uri to a file path or keeps the given path.
        PutObjectRequest put = new PutObjectRequest(mBucket, imagePath + System.currentTimeMillis() + "." + suffix, getImagePath(selectList.get(pos).getPath(), Uri.parse(selectList.get(pos).getPath()), null));

// 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.i("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The last index ends the chain. With a single file, pos 0 is also the last, so
                // only the new URL is sent; otherwise the collected urls come before it.
                if (pos == selectList.size() - 1) {
                    if (pos == 0) {
                        createProduction(contentEt.getText().toString(), "https://oss.publisher.example/" + request.getObjectKey(), priceId, type);
                    } else {
                        createProduction(contentEt.getText().toString(), urls + "https://oss.publisher.example/" + request.getObjectKey(), priceId, type);
                    }
                } else {
                    String suf = "";

                    // The next file's suffix is derived the same way as in publish, and it is
                    // empty when that file's MIME type is missing or has no slash.
                    if (PublishActivity.this.selectList.get(pos + 1).getPictureType() != null &&
                            PublishActivity.this.selectList.get(pos + 1).getPictureType().split("/").length > 1) {
                        suf = PublishActivity.this.selectList.get(pos + 1).getPictureType().split("/")[1] + "";
                    }

                    int next = pos + 1;
                    asyncResumableUpload(PublishActivity.this.selectList, suf, next, urls + "https://oss.publisher.example/" + request.getObjectKey() + ",");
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
            }
        });
    }

    /**
     * Queries the content resolver for the Uri and reads the DATA column of the first row. When
     * the cursor is null or has no rows, it falls back to the given path.
     */
    private String getImagePath(String imagePath, Uri externalContentUri, String where) {
        String path = null;
        Cursor cursor = getContentResolver().query(externalContentUri, null, where, null, null);//根据uri获取Cursor对象
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));//path就是要获取的真实路径了
            }
            cursor.close();
        }
        return path != null ? path : imagePath;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Every close of this screen, whether from cancel, publish, a finished upload or the agreement
     * dialog, plays this transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_silent, R.anim.from_top_to_bottom);

    }

    /**
     * Content Uris are resolved through the DATA column, and any exception becomes a null result.
     * File Uris return their own path, and any other scheme returns null.
     */
    private String getPath(final Context context, final Uri uri) {
        if ("content".equalsIgnoreCase
                (uri.getScheme())) {
            String[] proj = {MediaStore.Images.Media.DATA};
            try {
                Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {

            }
            return null;
        }
// 如果是 file 类型的 Uri，直接获取图片对应的路径
        else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful CHOOSE_REQUEST result changes the selection.
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // 图片选择
                if (selectList != null && selectList.size() > 0) {
                    String pictureType = "";
                    if (PictureSelector.obtainMultipleResult(data).size() > 0) {
                        pictureType = PictureSelector.obtainMultipleResult(data).get(0).getPictureType();
                    }
                    if (!TextUtils.isEmpty(pictureType)) {
                        if (!PictureMimeType.mimeToEqual(pictureType, selectList.get(0).getPictureType())) {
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
                    // With nothing selected yet, the result becomes the list.
                    selectList = PictureSelector.obtainMultipleResult(data);
                }
                // The list reference may have been replaced above, so the adapter gets it again
                // before the grid is redrawn.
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
        // The length check guards the two indexes read below. A denial leaves the gallery closed
        // without a message.
        if (requestCode == PERMISSION_CAMERA_CODE && grantResults.length > 1) {
            // grantResults[0] and [1] are read: CAMERA and READ_EXTERNAL_STORAGE, as the request
            // lists them first. Android 13 and later no longer grant the storage one, so it counts below 13.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                PictureSelector.create(PublishActivity.this)
                        .openGallery(chooseMode)
                        .theme(themeId)
                        .maxSelectNum(maxSelectNum - selectList.size())
                        .minSelectNum(1)
                        .imageSpanCount(4)// 每行显示个数 int
                        .selectionMode(PictureConfig.MULTIPLE)
                        .previewImage(true)
                        .previewVideo(true)
                        .enablePreviewAudio(false) // 是否可播放音频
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
        }
    }

    /**
     * Only restyles the button: it stays clickable either way, and the click handler repeats the
     * same checks with toasts. A null selectList counts as having media here.
     */
    public void isPubLish() {
        if (contentEt.getText().toString().trim().equals("") == false && (selectList == null || selectList.size() != 0) && selTags.size() != 0 && box.isChecked() == true && !source.equals("")) {
            publish.setBackgroundResource(R.drawable.shape_publish_blue_bg_5);
        } else {
            publish.setBackgroundResource(R.drawable.shape_publish_blue_no_bg_5);
        }
    }

    /**
     * Loads the price tiers for the user's token and preselects one of them.
     */
    private void getCoinNums() {
        ApiService apiService = HttpUtils.getInstance().create(ApiService.class);

        apiService.getCoinNums("" + SPUtils.get(this, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        coinNumBean = new Gson().fromJson(response.body().getData() + "", CoinNumBean.class);
                        // 默认选中第4档价格
                        if (coinNumBean != null && coinNumBean.getData().size() > 3) {
                            priceId = "" + coinNumBean.getData().get(3).getId();
                            price = "" + coinNumBean.getData().get(3).getCoinNum();
                            priceTv.setText("" + coinNumBean.getData().get(3).getCoinNum() + "个 (¥" + coinNumBean.getData().get(3).getEqualMoney() + ")");
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(PublishActivity.this, t.getMessage());
                    }
                });
    }

    /**
     * Reads the allowed range from the response, taking the "data" field as minNumber and "msg" as
     * maxNumber. The hint then shows it, e.g. "(10~50)" with the defaults.
     */
    private void maxPrice() {
        ApiService apiService = HttpUtils.getInstance().create(ApiService.class);

        apiService.maxPrice()
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        try {
                            minNumber = Integer.parseInt(new JSONObject("" + response.body().getData()).getString("data"));
                            maxNumber = Integer.parseInt(new JSONObject("" + response.body().getData()).getString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        priceTv.setHint("填写下载所需一美币(" + minNumber + "~" + maxNumber + ")");
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(PublishActivity.this, t.getMessage());
                    }
                });
    }


    /**
     * Posts the finished work with the comma-joined URLs, price id, type, tag JSON and token; the
     * second argument is sent as an empty string.
     */
    private void createProduction(String content, String oneurl, String price, String type) {
        ApiService apiService = HttpUtils.getInstance().create(ApiService.class);

        apiService.publishProduction(content, "", oneurl, price,
                type, new Gson().toJson(selTags), "" + SPUtils.get(this, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // Raises both static flags on MyPublishListFragment, then stops the
                        // progress dialog, shows the review notice and closes the screen.
                        MyPublishListFragment.upStatus2 = true;
                        MyPublishListFragment.upStatus3 = true;
                        stopProgressDialog();
                        ToastUtil.ToastMsgShort(PublishActivity.this, "作品审核中");
                        finish();
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(PublishActivity.this, t.getMessage());
                        stopProgressDialog();
                        // On failure the dialog is dismissed and the isPubLish flag is reset,
                        // leaving the screen open.
                        isPubLish = true;
                    }
                });
    }

    /**
     * Looks up the DATA column for the parsed Uri with managedQuery, wraps that path in a File,
     * and returns the path of the resulting file Uri.
     */
    public String getRealPathFromUri(String uri){

        Uri contentUri = Uri.parse(uri);

        Cursor cursor = managedQuery(contentUri, new String[]{ MediaStore.Images.Media.DATA}, null, null, null);

        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

        cursor.moveToFirst();
        String path = cursor.getString(column_index);

        File file = new File(path);

        Uri fileUri = Uri.fromFile(file);

        return fileUri.getPath();

    }

    /**
     * Decodes only the bounds, not the pixels. outWidth stays -1 when the file cannot be decoded
     * as a bitmap, so the result is true only for readable image files.
     */
    public static boolean isImageFile(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        return options.outWidth != -1;
    }
}
