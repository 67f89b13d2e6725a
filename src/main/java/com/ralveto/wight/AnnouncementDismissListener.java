package com.ralveto.wight;

import android.view.View;

/**
 * 关闭公告后通知 IOnAnnouncmentDismiss
 */
class AnnouncementDismissListener implements AnnouncementListener {

    final AnnouncementDialog.IOnAnnouncmentDismiss dismissListener;

    AnnouncementDismissListener(AnnouncementDialog.IOnAnnouncmentDismiss dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onClick(AnnouncementDialog dialog, View view) {
        dialog.dismiss();
        if (dismissListener != null) {
            dismissListener.onDimiss(AnnouncementDialog.IOnAnnouncmentDismiss.TYPE_NEXT_TRUE);
        }
    }
}
