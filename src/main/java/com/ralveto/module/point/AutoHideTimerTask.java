package com.ralveto.module.point;

import java.util.TimerTask;

/**
 * Runs on the Timer thread, so it only sends the hide message (100) to the view's handler.
 */
class AutoHideTimerTask extends TimerTask {
    final FloatViewV2 view;

    AutoHideTimerTask(FloatViewV2 view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Views change only on the UI thread, so the handler carries the hide over there.
        view.handler.sendEmptyMessage(100);
    }
}
