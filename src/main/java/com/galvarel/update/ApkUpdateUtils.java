/*
 * Downloads an APK with FileDownloader, mirrors its progress in a custom notification, and starts
 * installation once the file exists. init must be called with an Activity first: without it,
 * setNotification does nothing and completed never installs. checkPermissionAndDownApk stores the
 * URL and save path in static fields, posts a 0% notification and starts the task. The single
 * shared listener then drives setNotification from progress, completion and error events. Because
 * all state is static, a second download overwrites the path the listener reads on completion.
 */
package com.galvarel.update;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import com.galvarel.topon.R;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

public class ApkUpdateUtils {
    private static Activity mActivity;
    /**
     * Created lazily and reused for every download, so its callbacks read whatever saveApkPath
     * holds at the moment they fire.
     */
    private static FileDownloadListener listener;
    private static String apkUrl;
    private static BaseDownloadTask downloadTask;
    private static String saveApkPath;

    public static void init(Activity activity) {
        mActivity = activity;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @SuppressLint("WrongConstant")
    public static void checkPermissionAndDownApk(Context context, String url) {
        apkUrl = url;
        // The path must be stored before the task starts, because completed reads it back from
        // this field rather than from the task.
        saveApkPath = UpdateUtils.getLocalApkDownSavePath(context, SysUtils.getAppName(context));
        setNotification(0);
        Log.i("Galvarel", "开始下载安装" + saveApkPath);
        downloadTask = downApk(url, saveApkPath, getListener());
    }

    /**
     * 启动FileDownloader开启下载
     */
    private static BaseDownloadTask downApk(String url, String fileSavePath, FileDownloadListener listener) {
        // Path and listener are set on the task before start is called, so the listener is
        // attached before any event can fire.
        BaseDownloadTask downloadTask = FileDownloader
                .getImpl()
                .create(url)
                .setPath(fileSavePath)
                .setListener(listener);
        downloadTask.start();
        return downloadTask;
    }

    /**
     * 设置监听器
     */
    public static FileDownloadListener getListener() {
        if (listener == null) {
            listener = new FileDownloadListener() {
                @Override
                protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    Log.e("Galvarel", "pending");


                }

                @Override
                protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    float totalBytesf = task.getSmallFileTotalBytes();
                    float soFarBytef = task.getSmallFileSoFarBytes();
                    // Percent is computed from the small-file counters. For example, 524288 of
                    // 2097152 bytes gives 0.25 * 100 = 25. Float division keeps the fraction until
                    // the final cast truncates it.
                    int progress = (int) ((soFarBytef / totalBytesf)*100);

                    setNotification(progress);

                    Log.e("Galvarel", "progress ： " + progress);
                }

                @Override
                protected void completed(BaseDownloadTask task) {
                    // 100 clears the notification before the install check, so it disappears even
                    // when the file turns out to be missing.
                    setNotification(100);
                    File saveFile = new File(saveApkPath);
                    if (saveFile.exists() && mActivity != null) {
                        Log.e("Galvarel", "completed");
                        UpdateUtils.installNormal(mActivity, saveApkPath);
                    } else {
                        Log.e("Galvarel", "saveApkPath  文件不存在 ： " + saveApkPath);
                    }
                }

                @Override
                protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    Log.e("Galvarel", "PAUSED");

                }

                @Override
                protected void error(BaseDownloadTask task, Throwable e) {
                    // -1 also clears the notification rather than showing an error state; only the
                    // log keeps the message.
                    setNotification(-1);

                    Log.e("Galvarel", String.valueOf(e.getLocalizedMessage()));

                }

                @Override
                protected void warn(BaseDownloadTask task) {

                }
            };
        }
        return listener;
    }

    /**
     * Expects 0 to 100, with 100 and -1 meaning clear. Every call builds a fresh notification, but
     * only other values post it, under the fixed NOTIFICATION_ID, so each update replaces the
     * previous one instead of stacking.
     */
    protected static void setNotification(int progress) {
        if(mActivity==null){
            return;
        }

        Intent nfIntent = new Intent();

        //用来监听通知的点击事件的
        PendingIntent pendingIntent = PendingIntent.getActivity(mActivity, 0, nfIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        //创建RemoteViews
        RemoteViews remoteView = new RemoteViews(mActivity.getPackageName(), R.layout.galvarel_remote_notification_view);
        remoteView.setTextViewText(R.id.tvTitle, SysUtils.getAppName(mActivity));
        remoteView.setProgressBar(R.id.pb, 100, progress, false);
        //兼容低版本的工具类
        NotificationUtils notificationUtils = new NotificationUtils(mActivity);
        NotificationManager manager = notificationUtils.getManager();
        Notification notify = notificationUtils.setContentIntent(pendingIntent)
                .setContent(remoteView)
                .setFlags(Notification.FLAG_AUTO_CANCEL)
                .setOnlyAlertOnce(true)
                .getNotification("来了一条消息", "下载apk", R.mipmap.ic_launcher);
        //注意，clearNotification（）要清空notification
        if (progress == 100 || progress == -1) {
            notificationUtils.clearNotification();
        } else {
            manager.notify(NotificationUtils.NOTIFICATION_ID, notify);

        }
    }


}
