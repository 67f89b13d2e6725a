/*
 * Runnable that holds an activity and exit listener so Cfsdk.exit can post SjyxSDK's exit call
 * onto the UI thread.
 */
package com.ralveto.common;

import android.app.Activity;

import com.ralveto.controller.SjyxSDK;

final class ExitTask implements Runnable {
    final Activity activity;
    final ExitListener listener;

    ExitTask(Activity activity, ExitListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        SjyxSDK.getInstance().exit(this.activity, this.listener);
    }
}
