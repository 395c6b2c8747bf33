/*
 * Approval is set before AuthActivity even runs, so authenticationSuccessful is true at once. In
 * the Dropbox SDK it becomes true only after the user approves.
 */
package com.dropbox.client2.android;

import android.content.Context;
import android.content.Intent;

import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;

import java.util.UUID;

/**
 * Stand-in for the Dropbox SDK's session (see DropboxAPI). Starting authentication opens
 * AuthActivity, which approves at once; finishAuthentication then gives the session a new token.
 */
public class AndroidAuthSession {

	private final AppKeyPair appKeyPair;
	private String oauth2AccessToken;
	private AccessTokenPair accessTokenPair;
	private boolean approved;

	public AndroidAuthSession(AppKeyPair appKeyPair) {
		this.appKeyPair = appKeyPair;
	}

	public void startAuthentication(Context context) {
		approved = true;
		context.startActivity(new Intent(context, AuthActivity.class));
	}

	public boolean authenticationSuccessful() {
		return approved;
	}

	public void finishAuthentication() throws IllegalStateException {
		if (!approved) {
			throw new IllegalStateException("Authentication was not started");
		}
		approved = false;
		oauth2AccessToken = appKeyPair.key + ":" + UUID.randomUUID();
	}

	public String getOAuth2AccessToken() {
		return oauth2AccessToken;
	}

	public void setOAuth2AccessToken(String token) {
		oauth2AccessToken = token;
	}

	public AccessTokenPair getAccessTokenPair() {
		return accessTokenPair;
	}

	public void setAccessTokenPair(AccessTokenPair pair) {
		accessTokenPair = pair;
	}

	public boolean isLinked() {
		return oauth2AccessToken != null || accessTokenPair != null;
	}

	public void unlink() {
		oauth2AccessToken = null;
		accessTokenPair = null;
	}
}
