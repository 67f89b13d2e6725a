/*
 * Subscribes to a string API result under the given app key and token, and forwards each callback
 * to a CryptoUtils call: the fixed text onCompleted on completion, the throwable on error, and the
 * response's string form on each result.
 */
package com.ralveto.module.webpay;

import com.ralveto.remote.net.ResultSubscriber;
import com.ralveto.remote.net.response.ApiResponse;
import com.ralveto.utils.CryptoUtils;

class ReportSubscriber extends ResultSubscriber<String> {

    final PayFragment owner;

    ReportSubscriber(PayFragment payFragment, String appKey, String token) {
        super(appKey, token);
        this.owner = payFragment;
    }

    @Override
    public void onCompleted() {
        CryptoUtils.stringMd5("onCompleted");
    }

    @Override
    public void onError(Throwable e) {
        CryptoUtils.printError(e);
    }

    @Override
    public void onNext(ApiResponse<String> apiResponse) {
        CryptoUtils.deriveKey(apiResponse.toString());
    }
}
