/*
 * Scans the recordings folder on a worker thread. Each file whose name passes
 * RecordingFileUtils.isRecordingFileName becomes a RecordedCall and a new table row. Call load
 * once per instance, since an AsyncTask runs only once. It stores the callbacks that
 * onProgressUpdate and onPostExecute use on the UI thread. A null result becomes onReset, and
 * anything else becomes onListLoaded.
 */
package com.torrilin.acr.loader;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.torrilin.acr.PercentCallback;
import com.torrilin.acr.b.LoadCallback;
import com.torrilin.acr.database.CallDatabase;
import com.torrilin.acr.model.RecordedCall;
import com.torrilin.acr.utils.RecordingFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Imports the recording files of the TORRILIN-ACR folder (number_yyyy_MM_dd_HH_mm_ss_type.ext)
 * into the table off the UI thread, reporting a whole-number percent after each file.
 */
public class RecordingLoader extends AsyncTask<Object, String, List<RecordedCall>> {

	private Context context;
	private LoadCallback callback;
	private PercentCallback percentCallback;

	public void load(Context context, LoadCallback callback, PercentCallback percentCallback) {
		this.context = context;
		this.callback = callback;
		this.percentCallback = percentCallback;
		execute();
	}

	/**
	 * Null when storage is unavailable or the folder can't be listed.
	 */
	@Override
	protected List<RecordedCall> doInBackground(Object... params) {
		if (!RecordingFileUtils.isStorageAvailable()) {
			return null;
		}
		// listFiles gives null when the folder is missing or can't be read.
		File[] files = new File(Environment.getExternalStorageDirectory(), "/TORRILIN-ACR").listFiles();
		if (files == null) {
			return null;
		}
		CallDatabase callDatabase = new CallDatabase(context);
		callDatabase.open();
		List<RecordedCall> calls = new ArrayList<RecordedCall>();
		for (int i = 0; i < files.length; i++) {
			String fileName = files[i].getName();
			// .nomedia files are skipped even when their names pass the check.
			if (RecordingFileUtils.isRecordingFileName(fileName) && !fileName.contains(".nomedia")) {
				RecordedCall call = new RecordedCall();
				String number = RecordingFileUtils.getFirstPart(fileName);
				String lastPart = RecordingFileUtils.getLastPart(fileName);
				String contactName = RecordingFileUtils.getContactName(context, number);
				call.setNumber(number);
				call.setName(contactName == null ? "Unknown" : contactName);
				call.setFilePath(files[i].getAbsolutePath());
				call.setDate(RecordingFileUtils.parseDate(RecordingFileUtils.getMiddlePart(fileName)));
				// The type is the last part up to its first dot, so In.3gp gives In.
				call.setCallType(lastPart.substring(0, lastPart.indexOf('.')));
				callDatabase.insertRecordedCall(context, call);
				calls.add(call);
			}
			// Progress counts every file, skipped ones too, so the last update is 100; with 3
			// files it reads 33, 66, 100. An empty folder sends no updates and yields an empty
			// list.
			publishProgress(String.valueOf((i + 1) * 100 / files.length));
		}
		callDatabase.close();
		return calls;
	}

	@Override
	protected void onProgressUpdate(String... values) {
		percentCallback.showPercent(values[0]);
	}

	@Override
	protected void onPostExecute(List<RecordedCall> calls) {
		if (calls == null) {
			callback.onReset();
		} else {
			callback.onListLoaded(calls);
		}
	}
}
