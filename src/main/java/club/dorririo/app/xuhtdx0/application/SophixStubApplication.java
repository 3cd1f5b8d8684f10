/*
 * Application stub that installs multidex and then, only when a stored consent flag reads YES,
 * sets up Sophix hot patching. initSophix reads the version name, configures SophixManager,
 * initializes it and then asks it to fetch and load a new patch, logging load results. The nested
 * stub class carries the annotation naming MallApplication as the real application.
 */
package club.dorririo.app.xuhtdx0.application;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import club.dorririo.app.xuhtdx0.utils.SPUtils;

import com.taobao.sophix.SophixApplication;
import com.taobao.sophix.SophixEntry;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;

public class SophixStubApplication extends SophixApplication {
    private final String TAG = "SophixStubApplication";
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed right after the base context is attached, so classes from secondary dex files
        // can load for everything that follows, including the hot-fix setup.
        MultiDex.install(this);
        if (SPUtils.get(this, "TONGYI2", "").equals("YES")){
            //用户同意隐私协议后才初始化热修复
            initSophix();
        }


    }

    //在Application中初始化Sophix
    private void initSophix() {
        // Fallback version passed to Sophix if the package lookup throws.
        String appVersion = "0.0.0";
        try {
            appVersion = this.getPackageManager()
                    .getPackageInfo(this.getPackageName(), 0 )
                    .versionName;
        } catch (Exception e) {
            // 取不到版本号时使用默认值
        }
        final SophixManager instance = SophixManager.getInstance();
        Log.i("hotfix",appVersion);
        instance.setContext(this)
                .setAppVersion(appVersion)
                .setSecretMetaData(null, null, null)
                .setEnableDebug(false)
                .setEnableFullLog()
                .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                    @Override
                    public void onLoad(final int mode, final int code, final String info, final int handlerCode) {
                        // 补丁加载回调通知
                        if (code == 1) {
                            // 表明补丁加载成功
                            Log.i("hotfix", "sophix load patch success!");
                        } else if (code == 12) {
                            // 表明新补丁生效需要重启
                            Log.i("hotfix", "sophix preload patch success. restart app to make effect.");
                        }

                    }
                }).initialize();
        // Must follow initialize(); the outcome arrives later through the onLoad callback.
        instance.queryAndLoadNewPatch();
    }

    @SophixEntry(MallApplication.class)
    static class RealApplicationStub {
    }
}
