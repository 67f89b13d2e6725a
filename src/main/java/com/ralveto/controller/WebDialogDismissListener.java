/*
 * When the web dialog closes, clears the showing flag and dispatches the webdialog event, without
 * advancing the dialog queue.
 */
package com.ralveto.controller;

import android.content.DialogInterface;

class WebDialogDismissListener implements DialogInterface.OnDismissListener {
    final DialogManager dialogManager;

    WebDialogDismissListener(DialogManager dialogManager) {
        this.dialogManager = dialogManager;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        dialogManager.isShowingDialog = false;
        dialogManager.dispatchEvent("webdialog");
    }
}
