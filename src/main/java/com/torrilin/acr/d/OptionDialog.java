package com.torrilin.acr.d;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A single-choice list. setOptions shows it with the stored choice checked; a pick goes to the
 * select listener by index and closes the dialog.
 */
public class OptionDialog implements DialogInterface.OnClickListener {

	private final Context context;
	private OptionSelectListener selectListener;

	public OptionDialog(Context context) {
		this.context = context;
	}

	public void setOptions(CharSequence[] options, int checked, String title) {
		new AlertDialog.Builder(context).setTitle(title)
				.setSingleChoiceItems(options, checked, this).show();
	}

	public void setOnSelectListener(OptionSelectListener listener) {
		selectListener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (selectListener != null) {
			selectListener.onItemSelected(which);
		}
		dialog.dismiss();
	}
}
