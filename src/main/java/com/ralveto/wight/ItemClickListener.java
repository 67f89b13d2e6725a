package com.ralveto.wight;

import android.view.View;
import android.widget.AdapterView;

/**
 * 公告按钮列表的条目点击 与按钮自身的点击一样打开链接
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

    final AnnouncementDialog dialog;

    ItemClickListener(AnnouncementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        new NoticeItemClickListener(dialog.noticeAdapter, position).onClick(view);
    }
}
