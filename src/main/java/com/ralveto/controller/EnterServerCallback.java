package com.ralveto.controller;

import android.content.Context;

import com.ralveto.remote.net.ResultSubscriber;
import com.ralveto.remote.net.response.ApiResponse;
import com.ralveto.utils.LogUtils;

/** Answer of the server-entry report; once the entry is taken, the role's level is reported. */
class EnterServerCallback extends ResultSubscriber<String> {

    final String vip;
    final Context context;
    final String roleId;
    final String roleName;
    final String serverId;

    EnterServerCallback(String appKey, String encryptToken, String vip, Context context, String roleId, String roleName, String serverId) {
        super(appKey, encryptToken);
        this.vip = vip;
        this.context = context;
        this.roleId = roleId;
        this.roleName = roleName;
        this.serverId = serverId;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(ApiResponse<String> result) {
        LogUtils.logDebug(result.toString());
        if (result.isSuccess()) {
            // A failed or refused entry sends no level report. The time passed is the SDK's last
            // event time, not the moment this answer arrived.
            SjyxSDK.reportLevelUp(context, roleId, roleName, vip, serverId, SjyxSDK.lastEventTime);
        }
    }

    @Override
    public void onError(Throwable e) {
        // Errors are only logged, and no level report follows.
        LogUtils.logError(e);
    }
}
