/*
 * Cancels any page load that hits an SSL error, and lets PayWebFragment.handleExternalUrl take
 * each navigation first, falling back to the default handling only when that returns false.
 */
package com.ralveto.module.webpay;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PayWebViewClient extends WebViewClient {

    final PayWebFragment owner;

    PayWebViewClient(PayWebFragment payWebFragment) {
        this.owner = payWebFragment;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return owner.handleExternalUrl(url) || super.shouldOverrideUrlLoading(view, url);
    }
}
