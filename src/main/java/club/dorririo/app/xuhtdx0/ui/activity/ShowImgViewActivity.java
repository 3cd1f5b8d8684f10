/*
 * Shows an image loaded from the url intent extra and offers to save it. A long press opens a
 * confirmation dialog, and on confirm the image view's drawing cache is passed to
 * Utils.saveBitmap2file. loadContentView must run before initView, because it binds erweimaImg and
 * reads url.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.Utils;

/*** 显示二维码ImageView*/

public class ShowImgViewActivity extends BaseActivity {
    @BindView(R.id.erweima_img)
    ImageView erweimaImg;

    private static final int PERMISSION_REQUEST_CODE = 1101;

    String url = "";

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_show_img);
        initTitlebar("", R.mipmap.level_back, 0, "");
        // Binding happens after setContentView so that erweimaImg can be found in the inflated
        // layout.
        ButterKnife.bind(this);

         // A missing extra leaves url null, and that value is passed to the image loader as it is.
         url = getIntent().getStringExtra("url");

    }

    @Override
    protected void initView() {
        GlideLoadUtils.getInstance().glideLoad(this,url,erweimaImg);

        erweimaImg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                DialogUtil.queren(ShowImgViewActivity.this, "确认保存二维码到本地相册吗?", "保存", new OutListener() {
                    @Override
                    public void out() {

                        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

                        // The drawing cache is enabled only around the save, so the file receives
                        // the view's currently rendered pixels rather than the source image.
                        erweimaImg.setDrawingCacheEnabled(true);
                        Utils.saveBitmap2file(erweimaImg.getDrawingCache(),ShowImgViewActivity.this);
                        erweimaImg.setDrawingCacheEnabled(false);
                    }
                });

                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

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
        // Only the title bar's left button is handled; it closes the screen.
        if (v.getId() == R.id.img_left) {
            finish();
        }
    }
}
