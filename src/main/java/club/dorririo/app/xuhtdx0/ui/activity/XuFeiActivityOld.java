/*
 * Runs a VIP plan screen. initView builds five fixed plans into list and shows them in a grid.
 * Tapping a tile marks only that plan as selected and records its price and a 1-based type. The
 * pay button hands these to weixinpay, or shows a toast if no tile has been tapped.
 * loadContentView publishes the instance in the static field, sets MallApplication.TYPE to 1 and
 * registers with the WeChat SDK, and onDestroy releases the static field.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.VipGridViewAdapter;
import club.dorririo.app.xuhtdx0.application.MallApplication;
import club.dorririo.app.xuhtdx0.bean.home.VipPriceBean;
import club.dorririo.app.xuhtdx0.ui.view.CustomGridView;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>名称：描述：套餐页面</p>
 **/
public class XuFeiActivityOld extends BaseActivity {

    /**
     * Holds the most recently created instance, set in loadContentView, so other screens can reach
     * it until it is destroyed.
     */
    public static XuFeiActivityOld activity;

    /**
     * Looked up with findViewById in initView, so it stays null until initView runs.
     */
    CustomGridView customGridView;

    VipGridViewAdapter vipGridViewAdapter;

    /**
     * Backs the grid adapter and is filled once in initView with five plans at indices 0 to 4; a
     * plan's index plus one becomes type.
     */
    List<VipPriceBean> list = new ArrayList<>();

    private IWXAPI api;

    /**
     * Both stay empty until a tile is tapped, and onClick treats empty as no choice; tapping the
     * third tile (index 2) sets price to "1648" and type to "3".
     */
    String price = "";
    String type = "";

    @Override
    protected void loadContentView() {
        activity = this;
        mContext = this;
        MallApplication.TYPE = 1;
        setContentView(R.layout.activity_xufei_old);
        initTitlebar("VIP会员",R.mipmap.nav_btn_back,0,"");
        setTopBgColor(R.color.white);
        // Binding has to follow setContentView so that the views it looks up already exist.
        ButterKnife.bind(this);
        regToWx();
    }

    private void regToWx() {
        // The same id string goes to createWXAPI and registerApp, and registration runs on the api
        // object returned here.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected void initView() {
        customGridView = findViewById(R.id.custom_gridView);
        findViewById(R.id.pay_tv).setOnClickListener(this);
        findViewById(R.id.xieyi_tv).setOnClickListener(this);

        // Each index gets one fixed plan; price is stored as an int, while the old price is
        // display text.
        for (int i = 0; i < 5; i++) {
            VipPriceBean vipPriceBean = new VipPriceBean();
            if(i == 0){
                vipPriceBean.setTime("1个月");
                vipPriceBean.setPrice(418);
                vipPriceBean.setOldPrice("原价498");
            } else if(i == 1){
                vipPriceBean.setTime("3个月");
                vipPriceBean.setPrice(998);
                vipPriceBean.setOldPrice("原价1388");
            } else if(i == 2){
                vipPriceBean.setTime("6个月");
                vipPriceBean.setPrice(1648);
                vipPriceBean.setOldPrice("原价1998");
            } else if(i == 3){
                vipPriceBean.setTime("1年");
                vipPriceBean.setPrice(2998);
                vipPriceBean.setOldPrice("原价3588");
            } else if(i == 4){
                vipPriceBean.setTime("2年");
                vipPriceBean.setPrice(4498);
                vipPriceBean.setOldPrice("原价6888");
            }
            list.add(vipPriceBean);
        }
        vipGridViewAdapter = new VipGridViewAdapter(this,list);
        customGridView.setAdapter(vipGridViewAdapter);
        customGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Clearing every flag before setting the tapped one keeps at most one tile
                // selected; i indexes list directly because the adapter was given this same list.
                for (VipPriceBean vipPriceBean: list) {
                    vipPriceBean.setSel(false);
                }
                list.get(i).setSel(true);

                // Concatenating with an empty string turns the int price and the 1-based position
                // into the strings that onClick checks.
                price = ""+list.get(i).getPrice();
                type = ""+(i+1);
                // Redraws the grid so the selection change becomes visible.
                vipGridViewAdapter.refresh(list);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_left:
                finish();
                break;
            case R.id.pay_tv:
                // The item click sets both values together, so if either is empty no tile has been
                // tapped yet.
                if(!price.equals("")&&!type.equals("")){
                    weixinpay(price,type);
                }else{
                    ToastUtil.ToastMsgShort(this,"请选择需要购买的类型");
                }
                break;
            case R.id.xieyi_tv:
                // The agreement page opens in WebActivity, with title and url passed as extras,
                // only when ActivityUtils.isFastClick() returns true.
                if(ActivityUtils.isFastClick()) {
                    startActivity(new Intent()
                            .putExtra("title", "会员及续费协议")
                            .putExtra("url", "http://vip.example/pay/")
                            .setClass(this, WebActivity.class));
                }
                break;
        }
    }

    void weixinpay(String price,String type){

    }

    @Override
    protected void onDestroy() {
        // The field is cleared only while it still points here, so a newer instance that has
        // replaced it keeps its reference.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }
}
