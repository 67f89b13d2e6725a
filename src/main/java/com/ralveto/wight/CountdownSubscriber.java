/*
 * Handles the response to a verification-code send request for VerifyCodeDialog. A successful
 * response swaps the send views for the verify views and notifies the dialog's listener. It then
 * starts the 60-second countdown by posting the dialog's countdownRunnable. A failed response
 * clears codeSent, and both a failed response and an error show the message text.
 */
package com.ralveto.wight;

import android.view.View;

import com.ralveto.remote.net.ResultSubscriber;
import com.ralveto.remote.net.response.ApiResponse;
import com.ralveto.utils.LogUtils;

class CountdownSubscriber  extends ResultSubscriber<String> {

    final VerifyCodeDialog dialog;
    final String phone;

    CountdownSubscriber(VerifyCodeDialog dialog, String appKey, String token, String phone) {
        super(appKey, token);
        this.dialog = dialog;
        this.phone = phone;
    }

    @Override
    public void onCompleted() {
        LogUtils.logInfo("onCompleted");
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.logError(e);
        dialog.messageView.setText(e.getMessage());
        dialog.hintView.setText(e.getMessage());
    }

    @Override
    public void onNext(ApiResponse< String > stringApiResponse) {
        if (stringApiResponse.isSuccess()) {
            dialog.showToast(stringApiResponse.getMessage());
            dialog.messageView.setText(stringApiResponse.getMessage());
            dialog.hintView.setText(stringApiResponse.getMessage());

            dialog.sendView.setVisibility(View.GONE);
            dialog.sendButton.setVisibility(View.GONE);
            dialog.verifyView.setVisibility(View.VISIBLE);
            dialog.verifyButton.setVisibility(View.VISIBLE);

            if (dialog.listener != null) {
                dialog.listener.onCodeSent();
            }

            // Start countdown
            dialog.sentToView.setText("发送到" + phone);
            // Seeds the counter that VerifyCodeCountdownTask decrements once per second.
            dialog.countdown = 60;
            // Removing pending posts first keeps a repeated success from running two countdown
            // chains at once.
            dialog.countdownView.removeCallbacks(dialog.countdownRunnable);
            dialog.countdownView.post(dialog.countdownRunnable);
            dialog.codeSent = true;
        } else {
            // Only a failed response resets codeSent; onError leaves it unchanged.
            dialog.codeSent = false;
            dialog.messageView.setText(stringApiResponse.getMessage());
            dialog.hintView.setText(stringApiResponse.getMessage());
        }
    }
}
