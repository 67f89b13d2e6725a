package com.ralveto.wight;

import android.view.View;

class ScrollToTopTask implements Runnable {

    final ExchangeCodeDialog dialog;

    ScrollToTopTask(ExchangeCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // scrollView may be null; the task then does nothing.
        if (dialog.scrollView != null) {
            dialog.scrollView.fullScroll(View.FOCUS_UP);
        }
    }
}
