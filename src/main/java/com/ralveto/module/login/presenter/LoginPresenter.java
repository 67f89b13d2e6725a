package com.ralveto.module.login.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.ralveto.config.AppConfig;
import com.ralveto.module.login.contract.LoginCallback;
import com.ralveto.module.login.contract.LoginController;
import com.ralveto.remote.ApiClient2;
import com.ralveto.remote.ApiClient3;
import com.ralveto.remote.bean.AccountInfo;
import com.ralveto.remote.bean.LoginResult;
import com.ralveto.remote.bean.LoginToken;
import com.ralveto.remote.net.ResultSubscriber;
import com.ralveto.remote.net.response.ApiResponse;
import com.ralveto.remote.params.RequestParams;
import com.ralveto.utils.LogUtils;
import com.ralveto.utils.crypto.CryptoUtils;

import java.util.HashMap;

import rx.Subscription;

/**
 * Account login and guest accounts; hands itself to the view when built.
 */
public class LoginPresenter implements LoginController {
    private final LoginCallback view;
    /**
     * At most one request at a time: each new request cancels the previous one.
     */
    private Subscription subscription;

    public LoginPresenter(LoginCallback view) {
        this.view = view;
        view.setLoginController(this);
    }

    @Override
    public void login(Activity activity, String account, String secret) {
        // Cancelling first keeps an older reply from arriving after this one and acting on stale
        // input.
        cancel();
        // The password is sent encrypted, with the account as the second argument; callers pass it
        // in plain.
        String pwd = CryptoUtils.encrypt(secret, account);
        HashMap params = RequestParams.buildLoginParams(activity, AppConfig.appId, account, pwd, AppConfig.ver_id);
        subscription = ApiClient2.getInstance().login("" + AppConfig.appId, AppConfig.appKey, params)
                .subscribe(new ResultSubscriber<LoginResult>(AppConfig.appKey, null) {
                    @Override
                    public void onNext(ApiResponse<LoginResult> result) {
                        // Success also needs data, because onLoginSucceed reads getData without a
                        // null check.
                        if (result.isSuccess() && result.getData() != null) {
                            view.onLoginSucceed(result);
                        } else if (TextUtils.isEmpty(result.getMessage())) {
                            view.onLoginFailed(result.getCode());
                        } else {
                            view.onLoginError(result.getMessage());
                        }
                    }

                    @Override
                    public void onCompleted() {
                        LogUtils.logInfo("onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.logError(e);
                        // Transport failures pass on the exception message, which may be null.
                        view.onLoginError(e.getMessage());
                    }
                });
    }

    @Override
    public void requestAccount(Activity activity) {
        cancel();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("ver", AppConfig.ver_id);
        subscription = ApiClient3.getInstance().guest("" + AppConfig.appId, AppConfig.appKey, params)
                .subscribe(new ResultSubscriber<LoginToken>(AppConfig.appKey, null) {
                    @Override
                    public void onNext(ApiResponse<LoginToken> result) {
                        LoginToken token = result.getData();
                        // A reply without a token counts as a failure and is reported with its
                        // error message.
                        if (result.isSuccess() && token != null) {
                            view.onAccountLoaded(new AccountInfo(token.account, token.secret));
                        } else {
                            view.onLoginError(result.getErrorMessage());
                        }
                    }

                    @Override
                    public void onCompleted() {
                        LogUtils.logInfo("onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.logError(e);
                        view.onLoginError(e.getMessage());
                    }
                });
    }

    @Override
    public void cancel() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Cleared even when already unsubscribed, so cancel can be called any number of times.
        subscription = null;
    }
}
