package com.ralveto.wight;

import android.view.View;

import com.ralveto.utils.AppUtils;

/**
 * 点击标题 回到公告原文
 */
class TitleClickListener implements View.OnClickListener {

    final AnnouncementDialog dialog;

    TitleClickListener(AnnouncementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // url holds either a link or raw HTML. A value that is not a valid URL is rendered as page
        // content with no base URL.
        if (AppUtils.isValidUrl(dialog.url)) {
            dialog.webView.loadUrl(dialog.url);
        } else {
            dialog.webView.loadDataWithBaseURL(null, dialog.url, "text/html", "UTF-8", null);
        }
    }
}
