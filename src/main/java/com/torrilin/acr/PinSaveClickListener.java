package com.torrilin.acr;

import android.view.View;

import com.torrilin.acr.utils.ToastUtils;

class PinSaveClickListener implements View.OnClickListener {

	final PinSecurity pinSecurity;

	PinSaveClickListener(PinSecurity pinsecurity) {
		pinSecurity = pinsecurity;
	}

	/**
	 * Rules run in order (empty pin, empty confirmation, mismatch, length), so only the first
	 * failing one sets an error.
	 */
	public void onClick(View view) {
		String s = pinSecurity.pinEdit.getText().toString().trim();
		String s1 = pinSecurity.confirmPinEdit.getText().toString().trim();
		if (s.equals("")) {
			pinSecurity.pinEdit.setError("Please enter pin");
		} else if (s1.equals("")) {
			pinSecurity.confirmPinEdit
					.setError("Please enter confirm pin");
		} else if (!s.equals(s1)) {
			pinSecurity.confirmPinEdit.setError("Please enter correct pin. Pin don't match");
		} else if (s.length() != 4 || s1.length() != 4) {
			pinSecurity.pinEdit.setError("Please enter four digit pin");
			pinSecurity.confirmPinEdit
					.setError("Please enter four digit pin");
		} else {
			ToastUtils.showToast(pinSecurity.getActivity(), "Now PIN is activited");
			pinSecurity.savePin(pinSecurity.pinEdit.getText().toString());
			pinSecurity.hideKeyboardAndClose();
			pinSecurity.pinEdit.setText("");
			pinSecurity.confirmPinEdit.setText("");
		}
	}
}
