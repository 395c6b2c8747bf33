/*
 * Validates the two PIN fields in a fixed order, showing only the first error found: empty PIN,
 * then empty confirmation, then mismatch, then length. Only when all checks pass does it save the
 * PIN, close the keyboard and clear both fields.
 */
package com.torrilin.acr;

import android.view.View;

import com.torrilin.acr.utils.ToastUtils;

class PinSaveClickListener implements View.OnClickListener {

	final PinSecurity pinSecurity;

	PinSaveClickListener(PinSecurity pinSecurity) {
		this.pinSecurity = pinSecurity;
	}

	public void onClick(View view) {
		// Trimming first means input of spaces alone counts as empty.
		String pin = pinSecurity.pinEditText.getText().toString().trim();
		String confirmPin = pinSecurity.confirmPinEditText.getText().toString().trim();
		if (pin.equals("")) {
			pinSecurity.pinEditText.setError("Please enter pin");
		} else if (confirmPin.equals("")) {
			pinSecurity.confirmPinEditText
					.setError("Please enter confirm pin");
		} else if (!pin.equals(confirmPin)) {
			pinSecurity.confirmPinEditText.setError("Please enter correct pin. Pin don't match");
		} else if (pin.length() != 4 || confirmPin.length() != 4) {
			pinSecurity.pinEditText.setError("Please enter four digit pin");
			pinSecurity.confirmPinEditText
					.setError("Please enter four digit pin");
		} else {
			ToastUtils.showToast(pinSecurity.getActivity(), "Now PIN is activited");
			pinSecurity.savePin(pin);
			pinSecurity.hideKeyboardAndClose();
			pinSecurity.pinEditText.setText("");
			pinSecurity.confirmPinEditText.setText("");
		}
	}
}
