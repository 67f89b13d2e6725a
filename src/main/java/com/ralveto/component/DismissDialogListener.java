/*
 * Closes an announcement dialog when it is clicked; the update-notice logic and the flag are fixed
 * at construction.
 */
package com.ralveto.component;

import android.view.View;

import com.ralveto.wight.AnnouncementDialog;
import com.ralveto.wight.AnnouncementListener;

class DismissDialogListener implements AnnouncementListener {

    final UpdateNaticeLogic logic;
    final boolean flag;

    DismissDialogListener(UpdateNaticeLogic logic, boolean flag) {
        this.logic = logic;
        this.flag = flag;
    }

    @Override
    public void onClick(AnnouncementDialog dialog, View view) {
        // Dismissal comes first and does not depend on the flag.
        dialog.dismiss();
        if (flag) {
        }
    }
}
