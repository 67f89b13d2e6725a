package com.ralveto.module.user.fragment;

import com.ralveto.utils.LogUtils;

class ShowInfoTask implements Runnable {

    final UserWebfragmentV2.CFJavaScriptInterface jsInterface;
    final String info;

    ShowInfoTask(UserWebfragmentV2.CFJavaScriptInterface jsInterface, String info) {
        this.jsInterface = jsInterface;
        this.info = info;
    }

    @Override
    public void run() {
        // Only writes info to the debug log; the user sees nothing.
        LogUtils.logDebug("============" + info);
    }
}
