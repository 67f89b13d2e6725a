/*
 * Handles the server reply to the bind-phone request that PhoneCodeInputListener sends once a code
 * is entered. A successful reply clears the global bund_mobile flag and reports the dialog as
 * verified to its listener. A failed reply shows the server message in the code panel's toast and
 * clears the code input. A network error only clears the input. Completion pushes a page-view
 * statistic for the binding dialog.
 */
package com.ralveto.wight;

import com.ralveto.config.AppConfig;
import com.ralveto.remote.net.ResultSubscriber;
import com.ralveto.remote.net.response.ApiResponse;
import com.ralveto.utils.LogUtils;
import com.ralveto.utils.PVStatistics;

class PhoneBindCallback extends ResultSubscriber<String> {
    final PhoneCodeInputListener owner;

    PhoneBindCallback(PhoneCodeInputListener owner, String appKey, String token) {
        super(appKey, token);
        this.owner = owner;
    }

    public void onCompleted() {
        LogUtils.logInfo("oniCompleted");
        PVStatistics.getInstance(this.owner.dialog.getContext()).push("dialog_phone_binding");
    }

    public void onError(Throwable e) {
        LogUtils.logError("onError");
        LogUtils.logError(e);
        if (this.owner.dialog.phoneCodeInput != null) {
            this.owner.dialog.phoneCodeInput.clearInput();
        }
    }

    /**
     * Success returns early, so the code input is cleared only on a failed reply or in onError.
     */
    public void onNext(ApiResponse<String> apiResponse) {
        LogUtils.logError("onNext");
        if (apiResponse.isSuccess()) {
            LogUtils.logError("onNext result true");
            AppConfig.bund_mobile = false;
            this.owner.dialog.dialogListener.onVerified(this.owner.dialog);
            return;
        }
        LogUtils.logError("onNext result false");
        this.owner.dialog.codeToastText.setText(apiResponse.getMessage());
        if (this.owner.dialog.phoneCodeInput != null) {
            this.owner.dialog.phoneCodeInput.clearInput();
        }
    }
}
