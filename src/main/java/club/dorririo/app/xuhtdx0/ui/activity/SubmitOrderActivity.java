/*
 * Builds and sends a new order from a form with the customer phone, amount, remark, an edition
 * type, a term in months and an expiry date. Some types also need a designer with a description,
 * or a coin count with a coin-per-amount ratio. Picked media are kept in selectList, shown in a
 * three-column grid and previewed on tap. On submit the fields are checked, then the files are
 * uploaded to OSS one at a time, and each upload's success starts the next and carries along a
 * comma-joined list of URLs. After the last upload, employeeToAddOrder posts the form with that
 * list. The designer choices come from querySysUsersSelect, which initData starts.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.Manifest;
import android.app.DatePickerDialog;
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.GridLongImageAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.SysUserBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.PaiXuOnClickListener;
import club.dorririo.app.xuhtdx0.ui.view.TopPopLinkDayWindow;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;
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

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Also acts as the DatePickerDialog listener, so the expiry date picked in the dialog arrives in
 * onDateSet below.
 */
public class SubmitOrderActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {
    @Override
    protected void loadContentView() {
        mContext = this;
        // The layout is set before ButterKnife.bind, because binding looks up the annotated view
        // ids in the inflated layout.
        setContentView(R.layout.activity_submit_order);
        initTitlebar("添加订单", R.mipmap.nav_btn_back, 0, "");
        setTopBgColor(R.color.white);
        ButterKnife.bind(this);
    }

    @BindView(R.id.frame_layout)
    FrameLayout frameLayout;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.remark)
    EditText remark;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.sel_data_ll)
    LinearLayout selDataAll;
    @BindView(R.id.sel_data_tv)
    TextView selDataTv;
    @BindView(R.id.img1)
    ImageView img1;
    @BindView(R.id.img2)
    ImageView img2;
    @BindView(R.id.money)
    EditText money;
    @BindView(R.id.data_ll)
    LinearLayout dataAll;
    @BindView(R.id.data_tv)
    TextView dataTv;
    @BindView(R.id.goldNumber)
    EditText goldNumber;
    @BindView(R.id.bili)
    TextView bili;
    private GridLongImageAdapter adapter;
    /**
     * Picture style resource assigned in initView and passed to every PictureSelector call, both
     * for preview and for picking.
     */
    private int themeId;
    /**
     * Media currently attached to the order. It is shared with the adapter through setList and is
     * read in order by the upload chain, so index 0 is uploaded first and decides the file
     * extension of the first object key.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * 可选择图片的最大数量
     **/
    private int maxSelectNum = 6;
    /**
     * 选择的图片模型 图片/视频/全部
     **/
    private int chooseMode = PictureMimeType.ofAll();
    /**
     * Stays null until querySysUsersSelect succeeds, and the designer row ignores clicks while it
     * is null.
     */
    SysUserBean sysUserBean;
    /**
     * Request code shared by the permission request in onAddPicClick and the check in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_CAMERA_CODE = 1102;
    @BindView(R.id.sel_designer_ll)
    LinearLayout selDesignerAll;
    @BindView(R.id.sel_designer_tv)
    TextView selDesignerTv;
    @BindView(R.id.type_tv)
    TextView typeTv;
    @BindView(R.id.description_ll)
    LinearLayout descriptionLL;
    @BindView(R.id.bili_ll)
    LinearLayout biliLL;
    @BindView(R.id.gold_ll)
    LinearLayout goldLL;
    @BindView(R.id.description)
    EditText descriptionET;

    @Override
    protected void initView() {
        // 主题风格
        themeId = R.style.picture_QQ_style;
        // Looks up the grid again although it is already bound. It uses a three-column vertical
        // layout manager, and the adapter receives the add-picture listener so its add cell can
        // start the picker.
        recyclerView = findViewById(R.id.recycler);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridLongImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridLongImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Reads the field at click time rather than a copy, because onActivityResult may
                // have replaced the list with a new one since the adapter was set.
                List<LocalMedia> selectList = SubmitOrderActivity.this.selectList;
                LocalMedia media = selectList.get(position);
                // Cases 1, 2 and 3 pick the image, video or audio preview. Any other value falls
                // through the switch and does nothing.
                int mimeType = PictureMimeType.pictureToVideo(media.getPictureType());
                switch (mimeType) {
                    case 1:
                        // 预览图片
                        PictureSelector.create(SubmitOrderActivity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                        break;
                    case 2:
                        // 预览视频
                        PictureSelector.create(SubmitOrderActivity.this).externalPictureVideo(media.getPath());
                        break;
                    case 3:
                        // 预览音频
                        PictureSelector.create(SubmitOrderActivity.this).externalPictureAudio(media.getPath());
                        break;
                }
            }
        });
        // Both watchers run the same ratio calculation, so editing either the amount or the coin
        // count refreshes the ratio label.
        money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the exact strings "" and "0" clear the label, which keeps the common empty
                // and zero cases away from the division.
                if (goldNumber.getText().toString().equals("") || goldNumber.getText().toString().equals("0")
                        || money.getText().toString().equals("") || money.getText().toString().equals("0")) {
                    bili.setText("");
                    return;
                }
                try {
                    // Coins divided by amount, shown with one decimal after "1：". For example, 150
                    // coins and amount 100 give 1.5 and the label "1：1.5". Text that fails to
                    // parse is swallowed by the catch, so the label keeps its previous value.
                    double sum = Double.parseDouble("" + goldNumber.getText().toString()) / Double.parseDouble("" + money.getText().toString());
                    bili.setText("1：" + String.format("%.1f", sum));
                } catch (Exception e) {
                }
            }
        });
        goldNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (goldNumber.getText().toString().equals("") || goldNumber.getText().toString().equals("0")
                        || money.getText().toString().equals("") || money.getText().toString().equals("0")) {
                    bili.setText("");
                    return;
                }
                try {
                    double sum = Double.parseDouble("" + goldNumber.getText().toString()) / Double.parseDouble("" + money.getText().toString());
                    bili.setText("1：" + String.format("%.1f", sum));
                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * Click handler for the back arrow, submit and the four selector rows. Each action except back
     * runs only when ActivityUtils.isFastClick() returns true.
     */
    @OnClick({R.id.img_left, R.id.submit, R.id.data_ll, R.id.sel_data_ll, R.id.type_ll, R.id.sel_designer_ll})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.sel_data_ll:
                if (ActivityUtils.isFastClick()) {
                    Calendar cal = Calendar.getInstance();
                    DatePickerDialog dialog = null;
                    // The dialog opens on the current year, month and day, and the chosen date is
                    // validated in onDateSet.
                    dialog = new DatePickerDialog(SubmitOrderActivity.this,
                            SubmitOrderActivity.this,
                            cal.get(Calendar.YEAR),
                            cal.get(Calendar.MONTH),
                            cal.get(Calendar.DATE));

                    dialog.show();

                }
                break;
            case R.id.type_ll:
                if (ActivityUtils.isFastClick()) {
                    // The popup index becomes the order type as follows: index 0 gives 1 and index
                    // 1 gives 2 (p + 1), index 2 gives 4 and index 3 gives 5 (p + 2). Type 3 is
                    // never produced here.
                    List<String> cate = new ArrayList<>();
                    cate.add("个人版");
                    cate.add("团队版");
                    cate.add("定制版");
                    cate.add("充值金币");
                    TopPopLinkDayWindow windows = new TopPopLinkDayWindow(this, frameLayout, img1, cate);
                    windows.showPopupWindow(v, new PaiXuOnClickListener() {
                        @Override
                        public void onClick(int p) {
                            // Index 2 (定制版) shows the designer, description, term and expiry rows
                            // and hides the coin and ratio rows.
                            if (p == 2) {
                                type = p + 2;
                                selDesignerAll.setVisibility(View.VISIBLE);
                                descriptionLL.setVisibility(View.VISIBLE);
                                dataAll.setVisibility(View.VISIBLE);
                                selDataAll.setVisibility(View.VISIBLE);
                                goldLL.setVisibility(View.GONE);
                                biliLL.setVisibility(View.GONE);
                            } else if (p == 3) {
                                type = p + 2;
                                goldLL.setVisibility(View.VISIBLE);
                                biliLL.setVisibility(View.VISIBLE);
                                selDesignerAll.setVisibility(View.GONE);
                                descriptionLL.setVisibility(View.GONE);
                                dataAll.setVisibility(View.GONE);
                                selDataAll.setVisibility(View.GONE);
                            } else {
                                dataAll.setVisibility(View.VISIBLE);
                                selDataAll.setVisibility(View.VISIBLE);
                                selDesignerAll.setVisibility(View.GONE);
                                descriptionLL.setVisibility(View.GONE);
                                goldLL.setVisibility(View.GONE);
                                biliLL.setVisibility(View.GONE);
                                type = p + 1;
                            }
                            typeTv.setText(cate.get(p));
                        }
                    });
                }
                break;
            case R.id.sel_designer_ll:
                if (ActivityUtils.isFastClick() && sysUserBean != null) {
                    List<String> cate = new ArrayList<>();
                    // The names come from the list loaded by querySysUsersSelect; until it has
                    // arrived the row does nothing. The popup index p therefore refers to the same
                    // entry in the callback below, which keeps the name and the user id matched.
                    for (int i = 0; i < sysUserBean.getData().size(); i++) {
                        cate.add("" + sysUserBean.getData().get(i).getUserName());
                    }
                    TopPopLinkDayWindow windows = new TopPopLinkDayWindow(this, frameLayout, img2, cate);
                    windows.showPopupWindow(v, new PaiXuOnClickListener() {
                        @Override
                        public void onClick(int p) {
                            sysUserId = "" + sysUserBean.getData().get(p).getUserId();
                            selDesignerTv.setText("" + sysUserBean.getData().get(p).getUserName());
                        }
                    });
                }
                break;
            case R.id.data_ll:
                if (ActivityUtils.isFastClick()) {
                    List<String> cate = new ArrayList<>();
                    // Offers terms from 1 to 12 months. The popup index p maps to p + 1 months, so
                    // the first entry gives 1.
                    for (int i = 1; i < 13; i++) {
                        cate.add(i + "个月");
                    }
                    TopPopLinkDayWindow windows = new TopPopLinkDayWindow(this, frameLayout, img2, cate);
                    windows.showPopupWindow(v, new PaiXuOnClickListener() {
                        @Override
                        public void onClick(int p) {
                            day = p + 1;
                            dataTv.setText(day + "个月");
                        }
                    });
                }
                break;
            case R.id.submit:
                if (ActivityUtils.isFastClick()) {
                    // The checks run in order and stop at the first failure: phone, amount, expiry
                    // date unless type is 5, coin count only for type 5, then at least one picked
                    // file. Only emptiness is tested, not format.
                    if (StringUtil.isEmpty(phone.getText().toString())) {
                        ToastUtil.ToastMsgShort(SubmitOrderActivity.this, "手机号不能为空");
                        return;
                    }
                    if (StringUtil.isEmpty(money.getText().toString())) {
                        ToastUtil.ToastMsgShort(SubmitOrderActivity.this, "项目金额不能为空");
                        return;
                    }
                    if (StringUtil.isEmpty(selDataTv.getText().toString()) && type != 5) {
                        ToastUtil.ToastMsgShort(SubmitOrderActivity.this, "到期日期不能为空");
                        return;
                    }
                    if (StringUtil.isEmpty(goldNumber.getText().toString()) && type == 5) {
                        ToastUtil.ToastMsgShort(SubmitOrderActivity.this, "金币数量不能为空");
                        return;
                    }
                    if (selectList.size() <= 0) {
                        ToastUtil.ToastMsgShort(SubmitOrderActivity.this, "项目图不能为空");
                        return;
                    }
                    // The dialog is closed from a failed upload or from the order request's
                    // callbacks in employeeToAddOrder.
                    startProgressDialog("");
                    String fileType = "";
                    // The extension comes from the part after "/" in the MIME type, so
                    // "image/jpeg" gives "jpeg". When the type is null or has no "/", the
                    // extension stays empty.
                    if (selectList.get(0).getPictureType() != null && selectList.get(0).getPictureType().split("/").length > 1) {
                        fileType = "" + selectList.get(0).getPictureType().split("/")[1];
                    }
                    // Starts the upload chain at index 0 with an empty URL prefix. The order
                    // request is sent only from the last upload's success.
                    asyncResumableUpload(selectList, fileType, 0, "");
                }
                break;
        }
    }

    /**
     * Order type sent to the server, one of 1, 2, 4 or 5 as set by the type popup. The default of
     * 1 matches the "个人版" label set in initData.
     */
    int type = 1;
    /**
     * Term in months, from 1 to 12. The default of 12 matches the label set in initData.
     */
    int day = 12;
    String description = "";
    /**
     * Set to the first user when the list loads and changed by the designer popup.
     * employeeToAddOrder clears it for every type except 4.
     */
    String sysUserId = "";

    @Override
    protected void initData() {
        // Shows labels that match the default type and day values and starts loading the designer
        // list.
        typeTv.setText("个人版");
        dataTv.setText(day + "个月");
        querySysUsersSelect();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Bucket name used for every object put by asyncResumableUpload.
     */
    String mBucket = "your-bucket-name";

    /**
     * 异步上传第 p 个文件，全部上传完成后提交订单。
     */
    public void asyncResumableUpload(final List<LocalMedia> list, final String fileType, final int p, final String fileUrl) {
        // Each call builds a new OSS client. Credentials come from an STS endpoint through
        // OSSAuthCredentialsProvider, with 15-second connection and socket timeouts, up to 5
        // concurrent requests and 2 retries on error.
        OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider("https://api.orderapp.example/ymzs/api/common/getSts");
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        final OSS oss = new OSSClient(getApplicationContext(), "oss-cn-hangzhou.aliyuncs.com", credentialProvider, conf);
        // The object key is the order folder plus the current time in milliseconds plus the
        // extension. The local file is resolved by getImagePath, which prefers a media-store DATA
        // path and otherwise keeps the picked path.
        PutObjectRequest put = new PutObjectRequest(mBucket, "ymzs/order/" + System.currentTimeMillis() + "." + fileType,
                getImagePath(list.get(p).getPath(), Uri.parse(list.get(p).getPath()), null));
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.i("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // On the last index the collected prefix and this file's URL go to
                // employeeToAddOrder. For a single file, p is both 0 and the last index, and the
                // prefix is empty.
                if (p == (list.size() - 1)) {
                    if (p == 0) {
                        employeeToAddOrder("https://oss.orderapp.example/" + request.getObjectKey());
                    } else {
                        employeeToAddOrder(fileUrl + "https://oss.orderapp.example/" + request.getObjectKey());
                    }
                } else {
                    // The next file's extension is read from selectList with the same "/" split
                    // that onClick uses for the first file.
                    String nextFileType = "";
                    if (selectList.get(p + 1).getPictureType() != null && selectList.get(p + 1).getPictureType().split("/").length > 1) {
                        nextFileType = "" + selectList.get(p + 1).getPictureType().split("/")[1];
                    }
                    // Appends this file's URL and a comma, then uploads index p + 1. With three
                    // files the final string is url0,url1,url2, with no trailing comma, because
                    // the last URL is added without one.
                    asyncResumableUpload(selectList, nextFileType, p + 1, fileUrl + "https://oss.orderapp.example/" + request.getObjectKey() + ",");
                }
                Log.i("PutObject", "UploadSuccess");
                Log.i("ETag", result.getETag());
                Log.i("RequestId", result.getRequestId());
            }

            // A failure ends the chain here. No later file is uploaded and no order request is
            // sent; the dialog closes and the user is told.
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
                // The dialog and toast calls are posted with runOnUiThread, so they run on the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopProgressDialog();
                        ToastUtil.ToastMsgShort(SubmitOrderActivity.this, "上传失败");
                    }
                });
            }
        });
    }

    /**
     * 添加图片
     */
    private GridLongImageAdapter.onAddPicClickListener onAddPicClickListener = new GridLongImageAdapter.onAddPicClickListener() {

        @Override
        public void onAddPicClick() {
            // The picker opens only when both camera and storage read are granted. If either one
            // is missing, both are requested together, and onRequestPermissionsResult opens the
            // same picker once the grant arrives.
            if (ContextCompat.checkSelfPermission(SubmitOrderActivity.this,
                    Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(SubmitOrderActivity.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(SubmitOrderActivity.this, permissions, PERMISSION_CAMERA_CODE);
            } else {
                PictureSelector.create(SubmitOrderActivity.this)
                        .openGallery(chooseMode)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .theme(themeId)//主题样式设置
                        .maxSelectNum(maxSelectNum - selectList.size())
                        .minSelectNum(1)
                        .imageSpanCount(4)// 每行显示个数 int
                        .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                        .previewImage(true)// 是否可预览图片 true or false
                        .previewVideo(false)// 是否可预览视频 true or false
                        .enablePreviewAudio(false) // 是否可播放音频 true or false
                        .isCamera(true)// 是否显示拍照按钮 true or false
                        .enableCrop(false)// 是否裁剪 true or false
                        .compress(false)// 是否压缩 true or false
                        .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                        .previewEggs(true)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                        .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示 true or false
                        .isGif(false)// 是否显示gif图片 true or false
                        .isCopy(false)// 是否显示copy按钮
                        .forResult(PictureConfig.CHOOSE_REQUEST);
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
     * Queries the content resolver for the given URI and returns the DATA column of the first row.
     * If there is no cursor, no row or a null value, the original path is returned unchanged.
     */
    private String getImagePath(String path, Uri externalContentUri, String where) {
        String imagePath = null;
        Cursor cursor = getContentResolver().query(externalContentUri, null, where, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        if (imagePath != null) {
            return imagePath;
        }
        return path;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful PictureConfig.CHOOSE_REQUEST result changes the selection. A cancelled
        // pick leaves selectList as it was.
        if (resultCode == RESULT_OK) {
            // 图片选择结果回调
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                int p = 0;
                // When files are already chosen, the new result either replaces or extends them. A
                // result whose first item is a different media kind, or is a video, replaces the
                // list. Same-kind non-video items are appended, and an empty or typeless result
                // leaves the list unchanged.
                if (selectList != null && selectList.size() > 0) {
                    String pictureType = "";//得到所选文件的类型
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
                    // With nothing chosen yet, the result becomes the list.
                    selectList = PictureSelector.obtainMultipleResult(data);
                }
                // setList is called again because the branches above may have replaced selectList
                // with a new list that the adapter does not hold yet.
                adapter.setList(selectList);
                while (p < selectList.size()) {
                    Log.d("response", selectList.get(p).getPath());
                    p++;
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only PERMISSION_CAMERA_CODE is handled, and it opens the same picker as onAddPicClick.
        // If the grant does not pass, nothing happens and the user must tap the add cell again.
        switch (requestCode) {
            case PERMISSION_CAMERA_CODE:
                // CAMERA and, below Android 13 (which no longer grants it), storage are checked, the
                // entries of the requested array.
                if (grantResults.length > 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    // 权限被用户同意，打开图片选择。
                    PictureSelector.create(SubmitOrderActivity.this)
                            .openGallery(chooseMode)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                            .theme(themeId)//主题样式设置
                            .maxSelectNum(maxSelectNum - selectList.size())
                            .minSelectNum(1)
                            .imageSpanCount(4)// 每行显示个数 int
                            .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                            .previewImage(true)// 是否可预览图片 true or false
                            .previewVideo(false)// 是否可预览视频 true or false
                            .enablePreviewAudio(false) // 是否可播放音频 true or false
                            .isCamera(true)// 是否显示拍照按钮 true or false
                            .enableCrop(false)// 是否裁剪 true or false
                            .compress(false)// 是否压缩 true or false
                            .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                            .previewEggs(true)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                            .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示 true or false
                            .isGif(false)// 是否显示gif图片 true or false
                            .isCopy(false)// 是否显示copy按钮
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                }
                break;
            default:
        }
    }

    private void querySysUsersSelect() {
        HttpUtils.getInstance().create(ApiService.class)
                .querySysUsersSelect()
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The response data is turned into a string and parsed as a SysUserBean. A
                        // non-empty list preselects its first user, so sysUserId is filled even if
                        // the designer popup is never opened.
                        sysUserBean = new Gson().fromJson(response.body().getData() + "", SysUserBean.class);
                        if (sysUserBean != null && sysUserBean.getData().size() > 0) {
                            sysUserId = sysUserBean.getData().get(0).getUserId() + "";
                            selDesignerTv.setText("" + sysUserBean.getData().get(0).getUserName());
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // A failure only shows the message. sysUserBean then stays null and the
                        // designer row stays inert.
                        ToastUtil.ToastMsgShort(SubmitOrderActivity.this, t.getMessage());
                    }
                });
    }

    /**
     * 员工提交订单
     */
    private void employeeToAddOrder(String fileUrl) {
        ApiService apiService = HttpUtils.getInstance().create(ApiService.class);
        // Only type 4 sends a description and designer id. Every other type sends both as empty
        // strings, and this also resets the shared sysUserId field.
        if (type == 4) {
            description = descriptionET.getText().toString();
        } else {
            description = "";
            sysUserId = "";
        }
        // Every form field is sent whatever the type, including the expiry text, the term and the
        // coin count, along with the stored PERSONAL_TOKEN, which defaults to an empty string.
        apiService.employeeToAddOrder(selDataTv.getText().toString(), phone.getText().toString(), type + "", day + "",
                money.getText().toString(), remark.getText().toString(), fileUrl, sysUserId, description,
                goldNumber.getText().toString(), "" + SPUtils.get(this, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // Both outcomes close the progress dialog opened in onClick. Success also
                        // closes this screen.
                        stopProgressDialog();
                        ToastUtil.ToastMsgShort(SubmitOrderActivity.this, "提交成功");
                        finish();
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        stopProgressDialog();
                        ToastUtil.ToastMsgShort(SubmitOrderActivity.this, t.getMessage());
                    }
                });
    }

    @Override
    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
        // The picker gives a 0-based month, so month 0 becomes 1 before the date string is built.
        i1++;
        String end = i + "-" + i1 + "-" + i2;
        Date endDate = null;
        try {
            // The string is parsed with StringUtil.dateFormater2. The label is set only when the
            // parsed time is later than now, otherwise a toast is shown. If parsing fails, only
            // the stack trace is printed and the label keeps its previous value.
            endDate = StringUtil.dateFormater2.get().parse(end);
            if (endDate.getTime() > System.currentTimeMillis()) {
                Log.i("retrofit_log2", "" + endDate.getTime() + "        " + System.currentTimeMillis());
                selDataTv.setText(i + "-" + i1 + "-" + i2);
            } else {
                Log.i("retrofit_log2", "" + endDate.getTime() + "        " + System.currentTimeMillis());
                ToastUtil.ToastMsgShort(SubmitOrderActivity.this, "不能选择今天之前的日期");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
