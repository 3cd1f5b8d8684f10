/*
 * A two-column province and city picker. The constructor builds a province list and a two-column
 * city grid, then requests the server's city list; the response is matched against a bundled
 * json.json province and city file to fill the static lists provinces, citys and dataCitys.
 * Tapping a province rebuilds citys from dataCitys, with the first row showing all of them, and
 * tapping a city sends its code and name to the listener and closes. The three lists are static,
 * so every instance shares them and each response clears and refills them. Opening and closing
 * fade the overlay and swap the arrow on tv, green when a city code is set.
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
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.CityAgentCityAdapter;
import club.dorririo.app.xuhtdx0.adapter.CityAgentProvinceAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.AgentCityBean;
import club.dorririo.app.xuhtdx0.bean.home.CityJsonBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.DailiOnClickListener;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.Utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 省市选择
 */
public class TopPopDailiWindow extends PopupWindow {

    private Activity mContext;
    private View conentView;
    DailiOnClickListener onClickListener;
    TextView tv;
    private FrameLayout fl_menu_bg;
    /**
     * Code of the highlighted province; starts as "" and changes only when a province row is
     * tapped.
     */
    private String province = "";

    /**
     * Code of the chosen city, set by a city tap or by showPopupWindow, and read by showBg and
     * hideBg to pick the icon colour.
     */
    private String city = "";


    RecyclerView recyclerView;
    CityAgentProvinceAdapter provinceAdapter;

    RecyclerView recyclerView2;
    CityAgentCityAdapter cityAdapter;

    /**
     * Static and shared by all instances; index 0 is the placeholder row added in
     * queryOrgInfoCityList, which the province tap handler relies on.
     */
    public static List<CityJsonBean> provinces = new ArrayList<>();

    /**
     * citys is the subset the grid shows; dataCitys holds every matched server city, and both
     * start with the same all-cities placeholder.
     */
    public static List<AgentCityBean.DataBean> citys = new ArrayList<>();
    public static List<AgentCityBean.DataBean> dataCitys = new ArrayList<>();


    /**
     * Builds both lists with the current static data, which may still be empty, then starts the
     * request that fills them asynchronously.
     */
    public TopPopDailiWindow(final Activity context, TextView tv, final FrameLayout fl_menu_bg) {
        this.tv = tv;
        this.fl_menu_bg = fl_menu_bg;
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 加载popupWindow的布局文件
        conentView = inflater.inflate(R.layout.dialog_city_dali, null);
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗体的View
        this.setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.FILL_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        this.update();
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);


        recyclerView = conentView.findViewById(R.id.shen);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        provinceAdapter = new CityAgentProvinceAdapter(mContext, province, provinces, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int position) {
                // Records and highlights the tapped province, then rebuilds citys from dataCitys.
                TopPopDailiWindow.this.province = provinces.get(position).getProvinceCode();
                provinceAdapter.refresh(provinces,TopPopDailiWindow.this.province);
                citys.clear();
                // Row 0 is the placeholder, so it copies every city back. Otherwise, with
                // dataCitys holding A1 in P1 and B1 in P2, tapping P1 leaves citys as just A1.
                if(position == 0){
                    citys.addAll(dataCitys);
                }else{
                    for(AgentCityBean.DataBean cityBean:dataCitys){
                        if(cityBean.getProvinceCode().equals( provinces.get(position).getProvinceCode())){
                            citys.add(cityBean);
                        }
                    }
                }
                // Passes the current city so its mark survives the rebuilt list.
                cityAdapter.refresh(citys,TopPopDailiWindow.this.city);
            }

            @Override
            public void onItemLongCallBack(int position) {

            }
        });
        recyclerView.setAdapter(provinceAdapter);


        recyclerView2 = conentView.findViewById(R.id.city);
        // Cities are laid out two per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context,2);
        recyclerView2.setLayoutManager(gridLayoutManager);
        recyclerView2.setItemAnimator(new DefaultItemAnimator());
        cityAdapter = new CityAgentCityAdapter(context, city, citys, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int position) {
                // Records the code, reports code and name, then closes. Picking the placeholder
                // stores its code, so hideBg chooses the black arrow.
                TopPopDailiWindow.this.city = citys.get(position).getCityCode();
                onClickListener.onClick(citys.get(position).getCityCode(), citys.get(position).getCityName());
                dismiss();
            }

            @Override
            public void onItemLongCallBack(int position) {

            }
        });
        recyclerView2.setAdapter(cityAdapter);


        // Fired once per window; until its response arrives the lists hold whatever an earlier
        // response left, or nothing.
        queryOrgInfoCityList();
    }

    /**
     * All close paths, including city taps and outside taps, run hideBg first so the overlay and
     * icon are reset.
     */
    @Override
    public void dismiss() {
        hideBg();
        super.dismiss();
    }

    /**
     * Stores the caller's city before showBg so the arrow colour matches it; a second call while
     * open closes the window instead.
     */
    public void showPopupWindow(View parent, String city, DailiOnClickListener listener) {
        onClickListener = listener;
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

    void showBg() {
        if (fl_menu_bg.getVisibility() == View.GONE) {
            // Fade-in runs only if the overlay is hidden, and the up arrow is green when a city
            // code is set.
            Animation animation = new AlphaAnimation((float) 0.1, (float) 1);
            animation.setDuration(200);
            fl_menu_bg.setVisibility(View.VISIBLE);
            fl_menu_bg.setAnimation(animation);


            /**
             * 改变向上的图标
             */
            if (city.equals("")) {
                setTagStatus(tv, false, false);
            } else {
                setTagStatus(tv, false, true);
            }
        }
    }

    void hideBg() {
        // Runs on every close and picks the down arrow, green when a city code is set.
        Animation animation = new AlphaAnimation((float) 1, (float) 0.1);
        animation.setDuration(200);
        fl_menu_bg.setAnimation(animation);
        fl_menu_bg.setVisibility(View.GONE);

        /**
         * 改变向下的图标
         */
        if (city.equals("")) {
            setTagStatus(tv, true, false);
        } else {
            setTagStatus(tv, true, true);
        }
    }

    /**
     * Same icon mapping as the filter panel: collapsed picks the down arrow, isGreen the green
     * variant, shown on the right of tv.
     */
    public void setTagStatus(TextView tv, boolean collapsed, boolean isGreen) {

        Drawable drawable = null;
        if (collapsed) {
            if (isGreen) {
                drawable = mContext.getResources().getDrawable(R.mipmap.pop_xia_green);
            } else {
                drawable = mContext.getResources().getDrawable(R.mipmap.pop_xia_black);
            }

        } else {
            if (isGreen) {
                drawable = mContext.getResources().getDrawable(R.mipmap.pop_shang_green);
            } else {
                drawable = mContext.getResources().getDrawable(R.mipmap.pop_shang_black);
            }
        }

        // setCompoundDrawables uses the drawable's existing bounds, so they are set to its minimum
        // size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(null, null, drawable, null);
    }

    //获取城市筛选
    private void queryOrgInfoCityList() {
        // Sends the token stored under PERSONAL_TOKEN; the + "" turns the stored value into a
        // String.
        HttpUtils.getInstance().create(ApiService.class).queryOrgInfoCityList(SPUtils.get(mContext, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The payload is turned into a string and parsed again as AgentCityBean,
                        // whose getData gives the server's cities.
                        AgentCityBean agentCityBean = new Gson().fromJson(response.body().getData() + "", AgentCityBean.class);

                        // Clearing first means a repeated response rebuilds the lists instead of
                        // appending to them.
                        citys.clear();
                        dataCitys.clear();

                        // One placeholder object heads both city lists, so row 0 of the grid is
                        // always this entry after a response.
                        AgentCityBean.DataBean bean = new AgentCityBean.DataBean();
                        bean.setProvinceCode("");
                        bean.setCityCode("");
                        bean.setCityName("全部城市");
                        citys.add(bean);
                        dataCitys.add(bean);

                        provinces.clear();
                        // Placeholder province at index 0, matched by the position == 0 branch in
                        // the province tap handler.
                        CityJsonBean provinceBean = new CityJsonBean();
                        provinceBean.setProvinceCode("");
                        provinceBean.setProvinceName("支持城市");
                        provinces.add(provinceBean);

                        /**
                         * 加载本地省市列表
                         */
                        String jsonData = Utils.getJson(mContext, "json.json");

                        // If parsing throws, localProvinces stays an empty list, and only the two
                        // placeholder entries remain.
                        ArrayList<CityJsonBean> localProvinces = new ArrayList<>();
                        try {
                            Gson gson = new Gson();
                            // A TypeToken carries the generic List type so Gson builds
                            // CityJsonBean items instead of untyped maps.
                            Type listType = new TypeToken<List<CityJsonBean>>() {
                            }.getType();
                            localProvinces = gson.fromJson(jsonData, listType);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // A province is listed only if at least one server city has its code.
                        // Because localProvince is the same object on each inner pass, the contains
                        // check stops it from being added twice.
                        for (CityJsonBean localProvince : localProvinces) {
                            for (AgentCityBean.DataBean data : agentCityBean.getData()) {
                                if (data.getProvinceCode().equals(localProvince.getProvinceCode())
                                    &&!provinces.contains(localProvince)) {
                                    provinces.add(localProvince);
                                }
                            }

                            // Cities are added in local-file order, grouped by province, so the
                            // grid follows json.json order, not server order; a server city whose
                            // code is not in the local file never appears.
                            for (CityJsonBean.CitiesListBean localCity : localProvince.getCitiesList()) {
                                for (AgentCityBean.DataBean data : agentCityBean.getData()) {
                                    if (data.getCityCode().equals(localCity.getCityCode())) {
                                        citys.add(data);
                                        dataCitys.add(data);
                                    }
                                }
                            }
                        }

                        // Redraws both lists with the rebuilt data, keeping the current selections
                        // marked.
                        provinceAdapter.refresh(provinces, TopPopDailiWindow.this.province);
                        cityAdapter.refresh(citys, TopPopDailiWindow.this.city);
                    }

                    // On failure nothing is changed, so the lists keep their previous contents.
                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {

                    }
                });
    }
}
