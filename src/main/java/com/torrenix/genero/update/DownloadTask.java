/*
 * Runs on a worker thread to fetch the update APK into the service's file, keeping the service's
 * progress notification current. It then checks the archive's signing certificates against the
 * installed app and deletes the archive if they differ. The outcome goes back through the
 * service's shared Message, where what 0 means ready to install and 1 means failed, and
 * UpdateHandler acts on it.
 */
package com.torrenix.genero.update;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.torrenix.genero.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

public class DownloadTask implements Runnable {
    final UpdateService service;

    public DownloadTask(UpdateService service) {
        this.service = service;
    }

    public long download(String urlStr, File file) throws Exception {
        HttpURLConnection con = null;
        InputStream is = null;
        FileOutputStream fileOutputStream = null;
        long count = 0;
        try {
            URL url = new URL(urlStr);
            con = (HttpURLConnection) url.openConnection();
            // Connecting waits at most 10 s and each read 20 s; an expiry throws, and run reports
            // it as a failure.
            con.setConnectTimeout(10 * 1000);
            con.setReadTimeout(20 * 1000);
            int length = con.getContentLength();
            if (con.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) throw new Exception("fail!");
            is = con.getInputStream();
            // Passing false truncates any existing file, so the download never appends to old
            // bytes.
            fileOutputStream = new FileOutputStream(file, false);
            byte[] buffer = new byte[4096];
            int readsize = 0;
            int progress = 0;
            while ((readsize = is.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, readsize);
                count += readsize;
                // 进度每增加10%才刷新一次通知
                if (length > 0 && (progress == 0 || (int) (count * 100 / length) - 10 > progress)) {
                    progress += 10;
                    service.notification.contentView.setTextViewText(R.id.content_view_text1, (int) (count * 100 / length) + "%");
                    service.notification.contentView.setProgressBar(R.id.content_view_progress, 100, (int) (count * 100 / length), false);
                    service.notification.contentIntent = service.pendingIntent;
                    // ID 0 replaces the same notification each time.
                    service.notificationManager.notify(0, service.notification);
                }
            }
        } finally {
            if (con != null) con.disconnect();
            if (is != null) is.close();
            if (fileOutputStream != null) fileOutputStream.close();
        }
        return count;
    }

    @Override
    public void run() {
        service.message.what = 0;
        try {
            // 下载更新
            if (download(service.url, service.apkFile) > 0) {
                // Reached only when at least one byte arrived; a zero-byte result sends no message
                // at all.
                if (!hasSameSignatureAsInstalledApp(service.apkFile)) {
                    service.apkFile.delete();
                    service.message.what = 1;
                }
                service.handler.sendMessage(service.message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            service.message.what = 1;
            service.handler.sendMessage(service.message);
        }
    }

    @SuppressWarnings("deprecation")
    private boolean hasSameSignatureAsInstalledApp(File file) {
        PackageManager pm = service.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // A file that doesn't parse, has no certificates or belongs to another package is
        // rejected.
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !service.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(service.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // Set comparison ignores certificate order and duplicates, so both sides must hold
            // exactly the same certificates.
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
