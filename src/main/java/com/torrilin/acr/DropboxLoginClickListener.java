package com.torrilin.acr;

import android.view.View;

class DropboxLoginClickListener implements View.OnClickListener {

	final CloudServiceFragment fragment;

	DropboxLoginClickListener(CloudServiceFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Passes the fragment's activity to the session from dropboxApi.
	 */
	public void onClick(View view) {
		fragment.dropboxApi.getSession().startAuthentication(fragment
				.getActivity());
	}
}
