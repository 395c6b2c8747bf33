/*
 * Cancel button handler for PinSecurity: clears both PIN fields, hides the keyboard and returns
 * the main screen to its recordings list.
 */
package com.torrilin.acr;

import android.view.View;

class PinCancelListener implements android.view.View.OnClickListener{
	
	final PinSecurity pinSecurity;
	PinCancelListener(PinSecurity pinSecurity){
		this.pinSecurity = pinSecurity;
	}
	@Override public void onClick(View v) {
		pinSecurity.pinEditText.setText("");
		pinSecurity.confirmPinEditText.setText("");
		pinSecurity.hideKeyboardAndClose();
        
    }
}
