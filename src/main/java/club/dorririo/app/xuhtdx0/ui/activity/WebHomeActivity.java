package club.dorririo.app.xuhtdx0.ui.activity;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import club.dorririo.app.xuhtdx0.R;

/**
 * A banner's external link: the page of the "url" extra, titled with the page's own title.
 */
public class WebHomeActivity extends BaseActivity {

    WebView webView;
    String url = "";

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_web_home);
        initTitlebar("", R.mipmap.nav_btn_back, 0, "");
        url = getIntent().getStringExtra("url");
        webView = (WebView) findViewById(R.id.web_view);
    }

    @Override
    protected void initView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleTxv.setText(title);
            }
        });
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
        }
    }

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
}
