/*
 * Editor-action listener for CFPhoneCode that removes the last entry of codeList and redraws the
 * code when the action equals the delete key code on key-down.
 */
package com.ralveto.wight;

import android.view.KeyEvent;
import android.widget.TextView;

class PhoneCodeEditorListener  implements TextView.OnEditorActionListener {
    final  CFPhoneCode phoneCodeView;

    PhoneCodeEditorListener(CFPhoneCode phoneCodeView) {
        this.phoneCodeView = phoneCodeView;
    }

    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // The action is consumed only when there is an entry to remove; otherwise false lets
        // default handling continue.
        if ((actionId == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_DOWN) && (phoneCodeView.codeList.size() > 0)) {
            phoneCodeView.codeList.remove(phoneCodeView.codeList.size() - 1);
            phoneCodeView.refreshCode();
            return  true;
        } else {
            return false;
        }
    }
}
