/*
 * Hosts one WebView that loads a URL from the starting intent and exposes SjJavaScriptInterface to
 * the page. The URL may be extended with user and app query parameters. Callers pass the URL, uid
 * and inner-URL flag as extras. onCreate reads the extras after initWebview has configured the
 * view, and WebViewUrlClient reads isInnerUrl to decide where links go. The view is destroyed
 * before the base class's onDestroy.
 */
package com.ralveto.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ralveto.config.AppConfig;
import com.ralveto.module.BaseActivity;
import com.ralveto.utils.LogUtils;
import com.ralveto.utils.MResources;

public class WebViewActivity extends BaseActivity {

    public static final String KEY_URL = "linkUrl";

    public static final String KEY_UID = "uid";

    public static final String KEY_IS_INNER_URL = "isInnerUrl";


    /**
     * Puts all three extras. Callers that put only the URL and uid, as the bridge does, get
     * isInnerUrl false by default.
     */
    public static void goWeb(Context context, String url, String uid, boolean isInnerUrl) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        bundle.putString(KEY_UID, uid);
        bundle.putBoolean(KEY_IS_INNER_URL, isInnerUrl);
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        // The layout is looked up by name at runtime through MResources.
        return MResources.resourceId(this, "sjactivity_web_view_base", "layout");
    }


    /**
     * Package-private so the bridge can post loads and scripts to it. It is assigned in onCreate
     * before initWebview, which needs it.
     */
    WebView mWebView;

    private String uid = "";


    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    /**
     * WebViewUrlClient reads this on every navigation. False sends every link out to the system.
     */
    boolean isInnerUrl = false;


    @SuppressLint("SetJavaScriptEnabled")
    private void initWebview() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of page contents is enabled only on debuggable builds running API
            // 19 or later.
            if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);
        // The app cache has no size limit and lives in a private app directory.
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setAppCachePath(getDir("appcache", Context.MODE_PRIVATE).getPath());//缓存地址

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

        });
        mWebView.setWebViewClient(new WebViewUrlClient(this));

        // Scripts reach the bridge methods under the global name CFJSInterface.
        mWebView.addJavascriptInterface(new SjJavaScriptInterface(this), "CFJSInterface");
    }


    /**
     * Holds the URL as received, before any parameters are added. The bridge compares it with the
     * prize URL when the page closes.
     */
    String linkurl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mWebView = findViewById(MResources.getId(this, "webview"));
        initWebview();

        uid = getIntent().getStringExtra(KEY_UID);
        linkurl = getIntent().getStringExtra(KEY_URL);
        isInnerUrl = getIntent().getBooleanExtra(KEY_IS_INNER_URL, false);
        if (TextUtils.isEmpty(uid)) {
            mWebView.loadUrl(linkurl);
        } else if (!TextUtils.isEmpty(linkurl) && linkurl.endsWith("?")) {
            LogUtils.logDebug(linkurl + "uid=" + uid + "&gid=" + AppConfig.appId + "&ver=" + AppConfig.ver_id + "&pname=" + AppConfig.PKG_NAME);
            mWebView.loadUrl(linkurl + "uid=" + uid + "&gid=" + AppConfig.appId + "&ver=" + AppConfig.ver_id + "&pname=" + AppConfig.PKG_NAME);
        } else {
            String separator = linkurl != null && linkurl.contains("?") ? "&" : "?";
            LogUtils.logDebug(linkurl + separator + "uid=" + uid + "&gid=" + AppConfig.appId + "&ver=" + AppConfig.ver_id + "&pname=" + AppConfig.PKG_NAME);
            mWebView.loadUrl(linkurl + separator + "uid=" + uid + "&gid=" + AppConfig.appId + "&ver=" + AppConfig.ver_id + "&pname=" + AppConfig.PKG_NAME);
        }
    }


    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
