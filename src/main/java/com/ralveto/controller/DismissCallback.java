package com.ralveto.controller;

import com.ralveto.utils.AppInitializer;

/** When the progress closes, the queued prompts go on. */
class DismissCallback implements AppInitializer.Callback {

    final SjyxSDK sdk;

    DismissCallback(SjyxSDK sdk) {
        this.sdk = sdk;
    }

    /**
     * Runs once the progress has closed, so the next queued dialog does not show over it.
     */
    @Override
    public void onDismiss() {
        sdk.dialogManager.showNextDialog();
    }
}
