package com.torrilin.acr;

import android.view.View;

import com.dropbox.client2.android.AndroidAuthSession;

class DropboxLoginClickListener implements View.OnClickListener {

	final CloudServiceFragment fragment;

	DropboxLoginClickListener(CloudServiceFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Passes the fragment's activity to the session from dropboxSession; the cast requires an
	 * AndroidAuthSession.
	 */
	public void onClick(View view) {
		((AndroidAuthSession) fragment.dropboxSession.getSession()).startAuthentication(fragment
				.getActivity());
	}
}
