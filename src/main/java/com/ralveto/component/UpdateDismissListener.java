package com.ralveto.component;

import android.content.DialogInterface;

/** The host activity closes with its dialog. */
class UpdateDismissListener implements DialogInterface.OnDismissListener {

    final DialogActivity activity;

    UpdateDismissListener(DialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
