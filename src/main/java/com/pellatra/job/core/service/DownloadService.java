/*
 * Started service that downloads one update package per start request. onStartCommand reads the
 * url extra and asks xUtils to save the download to a fixed file in the app's external downloads
 * directory. On success it opens the system package installer on that file. onFinished then stops
 * the service for that start id, whether the download succeeded, failed or was cancelled.
 */
package com.pellatra.job.core.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * 下载升级安装包：按 "url" 参数在后台下载到应用的外部文件目录，完成后交给安装程序打开。
 */
public class DownloadService extends Service {

    private static final String APK_NAME = "update.apk";

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        String url = intent.getStringExtra("url");
        File apk = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), APK_NAME);

        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(apk.getAbsolutePath());
        // With auto-rename off, the download keeps the fixed name given above.
        params.setAutoRename(false);
        // xUtils 在线程池中下载，回调回到主线程
        x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File file) {
                openInstaller(file);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // stopSelf(startId) stops only if no newer start request has arrived, so
                // overlapping downloads keep the service alive.
                stopSelf(startId);
            }
        });
        // If the process is killed, the service is not restarted and the download does not resume.
        return START_NOT_STICKY;
    }

    private void openInstaller(File apk) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // NEW_TASK is needed to start an activity from a service context.
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(install);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
