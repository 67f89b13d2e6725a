/*
 * Takes over every link tap in the announcement page. A URL ending in the #inapp# marker is opened
 * in CommonWebActivity, and any other URL is handed to the system with ACTION_VIEW. When a user
 * with a uid is current and ApiManager recognises the URL as its own, the uid and
 * AppConfig.EncryptToken are appended as query parameters. Each tap is then reported to
 * PVStatistics.
 */
package com.ralveto.wight;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralveto.component.CommonWebActivity;
import com.ralveto.config.AppConfig;
import com.ralveto.remote.ApiManager;
import com.ralveto.user.UserInfo;
import com.ralveto.user.UserManager;
import com.ralveto.utils.LogUtils;
import com.ralveto.utils.PVStatistics;

class AnnouncementWebViewClient  extends WebViewClient {

    /**
     * Provides the context for starting activities and for the statistics call.
     */
    final  AnnouncementDialog dialog;

    AnnouncementWebViewClient(AnnouncementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        LogUtils.logError(error);
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Any certificate error cancels the load instead of proceeding.
        handler.cancel();  // 证书校验失败时取消加载
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        UserInfo userInfo = UserManager.getInstance().getCurrentUser();
        try {

            // The marker is removed only when a user with a uid exists; otherwise the URL reaches
            // CommonWebActivity with #inapp# still at its end.
            if (url.endsWith("#inapp#")) {
                // 应用内打开，已登录时去掉标记，是SDK自己的页面时追加参数
                if (userInfo != null && userInfo.uid != null) {
                    url = url.replace("#inapp#", "");
                    if (ApiManager.getInstance().isOwnUrl(url)) {
                        // Picks the separator so the parameters join any existing query; e.g.
                        // a/b?x=1 becomes a/b?x=1&uid=...&token=..., while a/b becomes
                        // a/b?uid=...&token=....
                        if (url.contains("?")) {
                            url += "&uid=" + userInfo.uid + "&token=" + AppConfig.EncryptToken;
                        }else {
                            url += "?uid=" + userInfo.uid + "&token=" + AppConfig.EncryptToken;
                        }
                    }
                }
                LogUtils.logInfo(" url + " + url);
                Intent intent = new Intent(dialog.getContext(), CommonWebActivity.class);
                intent.putExtra("linkUrl", url);
                intent.putExtra("title", "");
                dialog.getContext().startActivity(intent);
            }else {
                // 默认公告跳转链接是SDK自己的页面时追加参数
                if (userInfo != null && userInfo.uid != null && ApiManager.getInstance().isOwnUrl(url)) {
                    if (url.contains("?")) {
                        url += "&uid=" + userInfo.uid + "&token=" + AppConfig.EncryptToken;
                    }else {
                        url += "?uid=" + userInfo.uid + "&token=" + AppConfig.EncryptToken;
                    }
                }

                LogUtils.logInfo(" url + " + url);

                // Lets the system pick an app for the URL; if none handles it, startActivity
                // throws and the catch below swallows it.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                dialog.getContext().startActivity(intent);
            }

        } catch (Exception  e) {
            // 出错时只上报统计
        } finally {
            // Runs even after a failure and reports the URL as modified so far, including the uid
            // and token when they were appended.
            PVStatistics.getInstance(dialog.context).pushWithUrl("get_announcement_display", url);
        }

        // Always returns true, so the WebView itself never navigates to the tapped link.
        return true;
    }
}
