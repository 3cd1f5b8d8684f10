/*
 * Runs a three-step form for entering an organization's details, saving each step to the server
 * before the next one opens. The `step` counter (1 to 3) decides which scroll section `changeStep`
 * shows and which checks the submit button runs. Each save sends the session token from `SPUtils`
 * and `orgId`, and the id returned by the first save is reused by the later ones. Step 3 uploads
 * any newly picked photos to OSS one slot at a time in the order 1, 2, 3. Only after the last
 * upload does it submit the photo URLs and contact fields. On start, `queryOrgInfor` and
 * `queryOrgSelectValues` run at the same time: one fills in saved values, the other fills the
 * option grids.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.Manifest;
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
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.DailiEditGridViewAdapter;
import club.dorririo.app.xuhtdx0.adapter.OrgEMAdapter;
import club.dorririo.app.xuhtdx0.adapter.OrgProjectAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.CityJsonBean;
import club.dorririo.app.xuhtdx0.bean.home.OrgBean;
import club.dorririo.app.xuhtdx0.bean.home.OrgValueBean;
import club.dorririo.app.xuhtdx0.bean.home.ResouresEvent;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.listener.OnCityViewClick;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.ui.view.AmountEditText;
import club.dorririo.app.xuhtdx0.ui.view.CustomGridView;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;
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
import com.aliyun.svideo.common.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Steps move forward only from request success callbacks (`insertOrUpdateOrgInfoOne`,
 * `insertOrgInfoTwo`). They move back only through the `cz` button, which sends no request.
 */
public class OrgEditActivity extends BaseActivity {

    @BindView(R.id.go_baidumap)
    TextView goBaiDuMap;
    @BindView(R.id.loction_name)
    TextView loctionName;

    @BindView(R.id.area_tv)
    TextView areaTv;
    @BindView(R.id.address_et)
    EditText addressEt;


    /**
     * Current form step. `changeStep` handles only the values 1, 2 and 3, and any other value
     * leaves the views unchanged.
     */
    int step = 1;
    /**
     * Id of the organization record sent with every save. It stays empty until `queryOrgInfor` or
     * the first save returns one, so a step-1 save before then goes out with an empty id.
     */
    String orgId = "";
    @BindView(R.id.t1)
    TextView t1;
    @BindView(R.id.t2)
    TextView t2;
    @BindView(R.id.t3)
    TextView t3;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.step_view1)
    View stepView1;
    @BindView(R.id.step_view2)
    View stepView2;
    @BindView(R.id.cz)
    TextView cz;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.scrollView1)
    ScrollView scrollView1;
    @BindView(R.id.scrollView2)
    ScrollView scrollView2;
    @BindView(R.id.scrollView3)
    ScrollView scrollView3;
    @BindView(R.id.name_ET)
    EditText nameET;
    @BindView(R.id.org_name_ET)
    EditText orgNameET;
    @BindView(R.id.project_recyclerview)
    RecyclerView projectRecyclerview;

    /**
     * `queryOrgInfor` and `queryOrgInforProject` replace this field with the list from the
     * response. The adapter callbacks read the field at click time, so they always index the
     * latest list.
     */
    List<OrgBean.DataBean.ProjectListBean> projectList = new ArrayList<>();
    OrgProjectAdapter orgProjectAdapter;
    LinearLayoutManager proLayoutManager;

    @BindView(R.id.em_recyclerview)
    RecyclerView emRecyclerview;
    List<OrgBean.DataBean.EmListBean> emList = new ArrayList<>();
    OrgEMAdapter orgEmAdapter;
    LinearLayoutManager emLayoutManager;
    @BindView(R.id.phone_ET)
    EditText phoneET;
    @BindView(R.id.vx_ET)
    EditText vxET;
    @BindView(R.id.scale)
    EditText scale;
    @BindView(R.id.ticketSales)
    AmountEditText ticketSales;
    @BindView(R.id.cooperationDesc)
    EditText cooperationDesc;
    @BindView(R.id.remark)
    EditText remark;
    /**
     * Media picked on this screen and not yet uploaded, one list per photo slot. The picker is
     * opened with `maxSelectNum(1)`, so only index 0 is ever read or uploaded.
     */
    private List<LocalMedia> picImgs = new ArrayList<>();
    private List<LocalMedia> keyImgs = new ArrayList<>();
    private List<LocalMedia> catePicImgs = new ArrayList<>();
    /**
     * Remote URL for each slot. It is filled from saved data in `queryOrgInfor` or from the upload
     * callback. Step 3 accepts a slot when it has either a new pick or one of these URLs.
     */
    private String picImgPath = "";
    private String keyImgPath = "";
    private String catePicImgPath = "";
    @BindView(R.id.pic_img)
    ImageView picImg;
    @BindView(R.id.key_img)
    ImageView keyImg;
    @BindView(R.id.cate_pic_img)
    ImageView catePicImg;
    @BindView(R.id.pic_ll)
    LinearLayout picLL;
    @BindView(R.id.key_ll)
    LinearLayout keyLL;
    @BindView(R.id.cate_pic_ll)
    LinearLayout catePicLL;
    /**
     * Shared slot marker: 1 is the first photo slot (`licensePic`), 2 the second (`licenseKey`), 3
     * the third (`certificatePic`). The click handlers set it before opening the picker so
     * `onActivityResult` knows which list receives the result. The upload chain also overwrites it
     * to track which slot is being uploaded.
     */
    int imgType = 1;
    /**
     * Bucket name passed to every `PutObjectRequest` in `asyncResumableUpload`.
     */
    String mBucket = "your-bucket-name";

    /**
     * Location state from the map screen or from saved data. An empty `latitude` or `provinceCode`
     * blocks the step-1 submit.
     */
    String loctionNameStr = "";
    String latitude = "";
    String longitude = "";
    String provinceCode = "";
    String cityCode = "";
    String areaCode = "";

    /**
     * Request codes used to route results back to `onRequestPermissionsResult` and
     * `onActivityResult`.
     */
    private static final int PERMISSION_REQUEST_CODE = 1101;
    private static final int CLASS_RESULT_CODE = 1102;
    private static final int PROJECT_RESULT_CODE = 1103;
    private static final int EM_RESULT_CODE = 1104;
    private static final int PERMISSION_CAMERA_CODE = 1105;

    @BindView(R.id.org_quality)
    CustomGridView orgQuality;
    @BindView(R.id.org_certification)
    CustomGridView orgCertification;
    @BindView(R.id.org_serve)
    CustomGridView orgServe;
    @BindView(R.id.org_period)
    CustomGridView orgPeriod;

    /**
     * Each grid adapter is refreshed with the option list plus the current selection text, and it
     * marks the matching cell.
     */
    DailiEditGridViewAdapter qualityAdapter;
    DailiEditGridViewAdapter certificationAdapter;
    DailiEditGridViewAdapter serveAdapter;
    DailiEditGridViewAdapter periodAdapter;

    private List<String> qualityList = new ArrayList<>();
    private List<String> certificationList = new ArrayList<>();
    private List<String> serveList = new ArrayList<>();
    private List<String> periodList = new ArrayList<>();

    /**
     * Selected option for each single-choice grid. An empty string means nothing is chosen yet,
     * which the step-1 checks reject.
     */
    private String qualityStr = "";
    private String certificationStr = "";
    /**
     * Ordered multi-selection for the service grid. It is kept non-empty by the click handler once
     * the user has tapped it, and it is joined with commas when sent to the server.
     */
    private List<String> serveStr = new ArrayList<>();
    private String periodStr = "";

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_org_edit);
        initTitlebar("填写机构信息", R.mipmap.nav_btn_back, 0, "");
        // Views must be bound before the watcher is attached, because `scale` is a ButterKnife
        // field and is null until `bind` runs.
        ButterKnife.bind(this);
        // The watcher limits the field to a whole number from 1 to 100. See `inputWatch`.
        scale.addTextChangedListener(inputWatch(scale));
    }

    @Override
    protected void initView() {

        // Shows step 1 before any data arrives. `queryOrgInfor` later resets the step to 1 again.
        changeStep();
        // Adapters start over the initial empty lists. They get real options only when
        // `queryOrgSelectValues` refreshes them.
        qualityAdapter = new DailiEditGridViewAdapter(this, qualityList);
        certificationAdapter = new DailiEditGridViewAdapter(this, certificationList);
        serveAdapter = new DailiEditGridViewAdapter(this, serveList);
        periodAdapter = new DailiEditGridViewAdapter(this, periodList);

        orgQuality.setAdapter(qualityAdapter);
        orgCertification.setAdapter(certificationAdapter);
        orgServe.setAdapter(serveAdapter);
        orgPeriod.setAdapter(periodAdapter);

        orgQuality.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the field at click time, so it uses the list that `queryOrgSelectValues`
                // stored, not the empty list given to the constructor.
                qualityStr = qualityList.get(position);
                qualityAdapter.refresh(qualityList, qualityStr);
            }
        });
        orgCertification.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                certificationStr = certificationList.get(position);
                certificationAdapter.refresh(certificationList, certificationStr);
            }
        });
        orgServe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The option at position 2 is exclusive. Choosing it replaces the whole selection,
                // and choosing anything else while it is selected replaces it in turn. For options
                // [A,B,C,D]: from [B,D], tapping C gives [C], then tapping B gives [B].
                if (position == 2) {
                    serveStr.clear();
                    serveStr.add(serveList.get(position));
                } else if (serveStr.contains(serveList.get(2))) {
                    serveStr.clear();
                    serveStr.add(serveList.get(position));
                } else {
                    boolean isLive = false;
                    int index = 0;
                    // Looks for the tapped option in the current selection. If it is listed more
                    // than once, `index` ends on the last match.
                    for (int i = 0; i < serveStr.size(); i++) {
                        if (serveStr.get(i).equals(serveList.get(position))) {
                            isLive = true;
                            index = i;
                        }
                    }
                    if (isLive) {
                        // Tapping a selected option removes it only when something else stays
                        // selected, so a lone selection cannot be cleared by tapping it again.
                        if (serveStr.size() > 1) {
                            serveStr.remove(index);
                        }
                    } else {
                        // Adding position 0 puts it first. When two or more are already chosen,
                        // the list is rebuilt as [option 0, previous first entry] and the other
                        // entries are dropped. For example, [B,D] plus A gives [A,B], while [B]
                        // plus A gives [B,A].
                        if (position == 0) {
                            if (serveStr.size() > 1) {
                                String firstServe = serveStr.get(0);
                                serveStr.clear();
                                serveStr.add(serveList.get(position));
                                serveStr.add(firstServe);
                            } else {
                                serveStr.add(serveList.get(position));
                            }
                        } else {
                            serveStr.add(serveList.get(position));
                        }
                    }
                }

                // Builds "X,Y," and cuts the trailing comma for the adapter. The cut needs at
                // least one entry, and every branch above leaves one.
                StringBuilder stringBuilder = new StringBuilder();
                for (String s : serveStr) {
                    stringBuilder.append(s + ",");
                }
                serveAdapter.refresh(serveList, stringBuilder.substring(0, stringBuilder.toString().length() - 1));
            }
        });
        orgPeriod.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                periodStr = periodList.get(position);
                periodAdapter.refresh(periodList, periodStr);
            }
        });


        // Horizontal row of project cards. Tapping a card's callback deletes that project on the
        // server.
        proLayoutManager = new LinearLayoutManager(OrgEditActivity.this, LinearLayoutManager.HORIZONTAL, false);
        projectRecyclerview.setLayoutManager(proLayoutManager);// 创建布局管理
        orgProjectAdapter = new OrgProjectAdapter(OrgEditActivity.this, projectList, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int position) {
                // The id is taken from the list at click time, and the position is passed so the
                // delete can capture the same row object.
                deleteProjectById(projectList.get(position).getId() + "", position);
            }

            @Override
            public void onItemLongCallBack(int position) {

            }
        });
        projectRecyclerview.setAdapter(orgProjectAdapter);

        // Same horizontal layout and delete-on-callback wiring as the project row, applied to the
        // `emList` entries.
        emLayoutManager = new LinearLayoutManager(OrgEditActivity.this, LinearLayoutManager.HORIZONTAL, false);
        emRecyclerview.setLayoutManager(emLayoutManager);// 创建布局管理
        orgEmAdapter = new OrgEMAdapter(OrgEditActivity.this, emList, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int position) {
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
        // `setFilters` replaces any filters these fields already had with the single emoji filter.
        orgNameET.setFilters(new InputFilter[]{emojiFilter});// 设置表情过滤器
        nameET.setFilters(new InputFilter[]{emojiFilter});// 设置表情过滤器
        // Both requests are queued together and can finish in either order. Each one refreshes the
        // grids with whatever options and selections are stored at that moment, so the later one
        // shows both.
        queryOrgInfor();
        queryOrgSelectValues();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * One handler for all listed view ids. ButterKnife wires each id to this method.
     */
    @OnClick({R.id.img_left, R.id.go_baidumap, R.id.area_tv, R.id.pic_ll, R.id.pic_img, R.id.cate_pic_img, R.id.cate_pic_ll, R.id.key_img, R.id.key_ll, R.id.cz, R.id.submit, R.id.look_demo, R.id.add_Project, R.id.add_Em})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_Project:
                Intent intent = new Intent();
                // The add screen gets the current `orgId`. An `RESULT_OK` return reloads the
                // project and `emList` lists through `queryOrgInforProject`.
                intent.putExtra("orgId", orgId);
                startActivityForResult(intent.setClass(OrgEditActivity.this, AddProjectActivity.class), PROJECT_RESULT_CODE);
                break;
            case R.id.add_Em:
                Intent emIntent = new Intent();
                emIntent.putExtra("orgId", orgId);
                // This also uses `PROJECT_RESULT_CODE`, so its result lands in the same
                // `onActivityResult` branch and reloads both lists.
                startActivityForResult(emIntent.setClass(OrgEditActivity.this, AddEMActivity.class), PROJECT_RESULT_CODE);

                break;
            case R.id.go_baidumap:
                // Asks for location permission first. The map screen opens from
                // `onRequestPermissionsResult` on API 23 and up, or right away on older versions.
                requestPermission();
                break;
            case R.id.img_left:
                finish();
                break;
            case R.id.pic_img:
            case R.id.pic_ll:
                // Records the slot before `goPhoto` so the picker result is stored in `picImgs`.
                // The same pattern is used for the other two slots below.
                imgType = 1;
                goPhoto();
                break;
            case R.id.key_img:
            case R.id.key_ll:
                imgType = 2;
                goPhoto();
                break;
            case R.id.cate_pic_img:
            case R.id.cate_pic_ll:
                imgType = 3;
                goPhoto();
                break;
            case R.id.area_tv:
                DialogUtil.alertCityWindow(this, new OnCityViewClick() {
                    @Override
                    public void onClick(View v, int options1, int option2, int options3) {
                        // Reads the three picker indices into `DialogUtil`'s shared option lists
                        // to build "province city area" text. It then takes the matching codes
                        // from `optionsItems` at the same indices.
                        areaTv.setText(DialogUtil.options1Items.get(options1) + " " + DialogUtil.options2Items.get(options1).get(option2) + " " + DialogUtil.options3Items.get(options1).get(option2).get(options3));
                        provinceCode = DialogUtil.optionsItems.get(options1).getProvinceCode();
                        cityCode = DialogUtil.optionsItems.get(options1).getCitiesList().get(option2).getCityCode();
                        areaCode = DialogUtil.optionsItems.get(options1).getCitiesList().get(option2).getAreasList().get(options3).getAreaCode();
                    }
                });
                break;
            case R.id.look_demo:
                // Continues only when `isFastClick` returns true, and otherwise ignores the tap.
                if (!ActivityUtils.isFastClick()) {
                    return;
                }
                Intent browserIntent = new Intent();
                browserIntent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse("https://www.example-app.example/zs/html/Template_Sample.html");
                browserIntent.setData(content_url);
                // Opens a chooser only if some app can handle the VIEW intent; otherwise a toast
                // is shown.
                if (browserIntent.resolveActivity(getPackageManager()) != null) {
                    browserIntent.resolveActivity(getPackageManager()); // 通过Uri打开相应的浏览器
                    startActivity(Intent.createChooser(browserIntent, "请选择浏览器"));
                } else {
                    ToastUtils.show(OrgEditActivity.this, "无浏览器");
                }
                break;
            case R.id.cz:
                // Steps back one page without saving. On step 1 nothing happens, and `changeStep`
                // hides this button there anyway.
                if (step == 3) {
                    step = 2;
                    changeStep();
                } else if (step == 2) {
                    step = 1;
                    changeStep();
                }
                break;
            case R.id.submit:
                // Step-1 checks run in a fixed order and stop at the first failure with a tip
                // dialog. The page advances only when the save's success callback sets `step` to
                // 2.
                if (step == 1) {
                    if (StringUtil.isEmpty(orgNameET.getText().toString())) {
                        DialogUtil.tips(OrgEditActivity.this, "请输入机构名称", "知道了");
                        return;
                    } else if (latitude.equals("")) {
                        DialogUtil.tips(OrgEditActivity.this, "请点击定位", "知道了");
                        return;
                    } else if (provinceCode.equals("")) {
                        DialogUtil.tips(OrgEditActivity.this, "请选择所属地区", "知道了");
                        return;
                    } else if (StringUtil.isEmpty(addressEt.getText().toString())) {
                        DialogUtil.tips(OrgEditActivity.this, "请输入详细地址", "知道了");
                        return;
                    } else if (StringUtil.isEmpty(qualityStr)) {
                        DialogUtil.tips(OrgEditActivity.this, "请选择机构性质", "知道了");
                        return;
                    } else if (StringUtil.isEmpty(certificationStr)) {
                        DialogUtil.tips(OrgEditActivity.this, "请选择机构资质", "知道了");
                        return;
                    } else if (serveStr.size()==0) {
                        DialogUtil.tips(OrgEditActivity.this, "请选择特色服务", "知道了");
                        return;
                    } else if (StringUtil.isEmpty(periodStr)) {
                        DialogUtil.tips(OrgEditActivity.this, "请选择返款周期", "知道了");
                        return;
                    } else {
                        insertOrUpdateOrgInfoOne();
                    }
                } else if (step == 2) {
                    // Step-2 checks. The average ticket field must parse as a number of at least
                    // 100, so "99.5" is rejected and "100" passes.
                    if (StringUtil.isEmpty(scale.getText().toString())) {
                        DialogUtil.tips(OrgEditActivity.this, "请输入平均收入比", "知道了");
                        return;
                    }
                    if (StringUtil.isEmpty(ticketSales.getText().toString())) {
                        DialogUtil.tips(OrgEditActivity.this, "请输入平均客单价", "知道了");
                        return;
                    }
                    if (Double.parseDouble(ticketSales.getText().toString()) < 100) {
                        DialogUtil.tips(OrgEditActivity.this, "平均客单价不能小于100", "知道了");
                        return;
                    }
                    if (StringUtil.isEmpty(cooperationDesc.getText().toString())) {
                        DialogUtil.tips(OrgEditActivity.this, "请输入机构介绍", "知道了");
                        return;
                    }
                    if (StringUtil.isEmpty(remark.getText().toString())) {
                        DialogUtil.tips(OrgEditActivity.this, "请输入合作介绍", "知道了");
                        return;
                    }
                    insertOrgInfoTwo();

                } else {
                    // Each photo slot passes when it has a new pick or a saved URL from earlier
                    // data.
                    if ((picImgs.size() == 0 && StringUtil.isEmpty(picImgPath))) {
                        DialogUtil.tips(OrgEditActivity.this, "请选择营业执照", "知道了");
                        return;
                    } else if ((keyImgs.size() == 0 && StringUtil.isEmpty(keyImgPath))) {
                        DialogUtil.tips(OrgEditActivity.this, "请选择执业许可证", "知道了");
                        return;
                    } else if ((catePicImgs.size() == 0 && StringUtil.isEmpty(catePicImgPath))) {
                        DialogUtil.tips(OrgEditActivity.this, "请选择工作证明", "知道了");
                        return;
                    } else if (StringUtil.isEmpty(nameET.getText().toString())) {
                        DialogUtil.tips(OrgEditActivity.this, "请输入联系人姓名", "知道了");
                        return;
                    } else if (StringUtil.isEmpty(phoneET.getText().toString())) {
                        DialogUtil.tips(OrgEditActivity.this, "请输入联系人手机", "知道了");
                        return;
                    } else if (StringUtil.isEmpty(vxET.getText().toString())) {
                        DialogUtil.tips(OrgEditActivity.this, "请输入联系人微信", "知道了");
                        return;
                    }
                    // The progress dialog stays up through the upload chain. It is closed on
                    // upload failure or final submit failure, and on success the screen finishes
                    // from the confirm dialog.
                    startProgressDialog("");
                    // With no new picks, the saved URLs are resubmitted directly.
                    if (picImgs.size() == 0 && keyImgs.size() == 0 && catePicImgs.size() == 0) {
                        insertOrgInfoFive();
                    } else {
                        // The upload starts at the first slot that has a new pick, and its success
                        // callback moves the chain on to the later slots.
                        String houZhui = "";
                        if (picImgs.size() > 0) {
                            imgType = 1;
                            // The file extension is the part after "/" in the picture's MIME type,
                            // so "image/png" gives "png". If there is no slash, the extension is
                            // empty.
                            if (picImgs.get(0).getPictureType() != null && picImgs.get(0).getPictureType().split("/").length > 1) {
                                houZhui = houZhui + picImgs.get(0).getPictureType().split("/")[1];
                            }
                            asyncResumableUpload(picImgs, houZhui, 0, "");
                        } else if (keyImgs.size() > 0) {
                            imgType = 2;
                            if (keyImgs.get(0).getPictureType() != null && keyImgs.get(0).getPictureType().split("/").length > 1) {
                                houZhui = houZhui + keyImgs.get(0).getPictureType().split("/")[1];
                            }
                            asyncResumableUpload(keyImgs, houZhui, 0, "");
                        } else if (catePicImgs.size() > 0) {
                            imgType = 3;
                            if (catePicImgs.get(0).getPictureType() != null && catePicImgs.get(0).getPictureType().split("/").length > 1) {
                                houZhui = houZhui + catePicImgs.get(0).getPictureType().split("/")[1];
                            }
                            asyncResumableUpload(catePicImgs, houZhui, 0, "");
                        }
                    }
                }
                break;
        }
    }


    /**
     * 上传图片到OSS，完成后继续上传下一张或提交信息
     */
    public void asyncResumableUpload(List<LocalMedia> urlList, String houZhui, int index, String path) {
        // 在移动终端，建议把STS地址配置到本地应用服务器，通过应用服务器去访问STS；
        String stsServer = "https://api.example-app.example/api/common/getSts";

        // Credentials come from the STS endpoint above, which `OSSAuthCredentialsProvider` calls
        // to get temporary tokens.
        OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider(stsServer);
        // 配置类常规设置，请根据业务要求设置，可不添加此代码
        ClientConfiguration conf = new ClientConfiguration();
        // 15-second connect and socket timeouts, up to 5 parallel requests, and 2 retries after a
        // failure.
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求
        conf.setMaxErrorRetry(2); // 失败后最大重试次数

        // A new client is built on every call in the chain, using a fixed OSS endpoint.
        OSS oss = new OSSClient(getApplicationContext(), "oss-cn-hangzhou.aliyuncs.com", credentialProvider, conf);

        String fileMuLu = "";
        // The directory prefix depends on the slot being uploaded. Any `imgType` outside 1 to 3
        // leaves it empty.
        if (imgType == 1) {
            fileMuLu = "licensePic/";
        } else if (imgType == 2) {
            fileMuLu = "licenseKey/";
        } else if (imgType == 3) {
            fileMuLu = "certificatePic/";
        }

        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(mBucket, fileMuLu + System.currentTimeMillis() + "." + houZhui, getImagePath(urlList.get(index).getPath(), Uri.parse(urlList.get(index).getPath()), null));
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.i("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        // Uploads run in the background. Success moves the chain on by `imgType`: slot 1 goes to
        // slot 2 or 3 (whichever has a pick) or to the final submit, slot 2 goes to slot 3 or the
        // submit, and slot 3 always submits.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if (imgType == 3) {
                    // The stored URL is the fixed download prefix plus the object key the request
                    // was made with.
                    catePicImgPath = "https://oss.example-app.example/" + request.getObjectKey();
                    insertOrgInfoFive();
                } else if (imgType == 1) {
                    picImgPath = "https://oss.example-app.example/" + request.getObjectKey();
                    // Slot order is fixed. If slots 1 and 3 were picked and slot 2 was not, this
                    // skips to slot 3, and the submit then uses `keyImgPath` from saved data.
                    if (keyImgs.size() > 0) {
                        imgType = 2;
                        String houZhui = "";
                        if (keyImgs.get(0).getPictureType() != null && keyImgs.get(0).getPictureType().split("/").length > 1) {
                            houZhui = houZhui + keyImgs.get(0).getPictureType().split("/")[1];
                        }
                        asyncResumableUpload(keyImgs, houZhui, 0, "");
                    } else if (catePicImgs.size() > 0) {
                        imgType = 3;
                        String houZhui = "";
                        if (catePicImgs.get(0).getPictureType() != null && catePicImgs.get(0).getPictureType().split("/").length > 1) {
                            houZhui = houZhui + catePicImgs.get(0).getPictureType().split("/")[1];
                        }
                        asyncResumableUpload(catePicImgs, houZhui, 0, "");
                    } else {
                        insertOrgInfoFive();
                    }

                } else if (imgType == 2) {
                    keyImgPath = "https://oss.example-app.example/" + request.getObjectKey();
                    if (catePicImgs.size() > 0) {
                        imgType = 3;
                        String houZhui = "";
                        if (catePicImgs.get(0).getPictureType() != null && catePicImgs.get(0).getPictureType().split("/").length > 1) {
                            houZhui = houZhui + catePicImgs.get(0).getPictureType().split("/")[1];
                        }
                        asyncResumableUpload(catePicImgs, houZhui, 0, "");
                    } else {
                        insertOrgInfoFive();
                    }
                }
                // ETag and request id are only logged.
                Log.i("PutObject", "UploadSuccess");
                Log.i("ETag", result.getETag());
                Log.i("RequestId", result.getRequestId());
            }

            // On failure the chain stops here. Later slots are not uploaded, insertOrgInfoFive is
            // not called, and the dialog closes and the user is told.
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                // Server-side errors carry an error code, request id and host id, which are logged
                // for diagnosis.
                if (serviceException != null) {
                    // 服务异常
                    Log.i("ErrorCode", serviceException.getErrorCode());
                    Log.i("RequestId", serviceException.getRequestId());
                    Log.i("HostId", serviceException.getHostId());
                    Log.i("RawMessage", serviceException.getRawMessage());
                }
                // The dialog and toast touch views, so they are posted to the UI thread from the
                // upload callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopProgressDialog();
                        ToastUtils.show(OrgEditActivity.this, "上传失败");
                    }
                });
            }
        });

    }


    /**
     * 查询Uri对应的文件路径，查不到时返回原路径
     */
    private String getImagePath(String oldPath, Uri externalContentUri, String selection) {
        // Returns the `DATA` column of the first row the content resolver gives for the URI. With
        // no cursor or no row, it falls back to `oldPath`, so a plain file path still reaches the
        // upload.
        String path = null;
        Cursor cursor = getContentResolver().query(externalContentUri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            // The cursor is closed whether or not a row was found.
            cursor.close();
        }
        return path != null ? path : oldPath;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, coarse location, decides whether the map screen opens.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(new Intent().setClass(OrgEditActivity.this, BaiDuMapActivity.class), CLASS_RESULT_CODE);
            }
        } else if (requestCode == PERMISSION_CAMERA_CODE) {
            // The picker needs at least two results with the camera granted. The storage result is
            // also required, except on API 33 (TIRAMISU) and up where it is ignored.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                // Same picker setup as goPhoto. The request code must match the check in
                // onActivityResult.
                PictureSelector.create(this).openGallery(PictureMimeType.ofAll()).theme(R.style.picture_QQ_style).maxSelectNum(1).minSelectNum(1).imageSpanCount(4).selectionMode(PictureConfig.MULTIPLE).previewImage(true).previewVideo(false).enablePreviewAudio(false).isCamera(true).enableCrop(false).compress(false).glideOverride(160, 160).previewEggs(true).hideBottomControls(false).isGif(false).isCopy(false).forResult(PictureConfig.CHOOSE_REQUEST);
            }
        }
    }

    // ==================================网络请求================================================
    private void queryOrgSelectValues() {
        // Loads the option lists for the four grids, using the stored session token.
        HttpUtils.getInstance().create(ApiService.class).queryOrgSelectValues(SPUtils.get(OrgEditActivity.this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The response's data is turned into text and parsed again as `OrgValueBean`,
                // whose nested data holds the four lists.
                OrgValueBean orgValueBean = new Gson().fromJson(response.body().getData() + "", OrgValueBean.class);
                // The fields are replaced rather than filled, so the grid click handlers, which
                // read the fields, now index these new lists.
                qualityList = orgValueBean.getData().getOrgQuality();
                certificationList = orgValueBean.getData().getOrgCertification();
                serveList = orgValueBean.getData().getOrgServe();
                periodList = orgValueBean.getData().getOrgPeriod();

                qualityAdapter.refresh(qualityList, qualityStr);
                certificationAdapter.refresh(certificationList, certificationStr);
                // Here the selected services are joined with no separator before being handed to
                // the adapter.
                StringBuilder stringBuilder = new StringBuilder();
                for (String s : serveStr) {
                    stringBuilder.append(s);
                }
                serveAdapter.refresh(serveList, stringBuilder.toString());
                periodAdapter.refresh(periodList, periodStr);

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }

    /**
     * Saves step 1. `serveStr` is non-empty here because the submit checks reject an empty
     * selection, so cutting the last comma is in range; ["A","B"] becomes "A,B".
     */
    private void insertOrUpdateOrgInfoOne() {
        StringBuilder stringBuilder = new StringBuilder();
        for (String s : serveStr) {
            stringBuilder.append(s + ",");
        }
        String joinedServe = stringBuilder.substring(0, stringBuilder.length() - 1);
        // `orgId` is sent so the server can update an existing record. The id in the response is
        // kept for steps 2 and 3.
        HttpUtils.getInstance().create(ApiService.class).insertOrUpdateOrgInfoOne(orgNameET.getText().toString()
                , loctionNameStr, latitude, longitude, provinceCode, cityCode, areaCode, addressEt.getText().toString(), qualityStr
                , certificationStr, joinedServe, periodStr
                , SPUtils.get(OrgEditActivity.this, "PERSONAL_TOKEN", "") + "", orgId)
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        OrgBean orgBean = new Gson().fromJson(response.body().getData() + "", OrgBean.class);
                        orgId = orgBean.getData().getId() + "";
                        // The page moves to step 2 only after the server accepts the save.
                        step = 2;
                        changeStep();
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // On failure the page stays on step 1 and the error message is shown as a
                        // toast.
                        ToastUtils.show(OrgEditActivity.this, t.getMessage());
                    }
                });
    }

    private void queryOrgInfor() {
        // Loads the saved organization and fills every step's fields from it.
        HttpUtils.getInstance().create(ApiService.class).queryOrgInfor(SPUtils.get(OrgEditActivity.this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                OrgBean orgBean = new Gson().fromJson(response.body().getData() + "", OrgBean.class);
                orgId = orgBean.getData().getId() + "";
                // The form always reopens at step 1, even when later steps already have data.
                step = 1;

                changeStep();

                orgNameET.setText(orgBean.getData().getOrgName() + "");
                // The location is restored and the locate button is restyled only when a latitude
                // was saved. Otherwise the user must locate again before step 1 passes.
                if (!StringUtil.isEmpty(orgBean.getData().getLatitude())) {
                    loctionNameStr = orgBean.getData().getAddress();
                    loctionName.setText(loctionNameStr);
                    latitude = orgBean.getData().getLatitude();
                    longitude = orgBean.getData().getLongitude();

                    goBaiDuMap.setText("重新定位");
                    goBaiDuMap.setTextColor(getResources().getColor(R.color.orange2));
                    goBaiDuMap.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_yellow_tou_bg_4));
                    Drawable drawable = getResources().getDrawable(R.mipmap.dingwei_y);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    goBaiDuMap.setCompoundDrawables(drawable, null, null, null);
                }
                // Area codes are always overwritten here, even when empty, which also blocks step
                // 1 until an area is picked.
                areaTv.setText(orgBean.getData().getProvinceName() + " " + orgBean.getData().getCityName() + " " + orgBean.getData().getAreaName());
                provinceCode = orgBean.getData().getProvinceCode();
                cityCode = orgBean.getData().getCityCode();
                areaCode = orgBean.getData().getAreaCode();
                addressEt.setText(orgBean.getData().getAddrDetails() + "");

                qualityStr = orgBean.getData().getOrgQuality();
                certificationStr = orgBean.getData().getOrgCertification();
                // A saved comma list such as "A,B" becomes ["A","B"], replacing any current
                // selection. When the saved value is empty, the current selection is kept.
                if (!StringUtil.isEmpty(orgBean.getData().getOrgServe())) {
                    Log.i("retrofit123", orgBean.getData().getOrgServe());
                    Log.i("retrofit123", orgBean.getData().getOrgServe().split(",").length + "");
                    serveStr.clear();
                    for (int i = 0; i < orgBean.getData().getOrgServe().split(",").length; i++) {
                        serveStr.add(orgBean.getData().getOrgServe().split(",")[i]);
                        Log.i("retrofit123", orgBean.getData().getOrgServe().split(",")[i]);
                    }
                }
                periodStr = orgBean.getData().getOrgPeriod();
                // If the option lists have not arrived yet, these refreshes use the empty lists.
                // `queryOrgSelectValues` repeats them when it finishes.
                qualityAdapter.refresh(qualityList, qualityStr);
                certificationAdapter.refresh(certificationList, certificationStr);
                StringBuilder stringBuilder = new StringBuilder();
                for (String s : serveStr) {
                    stringBuilder.append(s);
                }
                Log.i("retrofit123", stringBuilder.toString());
                serveAdapter.refresh(serveList, stringBuilder.toString());
                periodAdapter.refresh(periodList, periodStr);

                // Step-2 fields are filled now, although that page stays hidden until step 2.
                scale.setText(orgBean.getData().getScale());
                ticketSales.setText(orgBean.getData().getTicketSales());
                cooperationDesc.setText(orgBean.getData().getCooperationDesc());
                remark.setText(orgBean.getData().getRemark());

                // The lists are replaced by the server's, and the adapters redraw from them.
                projectList = orgBean.getData().getProjectList();
                orgProjectAdapter.refresh(projectList);

                emList = orgBean.getData().getEmList();
                orgEmAdapter.refresh(emList);

                nameET.setText(orgBean.getData().getRelationName());
                phoneET.setText(orgBean.getData().getRelationPhone());
                vxET.setText(orgBean.getData().getRelationWx());

                // Saved URLs become the fallback for each slot in the step-3 checks and the final
                // submit.
                picImgPath = orgBean.getData().getLicensePic();
                keyImgPath = orgBean.getData().getLicenseKey();
                catePicImgPath = orgBean.getData().getCertificatePic();


                // For each slot, a local pick is shown first, then the saved URL. The slot's
                // placeholder layout shows only when neither exists.
                if (picImgs.size() > 0) {
                    GlideLoadUtils.getInstance().glideLoad(OrgEditActivity.this, picImgs.get(0).getPath(), picImg);
                    picLL.setVisibility(View.GONE);
                } else if (!StringUtil.isEmpty(picImgPath)) {
                    GlideLoadUtils.getInstance().glideLoad(OrgEditActivity.this, picImgPath, picImg);
                    picLL.setVisibility(View.GONE);
                } else {
                    picLL.setVisibility(View.VISIBLE);
                }
                if (keyImgs.size() > 0) {
                    GlideLoadUtils.getInstance().glideLoad(OrgEditActivity.this, keyImgs.get(0).getPath(), keyImg);
                    keyLL.setVisibility(View.GONE);
                } else if (!StringUtil.isEmpty(keyImgPath)) {
                    GlideLoadUtils.getInstance().glideLoad(OrgEditActivity.this, keyImgPath, keyImg);
                    keyLL.setVisibility(View.GONE);
                } else {
                    keyLL.setVisibility(View.VISIBLE);
                }
                if (catePicImgs.size() > 0) {
                    GlideLoadUtils.getInstance().glideLoad(OrgEditActivity.this, catePicImgs.get(0).getPath(), catePicImg);
                    catePicLL.setVisibility(View.GONE);
                } else if (!StringUtil.isEmpty(catePicImgPath)) {
                    GlideLoadUtils.getInstance().glideLoad(OrgEditActivity.this, catePicImgPath, catePicImg);
                    catePicLL.setVisibility(View.GONE);
                } else {
                    catePicLL.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }

    private void insertOrgInfoTwo() {
        // Saves step 2 to the same record through `orgId`, sending the fields exactly as typed.
        HttpUtils.getInstance().create(ApiService.class).insertOrgInfoTwo(scale.getText().toString(), ticketSales.getText().toString(), remark.getText().toString(), cooperationDesc.getText().toString()
                , SPUtils.get(OrgEditActivity.this, "PERSONAL_TOKEN", "") + "", orgId).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The page moves to step 3 only after the server accepts.
                step = 3;
                changeStep();
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }

    private void insertOrgInfoFive() {
        // Final submit of step 3. It sends the three photo URLs, which may be fresh uploads or
        // saved values, together with the contact name, phone and WeChat fields.
        HttpUtils.getInstance().create(ApiService.class).insertOrgInfoFive(picImgPath, keyImgPath, catePicImgPath, nameET.getText().toString(), phoneET.getText().toString(), vxET.getText().toString()
                , SPUtils.get(OrgEditActivity.this, "PERSONAL_TOKEN", "") + "", orgId).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // Posts an event on the default EventBus so subscribers can react to the new
                // submission.
                EventBus.getDefault().post(new ResouresEvent("0"));
                // A dialog reports that the submission is under review, and its confirm button
                // closes this screen.
                DialogUtil.noCode(OrgEditActivity.this, "您的医院机构入驻信息审核中\n请等待审核通过！", "确定", new OutListener() {
                    @Override
                    public void out() {
                        finish();
                    }
                });

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // Closes the progress dialog opened in step 3, and the user can try again.
                stopProgressDialog();
                ToastUtils.show(OrgEditActivity.this, t.getMessage());
            }
        });
    }

    private void deleteProjectById(String id, int position) {
        // Captured before the request so the delete removes the row that was tapped, even if
        // positions shift before the reply.
        final OrgBean.DataBean.ProjectListBean row = projectList.get(position);
        HttpUtils.getInstance().create(ApiService.class).deleteProjectById(id, SPUtils.get(OrgEditActivity.this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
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

    private void deleteEmById(String id, int position) {
        // The same capture-then-remove pattern as for projects, applied to the `emList` rows.
        final OrgBean.DataBean.EmListBean row = emList.get(position);
        HttpUtils.getInstance().create(ApiService.class).deleteEmById(id, SPUtils.get(OrgEditActivity.this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // Removal is by object, so if the list was replaced by a reload meanwhile, the
                // captured row may no longer be in it.
                emList.remove(row);
                orgEmAdapter.refresh(emList);
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }


    //============================================================================================
    void changeStep() {
        // Redraws the step indicator and shows only the scroll section for the current step. A
        // finished step shows the check icon with blank text, the current step a green circle, and
        // a later step the grey icon. The back button is hidden on step 1, and the submit label
        // reads "完成" only on step 3.
        if (step == 1) {
            t1.setBackgroundResource(R.drawable.oval_green);
            t2.setBackgroundResource(R.mipmap.org_step_no);
            t3.setBackgroundResource(R.mipmap.org_step_no);
            t1.setTextColor(getResources().getColor(R.color.white));
            t2.setTextColor(getResources().getColor(R.color.text_hint));
            t3.setTextColor(getResources().getColor(R.color.text_hint));

            tv1.setTextColor(getResources().getColor(R.color.black2));
            tv2.setTextColor(getResources().getColor(R.color.text_hint));
            tv3.setTextColor(getResources().getColor(R.color.text_hint));
            t1.setText("1");
            t2.setText("2");
            t3.setText("3");

            stepView1.setBackgroundColor(getResources().getColor(R.color.text_hint));
            stepView2.setBackgroundColor(getResources().getColor(R.color.text_hint));

            cz.setVisibility(View.GONE);
            submit.setText("下一步");

            scrollView1.setVisibility(View.VISIBLE);
            scrollView2.setVisibility(View.GONE);
            scrollView3.setVisibility(View.GONE);
        } else if (step == 2) {
            t1.setBackgroundResource(R.mipmap.org_step_yes);
            t2.setBackgroundResource(R.drawable.oval_green);
            t3.setBackgroundResource(R.mipmap.org_step_no);
            t1.setText("");
            t2.setText("2");
            t3.setText("3");

            t2.setTextColor(getResources().getColor(R.color.white));
            t3.setTextColor(getResources().getColor(R.color.text_hint));

            tv1.setTextColor(getResources().getColor(R.color.black2));
            tv2.setTextColor(getResources().getColor(R.color.black2));
            tv3.setTextColor(getResources().getColor(R.color.text_hint));

            // The first connector turns blue once step 1 is done.
            stepView1.setBackgroundColor(getResources().getColor(R.color.blue));
            stepView2.setBackgroundColor(getResources().getColor(R.color.text_hint));

            cz.setVisibility(View.VISIBLE);
            submit.setText("下一步");


            scrollView1.setVisibility(View.GONE);
            scrollView2.setVisibility(View.VISIBLE);
            scrollView3.setVisibility(View.GONE);
        } else if (step == 3) {
            // All connectors are blue on the last step.
            t1.setBackgroundResource(R.mipmap.org_step_yes);
            t2.setBackgroundResource(R.mipmap.org_step_yes);
            t3.setBackgroundResource(R.drawable.oval_green);
            t1.setText("");
            t2.setText("");
            t3.setText("3");
            t3.setTextColor(getResources().getColor(R.color.white));

            tv1.setTextColor(getResources().getColor(R.color.black2));
            tv2.setTextColor(getResources().getColor(R.color.black2));
            tv3.setTextColor(getResources().getColor(R.color.black2));

            stepView1.setBackgroundColor(getResources().getColor(R.color.blue));
            stepView2.setBackgroundColor(getResources().getColor(R.color.blue));

            cz.setVisibility(View.VISIBLE);
            submit.setText("完成");

            scrollView1.setVisibility(View.GONE);
            scrollView2.setVisibility(View.GONE);
            scrollView3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads only the project and `emList` lists after an add screen returns. The other fields
     * are left as the user edited them.
     */
    private void queryOrgInforProject() {
        HttpUtils.getInstance().create(ApiService.class).queryOrgInfor(SPUtils.get(OrgEditActivity.this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                OrgBean orgBean = new Gson().fromJson(response.body().getData() + "", OrgBean.class);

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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Location result: it fills the name, coordinates, area text and address from the map
        // screen's extras.
        if (requestCode == CLASS_RESULT_CODE && resultCode == RESULT_OK) {
            loctionNameStr = data.getStringExtra("name");
            latitude = data.getStringExtra("latitude");
            longitude = data.getStringExtra("longitude");
            String poi = data.getStringExtra("province");
            String cityName = data.getStringExtra("city");
            String quName = data.getStringExtra("area");
            areaTv.setText(poi + " " + cityName + " " + quName);
            addressEt.setText(data.getStringExtra("address"));

            // The province, city and area codes are looked up by name in the bundled asset file,
            // because the map result only gives names.
            String JsonData = Utils.getJson(mContext, "json.json");//获取assets目录下的json文件数据

            ArrayList<CityJsonBean> jsonBean = new ArrayList<>();
            try {
                // If parsing fails, the empty list is kept and the code loop below does nothing.
                jsonBean = new Gson().fromJson(JsonData, new TypeToken<List<CityJsonBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Each match overwrites the code, so the last match wins. City and area names are
                // checked under every province, not only the matched one. Codes that find no match
                // keep their previous values.
                for (CityJsonBean cityJsonBean : jsonBean) {
                    if (poi.equals(cityJsonBean.getProvinceName())) {
                        provinceCode = cityJsonBean.getProvinceCode();
                    }
                    // Provinces without a city list, or any other error in the loop, end in the
                    // empty catch below, keeping whatever codes were set so far.
                    for (CityJsonBean.CitiesListBean citiesListBean : cityJsonBean.getCitiesList()) {
                        if (cityName.equals(citiesListBean.getCityName())) {
                            cityCode = citiesListBean.getCityCode();
                        }
                        if (citiesListBean.getAreasList() != null) {
                            for (CityJsonBean.CitiesListBean.AreasListBean areasListBean : citiesListBean.getAreasList()) {
                                if (quName.equals(areasListBean.getAreaName())) {
                                    areaCode = areasListBean.getAreaCode();
                                }
                            }
                        }

                    }
                }
            } catch (Exception e) {

            }


            // The locate button gets the same "relocate" styling as when saved coordinates load.
            loctionName.setText(loctionNameStr);
            goBaiDuMap.setText("重新定位");
            goBaiDuMap.setTextColor(getResources().getColor(R.color.orange2));
            goBaiDuMap.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_yellow_tou_bg_4));
            Drawable drawable = getResources().getDrawable(R.mipmap.dingwei_y);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            goBaiDuMap.setCompoundDrawables(drawable, null, null, null);
        } else if (requestCode == PROJECT_RESULT_CODE && resultCode == RESULT_OK) {
            queryOrgInforProject();
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            // The picked media goes to the slot chosen by `imgType` before the picker opened, and
            // it shows the first item in place of the placeholder.
            if (imgType == 1) {
                picImgs = PictureSelector.obtainMultipleResult(data);
                if (picImgs.size() > 0) {
                    GlideLoadUtils.getInstance().glideLoad(this, picImgs.get(0).getPath(), picImg);
                    picLL.setVisibility(View.GONE);
                }
            } else if (imgType == 2) {
                keyImgs = PictureSelector.obtainMultipleResult(data);
                if (keyImgs.size() > 0) {
                    GlideLoadUtils.getInstance().glideLoad(this, keyImgs.get(0).getPath(), keyImg);
                    keyLL.setVisibility(View.GONE);
                }
            } else if (imgType == 3) {
                catePicImgs = PictureSelector.obtainMultipleResult(data);
                if (catePicImgs.size() > 0) {
                    GlideLoadUtils.getInstance().glideLoad(this, catePicImgs.get(0).getPath(), catePicImg);
                    catePicLL.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * 百度地图定位权限
     */
    private void requestPermission() {
        // From API 23, permission is requested at runtime and the map opens from the result
        // callback. Older versions open it right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,};
            requestPermissions(permissions, PERMISSION_REQUEST_CODE);
        } else {
            startActivityForResult(new Intent().setClass(OrgEditActivity.this, BaiDuMapActivity.class), CLASS_RESULT_CODE);
        }
    }

    void goPhoto() {
        // The picker opens only when both camera and storage reads are already granted. Otherwise
        // both are requested, and the picker opens from `onRequestPermissionsResult`.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            PictureSelector.create(this).openGallery(PictureMimeType.ofAll()).theme(R.style.picture_QQ_style).maxSelectNum(1).minSelectNum(1).imageSpanCount(4).selectionMode(PictureConfig.MULTIPLE).previewImage(true).previewVideo(false).enablePreviewAudio(false).isCamera(true).enableCrop(false).compress(false).glideOverride(160, 160).previewEggs(true).hideBottomControls(false).isGif(false).isCopy(false).forResult(PictureConfig.CHOOSE_REQUEST);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_CAMERA_CODE);
        }

    }

    /**
     * 过滤表情输入
     */
    private static InputFilter emojiFilter = new InputFilter() {
        // Matches surrogate pairs in two supplementary-plane blocks plus the range U+2600 to
        // U+27FF. The filter is static, so one pattern is shared by every field that uses it.
        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // If any character in the inserted text matches, the whole insert is dropped by
            // returning "". Returning null accepts the input unchanged, so pasting "ab" followed
            // by an emoji inserts nothing.
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                return "";
            }
            return null;
        }
    };


    /**
     * 限制输入0-100之间的整数
     */
    public TextWatcher inputWatch(EditText inputView) {

        TextWatcher watcher = new TextWatcher() {
            // Fallback text restored when input grows past two characters without matching. It
            // starts as "100" and is replaced by the last two-digit value of 10 or more seen
            // before an edit.
            private String outStr = ("100");

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Remembers the value before the edit. With "45" shown and "7" typed, `outStr`
                // becomes "45".
                String inputContent = s.toString();
                if (inputContent.length() == 2) {
                    int number = Integer.parseInt(inputContent);
                    if (number >= 10) {
                        outStr = inputContent;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = s.toString();
                if (!TextUtils.isEmpty(input)) {
                    // Accepts "100", two-digit numbers without a leading zero, or a single digit.
                    Pattern pattern = Pattern.compile("^(100|[1-9]\\d|\\d)$");
                    Matcher matcher = pattern.matcher(input);
                    boolean matched = matcher.find();
                    if (!matched && !"".equals(input)) {
                        // Only inputs longer than two characters are rolled back. Continuing the
                        // example, "457" is reset to "45" with the cursor after it, and shorter
                        // mismatches stay as typed and only raise the toast.
                        if (input.length() > 2) {
                            inputView.setText(outStr);
                            inputView.setSelection(2);
                        }
                        ToastUtils.show(OrgEditActivity.this, "请输入范围在1-100之间的整数");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A value of zero or less is cleared, so "0", though matched by the pattern, never
                // stays. Together with the checks above, this keeps the field from 1 to 100.
                if (!TextUtils.isEmpty(s.toString()) && Double.parseDouble(s.toString()) <= 0) {
                    inputView.setText("");
                }
            }

        };
        return watcher;
    }

}
