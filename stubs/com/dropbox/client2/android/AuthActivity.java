package com.dropbox.client2.android;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Dropbox SDK's sign-in screen (see DropboxAPI). Dropbox's sign-in can't be
 * reached, so it returns at once, as if the user had approved; the manifest registers it for the
 * app key's db- scheme.
 */
public class AuthActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
