/*
 * Key listener for CFPhoneCode: a delete-key press removes the last entry of codeList and redraws
 * the code.
 */
package com.ralveto.wight;

import android.view.KeyEvent;
import android.view.View;

class PhoneCodeKeyListener  implements View.OnKeyListener {

    final  CFPhoneCode phoneCodeView;

    PhoneCodeKeyListener(CFPhoneCode phoneCodeView) {
        this.phoneCodeView = phoneCodeView;
    }

    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only key-down is handled, so one press removes one entry; with an empty list the key is
        // passed on by returning false.
        if ((keyCode == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_DOWN) && (phoneCodeView.codeList.size() > 0)) {
            phoneCodeView.codeList.remove(phoneCodeView.codeList.size() - 1);
            phoneCodeView.refreshCode();
            return  true;
        } else {
            return false;
        }
    }
}
