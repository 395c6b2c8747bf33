/*
 * Drives the settings fragment that MainScreen shows from its drawer, checking both the widgets on
 * screen and the values PreferenceStore keeps. The second test stores values first and checks that
 * opening the screen reads them back. The third checks that RecordingService applies the speaker
 * choice. Robolectric gives each test a fresh application, so preferences start empty unless a
 * test writes them.
 */
package com.torrilin.acr;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.torrilin.acr.receiver.RecordingService;
import com.torrilin.acr.utils.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Issue 7: the settings screen from the drawer, its stored choices and the recorder reading them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Drawer position 1 must show the settings fragment. Idling the main looper runs the work the
	 * selection queued before the fragment is looked up.
	 */
	private static View openSettings() {
		MainScreen main = TestSupport.launchMain().get();
		main.selectItem(1);
		ShadowLooper.idleMainLooper();
		Fragment settings = main.getFragmentManager().findFragmentById(R.id.settings_fragment);
		assertTrue(settings.isVisible());
		return settings.getView();
	}

	/**
	 * Clicking the row must open an AlertDialog. The newest dialog Robolectric recorded is taken
	 * to be that one, and its list is returned for checking or picking.
	 */
	private static ListView openChoice(View settings, int row) {
		settings.findViewById(row).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return dialog.getListView();
	}

	private static void pick(ListView list, int index) {
		// Position and row id are both passed as index. After the looper has run, the dialog must
		// have closed on its own.
		list.performItemClick(list.getChildAt(index), index, index);
		ShadowLooper.idleMainLooper();
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	private static boolean box(View settings, int id) {
		return ((CheckBox) settings.findViewById(id)).isChecked();
	}

	private static CharSequence text(View settings, int id) {
		return ((TextView) settings.findViewById(id)).getText();
	}

	private static int stored(String key) {
		return PreferenceStore.getIntPref(TestSupport.app(), key);
	}

	@Test
	public void rowsToggleTheBoxesAndPicksAreStoredAndShown() {
		View settings = openSettings();
		// With nothing stored, the call box starts checked. Clicking the whole row, not the box
		// itself, flips it and stores the new value under recording_button_key.
		assertTrue(box(settings, R.id.recordCall_checkBox));
		settings.findViewById(R.id.rlCallCheckBox).performClick();
		assertFalse(box(settings, R.id.recordCall_checkBox));
		assertFalse(PreferenceStore.getBooleanPref(TestSupport.app(), "recording_button_key"));
		settings.findViewById(R.id.rlspeakerOn).performClick();
		assertTrue(box(settings, R.id.speakerOn_checkBox));
		assertTrue(PreferenceStore.getBooleanPref(TestSupport.app(), "SPEAKER_ON"));

		ListView fileTypes = openChoice(settings, R.id.rlFileType);
		// File type 0 is checked by default. Picking 1 stores the index itself and changes the
		// summary text under the row.
		assertEquals(0, fileTypes.getCheckedItemPosition());
		pick(fileTypes, 1);
		assertEquals(1, stored("file_type_key"));
		assertEquals("MPEG4 (.mp4)", text(settings, R.id.file_type_text1));

		pick(openChoice(settings, R.id.rl_audio_source), 1);
		assertEquals(1, stored("AUDIO_SOURCE_KEY"));
		assertEquals("MIC", text(settings, R.id.audio_source_text1));

		pick(openChoice(settings, R.id.rl_delay_settings), 2);
		assertEquals(2, stored("DELAY_TIME_KEY"));
	}

	@Test
	public void laterOpensShowTheStoredValuesAndCheckThemInTheChoices() {
		Context app = TestSupport.app();
		// Here is_first_time_app_open is set and recording_button_key is never stored, and the
		// call box opens unchecked, unlike in the first test.
		PreferenceStore.putBooleanPref(app, "is_first_time_app_open", true);
		PreferenceStore.putBooleanPref(app, "SPEAKER_ON", true);
		PreferenceStore.putIntPref(app, "file_type_key", 1);
		PreferenceStore.putIntPref(app, "AUDIO_SOURCE_KEY", 1);
		PreferenceStore.putIntPref(app, "DELAY_TIME_KEY", 7);
		View settings = openSettings();

		assertFalse(box(settings, R.id.recordCall_checkBox));
		assertTrue(box(settings, R.id.speakerOn_checkBox));
		assertEquals("MPEG4 (.mp4)", text(settings, R.id.file_type_text1));
		assertEquals("MIC", text(settings, R.id.audio_source_text1));
		// The checked positions must match the stored indexes. Delay index 7 must be the "10
		// seconds" item.
		assertEquals(1, openChoice(settings, R.id.rlFileType).getCheckedItemPosition());
		assertEquals(1, openChoice(settings, R.id.rl_audio_source).getCheckedItemPosition());
		ListView delays = openChoice(settings, R.id.rl_delay_settings);
		assertEquals(7, delays.getCheckedItemPosition());
		assertEquals("10 seconds", delays.getAdapter().getItem(7).toString());

		// Each row flips the value read at opening, so the stored values become true and false.
		settings.findViewById(R.id.rlCallCheckBox).performClick();
		settings.findViewById(R.id.rlspeakerOn).performClick();
		assertTrue(PreferenceStore.getBooleanPref(app, "recording_button_key"));
		assertFalse(PreferenceStore.getBooleanPref(app, "SPEAKER_ON"));
	}

	@Test
	public void recorderTurnsTheSpeakerOnWhenChosen() {
		Context app = TestSupport.app();
		PreferenceStore.putBooleanPref(app, "SPEAKER_ON", true);
		// Only creation runs here, with no start command, so the speaker choice must already be
		// applied by then.
		Robolectric.buildService(RecordingService.class).create();
		assertTrue(((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());
	}
}
