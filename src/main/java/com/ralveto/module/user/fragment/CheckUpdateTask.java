package com.ralveto.module.user.fragment;

import com.ralveto.component.UpdateNaticeLogic;
import com.ralveto.config.AppConfig;

class CheckUpdateTask implements Runnable {

    final UserWebfragmentV2.CFJavaScriptInterface jsInterface;

    CheckUpdateTask(UserWebfragmentV2.CFJavaScriptInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        // Passes the current version and package name. The fragment must be attached, or
        // getActivity returns null.
        UpdateNaticeLogic.getInstance().checkUpdata(jsInterface.fragment.getActivity(), AppConfig.ver_id, AppConfig.PKG_NAME, "", true);
    }
}
