/*
 * Controls navigation and load errors for the WebView in WebViewActivity. On inner-URL screens,
 * http links that ApiManager recognises as its own stay in the view, and every other non-empty URL
 * goes to the system as a VIEW intent. On other screens every URL goes to the system. Load errors
 * are logged and any SSL error cancels the load.
 */
package com.ralveto.component;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralveto.remote.ApiManager;
import com.ralveto.utils.LogUtils;

class WebViewUrlClient extends WebViewClient {

    final WebViewActivity activity;

    WebViewUrlClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        LogUtils.logError(error);
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling makes pages with certificate errors fail to load instead of continuing.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtils.logInfo(" url"
                + " + " + url);
        // Returning true tells the WebView not to load the URL itself. Only an empty URL on an
        // inner screen defers to the default decision.
        boolean handled = true;
        if (activity.isInnerUrl) {
            if (TextUtils.isEmpty(url)) {
                handled = super.shouldOverrideUrlLoading(view, url);
            } else if (url.startsWith("http") && ApiManager.getInstance().isOwnUrl(url)) {
                // Loaded explicitly, because returning true stops the WebView's own load.
                view.loadUrl(url);
            } else {
                // If no app handles the scheme or the start fails, the exception is dropped
                // without a log.
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                } catch (Exception e) {
                }
            }
        } else {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            } catch (Exception e) {
            }
        }
        return handled;
    }
}
