/*
 * Runs one APK download at a time. onStartCommand checks the extra, builds the target file name,
 * prepares the notification and starts the download, and the download callbacks update the
 * progress bar, launch the installer on success and stop the service once the download has
 * finished. The download field is the shared guard: it is set while a transfer runs and cleared in
 * onFinished. initNotification must run before any showProgress call, because showProgress uses
 * manager and builder.
 */
package com.belritia.xxjcy.model.settings.version;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.widget.Toast;

import com.belritia.xxjcy.common.FilePathConfig;
import com.belritia.xxjcy.http.HttpFileProcessor;
import com.belritia.xxjcy.utils.StringUtils;

import java.io.File;

import org.xutils.common.Callback;

/**
 * Downloads the APK of the VersionBean given as the "currentVersion" extra into
 * FilePathConfig.updatePath, shows the progress as a notification and starts the installer when
 * the file is complete. The service stops itself when the download ends either way.
 */
public class UpdateVersionService extends Service {

    /**
     * A fixed id, so each progress update replaces the same notification and cancel removes
     * exactly that notification.
     */
    private static final int NOTIFY_ID = 0x7e01;
    /**
     * Needed on Android 8.0 and newer, where a notification must belong to a channel.
     */
    private static final String CHANNEL_ID = "update_version";

    private NotificationManager manager;
    private Notification.Builder builder;
    /**
     * Non-null only while a download runs; onDestroy cancels it if the service is stopped early.
     */
    private Callback.Cancelable download;

    @Override
    public IBinder onBind(Intent intent) {
        // Used only as a started service; binding returns no interface.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // One download at a time; a second start while downloading is ignored.
        if (download != null || intent == null) {
            // START_NOT_STICKY keeps the system from restarting the service with a null intent
            // after it is killed.
            return START_NOT_STICKY;
        }
        VersionBean version = (VersionBean) intent.getSerializableExtra("currentVersion");
        // Without a download URL there is nothing to fetch, so the service stops at once instead
        // of staying alive.
        if (version == null || StringUtils.isEmpty(version.getDownloadUrl())) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // The APK is written under FilePathConfig.updatePath; any missing folders are created
        // first.
        File dir = new File(FilePathConfig.updatePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Example: appName "App" and versionCode "2.1.0" give "App_2.1.0.apk"; an empty name gives
        // "update_2.1.0.apk".
        String name = (StringUtils.isEmpty(version.getAppName()) ? "update" : version.getAppName())
                + "_" + version.getVersionCode() + ".apk";
        final File apk = new File(dir, name);
        // Must come before the download starts, since onStarted and onLoading call showProgress.
        initNotification(version.getAppName());
        download = new HttpFileProcessor().DownLoadFile(version.getDownloadUrl(), apk.getAbsolutePath(),
                new Callback.ProgressCallback<File>() {
                    @Override
                    public void onWaiting() {
                    }

                    @Override
                    public void onStarted() {
                        Toast.makeText(UpdateVersionService.this, "已检测到最新版本! 正在开始下载!", Toast.LENGTH_SHORT).show();
                        showProgress(0);
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isDownloading) {
                        // A size of zero or less means the total is unknown; skipping it avoids
                        // dividing by zero. Multiplying before dividing keeps the percentage:
                        // 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25,
                        // whereas dividing first would give 0.
                        if (total > 0) {
                            showProgress((int) (current * 100 / total));
                        }
                    }

                    @Override
                    public void onSuccess(File result) {
                        manager.cancel(NOTIFY_ID);
                        // Uses the File that the download reports, and falls back to the target
                        // path when that File is null or absent.
                        File file = result != null && result.exists() ? result : apk;
                        if (file.exists()) {
                            Intent install = new Intent(Intent.ACTION_VIEW);
                            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                            startActivity(install);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Removes the ongoing progress notification, so no stuck bar remains after
                        // a failure.
                        manager.cancel(NOTIFY_ID);
                        Toast.makeText(UpdateVersionService.this, "更新失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                        manager.cancel(NOTIFY_ID);
                    }

                    @Override
                    public void onFinished() {
                        // Runs after success, error or cancel alike. Clearing the handle lets a
                        // later start begin a new download and keeps onDestroy from cancelling a
                        // transfer that has already ended.
                        download = null;
                        stopSelf();
                    }
                });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (download != null) {
            // Stopping the service in the middle of a download cancels the transfer, so it does
            // not outlive the service.
            download.cancel();
        }
        super.onDestroy();
    }

    private void initNotification(String appName) {
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // On Android 8.0 and newer the channel is created before the builder that uses it.
        // Creating it again with the same id on a later download is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "版本更新",
                    NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        // Ongoing keeps the user from swiping the bar away; only-alert-once keeps the many
        // progress updates from sounding again.
        builder.setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(StringUtils.isEmpty(appName) ? "版本更新" : appName)
                .setOngoing(true)
                .setOnlyAlertOnce(true);
    }

    private void showProgress(int progress) {
        // The bar is scaled 0 to 100 and the text shows the same percent, for example "25/100".
        builder.setProgress(100, progress, false).setContentText(progress + "/100");
        manager.notify(NOTIFY_ID, builder.build());
    }
}
