package com.ralveto.module.recovery;

import android.view.View;
import android.widget.AdapterView;

/**
 * Puts the chosen security question into the question field.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    final SecurityPage page;

    ItemClickListener(SecurityPage page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes page.questions directly, so the popup list must be in the same order as
        // questions.
        page.securityQuestion.setText(page.questions.get(position));
        page.popup.dismiss();
    }
}
