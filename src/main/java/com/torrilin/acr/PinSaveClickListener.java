package com.torrilin.acr;

import android.view.View;

import com.torrilin.acr.utils.ToastUtils;

class PinSaveClickListener implements View.OnClickListener {

	final PinSecurity pinSecurity;

	PinSaveClickListener(PinSecurity pinSecurity) {
		this.pinSecurity = pinSecurity;
	}

	/**
	 * Rules run in order (empty pin, empty confirmation, mismatch, length), so only the first
	 * failing one sets an error.
	 */
	public void onClick(View view) {
		String s = pinSecurity.pinEditText.getText().toString().trim();
		String s1 = pinSecurity.confirmPinEditText.getText().toString().trim();
		if (s.equals("")) {
			pinSecurity.pinEditText.setError("Please enter pin");
		} else if (s1.equals("")) {
			pinSecurity.confirmPinEditText
					.setError("Please enter confirm pin");
		} else if (!s.equals(s1)) {
			pinSecurity.confirmPinEditText.setError("Please enter correct pin. Pin don't match");
		} else if (s.length() != 4 || s1.length() != 4) {
			pinSecurity.pinEditText.setError("Please enter four digit pin");
			pinSecurity.confirmPinEditText
					.setError("Please enter four digit pin");
		} else {
			ToastUtils.showToast(pinSecurity.getActivity(), "Now PIN is activited");
			pinSecurity.savePin(s);
			pinSecurity.hideKeyboardAndClose();
			pinSecurity.pinEditText.setText("");
			pinSecurity.confirmPinEditText.setText("");
		}
	}
}
