// Stand-in for UpdateAppUtils (teprinciple UpdateAppUtils 2.x, Kotlin; not served). update() offers the
// new version in a dialog on the activity in front (title, content; "暂不更新" only when the update is
// not forced). On "立即更新" it downloads the APK from apkUrl into the app's files (files/update/),
// with a progress dialog, a progress notification and a start toast as UpdateConfig says, then hands
// the file to the system installer (ACTION_VIEW through the app's FileProvider,
// <package>.fileprovider). It needs UpdateAppInitProvider in the manifest to find the app.
package update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import model.UpdateConfig;

public class UpdateAppUtils {
    private static final String TAG = "UpdateAppUtils";
    private static final String CHANNEL = "update_app";
    private static final int NOTIFICATION_ID = 0x7a11;
    private static final UpdateAppUtils INSTANCE = new UpdateAppUtils();

    private final Handler main = new Handler(Looper.getMainLooper());
    private String apkUrl;
    private String updateTitle;
    private String updateContent;
    private UpdateConfig config = new UpdateConfig();

    private UpdateAppUtils() {
    }

    public static UpdateAppUtils getInstance() {
        return INSTANCE;
    }

    public UpdateAppUtils apkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public UpdateAppUtils updateTitle(String updateTitle) {
        this.updateTitle = updateTitle;
        return this;
    }

    public UpdateAppUtils updateContent(String updateContent) {
        this.updateContent = updateContent;
        return this;
    }

    public UpdateAppUtils updateConfig(UpdateConfig updateConfig) {
        this.config = updateConfig;
        return this;
    }

    /** Offers the update on the activity in front; with none, downloads straight away. */
    public void update() {
        final String url = apkUrl;
        final UpdateConfig cfg = config;
        Activity activity = UpdateAppInitProvider.topActivity.get();
        if (activity == null || activity.isFinishing()) {
            if (UpdateAppInitProvider.application != null) {
                download(UpdateAppInitProvider.application, null, url, cfg);
            }
            return;
        }
        final Activity host = activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(host)
                .setTitle(updateTitle)
                .setMessage(updateContent)
                .setCancelable(!cfg.isForce())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(host.getApplicationContext(), host, url, cfg);
                    }
                });
        if (!cfg.isForce()) {
            builder.setNegativeButton("暂不更新", null);
        }
        builder.show();
    }

    private void download(final Context context, Activity host, final String url, final UpdateConfig cfg) {
        String name = Uri.parse(url).getLastPathSegment();
        final File apk = new File(new File(context.getFilesDir(), "update"), name != null && name.endsWith(".apk") ? name : "update.apk");
        final ProgressDialog progress = host == null ? null : new ProgressDialog(host);
        if (progress != null) {
            progress.setTitle(updateTitle);
            progress.setMessage("正在下载");
            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progress.setMax(100);
            progress.setCancelable(false);
            progress.show();
        }
        if (cfg.isShowDownloadingToast()) {
            Toast.makeText(context, "正在下载更新", Toast.LENGTH_SHORT).show();
        }
        final NotificationManager nm = cfg.isShowNotification()
                ? (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE) : null;
        if (nm != null && Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "应用更新", NotificationManager.IMPORTANCE_LOW));
        }
        notifyProgress(context, nm, 0, "正在下载");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch(url, apk, new Progress() {
                        @Override
                        public void on(final int percent) {
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (progress != null) {
                                        progress.setProgress(percent);
                                    }
                                    notifyProgress(context, nm, percent, "正在下载");
                                }
                            });
                        }
                    });
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (progress != null) {
                                progress.dismiss();
                            }
                            if (nm != null) {
                                nm.cancel(NOTIFICATION_ID);
                            }
                            install(context, apk);
                        }
                    });
                } catch (final IOException e) {
                    Log.w(TAG, "download of " + url + " failed", e);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (progress != null) {
                                progress.dismiss();
                            }
                            notifyProgress(context, nm, -1, "下载失败");
                            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }, "update-app-download").start();
    }

    private interface Progress {
        void on(int percent);
    }

    /** Writes the body of url to target (through a .part file), reporting whole percents. */
    private static void fetch(String url, File target, Progress progress) throws IOException {
        File dir = target.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File part = new File(dir, target.getName() + ".part");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        try {
            if (conn.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            long total = conn.getContentLength();
            long done = 0;
            int last = -1;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != last) {
                        last = percent;
                        progress.on(percent);
                    }
                }
            }
        } finally {
            conn.disconnect();
        }
        if (target.exists() && !target.delete() || !part.renameTo(target)) {
            throw new IOException("cannot write " + target);
        }
        progress.on(100);
    }

    private static void notifyProgress(Context context, NotificationManager nm, int percent, String text) {
        if (nm == null) {
            return;
        }
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, CHANNEL) : new Notification.Builder(context);
        builder.setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle("应用更新")
                .setContentText(percent >= 0 ? text + " " + percent + "%" : text)
                .setOnlyAlertOnce(true);
        if (percent >= 0) {
            builder.setProgress(100, percent, false).setOngoing(true);
        }
        nm.notify(NOTIFICATION_ID, builder.build());
    }

    /** Hands the APK to the system installer. */
    private static void install(Context context, File apk) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no installer for " + apk, e);
        }
    }
}
