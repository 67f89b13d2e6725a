package com.ralveto.wight;

import android.content.DialogInterface;

/**
 * 实名失败后 清空输入重新填写
 */
class RefillInfoListener implements DialogInterface.OnClickListener {

	final RealNameDialog dialog;

	RefillInfoListener(RealNameDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		dialog.nameInput.setText("");
		dialog.idInput.setText("");
	}
}
