/*
 * Covers the Dropbox parts of the cloud screen and the upload service under Robolectric. The
 * system property names a fresh temporary folder per test, and uploaded files are looked for under
 * its Apps/TORRILIN-ACR. Login state lives in the "prefs" preferences as ACCESS_KEY and
 * ACCESS_SECRET. The upload is started from the recording list's action mode and runs
 * DropBoxService. Its result shows in the table's upload_status, read back through
 * RecordedCall.getDuration, in the list and in notification 9998.
 */
package com.torrilin.acr;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.view.ActionMode;
import android.widget.Button;
import android.widget.ListView;

import com.dropbox.client2.android.AuthActivity;
import com.torrilin.acr.database.CallDatabase;
import com.torrilin.acr.model.RecordedCall;
import com.torrilin.acr.receiver.DropBoxService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: Dropbox login and logout on the cloud screen, and upload of checked recordings. */
@RunWith(RobolectricTestRunner.class)
public class CloudServiceTest {

	@Rule public TemporaryFolder account = new TemporaryFolder();

	private final SharedPreferences keys = TestSupport.app().getSharedPreferences("prefs", Context.MODE_PRIVATE);

	@Before public void useAccountFolder() {
		System.setProperty("dropbox.stub.root", account.getRoot().getPath());
	}

	@After public void clearAccountFolder() {
		// Cleared so a later test doesn't see this test's folder.
		System.clearProperty("dropbox.stub.root");
	}

	@Test
	public void loginSurvivesRestartAndUploadsTwoCheckedRecordings() throws Exception {
		TestSupport.device();
		File first = TestSupport.recordCall("5551001", "2024_01_02_10_00_00", "In");
		File second = TestSupport.recordCall("5551002", "2024_01_02_11_00_00", "Out");
		// Only the first file gets content, the 5 bytes of "voice", so its uploaded copy can be
		// checked by length; the second is only checked to exist.
		FileOutputStream out = new FileOutputStream(first);
		out.write("voice".getBytes("UTF-8"));
		out.close();

		ActivityController<MainScreen> controller = TestSupport.launchMain();
		MainScreen main = controller.get();
		// Index 2 of the drawer opens the cloud fragment.
		main.selectItem(2);
		ShadowLooper.idleMainLooper();
		button(main, R.id.login).performClick();
		assertEquals(AuthActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Pausing and resuming the activity completes the login after AuthActivity, enabling sync
		// and storing the key.
		controller.pause().resume();
		ShadowLooper.idleMainLooper();
		assertTrue(button(main, R.id.sync).isEnabled());
		assertEquals("oauth2:", keys.getString("ACCESS_KEY", null));

		// A fresh launch reads the stored keys, so the login survives a restart.
		MainScreen restarted = TestSupport.launchMain().get();
		assertTrue(button(restarted, R.id.sync).isEnabled());
		assertFalse(button(restarted, R.id.login).isEnabled());

		ListView list = uploadAllChecked(restarted);
		DropBoxService service = runUpload(shadowOf((Application) TestSupport.app()).getNextStartedService());
		NotificationCompat.Builder progress = ReflectionHelpers.getField(service, "notificationBuilder");
		// The service's own progress builder, read by reflection, ends at 100.
		assertEquals(100, progress.build().extras.getInt(Notification.EXTRA_PROGRESS));

		File folder = new File(account.getRoot(), "Apps/TORRILIN-ACR");
		assertEquals(5, new File(folder, first.getName()).length());
		assertTrue(new File(folder, second.getName()).isFile());
		for (RecordedCall row : tableRows()) {
			// getDuration carries upload_status, as CallDatabase stores it, and 1 means uploaded.
			assertEquals(1, row.getDuration());
		}
		// The on-screen list was updated too, not just the table.
		assertEquals(1, ((RecordedCall) list.getAdapter().getItem(0)).getDuration());
		assertEquals(1, ((RecordedCall) list.getAdapter().getItem(1)).getDuration());
		assertEquals("Upload completed", notification(9998).extras.getString(Notification.EXTRA_TITLE));
	}

	@Test
	public void storedKeysRestoreOnlyAFullLoginAndLogoutClearsThem() {
		keys.edit().putString("ACCESS_KEY", "oauth2:").putString("ACCESS_SECRET", "").commit();
		// This first pair of stored keys is not enough to count as logged in.
		assertFalse(button(TestSupport.launchMain().get(), R.id.sync).isEnabled());

		keys.edit().putString("ACCESS_KEY", "key").putString("ACCESS_SECRET", "secret").commit();
		MainScreen main = TestSupport.launchMain().get();
		Button sync = button(main, R.id.sync);
		assertTrue(sync.isEnabled());
		// The enabled sync button logs out: it disables itself, enables login again and removes
		// both keys.
		sync.performClick();
		assertFalse(sync.isEnabled());
		assertTrue(button(main, R.id.login).isEnabled());
		assertNull(keys.getString("ACCESS_KEY", null));
		assertNull(keys.getString("ACCESS_SECRET", null));
		assertFalse(button(TestSupport.launchMain().get(), R.id.sync).isEnabled());
	}

	@Test
	public void uploadNeedsALoginAndStopsAtAMissingFile() throws Exception {
		TestSupport.device();
		File kept = TestSupport.recordCall("5551001", "2024_01_02_10_00_00", "In");
		File gone = TestSupport.recordCall("5551002", "2024_01_02_11_00_00", "Out");
		MainScreen main = TestSupport.launchMain().get();
		Application app = (Application) TestSupport.app();

		// Without stored keys no service starts, and only the toast answers.
		uploadAllChecked(main);
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals("Drop box account is not login, Please go in Cloud service screen and do login",
				ShadowToast.getTextOfLatestToast());

		keys.edit().putString("ACCESS_KEY", "oauth2:").putString("ACCESS_SECRET", "token").commit();
		// Removing the second file makes the upload stop: not even the existing first file is
		// uploaded, and every row keeps status 0.
		assertTrue(gone.delete());
		ListView list = uploadAllChecked(main);
		runUpload(shadowOf(app).getNextStartedService());

		assertEquals("Upload on drop box has been stopped Recorded file not found.", ShadowToast.getTextOfLatestToast());
		Notification stopped = notification(9998);
		assertEquals("Upload on DropBox stopped", stopped.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Recorded file not found.", stopped.extras.getString(Notification.EXTRA_TEXT));
		assertFalse(new File(account.getRoot(), "Apps/TORRILIN-ACR/" + kept.getName()).exists());
		for (RecordedCall row : tableRows()) {
			assertEquals(0, row.getDuration());
		}
		assertEquals(0, ((RecordedCall) list.getAdapter().getItem(0)).getDuration());
	}

	private static Button button(MainScreen main, int id) {
		return (Button) main.getFragmentManager().findFragmentById(R.id.cloud_fragment).getView().findViewById(id);
	}

	private static ListView uploadAllChecked(MainScreen main) {
		ListView list = (ListView) main.findViewById(R.id.recording_list);
		list.setItemChecked(0, true);
		list.setItemChecked(1, true);
		// mChoiceActionMode is the list's private action mode, opened by checking rows; its
		// cloud_action_mode item starts the upload.
		ActionMode mode = ReflectionHelpers.getField(list, "mChoiceActionMode");
		mode.getMenu().performIdentifierAction(R.id.cloud_action_mode, 0);
		ShadowLooper.idleMainLooper();
		return list;
	}

	private static DropBoxService runUpload(Intent intent) throws InterruptedException {
		DropBoxService service = Robolectric.buildService(DropBoxService.class, intent).create().startCommand(0, 1).get();
		// The service finishes asynchronously, so this polls up to 1000 times at 10 ms for
		// stopSelf. It then drains the main looper for the toasts and list updates the service
		// posted.
		for (int i = 0; i < 1000 && !shadowOf(service).isStoppedBySelf(); i++) {
			Thread.sleep(10);
		}
		assertTrue(shadowOf(service).isStoppedBySelf());
		ShadowLooper.idleMainLooper();
		return service;
	}

	private static List<RecordedCall> tableRows() {
		CallDatabase database = new CallDatabase(TestSupport.app());
		database.open();
		List<RecordedCall> rows = CallDatabase.parseCalls(database.getAllRecordings());
		database.close();
		// Both callers create exactly two recordings, so any other row count fails here.
		assertEquals(2, rows.size());
		return rows;
	}

	private static Notification notification(int id) {
		NotificationManager manager = (NotificationManager) TestSupport.app().getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(manager).getNotification(id);
	}
}
