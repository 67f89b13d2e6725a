package com.ralveto.module.user.fragment;

class OpenAppPageTask implements Runnable {

    final UserWebfragmentV2.CFJavaScriptInterface jsInterface;
    final String pageName;

    OpenAppPageTask(UserWebfragmentV2.CFJavaScriptInterface jsInterface, String pageName) {
        this.jsInterface = jsInterface;
        this.pageName = pageName;
    }

    @Override
    public void run() {
        // pageName goes to doAction unchanged; this class does not check it.
        jsInterface.fragment.doAction(pageName);
    }
}
