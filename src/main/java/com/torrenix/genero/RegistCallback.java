/*
 * Advances the multi-step registration flow on the Regist screen after each server reply, using
 * the step code fixed at construction. Step 0 stores the returned token and switches the shared
 * input to code entry, step 1 reveals the nickname and password fields, step 2 triggers login, and
 * step 3 passes the login reply on. A status of 0 stops the flow and shows the server message
 * instead.
 */
package com.torrenix.genero;

import android.view.View;

import com.torrenix.genero.callback.DataCallback;
import com.torrenix.genero.utils.JsonUtils;
import com.torrenix.genero.utils.LogUtils;

import org.json.JSONObject;

class RegistCallback implements DataCallback {
    private int step;
    Regist regist;

    public RegistCallback(Regist regist, int step) {
        this.regist = regist;
        this.step = step;
    }

    public void onError(Exception exception) {
        regist.showToast(regist, R.string.http_error);
    }

    public void onErrorMessage(Exception exception, String msg) {
    }

    public void onSuccess(Object data) {
        // With the default of 0 below, a reply without a status is treated as a failure.
        int status = 0;
        String message;
        LogUtils.logError("TAG", "onDataReady object = " + data);
        JSONObject json = JsonUtils.parseJsonObject((String) data, null);
        status = JsonUtils.getIntValue(json, "status", 0);
        message = JsonUtils.getStringValue(json, "message", "");
        LogUtils.logError("TAG", "onDataReady msg = " + message);
        if (status == 0)
            regist.showToast(regist, message);
        else {
            // Any nonzero status, not only 1, counts as success and moves the flow on according to
            // step.
            switch (step) {
                case 0:
                    // The token defaults to an empty string when absent; regist.step is advanced
                    // together with the view changes.
                    regist.token = JsonUtils.getStringValue(json, "token", "");
                    LogUtils.logError("TAG", "onDataReady mCodeToken = " + regist.token);
                    regist.step = 1;
                    regist.phoneEdit.setText(null);
                    regist.phoneEdit.setHint(R.string.input_code_hint);
                    regist.setRegetCodeVisibility(View.VISIBLE);
                    break;

                case 1:
                    regist.step = 2;
                    // The input is refilled with the saved phone and locked, since it had been
                    // cleared for code entry.
                    regist.phoneEdit.setText(regist.phone);
                    regist.phoneEdit.setEnabled(false);
                    regist.setNicknameLayoutVisibility(View.VISIBLE);
                    regist.setPasswordLayoutVisibility(View.VISIBLE);
                    regist.setRegetCodeVisibility(View.GONE);
                    regist.setButtonText(R.string.btn_finish);
                    break;

                case 2:
                    regist.step = 3;
                    regist.login();
                    break;

                case 3:
                    regist.handleLoginResponse(data);
                    break;
                default:
                    break;
            }
        }
    }
}
