package com.ralveto.module.user.fragment;

class LoadAppUrlTask implements Runnable {

    final UserWebfragmentV2.CFJavaScriptInterface jsInterface;
    final String url;

    LoadAppUrlTask(UserWebfragmentV2.CFJavaScriptInterface jsInterface, String url) {
        this.jsInterface = jsInterface;
        this.url = url;
    }

    @Override
    public void run() {
        // WebView methods must be called on the thread that created the WebView, so this has to
        // run there.
        jsInterface.fragment.webView.loadUrl(url);
    }
}
