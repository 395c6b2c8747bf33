/*
 * Drives the auto clean screen through MainScreen under Robolectric. Recordings made by
 * TestSupport get sizes and ages from aged. The screen's figures, its age popup and its clean
 * button are then checked against the files left on disk, the table and the recording list.
 * ShadowLooper.idleMainLooper runs posted work between steps, so the clean task and its UI updates
 * finish before the assertions.
 */
package com.torrilin.acr;

import android.app.Dialog;
import android.widget.ListView;

import com.torrilin.acr.database.CallDatabase;
import com.torrilin.acr.model.RecordedCall;
import com.torrilin.acr.utils.RecordingFileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Auto clean (issue 9): figures, age dropdown, deleting old recordings and reloading the list. */
@RunWith(RobolectricTestRunner.class)
public class AutoCleanTest {

	/**
	 * Milliseconds per day, held as a long so days * DAY can't overflow int: 40 days is
	 * 3,456,000,000 ms, past Integer.MAX_VALUE.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	@Test
	public void cleanDeletesRecordingsOlderThanThePickedAgeAndRefreshes() throws IOException {
		TestSupport.device();
		// This file is 8 days old with 300 bytes and the next is 5 days with 200, so the screen
		// first shows 500 bytes in two files.
		File old = aged(TestSupport.recordCall("5550001", "2024_01_02_10_00_00", "In"), 8, 300);
		File recent = aged(TestSupport.recordCall("5550002", "2024_01_09_10_00_00", "Out"), 5, 200);
		MainScreen main = TestSupport.launchMain().get();
		// Index 3 of the drawer opens the auto clean fragment.
		main.selectItem(3);
		ShadowLooper.idleMainLooper();
		AutoClean clean = (AutoClean) main.getFragmentManager().findFragmentById(R.id.auto_clean_fragment);
		assertTrue(clean.isVisible());
		assertEquals(RecordingFileUtils.formatFileSize(500, false), clean.totalSizeText.getText().toString());
		assertEquals("2", clean.noOfFilesText.getText().toString());

		clean.limitText.performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(clean.limitPopup.isShowing());
		ListView rows = (ListView) clean.limitPopup.getContentView();
		// Row 1 of the popup is the one-week option, 7 days: the 8-day file is older and goes,
		// while the 5-day one stays.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		assertFalse(clean.limitPopup.isShowing());
		assertEquals("Older than 1 week", clean.limitText.getText().toString());

		main.findViewById(R.id.clean).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(old.exists());
		assertTrue(recent.exists());
		assertEquals(listOf(recent.getAbsolutePath()), pathsInTable());
		assertFalse(clean.progressDialog.isShowing());
		// Figures and the recording list are recounted from what is left.
		assertEquals(RecordingFileUtils.formatFileSize(200, false), clean.totalSizeText.getText().toString());
		assertEquals("1", clean.noOfFilesText.getText().toString());
		RecordedListFragment list = (RecordedListFragment) main.getFragmentManager().findFragmentById(R.id.recorded_list_fragment);
		assertEquals(1, list.recordingList.getAdapter().getCount());
		assertEquals("5550002", ((RecordedCall) list.recordingList.getAdapter().getItem(0)).getNumber());

		// Backdating to 8 days makes the same file older than the one-week limit still chosen, so
		// a second clean deletes it and the percent ends at 100.
		aged(recent, 8, 200);
		main.findViewById(R.id.clean).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(recent.exists());
		assertEquals(100, clean.percent);
	}

	@Test
	public void cleanLeavesFilesThatAreNotRecordingsAlone() throws IOException {
		TestSupport.device();
		File dir = TestSupport.recordingsDir();
		// Each name breaks the recording pattern a different way: .nomedia, no number and date, no
		// type part, and a .wav extension. At 40 days they are older than every listed option, so
		// age alone would not keep them, while the well-formed .mp4 beside them is deleted.
		File[] others = {
				new File(dir, ".nomedia"),
				new File(dir, "notes.txt"),
				new File(dir, "5550003_2024_01_02_10_00_00.3gp"),
				new File(dir, "5550004_2024_01_02_10_00_00_In.wav") };
		for (File other : others) {
			aged(other, 40, 10);
		}
		File stray = aged(new File(dir, "5550005_2024_01_02_10_00_00_Out.mp4"), 40, 10);
		MainScreen main = TestSupport.launchMain().get();
		main.findViewById(R.id.clean).performClick();
		ShadowLooper.idleMainLooper();
		for (File other : others) {
			assertTrue(other.getName(), other.exists());
		}
		assertFalse(stray.exists());
	}

	@Test
	public void agesMapToDaysAndAnUnknownLabelToZero() {
		assertEquals(3, RecordingFileUtils.getDaysForOption("Older than 3 days"));
		assertEquals(7, RecordingFileUtils.getDaysForOption("Older than 1 week"));
		assertEquals(14, RecordingFileUtils.getDaysForOption("Older than 2 weeks"));
		assertEquals(30, RecordingFileUtils.getDaysForOption("Older than 1 month"));
		// The label match is case-sensitive: lowercase "older" maps to 0.
		assertEquals(0, RecordingFileUtils.getDaysForOption("older than 3 days"));
	}

	@Test
	public void cancellingTheProgressDialogStopsTheClean() throws IOException {
		TestSupport.device();
		File old = aged(TestSupport.recordCall("5550006", "2024_01_02_10_00_00", "In"), 40, 10);
		MainScreen main = TestSupport.launchMain().get();
		final List<Runnable> held = new ArrayList<Runnable>();
		// Background runnables are held instead of run, so the clean cannot start before the
		// progress dialog is cancelled. Running them afterwards shows that the cancelled task
		// removes nothing from disk or table.
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override public void execute(Runnable command) {
				held.add(command);
			}
		});
		main.findViewById(R.id.clean).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		progress.cancel();
		ShadowLooper.idleMainLooper();
		for (Runnable command : held) {
			command.run();
		}
		ShadowLooper.idleMainLooper();
		assertTrue(old.exists());
		assertEquals(listOf(old.getAbsolutePath()), pathsInTable());
	}

	private static File aged(File file, int days, int bytes) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[bytes]);
		out.close();
		// Backdates the modification time; 8 days is 691,200,000 ms before now.
		file.setLastModified(System.currentTimeMillis() - days * DAY);
		return file;
	}

	private static List<String> listOf(String path) {
		List<String> paths = new ArrayList<String>();
		paths.add(path);
		return paths;
	}

	/**
	 * Reads the table through a fresh connection; parseCalls closes the cursor.
	 */
	private static List<String> pathsInTable() {
		CallDatabase db = new CallDatabase(TestSupport.app());
		db.open();
		List<String> paths = new ArrayList<String>();
		for (RecordedCall call : CallDatabase.parseCalls(db.getAllRecordings())) {
			paths.add(call.getFilePath());
		}
		db.close();
		return paths;
	}
}
