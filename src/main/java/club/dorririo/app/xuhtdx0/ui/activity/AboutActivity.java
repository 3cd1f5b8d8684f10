package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.common.BaseParams;

/**
 * 关于我们: the app's name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_about);
        initTitlebar("关于我们", R.mipmap.nav_btn_back, 0, "");
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.version_tv)).setText("版本 V" + BaseParams.VERSIONCODE);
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
        }
    }
}
