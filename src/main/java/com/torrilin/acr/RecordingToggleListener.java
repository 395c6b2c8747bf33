/*
 * Click handler that flips AppSettings' record-call checkbox and stores the new state under the
 * recording_button_key preference, logging which branch ran. It reads the box's current state
 * first, so the saved value is always its opposite: a checked box becomes unchecked and false is
 * saved.
 */
package com.torrilin.acr;

import android.view.View;

import com.torrilin.acr.utils.AppLog;
import com.torrilin.acr.utils.PreferenceStore;

class RecordingToggleListener implements View.OnClickListener {
	final AppSettings appSettings;

	RecordingToggleListener(AppSettings appSettings) {
		this.appSettings = appSettings;
	}

	@Override public void onClick(View v) {
		AppLog.logDebug(AppSettings.TAG, "ZZZ ((CheckBox) view).isChecked() : " + appSettings.recordCallCheckBox.isChecked());
		if (appSettings.recordCallCheckBox.isChecked()) {
			AppLog.logDebug(AppSettings.TAG, "ZZZ if case ::::::::::::");
			appSettings.recordCallCheckBox.setChecked(false);
			PreferenceStore.putBooleanPref(appSettings.getActivity(), "recording_button_key", false);
		} else {
			AppLog.logDebug(AppSettings.TAG, "ZZZ else case :::::");
			appSettings.recordCallCheckBox.setChecked(true);
			PreferenceStore.putBooleanPref(appSettings.getActivity(), "recording_button_key", true);
		}
	}
}
