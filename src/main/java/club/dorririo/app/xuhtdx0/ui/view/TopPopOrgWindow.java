/*
 * Drops a full-width panel under a tab label where the user picks a province in a left list and
 * then a city in a two-column grid, and reports the chosen city code and name to the caller's
 * listener. The constructor builds both lists and at once requests the supported cities. The reply
 * is matched against a bundled province/city JSON asset to fill three static lists shared by every
 * instance, and then both adapters are refreshed. showPopupWindow must be called before a city is
 * tapped, since it installs the listener and the current city. Showing and dismissing also toggle
 * a dimming overlay and the label's arrow icon.
 */
package club.dorririo.app.xuhtdx0.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.CityAgentProvinceAdapter;
import club.dorririo.app.xuhtdx0.adapter.CityOrgCityAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.CityJsonBean;
import club.dorririo.app.xuhtdx0.bean.home.OrgZhiChiBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.listener.OrgOnClickListener;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.Utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class TopPopOrgWindow extends PopupWindow {
    private Activity mContext;
    private View conentView;
    RecyclerView recyclerView;
    RecyclerView recyclerView2;
    CityAgentProvinceAdapter provinceAdapter;
    CityOrgCityAdapter cityAdapter;
    OrgOnClickListener onClickListener;
    private FrameLayout fl_menu_bg;
    TextView tv;
    /**
     * province and city hold the selected codes, and empty means nothing is chosen; an empty city
     * makes the tab arrow black rather than green.
     */
    private String province = "";
    private String city = "";

    /**
     * These lists are static, so every instance reads them and the latest reply overwrites them.
     * provinces starts with a placeholder whose code is empty; dataCitys keeps every supported
     * city, while citys holds the subset currently shown in the grid.
     */
    public static List<CityJsonBean> provinces = new ArrayList<>();
    public static List<OrgZhiChiBean.DataBean> citys = new ArrayList<>();
    public static List<OrgZhiChiBean.DataBean> dataCitys = new ArrayList<>();

    /**
     * 构造一个四周是空白的PopupWindow
     */
    public TopPopOrgWindow(Activity context, TextView tv, FrameLayout fl_menu_bg) {
        this.tv = tv;
        this.fl_menu_bg = fl_menu_bg;
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        conentView = inflater.inflate(R.layout.dialog_city_org, null);
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();

        setContentView(conentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // Setting a background lets outside touches close the window. Color.TRANSPARENT keeps it
        // fully transparent.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(dw);


        recyclerView = conentView.findViewById(R.id.shen);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Selecting a province rebuilds citys from dataCitys. Row 0, the placeholder, shows every
        // supported city, including the 全部城市 entry; any other row keeps only the cities whose
        // province code equals that row's. For example, picking a province with two supported
        // cities leaves citys holding just those two.
        provinceAdapter = new CityAgentProvinceAdapter(context, province, provinces, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int position) {
                province = provinces.get(position).getProvinceCode();
                provinceAdapter.refresh(provinces, province);

                citys.clear();
                if (position == 0) {
                    citys.addAll(dataCitys);
                } else {
                    for (OrgZhiChiBean.DataBean cityBean : dataCitys) {
                        if (cityBean.getProvinceCode().equals(provinces.get(position).getProvinceCode())) {
                            citys.add(cityBean);
                        }
                    }
                }
                // The city adapter is refreshed with the still-selected city code so its highlight
                // survives the filter.
                cityAdapter.refresh(citys, city);

            }

            @Override
            public void onItemLongCallBack(int position) {

            }
        });
        recyclerView.setAdapter(provinceAdapter);

        recyclerView2 = conentView.findViewById(R.id.city);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context,2);
        recyclerView2.setLayoutManager(gridLayoutManager);
        recyclerView2.setItemAnimator(new DefaultItemAnimator());
        cityAdapter = new CityOrgCityAdapter(context, city, citys, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int position) {
                // A city tap records its code, hands the code and name to the listener set by
                // showPopupWindow, and then closes the panel, which also restores the overlay and
                // arrow through dismiss.
                city = citys.get(position).getCityCode();
                onClickListener.onClick(citys.get(position).getCityCode(),citys.get(position).getCityName());
                dismiss();
            }

            @Override
            public void onItemLongCallBack(int position) {

            }
        });
        recyclerView2.setAdapter(cityAdapter);


        // This runs on every construction; until the reply arrives, both lists show whatever the
        // static lists already held.
        queryAgentInfoCityList();
    }

    /**
     * Every close path, including outside touches, goes through here, so hideBg runs before the
     * window itself is removed.
     */
    @Override
    public void dismiss() {
        hideBg();
        super.dismiss();
    }

    /**
     * 显示popupWindow
     *
     * @param parent
     */
    public void showPopupWindow(View parent, String city, OrgOnClickListener listener) {
        // This acts as a toggle: a closed panel drops below parent and dims the background, and an
        // open one closes. The listener and city are stored first so that the arrow colour in
        // showBg and later city taps use the new values.
        this.onClickListener = listener;
        this.city = city;
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(parent);
            showBg();
        } else {
            hideBg();
            this.dismiss();
        }
    }

    /**
     * 显示背景阴影
     */
    void showBg() {
        // The visibility check keeps a second show from restarting the fade. The arrow flips to
        // the up icon, which is green only when a city is chosen.
        if (fl_menu_bg.getVisibility() == View.GONE) {
            Animation alphaAnimation = new AlphaAnimation(0.1F, 1.0F);
            alphaAnimation.setDuration(200);
            fl_menu_bg.setVisibility(View.VISIBLE);
            fl_menu_bg.setAnimation(alphaAnimation);
            if (city.equals("")) {
                setTagStatus(tv, false, false);
            } else {
                setTagStatus(tv, false, true);
            }
        }
    }

    /**
     * 隐藏背景阴影
     */
    void hideBg() {
        // This runs unconditionally: it fades the overlay from 1.0 to 0.1 alpha over 200 ms, hides
        // it, and then sets the down arrow.
        Animation alphaAnimation = new AlphaAnimation(1.0F, 0.1F);
        alphaAnimation.setDuration(200);
        fl_menu_bg.setAnimation(alphaAnimation);
        fl_menu_bg.setVisibility(View.GONE);
        if (city.equals("")) {
            setTagStatus(tv, true, false);
        } else {
            setTagStatus(tv, true, true);
        }
    }

    /**
     * 设置tag的状态
     *
     * @param container
     * @param collapsed
     */
    public void setTagStatus(TextView container, boolean collapsed, boolean selected) {
        // collapsed true picks a pop_xia_* icon and false picks a pop_shang_* icon. selected chooses
        // green over black.
        Drawable drawable = null;
        if (collapsed) {
            if (selected) {
                drawable = mContext.getResources().getDrawable(R.mipmap.pop_xia_green);
            } else {
                drawable = mContext.getResources().getDrawable(R.mipmap.pop_xia_black);
            }
        } else {
            if (selected) {
                drawable = mContext.getResources().getDrawable(R.mipmap.pop_shang_green);
            } else {
                drawable = mContext.getResources().getDrawable(R.mipmap.pop_shang_black);
            }
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; without them the icon would have no size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        container.setCompoundDrawables(null, null, drawable, null);
    }

    private void queryAgentInfoCityList() {
        HttpUtils.getInstance().create(ApiService.class)
                .queryAgentInfoCityList("" + SPUtils.get(mContext, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The response data is turned into a string and parsed again as the
                        // supported-city bean.
                        OrgZhiChiBean orgZhiChiBean = new Gson().fromJson("" + response.body().getData(), OrgZhiChiBean.class);
                        OrgZhiChiBean.DataBean dataBean = new OrgZhiChiBean.DataBean();
                        citys.clear();
                        dataCitys.clear();
                        // Both city lists start with a 全部城市 entry whose codes are empty, and
                        // provinces starts with a 支持城市 entry, so row 0 of each list means no
                        // filter.
                        dataBean.setProvinceCode("");
                        dataBean.setCityCode("");
                        dataBean.setCityName("全部城市");
                        citys.add(dataBean);
                        dataCitys.add(dataBean);

                        provinces.clear();
                        CityJsonBean cityJsonBean = new CityJsonBean();
                        cityJsonBean.setProvinceCode("");
                        cityJsonBean.setProvinceName("支持城市");
                        provinces.add(cityJsonBean);

                        // The asset supplies provinces in display order along with their cities.
                        // If parsing it throws, jsonBean stays empty and only the two placeholder
                        // entries remain.
                        String jsonData = Utils.getJson(mContext, "json.json");

                        ArrayList<CityJsonBean> jsonBean = new ArrayList<>();
                        try {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<List<CityJsonBean>>() {
                            }.getType();
                            jsonBean = gson.fromJson(jsonData, listType);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A province is kept only if at least one supported city carries its code,
                        // and contains stops it from being added once per such city. Cities are
                        // appended in asset order, not reply order, and a supported city whose
                        // code is absent from the asset never appears. For example, two supported
                        // cities in one province add that province once and add both cities after
                        // the placeholder.
                        for (CityJsonBean provinceBean : jsonBean) {
                            for (OrgZhiChiBean.DataBean supportedCity : orgZhiChiBean.getData()) {
                                if (supportedCity.getProvinceCode().equals(provinceBean.getProvinceCode())) {
                                    if (!provinces.contains(provinceBean)) {
                                        provinces.add(provinceBean);
                                    }
                                }
                            }
                            for (CityJsonBean.CitiesListBean cityJson : provinceBean.getCitiesList()) {
                                for (OrgZhiChiBean.DataBean supportedCity : orgZhiChiBean.getData()) {
                                    if (supportedCity.getCityCode().equals(cityJson.getCityCode())) {
                                        citys.add(supportedCity);
                                        dataCitys.add(supportedCity);
                                    }
                                }
                            }
                        }
                        // The refresh passes the current selections so the adapters can mark them.
                        provinceAdapter.refresh(provinces, province);
                        cityAdapter.refresh(citys, city);
                    }

                    // On failure nothing changes, and the lists keep their previous contents.
                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {

                    }
                });
    }
}
