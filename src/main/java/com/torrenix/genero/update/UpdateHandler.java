/*
 * Receives DownloadTask's result message and updates the shared notification. On 0 it turns the
 * notification into an install prompt, and on 1 it shows a failure. In every case it stops the
 * service.
 */
package com.torrenix.genero.update;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.torrenix.genero.R;

class UpdateHandler extends Handler {
    final UpdateService service;


    UpdateHandler(UpdateService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Uri uri = Uri.fromFile(service.apkFile);
                // 安装软件
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                // Tapping the notification now opens the downloaded APK for installation instead
                // of the empty placeholder intent set in UpdateService.
                service.pendingIntent = PendingIntent.getActivity(service, 0, installIntent, 0);

                service.notification.defaults = Notification.DEFAULT_SOUND;
                //将Notification置为点击后自动取消
                service.notification.flags |= Notification.FLAG_AUTO_CANCEL;
                service.notification.contentView.setTextViewText(R.id.content_view_text1, "下载完成,点击安装。");
                service.notification.contentView.setProgressBar(R.id.content_view_progress, 100, 100, false);
                service.notification.contentIntent = service.pendingIntent;
                // Reusing ID 0 replaces the progress notification rather than adding a second one.
                service.notificationManager.notify(0, service.notification);
                service.stopSelf();
                break;
            case 1:

                service.notification.contentView.setTextViewText(R.id.content_view_text1, "下载失败。");
                // Auto-cancel lets a tap dismiss the failure notice; its content intent stays as
                // it was during the download.
                service.notification.flags |= Notification.FLAG_AUTO_CANCEL;
                service.notificationManager.notify(0, service.notification);

                service.stopSelf();


                break;
            default:
                service.stopSelf();
                break;
        }
    }
}
