package club.dorririo.app.xuhtdx0.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.listener.MyShareClickListener;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Shows the page of the "url" extra under the "title" extra. A "more" icon extra shows a share
 * button for the page. The page's script reaches JS2AndroidUtil as "ymzs".
 */
public class WebActivity extends BaseActivity {

    WebView webView;
    String url = "";
    String title = "";

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_web);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        initTitlebar(title == null ? "" : title, R.mipmap.nav_btn_back, getIntent().getIntExtra("more", 0), "");
        webView = (WebView) findViewById(R.id.web_view);
    }

    @Override
    protected void initView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(new JS2AndroidUtil(this), "ymzs");
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String pageUrl) {
                view.loadUrl(pageUrl);
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.img_right:
                if (ActivityUtils.isFastClick()) {
                    share();
                }
                break;
        }
    }

    /**
     * Shares this page to WeChat or Moments, or opens the user's QR code.
     */
    void share() {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(new UMImage(this, R.mipmap.fenxiang_logo));
        web.setDescription(title);
        DialogUtil.share(this, new MyShareClickListener() {
            @Override
            public void wexin() {
                new ShareAction(WebActivity.this).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).share();
            }

            @Override
            public void wexinCircle() {
                new ShareAction(WebActivity.this).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).share();
            }

            @Override
            public void qCode() {
                startActivity(new Intent(WebActivity.this, MyQcodeActivity.class));
            }
        });
    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    public class JS2AndroidUtil {
        private Activity mActivity;

        public JS2AndroidUtil(Activity activity) {
            mActivity = activity;
        }

        /**
         * A form page (the questionnaire) calls this once it is submitted: the caller gets
         * RESULT_OK.
         */
        @JavascriptInterface
        public void submitSuccess() {
            mActivity.setResult(RESULT_OK);
            mActivity.finish();
        }
    }
}
