/*
 * Logs the cloud service out on click, but only while the fragment reports being logged in;
 * otherwise the click does nothing.
 */
package com.torrilin.acr;

import android.view.View;

class CloudSyncClickListener implements View.OnClickListener {
	final CloudServiceFragment fragment;

	CloudSyncClickListener(CloudServiceFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View view) {
		if (fragment.loggedIn)
			fragment.logout();
	}
}
