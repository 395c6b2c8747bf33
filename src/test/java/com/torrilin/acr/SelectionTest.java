/*
 * Tests for the multi-choice action mode on the recordings list, set up with three recordings and
 * the contacts fake from RecordingsListTest. The action mode is read from the ListView's private
 * mChoiceActionMode field, and its menu items are fired through that menu, so the same handlers
 * run as for a tap. Delete runs background AsyncTask work. holdBackgroundWork can queue those jobs
 * so the test runs them at a chosen point and sees the UI before and after. After each action the
 * table is read again through CallDatabase and compared with the files on disk.
 */
package com.torrilin.acr;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.ActionMode;
import android.view.View;
import android.widget.ListView;

import com.torrilin.acr.database.CallDatabase;
import com.torrilin.acr.model.RecordedCall;
import com.torrilin.acr.receiver.DropBoxService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Selection mode on the recordings list: count, delete, select all, share and upload. */
@RunWith(RobolectricTestRunner.class)
public class SelectionTest {

	/**
	 * One file per recorded call, with dates from oldest (index 0) to newest (index 2).
	 */
	private File[] files;
	private MainScreen main;
	private RecordedListFragment fragment;
	private ListView list;

	@Before
	public void listThreeRecordings() throws Exception {
		TestSupport.device();
		Robolectric.setupContentProvider(RecordingsListTest.Contacts.class, "com.android.contacts");
		files = new File[] { TestSupport.recordCall("5550001", "2024_01_01_10_00_00", "In"),
				TestSupport.recordCall("222", "2024_01_02_10_00_00", "Out"),
				TestSupport.recordCall("333", "2024_01_03_10_00_00", "In") };
		main = TestSupport.launchMain().get();
		fragment = (RecordedListFragment) main.getFragmentManager().findFragmentById(R.id.recorded_list_fragment);
		// Rows are checked and tapped through the fragment's own ListView.
		list = fragment.recordingList;
	}

	@Test
	public void checkedRowsAreCountedAndDeletedAfterConfirmation() {
		// setItemChecked starts the action mode. A tap on another row while it is active adds that
		// row, so the title counts 2.
		list.setItemChecked(0, true);
		tap(2);
		assertEquals("2", mode().getTitle());

		// Background work is held before delete is chosen, so the deletion waits until the test
		// runs it.
		List<Runnable> held = holdBackgroundWork();
		AlertDialog confirm = clickAndGetDialog(R.id.context_action_delete);
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Running just the first held job is enough for both checked files and rows to go once the
		// looper delivers the result.
		held.get(0).run();
		// The background work leaves the rows alone; they go when the UI thread tells the list.
		assertEquals(3, list.getAdapter().getCount());
		ShadowLooper.idleMainLooper();

		assertFalse(confirm.isShowing());
		// Rows 0 and 2 were checked, so files 0 and 2 are deleted, and file 1 stays both on disk
		// and in the table.
		assertFalse(files[0].exists() || files[2].exists());
		assertTrue(files[1].exists());
		assertEquals(Arrays.asList(files[1].getPath()), tablePaths());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(files[1].getPath(), ((RecordedCall) list.getAdapter().getItem(0)).getFilePath());
		// A completed delete ends the action mode.
		assertNull(mode());
	}

	@Test
	public void selectAllChecksEveryRowWhateverWasCheckedBefore() {
		// Row 0 is checked, then row 1 is tapped and row 0 tapped again before select all. The
		// count is 3 whatever the earlier state was.
		list.setItemChecked(0, true);
		tap(1);
		tap(0);
		selectAll();
		assertEquals("3", mode().getTitle());
		mode().getMenu().performIdentifierAction(R.id.context_action_share, 0);
		Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		List<Uri> sent = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		// Share sends all three file URIs in the order files[2], files[1], files[0], then ends the
		// mode.
		assertEquals(Arrays.asList(Uri.fromFile(files[2]), Uri.fromFile(files[1]), Uri.fromFile(files[0])), sent);
		assertNull(mode());

		// An access key and secret in the prefs file make upload go ahead, unlike the logged-out
		// refusal in the last test.
		main.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
				.putString("ACCESS_KEY", "oauth2:").putString("ACCESS_SECRET", "token").commit();
		// Share ended the mode, so checking a row starts a new one before select all.
		list.setItemChecked(1, true);
		selectAll();
		mode().getMenu().performIdentifierAction(R.id.cloud_action_mode, 0);
		Intent upload = shadowOf(main).getNextStartedService();
		assertEquals(DropBoxService.class.getName(), upload.getComponent().getClassName());
		// The upload service receives the paths under filePathList, in the same order that share
		// used.
		assertEquals(Arrays.asList(files[2].getPath(), files[1].getPath(), files[0].getPath()),
				upload.getStringArrayListExtra("filePathList"));
	}

	@Test
	public void declinedOrCancelledDeleteKeepsRowsAndDeletingAllShowsTheEmptyView() {
		// Checking rows 0 and 1 and then unchecking 0 leaves one selected row, and the confirm
		// message names it by its display name.
		list.setItemChecked(0, true);
		list.setItemChecked(1, true);
		list.setItemChecked(0, false);
		AlertDialog confirm = clickAndGetDialog(R.id.context_action_delete);
		assertEquals(main.getString(R.string.delete_record, "Unknown"), shadowOf(confirm).getMessage());
		// Declining closes the dialog without deleting anything.
		confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(confirm.isShowing());

		List<Runnable> held = holdBackgroundWork();
		clickAndGetDialog(R.id.context_action_delete).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Cancels whichever alert dialog is latest after confirming. This happens before any held
		// job runs, and afterwards nothing has been deleted and the mode still counts 1.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		ShadowLooper.idleMainLooper();
		for (Runnable command : held) {
			command.run();
		}
		ShadowLooper.idleMainLooper();
		assertTrue(files[0].exists() && files[1].exists() && files[2].exists());
		assertEquals(3, tablePaths().size());
		assertEquals("1", mode().getTitle());

		TestSupport.device();
		// Selects every row for a delete that is confirmed.
		selectAll();
		clickAndGetDialog(R.id.context_action_delete).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(files[0].exists() || files[1].exists() || files[2].exists());
		assertTrue(tablePaths().isEmpty());
		// With the table empty, the fragment shows failedView and hides the list.
		assertEquals(View.VISIBLE, fragment.failedView.getVisibility());
		assertEquals(View.GONE, list.getVisibility());
	}

	@Test
	public void uploadAndShareAreRefusedWhenLoggedOutBusyOrOffline() {
		list.setItemChecked(0, true);
		// No keys are stored, so upload is refused with a login toast.
		mode().getMenu().performIdentifierAction(R.id.cloud_action_mode, 0);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Drop box account is not login"));

		// Reporting the upload service as running makes upload refuse with a busy toast.
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(main, DropBoxService.class);
		shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE))
				.setServices(Collections.singletonList(running));
		list.setItemChecked(0, true);
		mode().getMenu().performIdentifierAction(R.id.cloud_action_mode, 0);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Upload on dropbox is running"));

		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		list.setItemChecked(0, true);
		mode().getMenu().performIdentifierAction(R.id.context_action_share, 0);
		assertEquals("No internet connection!", ShadowToast.getTextOfLatestToast());
		// Offline, share ends the mode and starts neither an activity nor a service, which also
		// shows that neither refusal above started the upload service.
		assertNull(mode());
		assertNull(shadowOf(main).getNextStartedActivity());
		assertNull(shadowOf(main).getNextStartedService());
	}

	/** AsyncTask work waits until the test runs it. */
	private static List<Runnable> holdBackgroundWork() {
		final List<Runnable> held = new ArrayList<Runnable>();
		// The executor replaces the one AsyncTask work runs on, so jobs queue in submission order
		// until the test runs them.
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override public void execute(Runnable command) {
				held.add(command);
			}
		});
		return held;
	}

	private ActionMode mode() {
		// The action mode opened by multi-choice selection is not reachable through public API, so
		// it is read by reflection; it is null when no mode is active.
		return ReflectionHelpers.getField(list, "mChoiceActionMode");
	}

	private void tap(int position) {
		// Passes the current child view, position and id, as a real tap would.
		list.performItemClick(list.getChildAt(position), position, position);
	}

	private void selectAll() {
		// Fires the settings item, then select_all from that item's submenu.
		mode().getMenu().performIdentifierAction(R.id.context_action_setting, 0);
		mode().getMenu().findItem(R.id.context_action_setting).getSubMenu().performIdentifierAction(R.id.select_all, 0);
	}

	private AlertDialog clickAndGetDialog(int id) {
		mode().getMenu().performIdentifierAction(id, 0);
		// Returns the most recent alert dialog, expected to be the one the action just opened.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private List<String> tablePaths() {
		CallDatabase db = new CallDatabase(main);
		db.open();
		// Reads file_path from every table row, then closes the cursor and the database.
		Cursor cursor = db.getAllRecordings();
		List<String> paths = new ArrayList<String>();
		while (cursor.moveToNext()) {
			paths.add(cursor.getString(cursor.getColumnIndex("file_path")));
		}
		cursor.close();
		db.close();
		return paths;
	}
}
