/*
 * Links the app to a Dropbox account and switches between the Login and Sync buttons depending on
 * whether the session is linked. Each time the view is created, a session is built from the app
 * key pair and any token saved in the private "prefs" SharedPreferences file, and the host
 * activity is closed if the app key check fails. The login listener starts authentication; when
 * the screen resumes after the Dropbox flow, onResume completes it, saves the token and enables
 * Sync. Logout unlinks the session, wipes the saved keys and reverses the buttons.
 */
package com.torrilin.acr;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrilin.acr.utils.BitmapUtils;
import com.torrilin.acr.utils.ToastUtils;
import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;

public class CloudServiceFragment extends Fragment {

	/**
	 * Log output appears under the AppSettings class name, not this class's name.
	 */
	private static final String TAG = AppSettings.class.getSimpleName();

	private View rootView;
	private TextView cloudText, tapLoginText, descriptionText;
	private LinearLayout topLayout, tapLoginLayout, bottomLayout;
	private Typeface typeface;

	private Button loginButton, syncButton;

	/**
	 * Mirrors the last state passed to updateButtons, for package code that needs to know whether
	 * the account is linked.
	 */
	boolean loggedIn;
	DropboxAPI<AndroidAuthSession> dropboxApi;

	private AndroidAuthSession createSession() {

		AppKeyPair appKeys = new AppKeyPair("YOUR_APP_KEY", "YOUR_APP_SECRET");
		AndroidAuthSession session = new AndroidAuthSession(
				appKeys);
		// Reads SharedPreferences through getActivity(), so this works only while the fragment is
		// attached.
		loadStoredKeys(session);
		return session;
	}

	private void storeAccessKeys(AndroidAuthSession session) {

		// An OAuth2 token takes priority; the older key and secret pair is saved only when no such
		// token exists.
		String oauthToken = session.getOAuth2AccessToken();
		if (oauthToken != null) {
			SharedPreferences preferences = getActivity().getSharedPreferences(
					"prefs", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			// The marker "oauth2:" in ACCESS_KEY tells loadStoredKeys that ACCESS_SECRET holds an
			// OAuth2 token rather than the secret half of a pair.
			editor.putString("ACCESS_KEY", "oauth2:");
			editor.putString("ACCESS_SECRET", oauthToken);
			editor.commit();
			return;
		}
		AccessTokenPair oauthKeyPair = session.getAccessTokenPair();
		if (oauthKeyPair != null) {
			SharedPreferences preferences = getActivity().getSharedPreferences(
					"prefs", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("ACCESS_KEY", oauthKeyPair.key);
			editor.putString("ACCESS_SECRET", oauthKeyPair.secret);
			editor.commit();
		}
	}

	/**
	 * Keeps exactly one of the two buttons usable: logged in enables only Sync, logged out enables
	 * only Login and resets its label to "Login".
	 */
	private void updateButtons(boolean login) {

		loggedIn = login;

		if (login) {
			loginButton.setEnabled(false);
			loginButton.setFocusable(false);
			loginButton.setClickable(false);
			syncButton.setEnabled(true);
			syncButton.setFocusable(true);
			syncButton.setClickable(true);

		}

		else {
			loginButton.setText("Login");
			loginButton.setEnabled(true);
			loginButton.setFocusable(true);
			loginButton.setClickable(true);

			syncButton.setEnabled(false);
			syncButton.setFocusable(false);
			syncButton.setClickable(false);
		}

	}

	// Closes the screen when the app key is unset or its auth callback scheme is not handled
	private void checkAppKeys() {

		if ("YOUR_APP_KEY".startsWith("CHANGE")
				|| "YOUR_APP_SECRET".startsWith("CHANGE")) {

			// Finishing closes the whole host activity, not only this fragment.
			getActivity().finish();
			return;
		}

		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse("db-YOUR_APP_KEY" + "://1"
				+ "/test"));

		if (getActivity().getPackageManager().queryIntentActivities(i, 0)
				.size() == 0) {

			getActivity().finish();
		}
	}

	private void loadStoredKeys(AndroidAuthSession session) {

		SharedPreferences preferences = getActivity().getSharedPreferences(
				"prefs", Context.MODE_PRIVATE);
		String accessKey = preferences.getString("ACCESS_KEY", null);
		String accessSecret = preferences.getString("ACCESS_SECRET",
				null);
		if (accessKey != null && accessSecret != null) {
			// A saved empty key or secret leaves the session without credentials, the same as a
			// missing one.
			if (accessKey.length() == 0 || accessSecret.length() == 0) {
				return;
			}
			if (accessKey.equals("oauth2:")) {
				session.setOAuth2AccessToken(accessSecret);
			} else {
				session.setAccessTokenPair(new AccessTokenPair(accessKey, accessSecret));
			}
		}
	}

	final void logout() {

		AndroidAuthSession session = dropboxApi.getSession();
		// The session is unlinked before the saved keys are erased, and only then do the buttons
		// switch to the logged-out state.
		session.unlink();
		clearStoredKeys();
		updateButtons(false);

	}

	private void clearStoredKeys() {
		SharedPreferences preferences = getActivity().getSharedPreferences(
				"prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Removes every entry in the "prefs" file, not only the two access keys.
		editor.clear();
		editor.commit();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.cloud_service_fragment, container,
				false);

		topLayout = (LinearLayout) rootView.findViewById(R.id.ll1);
		Animation move_up_down_Animation = AnimationUtils.loadAnimation(
				getActivity(), R.anim.up_to_down);
		// The top, left and bottom sections animate in each time the view is created.
		topLayout.startAnimation(move_up_down_Animation);


		tapLoginLayout = (LinearLayout) rootView.findViewById(R.id.ll_tap_to_login);
		Animation left_to_right_Animation = AnimationUtils.loadAnimation(
				getActivity(), R.anim.left_to_right);
		tapLoginLayout.startAnimation(left_to_right_Animation);

		bottomLayout = (LinearLayout) rootView.findViewById(R.id.ll3);
		Animation down_to_up_Animation = AnimationUtils.loadAnimation(
				getActivity(), R.anim.down_to_up);
		bottomLayout.startAnimation(down_to_up_Animation);


		typeface = ((MainScreen) getActivity()).getRegularTypeface();
		cloudText = (TextView) rootView.findViewById(R.id.cloudText);
		tapLoginText = (TextView) rootView.findViewById(R.id.tap_on_login_button);
		descriptionText = (TextView) rootView.findViewById(R.id.description);

		BitmapUtils.applyFont(cloudText, typeface);
		BitmapUtils.applyFont(tapLoginText, typeface);
		BitmapUtils.applyFont(descriptionText, typeface);

		// createSession loads the saved keys first, so isLinked below reflects an earlier login.
		AndroidAuthSession session = createSession();
		dropboxApi = new DropboxAPI<AndroidAuthSession>(session);

		checkAppKeys();

		loginButton = (Button) rootView.findViewById(R.id.login);
		loginButton.setOnClickListener(new DropboxLoginClickListener(this));

		syncButton = (Button) rootView.findViewById(R.id.sync);
		syncButton.setOnClickListener(new CloudSyncClickListener(this));

		// The buttons start from the session's linked state, which includes any token loaded by
		// createSession.
		updateButtons(dropboxApi.getSession().isLinked());

		return rootView;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(getActivity());

			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		AndroidAuthSession session = dropboxApi.getSession();
		// Runs only when the Dropbox authentication flow has returned successfully; an ordinary
		// resume skips this block.
		if (session.authenticationSuccessful()) {
			try {
				session.finishAuthentication();
				storeAccessKeys(session);
				updateButtons(true);
			} catch (IllegalStateException e) {
				// If finishing fails, the error text is shown to the user and logged, and the
				// buttons keep their previous state.
				ToastUtils.showToast(getActivity(),
						"Couldn't authenticate with Dropbox:"
								+ e.getLocalizedMessage());
				Log.i(TAG, "Error authenticating", e);
			}
		}

	}
}
