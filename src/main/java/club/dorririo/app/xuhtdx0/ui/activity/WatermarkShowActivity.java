/*
 * Shows the watermark preview layout under a title bar with back and delete icons. A tap on the
 * type view opens WatermarkChangeTypeActivity and img_left closes the screen; the type click
 * reaches onClick through WatermarkShowActivity_ViewBinding, attached by ButterKnife.bind.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.content.Intent;
import android.view.View;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;

/**
 * 水印预览页
 */
public class WatermarkShowActivity extends BaseActivity {


    @Override
    protected void initData() {

    }

    @Override
    protected void loadContentView() {
        this.mContext=this;
        setContentView(R.layout.activity_watermark_show);
        initTitlebar("水印预览", R.mipmap.nav_btn_back, R.mipmap.shuiyin_my_delete, "");
        // Binding runs after setContentView because it looks up R.id.type in the inflated layout.
        ButterKnife.bind(this);

    }


    @Override
    protected void initView() {

    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.type:
                startActivity(new Intent().setClass(this,WatermarkChangeTypeActivity.class));
                break;

            case R.id.img_left:
                finish();
                break;
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
