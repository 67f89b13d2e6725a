package com.ralveto.wight;

import android.text.TextUtils;

import com.ralveto.remote.net.ResultSubscriber;
import com.ralveto.remote.net.response.ApiResponse;
import com.ralveto.utils.LogUtils;

/**
 * On completion, or when the report fails, it notifies the listener and closes the dialog only when
 * a user name was passed; the dialog's own reports pass null, so they stay silent.
 */
class ReportCallback extends ResultSubscriber<String> {
    final RealNameDialog dialog;
    final String userName;
    final String password;

    ReportCallback(RealNameDialog dialog, String appKey, String EncryptToken, String userName, String password) {
        super(appKey, EncryptToken);
        this.dialog = dialog;
        this.userName = userName;
        this.password = password;
    }

    public void onNext(ApiResponse<String> apiResponse) {
        LogUtils.logDebug(apiResponse.toString());
    }

    public void onCompleted() {
        LogUtils.logInfo("onCompleted");
        if (!TextUtils.isEmpty(this.userName)) {
            this.dialog.dialogListener.onReported(this.dialog, this.userName, this.password);
            // The dialog is closed only after the listener has received the result.
            this.dialog.dismiss();
        }
    }

    public void onError(Throwable e) {
        LogUtils.logError(e);
        if (!TextUtils.isEmpty(this.userName)) {
            this.dialog.dialogListener.onReported(this.dialog, this.userName, this.password);
            this.dialog.dismiss();
        }
    }
}
