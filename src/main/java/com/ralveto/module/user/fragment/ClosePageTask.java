package com.ralveto.module.user.fragment;

/**
 * Wraps the fragment's finishActivity call so it can be run as a Runnable.
 */
class ClosePageTask implements Runnable {

    final UserWebfragmentV2.CFJavaScriptInterface jsInterface;

    ClosePageTask(UserWebfragmentV2.CFJavaScriptInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        jsInterface.fragment.finishActivity();
    }
}
