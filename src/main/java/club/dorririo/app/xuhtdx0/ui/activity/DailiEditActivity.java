/*
 * Collects and submits a user's agent profile: name, WeChat ID, phone, four choices picked from
 * server-supplied grids, up to three source cities, and a show/hide flag. Two requests fill the
 * screen: one loads the saved profile into fields and selections, the other loads the grid
 * options, and each re-applies the current selection so either may finish first. Edits live in
 * shared fields (the chosen strings, the citys list, isShow, agentId). The submit handler checks
 * them in a fixed order and then posts them in one request. Each time the screen becomes visible,
 * the real-name status is re-read to set the name row.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.DailiEditGridViewAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.AgentValueBean;
import club.dorririo.app.xuhtdx0.bean.home.CityJsonBean;
import club.dorririo.app.xuhtdx0.bean.home.DailiBean;
import club.dorririo.app.xuhtdx0.bean.home.ResouresEvent;
import club.dorririo.app.xuhtdx0.bean.home.UserInfo;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.GetUserCallbackListener;
import club.dorririo.app.xuhtdx0.listener.GetWhetherIdCardCallbackListener;
import club.dorririo.app.xuhtdx0.listener.MyCityClickListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.ui.view.CustomGridView;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.UserUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class DailiEditActivity extends BaseActivity {

    @BindView(R.id.name_tips)
    TextView nameTips;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.vx_et)
    EditText vxEt;
    @BindView(R.id.phone_et)
    EditText phoneEt;
    @BindView(R.id.job_years_gv)
    CustomGridView jobYearsGV;
    @BindView(R.id.month_nums_gv)
    CustomGridView monthNumsGV;
    @BindView(R.id.hope_scale_gv)
    CustomGridView hopeScaleGV;
    @BindView(R.id.agent_period_gv)
    CustomGridView agentPeriodGV;
    @BindView(R.id.name1)
    TextView name1;
    @BindView(R.id.citg1)
    LinearLayout cityLL1;
    @BindView(R.id.name2)
    TextView name2;
    @BindView(R.id.citg2)
    LinearLayout cityLL2;
    @BindView(R.id.name3)
    TextView name3;
    @BindView(R.id.citg3)
    LinearLayout cityLL3;

    @BindView(R.id.is_show_img)
    ImageView isShowImg;
    @BindView(R.id.sel_img)
    ImageView selImg;
    @BindView(R.id.is_show_ll)
    LinearLayout isShowLL;

    /**
     * Local show flag, mapped to the server's 1 for shown and 2 for hidden when loaded, submitted
     * or toggled; starts as shown.
     */
    boolean isShow = true;

    DailiEditGridViewAdapter jobYearsAdapter;
    DailiEditGridViewAdapter monthNumAdapter;
    DailiEditGridViewAdapter hopeScaleAdapter;
    DailiEditGridViewAdapter agentPeriodAdapter;

    /**
     * Grid options. queryAgentSelectValues replaces these lists outright, and the click listeners
     * read the field at click time, so they always index into the latest list.
     */
    private List<String> jobYears = new ArrayList<>();
    private List<String> monthNums = new ArrayList<>();
    private List<String> hopeScale = new ArrayList<>();
    private List<String> agentPeriod = new ArrayList<>();

    /**
     * Chosen source cities, at most three, shown in rows 1 to 3 in list order; an entry named 全国
     * never shares the list with another city.
     */
    List<CityJsonBean.CitiesListBean> citys = new ArrayList<>();

    /**
     * Current selection for each grid; empty means nothing chosen, which blocks submit.
     */
    private String jobYearsStr = "";
    private String monthNumsStr = "";
    private String hopeScaleStr = "";
    private String agentPeriodStr = "";

    /**
     * Id of the loaded profile as text; stays empty when no profile was loaded, and the show
     * toggle uses that to decide between local and server updates.
     */
    String agentId = "";

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_daili_edit);

        // Title with a back icon on the left and no right icon or text; the back icon is handled
        // as img_left in onClick.
        initTitlebar("代理信息填写", R.mipmap.nav_btn_back, 0, "");

        // Binding must follow setContentView, because the bound views are looked up in the layout
        // it inflates.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        // Each grid gets its own adapter over its option list; the adapters start empty and are
        // filled by refresh once the options arrive.
        jobYearsAdapter = new DailiEditGridViewAdapter(this, jobYears);
        monthNumAdapter = new DailiEditGridViewAdapter(this, monthNums);
        hopeScaleAdapter = new DailiEditGridViewAdapter(this, hopeScale);
        agentPeriodAdapter = new DailiEditGridViewAdapter(this, agentPeriod);
        jobYearsGV.setAdapter(jobYearsAdapter);
        monthNumsGV.setAdapter(monthNumAdapter);
        hopeScaleGV.setAdapter(hopeScaleAdapter);
        agentPeriodGV.setAdapter(agentPeriodAdapter);

        jobYearsGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the tapped option as the selection and passes it with the list back to
                // the adapter; tapping another cell replaces the previous choice.
                jobYearsStr = jobYears.get(i);
                jobYearsAdapter.refresh(jobYears, jobYearsStr);
            }
        });
        monthNumsGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                monthNumsStr = monthNums.get(i);
                monthNumAdapter.refresh(monthNums, monthNumsStr);
            }
        });
        hopeScaleGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                hopeScaleStr = hopeScale.get(i);
                hopeScaleAdapter.refresh(hopeScale, hopeScaleStr);
            }
        });
        agentPeriodGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                agentPeriodStr = agentPeriod.get(i);
                agentPeriodAdapter.refresh(agentPeriod, agentPeriodStr);
            }
        });
    }

    @Override
    protected void initData() {
        // Both requests run in parallel. Each success handler refreshes the adapters with the
        // current lists and selections, so the grids end up right whichever reply comes last.
        queryAgentInfor();
        queryAgentSelectValues();
    }

    @Override
    protected void onStart() {
        super.onStart();
        new UserUtils().getUserWhetherIdCard(this, new GetWhetherIdCardCallbackListener() {
            @Override
            public void getUserWhetherIdCard(int whetherIdcard, String realName) {
                //whetherIdcard  1已实名
                if (whetherIdcard == 1) {
                    new UserUtils().getHomeUserInfoByToken(DailiEditActivity.this, new GetUserCallbackListener() {
                        @Override
                        public void getUser(UserInfo user) {
                            // Fills the name from the realName passed to the outer callback; the
                            // user object from the inner call is not read.
                            name.setText(realName + "");
                            Log.i("retrofit123", realName);
                        }
                    });
                    nameTips.setText("绑定姓名不正确？点击重新认证");
                    nameTips.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Asks for confirmation first, and only on confirm opens
                            // RealNameActivity with change set to "1".
                            DialogUtil.queren(DailiEditActivity.this, "该修改仅限一次，请确认绑定无误！", "确定", new OutListener() {
                                @Override
                                public void out() {
                                    startActivity(new Intent().putExtra("change", "1").setClass(DailiEditActivity.this, RealNameActivity.class));
                                }
                            });
                        }
                    });
                } else {
                    name.setText("");
                    nameTips.setText("未实名认证？点击认证");
                    nameTips.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent().setClass(DailiEditActivity.this, RealNameActivity.class));
                        }
                    });
                }
            }
        });
    }

    @OnClick({R.id.img_left, R.id.is_show_img, R.id.sel_img, R.id.cz, R.id.submit, R.id.delete1, R.id.delete2, R.id.delete3})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.delete1:
                // Removes the first city whose name matches the row's text, then returns at once,
                // which ends the loop before the list is touched again while iterating.
                for (CityJsonBean.CitiesListBean city : citys) {
                    if (city.getCityName().equals(name1.getText().toString())) {
                        citys.remove(city);
                        cityLL1.setVisibility(View.GONE);
                        return;
                    }
                }
                break;
            case R.id.delete2:
                for (CityJsonBean.CitiesListBean city : citys) {
                    if (city.getCityName().equals(name2.getText().toString())) {
                        citys.remove(city);
                        cityLL2.setVisibility(View.GONE);
                        return;
                    }
                }
                break;
            case R.id.delete3:
                for (CityJsonBean.CitiesListBean city : citys) {
                    if (city.getCityName().equals(name3.getText().toString())) {
                        citys.remove(city);
                        cityLL3.setVisibility(View.GONE);
                        return;
                    }
                }
                break;
            case R.id.is_show_img:
                // With no saved profile, the toggle changes only the local flag and icon, and the
                // value is sent with the next submit. Otherwise the server is updated, and the
                // icon flips only after it succeeds.
                if (agentId.equals("")) {
                    if (isShow) {
                        isShowImg.setImageDrawable(getResources().getDrawable(R.mipmap.daili_show_n));
                    } else {
                        isShowImg.setImageDrawable(getResources().getDrawable(R.mipmap.daili_show_y));
                    }
                    isShow = !isShow;
                } else {
                    updateIsShow();
                }
                break;
            case R.id.sel_img:
                DialogUtil.alertCity(this, new MyCityClickListener() {
                    @Override
                    public void onClick(CityJsonBean.CitiesListBean city) {
                        // The limit is checked before anything else, so with three cities chosen
                        // every pick, even a duplicate, only shows the toast.
                        if (citys.size() >= 3) {
                            ToastUtil.ToastMsgShort(DailiEditActivity.this, "最多选择3个");
                        } else {
                            // Picks already in the list (by equals) are ignored. Picking 全国 clears
                            // the others first; picking any other city drops 全国. For example, [A,
                            // 全国] plus B becomes [A, B].
                            if (!citys.contains(city)) {
                                if (city.getCityName().equals("全国")) {
                                    citys.clear();
                                } else {
                                    for (CityJsonBean.CitiesListBean bean : citys) {
                                        if (bean.getCityName().equals("全国")) {
                                            citys.remove(bean);
                                            break;
                                        }
                                    }
                                }
                                citys.add(city);
                                // Hides all three rows and shows one per list entry, so the rows
                                // always match the list's first three entries after an add.
                                cityLL1.setVisibility(View.GONE);
                                cityLL2.setVisibility(View.GONE);
                                cityLL3.setVisibility(View.GONE);
                                if (citys.size() > 0) {
                                    cityLL1.setVisibility(View.VISIBLE);
                                    name1.setText(citys.get(0).getCityName());
                                    if (citys.size() > 1) {
                                        cityLL2.setVisibility(View.VISIBLE);
                                        name2.setText(citys.get(1).getCityName());
                                        if (citys.size() > 2) {
                                            cityLL3.setVisibility(View.VISIBLE);
                                            name3.setText(citys.get(2).getCityName());
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
                break;
            case R.id.cz:
                // Resets everything the user entered except the name, which comes from
                // verification. It also restores the shown flag to its default.
                vxEt.setText("");
                phoneEt.setText("");
                jobYearsStr = "";
                monthNumsStr = "";
                hopeScaleStr = "";
                agentPeriodStr = "";
                jobYearsAdapter.refresh(jobYears, "");
                monthNumAdapter.refresh(monthNums, monthNumsStr);
                hopeScaleAdapter.refresh(hopeScale, hopeScaleStr);
                agentPeriodAdapter.refresh(agentPeriod, agentPeriodStr);
                citys.clear();
                cityLL1.setVisibility(View.GONE);
                cityLL2.setVisibility(View.GONE);
                cityLL3.setVisibility(View.GONE);
                isShow = true;
                isShowImg.setImageDrawable(getResources().getDrawable(R.mipmap.daili_show_y));
                break;
            case R.id.submit:
                // Checks run in a fixed order and stop at the first failure, with one tip per
                // missing item.
                if (StringUtil.isEmpty(name.getText().toString())) {
                    DialogUtil.tips(this, "请输入姓名", "知道了");
                    return;
                }
                if (StringUtil.isEmpty(vxEt.getText().toString())) {
                    DialogUtil.tips(this, "请输入微信号", "知道了");
                    return;
                }
                if (StringUtil.isEmpty(phoneEt.getText().toString())) {
                    DialogUtil.tips(this, "请输入手机号", "知道了");
                    return;
                }
                // Only the length is checked: exactly 11 characters passes whatever they are.
                if (phoneEt.getText().toString().length() != 11) {
                    DialogUtil.tips(this, "手机号格式错误", "知道了");
                    return;
                }
                if (StringUtil.isEmpty(jobYearsStr)) {
                    DialogUtil.tips(this, "请选择从业年限", "知道了");
                    return;
                }
                if (StringUtil.isEmpty(monthNumsStr)) {
                    DialogUtil.tips(this, "请选择月成单量", "知道了");
                    return;
                }
                if (StringUtil.isEmpty(hopeScaleStr)) {
                    DialogUtil.tips(this, "请选择期望比例", "知道了");
                    return;
                }
                if (StringUtil.isEmpty(agentPeriodStr)) {
                    DialogUtil.tips(this, "请选择返款周期", "知道了");
                    return;
                }
                // Checked last; it guarantees a non-empty city list, which
                // insertOrUpdateAgentInfor needs to strip its trailing comma.
                if (citys.size() == 0) {
                    DialogUtil.tips(this, "请选择客户来源", "知道了");
                    return;
                }


                insertOrUpdateAgentInfor();
                break;
        }
    }


    private static final int PERMISSION_REQUEST_CODE = 1101;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0) {
            int grantResult = grantResults[0];
        }
    }

    /**
     * 获取代理信息
     */
    private void queryAgentInfor() {
        HttpUtils.getInstance().create(ApiService.class).
                queryAgentInfor("" + SPUtils.get(DailiEditActivity.this, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The response data is turned into text with "" + and parsed again as
                        // DailiBean; a missing body or data field would fail here.
                        DailiBean data = new Gson().fromJson("" + response.body().getData(), DailiBean.class);

                        // A loaded profile makes agentId non-empty, which switches the show toggle
                        // to server updates and is sent with the next submit.
                        agentId = data.getData().getId() + "";
                        name.setText(data.getData().getAgentName());
                        vxEt.setText(data.getData().getAgentWx());
                        phoneEt.setText(data.getData().getAgentPhone());

                        jobYearsStr = data.getData().getJobYears();
                        monthNumsStr = data.getData().getMonthNums();
                        hopeScaleStr = data.getData().getHopeScale();
                        agentPeriodStr = data.getData().getAgentPeriod();

                        // Applies the saved choices to the grids; if the options have not arrived
                        // yet, queryAgentSelectValues re-applies these strings once they do.
                        jobYearsAdapter.refresh(jobYears, jobYearsStr);
                        monthNumAdapter.refresh(monthNums, monthNumsStr);
                        hopeScaleAdapter.refresh(hopeScale, hopeScaleStr);
                        agentPeriodAdapter.refresh(agentPeriod, agentPeriodStr);

                        citys.clear();
                        if (!StringUtil.isEmpty(data.getData().getUseComeStr())) {
                            // Names and codes are two comma lists matched by position: names "X,Y"
                            // with codes "c1,c2" give X→c1 and Y→c2. The code list needs at least
                            // as many entries as the name list, or indexing fails.
                            for (int i = 0; i < data.getData().getUseComeStr().split(",").length; i++) {
                                CityJsonBean.CitiesListBean ci = new CityJsonBean.CitiesListBean();
                                ci.setCityName(data.getData().getUseComeStr().split(",")[i]);
                                ci.setCityCode(data.getData().getUseCome().split(",")[i]);
                                citys.add(ci);
                            }
                        }

                        // Same row layout as after a city pick: rows shown in order for up to
                        // three entries.
                        cityLL1.setVisibility(View.GONE);
                        cityLL2.setVisibility(View.GONE);
                        cityLL3.setVisibility(View.GONE);
                        if (citys.size() > 0) {
                            cityLL1.setVisibility(View.VISIBLE);
                            name1.setText(citys.get(0).getCityName());
                            if (citys.size() > 1) {
                                cityLL2.setVisibility(View.VISIBLE);
                                name2.setText(citys.get(1).getCityName());
                                if (citys.size() > 2) {
                                    cityLL3.setVisibility(View.VISIBLE);
                                    name3.setText(citys.get(2).getCityName());
                                }
                            }
                        }

                        // Server value 1 means shown; any other value is treated as hidden.
                        if (data.getData().getIsShow() == 1) {
                            isShow = true;
                            isShowImg.setImageDrawable(getResources().getDrawable(R.mipmap.daili_show_y));
                        } else {
                            isShow = false;
                            isShowImg.setImageDrawable(getResources().getDrawable(R.mipmap.daili_show_n));
                        }

                        if (agentId.equals("")) {
                            //提交
                            isShowLL.setVisibility(View.GONE);
                        } else {
                            //更新
                            isShowLL.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        if (agentId.equals("")) {
                            //提交
                            isShowLL.setVisibility(View.GONE);

                        } else {
                            //更新
                            isShowLL.setVisibility(View.GONE);
                        }
                    }
                });
    }


    /**
     * 获取下拉列表信息
     */
    private void queryAgentSelectValues() {
        HttpUtils.getInstance().create(ApiService.class).
                queryAgentSelectValues("" + SPUtils.get(DailiEditActivity.this, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // Parsed the same way as the profile reply; each list replaces the field
                        // outright instead of being copied into it.
                        AgentValueBean data = new Gson().fromJson("" + response.body().getData(), AgentValueBean.class);

                        jobYears = data.getData().getJobYears();
                        monthNums = data.getData().getMonthNums();
                        hopeScale = data.getData().getHopeScale();
                        agentPeriod = data.getData().getAgentPeriod();

                        // Keeps any selection already set by the profile reply, so the grids stay
                        // right when this reply comes second.
                        jobYearsAdapter.refresh(jobYears, jobYearsStr);
                        monthNumAdapter.refresh(monthNums, monthNumsStr);
                        hopeScaleAdapter.refresh(hopeScale, hopeScaleStr);
                        agentPeriodAdapter.refresh(agentPeriod, agentPeriodStr);
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {

                    }
                });
    }

    /**
     * 提交或更新代理信息，来源为所选城市编码，以逗号分隔
     */
    private void insertOrUpdateAgentInfor() {

        // Joins the city codes with commas and then drops the last character. For codes c1 and c2,
        // "c1,c2," becomes "c1,c2". An empty list would make the end index -1, which the submit
        // check prevents.
        StringBuilder builder = new StringBuilder();
        for (CityJsonBean.CitiesListBean citiesListBean : citys) {
            builder.append(citiesListBean.getCityCode() + ",");
        }
        String useCome = builder.substring(0, builder.length() - 1);

        // agentId is passed as-is, so it is empty when no profile was loaded. The show flag is
        // sent as "1" for shown and "2" for hidden.
        HttpUtils.getInstance().create(ApiService.class).
                insertOrUpdateAgentInfor(agentId, name.getText().toString()
                        , vxEt.getText().toString()
                        , phoneEt.getText().toString()
                        , jobYearsStr, monthNumsStr
                        , hopeScaleStr, agentPeriodStr
                        , isShow ? "1" : "2"
                        , "" + SPUtils.get(DailiEditActivity.this, "PERSONAL_TOKEN", ""), useCome
                ).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // Posts ResouresEvent("0") on the default bus before the dialog appears; the
                // screen closes only when the user confirms.
                EventBus.getDefault().post(new ResouresEvent("0"));
                DialogUtil.noCode(DailiEditActivity.this, "您的渠道代理入驻信息审核中，\n请等待审核通过", "确定", new OutListener() {
                    @Override
                    public void out() {
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }

    private void updateIsShow() {
        // Sends the opposite of the current flag, as 2 when it is shown and 1 when it is hidden.
        // The local flag and icon change only in the success handler, so they stay as they were
        // until the server accepts.
        HttpUtils.getInstance().create(ApiService.class).
                updateIsShow(agentId, isShow ? 2 : 1
                        , "" + SPUtils.get(DailiEditActivity.this, "PERSONAL_TOKEN", "")
                ).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                if (isShow) {
                    isShowImg.setImageDrawable(getResources().getDrawable(R.mipmap.daili_show_n));
                } else {
                    isShowImg.setImageDrawable(getResources().getDrawable(R.mipmap.daili_show_y));
                }
                isShow = !isShow;
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }

}
