/*
 * Click handler for RealNameDialog that forwards any button press to its dialogListener.onCancel,
 * and does nothing when no listener is set.
 */
package com.ralveto.wight;

import android.content.DialogInterface;

public class DialogCancelListener implements DialogInterface.OnClickListener {
	
	final RealNameDialog dialog;
		

	DialogCancelListener(RealNameDialog dialog) {
		this.dialog=dialog;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(this.dialog.dialogListener!=null){
			this.dialog.dialogListener.onCancel(this.dialog);
		}
	}

}
