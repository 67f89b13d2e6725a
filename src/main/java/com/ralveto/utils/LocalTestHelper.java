package com.ralveto.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.ralveto.common.ApiListenerInfo;
import com.ralveto.pay.CfPaymentInfo;

/**
 * 接入自测: when the manifest meta-data "sj_local_test" is true, logs (tag "LocalTest") each SDK
 * entry the game calls, so an integration can be checked; otherwise does nothing.
 */
public class LocalTestHelper {

    private static final String TAG = "LocalTest";
    private static LocalTestHelper instance;
    /**
     * enabled is false until onApplicationCreate runs, so no call before it is logged.
     */
    private boolean enabled;

    public static synchronized LocalTestHelper getInstance() {
        if (instance == null) {
            instance = new LocalTestHelper();
        }
        return instance;
    }

    private void log(String msg) {
        if (enabled) {
            LogUtils.logInfoWithTag(TAG, msg);
        }
    }

    public void onAttachBaseContext() {
    }

    public void onApplicationCreate(Application application) {
        // The meta-data value, as text, must be exactly "true". A manifest boolean true gives
        // "true". "TRUE" or a missing key leaves logging off.
        enabled = "true".equals(MetaDataReader.getString(application, "sj_local_test"));
        log("onApplicationCreate");
    }

    public void onExit(Activity activity) {
        log("exit");
    }

    public void onInitInterface() {
        log("initInterface");
    }

    public void onLogin() {
        log("login");
    }

    public void onLifecycleEvent(Activity activity, String name) {
        log(name + (activity == null ? "" : " " + activity.getClass().getSimpleName()));
    }

    public void onPayment(Activity activity, CfPaymentInfo paymentInfo, ApiListenerInfo listener) {
        // A null paymentInfo logs "amount=null". For the listener, only whether it is present is
        // logged.
        log("payment amount=" + (paymentInfo == null ? null : paymentInfo.getAmount()) + " listener=" + (listener != null));
    }

    public void onSetUserListener() {
        log("setUserListener");
    }

    public void onStartWelcomanie() {
        log("startWelcomanie");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode + " " + resultCode);
    }

    public void onSetExtData(Context context, String uid, String roleName, String level, String viplevel, String sex,
                             String union_id, String serverId, String zoneName, String serverName, String gender,
                             long loginTime, long logoutTime) {
        // Only uid, role, level and server go to the log. The other arguments are not written.
        log("setExtData uid=" + uid + " role=" + roleName + " level=" + level + " server=" + serverId + "|" + serverName);
    }
}
