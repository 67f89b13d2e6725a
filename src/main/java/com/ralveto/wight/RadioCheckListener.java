/*
 * Forwards each RadioGroup selection change to VerifyCodeDialog.onTabChecked with the id of the
 * checked button.
 */
package com.ralveto.wight;

import android.widget.RadioGroup;

class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
	
	final VerifyCodeDialog owner;
	
	RadioCheckListener(VerifyCodeDialog owner) {
		this.owner=owner;
	}


	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		this.owner.onTabChecked(checkedId);
	}

}
