/*
 * Shows the ad view when the fragment's activity is online and removes it from layout (GONE)
 * otherwise; the check runs each time the runnable executes.
 */
package com.torrilin.acr;

import android.view.View;

import com.torrilin.acr.utils.BitmapUtils;

class AdVisibilityRunnable implements Runnable {

	final MainScreen.AdFragment fragment;

	AdVisibilityRunnable(MainScreen.AdFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		if (BitmapUtils.isOnline(fragment.getActivity()))
			fragment.adView.setVisibility(View.VISIBLE);
		else
			fragment.adView.setVisibility(View.GONE);
	}
}
