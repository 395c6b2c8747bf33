/*
 * doInBackground and onPostExecute only delegate, to scanStorage on the worker thread and to
 * showScanResult on the UI thread.
 */
package com.torrilin.acr;

import android.os.AsyncTask;
import android.os.Environment;

import com.torrilin.acr.utils.RecordingFileUtils;

import java.io.File;

/**
 * Measures the TORRILIN-ACR folder off the UI thread, then shows its formatted size and the
 * recording count.
 */
class StorageScanTask extends AsyncTask<String, Void, String> {

	final AutoClean autoClean;

	StorageScanTask(AutoClean autoClean) {
		this.autoClean = autoClean;
	}

	protected String scanStorage(String[] params) {
		// Null is the "no storage" signal; showScanResult then leaves every label unchanged.
		String size = null;
		if (RecordingFileUtils.isStorageAvailable()) {
			File file = Environment.getExternalStorageDirectory();
			long bytes = RecordingFileUtils.getRecordingsSize(new File(file + "/TORRILIN-ACR"));
			size = RecordingFileUtils.formatFileSize(bytes, false);
		}
		return size;
	}

	protected void showScanResult(String size) {
		if (size != null) {
			// The same formatted size goes into both the cloud label and the total-size label.
			autoClean.cloudText.setText(size);
			autoClean.totalSizeText.setText(size);
			// The file count is taken here on the UI thread, separately from the background size
			// scan.
			int count = RecordingFileUtils.countRecordings();
			autoClean.noOfFilesText.setText(String.valueOf(count));
		}
		super.onPostExecute(size);
	}

	protected String doInBackground(String... params) {
		return scanStorage(params);
	}

	protected void onPostExecute(String size) {
		showScanResult(size);
	}
}
