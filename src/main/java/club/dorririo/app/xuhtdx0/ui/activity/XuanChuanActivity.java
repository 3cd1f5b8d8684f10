/*
 * Shows an intro screen. Setting up the view stores "YES" under the XUANCHUAN preference key. The
 * go button raises MainActivityNew.open and starts MainActivityNew.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.utils.SPUtils;

public class XuanChuanActivity extends BaseActivity {


    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_xuanchuan);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        // The flag is written as soon as the view is set up, so it is stored even if go is never
        // tapped.
        SPUtils.put(this,"XUANCHUAN","YES");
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
        switch (v.getId()){
            case R.id.go:
                // The static flag is set before startActivity, so it already reads true when
                // MainActivityNew starts.
                MainActivityNew.open = true;
                startActivity(new Intent().setClass(XuanChuanActivity.this, MainActivityNew.class));
                Log.i("MainActivityNew","MainActivityNew16");
                break;
        }
    }
}
