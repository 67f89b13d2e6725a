package com.ralveto.component;

import com.ralveto.wight.DialogActionListener;
import com.ralveto.wight.RealNameDialog;

/** Every outcome closes the real-name dialog; its dismiss listener then closes the host. */
class RealNameDialogListener implements DialogActionListener {

    final DialogActivity activity;

    RealNameDialogListener(DialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(RealNameDialog dialog) {
        // Cancel and report both only dismiss the dialog; name and password are not used here.
        dialog.dismiss();
    }

    @Override
    public void onReported(RealNameDialog dialog, String name, String password) {
        dialog.dismiss();
    }
}
