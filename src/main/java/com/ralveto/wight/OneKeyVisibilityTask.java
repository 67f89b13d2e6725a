/*
 * Shows or hides the dialog's one-key link when setOneKeyVisible posts it to that view's queue.
 * Hiding uses INVISIBLE, so the link keeps its layout space.
 */
package com.ralveto.wight;

import android.view.View;

class OneKeyVisibilityTask implements Runnable {
    final RealNameDialog dialog;
    final boolean visible;

    OneKeyVisibilityTask(RealNameDialog dialog, boolean visible) {
        this.dialog = dialog;
        this.visible = visible;
    }

    public void run() {
        if (this.visible) {
            this.dialog.oneKeyText.setVisibility(View.VISIBLE);
        } else {
            this.dialog.oneKeyText.setVisibility(View.INVISIBLE);
        }
    }
}
