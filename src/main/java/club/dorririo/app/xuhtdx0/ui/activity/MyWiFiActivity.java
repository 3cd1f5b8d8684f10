/*
 * Lets the user pick one of three options, saved under the MY_WIFI preference key as "1", "2" or
 * "0". The choice is marked by showing exactly one of three images. The image fields are filled by
 * MyWiFiActivity_ViewBinding when ButterKnife.bind runs.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.utils.SPUtils;

public class MyWiFiActivity extends BaseActivity {
    ImageView wifiImg1,wifiImg2,wifiImg3;
    @Override
    protected void loadContentView() {
        mContext=this;
        setContentView(R.layout.activity_my_wifi);
        initTitlebar("", R.mipmap.nav_btn_back,0, "");
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        // Shows the saved choice, with "1" as the default when nothing is stored. Example: a
        // stored "0" shows only wifiImg3. Any other stored value leaves the layout's visibility as
        // it is.
        if (SPUtils.get(MyWiFiActivity.this,"MY_WIFI","1").equals("1")){
            wifiImg1.setVisibility(View.VISIBLE);
            wifiImg2.setVisibility(View.GONE);
            wifiImg3.setVisibility(View.GONE);
        }else if (SPUtils.get(MyWiFiActivity.this,"MY_WIFI","1").equals("2")){
            wifiImg1.setVisibility(View.GONE);
            wifiImg2.setVisibility(View.VISIBLE);
            wifiImg3.setVisibility(View.GONE);
        }else if (SPUtils.get(MyWiFiActivity.this,"MY_WIFI","1").equals("0")){
            wifiImg1.setVisibility(View.GONE);
            wifiImg2.setVisibility(View.GONE);
            wifiImg3.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping either an image or its row saves the choice and updates the images at once;
            // the third row stores "0", not "3".
            case R.id.wifi_img1:
            case R.id.wifi_ll1:
                SPUtils.put(MyWiFiActivity.this,"MY_WIFI","1");
                    wifiImg1.setVisibility(View.VISIBLE);
                    wifiImg2.setVisibility(View.GONE);
                    wifiImg3.setVisibility(View.GONE);
                break;
            case R.id.wifi_img2:
            case R.id.wifi_ll2:
                SPUtils.put(MyWiFiActivity.this,"MY_WIFI","2");
                wifiImg1.setVisibility(View.GONE);
                wifiImg2.setVisibility(View.VISIBLE);
                wifiImg3.setVisibility(View.GONE);
                break;
            case R.id.wifi_img3:
            case R.id.wifi_ll3:
                SPUtils.put(MyWiFiActivity.this,"MY_WIFI","0");
                wifiImg1.setVisibility(View.GONE);
                wifiImg2.setVisibility(View.GONE);
                wifiImg3.setVisibility(View.VISIBLE);
                break;
            case R.id.img_left:
                finish();
                break;
        }
    }
}
