/*
 * A one-shot service: each start hands the current push tags and key from the application to the
 * push client, then stops itself.
 */
package com.torrenix.genero.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.torrenix.genero.utils.GeneroApplication;

/**
 * Started after a login or at start-up: hands the push tags and key of the login to the push
 * service, then stops.
 */
public class PushServiceDispose extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		GeneroApplication application = (GeneroApplication) getApplication();
		application.setPushTags(this);
		application.bindPushKey(this);
		// Stopping with startId lets a start that arrived in the meantime keep the service
		// running.
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
