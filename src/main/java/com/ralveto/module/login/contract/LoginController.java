package com.ralveto.module.login.contract;

import android.app.Activity;

/**
 * Presenter side of the login.
 */
public interface LoginController {

    /** Asks the server for a guest account; answered with onAccountLoaded. */
    void requestAccount(Activity activity);

    /** Logs in with the account and its plain password; answered with onLoginSucceed or a failure. */
    void login(Activity activity, String account, String secret);

    /** Drops the request in progress. */
    void cancel();
}
