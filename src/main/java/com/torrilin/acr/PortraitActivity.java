/*
 * Base activity that locks the screen to portrait once the activity is created.
 */
package com.torrilin.acr;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

public class PortraitActivity extends Activity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
}
