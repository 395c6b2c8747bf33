/*
 * Tests for the recordings list, which is filled from recording files and CallDatabase. Contact
 * names come from a fake contacts provider registered under the com.android.contacts authority.
 * describe turns each row into a pipe-joined string of name, number, date, call-type icon and
 * cloud icon, so a whole list compares as a List<String>. Opening a row replays the started intent
 * into DetailActivity, after passing it through a Parcel. The detail screen's five rows are then
 * tapped and the intents they start are compared using toUri. Other tests create files directly in
 * the recordings directory to check the import and the failed view.
 */
package com.torrilin.acr;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Parcel;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.torrilin.acr.database.CallDatabase;
import com.torrilin.acr.model.RecordedCall;
import com.torrilin.acr.utils.RecordingFileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4: the recordings list, its import from storage, its search and the detail screen. */
@RunWith(RobolectricTestRunner.class)
public class RecordingsListTest {

	/**
	 * Expected row strings in describe's order. For example, the timestamp 2024_03_05_14_30_00 is
	 * shown as 05 Mar 2024, 02:30 PM. An uploaded row has cloud_icon| appended after the call-type
	 * icon.
	 */
	private static final String ALICE = "Alice Smith|5550001|05 Mar 2024, 02:30 PM|incoming_icon|";
	/**
	 * No contact matches this number, so the name column reads Unknown.
	 */
	private static final String UNKNOWN = "Unknown|5559999|06 Mar 2024, 09:15 AM|outgoing_icon|";

	/** The phone's contacts: 5550001 is Alice Smith, contact 7. */
	public static class Contacts extends ContentProvider {
		@Override public boolean onCreate() {
			return true;
		}

		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Every query returns these two columns. Only a phone lookup for 5550001 gets a row,
			// with id 7; any other number or path finds nothing.
			MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "display_name" });
			if (uri.getPath().startsWith("/phone_lookup/") && uri.getLastPathSegment().equals("5550001")) {
				cursor.addRow(new Object[] { 7, "Alice Smith" });
			}
			return cursor;
		}

		/**
		 * The provider only answers queries; the other operations do nothing.
		 */
		@Override public String getType(Uri uri) {
			return null;
		}

		@Override public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void phone() {
		TestSupport.device();
		// Registers the fake under the contacts authority so the app's contact queries reach it.
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
	}

	@Test
	public void listsRecordingsSearchesThemAndEachDetailRowSendsItsIntent() throws Exception {
		File alice = TestSupport.recordCall("5550001", "2024_03_05_14_30_00", "In");
		File uploaded = TestSupport.recordCall("5559999", "2024_03_06_09_15_00", "Out");
		CallDatabase db = new CallDatabase(TestSupport.app());
		db.open();
		// Marks the second recording's path as uploaded, which adds the cloud icon to its row.
		db.updateUploadStatus(1, uploaded.getAbsolutePath());
		db.close();
		MainScreen main = TestSupport.launchMain().get();
		ListView list = (ListView) main.findViewById(R.id.recording_list);
		assertEquals(Arrays.asList(ALICE, UNKNOWN + "cloud_icon|"), rows(list));

		SearchView search = (SearchView) shadowOf(main).getOptionsMenu().findItem(R.id.action_search).getActionView();
		// Search matches number substrings and names without regard to case: 999 keeps one row,
		// aLI keeps the other, and an empty query brings both back.
		search.setQuery("999", false);
		assertEquals(Arrays.asList(UNKNOWN + "cloud_icon|"), rows(list));
		search.setQuery("", false);
		assertEquals(2, list.getAdapter().getCount());
		search.setQuery("aLI", false);
		assertEquals(Arrays.asList(ALICE), rows(list));

		// Row 0 of the filtered list opens the detail screen, whose header is described the same
		// way as the list row.
		DetailActivity detail = openRow(main, 0);
		assertEquals(ALICE, describe(detail.getWindow().getDecorView()));
		// Detail rows 0–4 in order: play with ACTION_VIEW as audio/3gpp, share through a chooser
		// around ACTION_SEND_MULTIPLE, call, text, and open the contact by its provider id 7.
		assertEquals(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(alice), "audio/3gpp").toUri(0), tap(detail, 0).toUri(0));
		Intent share = tap(detail, 1).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
		assertEquals(Arrays.asList(Uri.fromFile(alice)), share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
		assertEquals(new Intent(Intent.ACTION_CALL, Uri.parse("tel:5550001")).toUri(0), tap(detail, 2).toUri(0));
		assertEquals(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:5550001")).toUri(0), tap(detail, 3).toUri(0));
		assertEquals(new Intent(Intent.ACTION_VIEW, Uri.parse("content://com.android.contacts/contacts/7")).toUri(0), tap(detail, 4).toUri(0));
	}

	@Test
	public void importsRecordingFilesIntoTheTableWhenItIsEmpty() throws Exception {
		File dir = TestSupport.recordingsDir();
		// File names follow number_date_time_direction. The .nomedia and .txt files are skipped,
		// while both the .3gp and the .mp4 are imported.
		File alice = new File(dir, "5550001_2024_03_05_14_30_00_In.3gp");
		alice.createNewFile();
		new File(dir, "5559999_2024_03_06_09_15_00_Out.mp4").createNewFile();
		new File(dir, ".nomedia").createNewFile();
		new File(dir, "notes.txt").createNewFile();

		MainScreen main = TestSupport.launchMain().get();
		// The import finishes at 100%, hides the progress bar and shows the list.
		assertEquals("100%", ((TextView) main.findViewById(R.id.percentageText)).getText().toString());
		assertEquals(View.GONE, main.findViewById(R.id.progress_bar).getVisibility());
		ListView list = (ListView) main.findViewById(R.id.recording_list);
		assertEquals(View.VISIBLE, list.getVisibility());
		List<String> shown = rows(list);
		// Sorted, because the order of imported rows is not asserted.
		Collections.sort(shown);
		assertEquals(Arrays.asList(ALICE, UNKNOWN), shown);

		CallDatabase db = new CallDatabase(TestSupport.app());
		db.open();
		List<RecordedCall> stored = CallDatabase.parseCalls(db.getAllRecordings());
		// Picks the stored call for 5550001 whichever order the table returns rows in.
		RecordedCall call = stored.get(stored.get(0).getNumber().equals("5550001") ? 0 : 1);
		// The stored name comes from the contact lookup, and the stored date formats back to the
		// file name's timestamp.
		assertEquals(Arrays.asList(2, "Alice Smith", alice.getAbsolutePath(), "In", "2024_03_05_14_30_00"), Arrays.<Object>asList(stored.size(),
				call.getName(), call.getFilePath(), call.getCallType(), RecordingFileUtils.formatDate(call.getDate())));
		db.close();
	}

	@Test
	public void showsTheFailedViewWithNeitherRowsNorRecordingFiles() throws Exception {
		File dir = TestSupport.recordingsDir();
		new File(dir, ".nomedia").createNewFile();
		new File(dir, "notes.txt").createNewFile();
		// This name has no seconds field, so it is not imported either. With no rows and no
		// importable files, only the failed view shows.
		new File(dir, "5550001_2024_03_05_14_30_In.3gp").createNewFile();

		MainScreen main = TestSupport.launchMain().get();
		assertEquals(View.VISIBLE, main.findViewById(R.id.failed_view).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.recording_list).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.progress_bar).getVisibility());
	}

	@Test
	public void sharingOfflineOnlyWarnsAndAnUnknownNumberOpensNoContact() throws Exception {
		TestSupport.recordCall("5559999", "2024_03_06_09_15_00", "Out");
		DetailActivity detail = openRow(TestSupport.launchMain().get(), 0);
		// The connection is cut after the detail screen is open. Sharing then shows a toast and
		// starts nothing.
		shadowOf((ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		shadowOf((ListView) detail.findViewById(R.id.detail_list)).performItemClick(1);
		assertNull(shadowOf(detail).getNextStartedActivity());
		assertEquals("No internet connection!", ShadowToast.getTextOfLatestToast());
		// An unknown number has no contact id, so the contact row starts nothing.
		assertNull(tap(detail, 4));
	}

	private static DetailActivity openRow(MainScreen main, int position) {
		shadowOf((ListView) main.findViewById(R.id.recording_list)).performItemClick(position);
		Intent sent = shadowOf(main).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), sent.getComponent().getClassName());
		// The intent goes through a Parcel, so DetailActivity receives only extras that survive
		// parcelling, as it would across processes.
		Parcel parcel = Parcel.obtain();
		sent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		return Robolectric.buildActivity(DetailActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
	}

	private static Intent tap(DetailActivity detail, int row) {
		shadowOf((ListView) detail.findViewById(R.id.detail_list)).performItemClick(row);
		return shadowOf(detail).getNextStartedActivity();
	}

	private static List<String> rows(ListView list) {
		// Idles first so pending filter results and load callbacks have reached the adapter.
		ShadowLooper.idleMainLooper();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built new, with no view to reuse.
			rows.add(describe(list.getAdapter().getView(i, null, list)));
		}
		return rows;
	}

	private static String describe(View row) {
		StringBuilder text = new StringBuilder();
		// Text views add their text. Image views add the resource name of their drawable, and an
		// image with no drawable adds nothing, which is why only the uploaded row gets a
		// cloud_icon part.
		for (int id : new int[] { R.id.name, R.id.number, R.id.date, R.id.call_type, R.id.dropBox }) {
			View view = row.findViewById(id);
			if (view instanceof TextView) {
				text.append(((TextView) view).getText()).append('|');
			} else if (view != null && ((ImageView) view).getDrawable() != null) {
				text.append(row.getResources().getResourceEntryName(shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId())).append('|');
			}
		}
		return text.toString();
	}
}
