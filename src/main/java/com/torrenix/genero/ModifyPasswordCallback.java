/*
 * Handles the reply to a password change. A status of 1 removes the cached login info file and
 * hands the parsed response to the screen; failures show a network error toast.
 */
package com.torrenix.genero;

import com.torrenix.data.CommunityResponse;
import com.torrenix.genero.callback.DataCallback;
import com.torrenix.genero.utils.FileUtils;
import com.torrenix.genero.utils.LogUtils;

class ModifyPasswordCallback implements DataCallback {
    PersonInfoModifyPassword activity;

    ModifyPasswordCallback(PersonInfoModifyPassword activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorMessage(Exception exception, String msg) {
    }

    @Override
    public void onSuccess(Object object) {
        LogUtils.logError("", "onDataReady paramObject = " + object);
        try {
            CommunityResponse response = new CommunityResponse(object);
            int status = Integer.parseInt(response.getStatus());
            LogUtils.logError("", "onDataReady status = " + status);
            if (status == 1) {
                // The cached login info is removed before the screen is notified, so
                // onPasswordModified runs with that file already gone.
                FileUtils.deleteFile(FileUtils.getCacheDir(activity, "config"), "logininfo");
                activity.onPasswordModified(response);
            } else {
                // Any other status, a parse exception and a failed request all show net_error.
                activity.showToast(activity, R.string.net_error);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.showToast(activity, R.string.net_error);
        }
    }

    @Override
    public void onError(Exception exception) {
        activity.showToast(activity, R.string.net_error);
    }
}
