/*
 * Handles the reply to the SMS code request sent by RealNameDialog.sendSmsCode. On success it
 * shows the server message, swaps the form for the code panel, shows the target number, restarts
 * the 60-second countdown and sets codeSent, so that close returns to the form. On a failed reply
 * it clears codeSent and shows the message in both toast views. A network error shows the
 * exception message only in the form's toast.
 */
package com.ralveto.wight;

import android.view.View;

import com.ralveto.remote.net.ResultSubscriber;
import com.ralveto.remote.net.response.ApiResponse;
import com.ralveto.utils.LogUtils;

class SendCodeCallback extends ResultSubscriber<String> {
    final RealNameDialog dialog;
    final String phone;

    SendCodeCallback(RealNameDialog dialog, String appKey, String enncryptToken, String phone) {
        super(appKey, enncryptToken);
        this.dialog = dialog;
        this.phone = phone;
    }

    public void onNext(ApiResponse<String> apiResponse) {
        LogUtils.logDebug(apiResponse.toString());
        if (apiResponse.isSuccess()) {
            this.dialog.toastText.setText(apiResponse.getMessage());
            this.dialog.codeToastText.setText(apiResponse.getMessage());
            this.dialog.contentLayout.setVisibility(View.GONE);
            this.dialog.titleText.setVisibility(View.GONE);
            this.dialog.kefuButton.setVisibility(View.GONE);
            this.dialog.codeLayout.setVisibility(View.VISIBLE);
            if (this.dialog.phoneCodeInput != null) {
                // Prepared only after the code panel is visible, and skipped if the layout lacks
                // the code input.
                this.dialog.phoneCodeInput.prepareInput();
            }
            this.dialog.codePhoneText.setText("发送到" + this.phone);
            this.dialog.countdownSeconds = 60;
            // Removing the pending task first stops a second successful send from running two
            // countdowns at once.
            this.dialog.sendAgainText.removeCallbacks(this.dialog.countdownTask);
            this.dialog.sendAgainText.post(this.dialog.countdownTask);
            this.dialog.codeSent = true;
            return;
        }
        this.dialog.codeSent = false;
        this.dialog.toastText.setText(apiResponse.getMessage());
        this.dialog.codeToastText.setText(apiResponse.getMessage());
    }

    public void onCompleted() {
        LogUtils.logInfo("onCompleted");
    }

    public void onError(Throwable e) {
        LogUtils.logError(e);
        this.dialog.toastText.setText(e.getMessage());
    }
}
