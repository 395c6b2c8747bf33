package com.torrilin.acr;

import android.os.AsyncTask;
import android.os.Environment;

import com.torrilin.acr.utils.RecordingFileUtils;

import java.io.File;

/**
 * Measures the TORRILIN-ACR folder off the UI thread, then shows its formatted size and the
 * recording count.
 */
class StorageScanTask extends AsyncTask {

	final AutoClean autoClean;

	StorageScanTask(AutoClean autoClean) {
		this.autoClean = autoClean;
	}

	/**
	 * Returns null when storage is unavailable, and showScanResult then leaves every label
	 * unchanged.
	 */
	protected String scanStorage(String as[]) {
		String s = null;
		if (RecordingFileUtils.isStorageAvailable()) {
			File file = Environment.getExternalStorageDirectory();
			long l = RecordingFileUtils.getRecordingsSize(new File((new StringBuilder()).append(file).append("/TORRILIN-ACR").toString()));
			s = RecordingFileUtils.formatFileSize(l, false);
		}
		return s;
	}

	protected void showScanResult(String s) {
		if (s != null) {
			autoClean.cloudText.setText(s);
			autoClean.totalSizeText.setText(s);
			int i = RecordingFileUtils.countRecordings();
			autoClean.noOfFilesText.setText((new StringBuilder()).append(i).toString());
		}
		super.onPostExecute(s);
	}

	protected Object doInBackground(Object aobj[]) {
		String as[] = (String[]) aobj;
		return scanStorage(as);
	}

	protected void onPostExecute(Object obj) {
		String s = (String) obj;
		showScanResult(s);
	}
}
