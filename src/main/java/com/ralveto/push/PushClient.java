package com.ralveto.push;

import android.app.Application;
import android.content.Context;

import com.ralveto.utils.LogUtils;

/**
 * Front for the push service: keeps the topics, the uid and the role tags the SDK hands it. No push
 * service is bundled, so nothing is sent; it never throws.
 */
public final class PushClient {

    /**
     * Static and kept only in memory: each call replaces the last value, and a new process starts
     * with null.
     */
    static String topic;
    static String uid;
    static String roleTag;

    private PushClient() {
    }

    public static void init(Application application) {
        LogUtils.logInfo("push init " + application.getPackageName());
    }

    public static void subscribedTopics(Context context, int appId, String channel) {
        // For example, appId 1001 with channel "hw" gives "1001_hw"; a null channel gives
        // "1001_null".
        topic = appId + "_" + channel;
        LogUtils.logInfo("push topic " + topic);
    }

    public static void setUid(Context context, String uid) {
        PushClient.uid = uid;
        LogUtils.logInfo("push uid " + uid);
    }

    public static void setRoleInfo(Context context, String appName, String roleId, String roleName, String serverId, String serverName, String roleLevel) {
        // Six values joined by "|" in this order; a null one shows as "null".
        roleTag = appName + "|" + serverId + "|" + serverName + "|" + roleId + "|" + roleName + "|" + roleLevel;
        LogUtils.logInfo("push role " + roleTag);
    }
}
