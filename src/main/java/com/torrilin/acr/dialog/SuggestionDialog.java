package com.torrilin.acr.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * A message with an OK button. Title, typeface and message are set after show().
 */
public class SuggestionDialog extends AlertDialog {

	public SuggestionDialog(Context context) {
		super(context);
		setButton(BUTTON_POSITIVE, "OK", (OnClickListener) null);
		// A blank title and an empty message keep their views, so those set after show() appear.
		setTitle(" ");
		setMessage("");
	}

	public void setTypeface(Typeface typeface) {
		((TextView) findViewById(android.R.id.message)).setTypeface(typeface);
	}
}
