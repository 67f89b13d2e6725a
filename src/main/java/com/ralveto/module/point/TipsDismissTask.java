package com.ralveto.module.point;

/**
 * When run, calls fadeOutTips on the given view; it keeps no state of its own.
 */
class TipsDismissTask implements Runnable {
    final FloatViewV2 view;

    TipsDismissTask(FloatViewV2 view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.fadeOutTips();
    }
}
