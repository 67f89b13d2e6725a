package com.ralveto.module.login.contract;

import android.app.Activity;

/**
 * Presenter side of the registration screen.
 */
public interface RegisterPresenter {

    void start();

    /**
     * After stop, call start again; requests added before that are dropped.
     */
    void stop();

    void sendPhoneCode(Activity activity, String phone);

    void registerPhone(Activity activity, String phone, String code, String password);

    void registerAccount(Activity activity, String userName, String password);
}
