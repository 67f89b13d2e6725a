package com.ralveto.module.user.fragment;

import android.content.DialogInterface;

/**
 * Reloads the user center after the bind-phone dialog closes, so the page shows the new state.
 */
class BindDismissListener implements DialogInterface.OnDismissListener {

    final ShowDialogTask task;

    BindDismissListener(ShowDialogTask task) {
        this.task = task;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every close of the dialog, cancel included, because OnDismissListener fires for
        // all of them.
        task.jsInterface.fragment.refresh();
    }
}
