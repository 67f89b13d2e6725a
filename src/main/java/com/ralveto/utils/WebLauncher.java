package com.ralveto.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.ralveto.component.WebViewActivity;

/**
 * Opens a page in the SDK's web activity with the user's id, name and token as query values.
 */
public class WebLauncher {
    final Context context;

    public WebLauncher(Context context) {
        this.context = context;
    }

    /**
     * type 1 is a page inside the SDK (an asset page).
     */
    public void openPage(Activity activity, String url, int type, String userId, String userName, String token) {
        String page = url + (url.contains("?") ? "&" : "?") + "uid=" + Uri.encode(userId)
                + "&userName=" + Uri.encode(userName) + "&token=" + Uri.encode(token);
        WebViewActivity.goWeb(activity, page, null, type == 1);
    }
}
