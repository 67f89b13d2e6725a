/*
 * Logs each callback of a String-typed network call: completion at info level, errors at error
 * level, and every result at debug level through its toString. It takes no other action on the
 * result.
 */
package com.ralveto.controller;

import com.ralveto.remote.net.ResultSubscriber;
import com.ralveto.remote.net.response.ApiResponse;
import com.ralveto.utils.LogUtils;

class StringSubscriber extends ResultSubscriber<String> {

    final SjyxSDK sdk;

    StringSubscriber(SjyxSDK sdk, String appKey, String encryptToken) {
        super(appKey, encryptToken);

        this.sdk = sdk;
    }

    @Override
    public void onCompleted() {
        LogUtils.logInfo("onCompleted");
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.logError(e);
    }

    @Override
    public void onNext(ApiResponse<String> data) {
        LogUtils.logDebug(data.toString());
    }
}
