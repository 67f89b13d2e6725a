package com.ralveto.remote.net;

import com.ralveto.remote.net.response.ApiResponse;
import com.ralveto.utils.LogUtils;

import java.io.IOException;

import retrofit2.Response;
import rx.Subscriber;

/**
 * Subscriber of a server call. Answers arrive on the main thread. A failed call first goes to
 * networkError, clientError (4xx) or serverError (5xx), then to onError, once.
 */
public abstract class ResultSubscriber<T> extends Subscriber<ApiResponse<T>> {

    /**
     * Stored for subclasses; nothing in this class reads them.
     */
    protected final String appKey;
    protected final String token;

    public ResultSubscriber(String appKey, String token) {
        this.appKey = appKey;
        this.token = token;
    }

    /**
     * These hooks only log. They run on the main thread before onError, which subclasses still
     * implement.
     */
    public void networkError(IOException e) {
        LogUtils.logInfo("network error " + e);
    }

    public void clientError(Response<?> response) {
        LogUtils.logInfo("client error " + response.code());
    }

    public void serverError(Response<?> response) {
        LogUtils.logInfo("server error " + response.code());
    }
}
