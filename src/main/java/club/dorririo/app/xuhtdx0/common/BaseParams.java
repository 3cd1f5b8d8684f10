/*
 * Central store of app-wide constants and two small lookups. Most string constants are preference
 * or intent keys whose value equals their own name. Others are web and API base URLs, request
 * paths with query strings, cloud-storage image and video processing suffixes, paging sizes and
 * external-storage folder paths. The path constants are computed once, when the class is first
 * loaded, so they reflect the storage state at that moment. getVersion asks the package manager
 * for the installed version code through the context returned by ActivityUtils.peek().
 */
package club.dorririo.app.xuhtdx0.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import club.dorririo.app.xuhtdx0.utils.ActivityUtils;

import java.io.File;

public class BaseParams {
    /**
     * Mutable static flags that any caller can change at runtime, unlike the final keys below.
     */
    public static boolean SHShow=false;
    public static String PT_SHHOW="PT_SHHOW";
    public static String UPDATE="";
    public static String PT_TYPE="XIAOMI";
    public static final String LEVEL = "LEVEL";
    public static final String FABU = "FABU";
    public static final String ID = "ID";
    public static final String PHONE = "PHONE";
    public static final String AVATAR = "AVATAR";
    public static final String TEAMTYPE = "TEAMTYPE";
    public static final String PERSONAL_TOKEN = "PERSONAL_TOKEN";
    public static final String IM_TOKEN = "IM_TOKEN";

    public static final String AUDIT = "AUDIT";
    public static final String CHENGNUO = "CHENGNUO";
    public static final String AUDIT_CHENGNUO = "AUDIT_CHENGNUO";
    public static final String OPEN_RESOURCES = "OPEN_RESOURCES";
    public static final String AGENT_NAME = "AGENT_NAME";
    public static final String AGENT_PHONE = "AGENT_PHONE";
    public static final String AGENT_WX = "AGENT_WX";
    public static final String AGENT_AUDIT = "AGENT_AUDIT";
    public static final String FAXIANTOTAL = "FAXIANTOTAL";
    public static final String ORG_NAME = "ORG_NAME";
    public static final String ORG_PHONE = "ORG_PHONE";
    public static final String ORG_WX = "ORG_WX";
    public static final String DUOTU = "DUOTU";
    public static final String TONGYI = "TONGYI";
    public static final String ZHIFU = "http://web.app.example/Assistant/";
    public static final String WUSY = "WUSY";
    public static final String CHOUJIANG = "CHOUJIANG";
    public static final String XUANCHUAN = "XUANCHUAN";
    public static final String YAOQING = "http://web.app.example/zs/";
    public static final String HOME_BANNER = "HOME_BANNER";
    public static final String HOME_BANNER2 = "HOME_BANNER2";

    public static final String GAME  = "http://web.app.example/";
    public static final String GIVEDAY = "GIVEDAY";
    public static final String WXTYPE = "WXTYPE";
    public static final String CLIENTSWITCH = "CLIENTSWITCH";
    public static final String CLIENTSWITCH_ERROR = "CLIENTSWITCH_ERROR";
    /**
     * A fixed version-name string, separate from the integer version code that getVersion reads
     * from the installed package.
     */
    public static final String VERSIONCODE = "5.2.0";
    public static final String NAME = "NAME";
    public static final String WHATIS = "WHATIS";
    public static final String TONGYI2 = "TONGYI2";
    public static final String WORD_FILE = "WORD_FILE";
    public static final String ANLI_NUMBER = "ANLI_NUMBER";
    public static final String ANLI_NUMBER_DAY = "ANLI_NUMBER_DAY";
    public static final String SHARE_ANLI = "SHARE_ANLI";
    public static final String IS_DAY_FIRST = "IS_DAY_FIRST";
    public static final String FABU_CHANGE = "FABU_CHANGE";
    public static final String DIALOG_VIP = "DIALOG_VIP";
    public static final String MY_WIFI = "MY_WIFI";
    public static final String NO_CHANGE_VIP = "NO_CHANGE_VIP";
    public static final String NO_DIALOG_VIP = "NO_DIALOG_VIP";

    /**
     * Request paths relative to a server root, each carrying its action in the query string.
     */
    public static final String NO_REFRESH_2="action_app/userCenter/user.php?a=registerA";
    public static final String NO_REFRESH_3="action_app/userCenter/user.php?a=registerB";
    public static final String NO_REFRESH_4="action_app/userCenter/user.php?a=login";
    public static final String NO_REFRESH_5="action_app/userCenter/user.php?a=loginForCode";
    public static final String NO_REFRESH_6="action_app/android/android.php?a=getAndroidVersion";
    public static final String NO_REFRESH_7="actions/userCenter/startUp.php?a=getStartUpInfo";

    /**
     * Request path whose action is a token refresh, in the same relative form as the paths above.
     */
    public static final String REFRESH_URL = "action_app/userCenter/user.php?a=refreshToken";
    public static final String ANLI_WORK = "ANLI_WORK";
    /**
     * intROWS and ROWS hold the same page size, 20, as an int and as a string, so a change to one
     * must be copied to the other.
     */
    public static final int intROWS = 20;
    public static final int intROWS10 = 10;
    public static final String MOBILE_TYPE = "";
    public static final String APP_KEY = "";
    public static final String ROWS = "20";
    /**
     * Built from the external storage directory at class load, without the mount check that
     * getSDPath performs.
     */
    public static final String FILE = Environment.getExternalStorageDirectory().getPath()+"/ymzs";

    public static final String FILEFOND = Environment.getExternalStorageDirectory().getPath()+"/ymzsfond";
    public static final String SP_NAME = "handi_params";
    public static final String[] str = new String[]{"20", "35","40","45","50","55","70"};
    
    public static final String OSS = "https://oss.app.example/";
    /**
     * Appended to an object URL so that the storage service returns the image resized to 30
     * percent; SUOLVTU_70 does the same at 70 percent.
     */
    public static final String SUOLVTU = "?x-oss-process=image/resize,p_30";
    public static final String SUOLVTU_70 = "?x-oss-process=image/resize,p_70";
    /**
     * Asks the storage service for a still frame taken near the start of a video, using its fast
     * snapshot mode.
     */
    public static final String FASTIMG = "?x-oss-process=video/snapshot,t_1,m_fast";

    public static final String WEIXIN_APP_KEY = "YOUR_WEIXIN_APP_ID";
    public static final String URL_ADDRESS = "http://api.app.example/";
    private final static String URL_RELEASE = URL_ADDRESS;
    private final static String URL_BETA = "http://192.168.0.171:909/";
    public final static boolean IS_DEBUG = false;
    /**
     * Depends on getSDPath, so with storage mounted at /storage/emulated/0 it becomes
     * /storage/emulated/0/Handitx, and with no mounted storage it becomes just /Handitx.
     */
    public static final String ROOT_PATH = getSDPath() + "/Handitx";
    public static final String IS_PUBLISH = "IS_PUBLISH";
    public static final int MAX_MSG_LENGTH = 100;


    /**
     * Returns the external storage path only when the storage state is MEDIA_MOUNTED, and an empty
     * string otherwise, so callers can join a suffix without a null check.
     */
    public static String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();
        }
        if (sdDir == null) {
            return "";
        }
        return sdDir.toString();
    }
    /**
     * Reads the versionCode of this app's own package with flags 0. If the package is not found by
     * name, it returns 1 instead of throwing.
     */
    public static int getVersion() {
        try {
            Context context = ActivityUtils.peek();
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);

            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }

    /**
     * An instance field, not a static one, so each BaseParams object gets its own copy, starting
     * as true.
     */
    boolean isDayFirst = true;
}
