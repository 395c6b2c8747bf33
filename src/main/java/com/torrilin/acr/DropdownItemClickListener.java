/*
 * Handles a pick from the auto-clean limit popup by flashing the tapped row with a fade-in,
 * closing the popup and copying the row's text into the limit label.
 */
package com.torrilin.acr;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.TextView;

class DropdownItemClickListener implements AdapterView.OnItemClickListener {

	final AutoClean autoClean;

	DropdownItemClickListener(AutoClean autoClean) {
		this.autoClean = autoClean;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Animation animation = AnimationUtils.loadAnimation(
				view.getContext(), android.R.anim.fade_in);

		// At 10 ms the fade is only a brief flash, so it does not hold up the popup's dismissal.
		animation.setDuration(10L);
		view.startAnimation(animation);
		autoClean.limitPopup.dismiss();
		// The cast assumes each popup row is itself a TextView.
		String label = ((TextView) view).getText().toString();
		autoClean.limitText.setText(label);
	}

}
