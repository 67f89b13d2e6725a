package com.ralveto.wight;

import android.view.View;

public interface DialogClickListener {

    void onClick(ClickableDialog dialog, View v);
}
