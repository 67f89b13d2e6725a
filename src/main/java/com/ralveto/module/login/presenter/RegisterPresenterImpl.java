package com.ralveto.module.login.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.ralveto.config.AppConfig;
import com.ralveto.module.login.contract.RegisterPresenter;
import com.ralveto.module.login.contract.RegisterView;
import com.ralveto.remote.ApiClient3;
import com.ralveto.remote.net.ResultSubscriber;
import com.ralveto.remote.net.response.ApiResponse;
import com.ralveto.remote.params.RequestParams;
import com.ralveto.utils.LogUtils;

import org.json.JSONObject;

import java.util.HashMap;

import rx.subscriptions.CompositeSubscription;

/**
 * Phone registration (SMS code) and account registration. When the real name is required at
 * registration, the view's real-name dialog registers instead, with the fields handed to it.
 */
public class RegisterPresenterImpl implements RegisterPresenter {
    private final RegisterView view;
    /**
     * Replaced in start after stop. An unsubscribed CompositeSubscription unsubscribes anything
     * added to it at once.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public RegisterPresenterImpl(RegisterView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        if (subscriptions.isUnsubscribed()) {
            subscriptions = new CompositeSubscription();
        }
    }

    @Override
    public void stop() {
        // Cancels every pending request and leaves the set unusable until start.
        subscriptions.unsubscribe();
    }

    /**
     * Any missing config level means there is no real-name step.
     */
    private boolean isRealNameRequired() {
        return AppConfig.validateConfig != null && AppConfig.validateConfig.registerCheck != null
                && AppConfig.validateConfig.registerCheck.enabled;
    }

    @Override
    public void sendPhoneCode(Activity activity, final String phone) {
        HashMap params = RequestParams.buildSendCodeParams(activity, AppConfig.appId, null, phone);
        subscriptions.add(ApiClient3.getInstance().sendBindCode("" + AppConfig.appId, AppConfig.appKey, params)
                .subscribe(new ResultSubscriber<String>(AppConfig.appKey, null) {
                    @Override
                    public void onNext(ApiResponse<String> result) {
                        if (result.isSuccess()) {
                            // The reply's data string is passed on as the keyid, together with the
                            // phone it was sent to.
                            view.onCodeSent(phone, result.getData());
                        } else {
                            view.onCodeError(result.getErrorMessage());
                        }
                    }

                    @Override
                    public void onCompleted() {
                        LogUtils.logInfo("onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.logError(e);
                        view.onCodeError(e.getMessage());
                    }
                }));
    }

    @Override
    public void registerPhone(Activity activity, String phone, String code, String password) {
        // The same map either goes to the real-name dialog or builds the request, so both paths
        // carry identical fields.
        HashMap<String, Object> tempMap = new HashMap<String, Object>();
        tempMap.put("mobile", phone);
        tempMap.put("password", password);
        tempMap.put("code", code);
        // With the real name required, no request is made here; the view's dialog sends the
        // registration instead.
        if (isRealNameRequired()) {
            view.onPhoneRequest(tempMap);
        } else {
            HashMap<String, Object> params = RequestParams.buildRegisterParams(activity, tempMap, null, null);
            subscriptions.add(ApiClient3.getInstance().mobileRegister("" + AppConfig.appId, AppConfig.appKey, params)
                    .subscribe(new RegisterResultSubscriber(phone, password)));
        }
    }

    @Override
    public void registerAccount(Activity activity, String userName, String password) {
        HashMap<String, Object> tempMap = new HashMap<String, Object>();
        tempMap.put("userName", userName);
        tempMap.put("password", password);
        if (isRealNameRequired()) {
            view.onAccountRequest(tempMap);
        } else {
            HashMap<String, Object> params = RequestParams.buildRegisterParams(activity, tempMap, null, null);
            subscriptions.add(ApiClient3.getInstance().userNameRegister("" + AppConfig.appId, AppConfig.appKey, params)
                    .subscribe(new RegisterResultSubscriber(userName, password)));
        }
    }

    /**
     * Carries the name and plain password into the success callback, because onNext never reads
     * the reply's data.
     */
    private class RegisterResultSubscriber extends ResultSubscriber<JSONObject> {
        final String userName;
        final String password;

        RegisterResultSubscriber(String userName, String password) {
            super(AppConfig.appKey, null);
            this.userName = userName;
            this.password = password;
        }

        @Override
        public void onNext(ApiResponse<JSONObject> result) {
            if (result.isSuccess()) {
                view.onRegisterSuccess(userName, password);
            } else if (TextUtils.isEmpty(result.getMessage())) {
                view.onFail(result.getCode());
            } else {
                view.onCodeError(result.getMessage());
            }
        }

        @Override
        public void onCompleted() {
            LogUtils.logInfo("onCompleted");
        }

        @Override
        public void onError(Throwable e) {
            LogUtils.logError(e);
            // Transport failures also end in onCodeError, so the view shows a single kind of error
            // text.
            view.onCodeError(e.getMessage());
        }
    }
}
