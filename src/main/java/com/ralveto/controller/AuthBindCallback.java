package com.ralveto.controller;

import com.ralveto.remote.bean.LoginResult;
import com.ralveto.remote.net.response.ApiResponse;
import com.ralveto.utils.LogUtils;
import com.ralveto.utils.PreferenceHelper;
import com.ralveto.utils.ShanyanManager;

/** One-key phone bind tried before the identify dialog; on failure the identify dialog opens. */
class AuthBindCallback implements ShanyanManager.ShanyanCallback {

    final SdkMessageHandler handler;
    final PreferenceHelper preferenceHelper;

    AuthBindCallback(SdkMessageHandler handler, PreferenceHelper preferenceHelper) {
        this.handler = handler;
        this.preferenceHelper = preferenceHelper;
    }

    @Override
    public void onSucceed(ApiResponse<LoginResult> result) {
        // Logged at error level even on success; a bound phone needs no identify dialog.
        LogUtils.logError("ShanyanManager permissionForAuthBind onSucceed");
    }

    @Override
    public void onFail(int type, String msg) {
        LogUtils.logError("ShanyanManager permissionForAuthBind onFail " + msg);
        // Code 7 leaves one-key bind usable next time.
        if (type != ShanyanManager.TYPE_TO_AUTO_REGISTER_NOT_FINISH) {
            // Any other failure writes "1" under shanyan_no_use in account_file_name.
            preferenceHelper.putString("account_file_name", "shanyan_no_use", "1");
        }
        // The identify dialog opens on every failure, code 7 included.
        handler.sdk.showIdDialog();
    }

    @Override
    public void onState(int type, String code, String msg) {
        // oneShow is true only for TYPE_OTHER_; any other state clears it.
        handler.sdk.setOneShow(type == ShanyanManager.TYPE_OTHER_);
    }
}
