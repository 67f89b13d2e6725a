package com.ralveto.controller;

import android.view.View;

import com.ralveto.user.UserManager;
import com.ralveto.utils.MResources;
import com.ralveto.wight.ClickableDialog;
import com.ralveto.wight.DialogClickListener;

/** 取消/接受按钮点击监听 */
class AcceptCancelClickListener implements DialogClickListener {

    final DialogManager dialogManager;

    AcceptCancelClickListener(DialogManager dialogManager) {
        this.dialogManager = dialogManager;
    }

    /**
     * Both buttons dismiss the dialog and move the queue on; only accept also queues dialog type
     * 7.
     */
    @Override
    public void onClick(ClickableDialog dialog, View v) {
        int id = v.getId();
        // The ids are looked up by resource name on each click, because the layout comes from
        // runtime resources.
        if (id == MResources.resourceId(dialogManager.activity, "btn_cancel", "id")) {
            dialogManager.isShowingDialog = false;
            dialog.dismiss();
            dialogManager.showNextDialog();
        } else if (id == MResources.resourceId(dialogManager.activity, "btn_accept", "id")) {
            dialogManager.isShowingDialog = false;
            dialog.dismiss();
            // Type 7 is queued before showNextDialog, so it takes part in the same round of the
            // queue.
            dialogManager.queueDialogAt(dialogManager.activity, UserManager.getInstance().getCurrentUser().getUid(), 7, null, 0);
            dialogManager.showNextDialog();
        }
    }

}
