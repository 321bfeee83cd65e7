/*
 * Handles the version-check response. It parses the payload into a VersionResponse, asks the
 * UpdateChecker whether the remote version code is newer, and either opens the update dialog or
 * shows a toast. Any exception while parsing or deciding, and any transport error, ends in the
 * http_error toast, while onErrorMessage shows the supplied text.
 */
package com.torrenix.genero.update;

import android.widget.Toast;

import com.torrenix.data.VersionResponse;
import com.torrenix.genero.R;
import com.torrenix.genero.callback.DataCallback;
import com.torrenix.genero.utils.LogUtils;

class UpdateCallback implements DataCallback {
    final UpdateChecker checker;


    UpdateCallback(UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onSuccess(Object object) {
        LogUtils.logError("", "onDataReady  object = " + object);
        try {
            VersionResponse response = new VersionResponse(object);
            // The code is cast to int to match the installed versionCode it is compared with.
            int versionCode = (int) response.getVersionCode();
            String url = response.getUpdateUrl();
            String content = response.getContent();

            LogUtils.logError("", "onDataReady  versionCode = " + versionCode);
            if (checker.isNewerVersion(versionCode)) {
                checker.showUpdateDialog(url, content);
            } else {
                Toast.makeText(checker.context, R.string.latest_version, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(checker.context, R.string.http_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Exception exception) {
        Toast.makeText(checker.context, R.string.http_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onErrorMessage(Exception exception, String msg) {
        Toast.makeText(checker.context, msg, Toast.LENGTH_SHORT).show();
    }
}
