package com.ralveto.module.user.fragment;

import com.ralveto.controller.SjyxSDK;

class SetPasswordTask implements Runnable {

    final UserWebfragmentV2.CFJavaScriptInterface jsInterface;

    SetPasswordTask(UserWebfragmentV2.CFJavaScriptInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        // Needs the fragment to be attached; otherwise getActivity returns null.
        SjyxSDK.getInstance().showSetPsw(jsInterface.fragment.getActivity());
    }
}
