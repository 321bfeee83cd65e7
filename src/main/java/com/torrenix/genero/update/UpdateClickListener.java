/*
 * Closes the update dialog and starts UpdateService in the background to download from the given
 * URL.
 */
package com.torrenix.genero.update;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.torrenix.genero.utils.LogUtils;

class UpdateClickListener implements View.OnClickListener {
    final UpdateChecker checker;
    private final AlertDialog dlg;
    private final String url;


    UpdateClickListener(UpdateChecker checker, AlertDialog dlg,
                        String url) {
        this.checker = checker;
        this.dlg = dlg;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        dlg.cancel();
        //更新
        Intent intent = new Intent();
        intent.setClass(checker.context, UpdateService.class);
        LogUtils.logError("", "update url = " + url);
        // The key "url" must match the one UpdateService checks; without it, the service starts no
        // download.
        intent.putExtra("url", url);
        checker.context.startService(intent);
    }
}
