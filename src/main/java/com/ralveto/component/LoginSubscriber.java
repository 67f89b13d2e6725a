/*
 * Receives the result of a login request started from the login screen. Each response is logged
 * and forwarded to the SDK as a login-result message, and a successful one also stores the
 * credentials. The screen's progress dialog is hidden on completion and on error. Completion also
 * closes the screen, while an error leaves it open with a short toast.
 */
package com.ralveto.component;

import android.widget.Toast;

import com.ralveto.controller.SjyxSDK;
import com.ralveto.remote.bean.LoginResult;
import com.ralveto.remote.net.ResultSubscriber;
import com.ralveto.remote.net.response.ApiResponse;
import com.ralveto.user.UserManager;
import com.ralveto.utils.LogUtils;

class LoginSubscriber extends ResultSubscriber<LoginResult> {

    final LoginAcivity activity;

    final String username;

    LoginSubscriber(LoginAcivity activity, String appKey, String token, String username) {
        super(appKey, token);
        this.activity = activity;
        this.username = username;
    }

    @Override
    public void onCompleted() {
        LogUtils.logInfo("onCompleted");
        activity.hideDialog();
        activity.finish();
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.logError(e);
        activity.hideDialog();
        Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(ApiResponse<LoginResult> loginResultApiResponse) {
        LogUtils.logInfo(loginResultApiResponse);
        if (loginResultApiResponse.isSuccess()) {
            // The password is read from the activity when the response arrives, while the username
            // was captured when this subscriber was built.
            UserManager.getInstance().saveUser(username, activity.pwd, loginResultApiResponse.getData().getUid());
        }
        // This is sent for failed responses as well, so receivers must check success themselves.
        SjyxSDK.getInstance().send(SjyxSDK.MSG_LOGIN_RESULT, loginResultApiResponse);
    }

}
