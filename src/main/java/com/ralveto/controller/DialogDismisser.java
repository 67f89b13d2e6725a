/*
 * Closes, as one Runnable, whichever of the manager's seven dialog fields currently holds a
 * showing dialog. Each field is checked for null first, so dialogs that were never created are
 * skipped. It only dismisses, leaving isShowingDialog and the dialog queue untouched.
 */
package com.ralveto.controller;

/**
 * 弹出框统一关闭
 */
class DialogDismisser implements Runnable {

    final DialogManager dialogManager;

    DialogDismisser(DialogManager dialogManager) {
        this.dialogManager = dialogManager;
    }

    @Override
    public void run() {
        // The checks are independent, so if several dialogs are showing at once, all are dismissed
        // in this fixed order, announcement first and visitor last.
        if (dialogManager.announcementDialog != null && dialogManager.announcementDialog.isShowing()) {
            dialogManager.announcementDialog.dismiss();
        }
        if (dialogManager.confirmDialog != null && dialogManager.confirmDialog.isShowing()) {
            dialogManager.confirmDialog.dismiss();
        }
        if (dialogManager.realNameDialog != null && dialogManager.realNameDialog.isShowing()) {
            dialogManager.realNameDialog.dismiss();
        }
        if (dialogManager.identifyDialog != null && dialogManager.identifyDialog.isShowing()) {
            dialogManager.identifyDialog.dismiss();
        }
        if (dialogManager.webDialog != null && dialogManager.webDialog.isShowing()) {
            dialogManager.webDialog.dismiss();
        }
        if (dialogManager.privacyDialog != null && dialogManager.privacyDialog.isShowing()) {
            dialogManager.privacyDialog.dismiss();
        }
        if (dialogManager.visitorDialog != null && dialogManager.visitorDialog.isShowing()) {
            dialogManager.visitorDialog.dismiss();
        }
    }

}
