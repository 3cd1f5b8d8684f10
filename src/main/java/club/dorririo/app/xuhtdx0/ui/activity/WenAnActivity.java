package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.ui.fragment.WenAnFragment;

/**
 * 文案: hosts the free copywriting cases.
 */
public class WenAnActivity extends BaseActivity {

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_wenan_list);
        initTitlebar("文案", R.mipmap.nav_btn_back, 0, "");
    }

    @Override
    protected void initView() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new WenAnFragment(this))
                .commit();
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
