package com.ralveto.module.recovery;

import android.content.DialogInterface;

/**
 * Closes the contact page's QQ prompt.
 */
class DismissListener implements DialogInterface.OnClickListener {
    final ContactPage page;

    DismissListener(ContactPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any button of the prompt only closes it; which is not read.
        dialog.dismiss();
    }
}
