/*
 * Receives the result of the real-name dialog report that RegisterFragment.showDialog sends. It
 * only logs completion, errors and each response, and passes the app key and token on to
 * ResultSubscriber.
 */
package com.ralveto.module.login;

import com.ralveto.remote.net.ResultSubscriber;
import com.ralveto.remote.net.response.ApiResponse;
import com.ralveto.utils.LogUtils;

class RegisterSubscriber extends ResultSubscriber<String> {
   final  RegisterFragment fragment;

    RegisterSubscriber(RegisterFragment registerFragment, String key, String token) {
        super(key, token);
        fragment=registerFragment;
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
