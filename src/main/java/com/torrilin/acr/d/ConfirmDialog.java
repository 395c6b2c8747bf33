package com.torrilin.acr.d;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A yes/no question. Both buttons close the dialog and tell the callback, which may be set after
 * show().
 */
public class ConfirmDialog extends AlertDialog implements DialogInterface.OnClickListener {

	private DialogCallback callback;

	public ConfirmDialog(Context context) {
		super(context);
		setButton(BUTTON_POSITIVE, "Yes", this);
		setButton(BUTTON_NEGATIVE, "No", this);
	}

	public void setCallback(DialogCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (callback == null) {
			return;
		}
		if (which == BUTTON_POSITIVE) {
			callback.onConfirm();
		} else {
			callback.onDecline();
		}
	}
}
