/*
 * Membership purchase screen: loading sets the static activity reference, sets
 * MallApplication.TYPE to 1, binds the layout and registers the app with the WeChat SDK through
 * IWXAPI. initView sends taps on the personal, team and agreement views to onClick. That method
 * opens the agreement page in WebActivity, or, for the personal view, calls weixinpay once both
 * price and type are non-empty. onDestroy clears the static reference.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.content.Intent;
import android.view.View;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.application.MallApplication;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 开通会员
 */
public class HomeVIPActivity extends BaseActivity {
    /**
     * Static handle to the live instance; cleared in onDestroy only while it still points at this
     * instance, so a newer screen's reference survives an older one's destruction.
     */
    public static HomeVIPActivity activity;
    private IWXAPI api;

    String price = "";
    String type = "";

    private void regToWx() {
        // The third argument asks the SDK to check the app signature; registerApp has to follow
        // before the handle is used.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);

        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected void loadContentView() {
        activity = this;
        mContext = this;
        MallApplication.TYPE = 1;
        setContentView(R.layout.activity_home_vip);
        initTitlebar("开通会员", R.mipmap.nav_btn_back, 0, "");
        setTopBgColor(R.color.white);
        ButterKnife.bind(this);
        regToWx();
    }

    @Override
    protected void initView() {
        findViewById(R.id.personal_kai_tv).setOnClickListener(this);
        findViewById(R.id.team_kai_tv).setOnClickListener(this);
        findViewById(R.id.xieyi_tv).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.personal_kai_tv:
                // Both values start empty, and if either is empty a prompt is shown instead of the
                // payment call.
                if (price.equals("") || type.equals("")) {
                    ToastUtil.ToastMsgShort(this, "请选择需要购买的类型");
                } else {
                    weixinpay(price, type);
                }
                break;
            case R.id.xieyi_tv:
                if (ActivityUtils.isFastClick())
                    startActivity(new Intent()
                            .putExtra("title", "会员及续费协议")
                            .putExtra("url", "http://agreement.example/pay/")
                            .setClass(HomeVIPActivity.this, WebActivity.class));
                break;

        }
    }


    void weixinpay(String money, String goodsName) {

    }

    @Override
    protected void onDestroy() {
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }
}
