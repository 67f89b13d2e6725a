/*
 * Chrome client attached by PayWebFragment; progress updates go only to the default
 * WebChromeClient handling.
 */
package com.ralveto.module.webpay;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {

    final PayWebFragment owner;

    ProgressChromeClient(PayWebFragment payWebFragment) {
        this.owner = payWebFragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }
}
