package com.ralveto.module.login;

import android.content.DialogInterface;

import com.ralveto.utils.LogUtils;

/**
 * The real-name dialog of the register screen closed; success is handled by RegisterDialogListener.
 */
class DialogDismissListener implements DialogInterface.OnDismissListener {
    final RegisterFragment fragment;

    DialogDismissListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only logs. Success is handled elsewhere, so a dismissal alone says nothing about the
     * outcome.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        LogUtils.logInfo("register real-name dialog dismissed");
    }
}
