/*
 * Robolectric tests that build MainScreen and the activities around it, click through them, and
 * check the intents they start, the fragments shown, toasts and dialogs. Robolectric does not
 * follow a started intent by itself, so the first-launch test reads each intent back from the
 * activity's shadow and builds the next activity from it: MainScreen, then Agreement, then
 * MainScreen again. The other tests start from TestSupport.launchMain. They change conditions
 * before or after building the screen, such as clearing the active network or setting drawerOpen
 * directly.
 */
package com.torrilin.acr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torrilin.acr.dialog.SuggestionDialog;
import com.torrilin.acr.receiver.CleanService;
import com.torrilin.acr.utils.PreferenceStore;
import com.torrilin.acr.welcometour.Agreement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: first-run agreement, drawer screens and actions, banner, Back. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * Fragment containers in drawer order, so entry i is the one expected visible after drawer
	 * position i. The loop only visits positions 0–4, so rate_me_fragment at index 5 is only ever
	 * checked to be hidden.
	 */
	private static final int[] FRAGMENT_IDS = { R.id.recorded_list_fragment, R.id.settings_fragment,
			R.id.cloud_fragment, R.id.auto_clean_fragment, R.id.pin_fragment, R.id.rate_me_fragment };

	@Test
	public void firstLaunchAcceptsTheAgreementAndLandsOnTheList() {
		TestSupport.device();
		// The launcher intent comes from the package manager, so MainScreen is started the same
		// way as from the home screen.
		Intent launcher = TestSupport.app().getPackageManager().getLaunchIntentForPackage("com.torrilin.acr");
		Activity first = Robolectric.buildActivity(MainScreen.class, launcher).setup().get();
		// Before the agreement is accepted, MainScreen finishes at once and forwards to Agreement.
		assertTrue(first.isFinishing());
		Intent toAgreement = shadowOf(first).getNextStartedActivity();
		assertEquals(Agreement.class.getName(), toAgreement.getComponent().getClassName());

		Activity agreement = Robolectric.buildActivity(Agreement.class, toAgreement).setup().get();
		agreement.findViewById(R.id.accept).performClick();
		// Accepting starts MainScreen, and that intent is replayed to build the second, lasting
		// MainScreen.
		Intent toMain = shadowOf(agreement).getNextStartedActivity();
		MainScreen main = Robolectric.buildActivity(MainScreen.class, toMain).setup().get();

		assertFalse(main.isFinishing());
		Dialog suggestion = ShadowDialog.getLatestDialog();
		assertTrue(suggestion instanceof SuggestionDialog && suggestion.isShowing());
		// The title view uses the framework's alertTitle id, which is not in android.R.id, so it
		// is looked up by name.
		TextView title = (TextView) suggestion.findViewById(main.getResources().getIdentifier("alertTitle", "id", "android"));
		assertTrue(title.isShown());
		assertEquals("Suggestion", title.getText().toString());
		assertTrue(PreferenceStore.getBooleanPref(main, "POP_WINDOW_SHOW"));
		assertTrue(main.getFragmentManager().findFragmentById(R.id.recorded_list_fragment).isVisible());
		assertEquals("Recordings", main.getActionBar().getTitle());
		// With the default network state the banner is visible; the offline test below expects
		// GONE instead.
		assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
	}

	@Test
	public void drawerEntriesShowTheirScreenOrSendTheirIntent() {
		MainScreen main = TestSupport.launchMain().get();
		// A plain launch starts no other activity.
		assertNull(shadowOf(main).getNextStartedActivity());
		ListView drawer = (ListView) main.findViewById(R.id.list_slidermenu);
		String[] labels = main.getResources().getStringArray(R.array.drawer_items);
		assertEquals(8, drawer.getAdapter().getCount());
		// Positions 0–4 open in-app screens. After each click the main looper is idled so the
		// fragment change commits; then the title must be that entry's label and only that
		// position's container visible. For example, position 2 expects labels[2] with only
		// cloud_fragment visible.
		for (int position = 4; position >= 0; position--) {
			drawer.performItemClick(null, position, position);
			ShadowLooper.idleMainLooper();
			assertEquals(labels[position], main.getActionBar().getTitle());
			for (int i = 0; i < FRAGMENT_IDS.length; i++) {
				assertEquals(i == position, main.getFragmentManager().findFragmentById(FRAGMENT_IDS[i]).isVisible());
			}
		}

		// Positions 5–7 leave the app: the store page for this package, a chooser around an
		// ACTION_SEND share (read through EXTRA_INTENT), and the store page of another package.
		drawer.performItemClick(null, 5, 5);
		assertEquals("market://details?id=com.torrilin.acr", shadowOf(main).getNextStartedActivity().getDataString());
		drawer.performItemClick(null, 6, 6);
		Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(main.getString(R.string.share_app_body), share.getStringExtra(Intent.EXTRA_TEXT));
		drawer.performItemClick(null, 7, 7);
		assertEquals("market://details?id=com.torrilin.flashlight", shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void offlineLaunchHidesTheBannerAndDrawerActionsOnlyToast() {
		// The active network is cleared before launch, so MainScreen starts offline.
		shadowOf((ConnectivityManager) TestSupport.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MainScreen main = TestSupport.launchMain().get();
		assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
		// selectItem is called directly. The toast is reset after each check, so a later position
		// that showed no toast cannot pass on the previous one's text.
		for (int position = 5; position <= 7; position++) {
			main.selectItem(position);
			assertNull(shadowOf(main).getNextStartedActivity());
			assertEquals("No internet connection!", ShadowToast.getTextOfLatestToast());
			ShadowToast.reset();
		}
	}

	@Test
	public void backClosesAnOpenDrawerIsRefusedWhileLoadingElseLeavesAndCleansThePhotoCache() throws Exception {
		TestSupport.device();
		TestSupport.recordCall("5550100", "2026_12_01_10_00_00", "In");
		MainScreen main = TestSupport.launchMain().get();
		// The flag is set directly instead of swiping. While it is true, Back does not finish the
		// screen.
		main.drawerOpen = true;
		main.onBackPressed();
		assertFalse(main.isFinishing());

		main.drawerOpen = false;
		RecordedListFragment list = (RecordedListFragment) main.getFragmentManager().findFragmentById(R.id.recorded_list_fragment);
		// showProgress puts the list in its loading state, where Back only shows a toast.
		list.showProgress();
		main.onBackPressed();
		assertFalse(main.isFinishing());
		assertEquals("Please wait until data is loaded", ShadowToast.getTextOfLatestToast());
		list.showList();
		// Once the list is shown, Back finishes the screen and a CleanService start is recorded on
		// the application's shadow.
		main.onBackPressed();
		assertTrue(main.isFinishing());
		Intent clean = shadowOf(main.getApplication()).getNextStartedService();
		assertEquals(CleanService.class.getName(), clean.getComponent().getClassName());
	}
}
