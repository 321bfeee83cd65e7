/*
 * Dialog button handler on the splash screen that opens the device's system settings screen
 * through the splash activity.
 */
package com.torrenix.genero;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class OpenSettingsListener implements DialogInterface.OnClickListener {
    Splash splash;

    OpenSettingsListener(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        splash.startActivity(new Intent(Settings.ACTION_SETTINGS));
    }
}
