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
    final int type;
    final String uid;
    final String token;
    final UserInfo userInfo;

    LoginSubscriber(VerifyCodeDialog dialog, String type, String userId, String phone, int loginType, String uid, String token, UserInfo userInfo) {
        super(type, userId);
        this.dialog = dialog;
        this.phone = phone;
        this.type = loginType;
        this.uid = uid;
        this.token = token;
        this.userInfo = userInfo;
    }

    @Override
    public void onCompleted() {
        LogUtils.logInfo("onCompleted");
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.logError(e);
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
            String toast = this.phone;
            if (type == 2) {
                toast = this.uid;
            }

            UserManager.getInstance().saveUser(toast, this.token, userInfo.uid);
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
