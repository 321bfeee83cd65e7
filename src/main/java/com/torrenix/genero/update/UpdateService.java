/*
 * Background service that downloads the app update and offers it for installation. Given a "url"
 * extra, onStartCommand prepares the APK file, a Message from UpdateHandler and a progress
 * notification, then starts DownloadTask on a new thread. These package-visible fields are shared
 * state that DownloadTask and UpdateHandler read and write, and UpdateHandler stops the service
 * when the result arrives.
 */
package com.torrenix.genero.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.torrenix.genero.R;
import com.torrenix.genero.utils.FileUtils;
import com.torrenix.genero.utils.LogUtils;

import java.io.File;

/**
 * 后台下载更新服务
 */
public class UpdateService extends Service {

	private Context context = this;

	String url = "";

	// 保存的apk文件对象
	File apkFile;

	Message message;

	NotificationManager notificationManager = null;
	Notification notification = null;
	PendingIntent pendingIntent = null;

	/**
	 * Created together with the service, so result messages from the download thread are handled
	 * on the thread that created the service.
	 */
	Handler handler = new UpdateHandler(this);
	// 文件名
	private File createApkFile() {
		// Deleting an existing file means each start downloads into a fresh file named after the
		// app.
		File file = new File(FileUtils.getStorageDir(context, "download") + File.separator + getString(R.string.app_name) + ".apk");
		if (file.exists()) {
			file.delete();
		}
		return file;
	}

	public UpdateService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@SuppressWarnings("deprecation")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtils.logError("", "onStartCommand intent = " + intent);
		if (intent != null && intent.hasExtra("url")) {

			url = intent.getStringExtra("url");
			LogUtils.logError("", "onStartCommand mUrl = " + url);
			message = handler.obtainMessage();

			apkFile = createApkFile();

			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notification = new Notification();
			// An empty Intent serves until UpdateHandler swaps in the install intent.
			pendingIntent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
			notification.icon = R.drawable.icon;
			notification.tickerText = "开始下载";
			notification.contentView = new RemoteViews(getPackageName(), R.layout.notice_updata);
			notification.contentIntent = pendingIntent;
			notificationManager.notify(0, notification);
			new Thread(new DownloadTask(this)).start();
			return super.onStartCommand(intent, flags, startId);
		}

		return super.onStartCommand(intent, flags, startId);
	}
}
