/*
 * Handles the real-name dialog's actions: cancelling it or completing verification both dismiss
 * it, clear the showing flag and advance the dialog queue.
 */
package com.ralveto.controller;

import com.ralveto.wight.DialogActionListener;
import com.ralveto.wight.RealNameDialog;

class RealNameDialogListener implements DialogActionListener {
    final DialogManager dialogManager;

    RealNameDialogListener(DialogManager dialogManager) {
        this.dialogManager = dialogManager;
    }

    @Override
    public void onCancel(RealNameDialog dialog) {
        dialog.dismiss();
        dialogManager.isShowingDialog = false;
        dialogManager.showNextDialog();
    }

    /**
     * Reporting a name and code does nothing here, so the dialog stays open and the queue waits.
     */
    @Override
    public void onReported(RealNameDialog dialog, String name, String code) {
    }

    @Override
    public void onVerified(RealNameDialog dialog) {
        dialogManager.isShowingDialog = false;
        dialog.dismiss();
        dialogManager.showNextDialog();
    }
}
