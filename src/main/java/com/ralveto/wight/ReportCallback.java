package com.ralveto.wight;

import android.text.TextUtils;

import com.ralveto.remote.net.ResultSubscriber;
import com.ralveto.remote.net.response.ApiResponse;
import com.ralveto.utils.LogUtils;

/**
 * On completion, or when the report fails, it notifies the listener and closes the dialog only when
 * a title was passed; the dialog's own reports pass null, so they stay silent.
 */
class ReportCallback extends ResultSubscriber<String> {
    final RealNameDialog dialog;
    final String successTitle;
    final String successMessage;

    ReportCallback(RealNameDialog dialog, String appKey, String EncryptToken, String successTitle, String successMessage) {
        super(appKey, EncryptToken);
        this.dialog = dialog;
        this.successTitle = successTitle;
        this.successMessage = successMessage;
    }

    public void onNext(ApiResponse<String> apiResponse) {
        LogUtils.logDebug(apiResponse.toString());
    }

    public void onCompleted() {
        LogUtils.logInfo("onCompleted");
        if (!TextUtils.isEmpty(this.successTitle)) {
            this.dialog.dialogListener.onReported(this.dialog, this.successTitle, this.successMessage);
            // The dialog is closed only after the listener has received the result.
            this.dialog.dismiss();
        }
    }

    public void onError(Throwable e) {
        LogUtils.logError(e);
        if (!TextUtils.isEmpty(this.successTitle)) {
            this.dialog.dialogListener.onReported(this.dialog, this.successTitle, this.successMessage);
            this.dialog.dismiss();
        }
    }
}
