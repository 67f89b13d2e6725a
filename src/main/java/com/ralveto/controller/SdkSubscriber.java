/*
 * Receives CheckResponseData from a network call, passing appKey and encryptToken on to
 * ResultSubscriber. Completion and results are not acted on; only errors are recorded, at debug
 * level through LogUtils.
 */
package com.ralveto.controller;

import com.ralveto.remote.net.ResultSubscriber;
import com.ralveto.remote.net.response.ApiResponse;
import com.ralveto.remote.net.response.CheckResponseData;
import com.ralveto.utils.LogUtils;

class SdkSubscriber extends ResultSubscriber<CheckResponseData> {

    final SjyxSDK sdk;


    SdkSubscriber(SjyxSDK sdk, String appKey, String encryptToken) {
        super(appKey, encryptToken);
        this.sdk = sdk;

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onNext(ApiResponse<CheckResponseData> resultCheckResponseDataResult) {


    }

    @Override
    public void onError(Throwable e) {
        LogUtils.logDebug(e);
    }
}
