package com.ralveto.module.user.fragment;

import com.ralveto.wight.VerifyCodeDialog;

/**
 * Opens the verification-code dialog of the given type, as toBind does for type 1.
 */
class RequestValidatorTask implements Runnable {

    final UserWebfragmentV2.CFJavaScriptInterface jsInterface;
    final String type;
    final String phone;

    RequestValidatorTask(UserWebfragmentV2.CFJavaScriptInterface jsInterface, String type, String phone) {
        this.jsInterface = jsInterface;
        this.type = type;
        this.phone = phone;
    }

    @Override
    public void run() {
        VerifyCodeDialog dialog = new VerifyCodeDialog(jsInterface.fragment.getActivity());
        // Not cancelable, so the back key and outside taps cannot close it.
        dialog.setCancelable(false);
        // Integer.parseInt throws NumberFormatException when type is null or not a number, and
        // then no dialog is shown.
        dialog.setType(Integer.parseInt(type));
        dialog.show();
    }
}
