/*
 * Settings fragment for the optional app PIN: it shows the stored enabled flag and hands the
 * layout row, OK and Cancel to listener classes that receive this fragment and reach its
 * package-private fields. The PIN fields and both buttons start usable only when that flag is
 * true. hideKeyboardAndClose dismisses the soft keyboard and asks MainScreen to hide this fragment
 * and show position 0. savePin writes under the "pin" key that MainScreen's launch gate and
 * SecurityScreen read.
 */
package com.torrilin.acr;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrilin.acr.utils.BitmapUtils;
import com.torrilin.acr.utils.PreferenceStore;

public class PinSecurity extends Fragment {

	private View rootView;
	/**
	 * Package-private so the listener classes can read and clear them.
	 */
	EditText pinEditText, confirmPinEditText;
	private RelativeLayout securityLayout;
	private TextView securitySettingsText, enablePinText, enablePinDescription;
	private Button okButton, cancelButton;
	CheckBox enablePinCheckBox;
	private Typeface typeface;
	static final String TAG = PinSecurity.class.getSimpleName();
	private boolean isPinEnabled;

	/**
	 * Makes both PIN fields and both buttons clickable, enabled and focusable; onCreateView calls
	 * it when the PIN is enabled.
	 */
	final void enableInputs() {
		pinEditText.setClickable(true);
		pinEditText.setEnabled(true);
		pinEditText.setFocusable(true);
		confirmPinEditText.setClickable(true);
		confirmPinEditText.setEnabled(true);
		confirmPinEditText.setFocusable(true);
		cancelButton.setClickable(true);
		cancelButton.setEnabled(true);
		cancelButton.setFocusable(true);
		okButton.setClickable(true);
		okButton.setEnabled(true);
		okButton.setFocusable(true);
	}

	/**
	 * Not a mirror of enableInputs: the PIN fields are only disabled and keep their clickable and
	 * focusable flags, while both buttons lose all three.
	 */
	final void disableInputs() {
		pinEditText.setEnabled(false);
		confirmPinEditText.setEnabled(false);
		cancelButton.setClickable(false);
		cancelButton.setEnabled(false);
		cancelButton.setFocusable(false);
		okButton.setClickable(false);
		okButton.setEnabled(false);
		okButton.setFocusable(false);

	}

	/**
	 * Needs pinEditText to exist, since its window token identifies the keyboard's window; the
	 * close step is skipped if the pin_fragment slot does not hold a PinSecurity.
	 */
	protected void hideKeyboardAndClose() {
		InputMethodManager inputKeyboard = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputKeyboard.hideSoftInputFromWindow(pinEditText.getWindowToken(), 0);
		Fragment fragment = getActivity().getFragmentManager().findFragmentById(R.id.pin_fragment);
		if (fragment instanceof PinSecurity) {
			((MainScreen) getActivity()).hideAndSelect(0, fragment);
		}
	}

	/**
	 * Writes the value as given; no length or confirmation check happens here.
	 */
	protected void savePin(String pin) {
		PreferenceStore.putStringPref(getActivity(), "pin", pin);
	}

	/**
	 * The host must be MainScreen, since the typeface comes from it; inputs start enabled or
	 * disabled according to the stored pin_key flag.
	 */
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.security_settings, container, false);
		typeface = ((MainScreen) getActivity()).getRegularTypeface();
		securitySettingsText = (TextView) rootView.findViewById(R.id.security_settings);
		enablePinText = (TextView) rootView.findViewById(R.id.enable_pin);
		enablePinDescription = (TextView) rootView.findViewById(R.id.enable_pin_text1);
		BitmapUtils.applyFont(securitySettingsText, typeface);
		BitmapUtils.applyFont(enablePinText, typeface);
		BitmapUtils.applyFont(enablePinDescription, typeface);
		pinEditText = (EditText) rootView.findViewById(R.id.et_digit_pin);
		confirmPinEditText = (EditText) rootView.findViewById(R.id.et_confirm_digit_pin);
		enablePinCheckBox = (CheckBox) rootView.findViewById(R.id.security_pin_checkBox);
		isPinEnabled = PreferenceStore.getBooleanPref(getActivity(), "pin_key");
		enablePinCheckBox.setChecked(isPinEnabled);
		securityLayout = (RelativeLayout) rootView.findViewById(R.id.rlSecuritySettings);
		securityLayout.setOnClickListener(new PinCheckboxListener(this));
		okButton = (Button) rootView.findViewById(R.id.btnOk);
		okButton.setOnClickListener(new PinSaveClickListener(this));
		cancelButton = (Button) rootView.findViewById(R.id.btnCancel);
		cancelButton.setOnClickListener(new PinCancelListener(this));
		if (isPinEnabled) {
			enableInputs();
		} else {
			disableInputs();
		}
		return rootView;
	}
}
