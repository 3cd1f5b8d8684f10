/*
 * Shows the account settings screen and routes each tapped row to its action. loadContentView
 * binds the views and wires the client switch. onStart refreshes the Wi-Fi label and the masked
 * phone and password labels from SPUtils and a user-info fetch. onClick then dispatches on view id
 * to other activities, dialogs, logout or the update check. The update check is getAbout, whose
 * network callback either starts UpdateAppUtils or requests storage permissions, and
 * onRequestPermissionsResult calls getAbout again once the first permission is granted. Logout in
 * myOut clears stored tokens and IDs, finishes MainActivity through its static reference and
 * closes this screen.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.UserInfo;
import club.dorririo.app.xuhtdx0.bean.home.VersionBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.GetUserCallbackListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.UserUtils;
import club.dorririo.app.xuhtdx0.utils.Utils;

import com.google.gson.Gson;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import io.rong.imkit.RongIM;

import model.UpdateConfig;

import retrofit2.Call;
import retrofit2.Response;

import update.UpdateAppUtils;

public class SettingActivity extends BaseActivity {

    /**
     * These view fields are filled by ButterKnife.bind in loadContentView through
     * SettingActivity_ViewBinding; they are null before that call and after unbind.
     */
    TextView versionTv;
    TextView passwordStatusTv;
    LinearLayout switchLL;
    View view1;
    Switch switchView;
    TextView wifiStatusTv,phoneTv,chengnuoAuditTv;
    /**
     * Static reference to the latest instance, so other screens can reach it. It is cleared when
     * that instance is destroyed.
     */
    public static Activity activity;
    /**
     * Created once when the class is initialized and shared by every instance of this screen.
     */
    public static Handler handler = new Handler();
    LinearLayout btll;
    ProgressDialog aboutDialog;

    @Override
    protected void loadContentView() {
        mContext = this;
        activity = this;
        setContentView(R.layout.activity_setting);
        initTitlebar("设置",R.mipmap.nav_btn_back, 0, "");
        // Binding must follow setContentView, because the binder looks views up in the window's
        // decor view; every field access below depends on it.
        ButterKnife.bind(this);
        // getVersionName returns an empty string when the package lookup fails, so the label then
        // ends in a bare "v".
        versionTv.setText("当前版本： v"+getVersionName());
        // The stored flag defaults to "2" when unset, so a fresh install shows the switch off and
        // only "1" checks it; both branches show the row and the divider.
        if (SPUtils.get(mContext, "CLIENTSWITCH", "2").equals("1")) {
            switchLL.setVisibility(View.VISIBLE);
            view1.setVisibility(View.VISIBLE);
            switchView.setChecked(true);
        } else {
            switchLL.setVisibility(View.VISIBLE);
            view1.setVisibility(View.VISIBLE);
            switchView.setChecked(false);
        }
        // The listener is attached after the initial setChecked call, so restoring the saved state
        // does not write back to SPUtils.
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    switchLL.setVisibility(View.VISIBLE);
                    view1.setVisibility(View.VISIBLE);
                    // Turning on stores "1" plus the marker "error" under CLIENTSWITCH_ERROR, and
                    // turning off stores "2" and clears the marker, so the two keys change
                    // together here.
                    SPUtils.put(mContext, "CLIENTSWITCH_ERROR", "error");
                    SPUtils.put(mContext, "CLIENTSWITCH", "1");
                }else{
                    SPUtils.put(mContext, "CLIENTSWITCH_ERROR", "");
                    SPUtils.put(mContext, "CLIENTSWITCH", "2");
                    switchLL.setVisibility(View.VISIBLE);
                    view1.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Only the instance that still owns the static reference clears it, so destroying an older
        // instance after a newer one has started does not wipe the newer reference.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initView() {
        // Prefixing "" turns whatever SPUtils returns into a String; "1", "2" and "3" map to under
        // review, approved and rejected, and any other value leaves the layout's text.
        String auditChengnuo = "" + SPUtils.get(this, "AUDIT_CHENGNUO", "");
        if (auditChengnuo.equals("1")){
            chengnuoAuditTv.setText("审核中");
        }else if (auditChengnuo.equals("2")){
            chengnuoAuditTv.setText("已通过");
        }else if (auditChengnuo.equals("3")){
            chengnuoAuditTv.setText("已驳回");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so returning from MyWiFiActivity shows the new choice; an unset
        // preference reads as "1", and a value outside 0, 1 and 2 keeps the previous text.
        if (SPUtils.get(this,"MY_WIFI","1").equals("1")){
            wifiStatusTv.setText("仅WiFi");
        }else if (SPUtils.get(this,"MY_WIFI","1").equals("2")){
            wifiStatusTv.setText("流量和WiFi");
        }else if (SPUtils.get(this,"MY_WIFI","1").equals("0")){
            wifiStatusTv.setText("关闭");
        }
        // User info is fetched again on each start, so the phone and password labels reflect edits
        // made in ChangePhoneActivity or ForgetPasswordActivity.
        new UserUtils().getUserInfoByToken(this, new GetUserCallbackListener() {
            @Override
            public void getUser(UserInfo userInfo) {
                // The length must exceed 10 because the masking takes a 3-character prefix and
                // substring(7). An 11-character number keeps characters 0–2 and 7–10, giving 3
                // digits, four stars and 4 digits. Null or shorter numbers leave phoneTv
                // unchanged.
                if (userInfo.getData().getPhone() != null
                        && userInfo.getData().getPhone().length() > 10){
                    // 隐藏手机号中间四位
                    String phone = userInfo.getData().getPhone();
                    phoneTv.setText(""+phone.substring(0,3)+"****"+phone.substring(7));
                }
                // A non-empty password makes the row offer a change, and otherwise it reports not
                // set; the change-password click makes the same test to pick its title.
                if (userInfo.getData().getPassword() != null
                        && !StringUtil.isEmpty(userInfo.getData().getPassword())){
                    passwordStatusTv.setText("修改");
                }else{
                    passwordStatusTv.setText("未设置");
                }
            }
        },true);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Only the two web-page cases fill this Intent; the other cases start activities through
        // the BaseActivity helper that takes a class.
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.clear_cache_ll:
                // Each guarded case goes on only when isFastClick returns true and otherwise drops
                // the click; the logout case has no such guard.
                if(!ActivityUtils.isFastClick()){
                    return;
                }
                // Nothing runs here after confirmation, so whatever the dialog does happens inside
                // DialogUtil.clearCache.
                DialogUtil.clearCache(this, "确定要清除缓存吗?", new OutListener() {
                    @Override
                    public void out() {

                    }
                });
                break;
            case R.id.feedback_tv:
                if(!ActivityUtils.isFastClick()){
                    return;
                }
                startActivity(FeedbackActivity.class);
                break;
            case R.id.yhxy_tv:
                if(!ActivityUtils.isFastClick()){
                    return;
                }
                // Both web pages reuse WebActivity and pass the page title and address as the
                // "title" and "url" extras.
                startActivity(intent.putExtra("title","个人信息保护声明").putExtra("url","http://agreement.app.example").setClass(this,WebActivity.class));
                break;
            case R.id.yszc_tv:
                if(!ActivityUtils.isFastClick()){
                    return;
                }
                startActivity(intent.putExtra("title","隐私声明").putExtra("url","http://privacy.app.example/").setClass(this,WebActivity.class));
                break;
            case R.id.out_tv:
                // myOut runs only from the dialog's confirm callback, so dismissing the dialog
                // keeps the session.
                DialogUtil.out(this, "确定要退出吗?", new OutListener() {
                    @Override
                    public void out() {
                        //退出登录
                        myOut();
                    }
                });
                break;
            case R.id.change_phone_tv:
            case R.id.phone:
                if(!ActivityUtils.isFastClick()){
                    return;
                }
                //修改手机号
                startActivity(ChangePhoneActivity.class);
                break;
            case R.id.change_password_tv:
            case R.id.password_status_tv:
                if(!ActivityUtils.isFastClick()){
                    return;
                }
                //修改密码
                new UserUtils().getUserInfoByToken(mContext, new GetUserCallbackListener() {
                    @Override
                    public void getUser(UserInfo userInfo) {
                        if (userInfo.getData().getPassword() != null
                                && !StringUtil.isEmpty(userInfo.getData().getPassword())){
                            startActivity(new Intent().putExtra("title","修改密码")
                                    .putExtra("phone",userInfo.getData().getPhone())
                                    .setClass(SettingActivity.this, ForgetPasswordActivity.class));
                        }else{
                            startActivity(new Intent().putExtra("title","设置密码")
                                    .putExtra("phone",userInfo.getData().getPhone())
                                    .setClass(SettingActivity.this, ForgetPasswordActivity.class));
                        }
                    }
                },true);
                break;
            case R.id.img_left:
                finish();
                break;
            case R.id.about_tv:
                if(!ActivityUtils.isFastClick()){
                    return;
                }
                startActivity(AboutActivity.class);
                break;
            case R.id.wifi_tv:
            case R.id.wifi_status_tv:
                if(!ActivityUtils.isFastClick()){
                    return;
                }
                startActivity(MyWiFiActivity.class);
                break;
            //注销
            case R.id.zhuxiao_tv:
                if(!ActivityUtils.isFastClick()){
                    return;
                }
                startActivity(ZhuXiaoActivity.class);
                break;
            case R.id.chengnuo_tv:
                if(!ActivityUtils.isFastClick()){
                    return;
                }
                startActivity(ChengNuoActivity.class);
                break;
            case R.id.genxin_ll:
                if(!ActivityUtils.isFastClick()){
                    return;
                }
                // When both lacksPermission checks return true, getAbout runs at once. Otherwise a
                // confirmation dialog explains the storage need and getAbout runs on confirm.
                // Either way, any permission request is made inside getAbout's success callback.
                if (Utils.lacksPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && Utils.lacksPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    getAbout();
                }else {
                    DialogUtil.queren(this, "需要获取存储权限，用来更新下载新的版本。", "确定", new OutListener() {
                        @Override
                        public void out() {
                            getAbout();
                        }
                    });
                }

                break;
            default:
                break;
        }
    }

    /**
     * Shared by the request in getAbout and the check in onRequestPermissionsResult; results that
     * carry another code are ignored.
     */
    private static final int PERMISSION_REQUEST_CODE = 1101;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which is WRITE_EXTERNAL_STORAGE in the request order;
        // getAbout then checks both permissions again and asks again if either is still missing.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getAbout();
        }
    }

    public void myOut(){
        //注销融云
        RongIM.getInstance().logout();
        SPUtils.put(this,"IM_TOKEN","");
        SPUtils.put(this, "PERSONAL_TOKEN", "");//用户token，自己项目里面的token
        SPUtils.put(this,"TEAMTYPE","1");
        // The user ID must be read before ID is reset to 0 further down, because deleteAlias uses
        // the old value as the alias; reading it after the reset would send "0".
        String uid = ""+SPUtils.get(this,"ID",0);
        startActivity(LoginActivity.class);
        //删除推送别名
        PushAgent.getInstance(this).deleteAlias(uid, "userId", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {
                Log.i("AppMonitorDelegate", "deviceToken：" + "------phone-->" + s);
            }
        });
        SPUtils.put(this,"PHONE","");
        SPUtils.put(this,"ID",0);
        // MainActivity is closed through its static reference so that going back from the login
        // screen does not reach it; if the reference is already null, this step is skipped.
        if (MainActivity.activity != null){
            MainActivity.activity.finish();
        }
        finish();

    }


    /**
     * 获取版本名
     *
     * @return 当前应用的版本名
     */
    private String getVersionName() {
        // Looks up this app's own package with no flags; on NameNotFoundException, info stays null
        // and an empty string is returned.
        PackageManager packageManager = getPackageManager();
        String packageName = getPackageName();
        PackageInfo info =  null;
        try {
            info = packageManager.getPackageInfo(packageName,0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info != null){
            return info.versionName+"";
        }else{
            return ""  ;
        }

    }
    //获取版本号 判断需要升级
    private void getAbout(){
        // When the request fails, a short message is shown.
        HttpUtils.getInstance().create(ApiService.class).version().enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                if (ContextCompat.checkSelfPermission(SettingActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(SettingActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // A null data field ends the check with no message. Otherwise the data is
                    // turned into text and parsed by Gson into VersionBean.
                    if (response.body().getData() != null){
                        VersionBean versionBeanData = new Gson().fromJson("" + response.body().getData(),VersionBean.class);
                        // Compares integer version codes: a server code of 12 against an installed
                        // 11 shows the update dialog, while an equal or lower code shows the
                        // up-to-date toast.
                        if (versionBeanData.getData().getVersionCode() > Integer.parseInt(getVersionCode())){//如果服务器比当前版本大，就提示更新
                            UpdateConfig config = new UpdateConfig();
                            // An upgrade value of 2 makes the update forced, and any other value
                            // makes it optional.
                            if (versionBeanData.getData().getUpgrade() ==2){//强制升级
                                config.setForce(true);
                            }else {
                                config.setForce(false);
                            }
                            config.setShowNotification(true);
                            /**
                             * 点击版本升级弹框，出现的toast提示信息
                             */
                            config.setShowDownloadingToast(false);
                            /**
                             * 更新提示框的标题
                             * 更新提示框的内容
                             */
                            UpdateAppUtils
                                    .getInstance()
                                    .apkUrl(versionBeanData.getData().getDownloadUrl())
                                    .updateTitle("应用更新")
                                    .updateContent(versionBeanData.getData().getUpgrade_log())
                                    .updateConfig(config)
                                    .update();
                        }else {
                            ToastUtil.ToastMsgShort(SettingActivity.this,"当前已经是最新版本");
                        }
                    }

                }else {
                    // If either permission is missing, both are requested under
                    // PERMISSION_REQUEST_CODE, and the check resumes from
                    // onRequestPermissionsResult.
                    String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
                    ActivityCompat.requestPermissions(SettingActivity.this, permissions,PERMISSION_REQUEST_CODE);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(SettingActivity.this,"获取版本信息失败，请稍后重试");
            }
        });
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    private String getVersionCode() {
        // Same lookup as getVersionName, but it returns the integer versionCode as text, so 11
        // becomes "11", which getAbout parses back into an int.
        PackageManager packageManager = getPackageManager();
        String packageName = getPackageName();
        PackageInfo info =  null;
        try {
            info = packageManager.getPackageInfo(packageName,0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info != null){
            return info.versionCode+"";
        }else{
            return  ""  ;
        }
    }

}
