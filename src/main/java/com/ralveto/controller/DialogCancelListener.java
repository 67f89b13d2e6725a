/*
 * Closes an announcement dialog on any click inside it, whichever view was pressed: the manager's
 * showing flag is cleared, the dialog is dismissed, and the next queued dialog is shown.
 */
package com.ralveto.controller;

import android.view.View;

import com.ralveto.wight.AnnouncementDialog;
import com.ralveto.wight.AnnouncementListener;

/** 公告监听 */
class DialogCancelListener implements AnnouncementListener {

    final DialogManager dialogManager;

    DialogCancelListener(DialogManager dialogManager) {
        this.dialogManager = dialogManager;
    }

    @Override
    public void onClick(AnnouncementDialog dialog, View v) {
        dialogManager.isShowingDialog = false;
        dialog.dismiss();
        dialogManager.showNextDialog();
    }

}
