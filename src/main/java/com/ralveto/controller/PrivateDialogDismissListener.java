/*
 * When the privacy dialog closes, clears the showing flag and shows the next queued dialog. Only
 * then does it dispatch the privateDialog event, so handlers of that event run after the queue has
 * moved on.
 */
package com.ralveto.controller;

import android.content.DialogInterface;

class PrivateDialogDismissListener implements DialogInterface.OnDismissListener {
    final DialogManager dialogManager;

    PrivateDialogDismissListener(DialogManager dialogManager) {
        this.dialogManager = dialogManager;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        dialogManager.isShowingDialog = false;
        dialogManager.showNextDialog();
        dialogManager.dispatchEvent("privateDialog");
    }
}
