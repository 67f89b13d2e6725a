package com.ralveto.wight;

import android.view.View;

public interface AnnouncementListener {

    void onClick(AnnouncementDialog dialog, View view);
}
