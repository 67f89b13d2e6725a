package com.ralveto.wight;

import android.view.View;

public interface ButtonClickListener {

    void onClick(View view);
}
