/*
 * Handles the response to the verification-code login request of VerifyCodeDialog. On success it
 * saves the account with its secret and the uid from the UserInfo given at construction, makes
 * that uid current and closes the dialog. A failed response or a network error shows a message and
 * calls onLoginFailed on the dialog's listener.
 */
package com.ralveto.wight;

import com.ralveto.config.AppConfig;
import com.ralveto.remote.net.ResultSubscriber;
import com.ralveto.remote.net.response.ApiResponse;
import com.ralveto.user.UserInfo;
import com.ralveto.user.UserManager;
import com.ralveto.utils.LogUtils;

class LoginSubscriber  extends ResultSubscriber<String> {

    final VerifyCodeDialog dialog;
    final String phone;
    /**
     * Login type; 2 saves userName as the account, and any other value saves the phone number.
     */
    final int type;
    final String userName;
    final String secret;
    final UserInfo userInfo;

    LoginSubscriber(VerifyCodeDialog dialog, String appKey, String token, String phone, int loginType, String userName, String secret, UserInfo userInfo) {
        super(appKey, token);
        this.dialog = dialog;
        this.phone = phone;
        this.type = loginType;
        this.userName = userName;
        this.secret = secret;
        this.userInfo = userInfo;
    }

    @Override
    public void onCompleted() {
        LogUtils.logInfo("onCompleted");
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.logError(e);
        // Any error shows a fixed network-error message rather than the exception text.
        dialog.messageView.setText("网络错误！请重试");
        if (dialog.listener != null) {
            dialog.listener.onLoginFailed();
        }
    }

    @Override
    public void onNext(ApiResponse < String > stringApiResponse) {
        LogUtils.logDebug(stringApiResponse.toString());
        if (stringApiResponse != null) {
            dialog.messageView.setText(stringApiResponse.getMessage());
        }

        if (stringApiResponse.isSuccess()) {
            dialog.showToast(stringApiResponse.getMessage());
            String account = this.phone;
            if (type == 2) {
                account = this.userName;
            }

            // The uid comes from the UserInfo passed in, not from the response body.
            UserManager.getInstance().saveUser(account, this.secret, userInfo.uid);
            // Sets AppConfig.userType to 0 before the uid becomes current.
            AppConfig.userType = 0;
            UserManager.getInstance().setCurrentUid(userInfo.uid);
            dialog.dismiss();
        } else {
            if (dialog.listener != null) {
                dialog.listener.onLoginFailed();
            }
        }
    }
}
