/*
 * Toggles PIN protection from the checkbox state. Turning it off clears the stored "pin_key" flag
 * and PIN and disables the inputs. Turning it on enables CallReceiver, sets the flag and enables
 * the inputs; the PIN itself is saved elsewhere.
 */
package com.torrilin.acr;

import android.view.View;

import com.torrilin.acr.receiver.CallReceiver;
import com.torrilin.acr.receiver.ComponentEnabler;
import com.torrilin.acr.utils.AppLog;
import com.torrilin.acr.utils.PreferenceStore;

class PinCheckboxListener implements View.OnClickListener {

	final PinSecurity pinSecurity;

	PinCheckboxListener(PinSecurity pinSecurity) {
		this.pinSecurity = pinSecurity;
	}

	public void onClick(View view) {
		AppLog.logDebug(PinSecurity.TAG,
				"ZZZ ((CheckBox) view).isChecked() : " + pinSecurity.enablePinCheckBox.isChecked());
		if (pinSecurity.enablePinCheckBox.isChecked()) {
			// The stored PIN is cleared as well as the flag, so turning the feature on again means
			// entering a new PIN.
			pinSecurity.enablePinCheckBox.setChecked(false);
			PreferenceStore.putBooleanPref(pinSecurity.getActivity(), "pin_key",
					false);
			PreferenceStore.putStringPref(pinSecurity.getActivity(), "pin", null);
			pinSecurity.disableInputs();
		} else {
			// CallReceiver is enabled only on the turn-on path; the turn-off path leaves it as it
			// is.
			ComponentEnabler.setComponentEnabled(pinSecurity.getActivity(), CallReceiver.class);
			pinSecurity.enablePinCheckBox.setChecked(true);
			PreferenceStore.putBooleanPref(pinSecurity.getActivity(), "pin_key",
					true);
			pinSecurity.enableInputs();
		}
	}
}
