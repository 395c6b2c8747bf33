package com.torrilin.acr.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torrilin.acr.model.RecordedCall;
import com.torrilin.acr.utils.RecordingFileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The table of recorded calls. Column order is what RecordedListFragment.parseCursor reads by
 * position: contact name, call type, phone number, time (yyyy_MM_dd_HH_mm_ss), file path and the
 * upload status (1 once uploaded to Dropbox).
 */
public class CallDatabase extends SQLiteOpenHelper {

	private static final String TABLE = "recorded_calls";
	private SQLiteDatabase database;

	public CallDatabase(Context context) {
		super(context, "recorded_calls.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " contact_name TEXT, call_type TEXT, phone_number TEXT, time TEXT,"
				+ " file_path TEXT, upload_status INTEGER DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void open() {
		database = getWritableDatabase();
	}

	/**
	 * Lets go of the connection after a load, so the next open() reads the table afresh.
	 */
	public void refresh() {
		close();
	}

	public Cursor getAllRecordings() {
		return database.query(TABLE, null, null, null, null, null, null);
	}

	public void insertRecordedCall(Context context, RecordedCall call) {
		ContentValues values = new ContentValues();
		values.put("contact_name", call.getName());
		values.put("call_type", call.getCallType());
		values.put("phone_number", call.getNumber());
		values.put("time", RecordingFileUtils.formatDate(call.getDate()));
		values.put("file_path", call.getFilePath());
		values.put("upload_status", call.getDuration());
		database.insert(TABLE, null, values);
	}

	public void deleteCall(String path) {
		database.delete(TABLE, "file_path = ?", new String[] { path });
	}

	public void updateUploadStatus(int status, String path) {
		ContentValues values = new ContentValues();
		values.put("upload_status", status);
		database.update(TABLE, values, "file_path = ?", new String[] { path });
	}

	/**
	 * Reads every row of the cursor, by column name, and closes it.
	 */
	public static List<RecordedCall> parseCalls(Cursor cursor) {
		List<RecordedCall> calls = new ArrayList<RecordedCall>();
		while (cursor.moveToNext()) {
			RecordedCall call = new RecordedCall();
			call.setName(cursor.getString(cursor.getColumnIndexOrThrow("contact_name")));
			call.setCallType(cursor.getString(cursor.getColumnIndexOrThrow("call_type")));
			call.setNumber(cursor.getString(cursor.getColumnIndexOrThrow("phone_number")));
			call.setDate(RecordingFileUtils.parseDate(cursor.getString(cursor.getColumnIndexOrThrow("time"))));
			call.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow("file_path")));
			call.setDuration(cursor.getInt(cursor.getColumnIndexOrThrow("upload_status")));
			calls.add(call);
		}
		cursor.close();
		return calls;
	}
}
