package com.ralveto.wight;

import android.view.View;

class ScrollToEndTask implements Runnable {

    final DownloadBoxDialog dialog;

    ScrollToEndTask(DownloadBoxDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // scrollView may be null; the task then does nothing.
        if (dialog.scrollView != null) {
            dialog.scrollView.fullScroll(View.FOCUS_DOWN);
        }
    }
}
