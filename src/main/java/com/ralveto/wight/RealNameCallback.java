/*
 * Handles the server reply to the direct real-name check sent by RealNameDialog.verifyRealName. A
 * successful reply switches off the login, pay and guest checks in the global config, tells the
 * dialog's listener it is verified, ends a running guest period, and applies the returned age and
 * limits. A failed reply or a network error shows a toast instead. Dialogs of type 2 also report
 * the outcome through reportRealName: result 1 on success, and 2 on a failed reply or an error.
 */
package com.ralveto.wight;

import android.widget.Toast;

import com.ralveto.component.DialogActivity;
import com.ralveto.config.AppConfig;
import com.ralveto.controller.SjyxSDK;
import com.ralveto.remote.bean.RealNameResult;
import com.ralveto.remote.net.ResultSubscriber;
import com.ralveto.remote.net.response.ApiResponse;
import com.ralveto.utils.AppInitializer;
import com.ralveto.utils.LogUtils;
import com.ralveto.utils.PVStatistics;

class RealNameCallback extends ResultSubscriber<RealNameResult> {
    final RealNameDialog dialog;

    RealNameCallback(RealNameDialog dialog, String appKey, String EncryptToken) {
        super(appKey, EncryptToken);
        this.dialog = dialog;
    }

    public void onNext(ApiResponse<RealNameResult> apiResponse) {
        LogUtils.logError(apiResponse.toString());
        if (apiResponse.isSuccess()) {
            PVStatistics.getInstance(this.dialog.getContext()).push("dialog_name_verified");
            AppConfig.validateConfig.loginCheck.enabled = false;
            AppConfig.validateConfig.payCheck.enabled = false;
            AppConfig.validateConfig.guestCheck.enabled = false;
            this.dialog.dialogListener.onVerified(this.dialog);
            // A guestingStatus of 1 moves to 2 only here, after stopping the SDK's guest delay;
            // other values are left unchanged.
            if (AppConfig.guestingStatus == 1) {
                SjyxSDK.getInstance().stopGuestDealy();
                AppConfig.guestingStatus = 2;
            }
            // With no data in a successful reply, the age, recharge limit and limit setup are all
            // skipped, but the listener has already been told.
            if (apiResponse.data != null) {
                AppConfig.age = apiResponse.data.age;
                // The health dialog appears only for an age under 18 when show_health_tips is 1,
                // but the age is stored and sent to the SDK for every age. For example, age 16
                // with tips set to 0 shows no dialog but still sends 16.
                if (apiResponse.data.age < 18 && AppConfig.show_health_tips == 1) {
                    DialogActivity.showHealthDialog(this.dialog.getContext());
                }
                SjyxSDK.getInstance().send(SjyxSDK.MSG_IDENTIFY_RESULT, Integer.valueOf(apiResponse.data.age));
                AppConfig.rechargeLimit = apiResponse.data.rechargeLimit;
                AppInitializer.getInstance().init(this.dialog.getContext(), apiResponse.data.limitInfo);
            }
            if(this.dialog.dialogType == 2){
                this.dialog.reportRealName(this.dialog.sourceId, 1, 1, null, null);
            }
            return;
        }
        Toast.makeText(this.dialog.getContext(), apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
        //此处是上报失败
        if(this.dialog.dialogType == 2){
            this.dialog.reportRealName(this.dialog.sourceId, 1, 2, null, null);
        }
    }

    public void onCompleted() {
        LogUtils.logInfo("oniCompleted");
    }

    /**
     * A network error is reported as result 2, the same as a rejected reply.
     */
    public void onError(Throwable e) {
        LogUtils.logError(e);
        Toast.makeText(this.dialog.getContext(), "网络错误，请重试！", Toast.LENGTH_SHORT).show();
        if(this.dialog.dialogType == 2){
            this.dialog.reportRealName(this.dialog.sourceId, 1, 2, null, null);
        }
    }
}
