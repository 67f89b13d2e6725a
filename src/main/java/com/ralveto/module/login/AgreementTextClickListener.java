package com.ralveto.module.login;

import android.view.View;

/**
 * A tap on the agreement hint ticks or unticks the agreement box.
 */
class AgreementTextClickListener implements View.OnClickListener {
    final RegisterFragment fragment;

    AgreementTextClickListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // setChecked runs the box's change listeners, the same as a direct tap on the box.
        fragment.agreeCheckBox.setChecked(!fragment.agreeCheckBox.isChecked());
    }
}
