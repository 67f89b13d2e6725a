package com.ralveto.wight;

import android.widget.Button;

class NoticeViewHolder {

	Button button;

	NoticeViewHolder(NoticeAdapter adapter) {
	}
}
