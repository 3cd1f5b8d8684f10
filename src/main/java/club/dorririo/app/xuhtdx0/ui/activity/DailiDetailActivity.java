/*
 * Shows the signed-in agent's saved profile as a read-only page: contact fields, four option
 * grids, up to three customer-source cities and an on/off visibility switch. initView locks the
 * text fields and hides the city picker, the bottom buttons and the delete icons. initData then
 * starts two independent requests, one for the saved profile and one for the grid option lists.
 * They can finish in either order, and both refresh the same four adapters with the shared
 * selected strings. The visibility icon calls the server and flips isShow only when the call
 * succeeds, while the title's right button opens DailiEditActivity.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.DailiEditGridViewAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.AgentValueBean;
import club.dorririo.app.xuhtdx0.bean.home.CityJsonBean;
import club.dorririo.app.xuhtdx0.bean.home.DailiBean;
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

import retrofit2.Call;
import retrofit2.Response;

/**
 * 描述：代理信息页面
 */
public class DailiDetailActivity extends BaseActivity {


    /**
     * 姓名
     */
    TextView name;
    /**
     * 姓名提示
     */
    TextView nameTips;
    /**
     * 微信号
     */
    EditText vxEt;
    /**
     * 手机号
     */
    EditText phoneEt;

    /**
     * 您的从业年限
     */
    CustomGridView jobYearsGV;
    /**
     * 您的月接件量
     */
    CustomGridView monthNumsGV;
    /**
     * 您希望的佣金比例
     */
    CustomGridView hopeScaleGV;
    /**
     * 您希望的代理期限
     */
    CustomGridView agentPeriodGV;

    /**
     * 您的客户来源
     */
    LinearLayout cityLL1;
    /**
     * 地区
     */
    TextView name1;
    ImageView delete1;
    LinearLayout cityLL2;
    /**
     * 地区
     */
    TextView name2;
    ImageView delete2;
    LinearLayout cityLL3;
    /**
     * 地区
     */
    TextView name3;
    ImageView delete3;
    ImageView selImg;

    //代理开关
    ImageView isShowImg;
    /**
     * Mirrors the server's isShow flag, which is true when the server sends 1. Submit sends it as
     * "1" or "2", and updateIsShow inverts it only after the server accepts the change.
     */
    boolean isShow = false;
    LinearLayout btLL;

    /**
     * Option lists for the four grids. A successful queryAgentSelectValues replaces these objects
     * outright, so the adapters are always refreshed with the current list rather than keeping
     * these initial empty ones.
     */
    private List<String> jobYears = new ArrayList<>();
    private List<String> monthNums = new ArrayList<>();
    private List<String> hopeScale = new ArrayList<>();
    private List<String> agentPeriod = new ArrayList<>();
    /**
     * Chosen customer-source cities in display order. Index 0, 1 and 2 map to rows cityLL1,
     * cityLL2 and cityLL3, and the picker keeps the list at three entries at most.
     */
    List<CityJsonBean.CitiesListBean> citys = new ArrayList<>();

    DailiEditGridViewAdapter jobYearsAdapter;
    DailiEditGridViewAdapter monthNumAdapter;
    DailiEditGridViewAdapter hopeScaleAdapter;
    DailiEditGridViewAdapter agentPeriodAdapter;

    /**
     * Server id of the agent, set by queryAgentInfor and passed to updateIsShow. It stays empty
     * until that request succeeds.
     */
    private String agentId = "";
    /**
     * Selected option text for each grid, written by both requests. An empty string means no value
     * has been applied yet, and queryAgentSelectValues replaces it with the first option.
     */
    private String jobYearsStr = "";
    private String monthNumsStr = "";
    private String hopeScaleStr = "";
    private String agentPeriodStr = "";


    /**
     * Matched in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 1101;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_daili_edit);
        // The right title button is handled as R.id.tv_right in onClick, where it opens
        // DailiEditActivity.
        initTitlebar("代理信息", R.mipmap.nav_btn_back, 0, "编辑");
        // Binding must come after setContentView so the views exist. It fills the view fields that
        // initView uses next.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        // Both text fields are made disabled and unfocusable, so they only display the loaded
        // values.
        vxEt.setEnabled(false);
        vxEt.setFocusable(false);
        vxEt.setFocusableInTouchMode(false);

        phoneEt.setEnabled(false);
        phoneEt.setFocusable(false);
        phoneEt.setFocusableInTouchMode(false);

        selImg.setVisibility(View.GONE);

        btLL.setVisibility(View.GONE);

        delete1.setVisibility(View.INVISIBLE);
        delete2.setVisibility(View.INVISIBLE);
        delete3.setVisibility(View.INVISIBLE);

        // The adapters start on the empty option lists and show choices only once one of the two
        // requests calls refresh.
        jobYearsAdapter = new DailiEditGridViewAdapter(this, jobYears);
        monthNumAdapter = new DailiEditGridViewAdapter(this, monthNums);
        hopeScaleAdapter = new DailiEditGridViewAdapter(this, hopeScale);
        agentPeriodAdapter = new DailiEditGridViewAdapter(this, agentPeriod);

        jobYearsGV.setAdapter(jobYearsAdapter);
        monthNumsGV.setAdapter(monthNumAdapter);
        hopeScaleGV.setAdapter(hopeScaleAdapter);
        agentPeriodGV.setAdapter(agentPeriodAdapter);
    }

    @Override
    protected void initData() {
        // The two requests run at the same time and neither waits for the other. For that reason
        // each success handler re-applies the shared selected strings to the adapters.
        queryAgentInfor();

        queryAgentSelectValues();
    }

    @Override
    protected void onStart() {
        super.onStart();

        nameTips.setVisibility(View.GONE);

        // Runs on every start. When the ID-card check returns 1, the label shows the verified real
        // name, but only after a second user-info call succeeds; any other code clears the label.
        // queryAgentInfor also writes this label, so whichever of the two finishes last decides
        // what is shown.
        new UserUtils().getUserWhetherIdCard(DailiDetailActivity.this, new GetWhetherIdCardCallbackListener() {
            @Override
            public void getUserWhetherIdCard(int resultCode, String realName) {
                if (resultCode == 1) {
                    new UserUtils().getHomeUserInfoByToken(DailiDetailActivity.this, new GetUserCallbackListener() {

                        @Override
                        public void getUser(UserInfo userInfo) {
                            name.setText(realName);
                        }
                    });
                } else {
                    name.setText("");
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //提交审核
            case R.id.submit:
                // Checks run in order and stop at the first failure, each shown as a dialog: name,
                // WeChat id, phone, a phone length of exactly 11 characters, then at least one
                // city. The city check also guarantees that insertOrUpdateAgentInfor gets a
                // non-empty list.
                if (StringUtil.isEmpty(name.getText().toString())) {
                    DialogUtil.tips(DailiDetailActivity.this, "请输入姓名", "知道了");
                } else if (StringUtil.isEmpty(vxEt.getText().toString())) {
                    DialogUtil.tips(DailiDetailActivity.this, "请输入微信号", "知道了");
                } else if (StringUtil.isEmpty(phoneEt.getText().toString())) {
                    DialogUtil.tips(DailiDetailActivity.this, "请输入手机号", "知道了");
                } else if (phoneEt.getText().toString().length() != 11) {
                    DialogUtil.tips(DailiDetailActivity.this, "手机号格式错误", "知道了");
                } else if (citys.size() == 0) {
                    DialogUtil.tips(DailiDetailActivity.this, "请选择客户来源", "知道了");
                } else {
                    insertOrUpdateAgentInfor();
                }
                break;
            //编辑
            case R.id.tv_right:
                startActivity(new Intent().setClass(DailiDetailActivity.this, DailiEditActivity.class));
                break;
            case R.id.img_left://返回
                finish();
                break;
            case R.id.sel_img:
                DialogUtil.alertCity(DailiDetailActivity.this, new MyCityClickListener() {

                    @Override
                    public void onClick(CityJsonBean.CitiesListBean city) {
                        // The limit is checked before the duplicate and nationwide rules. With
                        // three cities already chosen, even picking the nationwide entry is
                        // refused.
                        if (citys.size() >= 3) {
                            ToastUtil.ToastMsgShort(DailiDetailActivity.this, "最多选择3个");
                            return;
                        }

                        // Duplicates are detected with the bean's equals.
                        if (citys.contains(city))
                            return;

                        // The nationwide entry excludes specific cities. Choosing it empties the
                        // list first, and choosing any other city removes a nationwide entry if
                        // one is present. For example, [nationwide] followed by picking city B
                        // gives [B].
                        if (city.getCityName().equals("全国")) {
                            citys.clear();
                        } else {
                            for (CityJsonBean.CitiesListBean bean : citys) {
                                if (bean.getCityName().equals("全国")) {
                                    // Breaking right after remove ends the for-each before its
                                    // iterator advances, which avoids a
                                    // ConcurrentModificationException.
                                    citys.remove(bean);
                                    break;
                                }
                            }
                        }

                        citys.add(city);

                        // All three rows are hidden and then re-shown from the list, so row i
                        // always shows citys[i].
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
                });
                break;
            case R.id.is_show_img:
                updateIsShow();
                break;
            case R.id.delete1:
                // Removes the first city whose name matches row 1's label and hides that row.
                // Returning straight after remove stops the for-each from iterating a changed
                // list. The other rows keep their current text and visibility.
                for (CityJsonBean.CitiesListBean bean : citys) {
                    if (bean.getCityName().equals(name1.getText().toString())) {
                        citys.remove(bean);
                        cityLL1.setVisibility(View.GONE);
                        return;
                    }
                }
                break;
            case R.id.delete2:
                // Same rule as delete1, matched against row 2's label.
                for (CityJsonBean.CitiesListBean bean : citys) {
                    if (bean.getCityName().equals(name2.getText().toString())) {
                        citys.remove(bean);
                        cityLL2.setVisibility(View.GONE);
                        return;
                    }
                }
                break;
            case R.id.delete3:
                // Same rule as delete1, matched against row 3's label.
                for (CityJsonBean.CitiesListBean bean : citys) {
                    if (bean.getCityName().equals(name3.getText().toString())) {
                        citys.remove(bean);
                        cityLL3.setVisibility(View.GONE);
                        return;
                    }
                }
                break;
            //重置
            case R.id.cz:
                vxEt.setText("");
                phoneEt.setText("");

                // Resetting to the first option requires the option lists to be loaded and
                // non-empty; otherwise get(0) throws.
                jobYearsStr = jobYears.get(0);
                monthNumsStr = monthNums.get(0);
                hopeScaleStr = hopeScale.get(0);
                agentPeriodStr = agentPeriod.get(0);

                jobYearsAdapter.refresh(jobYears,jobYearsStr);
                monthNumAdapter.refresh(monthNums,monthNumsStr);
                hopeScaleAdapter.refresh(hopeScale,hopeScaleStr);
                agentPeriodAdapter.refresh(agentPeriod,agentPeriodStr);

                citys.clear();
                cityLL1.setVisibility(View.GONE);
                cityLL2.setVisibility(View.GONE);
                cityLL3.setVisibility(View.GONE);


                // Only the local flag and icon are reset here; no server call is made.
                isShow = false;
                isShowImg.setImageDrawable(getResources().getDrawable(R.mipmap.daili_show_n));

                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Only the first result for the request code above is read. Any other request code
                // falls through with no action.
                if (grantResults.length > 0) {
                    int locationResult = grantResults[0];
                    return;
                }
        }
    }

    /**
     * 根据token查询代理信息
     */
    private void queryAgentInfor() {
        // The token comes from shared preferences, with an empty string if it is absent. Appending
        // "" turns the stored value into a String.
        HttpUtils.getInstance().create(ApiService.class).queryAgentInfor(SPUtils.get(DailiDetailActivity.this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                        // The response data is turned into text with + "" and parsed by Gson into
                        // DailiBean. The agent fields sit under that bean's own getData().
                        DailiBean bean = new Gson().fromJson(response.body().getData() + "", DailiBean.class);

                        agentId = bean.getData().getId() + "";

                        name.setText(bean.getData().getAgentName());
                        vxEt.setText(bean.getData().getAgentWx());

                        phoneEt.setText(bean.getData().getAgentPhone());

                        jobYearsStr = bean.getData().getJobYears();
                        monthNumsStr = bean.getData().getMonthNums();
                        hopeScaleStr = bean.getData().getHopeScale();
                        agentPeriodStr = bean.getData().getAgentPeriod();

                        // If the option lists have not arrived yet, these calls refresh with the
                        // empty lists. queryAgentSelectValues re-applies the same selected strings
                        // later.
                        jobYearsAdapter.refresh(jobYears,jobYearsStr);
                        monthNumAdapter.refresh(monthNums,monthNumsStr);
                        hopeScaleAdapter.refresh(hopeScale,hopeScaleStr);
                        agentPeriodAdapter.refresh(agentPeriod,agentPeriodStr);

                        citys.clear();
                        if (!StringUtil.isEmpty(bean.getData().getUseComeStr())) {
                            // useComeStr holds comma-separated names and useCome holds
                            // comma-separated codes at matching positions. For example, names
                            // "A,B" with codes "1,2" give beans (A,1) and (B,2). The code string
                            // must have at least as many parts as the name string.
                            for (int i = 0; i < bean.getData().getUseComeStr().split(",").length; i++) {
                                CityJsonBean.CitiesListBean bean1 = new CityJsonBean.CitiesListBean();
                                bean1.setCityName(bean.getData().getUseComeStr().split(",")[i]);
                                bean1.setCityCode(bean.getData().getUseCome().split(",")[i]);
                                citys.add(bean1);
                            }
                        }

                        cityLL1.setVisibility(View.GONE);
                        cityLL2.setVisibility(View.GONE);
                        cityLL3.setVisibility(View.GONE);

                        if(citys.size()>0){
                            cityLL1.setVisibility(View.VISIBLE);
                            name1.setText(citys.get(0).getCityName());

                            if(citys.size()>1){
                                cityLL2.setVisibility(View.VISIBLE);
                                name2.setText(citys.get(1).getCityName());

                                if(citys.size()>2){
                                    cityLL3.setVisibility(View.VISIBLE);
                                    name3.setText(citys.get(2).getCityName());
                                }
                            }
                        }

                        // Any value other than 1 is treated as hidden.
                        if (bean.getData().getIsShow() == 1) {
                            isShow = true;
                            isShowImg.setImageDrawable(getResources().getDrawable(R.mipmap.daili_show_y));

                        } else {
                            isShow = false;
                            isShowImg.setImageDrawable(getResources().getDrawable(R.mipmap.daili_show_n));
                        }

                    }

                    // On failure nothing is reported, and the screen keeps whatever it already
                    // shows.
                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {

                    }
                });
    }

    /**
     * 获取下拉选项数据
     */
    private void queryAgentSelectValues() {
        HttpUtils.getInstance().create(ApiService.class).queryAgentSelectValues(SPUtils.get(DailiDetailActivity.this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                        AgentValueBean bean = new Gson().fromJson(response.body().getData() + "", AgentValueBean.class);
                        jobYears = bean.getData().getJobYears();
                        monthNums = bean.getData().getMonthNums();
                        hopeScale = bean.getData().getHopeScale();
                        agentPeriod = bean.getData().getAgentPeriod();

                        // An empty selection means the profile has not supplied a value yet, so
                        // the first option is used. If the profile arrives later, it overwrites
                        // these values.
                        if(jobYearsStr.equals(""))jobYearsStr = jobYears.get(0);
                        if(monthNumsStr.equals(""))monthNumsStr = monthNums.get(0);
                        if(hopeScaleStr.equals(""))hopeScaleStr = hopeScale.get(0);
                        if(agentPeriodStr.equals(""))agentPeriodStr = agentPeriod.get(0);


                        jobYearsAdapter.refresh(jobYears,jobYearsStr);
                        monthNumAdapter.refresh(monthNums,monthNumsStr);
                        hopeScaleAdapter.refresh(hopeScale,hopeScaleStr);
                        agentPeriodAdapter.refresh(agentPeriod,agentPeriodStr);

                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {

                    }
                });
    }


    /**
     * 新增或修改代理信息
     */
    private void insertOrUpdateAgentInfor() {
        // Joins the city codes with commas and then strips the trailing comma: codes 11 and 22
        // give "11,22," and then "11,22". The caller's non-empty check matters here, because with
        // no cities length - 1 is -1 and substring throws.
        StringBuilder cityStr = new StringBuilder();
        for (CityJsonBean.CitiesListBean city : citys) {
            cityStr.append(city.getCityCode() + ",");
        }
        String citysStr = cityStr.substring(0, cityStr.length() - 1);

        // The first argument is passed as an empty string. isShow maps true to "1" and false to
        // "2".
        HttpUtils.getInstance().create(ApiService.class).insertOrUpdateAgentInfor("", name.getText().toString(), vxEt.getText().toString(),
                phoneEt.getText().toString(), jobYearsStr, monthNumsStr, hopeScaleStr,
                agentPeriodStr, isShow ? "1" : "2", SPUtils.get(DailiDetailActivity.this, "PERSONAL_TOKEN", "") + "",citysStr)
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                        // Confirming the dialog closes this screen.
                        DialogUtil.queren(DailiDetailActivity.this, "入驻申请成功！请等待信息\n审核通过！", "确定", new OutListener() {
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

    /**
     * 修改代理状态
     */
    private void updateIsShow() {
        // Sends the requested new state, which is the opposite of the current one: shown (true)
        // sends 2 and hidden sends 1. The icon and isShow change only in onSuccess, so a failed
        // call leaves the switch unchanged.
        HttpUtils.getInstance().create(ApiService.class).updateIsShow(agentId, isShow ? 2 : 1, SPUtils.get(DailiDetailActivity.this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                        if (isShow) {
                            isShowImg.setImageDrawable(getResources().getDrawable(R.mipmap.daili_show_n));
                        } else {
                            isShowImg.setImageDrawable(getResources().getDrawable(R.mipmap.daili_show_y));
                        }
                        // Flipped after the icon is swapped, so the icon branch above reads the
                        // old state.
                        isShow = !isShow;
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {

                    }
                });
    }


}
