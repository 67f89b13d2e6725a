package com.ralveto.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.ralveto.common.ApiListenerInfo;
import com.ralveto.common.ExitListener;
import com.ralveto.common.InitListener;
import com.ralveto.common.UserApiListenerInfo;
import com.ralveto.pay.CfPaymentInfo;
import com.ralveto.user.LoginInfo;

/**
 * Every SDK entry passes here first; it logs the call.
 */
public class MemoryManager {

    private static MemoryManager instance;

    public static synchronized MemoryManager getInstance() {
        if (instance == null) {
            instance = new MemoryManager();
        }
        return instance;
    }

    private void log(String msg) {
        // Every entry below only writes a debug line with this prefix. None of them does any other
        // work.
        LogUtils.logDebug("MemoryManager " + msg);
    }

    public void init(Application application) {
        log("init application");
    }

    public void trimMemory() {
        log("trimMemory");
    }

    public void init(Context context, int appId, String appKey, String agent, Boolean isLandscape, InitListener listener) {
        // Only appId, agent and landscape are logged. The InitListener is not called here.
        log("init appId=" + appId + " agent=" + agent + " landscape=" + isLandscape);
    }

    public void applicationInit(Context context) {
        log("applicationInit");
    }

    public void applicationDestroy(Context context) {
        log("applicationDestroy");
    }

    public void setExtData(Context context, String channel, String actionType, String roleId, String roleName, String roleLevel,
                           String serverId, String serverName, String gold, String money, String balance) {
        // Only the action type, role and server fields are logged. The money fields are not.
        log("setExtData " + actionType + " role=" + roleId + "|" + roleName + "|" + roleLevel + " server=" + serverId + "|" + serverName);
    }

    public void startWelcome(Activity activity) {
        log("startWelcome");
    }

    public void exit(Activity activity, ExitListener listener) {
        // The ExitListener is not called here.
        log("exit");
    }

    public void login(Activity activity, LoginInfo loginInfo, ApiListenerInfo listener) {
        // loginInfo is not read, and the listener is not called.
        log("login");
    }

    public void payment(Activity activity, CfPaymentInfo paymentInfo, ApiListenerInfo listener) {
        // A null paymentInfo logs "amount=null". The listener is not called.
        log("payment amount=" + (paymentInfo != null ? paymentInfo.getAmount() : null));
    }

    public void setUserListener(UserApiListenerInfo listener) {
        log("setUserListener");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The Intent data is not logged.
        log("onActivityResult " + requestCode + " " + resultCode);
    }

    public void onCreate(Activity activity) {
        log("onCreate");
    }

    public void onDestroy(Activity activity) {
        log("onDestroy");
    }

    public void onNewIntent(Intent intent) {
        log("onNewIntent");
    }

    public void onPause(Activity activity) {
        log("onPause");
    }

    public void onRestart(Activity activity) {
        log("onRestart");
    }

    public void onResume(Activity activity) {
        log("onResume");
    }

    public void onStop(Activity activity) {
        log("onStop");
    }
}
