package com.ralveto.controller;

import com.ralveto.remote.net.ResultSubscriber;
import com.ralveto.remote.net.response.ApiResponse;
import com.ralveto.utils.LogUtils;

/** Answer of the role report; only logged. */
class LoginRequestCallback extends ResultSubscriber<String> {

    LoginRequestCallback(String appKey, String encryptToken) {
        super(appKey, encryptToken);
    }

    @Override
    public void onCompleted() {
    }

    /**
     * The answer is only logged. Success and failure look the same to the game.
     */
    @Override
    public void onNext(ApiResponse<String> result) {
        LogUtils.logDebug(result.toString());
    }

    @Override
    public void onError(Throwable e) {
        // A failed report is logged and not retried.
        LogUtils.logError(e);
    }
}
