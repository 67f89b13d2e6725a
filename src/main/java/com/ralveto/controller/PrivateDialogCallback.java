/*
 * Turns the privacy dialog's accept and decline callbacks into the events privateDialogSucceed and
 * privateDialogFail, dispatched through DialogManager. IdentifyDialogListener handles those names,
 * resuming init on accept and exiting the app on decline.
 */
package com.ralveto.controller;

import com.ralveto.wight.PrivateDialogListener;

/**
 * 用户接受/不接受隐私政策的回调
 */
class PrivateDialogCallback implements PrivateDialogListener {

    final DialogManager dialogManager;

    PrivateDialogCallback(DialogManager dialogManager) {
        this.dialogManager = dialogManager;
    }

    @Override
    public void onSucceed() {
        /** 隐私政策点击接受回调 */
        dialogManager.dispatchEvent("privateDialogSucceed");
    }

    @Override
    public void onFail() {
        /** 隐私政策点击不接受回调 */
        dialogManager.dispatchEvent("privateDialogFail");
    }

}
