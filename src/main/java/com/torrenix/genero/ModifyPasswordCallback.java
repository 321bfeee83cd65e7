package com.torrenix.genero;

import com.torrenix.data.CommunityResponse;
import com.torrenix.genero.callback.DataCallback;
import com.torrenix.genero.utils.FileUtils;
import com.torrenix.genero.utils.LogUtils;

/**
 * Handles the password change reply for PersonInfoModifyPassword.
 */
class ModifyPasswordCallback implements DataCallback {
    PersonInfoModifyPassword password;

    ModifyPasswordCallback(PersonInfoModifyPassword password) {
        this.password = password;
    }

    @Override
    public void onErrorMessage(Exception exception, String s) {
    }

    @Override
    public void onSuccess(Object paramObject) {
        LogUtils.logError("", "onDataReady paramObject = " + paramObject);
        try {
            CommunityResponse response = new CommunityResponse(paramObject);
            int status = Integer.parseInt(response.getStatus());
            LogUtils.logError("", "onDataReady status = " + status);
            // On status 1 the cached logininfo file in the config cache directory is deleted
            // first, so it is already gone when onPasswordModified runs.
            if (status == 1) {
                FileUtils.deleteFile(FileUtils.getCacheDir(password, "config"), "logininfo");
                password.onPasswordModified(response);
            } else {
                // Any other status, a parse exception and a failed request all show net_error.
                password.showToast(password, R.string.net_error);
            }
        } catch (Exception e) {
            e.printStackTrace();
            password.showToast(password, R.string.net_error);
        }
    }

    @Override
    public void onError(Exception exception) {
        password.showToast(password, R.string.net_error);
    }
}
