/*
 * Handles declining the update prompt: it closes the dialog and lets the splash screen continue
 * into the app.
 */
package com.torrenix.genero;

import android.app.AlertDialog;
import android.view.View;

class SplashCancelListener implements View.OnClickListener {
    private final AlertDialog dialog;

    SplashCancelListener(Splash splash, AlertDialog dialog) {
        this.splash = splash;
        this.dialog = dialog;
    }

    Splash splash;

    @Override
    public void onClick(View v) {
        dialog.cancel();
        splash.enterApp();
    }
}
