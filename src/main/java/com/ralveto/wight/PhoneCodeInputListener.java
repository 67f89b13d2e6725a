/*
 * Turns a finished code entry in the dialog's code input into a bind-phone request for the current
 * user. The phone number is taken from the name field, which holds it in phone mode. The reply
 * goes to PhoneBindCallback, which reaches the dialog back through this listener's dialog field.
 */
package com.ralveto.wight;

import android.text.TextUtils;

import com.ralveto.config.AppConfig;
import com.ralveto.remote.ApiClient3;
import com.ralveto.remote.params.RequestParams;
import com.ralveto.user.UserInfo;
import com.ralveto.user.UserManager;
import com.ralveto.utils.AppUtils;

class PhoneCodeInputListener implements PhoneCodeListener {
    final RealNameDialog dialog;

    PhoneCodeInputListener(RealNameDialog dialog) {
        this.dialog = dialog;
    }

    public void onInputComplete(String code) {
        final UserInfo userInfo = UserManager.getInstance().getCurrentUser();
        String phone = dialog.nameInput.getText().toString().trim();
        // An empty code also ends here and shows the phone-format message, with no request sent.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code) || !AppUtils.isPhoneNumber(phone)) {
            dialog.codeToastText.setText("电话号码格式错误");
            return;
        }
        // The app id is sent both as the first argument and inside the params; the token comes
        // from AppConfig.EncryptToken.
        ApiClient3.getInstance().bindPhone("" + AppConfig.appId, AppConfig.appKey,
                RequestParams.buildBindPhoneParams(dialog.getContext(), userInfo.uid, code, phone, AppConfig.appId))
                .subscribe(new PhoneBindCallback(this, AppConfig.appKey, AppConfig.EncryptToken));
    }

    public void onInputChanged() {
    }
}
