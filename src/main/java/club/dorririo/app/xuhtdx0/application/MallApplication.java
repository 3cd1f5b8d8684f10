package club.dorririo.app.xuhtdx0.application;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import club.dorririo.app.xuhtdx0.common.BaseParams;
import club.dorririo.app.xuhtdx0.ui.rong.MyExtensionModule;
import club.dorririo.app.xuhtdx0.ui.rong.MyTextMessageItemProvider;
import club.dorririo.app.xuhtdx0.ui.rong.PhoneMessageItemProvider;
import club.dorririo.app.xuhtdx0.ui.rong.WXMessageItemProvider;
import club.dorririo.app.xuhtdx0.utils.SPUtils;

import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * The app's application, started through SophixStubApplication's @SophixEntry. It sets up the IM
 * kit (the app's own message providers and chat plug-ins, and the sign-in of a user whose IM token
 * was saved at login, at start and as soon as a login saves it) and shows the notifications of background uploads.
 */
public class MallApplication extends Application {
    private static final String TAG = "MallApplication";
    private static final String CHANNEL = "upload";
    private static int notificationId;

    /** What the pending payment is for; set by the screen that starts it. */
    public static int TYPE;
    /** Which case screen a case payment returns to (1 to 5). */
    public static int ANLITYPE;

    @Override
    public void onCreate() {
        super.onCreate();
        RongIM.registerMessageTemplate(new MyTextMessageItemProvider());
        RongIM.registerMessageTemplate(new PhoneMessageItemProvider());
        RongIM.registerMessageTemplate(new WXMessageItemProvider());
        RongExtensionManager.getInstance().registerExtensionModule(new MyExtensionModule());
        getSharedPreferences(BaseParams.SP_NAME, MODE_PRIVATE).registerOnSharedPreferenceChangeListener(imTokenListener);
        connectIm();
    }

    /** Signs in to IM whenever the login screens store a new token, not only at the next start. */
    private final SharedPreferences.OnSharedPreferenceChangeListener imTokenListener = (sp, key) -> {
        if ("IM_TOKEN".equals(key)) {
            connectIm();
        }
    };

    /** Signs the user of the saved IM token in to IM (the login screens store it under IM_TOKEN). */
    private void connectIm() {
        String imToken = "" + SPUtils.get(this, "IM_TOKEN", "");
        if (!imToken.isEmpty()) {
            RongIM.connect(imToken, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    Log.i(TAG, "IM token refused");
                }

                @Override
                public void onSuccess(String userId) {
                    Log.i(TAG, "IM connected as " + userId);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.i(TAG, "IM connect failed: " + errorCode);
                }
            });
        }
    }

    /**
     * Posts a notification with message as its text and the picture at imagePath (when it is one)
     * as its large icon.
     */
    public static void show_notification(Context context, String imagePath, String message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "上传", NotificationManager.IMPORTANCE_DEFAULT));
        }
        int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_sys_upload_done;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(icon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true);
        Bitmap picture = imagePath == null ? null : decodeLargeIcon(context, imagePath);
        if (picture != null) {
            builder.setLargeIcon(picture);
        }
        synchronized (MallApplication.class) {
            manager.notify(++notificationId, builder.build());
        }
    }

    /** Decodes the picture at imagePath scaled down to at most the platform's large icon size. */
    private static Bitmap decodeLargeIcon(Context context, String imagePath) {
        int width = context.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
        int height = context.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min(1f, Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
