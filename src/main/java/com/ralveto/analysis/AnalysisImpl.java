package com.ralveto.analysis;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ralveto.analysis.utils.GDTHelper;
import com.ralveto.analysis.utils.GismUtils;
import com.ralveto.analysis.utils.TTHelper;
import com.ralveto.common.PaymentInfo;
import com.ralveto.utils.LogUtils;

/**
 * 统计/广告归因入口, hands each event on to the TT, GDT and Gism helpers.
 */
public class AnalysisImpl {

    /** false once the user refused the privacy terms: nothing is reported after that */
    static boolean privacyStatus = true;

    public static void onApplicationCreate(Application application) {
        GDTHelper.initGDT(application);
        GismUtils.init(application);
    }

    /**
     * GDTHelper is only told the permission step is done here; Gism logs the launch in the same
     * call.
     */
    public static void afterGetPermission() {
        GDTHelper.isGetPermission = true;
        GismUtils.onLaunchApp();
    }

    /**
     * This overload only sets up TT, and it needs a Context to do so.
     */
    public static void afterGetPermission(Context context) {
        TTHelper.init(context);
    }

    public static void onCreate(Activity activity) {
        LogUtils.logInfo("analysis onCreate " + activity.getClass().getSimpleName());
    }

    public static void onResume(Activity activity) {
        // Every reporting call checks privacyStatus first; onCreate and setExtData only log, so
        // they skip the check.
        if (!privacyStatus) return;
        TTHelper.onResume(activity);
        GDTHelper.startApp();
    }

    public static void onPause(Activity activity) {
        if (!privacyStatus) return;
        TTHelper.onPause(activity);
    }

    public static void onDestory(Activity activity) {
        if (!privacyStatus) return;
        GismUtils.onExitApp();
    }

    public static void setExtData(Context context, String uid, String roleName, String level, String viplevel, String sex,
                                  String union_id, String serverId, String zoneName, String serverName, String gender,
                                  long loginTime, long logoutTime) {
        // Only logs; none of the helpers receives the extended role data here.
        LogUtils.logInfo("analysis setExtData uid=" + uid + " role=" + roleName + " level=" + level + " server=" + serverId
                + "|" + serverName);
    }

    public static void register(String uid) {
        if (!privacyStatus) return;
        TTHelper.pushRegister(uid);
        // GDT receives the uid before its register call.
        GDTHelper.setUid(uid);
        GDTHelper.register(uid);
        GismUtils.register();
    }

    public static void payment(PaymentInfo paymentInfo) {
        if (!privacyStatus) return;
        TTHelper.payment(paymentInfo);
        GDTHelper.purchaseV2(paymentInfo);
        // Gism receives only the amount, so paymentInfo must not be null.
        GismUtils.payment(paymentInfo.getAmount());
    }

    public static void setPrivacyStatus(boolean status) {
        // Setting it back to true lets later events report again; events dropped before are not
        // resent.
        privacyStatus = status;
    }
}
