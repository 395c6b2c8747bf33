/*
 * Lays out R.layout.agreement and listens only to its accept button, whose click does all the
 * work.
 */
package com.torrilin.acr.welcometour;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torrilin.acr.MainScreen;
import com.torrilin.acr.PortraitActivity;
import com.torrilin.acr.R;
import com.torrilin.acr.utils.PreferenceStore;

/**
 * Shown on the first launch: accepting the agreement stores WEL_COME_TOUR and opens the main
 * screen.
 */
public class Agreement extends PortraitActivity implements View.OnClickListener {

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agreement);
		findViewById(R.id.accept).setOnClickListener(this);
	}

	@Override public void onClick(View v) {
		// The flag is saved before MainScreen starts. finish() drops this screen, so Back from the
		// main screen doesn't return here.
		PreferenceStore.putBooleanPref(this, "WEL_COME_TOUR", true);
		startActivity(new Intent(this, MainScreen.class));
		finish();
	}
}
