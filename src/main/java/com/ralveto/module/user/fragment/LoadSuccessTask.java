/*
 * Runs on the fragment's handler when float loading succeeds: dismisses the loading dialog, then
 * loads the start page.
 */
package com.ralveto.module.user.fragment;

class LoadSuccessTask implements Runnable {

    final PointCallback callback;

    LoadSuccessTask(PointCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.loadDialog.dismiss();
        callback.fragment.loadWeb();
    }
}
