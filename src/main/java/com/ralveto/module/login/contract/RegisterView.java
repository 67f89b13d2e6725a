package com.ralveto.module.login.contract;

import com.ralveto.module.BaseView;

import java.util.HashMap;

/**
 * View side of the registration screen.
 */
public interface RegisterView extends BaseView<RegisterPresenter> {

    void onFail(int errorCode);

    void onCodeError(String msg);

    /**
     * Both registration paths report the name or phone used with its plain password.
     */
    void onRegisterSuccess(String userName, String password);

    void onLoginSuccess(String msg, String userName, String password);

    /** Real name needed first: the dialog registers the phone with the map's "mobile", "password", "code". */
    void onPhoneRequest(HashMap<String, Object> tempMap);

    /**
     * keyid is the data string of the send-code reply.
     */
    void onCodeSent(String phoneNumber, String keyid);

    /** Real name needed first: the dialog registers the account with the map's "userName", "password". */
    void onAccountRequest(HashMap<String, Object> tempMap);
}
