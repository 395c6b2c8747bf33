/*
 * Walks one launch and prints what it sees instead of asserting. It opens MainScreen from the
 * launcher intent. If the screen started an Agreement, it presses Accept and rebuilds MainScreen
 * from the intent that Agreement started. It then prints the title, any open dialog, the drawer
 * titles and the texts of the visible fragments. Unlike TestSupport.launchMain, it presets no
 * preferences, so the first-run path can appear.
 */
package com.torrilin.acr;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torrilin.acr.welcometour.Agreement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, not a test: Robolectric stands in for the phone and launches MainScreen
 * through the manifest's launcher intent, accepts the first-run agreement as a new user would,
 * and prints what the main screen shows. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		// Only storage is prepared. AsyncTasks keep Robolectric's own executor, because
		// TestSupport.device is not called.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.torrilin.acr");
		Activity screen = Robolectric.buildActivity(MainScreen.class, launcher).setup().get();
		// This is the next intent MainScreen started, or null if it started none. Only an intent
		// for Agreement leads into the accept path.
		Intent next = shadowOf(screen).getNextStartedActivity();
		if (next != null && Agreement.class.getName().equals(next.getComponent().getClassName())) {
			System.out.println("First run: the agreement shows; pressing Accept.");
			Activity agreement = Robolectric.buildActivity(Agreement.class, next).setup().get();
			agreement.findViewById(R.id.accept).performClick();
			// This fresh MainScreen replaces the first one for all the printing below.
			screen = Robolectric.buildActivity(MainScreen.class,
					shadowOf(agreement).getNextStartedActivity()).setup().get();
		}
		// Runs queued main-thread work so that dialogs and fragments settle before anything is
		// printed.
		ShadowLooper.idleMainLooper();
		System.out.println("Screen: " + screen.getClass().getSimpleName() + ", title: "
				+ screen.getActionBar().getTitle());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			// The alert title id is not public in android.R.id, so it is looked up by name in the
			// android package.
			TextView title = (TextView) dialog.findViewById(screen.getResources().getIdentifier("alertTitle", "id", "android"));
			System.out.println("Dialog over it: " + title.getText() + ": "
					+ ((TextView) dialog.findViewById(android.R.id.message)).getText());
		}
		ListView drawer = (ListView) screen.findViewById(R.id.list_slidermenu);
		for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build each row afresh, so every item is printed
			// whether or not the ListView has laid it out.
			View row = drawer.getAdapter().getView(i, null, drawer);
			System.out.println("Drawer " + i + ": " + ((TextView) row.findViewById(R.id.title)).getText());
		}
		for (int id : new int[] { R.id.recorded_list_fragment, R.id.settings_fragment, R.id.cloud_fragment,
				R.id.auto_clean_fragment, R.id.pin_fragment, R.id.rate_me_fragment }) {
			Fragment fragment = screen.getFragmentManager().findFragmentById(id);
			if (fragment.isVisible()) {
				System.out.println("Visible: " + fragment.getClass().getSimpleName());
				printTexts(fragment.getView());
			}
		}
	}

	/**
	 * Walks the views depth-first. A view that is not VISIBLE is skipped along with its whole
	 * subtree, and empty texts are not printed.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
