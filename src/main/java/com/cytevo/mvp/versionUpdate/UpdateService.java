/*
 * Downloads an update APK on a worker thread and streams it straight into a PackageInstaller
 * session, reporting whole-percent progress to React Native, then commits the session. The same
 * service also receives the installer's status callback. The commit's PendingIntent targets this
 * class without an apkUrl extra, so onStartCommand uses that extra to tell the two kinds of start
 * apart. When the installer reports that the user must confirm, it opens the system's confirmation
 * screen.
 */
package com.cytevo.mvp.versionUpdate;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.IBinder;
import android.util.Log;

import com.cytevo.modules.ShoppingEmitter;
import com.facebook.react.bridge.WritableNativeMap;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** 下载新版本 apk，把进度发给 rn，下载完交给系统安装 */
public class UpdateService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String apkUrl = intent.getStringExtra("apkUrl");
        // The download runs on its own thread, and download() calls stopSelf with this startId
        // when it finishes.
        if (apkUrl != null) {
            new Thread(() -> download(apkUrl, startId)).start();
            return START_NOT_STICKY;
        }
        // 安装器的回调：需要用户确认时打开它给的确认界面
        if (intent.getIntExtra(PackageInstaller.EXTRA_STATUS, 0) == PackageInstaller.STATUS_PENDING_USER_ACTION) {
            Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            // An activity started from a service has no task of its own, so NEW_TASK is required
            // here.
            startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void download(String apkUrl, int startId) {
        PackageInstaller installer = getPackageManager().getPackageInstaller();
        // The value -1 means no session exists yet, so the catch block only abandons a session
        // that was actually created.
        int sessionId = -1;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(apkUrl).openConnection();
            // A status other than 200, such as 404, throws before any session is created, so JS
            // gets no progress events and the installer never calls back.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("apk download answered " + connection.getResponseCode());
            }
            // This is -1 when the server sends no length; openWrite accepts -1 as an unknown size,
            // and progress then stays at 0.
            long length = connection.getContentLengthLong();
            sessionId = installer.createSession(
                    new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
            try (PackageInstaller.Session session = installer.openSession(sessionId)) {
                try (InputStream in = connection.getInputStream();
                     OutputStream out = session.openWrite("update.apk", 0, length)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int lastPercent = -1;
                    for (int read; (read = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, read);
                        done += read;
                        // Example for a 300000-byte body: after a full first read, done is 8192,
                        // and 8192 * 100 / 300000 gives 2. The multiply happens in long, so large
                        // files don't overflow, and the last read reaches exactly 100.
                        int percent = length > 0 ? (int) (done * 100 / length) : 0;
                        // Only changed values are sent, and the percent never falls, so JS
                        // receives at most 101 events no matter how many reads happen.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            reportProgress(percent);
                        }
                    }
                    // Flushes the written bytes to storage before the stream closes and the
                    // session is committed.
                    session.fsync(out);
                }
                Intent status = new Intent(this, UpdateService.class);
                // Using sessionId as the request code gives each session its own PendingIntent.
                // FLAG_MUTABLE lets the installer add EXTRA_STATUS and EXTRA_INTENT, which
                // onStartCommand reads.
                PendingIntent pendingIntent = PendingIntent.getService(this, sessionId, status,
                        PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                session.commit(pendingIntent.getIntentSender());
            }
        } catch (IOException | RuntimeException e) {
            Log.e("UpdateService", "apk download failed", e);
            // Discards the partly written APK of a failed download so that it can never be
            // committed.
            if (sessionId != -1) installer.abandonSession(sessionId);
        }
        // Runs after both success and failure. stopSelf(startId) stops the service only if no
        // newer start has arrived, so a pending installer callback is not cut off.
        stopSelf(startId);
    }

    private void reportProgress(int percent) {
        WritableNativeMap data = new WritableNativeMap();
        // The percent goes to JS as an event whose map holds a single int entry.
        data.putInt(ShoppingEmitter.NATIVE_ROUTER_PARAM_DOWNLOAD_PROGRESS, percent);
        ShoppingEmitter.eventToRn(ShoppingEmitter.UPDATE_DOWLOAD_JINDU, data);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
