/*
 * Receives the update-check response of a Retrofit-backed request and only logs. A non-empty
 * message from each response is logged at verbose level and errors at debug level. Server and
 * network errors still go through the base class.
 */
package com.ralveto.component;

import android.text.TextUtils;

import com.ralveto.remote.net.ResultSubscriber;
import com.ralveto.remote.net.response.ApiResponse;
import com.ralveto.remote.net.response.CheckResponseData;
import com.ralveto.utils.LogUtils;

import java.io.IOException;

import retrofit2.Response;

class UpdateCheckSubscriber extends ResultSubscriber<CheckResponseData> {

    final UpdateNaticeLogic logic;

    UpdateCheckSubscriber(UpdateNaticeLogic logic, String appKey, String token) {
        super(appKey, token);
        this.logic = logic;
    }

    @Override
    public void serverError(Response<?> errorResponse) {
        super.serverError(errorResponse);
        errorResponse.code();
    }

    @Override
    public void clientError(Response<?> errorResponse) {
        // Unlike serverError, this does not call super, so the base class's client-error handling
        // is skipped.
        errorResponse.code();
    }

    @Override
    public void networkError(IOException e) {
        super.networkError(e);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        LogUtils.logDebug(e);
    }

    @Override
    public void onNext(ApiResponse<CheckResponseData> result) {
        // Responses with an empty or null message produce no log line.
        if (!TextUtils.isEmpty(result.getMessage())) {
            LogUtils.logVerbose(result.getMessage());
        }
    }
}
