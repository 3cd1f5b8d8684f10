/*
 * Runs the profile screen where a user changes the avatar, nickname, remark and WeChat QR code,
 * and binds a WeChat account. Server calls go through ApiService or UserUtils, and each is
 * authorised with the "PERSONAL_TOKEN" value read from SPUtils. An image moves from the camera or
 * a picker into onActivityResult, then to an object storage upload, then to alterUserAvatar or
 * alterUserWxQrCode, which reload the user and refresh the views. Avatars first pass through a
 * crop and a saved bitmap, and the handler carries the saved path on to the upload. The PhotoType
 * field carries the avatar-or-QR choice across all these asynchronous steps, so it must be set
 * before a picker or camera opens.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.Manifest;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.DataBean;
import club.dorririo.app.xuhtdx0.bean.home.UserInfo;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.GetUserCallbackListener;
import club.dorririo.app.xuhtdx0.listener.MyDetailCallbackListener;
import club.dorririo.app.xuhtdx0.listener.MyOnClickListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.ui.view.CircleImageView;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.FileStorage;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.UserUtils;
import club.dorririo.app.xuhtdx0.utils.Utils;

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
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ChangePersonageActivity extends BaseActivity {
    /**
     * Request codes are matched in the switches of onActivityResult and
     * onRequestPermissionsResult. Any new code must differ from the ones used there, including
     * PictureConfig.CHOOSE_REQUEST, or two flows would land in the same case.
     */
    private static final int WRITE_REQUEST_CODE =43;
    private static final int REQUEST_CODE_GENERAL_BASIC = 5;
    private static final int REQUEST_PERMISSION_CODE =19;
    /**
     * file is the camera target created by openCamera. The QR branch of the capture result reads
     * its path directly, so that branch relies on openCamera having run in this activity instance.
     */
    File file,file1,file2;
    private static final int CODE_GALLERY_REQUEST = 18;
    private String imagePath;
    /**
     * This is the image that cropPhoto hands to the crop app. openCamera sets it to the capture
     * target, and the album handlers set it to the uri the picker returned.
     */
    private Uri imageUri;
    private static final int REQUEST_PICK_IMAGE = 1;
    private boolean isClickCamera;
    private static final int REQUEST_CAPTURE = 2;
    private static final int REQUEST_PICTURE_CUT = 3;
    @Bind(R.id.nick_name)
    TextView nickName;
    @Bind(R.id.wx_status_tv)
    TextView wxStatusTv;
    @Bind(R.id.avatar_img)
    CircleImageView avatarImg;
    @Bind(R.id.remark_tv)
    TextView remarkTv;
    @Bind(R.id.inviter)
    TextView inviter;
    /**
     * Uri of fileCrop, passed to the crop intent as EXTRA_OUTPUT. The crop result this activity
     * actually uses is the bitmap returned in the intent extras.
     */
    Uri outputUri;
    /**
     * This list is handed to the upload methods, which read the item at the given index; every
     * caller passes 0. It is cleared before each picker opens and is replaced by the selector's
     * own list when a selection returns.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Bucket name used by both upload methods for every put request.
     */
    String mBucket = "YOUR_OSS_BUCKET";//对象空间
    /**
     * The click handlers set this before a picker opens, and it is read again when results and
     * upload callbacks arrive. Changing it while an upload is in flight changes which server call
     * that upload ends in.
     */
    String PhotoType = "1";//1：头像，2：二维码
    File fileCrop;
    /**
     * nicknameStr and briefStr are compared with the text returned by ChangeBodyActivity. A view
     * is updated only when the returned text differs from the matching string.
     */
    String nicknameStr = "";
    @Bind(R.id.wx_code_tv)
    TextView wxCodeTv;
    @Bind(R.id.siyou_ll)
    LinearLayout siyouLL;
    @Bind(R.id.age)
    TextView age;
    @Bind(R.id.sex)
    TextView sex;
    @Bind(R.id.address)
    TextView address;
    @Bind(R.id.brief_introduction)
    TextView briefIntroduction;
    String sexStr = "";
    String ageStr = "";
    String cityStr = "";
    String briefStr = "";
    String province = "";
    private static final int BODY_REQUEST = 17;
    private  static final int REQUEST_CODE_CAMERA = 4;
    boolean isOnClick = false;
    /**
     * Receives the path of a saved crop bitmap; this handler is the one passed to
     * Utils.saveBitmapFile after a crop. Each message must carry a String in obj, or the cast
     * throws. It is created with the no-argument constructor while the activity is built, so it
     * runs on the main looper and may update views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String disk_url=(String) msg.obj;
            Glide.with(ChangePersonageActivity.this).load(disk_url).into(avatarImg);
            // selectList is rebuilt to hold only this path at index 0, the index the upload reads.
            // asyncResumableUpload2 is used because the path is a plain absolute file path that
            // needs no lookup.
            selectList.clear();
            LocalMedia media = new LocalMedia();
            media.setPath(disk_url);
            selectList.add(media);
            String suffix="";
            // The suffix is the second dot-separated piece of the path. For ".../ymzs/123ymzs.png"
            // the split gives [".../ymzs/123ymzs", "png"], so the suffix is "png". A path with no
            // dot leaves it empty.
            if (disk_url.split("\\.").length > 1){
                suffix = suffix + disk_url.split("\\.")[1];
            }
            asyncResumableUpload2(selectList,suffix,0,"");
        }
    };

    @Override
    protected void loadContentView() {
        // mContext must be set here because toasts and checkPermission use it. ButterKnife.bind
        // has to follow setContentView, since it looks up the @Bind ids in the inflated layout.
        mContext = this;
        setContentView(R.layout.activity_change_personage);
        initTitlebar("个人资料", R.mipmap.nav_btn_back, 0,"");
        ButterKnife.bind(this);
        tvRight.setTextColor(getResources().getColor(R.color.text_hint));
    }

    @Override
    protected void initView() {
        // Shows the avatar URL cached under "AVATAR" at once, before the server fetch in onStart
        // replaces it. whetherAddWx fills the WeChat status label, and the wx_status_ll click
        // later reads that label as the binding state.
        GlideLoadUtils.getInstance().glideLoadAvatar(this,SPUtils.get(this,"AVATAR","")+"",avatarImg);
        whetherAddWx();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so the profile is fetched again whenever the screen comes back to
        // the front, for example after ChangeBodyActivity or the recharge screen closes.
        new UserUtils().getUserInfoByToken(this, new GetUserCallbackListener() {
            @Override
            public void getUser(UserInfo userInfo) {
                GlideLoadUtils.getInstance().glideLoadAvatar(ChangePersonageActivity.this,userInfo.getData().getAvatar(),avatarImg);
                nickName.setText(userInfo.getData().getName());
                inviter.setText(userInfo.getData().getStaffName());
                remarkTv.setText(userInfo.getData().getRemark());
                // The QR row only shows whether a code is stored: an empty value shows "未设置" (not
                // set), and anything else shows "已设置" (set).
                if (StringUtil.isEmpty(userInfo.getData().getWxQrCode())){
                    wxCodeTv.setText("未设置");
                }else {
                    wxCodeTv.setText("已设置");
                }
                // Only roles 1 and 6 see the section bound to siyouLL. Every other role hides it
                // with GONE, so it takes up no layout space.
                if (userInfo.getData().getRole() == 1 || userInfo.getData().getRole() == 6){
                    siyouLL.setVisibility(View.VISIBLE);
                }else {
                    siyouLL.setVisibility(View.GONE);
                }
            }
        },true);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.changedetail_ll:
                // The explanation dialog comes first when at least one of camera, read-storage or
                // write-storage is already held, which is every case except all three missing. Its
                // confirm button and the else branch run the same steps, and both set PhotoType to
                // "1" before anything opens.
                if (!(Utils.lacksPermission(this, Manifest.permission.CAMERA) && Utils.lacksPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) && Utils.lacksPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))){
                    DialogUtil.queren(this, "需要获取相机和存储权限，用来使用上传修改头像功能。", "确定", new OutListener() {
                        @Override
                        public void out() {
                            PhotoType = "1";
                            // On API 24 and later, the camera and write-storage grants are checked
                            // before the chooser opens. Without them, requestPermissions runs and
                            // onRequestPermissionsResult reopens the chooser. Below API 24 the
                            // chooser opens at once.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                if (checkPermission()) {
                                    DialogUtil.photo(ChangePersonageActivity.this, new MyDetailCallbackListener() {
                                        @Override
                                        public void photograph() {
                                            openCamera();
                                        }
                                        @Override
                                        public void album() {
                                            // Clearing selectList first keeps an earlier selection
                                            // from leaking into this upload. The album route goes
                                            // through selectFromAlbum, and its result is cropped
                                            // just like a camera photo.
                                            selectList.clear();
                                            selectFromAlbum();
                                        }
                                    });
                                } else {
                                    requestPermissions();
                                }
                            } else {
                                DialogUtil.photo(ChangePersonageActivity.this, new MyDetailCallbackListener() {
                                    @Override
                                    public void photograph() {
                                        openCamera();
                                    }
                                    @Override
                                    public void album() {
                                        selectList.clear();
                                        selectFromAlbum();
                                    }
                                });
                            }
                        }
                    });
                }else {
                    PhotoType = "1";
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        if (checkPermission()) {
                            DialogUtil.photo(ChangePersonageActivity.this, new MyDetailCallbackListener() {
                                @Override
                                public void photograph() {
                                    openCamera();
                                }
                                @Override
                                public void album() {
                                    selectList.clear();
                                    selectFromAlbum();
                                }
                            });
                        } else {
                            requestPermissions();
                        }
                    } else {
                        DialogUtil.photo(ChangePersonageActivity.this, new MyDetailCallbackListener() {
                            @Override
                            public void photograph() {
                                openCamera();
                            }
                            @Override
                            public void album() {
                                selectList.clear();
                                selectFromAlbum();
                            }
                        });
                    }
                }
                break;
            case R.id.img_left:
                finish();
                break;
            case R.id.nick_name:
                // The nickname action runs only when ActivityUtils.isFastClick() returns true,
                // which filters out repeated taps. canEditName then asks the server whether a free
                // edit is allowed.
                if (ActivityUtils.isFastClick()){
                    canEditName();
                }

                break;
            case R.id.remark_ll:
                if (ActivityUtils.isFastClick()){
                    // Opens the shared text editor with type "2" and the current remark text. The
                    // edited text comes back under BODY_REQUEST.
                    startActivityForResult(new Intent().putExtra("type", "2").putExtra("body",remarkTv.getText().toString()).setClass(ChangePersonageActivity.this, ChangeBodyActivity.class), BODY_REQUEST);
                }

                break;
            case R.id.wx_qr_code_ll:
                // Setting PhotoType to "2" sends the later upload to the QR folder and ends it in
                // alterUserWxQrCode. Here the album choice opens the image selector for exactly
                // one image, with no crop step.
                PhotoType = "2";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (checkPermission()) {
                        DialogUtil.photo(ChangePersonageActivity.this, new MyDetailCallbackListener() {
                            @Override
                            public void photograph() {
                                openCamera();
                            }
                            @Override
                            public void album() {
                                selectList.clear();
                                // 进入相册
                                PictureSelector.create(ChangePersonageActivity.this)
                                        .openGallery(PictureMimeType.ofImage())
                                        .theme(R.style.picture_QQ_style)
                                        .maxSelectNum(1)
                                        .minSelectNum(1)
                                        .imageSpanCount(4)
                                        .selectionMode(2)
                                        .previewImage(true)
                                        .previewVideo(false)
                                        .enablePreviewAudio(false) // 是否可播放音频
                                        .isCamera(false)
                                        .enableCrop(false)//是否剪裁
                                        .compress(true)
                                        .glideOverride(160, 160)
                                        .previewEggs(true)  // 预览图片时是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                                        .hideBottomControls(false)
                                        .isGif(false)
                                        .isCopy(false)
                                        .selectionMedia(selectList)
                                        .forResult(PictureConfig.CHOOSE_REQUEST);
                            }
                        });
                    } else {
                        requestPermissions();
                    }

                } else {
                    DialogUtil.photo(ChangePersonageActivity.this, new MyDetailCallbackListener() {
                        @Override
                        public void photograph() {
                            openCamera();
                        }
                        @Override
                        public void album() {
                            selectList.clear();
                            // 进入相册
                            PictureSelector.create(ChangePersonageActivity.this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .theme(R.style.picture_QQ_style)//主题样式
                                    .maxSelectNum(1)// 最大图片选择数量
                                    .minSelectNum(1)// 最小选择数量
                                    .imageSpanCount(4)// 每行显示个数
                                    .selectionMode(2)// 多选 or 单选
                                    .previewImage(true)// 是否可预览图片
                                    .previewVideo(false)// 是否可预览视频
                                    .enablePreviewAudio(false) // 是否可播放音频
                                    .isCamera(false)// 是否显示拍照按钮
                                    .enableCrop(false)//是否剪裁
                                    .compress(true)// 是否压缩
                                    .glideOverride(160, 160)// glide 加载宽高
                                    .previewEggs(true)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                                    .hideBottomControls(false)// 是否显示uCrop工具栏
                                    .isGif(false)// 是否显示gif图片
                                    .isCopy(false)
                                    .selectionMedia(selectList)// 是否传入已选图片
                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                        }
                    });
                }

                break;
            case R.id.wx_status_ll:
                if (ActivityUtils.isFastClick()){
                    // The label text, set by whetherAddWx and addThirdParty, doubles as the
                    // binding state. When it reads "已绑定" (bound), the user must confirm a rebind
                    // first. In both branches WeChat authorisation is requested, and its result
                    // goes to addThirdParty.
                    if (wxStatusTv.getText().toString().equals("已绑定")){
                        DialogUtil.wxChangeDialog(ChangePersonageActivity.this, "确认换绑吗？", "解绑微信后将无法继续使用它登录该示例助手账号", "确认换绑", new OutListener() {
                            @Override
                            public void out() {
                                UMShareAPI.get(ChangePersonageActivity.this).getPlatformInfo(ChangePersonageActivity.this, SHARE_MEDIA.WEIXIN,
                                        new UMAuthListener() {
                                    @Override
                                    public void onStart(SHARE_MEDIA share_media) {
                                    }
                                    @Override
                                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                                        // The platform info map supplies screen_name, openid and
                                        // unionid, and openid is passed as the accessToken
                                        // argument. A missing key gives null, and that null is
                                        // passed on unchanged.
                                        addThirdParty(map.get("screen_name"),map.get("openid"),map.get("unionid"));
                                    }

                                    @Override
                                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                                        Toast.makeText(mContext, "失败：" + throwable.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                    @Override
                                    public void onCancel(SHARE_MEDIA share_media, int i) {
                                        Toast.makeText(mContext, "取消了", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        });
                    }else {
                        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN,
                                new UMAuthListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                            }
                            @Override
                            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                                addThirdParty(map.get("screen_name"),map.get("openid"),map.get("unionid"));
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                                Toast.makeText(mContext, "失败：" + throwable.getMessage(), Toast.LENGTH_LONG).show();
                            }
                            @Override
                            public void onCancel(SHARE_MEDIA share_media, int i) {
                                Toast.makeText(mContext, "取消了", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
                break;
        }
    }

    /** 修改昵称 **/
    void canEditName() {
        // Asks the server whether the nickname may be edited now. The dialog always shows the
        // server's message, but the confirm action depends on the returned data value.
        HttpUtils.getInstance().create(ApiService.class).canEditName(SPUtils.get(ChangePersonageActivity.this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The response data is turned back into a string and parsed by Gson into a
                // DataBean, whose data and msg drive the dialog below.
                DataBean bean = new Gson().fromJson(response.body().getData()+"",DataBean.class);
                // A data value of "1" lets the confirm button open the editor at once. Any other
                // value sends the confirm through checkGoldNum, so the editor opens only after the
                // balance check succeeds.
                if (bean.getData().equals("1")){
                    DialogUtil.tishi(ChangePersonageActivity.this, bean.getMsg(), "取消", "修改", new MyOnClickListener() {
                        @Override
                        public void onClick() {
                            startActivityForResult(new Intent().putExtra("type", "1").putExtra("body",nickName.getText().toString()).setClass(ChangePersonageActivity.this, ChangeBodyActivity.class), BODY_REQUEST);
                        }
                    });
                }else {
                    DialogUtil.tishi(ChangePersonageActivity.this, bean.getMsg(), "取消", "修改", new MyOnClickListener() {
                        @Override
                        public void onClick() {
                            checkGoldNum();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }

    void checkGoldNum(){
        // When RequestCallBack reports success, the nickname editor opens with type "1". A failure
        // is shown as an insufficient balance, with a dialog leading to MyGoldCoinTwoActivity and
        // a toast of the error message.
        HttpUtils.getInstance().create(ApiService.class).checkGoldNum(SPUtils.get(ChangePersonageActivity.this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        startActivityForResult(new Intent().putExtra("type", "1").putExtra("body",nickName.getText().toString()).setClass(ChangePersonageActivity.this, ChangeBodyActivity.class), BODY_REQUEST);
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                DialogUtil.homeDialog2(ChangePersonageActivity.this, "你的示例币余额不足,无法购买", "去充值", new OutListener() {
                    @Override
                    public void out() {
                        startActivity(new Intent().setClass(ChangePersonageActivity.this,MyGoldCoinTwoActivity.class));
                    }
                });
                ToastUtil.ToastMsgShort(ChangePersonageActivity.this, t.getMessage());
            }
        });
    }
    /**
     * 微信添加第三方
     * **/
    private void addThirdParty(String userName,String accessToken,String unionid) {
        // Sends the WeChat identity together with the user token; the fixed "1" and the empty
        // strings fill the remaining request fields. On success the label is set to "已绑定" locally
        // rather than queried again, which also enables the rebind confirmation on the next tap.
        HttpUtils.getInstance().create(ApiService.class).addThirdParty("",userName,"1",accessToken,"",SPUtils.get(ChangePersonageActivity.this,"PERSONAL_TOKEN","")+"",unionid).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                wxStatusTv.setText("已绑定");
                ToastUtil.ToastMsgShort(ChangePersonageActivity.this,"添加成功");
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(ChangePersonageActivity.this, t.getMessage());

            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. A cancelled camera, crop, picker or editor changes
        // nothing, so the current avatar and text stay as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_IMAGE:
                    // KITKAT (API 19) introduced document uris from the system picker, which need
                    // the decoding in handleImageOnKitKat. Older versions return plain media uris.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        handleImageOnKitKat(data);
                    } else {
                        handleImageBeforeKitKat(data);
                    }
                    break;
                case REQUEST_CAPTURE:
                    // Avatar photos go to cropPhoto, which reads imageUri. openCamera pointed that
                    // uri at the same file the camera just wrote.
                    if (PhotoType.equals("1")){
                        //裁剪图片
                        cropPhoto();
                    }else {
                        // QR photos skip cropping and are uploaded from the file openCamera made.
                        String imagePath = file.getPath();
                        selectList.clear();
                        LocalMedia media = new LocalMedia();
                        media.setPath(imagePath);
                        selectList.add(media);
                        String suffix="";
                        if (imagePath.split("\\.").length > 1){
                            suffix = suffix + imagePath.split("\\.")[1];
                        }
                        // asyncResumableUpload runs the stored path through getImagePath before
                        // building the put request.
                        asyncResumableUpload(selectList,suffix,0,"");
                    }
                    break;
                case REQUEST_PICTURE_CUT:
                    // The crop app returns the image inline because return-data is true. If there
                    // is no data or no extras, nothing is saved and no upload starts.
                    if (data == null)
                        return;
                    Bundle extras = data.getExtras();
                    if (extras == null)
                        return;
                    Bitmap bitmap = extras.getParcelable("data");
                    avatarImg.setImageBitmap(bitmap);
                    // The bitmap is saved under the public Pictures folder in ymzs, with a
                    // millisecond timestamp name such as "123ymzs.png"; the folder is created when
                    // missing. The handler passed to Utils.saveBitmapFile is what starts the
                    // upload.
                    File sdcardFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
                    File file =  new File(sdcardFile,"ymzs") ;
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    Log.i("下载地址","ymzs.png     "+System.currentTimeMillis()+"ymzs.png");
                    Utils.saveBitmapFile(bitmap,this,new File(file,System.currentTimeMillis()+"ymzs.png"),handler);
                    break;
                case REQUEST_CODE_CAMERA:
                    if (data == null) {
                        return;
                    }
                    // The contentType extra picks the card side: "IDCardFront" maps to "front" and
                    // "IDCardBack" to "back". An empty or other value skips recognition. The image
                    // is read from the path of file1.
                    String contentType = data.getStringExtra("contentType");
                    String filePath = file1.getPath();
                    if (!TextUtils.isEmpty(contentType)) {
                        if ("IDCardFront".equals(contentType)) {
                            recIDCard("front", filePath);
                        } else if ("IDCardBack".equals(contentType)) {
                            recIDCard("back", filePath);
                        }
                    }
                    break;

                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (PhotoType.equals("1")){
                        FileProvider.getUriForFile(ChangePersonageActivity.this, "club.dorririo.app.xuhtdx0", new File(selectList.get(0).getPath()));
                        cropPhoto();
                    }else {
                        String suffix="";
                        // Here the suffix comes from the picture type, not the path. "image/jpeg"
                        // splits on "/" into ["image", "jpeg"], giving "jpeg". A null type, or one
                        // without "/", leaves it empty, and the object key then ends in a bare
                        // dot.
                        if (selectList.get(0).getPictureType() != null && selectList.get(0).getPictureType().split("/").length > 1){
                            suffix = suffix + selectList.get(0).getPictureType().split("/")[1];
                        }
                        asyncResumableUpload(selectList,suffix,0,"");
                    }
                    break;
                case BODY_REQUEST:
                    // type says which field was edited: "1" for the nickname and "2" for the text
                    // shown in briefIntroduction. A null body leaves both views unchanged.
                    String type = data.getStringExtra("type");
                    if (data.getStringExtra("body") != null){
                        String body = data.getStringExtra("body");
                        if (type.equals("1") && !nicknameStr.equals(body)){
                            nickName.setText(body);
                        }else if (type.equals("2") && !briefStr.equals(body)){
                           briefIntroduction.setText(body);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Builds an OCR request for one side of an ID card, asking for orientation detection and
     * passing an image quality value of 20. The outcome is only logged and shown in a long toast;
     * nothing is stored.
     */
    private void recIDCard(String idCardSide, String filePath) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        param.setDetectDirection(true);
        param.setImageQuality(20);
        OCR.getInstance(ChangePersonageActivity.this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    Log.i("ChangePersonageActivity","正确"+result.toString());
                    ToastUtil.ToastMsgLong(ChangePersonageActivity.this,"正确"+result.toString());
                }
            }
            @Override
            public void onError(OCRError error) {
                Log.i("ChangePersonageActivity","错误"+error.getMessage());
                ToastUtil.ToastMsgLong(ChangePersonageActivity.this,"错误"+error.getMessage());
            }
        });
    }
    /**
     * Uploads selectList.get(i) to object storage under a key built from PhotoType and the current
     * time, then stores the resulting URL on the server. A new client is built on every call. The
     * local path is resolved through getImagePath, so a media entry maps to its DATA column and a
     * plain path falls back to itself.
     */
    public void asyncResumableUpload(final List<LocalMedia> selectList,final String suffix,final int i,final String extno) {
        // The credentials provider fetches temporary credentials from the app's server endpoint
        // whenever the client needs them.
        OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider("https://api.app.example/ymzs/api/common/getSts");
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        // 15 * 1000 is 15000 ms, so connect and socket reads each wait up to 15 seconds. With two
        // retries, a failing put can be tried up to three times before onFailure runs.
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        OSS oss = new OSSClient(getApplicationContext(), "oss-cn-hangzhou.aliyuncs.com",credentialProvider, conf);
        String filePaths = "";
        if (PhotoType.equals("1")){
            filePaths = "avatar/";
        }else if ( PhotoType.equals("2")){
            filePaths = "wxQrCode/";
        }
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(mBucket, filePaths + System.currentTimeMillis() +"."+suffix, getImagePath(Uri.parse(selectList.get(i).getPath()),null));
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.i("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        // The completion callback reads PhotoType again when it fires, so the server call it
        // chooses follows the field's value at that moment. The stored URL is the fixed public
        // host plus the object key.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if (PhotoType.equals("1")){
                    alterUserAvatar("https://oss.app.example/"+request.getObjectKey());
                }else {
                    alterUserWxQrCode("https://oss.app.example/"+request.getObjectKey());
                }
                Log.i("PutObject", "UploadSuccess");

                Log.i("ETag", result.getETag());
                Log.i("RequestId", result.getRequestId());
            }
            // Failures are logged and the user is told; no alter call is made.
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
                // The failure toast is posted through runOnUiThread so that it shows whichever
                // thread the storage client calls back on. No server update is made on failure.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.ToastMsgShort(ChangePersonageActivity.this, "上传失败");
                    }
                });
            }
        });
    }

    /**
     * Same upload as asyncResumableUpload, except that the stored path is used directly as the
     * local file. That fits the absolute path the handler passes for saved crops. The extra
     * "retrofit_log" lines are the only other difference.
     */
    public void asyncResumableUpload2(final List<LocalMedia> selectList,final String suffix,final int i,final String extno) {
        OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider("https://api.app.example/ymzs/api/common/getSts");
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        OSS oss = new OSSClient(getApplicationContext(), "oss-cn-hangzhou.aliyuncs.com",credentialProvider, conf);
        String filePaths = "";
        if (PhotoType.equals("1")){
            filePaths = "avatar/";
        }else if ( PhotoType.equals("2")){
            filePaths = "wxQrCode/";
        }
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(mBucket, filePaths + System.currentTimeMillis() +"."+suffix, selectList.get(i).getPath());
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.i("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                Log.i("retrofit_log","-----onProgress------------------");
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.i("retrofit_log","-----onSuccess------------------");
                if (PhotoType.equals("1")){
                    alterUserAvatar("https://oss.app.example/"+request.getObjectKey());
                }else {
                    alterUserWxQrCode("https://oss.app.example/"+request.getObjectKey());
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
                    Log.i("retrofit_log","-----onFailure------------------"+ serviceException.getErrorCode());
                    Log.i("ErrorCode", serviceException.getErrorCode());
                    Log.i("RequestId", serviceException.getRequestId());
                    Log.i("HostId", serviceException.getHostId());
                    Log.i("RawMessage", serviceException.getRawMessage());
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.ToastMsgShort(ChangePersonageActivity.this, "上传失败");
                    }
                });
            }
        });
    }
    ///是否添加微信
    void whetherAddWx() {
        // The response data is parsed again with org.json, and a "data" value of "1" means a
        // WeChat account is bound. A JSONException, including one for a missing "data" key, is
        // only printed, and the label keeps its previous text.
        HttpUtils.getInstance().create(ApiService.class).whetherAddWx(SPUtils.get(ChangePersonageActivity.this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response.body().getData()+"");
                    if (jsonObject.getString("data").equals("1")){
                        wxStatusTv.setText("已绑定");
                    }else {
                        wxStatusTv.setText("未绑定");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            } });
    }
    /** 修改用户头像**/
    void alterUserAvatar(String avatar) {
        // After the server accepts the new URL, the profile is fetched again so the views show the
        // stored values. Unlike onStart, this refresh leaves the role-based section untouched.
        HttpUtils.getInstance().create(ApiService.class).alterUserAvatar(avatar,SPUtils.get(ChangePersonageActivity.this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                new UserUtils().getUserInfoByToken(ChangePersonageActivity.this, new GetUserCallbackListener() {
                    @Override
                    public void getUser(UserInfo userInfo) {
                        GlideLoadUtils.getInstance().glideLoadAvatar(ChangePersonageActivity.this,userInfo.getData().getAvatar(),avatarImg);
                        nickName.setText(userInfo.getData().getName());
                        inviter.setText(userInfo.getData().getStaffName());
                        remarkTv.setText(userInfo.getData().getRemark());
                        if (StringUtil.isEmpty(userInfo.getData().getWxQrCode())){
                            wxCodeTv.setText("未设置");
                        }else {
                            wxCodeTv.setText("已设置");
                        }
                    }
                },true);

            }
            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }
    /** 修改微信二维码**/
    void alterUserWxQrCode(String wxQrCode) {
        // Same refresh after saving the QR URL. The QR row switches to "已设置" once the fetched user
        // carries a non-empty code.
        HttpUtils.getInstance().create(ApiService.class).alterUserWxQrCode(wxQrCode,SPUtils.get(ChangePersonageActivity.this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                new UserUtils().getUserInfoByToken(ChangePersonageActivity.this, new GetUserCallbackListener() {
                    @Override
                    public void getUser(UserInfo userInfo) {
                        GlideLoadUtils.getInstance().glideLoadAvatar(ChangePersonageActivity.this,userInfo.getData().getAvatar(),avatarImg);
                        nickName.setText(userInfo.getData().getName());
                        inviter.setText(userInfo.getData().getStaffName());
                        remarkTv.setText(userInfo.getData().getRemark());
                        if (StringUtil.isEmpty(userInfo.getData().getWxQrCode())){
                            wxCodeTv.setText("未设置");
                        }else {
                            wxCodeTv.setText("已设置");
                        }
                    }
                },true);

            }
            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }

    /**
     * Returns the DATA column of the first row. When the query gives no cursor or no rows (a plain
     * file path, as the picker hands back) it returns the uri's path. The cursor is closed in both
     * cases.
     */
    private String getImagePath(Uri uri, String selection) {
        String path = null;
        // selection narrows the query to one row, such as "_id=42" from handleImageOnKitKat. A
        // null selection queries the uri itself.
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();

        }
        return path != null ? path : uri.getPath();
    }

    /**
     * 检查权限
     */
    private boolean checkPermission() {
        // Only camera and write-storage are checked here, while requestPermissions also asks for
        // read-storage. The method returns true only when both checked grants are held.
        int result = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
        int result1 = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return (result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * 申请权限
     */
    private void requestPermissions() {
        // The answer arrives in onRequestPermissionsResult under REQUEST_PERMISSION_CODE, which
        // reopens the chooser if every permission was granted.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                REQUEST_PERMISSION_CODE);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSION_CODE:
                // allComplete starts as grantResults.length > 0, so an empty result, as after an
                // interrupted request, counts as a refusal. Any single denied entry sets it to
                // false and ends the loop.
                boolean allComplete = grantResults.length > 0;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        allComplete = false;
                        break;
                    }
                }

                /**
                 * 授权完成
                 */
                if (allComplete) {
                    DialogUtil.photo(ChangePersonageActivity.this, new MyDetailCallbackListener() {
                        @Override
                        public void photograph() {
                            openCamera();
                        }
                        @Override
                        public void album() {
                            selectList.clear();
                            // PhotoType, set before the request, decides which album flow the
                            // reopened chooser uses: selectFromAlbum with cropping for avatars, or
                            // the selector without cropping for QR codes.
                            if (PhotoType.equals("1")){
                                selectFromAlbum();
                            }else {
                                // 进入相册
                                PictureSelector.create(ChangePersonageActivity.this)
                                        .openGallery(PictureMimeType.ofImage())
                                        .theme(R.style.picture_QQ_style)
                                        .maxSelectNum(1)
                                        .minSelectNum(1)
                                        .imageSpanCount(4)
                                        .selectionMode(2)
                                        .previewImage(true)
                                        .previewVideo(false)
                                        .enablePreviewAudio(false) // 是否可播放音频
                                        .isCamera(false)
                                        .enableCrop(false)//是否剪裁
                                        .compress(true)
                                        .glideOverride(160, 160)
                                        .previewEggs(true)  // 预览图片时是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                                        .hideBottomControls(false)
                                        .isGif(false)
                                        .isCopy(false)
                                        .selectionMedia(selectList)
                                        .forResult(PictureConfig.CHOOSE_REQUEST);
                            }
                        }
                    });
                } else {

                    // On refusal nothing else happens, and the next tap goes through the
                    // permission check again.
                    Toast.makeText(mContext, "该功能需要授权方可使用", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    //打开相机，拍照后保存图片，并传入uri到onActivityResult()进行图片显示
    private void openCamera() {
        isClickCamera = true;
        FileStorage fileStorage = new FileStorage();
        // A new file is created on each call and kept in the file field, which the capture result
        // later reads for QR uploads.
        file = fileStorage.createIconFile();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            imageUri = FileProvider.getUriForFile(ChangePersonageActivity.this, "club.dorririo.app.xuhtdx0.fileprovider", file);  //通过FileProvider创建一个content类型的Uri
        } else {

            imageUri = Uri.fromFile(file);
        }
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

        // EXTRA_OUTPUT makes the camera write the full image to imageUri rather than return a
        // thumbnail, so the capture result's intent data is not read.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        //打开相机
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    // 从相册中选择图片（不裁剪）
    private void selectFromAlbum() {
        // ACTION_PICK on the external images table returns a uri that handleImageOnKitKat or
        // handleImageBeforeKitKat decode under REQUEST_PICK_IMAGE.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    //裁剪图片方法实现
    private void cropPhoto() {
        File filesDir = getFilesDir();
        // Empties the ymzs folder in internal storage before each crop.
        Utils.deleteFilesByDirectory(new File(filesDir, "ymzs"));
        // The crop app writes its output to a new file beside the camera's avatar photos, on
        // shared storage, as it cannot write into this app's own folders.
        fileCrop = new FileStorage().createIconFile();
        outputUri = Uri.fromFile(fileCrop);
        // The crop input is imageUri, so openCamera or an album handler must have set it first.
        // The result returns under REQUEST_PICTURE_CUT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //Granting temporary permission to external app
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(imageUri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是裁剪框宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪后生成图片的宽高
        intent.putExtra("outputX", 300);
        // These extras request a 1:1 frame with a 300 by 299 output. return-data true is what puts
        // the bitmap in the extras read under REQUEST_PICTURE_CUT.
        intent.putExtra("outputY", 299);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        startActivityForResult(intent, REQUEST_PICTURE_CUT);
    }

    //解析返回的图片信息
    private void handleImageOnKitKat(Intent data) {
        // Resolves the picked uri to a file path in imagePath, then crops. The crop itself reads
        // imageUri, not imagePath.
        isClickCamera = false;
        imagePath = null;
        imageUri = data.getData();
        if (DocumentsContract.isDocumentUri(this, imageUri)) {
            String docId = DocumentsContract.getDocumentId(imageUri);
            if ("com.android.providers.media.documents".equals(imageUri.getAuthority())) {
                // Media document ids look like "image:42". Splitting on ":" gives "42", which
                // becomes the selection "_id=42" against the external images table.
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.downloads.documents".equals(imageUri.getAuthority())
                    && TextUtils.isDigitsOnly(docId)) {

                // Only numeric Downloads ids are row ids. Newer devices give ids such as
                // "msf:31" or "raw:/..." instead, which leave imagePath null.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                        Long.valueOf(docId));

                imagePath = getImagePath(contentUri, null);
            }
        } else if ("content".equalsIgnoreCase(imageUri.getScheme())) {

            // Plain content uris are queried directly, and file uris already carry their path.
            imagePath = getImagePath(imageUri, null);
        } else if ("file".equalsIgnoreCase(imageUri.getScheme())) {

            imagePath = imageUri.getPath();
        }

        cropPhoto();

    }

    private void handleImageBeforeKitKat(Intent data) {
        // Before KitKat the picker returns a media uri whose DATA column can be read directly, and
        // cropping then starts from that same uri.
        isClickCamera = false;
        imageUri = data.getData();
        imagePath = getImagePath(imageUri, null);
        cropPhoto();
    }


}
