package com.ralveto.module.webpay;

import android.view.View;

import com.ralveto.wight.AnnouncementDialog;
import com.ralveto.wight.AnnouncementListener;

/**
 * Closes the coupon rule dialog on any of its buttons.
 */
class DetailClickListener implements AnnouncementListener {

    final CouponDialogFragment owner;

    DetailClickListener(CouponDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(AnnouncementDialog dialog, View view) {
        // Whatever view was tapped, the dialog is just dismissed.
        dialog.dismiss();
    }
}
