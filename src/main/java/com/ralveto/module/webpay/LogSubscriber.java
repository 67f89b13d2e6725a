/*
 * Subscribes to a string API result with the app key and token passed to ResultSubscriber, and
 * only logs: completion as info, errors as errors, and each response's string form as debug.
 */
package com.ralveto.module.webpay;

import com.ralveto.remote.net.ResultSubscriber;
import com.ralveto.remote.net.response.ApiResponse;
import com.ralveto.utils.LogUtils;

class LogSubscriber extends ResultSubscriber<String> {

    final PayFragment owner;

    LogSubscriber(PayFragment payFragment, String appKey, String token) {
        super(appKey, token);
        this.owner = payFragment;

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
    public void onNext(ApiResponse<String> apiResponse) {
        LogUtils.logDebug(apiResponse.toString());
    }
}
