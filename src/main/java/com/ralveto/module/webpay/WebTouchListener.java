/*
 * Gives the WebView focus on each touch down or up when it lacks focus, and returns false so the
 * WebView still handles the touch itself.
 */
package com.ralveto.module.webpay;

import android.view.MotionEvent;
import android.view.View;

class WebTouchListener implements View.OnTouchListener {

    final PayWebFragment owner;

    WebTouchListener(PayWebFragment payWebFragment) {
        this.owner = payWebFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                if (!v.hasFocus()) {
                    v.requestFocus();
                }
                break;
        }

        return false;
    }
}
