/*
 * Reports the outcome of publishing a comment as a toast. A transport failure shows the HTTP
 * error, and a reply whose status field equals 1 shows the success message.
 */
package com.torrenix.genero;

import com.torrenix.genero.callback.DataCallback;
import com.torrenix.genero.utils.JsonUtils;
import com.torrenix.genero.utils.LogUtils;

import org.json.JSONObject;

class PublishCommentCallback implements DataCallback {

    private PublishValuingActivity activity;

    PublishCommentCallback(PublishValuingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorMessage(Exception e, String msg) {

    }

    @Override
    public void onError(Exception e) {
        activity.showToast(activity, R.string.http_error);
    }

    @Override
    public void onSuccess(Object data) {
        LogUtils.logError("onDataReady", "onDataReady object = " + data);
        JSONObject json = JsonUtils.parseJsonObject((String) data, null);
        // The default passed here is 0, so a reply without a status counts as a failure.
        int status = JsonUtils.getIntValue(json, "status", 0);
        if (status != 1) {//非正常返回
            activity.showToast(activity, R.string.comment_fail);
        } else {
            activity.showToast(activity, R.string.comment_success);
        }
    }
}
