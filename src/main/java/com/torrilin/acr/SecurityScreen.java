/*
 * Lock screen that MainScreen opens when a PIN is enabled: it loads the stored PIN from the "pin"
 * preference into storedPin, sets up a ten-digit keypad with exit and back keys, and hides the
 * soft keyboard so input comes from those buttons. Each key gets its own listener class built with
 * this activity, which reaches pinInput and storedPin through package-private fields. Every change
 * to pinInput is observed by PinTextWatcher.
 */
package com.torrilin.acr;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torrilin.acr.utils.BitmapUtils;
import com.torrilin.acr.utils.PreferenceStore;

public class SecurityScreen extends PortraitActivity {

	private Button buttonOne, buttonTwo, buttonThree, buttonFour, buttonFive, buttonSix, buttonSeven, buttonEight, buttonNine, buttonZero, buttonExit,
	        buttonBack;
	EditText pinInput;
	/**
	 * Read once in onCreate; a PIN saved elsewhere while this screen is open is not seen.
	 */
	String storedPin;
	private TextView promptText;
	private Typeface typeface;
	static final String TAG = SecurityScreen.class.getSimpleName();

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pin_screen);
		typeface = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
		promptText = (TextView) findViewById(R.id.please_enter_the_password);
		BitmapUtils.applyFont(promptText, typeface);
		storedPin = PreferenceStore.getStringPref(this, "pin");
		pinInput = (EditText) findViewById(R.id.et_digit_pin);
		InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard so digits come only from the keypad buttons below.
		inputManager.hideSoftInputFromWindow(pinInput.getWindowToken(), 0);
		buttonOne = (Button) findViewById(R.id.one);
		buttonTwo = (Button) findViewById(R.id.two);
		buttonThree = (Button) findViewById(R.id.three);
		buttonFour = (Button) findViewById(R.id.four);
		buttonFive = (Button) findViewById(R.id.five);
		buttonSix = (Button) findViewById(R.id.six);
		buttonSeven = (Button) findViewById(R.id.seven);
		buttonEight = (Button) findViewById(R.id.eight);
		buttonNine = (Button) findViewById(R.id.nine);
		buttonZero = (Button) findViewById(R.id.zero);
		buttonExit = (Button) findViewById(R.id.exit);
		buttonBack = (Button) findViewById(R.id.back);
		buttonOne.setOnClickListener(new Digit1ClickListener(this));
		buttonTwo.setOnClickListener(new Digit2ClickListener(this));
		buttonThree.setOnClickListener(new Digit3ClickListener(this));
		buttonFour.setOnClickListener(new Digit4ClickListener(this));
		buttonFive.setOnClickListener(new Digit5ClickListener(this));
		buttonSix.setOnClickListener(new Digit6ClickListener(this));
		buttonSeven.setOnClickListener(new Digit7ClickListener(this));
		buttonEight.setOnClickListener(new Digit8ClickListener(this));
		buttonNine.setOnClickListener(new Digit9ClickListener(this));
		buttonZero.setOnClickListener(new Digit0ClickListener(this));
		buttonExit.setOnClickListener(new CancelClickListener(this));
		buttonBack.setOnClickListener(new BackspaceClickListener(this));
		pinInput.addTextChangedListener(new PinTextWatcher(this));
	}
}
