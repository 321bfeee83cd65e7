/*
 * Accepts the update prompt. It closes the dialog, starts UpdateService with the download URL
 * passed as the "url" extra, and then lets the splash screen enter the app.
 */
package com.torrenix.genero;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.torrenix.genero.update.UpdateService;
import com.torrenix.genero.utils.LogUtils;

class UpdateConfirmListener implements View.OnClickListener {
    private final AlertDialog dialog;
    private final String url;

    UpdateConfirmListener(Splash splash, AlertDialog dialog, String url) {
        this.splash = splash;
        this.dialog = dialog;
        this.url = url;
    }

    Splash splash;

    @Override
    public void onClick(View v) {
        dialog.cancel();
        Intent intent = new Intent();
        intent.setClass(splash, UpdateService.class);
        LogUtils.logError("", "update url = " + url);
        intent.putExtra("url", url);
        splash.startService(intent);
        // The app is entered right after the service is started, without waiting for the update to
        // finish.
        splash.enterApp();
    }
}
