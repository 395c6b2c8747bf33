package com.torrilin.acr;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.TextView;

class DropdownItemClickListener implements AdapterView.OnItemClickListener {

	final AutoClean autoClean;
	String sourceFile;

	DropdownItemClickListener(AutoClean autoclean) {
		autoClean = autoclean;
		sourceFile = "DogsDropdownOnItemClickListener.java";
	}

	/**
	 * Copies the tapped row's text into the limit field after closing the popup; the tapped view
	 * must be a TextView or the cast throws.
	 */
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		view.getContext();
		Animation animation = AnimationUtils.loadAnimation(
				view.getContext(), android.R.anim.fade_in);

		// A 10 ms fade-in gives the tapped row only a brief flash.
		animation.setDuration(10L);
		view.startAnimation(animation);
		autoClean.sortPopup.dismiss();
		TextView textview = (TextView) view;
		String s = textview.getText().toString();
		autoClean.limitText.setText(s);
	}

}
