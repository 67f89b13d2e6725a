package com.ralveto.controller;

import com.ralveto.component.DialogActivity;

/** Shows the float-ball tips once, a while after the role entered the game. */
class FloatTipsRunnable implements Runnable {

    final SjyxSDK sdk;

    FloatTipsRunnable(SjyxSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void run() {
        // The runnable fires after a delay, and by then no activity may be current. In that case
        // the tips are skipped.
        if (sdk.currentActivity != null) {
            DialogActivity.showFloatTips(sdk.currentActivity);
        }
    }
}
