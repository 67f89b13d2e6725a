/*
 * Dispatches SDK messages by msg.what on the Looper given at construction. Results go to the
 * static api, identify and user listeners, and login responses go to handleLoginResult. Prompt
 * codes become dialog requests to sdk.dialogManager, each with a type number and msg.obj as the
 * payload. Code 3 tears down login state for an account switch. Any exception inside a case is
 * caught and printed, so a bad message does not stop the handler from taking the next one.
 */
package com.ralveto.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ralveto.analysis.utils.UmengUtils;
import com.ralveto.config.AppConfig;
import com.ralveto.module.point.FloatViewManager;
import com.ralveto.remote.bean.AuthInfo;
import com.ralveto.remote.net.response.ApiResponse;
import com.ralveto.user.UserManager;
import com.ralveto.utils.AppInitializer;
import com.ralveto.utils.LogUtils;
import com.ralveto.utils.PreferenceHelper;
import com.ralveto.utils.ShanyanManager;

/** 消息队列 */
class SdkMessageHandler extends Handler {

    final SjyxSDK sdk;

    SdkMessageHandler(SjyxSDK sdk, Looper looper) {
        super(looper);
        this.sdk = sdk;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 1:
                    if (SjyxSDK.apiListener != null) {
                        SjyxSDK.apiListener.onSuccess(msg.obj);
                    } else {
                        LogUtils.logInfo("listener is null");
                    }
                    break;
                case 2:
                    // The analytics call and the listener callback share one try whose failures
                    // are dropped silently, so an analytics error also skips the callback.
                    try {
                        UmengUtils.analysis(UmengUtils.EVENT_TYPE.END_PAY, null);
                        if (SjyxSDK.apiListener != null) {
                            SjyxSDK.apiListener.onSuccess(msg.obj);
                        } else {
                            LogUtils.logInfo("listener is null");
                        }
                    } catch (Exception e) {
                    }
                    break;
                // On logout or account switch, role and timing state are reset and the red bag is
                // hidden. The switch flags are set before the guest timer is stopped and the
                // listeners are told.
                case 3:
                    SjyxSDK.lastEventTime = 0;
                    SjyxSDK.hasCreatedRole = false;
                    FloatViewManager.getInstance().hideRedBag();
                    /** 游戏内切换账号 */
                    try {
                        AppConfig.isFirstTimeShowDialog = true;
                        AppConfig.isSwitch = true;
                        AppInitializer.getInstance().reset();

                        /** 关闭游客定时器 */
                        sdk.stopGuestDealy();

                        // isLogined is cleared both globally and on the current user before
                        // onLogout fires, so the listener already sees a logged-out state.
                        AppConfig.isLogined = false;
                        UserManager.getInstance().getCurrentUser().logined = false;
                        if (SjyxSDK.userListener != null) {
                            SjyxSDK.userListener.onLogout(msg.obj);
                        } else {
                            LogUtils.logInfo("listener is null");
                        }

                        if (sdk.dialogManager != null) {
                            sdk.dialogManager.onLogout();
                        }

                    } catch (Exception e) {
                    }
                    break;
                case SjyxSDK.MSG_LOGIN_RESULT:
                    // A typed ApiResponse is processed by the SDK; any other object is passed raw
                    // to the api listener, and with no listener it is dropped.
                    if (msg.obj instanceof ApiResponse) {
                        sdk.handleLoginResult((ApiResponse) msg.obj);
                    } else if (SjyxSDK.apiListener != null) {
                        SjyxSDK.apiListener.onSuccess(msg.obj);
                    }

                    break;
                case SjyxSDK.MSG_NOTICE:
                    // Only an AuthInfo payload opens dialog type 2; any other payload is ignored.
                    if (msg.obj instanceof AuthInfo) {
                        sdk.dialogManager.showDialog(sdk.currentActivity, UserManager.getInstance().getCurrentUser().getUid(), 2, msg.obj);
                    }
                    break;
                case SjyxSDK.MSG_USER_HINT:
                    sdk.dialogManager.showDialog(sdk.currentActivity, UserManager.getInstance().getCurrentUser().getUid(), 1, msg.obj);
                    break;
                // Acts only while the user is logged in. msg.obj must unbox to an int; a
                // non-Integer payload throws and lands in the outer catch.
                case 491003:
                    if (AppConfig.isLogined) {
                        PreferenceHelper preferenceHelper = new PreferenceHelper(sdk.currentActivity);
                        String accountFileName = preferenceHelper.getString("account_file_name", "shanyan_no_use");
                        // When the value is 1 and account_file_name is empty, an auth-bind
                        // permission request starts and the method returns, so no type 3 dialog is
                        // shown this time.
                        if (((int) msg.obj) == 1 && TextUtils.isEmpty(accountFileName)) {
                            ShanyanManager.getInstance().permissionForAuthBind(sdk.currentActivity, new AuthBindCallback(this, preferenceHelper));
                            return;
                        }
                        // When arg1 is 111, the guest timer is stopped and guestingStatus becomes
                        // 2 before dialog type 3 is shown.
                        if (msg.arg1 == 111) {
                            sdk.stopGuestDealy();
                            AppConfig.guestingStatus = 2;
                        }

                        sdk.dialogManager.showDialog(sdk.currentActivity, UserManager.getInstance().getCurrentUser().getUid(), 3, msg.obj);
                    }
                    break;
                case SjyxSDK.MSG_BIND_PROMPT:
                    sdk.dialogManager.showDialog(sdk.currentActivity, UserManager.getInstance().getCurrentUser().getUid(), 4, msg.obj);
                    break;
                case SjyxSDK.MSG_PSW_PROMPT:
                    sdk.dialogManager.showDialog(sdk.currentActivity, UserManager.getInstance().getCurrentUser().getUid(), 5, msg.obj);
                    break;
                case SjyxSDK.MSG_PRIVATE:
                    sdk.dialogManager.showDialog(sdk.currentActivity, UserManager.getInstance().getCurrentUser().getUid(), 6, msg.obj);
                    break;
                case SjyxSDK.MSG_IDENTIFY_RESULT:
                    // Receives the age that VerifyNameSubscriber sends after a successful
                    // real-name check; nothing happens without a listener.
                    if (SjyxSDK.identifyListener != null) {
                        SjyxSDK.identifyListener.onSuccess(msg.obj);
                    }
                    break;
                case SjyxSDK.MSG_VISITOR_LIMIT:
                    // For userType 1 only, dialog type 8 is requested and then the dialog tagged
                    // visitor is shown; MSG_COUNTDOWN only requests type 8.
                    if (AppConfig.userType == 1) {
                        sdk.dialogManager.showDialog(sdk.currentActivity, UserManager.getInstance().getCurrentUser().getUid(), 8, msg.obj);
                        sdk.dialogManager.showDialogByTag(sdk.currentActivity, UserManager.getInstance().getCurrentUser().getUid(), "visitor");

                    }
                    break;
                case SjyxSDK.MSG_COUNTDOWN:
                    if (AppConfig.userType == 1) {
                        sdk.dialogManager.showDialog(sdk.currentActivity, UserManager.getInstance().getCurrentUser().getUid(), 8, msg.obj);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
