/*
 * Reacts to named dialog events: the real-name dialog closing, and the privacy policy being
 * accepted or declined. When the real-name dialog closes, it may start a guest countdown or force
 * a logout through send code 3, which SdkMessageHandler handles as an account switch. Accepting
 * the privacy policy resumes init through initHelper; declining it ends the process.
 */
package com.ralveto.controller;

import com.ralveto.analysis.AnalysisImpl;
import com.ralveto.config.AppConfig;
import com.ralveto.user.UserInfo;
import com.ralveto.user.UserManager;

/** 实名认证弹出框回调 */
class IdentifyDialogListener implements DialogEventListener {

    final SjyxSDK sdk;

    IdentifyDialogListener(SjyxSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onEvent(String eventType) {
        if ("identifyDialog".equals(eventType)) {
            /** 实名认证弹框关闭 */
            if (AppConfig.isLogined) {
                if (AppConfig.age < 0) {
                    if (AppConfig.guestingStatus == 0) {
                        UserInfo userInfo = UserManager.getInstance().getCurrentUser();
                        if (UserManager.getInstance().isGuestUser(userInfo)) {
                            if (sdk.isGuestInDelay(userInfo.getUid())) {
                                sdk.startGuestCountdown(userInfo.getUid());
                            } else {
                                AppConfig.guestingStatus = 2;
                                if (AppConfig.validateConfig != null && AppConfig.validateConfig.loginCheck != null && AppConfig.validateConfig.loginCheck.forceLogout) {
                                    sdk.send(3, "登出");
                                }
                            }
                        }
                    } else if (AppConfig.guestingStatus == 2) {
                        if (AppConfig.validateConfig != null && AppConfig.validateConfig.loginCheck != null && AppConfig.validateConfig.loginCheck.forceLogout) {
                            sdk.send(3, "登出");
                        }
                    }
                }
            }
        } else if ("privateDialogSucceed".equals(eventType)) {
            if (sdk.initHelper != null) {
                sdk.initHelper.onPrivacyAgreed();
            }
        } else if ("privateDialogFail".equals(eventType)) {
            AnalysisImpl.setPrivacyStatus(false);
            // On a declined privacy policy, the privacy flag is cleared, the current activity is
            // finished if there is one, and the process exits with status 0.
            if (sdk.currentActivity != null) sdk.currentActivity.finish();
            System.exit(0);
        }

    }

}
