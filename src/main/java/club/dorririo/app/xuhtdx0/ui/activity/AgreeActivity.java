/*
 * Shows an agreement page in a WebView and, once the user accepts, asks the server for version
 * data before moving to the next screen. Acceptance is stored under "TONGYI2" through SPUtils, and
 * both onStart and the go button show the agreement dialog until that value is "YES". getAbout
 * parses the version reply, rewrites the shared static BaseParams.SHShow and the PT_SHHOW
 * preference, then either starts an app update or routes by login token and user profile. While
 * SHShow is true, both storage permissions must be granted first, and onRequestPermissionsResult
 * calls getAbout again after a grant.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import club.dorririo.app.client.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.UserInfo;
import club.dorririo.app.xuhtdx0.bean.home.VersionBean;
import club.dorririo.app.xuhtdx0.common.BaseParams;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.GetUserCallbackListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.UserUtils;

import com.google.gson.Gson;

import model.UpdateConfig;

import retrofit2.Call;
import retrofit2.Response;

import update.UpdateAppUtils;

/**
 * Clicks from both buttons arrive in onClick because this activity is registered as their listener
 * in initView.
 */
public class AgreeActivity extends BaseActivity{

    private static final int PERMISSION_REQUEST_CODE = 1101 ;       // 存储权限的请求码
    WebView webView;
    public static Handler handler = new Handler();
    ProgressDialog aboutDialog;

    @Override
    protected void loadContentView() {
        // mContext is set here because getAbout later passes it to UserUtils.getUserInfoByToken.
        mContext=this;
        setContentView(R.layout.activity_agree);
    }

    @Override
    protected void initView() {

        // Both text buttons share one listener, and onClick tells them apart by view id.
        findViewById(R.id.out_tv).setOnClickListener(this);
        findViewById(R.id.go_tv).setOnClickListener(this);

        webView= (WebView) findViewById(R.id.web);
    }

    @Override
    public void initData() {
        webView.loadUrl("http://content.example/zs/html/user_notes.html");
        // Once JavaScript is enabled on the next line, page scripts can reach this bridge object
        // under the name ymzs.
        JS2AndroidUtil jsInteration = new JS2AndroidUtil(this);
        webView.getSettings().setJavaScriptEnabled(true);
        //JS调用Android的方法(addJavascriptInterface一定不能少)
        webView.addJavascriptInterface(jsInteration, "ymzs");
        webView.setWebChromeClient(new WebChromeClient());

        this.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY); //设置滚动条样式
        this.webView.setHorizontalScrollBarEnabled(false);    //水平不显示
        this.webView.getSettings().setSupportZoom(true);

        // The client keeps link navigation inside this screen instead of leaving it to the system.
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //选择true：由当前的WebView自行打开新的url
                view.loadUrl(url);
                // Loading the URL into the same view and returning true means the WebView handles
                // every link itself, so no other app is opened for it.
                return true;
            }
        });

    }

    /**
     * The bridge object is registered with the WebView in initData and keeps the activity it was
     * built with.
     */
    public class JS2AndroidUtil {
        private Activity mActivity;

        public JS2AndroidUtil(Activity activity) {
            mActivity = activity;
        }

        @JavascriptInterface
        public void jumpInvitation() {
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.out_tv:
                finish();
                break;
            case R.id.go_tv:
                // The button does its work only when ActivityUtils.isFastClick() returns true;
                // otherwise the tap is ignored.
                if(ActivityUtils.isFastClick()){
                    // If the user accepted earlier, the version check starts at once. Otherwise
                    // the dialog's confirm callback first saves "YES" and then calls getAbout, so
                    // later taps skip the dialog.
                    if (SPUtils.get(this, "TONGYI2", "").equals("YES")) {
                        getAbout();
                    } else {
                        DialogUtil.querenXY2(AgreeActivity.this,"同意",new OutListener() {
                            @Override
                            public void out() {
                                SPUtils.put(AgreeActivity.this, "TONGYI2", "YES");
                                getAbout();
                            }
                        });
                    }
                }
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the dialog keeps coming back until the flag is saved.
        if(ActivityUtils.isFastClick()){
            if (!SPUtils.get(this, "TONGYI2", "").equals("YES")) {
                DialogUtil.querenXY2(AgreeActivity.this,"同意",new OutListener() {
                    @Override
                    public void out() {
                        // Confirming here only saves the flag and does not call getAbout. The user
                        // still has to tap the go button to continue.
                        SPUtils.put(AgreeActivity.this, "TONGYI2", "YES");
                    }
                });
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request made in getAbout with code 1101 is handled here.
        if (PERMISSION_REQUEST_CODE == requestCode) {
            // Only the first result is checked, which is WRITE_EXTERNAL_STORAGE in the order
            // getAbout requests them. An empty array, as when the request is cancelled, counts as
            // a denial. On a grant, getAbout repeats the network call and checks both permissions
            // again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getAbout();
            } else {
                // On denial the app goes on to MainActivityNew without the version check and
                // closes this screen.
                startActivity(MainActivityNew.class);
                Log.i("MainActivityNew","MainActivityNew6");
                finish();
            }
        }
    }

    private void getAbout() {
        // The version endpoint is called asynchronously, and all routing happens in the callbacks
        // below. This activity only finishes after a route is chosen or the permission request is
        // denied.
        HttpUtils.getInstance().create(ApiService.class)
                .version()
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // SHShow is a shared static that the code below can rewrite. After a reply
                        // turns it false, later calls skip the permission check and take the else
                        // branch.
                        if (BaseParams.SHShow) {
                            // Both permissions must already be granted. If either is missing, the
                            // else branch requests both and this reply is dropped.
                            if (ContextCompat.checkSelfPermission(AgreeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                    && ContextCompat.checkSelfPermission(AgreeActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                // When the reply has no data, nothing further happens and the user
                                // stays on this screen.
                                if (response.body().getData() != null) {
                                    Gson gson = new Gson();
                                    // The data object is turned into text by string concatenation
                                    // and then parsed by Gson into a VersionBean.
                                    VersionBean bean = gson.fromJson(response.body().getData() + "", VersionBean.class);

                                    // A match needs the server type to contain PT_TYPE followed by
                                    // "5.2.0". For example, if PT_TYPE were "X", a type of
                                    // "X5.2.0" would store "2" and turn SHShow off. A null type
                                    // skips to the other branches.
                                    if (bean.getData().getType() != null && bean.getData().getType().contains(BaseParams.PT_TYPE + "5.2.0")) {
                                        SPUtils.put(AgreeActivity.this, BaseParams.PT_SHHOW, "2");
                                        BaseParams.SHShow = false;
                                    } else if (BaseParams.PT_TYPE.equals("YIMEI")) {
                                        SPUtils.put(AgreeActivity.this, BaseParams.PT_SHHOW, "1");
                                        BaseParams.SHShow = true;
                                    } else {
                                        BaseParams.SHShow = true;
                                        SPUtils.put(AgreeActivity.this, BaseParams.PT_SHHOW, "1");
                                    }
                                    // The server code is compared with the installed one from
                                    // getVersionCode. For example, a server code of 12 against an
                                    // installed 10 shows the update dialog, while equal codes fall
                                    // through to routing.
                                    if (bean.getData().getVersionCode() > Integer.parseInt(getVersionCode())) {
                                        UpdateConfig config = new UpdateConfig();
                                        // An upgrade value of exactly 2 makes the update forced.
                                        // Any other value lets the user skip it.
                                        if (bean.getData().getUpgrade() == 2) {
                                            config.setForce(true);
                                        } else {
                                            config.setForce(false);
                                        }
                                        config.setShowNotification(true);
                                        config.setShowDownloadingToast(false);
                                        // This branch does not finish the activity, so the
                                        // agreement screen stays under the update dialog.
                                        UpdateAppUtils
                                                .getInstance()
                                                .apkUrl(bean.getData().getDownloadUrl())
                                                .updateTitle("应用更新")
                                                .updateContent(bean.getData().getUpgrade_log())
                                                .updateConfig(config)
                                                .update();
                                    } else {
                                        // With no saved PERSONAL_TOKEN, the user goes straight to
                                        // MainActivityNew.
                                        if (SPUtils.get(AgreeActivity.this, "PERSONAL_TOKEN", "").equals("")) {
                                            startActivity(MainActivityNew.class);
                                            finish();
                                        } else {
                                            UserUtils userUtils = new UserUtils();
                                            userUtils.getUserInfoByToken(mContext, new GetUserCallbackListener() {
                                                @Override
                                                public void getUser(UserInfo userInfo) {
                                                    // Screens are chosen in order: a missing name goes
                                                    // to SetNameActivity, then a missing staff name goes
                                                    // to SetStaffNameActivity, and otherwise the main
                                                    // screen.
                                                    if (userInfo.getData().getName() == null) {
                                                        startActivity(SetNameActivity.class);
                                                    } else if (userInfo.getData().getStaffName() == null) {
                                                        startActivity(SetStaffNameActivity.class);
                                                    } else {
                                                        startActivity(MainActivityNew.class);
                                                    }
                                                    // This runs after any of the three starts, so the
                                                    // agreement screen always closes once user info
                                                    // arrives.
                                                    finish();
                                                }
                                            }, false);
                                        }
                                    }
                                }
                            } else {
                                // 没有同意权限，申请所缺的权限
                                String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                                // The answer comes back in onRequestPermissionsResult under
                                // PERMISSION_REQUEST_CODE.
                                ActivityCompat.requestPermissions(AgreeActivity.this, permissions, PERMISSION_REQUEST_CODE);
                            }
                        } else {
                            // This repeats the parsing, SHShow update and routing above, but
                            // without the storage-permission gate.
                            if (response.body().getData() != null) {
                                Gson gson = new Gson();
                                VersionBean bean = gson.fromJson(response.body().getData() + "", VersionBean.class);

                                if (bean.getData().getType() != null && bean.getData().getType().contains(BaseParams.PT_TYPE + "5.2.0")) {
                                    SPUtils.put(AgreeActivity.this, BaseParams.PT_SHHOW, "2");
                                    BaseParams.SHShow = false;
                                } else if (BaseParams.PT_TYPE.equals("YIMEI")) {
                                    SPUtils.put(AgreeActivity.this, BaseParams.PT_SHHOW, "1");
                                    BaseParams.SHShow = true;
                                } else {
                                    BaseParams.SHShow = true;
                                    SPUtils.put(AgreeActivity.this, BaseParams.PT_SHHOW, "1");
                                }
                                // As above, only a strictly greater server version code starts the
                                // updater.
                                if (bean.getData().getVersionCode() > Integer.parseInt(getVersionCode())) {
                                    UpdateConfig config = new UpdateConfig();
                                    if (bean.getData().getUpgrade() == 2) {
                                        config.setForce(true);
                                    } else {
                                        config.setForce(false);
                                    }
                                    config.setShowNotification(true);
                                    config.setShowDownloadingToast(false);
                                    UpdateAppUtils
                                            .getInstance()
                                            .apkUrl(bean.getData().getDownloadUrl())
                                            .updateTitle("应用更新")
                                            .updateContent(bean.getData().getUpgrade_log())
                                            .updateConfig(config)
                                            .update();
                                } else {
                                    // An empty token skips the user lookup. Otherwise the profile
                                    // decides the next screen, the same way as in the branch
                                    // above.
                                    if (SPUtils.get(AgreeActivity.this, "PERSONAL_TOKEN", "").equals("")) {
                                        startActivity(MainActivityNew.class);
                                        finish();
                                    } else {
                                        UserUtils userUtils = new UserUtils();
                                        userUtils.getUserInfoByToken(mContext, new GetUserCallbackListener() {
                                            @Override
                                            public void getUser(UserInfo userInfo) {
                                                if (userInfo.getData().getName() == null) {
                                                    startActivity(SetNameActivity.class);
                                                } else if (userInfo.getData().getStaffName() == null) {
                                                    startActivity(SetStaffNameActivity.class);
                                                } else {
                                                    startActivity(MainActivityNew.class);
                                                }
                                                finish();
                                            }
                                        }, false);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // A failed request only shows a toast. The screen stays open so the user
                        // can tap go again.
                        Toast.makeText(AgreeActivity.this, "网络请求失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Returns the installed version code as a decimal string, for example "10". It returns "" if
     * this package's info cannot be found.
     */
    private String getVersionCode() {
        PackageManager packageManager = this.getPackageManager();
        // getPackageName()是当前应用的包名，0表示不附加额外信息
        String packName = this.getPackageName();
        PackageInfo info = null;
        try {
            info = packageManager.getPackageInfo(packName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionCode = "";
        if (info != null) {
            versionCode = info.versionCode + "";
        }
        return versionCode;
    }
}
