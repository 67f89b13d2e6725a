/*
 * Button listener that PayWebFragment gives its loading dialog; its onClick changes nothing.
 */
package com.ralveto.module.webpay;

import android.view.View;

import com.ralveto.wight.ButtonClickListener;

class DialogClickListener implements ButtonClickListener {

    final PayWebFragment owner;

    DialogClickListener(PayWebFragment payWebFragment) {
        this.owner = payWebFragment;
    }

    @Override
    public void onClick(View v) {
    }
}
