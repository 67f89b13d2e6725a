package com.ralveto.utils;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.ralveto.config.AppConfig;
import com.ralveto.remote.ApiClient3;
import com.ralveto.remote.ApiManager;
import com.ralveto.remote.net.ResultSubscriber;
import com.ralveto.remote.net.response.ApiResponse;
import com.ralveto.remote.net.response.CheckResponseData;
import com.ralveto.user.UserInfo;
import com.ralveto.user.UserManager;

import java.util.HashMap;

/**
 * Page-view and click statistics, sent fire-and-forget as the "pv" report; failures are only logged.
 */
public class PVStatistics {

    private static PVStatistics instance;
    private final Context context;

    private PVStatistics(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ApiManager.getInstance().init(this.context);
    }

    public static synchronized PVStatistics getInstance(Context context) {
        if (instance == null) {
            instance = new PVStatistics(context);
        }
        return instance;
    }

    @JavascriptInterface
    public void push(String event) {
        send(event, null, null, null);
    }

    @JavascriptInterface
    public void pushWithUrl(String event, String url) {
        send(event, url, null, null);
    }

    @JavascriptInterface
    public void pushShanyanfail(String code, String message) {
        send("shanyan_fail", null, code, message);
    }

    private void send(final String event, String url, String code, String message) {
        try {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("event", event);
            params.put("ver", AppConfig.ver_id);
            params.put("udid", new DeviceIds(context).getUdid());
            UserInfo user = UserManager.getInstance().getCurrentUser();
            if (UserManager.getInstance().isValidUser(user)) {
                params.put("uid", user.uid);
            }
            params.put("url", url);
            params.put("code", code);
            params.put("msg", message);
            ApiClient3.getInstance().report("pv", AppConfig.appId + "", AppConfig.appKey, params)
                    .subscribe(new ResultSubscriber<CheckResponseData>(AppConfig.appKey, null) {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.logInfo("pv " + event + " failed: " + e.getMessage());
                        }

                        @Override
                        public void onNext(ApiResponse<CheckResponseData> result) {
                            LogUtils.logInfo("pv " + event + " sent");
                        }
                    });
        } catch (Exception e) {
            LogUtils.logError("pv " + event + " error: " + e.getMessage());
        }
    }
}
