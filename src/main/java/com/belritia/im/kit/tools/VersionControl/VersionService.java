/*
 * Downloads a new APK and then opens the system installer. A start intent carrying the
 * "VersionResult" extra creates the update folder and sets up a custom progress notification. It
 * then downloads the file named by the open version number. Progress callbacks post percentages to
 * a handler that redraws and reposts notification 0. Success waits two seconds, launches install
 * if the file exists, and stops the service. An error also stops it, and onDestroy removes the
 * notification.
 */
package com.belritia.im.kit.tools.VersionControl;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.belritia.im.kit.R;
import com.belritia.im.kit.common.config.FilePathConfig;
import com.belritia.im.kit.http.HttpProcessor;
import com.belritia.im.kit.model.other.VersionResult;
import com.belritia.im.kit.utils.LogUtils;
import com.belritia.im.kit.utils.SDCardUtils;
import com.belritia.im.kit.utils.ToastUtils;

import java.io.File;

import org.xutils.common.Callback;

/**
 * 软件更新服务
 */
public class VersionService extends Service {
    //文件保存路径
    private String savePath = null;
    //通知栏自定义视图
    private RemoteViews view = null;
    /**
     * One instance is reused for every update, always posted under id 0, so each post replaces the
     * last.
     */
    private Notification notification = new Notification();
    //通知信息
    private NotificationManager manager = null;

    /**
     * The handler uses the looper of the thread that builds the service. Views and the manager
     * must exist before the first message, so initNotification runs first.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // The what field carries the percent, 0 to 100, not a message type.
            int progress = message.what;
            //更新进度条
            view.setProgressBar(R.id.version_progress, 100, progress, false);
            view.setTextViewText(R.id.version_tv, progress + "/100");
            view.setImageViewResource(R.id.version_image,
                    R.drawable.common_default_head);
            notification.contentView = view;
            manager.notify(0, notification);
            return false;
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without the extra, nothing is downloaded and the method returns 0.
        if (intent != null && intent.hasExtra("VersionResult")) {
            // 设置文件的保存路径
            savePath = FilePathConfig.updatePath;
            File file = new File(savePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            //初始化通知信息
            initNotification();
            VersionResult versionResult = (VersionResult) intent.getSerializableExtra("VersionResult");
            final String installUrl = versionResult.getAppSourcePath();
            // getName keeps only the last path segment. Open version "2.1.0" gives "2.1.0.apk".
            final String apkFileName = new File(versionResult.getOpenVersionNum() + ".apk").getName();
            // The APK goes under the SD root path, not under savePath.
            final String newFilePath = SDCardUtils.getSDPath() + "/" + apkFileName;
            HttpProcessor.DownLoadFile(installUrl, newFilePath, new Callback.ProgressCallback<File>() {
                //下载进度变化时，更新通知栏进度
                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    // current 512 of total 1024 gives 50. The multiply is done on longs before
                    // dividing, so it does not truncate early.
                    int progrss = (int) (current * 100 / total);
                    Message m = handler.obtainMessage();
                    m.what = progrss;
                    handler.sendMessage(m);
                    LogUtils.i("HttpProcessor", "onLoading" + current + "  " + total);
                    System.out.println(current + "  " + total);
                }

                //开始下载
                @Override
                public void onStarted() {
                    ToastUtils.showLong(VersionService.this, "已检测到最新版本! 正在开始下载!");
                    LogUtils.i("HttpProcessor", "onStart  已检测到最新版本! 正在开始下载!");
                    // Shows the notification at zero progress before any loading update arrives.
                    manager.notify(0, notification);
                }

                @Override
                public void onWaiting() {
                }

                //下载完毕
                @Override
                public void onSuccess(File file) {
                    ToastUtils.showShort(VersionService.this, "已下载至" + FilePathConfig.updatePath + "目录下");
                    try {
                        // Pauses the callback thread for two seconds before the install.
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The file is rebuilt from newFilePath instead of using the callback argument.
                    file = new File(newFilePath);
                    if (file.exists()) {
                        //如果文件存在 直接启动安装
                        Intent installIntent = new Intent(Intent.ACTION_VIEW);
                        // Starting an activity from a Service context requires a new task.
                        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                        startActivity(installIntent);
                    }
                    // Stopping leads to onDestroy, which clears notification 0.
                    stopSelf();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    stopSelf();
                    return;
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {

                }

                @Override
                public void onFinished() {

                }


            });
            // Returns the default start mode from the base Service.
            return super.onStartCommand(intent, flags, startId);
        }
        return 0;
    }


    private void initNotification() {
        notification.icon = R.drawable.common_default_head;
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        view = new RemoteViews(getPackageName(), R.layout.version_notifation_custom_view);
        notification.contentView = view;
        notification.contentView.setProgressBar(R.id.version_progress, 100, 0, false);
        notification.contentView.setTextViewText(R.id.version_tv, "100%");
        notification.contentView.setImageViewResource(R.id.version_image,
                R.drawable.common_default_head);
    }

    @Override
    public void onDestroy() {
        // The manager stays null if no intent with the extra ever arrived, so the cancel is
        // guarded.
        if (manager != null)
            manager.cancel(0);
        super.onDestroy();
    }
}
