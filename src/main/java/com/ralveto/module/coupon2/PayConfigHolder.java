package com.ralveto.module.coupon2;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one pay-method row's views.
 */
class PayConfigHolder {

    /**
     * The view fields start null and are set outside this class.
     */
    final PayConfigAdapter adapter;
    ImageView iconView;
    TextView typeView;
    CheckBox checkBox;

    PayConfigHolder(PayConfigAdapter adapter) {
        this.adapter = adapter;
    }
}
