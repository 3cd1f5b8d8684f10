/*
 * Shows one organisation's details, fetched by the id passed in the intent, and lets the viewer
 * act on it. loadContentView reads the id, initView wires two horizontal lists whose item taps
 * delete a project or contact on the server, and initData starts the fetch that fills the shared
 * fields read later by onClick and the result callbacks. When the signed-in user owns the
 * organisation, the screen shows an edit button, the contact fields and three images (license,
 * key, qualification). Otherwise the submit button, once the stored audit state allows it, links
 * the agent to the organisation and opens a private chat with its owner. The imgType field tracks
 * which image slot is active across preview, gallery results and a chained upload to object
 * storage, and that chain ends by posting the three image URLs with the contact fields.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.OrgShowEMAdapter;
import club.dorririo.app.xuhtdx0.adapter.OrgShowProjectAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.OrgBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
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
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Describe:机构详情
 **/
public class OrgDetailActivity extends BaseActivity {
    @BindView(R.id.address_et)
    TextView addressEt;

    /**
     * Request codes 1101 to 1105 are all distinct, so onRequestPermissionsResult and
     * onActivityResult can tell which flow a result belongs to.
     */
    private static final int PERMISSION_REQUEST_CODE = 1101;
    private static final int CLASS_RESULT_CODE = 1102;
    @BindView(R.id.org_name_tv)
    TextView orgNameTv;
    @BindView(R.id.vx_et)
    TextView vxET;
    @BindView(R.id.phone_et)
    TextView phoneET;
    @BindView(R.id.name_et)
    TextView nameET;
    @BindView(R.id.my_detail_ll)
    LinearLayout myDetailLL;
    @BindView(R.id.area_tv)
    TextView areaTv;
    @BindView(R.id.org_certification2)
    TextView orgCertification2;
    @BindView(R.id.org_quality2)
    TextView orgQuality2;
    @BindView(R.id.org_period1)
    TextView orgPeriod1;
    @BindView(R.id.org_period2)
    TextView orgPeriod2;
    @BindView(R.id.org_serve2)
    TextView orgServe2;
    @BindView(R.id.org_serve1)
    TextView orgServe1;
    @BindView(R.id.org_certification)
    TextView orgCertification;
    @BindView(R.id.org_quality)
    TextView orgQuality;

    /**
     * Starts as the intent extra and is replaced by the id the server returns. The edit screen,
     * the agent link and the final submit then use the server's value.
     */
    String orgId = "";

    /**
     * Null until the first fetch succeeds. The map and chat taps check it and do nothing before
     * then.
     */
    OrgBean orgBean = null;

    //项目信息
    OrgShowProjectAdapter orgProjectAdapter;
    LinearLayoutManager proLayoutManager;
    @BindView(R.id.project_recyclerview)
    RecyclerView projectRecyclerview;
    /**
     * The item listener in initView reads this field at tap time rather than capturing the list.
     * Reassigning it to the server's list therefore keeps tap positions matched to what the
     * adapter was last refreshed with.
     */
    List<OrgBean.DataBean.ProjectListBean> projectList = new ArrayList<>();

    //联系人信息
    OrgShowEMAdapter orgEmAdapter;
    LinearLayoutManager emLayoutManager;
    @BindView(R.id.em_recyclerview)
    RecyclerView emRecyclerview;
    List<OrgBean.DataBean.EmListBean> emList = new ArrayList<>();

    private static final int PROJECT_RESULT_CODE = 1103;
    private static final int EM_RESULT_CODE = 1104;

    @BindView(R.id.pic_img)
    ImageView picImg;
    @BindView(R.id.pic_ll)
    LinearLayout picLL;
    @BindView(R.id.key_img)
    ImageView keyImg;
    @BindView(R.id.key_ll)
    LinearLayout keyLL;
    @BindView(R.id.cate_pic_img)
    ImageView catePicImg;
    @BindView(R.id.cate_pic_ll)
    LinearLayout catePicLL;
    /**
     * Gallery picks for each slot. Only index 0 is ever read, and the picker is set to allow
     * exactly one item.
     */
    private List<LocalMedia> picImgs = new ArrayList<>();
    private List<LocalMedia> keyImgs = new ArrayList<>();
    private List<LocalMedia> catePicImgs = new ArrayList<>();
    /**
     * Set to the server URLs when the owner's record loads, and overwritten with the uploaded
     * object URL as each upload succeeds. These are the values the preview shows and
     * insertOrgInfoFive sends.
     */
    private String picImgPath = "";
    private String keyImgPath = "";
    private String catePicImgPath = "";
    /**
     * Shared slot selector. onClick sets it before a preview, onActivityResult uses it to route a
     * gallery pick, and the upload chain both reads it and advances it from 1 to 2 to 3.
     */
    int imgType = 1;//1营业执照 2 钥匙照 3 资质照

    @BindView(R.id.submit)
    TextView submit;

    /**
     * Bucket that every upload in asyncResumableUpload writes to.
     */
    String mBucket = "example-bucket";

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_org_detail);
        initTitlebar("机构详情", R.mipmap.level_back, 0, "");
        setTopBgDrawable(R.mipmap.resoures_top_bg);
        // Binding must follow setContentView, because ButterKnife looks the bound views up in the
        // inflated layout.
        ButterKnife.bind(this);
        titleTxv.setTextColor(getResources().getColor(R.color.white));
        // Read here so that queryOrgInfoByOrgId, started from initData, has an id to send.
        orgId = getIntent().getStringExtra("orgId");
    }

    @Override
    protected void initView() {
        // Both lists scroll horizontally. Each adapter is built over the current list object, and
        // later data reaches it through refresh.
        proLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        projectRecyclerview.setLayoutManager(proLayoutManager);
        orgProjectAdapter = new OrgShowProjectAdapter(this, projectList, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int position) {
                // The row's id is sent as text. The position is passed along so deleteProjectById
                // can capture the row object before the request goes out.
                deleteProjectById(projectList.get(position).getId() + "", position);
            }

            @Override
            public void onItemLongCallBack(int position) {

            }
        });
        projectRecyclerview.setAdapter(orgProjectAdapter);
        emLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        emRecyclerview.setLayoutManager(emLayoutManager);
        orgEmAdapter = new OrgShowEMAdapter(this, emList, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int position) {
                // Same pattern as the project list: the tap deletes the contact at that position
                // on the server.
                deleteEmById(emList.get(position).getId() + "", position);
            }

            @Override
            public void onItemLongCallBack(int position) {

            }
        });
        emRecyclerview.setAdapter(orgEmAdapter);
    }

    @Override
    protected void initData() {
        // The whole screen is filled from this one request. Nothing is shown from the record until
        // it succeeds.
        queryOrgInfoByOrgId();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    @OnClick({R.id.go_baidumap, R.id.img_left, R.id.address_et,
            R.id.pic_img, R.id.key_img, R.id.cate_pic_img, R.id.pic_ll, R.id.key_ll, R.id.cate_pic_ll,
            R.id.submit})
    public void onClick(View view) {
        List<LocalMedia> selectList;
        switch (view.getId()) {
            // Both the address text and the map button open the map share screen, passing
            // latitude, longitude, name and address as strings. Before the fetch finishes, orgBean
            // is null and the tap does nothing.
            case R.id.address_et:
            case R.id.go_baidumap:
                //跳转到百度地图分享页面
                if (orgBean != null) {
                    startActivity(new Intent().putExtra("latitude", orgBean.getData().getLatitude() + "")
                            .putExtra("longitude", orgBean.getData().getLongitude() + "")
                            .putExtra("name", orgBean.getData().getOrgName() + "")
                            .putExtra("address", orgBean.getData().getAddrDetails() + "")
                            .setClass(this, ShareBaiDuMapActivity.class));
                }
                break;
            case R.id.img_left:
                finish();
                break;
            case R.id.pic_img:
            case R.id.pic_ll:
                // imgType is set before previewing, so a later gallery pick or upload applies to
                // the license slot. The preview shows a one-item list built from the stored path,
                // which may be a server URL or empty.
                imgType = 1;
                selectList = new ArrayList<>();
                LocalMedia imgBean = new LocalMedia();
                imgBean.setPath(picImgPath);
                selectList.add(imgBean);
                PictureSelector.create(this).themeStyle(R.style.picture_QQ_style)
                        .openExternalPreview(0, selectList, true);
                break;
            case R.id.key_img:
            case R.id.key_ll:
                // Same flow for the key slot, with imgType 2.
                imgType = 2;
                selectList = new ArrayList<>();
                LocalMedia keyBean = new LocalMedia();
                keyBean.setPath(keyImgPath);
                selectList.add(keyBean);
                PictureSelector.create(this).themeStyle(R.style.picture_QQ_style)
                        .openExternalPreview(0, selectList, true);
                break;
            case R.id.cate_pic_img:
            case R.id.cate_pic_ll:
                // Same flow for the qualification slot, with imgType 3.
                imgType = 3;
                selectList = new ArrayList<>();
                LocalMedia catePicBean = new LocalMedia();
                catePicBean.setPath(catePicImgPath);
                selectList.add(catePicBean);
                PictureSelector.create(this).themeStyle(R.style.picture_QQ_style)
                        .openExternalPreview(0, selectList, true);
                break;
            case R.id.submit:
                // Only an audit state of "2" in preferences unlocks the chat. Any other value,
                // including the default "0", shows the waiting toast.
                if (SPUtils.get(this, "AGENT_AUDIT", "0").equals("2")) {
                    //跳转到聊天界面
                    if (orgBean != null) {
                        // The link request is fired without waiting for its reply, so the chat
                        // opens whatever the outcome. The chat peer is the owner's user id as
                        // text, and the title is the contact name.
                        buildAgentAndOrg();
                        String otherId = orgBean.getData().getUserId() + "";
                        String name = orgBean.getData().getRelationName();
                        RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE,
                                otherId, name, null);
                    }
                } else {
                    ToastUtils.show(this, "您的渠道代理入驻信息审核中，请等待审核通过");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 入驻机构并建立联系
     */
    private void buildAgentAndOrg() {
        // Sends orgId and the stored personal token. Neither callback acts on the reply, so
        // callers get no signal of success or failure.
        HttpUtils.getInstance().create(ApiService.class).buildAgentAndOrg(orgId, "" + SPUtils.get(this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }

    /**
     * Uploads item i of pathList to object storage, under a folder chosen by imgType, with a name
     * made from the current time and suffix. Each success advances a fixed chain: license (1),
     * then key (2), then qualification (3), and the last step calls insertOrgInfoFive with the
     * three URLs. A full submit therefore starts with imgType 1 and the license list. The later
     * steps read keyImgs and catePicImgs at index 0, so both must hold a pick by then. A failure
     * only logs, which leaves the chain stopped at that slot.
     */
    public void asyncResumableUpload(List<LocalMedia> pathList, String suffix, int i, String sufName) {
        // A new credentials provider, configuration and client are built on every call, including
        // each step of the chain. The provider fetches temporary credentials from the app server's
        // token endpoint.
        OSSAuthCredentialsProvider cre = new OSSAuthCredentialsProvider("https://api.app.example/ymzs/api/common/getSts");
        // 网络连接超时，默认15s。
        ClientConfiguration conf = new ClientConfiguration();
        // 设置连接超时时间
        conf.setConnectionTimeout(15000);
        // 设置最大并发请求数
        conf.setMaxConcurrentRequest(5);
        // sdk最大重试次数
        conf.setMaxErrorRetry(2);
        // 设置获取数据超时时间
        conf.setSocketTimeout(15000);

        OSS oss = new OSSClient(getApplicationContext(), "oss-cn-hangzhou.aliyuncs.com", cre, conf);
        // Any imgType outside 1 to 3 leaves dir empty, putting the object at the bucket root.
        String dir = "";
        if (imgType == 1) {
            dir = "licensePic/";
        } else if (imgType == 2) {
            dir = "licenseKey/";
        } else if (imgType == 3) {
            dir = "certificatePic/";
        }
        // Key example: imgType 1, suffix "jpeg" and a clock reading of 1000 ms give
        // licensePic/1000.jpeg. The local file comes from getImagePath, which falls back to the
        // stored path string when the media store gives no row.
        PutObjectRequest put = new PutObjectRequest(mBucket, dir + System.currentTimeMillis() + "." + suffix, getImagePath(pathList.get(i).getPath(), Uri.parse(pathList.get(i).getPath()), null));
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.i("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {

                // imgType is read when the upload completes, not when it started. If it changed
                // while an upload was in flight, the result would be stored in the wrong slot.
                if (imgType == 3) {
                    //资质照
                    catePicImgPath = "https://oss.app.example/" + request.getObjectKey();
                    insertOrgInfoFive();
                } else if (imgType == 1) {
                    //营业执照
                    picImgPath = "https://oss.app.example/" + request.getObjectKey();
                    // Setting imgType before the recursive call makes the next upload use the key
                    // folder and sends its success into the key branch.
                    imgType = 2;
                    String key_suffix = "";
                    // The suffix is the text after the slash in the pick's MIME type, so
                    // "image/png" gives "png". A null or slashless type leaves the suffix empty,
                    // and the key then ends in a bare dot.
                    if (keyImgs.get(0).getPictureType() != null
                            && keyImgs.get(0).getPictureType().split("/").length > 1) {
                        key_suffix = keyImgs.get(0).getPictureType().split("/")[1] + "";
                    }
                    asyncResumableUpload(keyImgs, key_suffix, 0, "");
                } else if (imgType == 2) {
                    //钥匙照
                    keyImgPath = "https://oss.app.example/" + request.getObjectKey();
                    // Advancing to 3 routes the next success to the qualification branch, which
                    // ends the chain by submitting.
                    imgType = 3;
                    String cate_pic_suffix = "";
                    if (catePicImgs.get(0).getPictureType() != null
                            && catePicImgs.get(0).getPictureType().split("/").length > 1) {
                        cate_pic_suffix = catePicImgs.get(0).getPictureType().split("/")[1] + "";
                    }
                    asyncResumableUpload(catePicImgs, cate_pic_suffix, 0, "");
                }

                // Runs after whichever branch was taken, for every slot.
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
                // imgType is not reset on failure, so it stays at the slot that failed.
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

    @SuppressLint("Range")
    private String getImagePath(String outpath, Uri uri, String selection) {
        String path = null;
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            // Closed whether or not a row was found.
            cursor.close();
        }
        if (path != null) {
            return path;
        } else {
            return outpath;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Location flow: only the first result is checked. A grant opens the map picker, whose
        // answer returns under CLASS_RESULT_CODE.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(new Intent().setClass(this, BaiDuMapActivity.class), CLASS_RESULT_CODE);
            }
        } else if (requestCode == PERMISSION_CAMERA_CODE) {
            // 摄像头权限
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                // Same picker setup as goPhoto: one item, camera button shown, no crop or
                // compression. The pick comes back to onActivityResult under CHOOSE_REQUEST.
                PictureSelector.create((Activity) this)
                        .openGallery(PictureMimeType.ofAll())
                        .theme(R.style.picture_QQ_style)
                        //主题样式设置
                        .maxSelectNum(1)
                        //最大图片选择数量
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        //每行显示个数
                        .selectionMode(PictureConfig.MULTIPLE)
                        // 多选 or 单选
                        .previewImage(true)
                        // 是否可预览图片
                        .previewVideo(false)
                        // 是否可预览视频
                        .enablePreviewAudio(false)
                        // 是否可播放音频
                        .isCamera(true)
                        // 是否显示拍照按钮
                        .enableCrop(false)
                        // 是否裁剪
                        .compress(false)
                        // 是否压缩
                        .glideOverride(160, 160)
                        .previewEggs(true)
                        // 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                        .hideBottomControls(false)
                        // 是否显示uCrop工具栏，默认不显示
                        .isGif(false)
                        // 是否显示gif图片
                        .isCopy(false)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                //结果回调onActivityResult

            }
        }
    }


    /**
     * 预览相关参数网络赋值
     */
    private void queryOrgInfoByOrgId() {
        HttpUtils.getInstance().create(ApiService.class).queryOrgInfoByOrgId(orgId, SPUtils.get(this,
                "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The response's data part is converted to its string form and parsed by Gson into
                // OrgBean.
                orgBean = new Gson().fromJson(response.body().getData() + "", OrgBean.class);
                // The server's id replaces the intent extra, so the edit screen and later requests
                // use it.
                orgId = orgBean.getData().getId() + "";

                // Ownership is decided by comparing the org's user id with the int stored in
                // preferences under "ID" (default 0). Only the owner sees the edit action, the
                // contact fields and the three images, and the submit button is hidden for them.
                if (orgBean.getData().getUserId() == ((int) SPUtils.get(OrgDetailActivity.this, "ID", 0))) {
                    //自己的机构信息
                    tvRight.setText("编辑");
                    submit.setVisibility(View.GONE);
                    myDetailLL.setVisibility(View.VISIBLE);
                    tvRight.setTextColor(getResources().getColor(R.color.white));
                    tvRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the edit screen with the server's org id.
                            startActivity(new Intent().putExtra("orgId", orgId).setClass(OrgDetailActivity.this, OrgEditActivity.class));
                        }
                    });

                    nameET.setText(orgBean.getData().getRelationName());
                    phoneET.setText(orgBean.getData().getRelationPhone());
                    vxET.setText(orgBean.getData().getRelationWx());

                    // The server URLs are stored first so that previews and a later submit have
                    // values even if the user picks nothing new.
                    picImgPath = orgBean.getData().getLicensePic();
                    keyImgPath = orgBean.getData().getLicenseKey();
                    catePicImgPath = orgBean.getData().getCertificatePic();

                    // A pick made in this session wins over the server URL, so a refetch does not
                    // hide an image the user just chose. The placeholder layout is hidden in
                    // either case.
                    if (picImgs.size() > 0) {
                        GlideLoadUtils.getInstance().glideLoad(OrgDetailActivity.this, picImgs.get(0).getPath(), picImg);
                    } else {
                        GlideLoadUtils.getInstance().glideLoad(OrgDetailActivity.this, picImgPath, picImg);
                    }
                    picLL.setVisibility(View.GONE);
                    if (keyImgs.size() > 0) {
                        GlideLoadUtils.getInstance().glideLoad(OrgDetailActivity.this, keyImgs.get(0).getPath(), keyImg);
                    } else {
                        GlideLoadUtils.getInstance().glideLoad(OrgDetailActivity.this, keyImgPath, keyImg);
                    }
                    keyLL.setVisibility(View.GONE);
                    if (catePicImgs.size() > 0) {
                        GlideLoadUtils.getInstance().glideLoad(OrgDetailActivity.this, catePicImgs.get(0).getPath(), catePicImg);
                    } else {
                        GlideLoadUtils.getInstance().glideLoad(OrgDetailActivity.this, catePicImgPath, catePicImg);
                    }
                    catePicLL.setVisibility(View.GONE);
                }
                orgNameTv.setText(orgBean.getData().getOrgName() + "");

                // Location fields are taken only when latitude is non-empty. Otherwise any earlier
                // values, such as a map-picker result, are kept.
                if (!StringUtil.isEmpty(orgBean.getData().getLatitude())) {
                    loctionNameStr = orgBean.getData().getAddress();

                    latitude = orgBean.getData().getLatitude();
                    longitude = orgBean.getData().getLongitude();
                }
                // Province, city and area names are joined with single spaces in that order.
                areaTv.setText(orgBean.getData().getProvinceName() + " " + orgBean.getData().getCityName() + " " + orgBean.getData().getAreaName());
                provinceCode = orgBean.getData().getProvinceCode();
                cityCode = orgBean.getData().getCityCode();
                areaCode = orgBean.getData().getAreaCode();

                addressEt.setText(orgBean.getData().getAddrDetails() + "");

                // Quality and certification texts each fill two views, which may sit in different
                // parts of the layout.
                qualityStr = orgBean.getData().getOrgQuality();
                orgQuality.setText(qualityStr);
                orgQuality2.setText(qualityStr);
                certificationStr = orgBean.getData().getOrgCertification();
                orgCertification.setText(certificationStr);
                orgCertification2.setText(certificationStr);


                // serveStr is cleared and refilled only when the record has a non-empty serve
                // string. Splitting on commas turns "a,b" into two items.
                if (!StringUtil.isEmpty(orgBean.getData().getOrgServe())) {
                    serveStr.clear();
                    for (int i = 0; i < orgBean.getData().getOrgServe().split(",").length; i++) {
                        serveStr.add(orgBean.getData().getOrgServe().split(",")[i]);
                    }
                }
                periodStr = orgBean.getData().getOrgPeriod();

                // Both service views are hidden first. One item shows only the first view, two
                // items show both, and zero or three or more items leave both hidden.
                orgServe1.setVisibility(View.GONE);
                orgServe2.setVisibility(View.GONE);
                if (serveStr.size() == 1) {
                    orgServe1.setText(serveStr.get(0));
                    orgServe1.setVisibility(View.VISIBLE);
                    orgServe2.setVisibility(View.GONE);
                } else if (serveStr.size() == 2) {
                    orgServe1.setText(serveStr.get(0));
                    orgServe2.setText(serveStr.get(1));
                    orgServe1.setVisibility(View.VISIBLE);
                    orgServe2.setVisibility(View.VISIBLE);
                }
                orgPeriod1.setText(periodStr);
                orgPeriod2.setText(periodStr);

                if (!StringUtil.isEmpty(orgBean.getData().getScale())) {
                    // The scale is parsed as a double and truncated, so "12.7" shows as "12%".
                    int scale2 = (int) Double.parseDouble(orgBean.getData().getScale());
                    scale.setText(scale2 + "%");
                }

                if (!StringUtil.isEmpty(orgBean.getData().getTicketSales())) {
                    // Sales are divided by 1000 and shown with one decimal, so "12345" gives
                    // 12.345 and displays "12.3K".
                    double ticketSales2 = Double.parseDouble(orgBean.getData().getTicketSales()) / 1000;
                    ticketSales.setText(String.format("%.1f", ticketSales2) + "K");
                }
                cooperationDesc.setText(orgBean.getData().getCooperationDesc());
                remark.setText(orgBean.getData().getRemark());


                // The list fields are replaced by the server's lists before refreshing, so the tap
                // listeners index into the same lists the adapters show.
                projectList = orgBean.getData().getProjectList();
                orgProjectAdapter.refresh(projectList);
                emList = orgBean.getData().getEmList();
                orgEmAdapter.refresh(emList);

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }

    /**
     * 入驻五证信息录入
     */
    private void insertOrgInfoFive() {
        // Sends the three image URLs as they stand after the upload chain, the current text of the
        // name, phone and chat-id fields, the token and orgId. The URL arguments come first, in
        // license, key, qualification order.
        HttpUtils.getInstance().create(ApiService.class)
                .insertOrgInfoFive(picImgPath, keyImgPath, catePicImgPath, nameET.getText().toString(),
                        phoneET.getText().toString(), vxET.getText().toString(), SPUtils.get(this, "PERSONAL_TOKEN", "") + "",
                        orgId)
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        //信息提示框-请耐心等候审核
                        DialogUtil.queren(OrgDetailActivity.this, "入驻申请成功！请等待信息\n审核通过！", "确定", new OutListener() {
                            @Override
                            public void out() {
                                // Leaving the screen only happens after the user confirms the
                                // dialog.
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {

                    }
                });
    }

    private void deleteProjectById(String project_id, int position) {
        // The row object is captured now, not its index. If the list changes before the reply
        // arrives, remove(row) still deletes the tapped item rather than whatever sits at that
        // position.
        final OrgBean.DataBean.ProjectListBean row = projectList.get(position);
        HttpUtils.getInstance().create(ApiService.class).deleteProjectById(project_id, SPUtils.get(this,
                "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The item captured at click time is removed only after the server confirms the
                // delete.
                projectList.remove(row);
                orgProjectAdapter.refresh(projectList);
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }

    private void deleteEmById(String em_id, int position) {
        // Captures the tapped contact object, as deleteProjectById does, so removal after the
        // reply targets that exact item.
        final OrgBean.DataBean.EmListBean row = emList.get(position);
        HttpUtils.getInstance().create(ApiService.class)
                .deleteEmById(em_id, SPUtils.get(this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        emList.remove(row);
                        orgEmAdapter.refresh(emList);
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {

                    }
                });
    }

    /**
     * 机构项目列表
     */
    private void queryOrgInforProject() {
        // Reloads only the project and contact lists, from an endpoint keyed by the token alone
        // rather than by orgId. The other fields on the screen are left as they are.
        HttpUtils.getInstance().create(ApiService.class).queryOrgInfor(SPUtils.get(this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                OrgBean bean = new Gson().fromJson(response.body().getData() + "", OrgBean.class);

                projectList = bean.getData().getProjectList();
                orgProjectAdapter.refresh(projectList);

                emList = bean.getData().getEmList();
                orgEmAdapter.refresh(emList);
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A map-picker result replaces the location name and coordinates as strings.
        if (requestCode == CLASS_RESULT_CODE && resultCode == RESULT_OK) {
            loctionNameStr = data.getStringExtra("name");
            latitude = data.getStringExtra("latitude");
            longitude = data.getStringExtra("longitude");

            Drawable drawable = getResources().getDrawable(R.mipmap.dingwei_y);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        } else if (requestCode == PROJECT_RESULT_CODE && resultCode == RESULT_OK) {
            // Returning from the project screen with RESULT_OK reloads both lists.
            queryOrgInforProject();
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            // 选择结果回调
            if (imgType == 1) {
                //营业执照
                picImgs = PictureSelector.obtainMultipleResult(data);
                if (picImgs.size() > 0) {
                    GlideLoadUtils.getInstance().glideLoad(this, picImgs.get(0).getPath(), picImg);
                    picLL.setVisibility(View.GONE);
                }
            } else if (imgType == 2) {
                //钥匙
                keyImgs = PictureSelector.obtainMultipleResult(data);
                if (keyImgs.size() > 0) {
                    GlideLoadUtils.getInstance().glideLoad(this, keyImgs.get(0).getPath(), keyImg);
                    keyLL.setVisibility(View.GONE);
                }
            } else if (imgType == 3) {
                //资质
                catePicImgs = PictureSelector.obtainMultipleResult(data);
                if (catePicImgs.size() > 0) {
                    GlideLoadUtils.getInstance().glideLoad(this, catePicImgs.get(0).getPath(), catePicImg);
                    catePicLL.setVisibility(View.GONE);
                }
            }
        }
    }

    private void requestPermission() {
        // From Android 6, location is asked for at runtime and the map picker opens from
        // onRequestPermissionsResult. Below that, it opens straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_CODE);
        } else {
            startActivityForResult(new Intent().setClass(this, BaiDuMapActivity.class), CLASS_RESULT_CODE);
        }
    }

    void goPhoto() {
        // Both camera and storage read must already be granted to open the gallery directly.
        // Otherwise both are requested, and the gallery opens from onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            PictureSelector.create((Activity) this)
                    .openGallery(PictureMimeType.ofAll())
                    .theme(R.style.picture_QQ_style)
                    //主题样式设置
                    .maxSelectNum(1)
                    //最大图片选择数量
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    //每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)
                    // 多选 or 单选
                    .previewImage(true)
                    // 是否可预览图片
                    .previewVideo(false)
                    // 是否可预览视频
                    .enablePreviewAudio(false)
                    // 是否可播放音频
                    .isCamera(true)
                    // 是否显示拍照按钮
                    .enableCrop(false)
                    // 是否裁剪
                    .compress(false)
                    // 是否压缩
                    .glideOverride(160, 160)
                    .previewEggs(true)
                    // 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                    .hideBottomControls(false)
                    // 是否显示uCrop工具栏，默认不显示
                    .isGif(false)
                    // 是否显示gif图片
                    .isCopy(false)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_CAMERA_CODE);
        }
    }

    /**
     * Request code shared by the camera-permission request in goPhoto and its handler in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_CAMERA_CODE = 1105;//相机和访问权限调用码

    @BindView(R.id.cooperation_desc)
    TextView cooperationDesc;
    @BindView(R.id.remark)
    TextView remark;
    @BindView(R.id.scale)
    TextView scale;
    @BindView(R.id.ticket_sales)
    TextView ticketSales;

    /**
     * Location and region codes, filled from the fetched record, with the location replaced by a
     * map-picker result.
     */
    String loctionNameStr = "";
    String latitude = "";
    String longitude = "";
    String provinceCode = "";
    String cityCode = "";
    String areaCode = "";
    private List<String> qualityList = new ArrayList<>();
    private List<String> certificationList = new ArrayList<>();
    private List<String> serveList = new ArrayList<>();
    private List<String> periodList = new ArrayList<>();
    private String qualityStr = "", certificationStr = "";
    /**
     * Service items split from the record. Its size decides which of orgServe1 and orgServe2 are
     * visible.
     */
    private List<String> serveStr = new ArrayList<>();
    /**
     * Period text, shown in both period views.
     */
    private String periodStr = "";
}
