/*
 * Receives the outcome of the one-key phone-binding request that RealNameDialog starts from its
 * one-key link, after it has dismissed itself. A success is only logged. A failure writes a flag
 * to the account preferences (except for the TYPE_TO_AUTO_REGISTER_NOT_FINISH type) and then
 * always reopens the ID dialog through the SDK. State updates turn the SDK's one-show flag on only
 * for TYPE_OTHER_, and off for every other type.
 */
package com.ralveto.wight;

import com.ralveto.controller.SjyxSDK;
import com.ralveto.remote.bean.LoginResult;
import com.ralveto.remote.net.response.ApiResponse;
import com.ralveto.utils.LogUtils;
import com.ralveto.utils.PreferenceHelper;
import com.ralveto.utils.ShanyanManager;

class OneKeyAuthCallback implements ShanyanManager.ShanyanCallback {
    final RealNameDialog dialog;
    final PreferenceHelper accountStorage;

    OneKeyAuthCallback(RealNameDialog dialog, PreferenceHelper preferenceHelper) {
        this.dialog = dialog;
        this.accountStorage = preferenceHelper;
    }

    public void onSucceed(ApiResponse<LoginResult> apiResponse) {
        LogUtils.logError("ShanyanManager permissionForAuthBind onSucceed");
    }

    public void onFail(int type, String msg) {
        LogUtils.logError("ShanyanManager permissionForAuthBind onFail");
        if (type != ShanyanManager.TYPE_TO_AUTO_REGISTER_NOT_FINISH) {
            this.accountStorage.putString("account_file_name", "shanyan_no_use", "1");
        }
        // Runs for every failure type after the optional flag write, since the original dialog is
        // already dismissed.
        SjyxSDK.getInstance().showIdDialog();
    }

    public void onState(int type, String code, String msg) {
        if (type == ShanyanManager.TYPE_OTHER_) {
            SjyxSDK.getInstance().setOneShow(true);
        } else {
            SjyxSDK.getInstance().setOneShow(false);
        }
    }
}
