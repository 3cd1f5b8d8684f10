package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;
import android.webkit.WebView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;

/**
 * The lottery page of the "url" extra (it carries the token). The title bar links to my prizes.
 */
public class WebHomeCJActivity extends WebHomeActivity {

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_web_home_cj);
        initTitlebar("抽奖", R.mipmap.nav_btn_back, 0, "我的奖品");
        url = getIntent().getStringExtra("url");
        webView = (WebView) findViewById(R.id.web_view);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_right) {
            if (ActivityUtils.isFastClick()) {
                startActivity(MyJiangPinActivity.class);
            }
        } else {
            super.onClick(v);
        }
    }
}
