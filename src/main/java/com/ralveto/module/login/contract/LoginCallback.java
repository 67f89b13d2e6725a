package com.ralveto.module.login.contract;

import com.ralveto.remote.bean.AccountInfo;
import com.ralveto.remote.bean.LoginResult;
import com.ralveto.remote.bean.LoginToken;
import com.ralveto.remote.net.response.ApiResponse;

/**
 * View side of the login: the presenter hands itself over through setLoginController and reports
 * here.
 */
public interface LoginCallback {

    void onLoginRequired();

    /**
     * Used when the server refuses without a message; onLoginError carries text instead.
     */
    void onLoginFailed(int code);

    /**
     * Called from the presenter's constructor, so it comes before any request or other callback.
     */
    void setLoginController(LoginController loginController);

    void onAccountLoaded(AccountInfo accountInfo);

    void onLoginSucceed(ApiResponse<LoginResult> loginResultApiResponse);

    void onLoginError(String error);

    void onTokenLoaded(ApiResponse<LoginToken> loginTokenApiResponse);

    void onFunctionResult(String function);
}
