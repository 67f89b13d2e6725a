package com.ralveto.controller;

import android.content.Context;

import com.ralveto.remote.net.ResultSubscriber;
import com.ralveto.remote.net.response.ApiResponse;
import com.ralveto.utils.LogUtils;
import com.ralveto.utils.PVStatistics;

/** Answer of the level-up report: logged and counted. */
class LevelUpCallback extends ResultSubscriber<String> {

    final Context context;

    LevelUpCallback(String appKey, String encryptToken, Context context) {
        super(appKey, encryptToken);
        this.context = context;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(ApiResponse<String> result) {
        LogUtils.logDebug(result.toString());
        if (result.isSuccess()) {
            // Only a level-up the server accepted is counted under "role_level_up". Refusals and
            // errors count nothing.
            PVStatistics.getInstance(context).push("role_level_up");
        }
    }

    @Override
    public void onError(Throwable e) {
        // Errors are logged only, and the report is not retried.
        LogUtils.logError(e);
    }
}
