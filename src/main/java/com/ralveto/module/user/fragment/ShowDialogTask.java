/*
 * Posted to the main-looper handler by toBind. Builds a non-cancelable VerifyCodeDialog of type 1
 * on the fragment's activity, attaches a BindDismissListener holding this task, and shows it.
 */
package com.ralveto.module.user.fragment;

import com.ralveto.wight.VerifyCodeDialog;

class ShowDialogTask implements Runnable {

    final UserWebfragmentV2.CFJavaScriptInterface jsInterface;

    ShowDialogTask(UserWebfragmentV2.CFJavaScriptInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        VerifyCodeDialog dialog = new VerifyCodeDialog(jsInterface.fragment.getActivity());
        dialog.setCancelable(false);
        dialog.setType(1);
        dialog.setOnDismissListener(new BindDismissListener(this));
        dialog.show();
    }
}
