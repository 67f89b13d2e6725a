/*
 * Handles the result stream of a request whose payload is a string, and only logs completion,
 * errors and each response.
 */
package com.ralveto.component;

import com.ralveto.remote.net.ResultSubscriber;
import com.ralveto.remote.net.response.ApiResponse;
import com.ralveto.utils.LogUtils;

class DialogRequestSubscriber extends ResultSubscriber<String> {

    /**
     * Stored at construction, but none of the callbacks below read it, so results never reach the
     * screen.
     */
    final DialogActivity activity;

    DialogRequestSubscriber(DialogActivity activity, String appKey, String token) {
        super(appKey, token);
        this.activity = activity;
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
    public void onNext(ApiResponse<String> stringApiResponse) {
        LogUtils.logDebug(stringApiResponse.toString());
    }

}
