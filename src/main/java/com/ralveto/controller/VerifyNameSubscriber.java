/*
 * Handles the server's reply to a real-name verification. On success it lifts the login, pay and
 * guest checks, ends guest mode, and reports the result to the caller's IdentifyCallback. It then
 * applies the returned age and limits. Failures and network errors report false with a message.
 */
package com.ralveto.controller;

import android.content.Context;

import com.ralveto.component.DialogActivity;
import com.ralveto.config.AppConfig;
import com.ralveto.remote.bean.RealNameResult;
import com.ralveto.remote.net.ResultSubscriber;
import com.ralveto.remote.net.response.ApiResponse;
import com.ralveto.utils.AppInitializer;
import com.ralveto.utils.LogUtils;
import com.ralveto.utils.PVStatistics;

class VerifyNameSubscriber extends ResultSubscriber<RealNameResult> {

    final IdentifyCallback callback;
    final Context context;
    final SjyxSDK sdk;

    VerifyNameSubscriber(SjyxSDK sdk, String appKey, String encryptToken, Context context, IdentifyCallback callback) {
        super(appKey, encryptToken);
        this.sdk = sdk;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onCompleted() {
        LogUtils.logInfo("oniCompleted");
        PVStatistics.getInstance(context).push("dialog_name_verified");
    }

    @Override
    public void onNext(ApiResponse<RealNameResult> data) {
        LogUtils.logError(data.toString());
        if (data.isSuccess()) {

            AppConfig.validateConfig.loginCheck.enabled = false;
            AppConfig.validateConfig.payCheck.enabled = false;
            AppConfig.validateConfig.guestCheck.enabled = false;
            // Only status 1 stops the guest timer, and the status is then set to 2, the value the
            // other handlers set once guest mode ends.
            if (AppConfig.guestingStatus == 1) {
                /** 关闭游客定时器 */
                SjyxSDK.getInstance().stopGuestDealy();
                AppConfig.guestingStatus = 2;
            }

            // The callback hears of success before the age data is applied, and it still hears of
            // it when data.data is null.
            callback.onResult(true, data.msg);

            if (data.data != null) {
                /** 小于18岁提示防沉迷 */
                if (data.data.age < 18) {
                    if (AppConfig.show_health_tips == 1) {
                        DialogActivity.showHealthDialog(context);
                    }
                }
                SjyxSDK.getInstance().send(SjyxSDK.MSG_IDENTIFY_RESULT, Integer.valueOf(data.data.age));
                AppConfig.rechargeLimit = data.data.rechargeLimit;
                // Limits are applied only when an activity is current; the recharge limit is
                // stored regardless.
                if (sdk.currentActivity != null) {
                    AppInitializer.getInstance().init(sdk.currentActivity, data.data.limitInfo);
                }
            }

            /** 上报实名认证结果 */
            sdk.realNameCollection(context, 2, 1, 1, null, null);
        } else {
            /** 认证失败回调 */
            callback.onResult(false, data.getErrorMessage());

            /** 上报实名认证结果 */
            sdk.realNameCollection(context, 2, 1, 2, null, null);
        }
    }

    /**
     * A network failure reaches the callback as a fixed retry message and, unlike success or
     * failure, is not reported to realNameCollection.
     */
    @Override
    public void onError(Throwable e) {
        LogUtils.logError(e);
        callback.onResult(false, "网络错误，请重试！");
    }
}
