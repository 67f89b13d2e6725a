package com.ralveto.component;

import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Opens the pay page once the pay notice is closed.
 */
class PayNoticeDismissListener implements DialogInterface.OnDismissListener {

    final PaymentActivity activity;
    /**
     * The bundle the pay page is built from once the notice closes; it can be null.
     */
    final Bundle savedInstanceState;

    PayNoticeDismissListener(PaymentActivity activity, Bundle savedInstanceState) {
        this.activity = activity;
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on any dismiss, so the pay page opens however the notice was closed.
        activity.gotoFragment(savedInstanceState);
    }
}
