/*
 * Runs the account-cancellation screen. It loads an explanation page into a WebView and shows the
 * user's name, fetched through UserUtils. A consent image toggles isSel, and submit stays inert
 * until isSel is true. Submit then shows a confirm dialog whose action calls cancelYmzsUser, which
 * sends the stored token. On success the user must dismiss a second dialog, and only then are the
 * saved login values cleared, the push alias deleted, the login screen opened and the main and
 * settings screens finished.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.UserInfo;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.GetUserCallbackListener;
import club.dorririo.app.xuhtdx0.listener.MyOnClickListener;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.UserUtils;

import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import retrofit2.Call;
import retrofit2.Response;

public class ZhuXiaoActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in loadContentView; the rest of the class uses them without null
     * checks.
     */
    ImageView zxSelImg;
    TextView submit;
    TextView name;
    WebView webView;

    /**
     * Consent state; it starts false and is flipped by each tap on the consent image.
     */
    boolean isSel = false;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_zhuxiao);
        initTitlebar("注销账户", R.mipmap.nav_btn_back, 0, "");

        // Binding has to follow setContentView so the fields above find their views.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        String url = "http://account.example/html/logout.html";
        webView.loadUrl(url);
        // js
        webView.getSettings().setJavaScriptEnabled(true);
        // Page scripts can reach JS2AndroidUtil under the name ymzs, limited to its
        // @JavascriptInterface methods.
        webView.addJavascriptInterface(new JS2AndroidUtil(this), "ymzs");
        webView.setWebChromeClient(new WebChromeClient());
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        //设置不显示水平滚动条
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setSupportZoom(true);
        // Loading the URL and returning true keeps link navigation inside this WebView rather than
        // passing it to another app.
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
        new UserUtils().getUserInfoByToken(this, new GetUserCallbackListener() {
            @Override
            public void getUser(UserInfo userInfo) {
                // The callback writes the fetched user's name after a label; it runs whenever the
                // lookup answers.
                name.setText("注销账户：" + userInfo.getData().getName());
            }
        }, true);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zx_sel_img:
                // Shows the state being entered and then flips isSel. From false, the first tap
                // shows the selected icon and highlighted submit background and sets isSel to
                // true.
                if (isSel) {
                    zxSelImg.setImageDrawable(getResources().getDrawable(R.mipmap.zx_sel_n));
                    submit.setBackgroundResource(R.drawable.shape_zhuxiao_bg_10);
                } else {
                    zxSelImg.setImageDrawable(getResources().getDrawable(R.mipmap.zx_sel_y));
                    submit.setBackgroundResource(R.drawable.shape_zhuxiao_sel_bg_10);
                }
                isSel = !isSel;
                break;
            case R.id.submit:
                // While consent is off, submit does nothing; when it is on, cancellation starts
                // only from the dialog's confirm action.
                if (isSel) {
                    DialogUtil.zhuxiao(this, new MyOnClickListener() {
                        @Override
                        public void onClick() {
                            cancelYmzsUser();
                        }
                    });
                }
                break;
            case R.id.img_left:
                finish();
                break;
        }
    }

    /**
     * Registered with the WebView as ymzs; it keeps the hosting activity for calls coming from the
     * page.
     */
    public class JS2AndroidUtil {

        // Web页面js调用android原生：统一集成在这里
        private Activity mActivity;

        public JS2AndroidUtil(Activity mActivity) {
            this.mActivity = mActivity;
        }

        @JavascriptInterface
        public void jumpInvitation() {
        }
    }


    private void cancelYmzsUser() {
        // The saved token defaults to an empty string, and concatenation turns the stored value
        // into a String for the request.
        Call<BaseRespone> call = HttpUtils.getInstance()
                .create(ApiService.class)
                .cancelYmzsUser(SPUtils.get(this, "PERSONAL_TOKEN", "") + "");

        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // Session data is cleared only after the user dismisses the success dialog, not as
                // soon as the response arrives.
                DialogUtil.zhuxiaoSuccess(ZhuXiaoActivity.this, new MyOnClickListener() {
                    @Override
                    public void onClick() {
                        // finish only schedules the close, so the rest of this block still runs.
                        finish();
                        SPUtils.put(ZhuXiaoActivity.this, "PERSONAL_TOKEN", "");
                        SPUtils.put(ZhuXiaoActivity.this, "TEAMTYPE", "1");
                        // The uid is read before ID is reset to 0 further down, because
                        // deleteAlias needs the old value.
                        String uid = SPUtils.get(ZhuXiaoActivity.this, "ID", 0) + "";
                        startActivity(LoginActivity.class);
                        PushAgent.getInstance(ZhuXiaoActivity.this).deleteAlias(uid, "userId", new UTrack.ICallBack() {
                            @Override
                            public void onMessage(boolean isSuccess, String message) {
                                Log.i("AppMonitorDelegate", "deviceToken：------phone-->" + message);
                            }
                        });
                        SPUtils.put(ZhuXiaoActivity.this, "PHONE", "");
                        SPUtils.put(ZhuXiaoActivity.this, "ID", 0);
                        // Both static references may be null when those screens are not open,
                        // hence the checks.
                        if(MainActivity.activity != null)
                        MainActivity.activity.finish();
                        if(SettingActivity.activity != null)
                        SettingActivity.activity.finish();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // On failure the throwable's message is shown and no saved data is touched.
                ToastUtil.ToastMsgShort(ZhuXiaoActivity.this, t.getMessage());
            }
        });
    }
}
