package com.ralveto.module.login;

import com.ralveto.wight.PhoneCodeListener;

/**
 * Registers the phone as soon as the whole SMS code is typed.
 */
class PhoneCodeInputListener implements PhoneCodeListener {
    final RegisterFragment fragment;

    PhoneCodeInputListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Reads the phone and password as they stand when the code completes, trimmed of spaces.
     */
    @Override
    public void onInputComplete(String code) {
        fragment.registerWithCode(fragment.phoneInput.getText().toString().trim(), code,
                fragment.phonePasswordInput.getText().toString().trim());
    }

    @Override
    public void onInputChanged() {
    }
}
