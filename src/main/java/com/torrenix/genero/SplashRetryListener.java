/*
 * Dialog button handler that runs the splash screen's update check again through its shared
 * updateChecker.
 */
package com.torrenix.genero;

import android.content.DialogInterface;

class SplashRetryListener implements DialogInterface.OnClickListener {
    Splash splash;

    SplashRetryListener(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        splash.updateChecker.checkUpdate();
    }
}
