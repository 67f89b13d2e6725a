/*
 * When a download finishes, sends a download stats event through the SDK, then tells the caller's
 * listener that it succeeded.
 */
package com.ralveto.controller;

import android.app.Activity;

import com.ralveto.common.ApiListenerInfo;
import com.ralveto.wight.DownloadCallback;

class DownloadCompleteListener implements DownloadCallback {

    final Activity activity;
    final ApiListenerInfo listener;
    final SjyxSDK sdk;


    DownloadCompleteListener(SjyxSDK sdk, Activity activity, ApiListenerInfo listener) {
        this.sdk = sdk;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onFinish() {
        sdk.statsEvent(activity, "download");
        // The listener is optional; when it is null, only the stats event is sent.
        if (listener != null) {
            listener.onSuccess("success");
        }

    }
}
