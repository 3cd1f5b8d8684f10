/*
 * Shares an image, given by the "url" extra, to the WeChat moments feed or to a WeChat chat
 * through the Umeng share SDK. loadContentView reads the "url" and "type" extras and hides the
 * fxll row when type is "1". onClick then builds a ShareAction for the tapped target. A progress
 * dialog shows from the tap until the SDK reports a start or any outcome, and a successful share
 * closes the screen.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 分享
 */
public class ShareActivity extends BaseActivity {

    /**
     * Both start empty and are overwritten from the intent in loadContentView.
     */
    String url = "";
    String type = "";
    LinearLayout fxll;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_share);
        initTitlebar("分享", R.mipmap.nav_btn_back, 0, "");
        ButterKnife.bind(this);
        url = getIntent().getStringExtra("url");
        type = getIntent().getStringExtra("type");

        // equals is called directly on the extra, so the caller must pass a "type" extra; "1"
        // hides the row and any other value shows it.
        if (type.equals("1")) {
            fxll.setVisibility(View.GONE);
        } else {
            fxll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
            case R.id.goback:
                finish();
                break;
            case R.id.pengyouquan:
                startProgressDialog("");
                // UMImage is built from the url string, so the shared picture is whatever that
                // address points to.
                UMImage imageA = new UMImage(this, url);
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(imageA).setCallback(new UMShareListener() {
                    // Every callback dismisses the dialog, so whichever arrives first removes it;
                    // only onResult also finishes the activity, so after an error or a cancel the
                    // user stays here and can try again.
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        stopProgressDialog();
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        finish();
                        stopProgressDialog();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        stopProgressDialog();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        stopProgressDialog();
                    }
                }).share();
                break;
            case R.id.weixin:
                startProgressDialog("");
                UMImage imageB = new UMImage(this, url);
                // Same flow as the moments case, except that the platform is a direct chat share.
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(imageB).setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        stopProgressDialog();
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        stopProgressDialog();

                        finish();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        stopProgressDialog();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        stopProgressDialog();
                    }
                }).share();
                break;
        }
    }
}
