/*
 * When the visitor dialog closes, clears the showing flag. onClosed and the visitorDialog event
 * fire only when a visitorListener is set. The dialog queue is not advanced here.
 */
package com.ralveto.controller;

import android.content.DialogInterface;

class VisitorDialogDismissListener implements DialogInterface.OnDismissListener {
    final DialogManager dialogManager;

    VisitorDialogDismissListener(DialogManager dialogManager) {
        this.dialogManager = dialogManager;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        dialogManager.isShowingDialog = false;
        if (dialogManager.visitorListener != null) {
            dialogManager.visitorListener.onClosed();
            dialogManager.dispatchEvent("visitorDialog");
        }
    }
}
