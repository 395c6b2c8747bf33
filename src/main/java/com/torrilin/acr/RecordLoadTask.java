package com.torrilin.acr;

import android.os.AsyncTask;

import com.torrilin.acr.model.RecordedCall;
import com.torrilin.acr.utils.AppLog;
import com.torrilin.acr.utils.RecordingFileUtils;

import java.util.List;

/**
 * The Class RecordLoadTask.
 */
class RecordLoadTask extends AsyncTask<String, String, List<RecordedCall>> {
    
    /** The fragment. */
    final RecordedListFragment fragment;

    /**
     * Instantiates a new record load task.
     *
     * @param fragment the fragment
     */
    RecordLoadTask(RecordedListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Load records.
     *
     * @param params the params
     * @return the list
     */
    protected List<RecordedCall> loadRecords(String... params) {
        // Runs on the background thread. The cursor and list are stored on the fragment so
        // onRecordsLoaded can read them later on the UI thread.
        fragment.cursor = fragment.openRecordingCursor();
        fragment.recordings = fragment.parseCursor(fragment.cursor);
        return fragment.recordings;
    }

    /**
     * On records loaded.
     *
     * @param result the result
     */
    protected void onRecordsLoaded(List<RecordedCall> result) {
        fragment.showList();
        AppLog.logDebug(RecordedListFragment.TAG, "ZZZ cursor : " + fragment.cursor
                + " , ");
        if (fragment.cursor != null) {
            // An empty cursor with a nonzero file count starts a sync behind the progress view.
            // With zero files, the failed view is shown instead.
            if (fragment.cursor.getCount() == 0) {
                fragment.loadedCount = RecordingFileUtils.countRecordings();
                if (fragment.loadedCount == 0) {
                    fragment.showFailed();
                } else {
                    fragment.showProgress();
                    fragment.startSync();
                }
            } else {
                fragment.showRecordings(result);
            }
        }
        // The cursor is closed after every load, whether or not rows were shown, and is then
        // refreshed through recordingDb.
        if (fragment.cursor != null && !fragment.cursor.isClosed()) {
            fragment.cursor.close();
        }
        if (fragment.recordingDb != null) {
            fragment.recordingDb.refresh();
        }
        super.onPostExecute(result);
    }

    /**
     * Handle progress.
     *
     * @param values the values
     */
    protected void handleProgress(String... values) {
        super.onProgressUpdate(values);
    }

    /**
     * Do in background.
     *
     * @param params the params
     * @return the list
     */
    @Override
    protected List<RecordedCall> doInBackground(String... params) {
        return loadRecords(params);
    }

    /**
     * On post execute.
     *
     * @param result the result
     */
    @Override
    protected void onPostExecute(List<RecordedCall> result) {
        onRecordsLoaded(result);
    }

    /**
     * On pre execute.
     */
    @Override
    protected void onPreExecute() {
        fragment.showProgress();
        super.onPreExecute();
    }

    /**
     * On progress update.
     *
     * @param values the values
     */
    @Override
    protected void onProgressUpdate(String... values) {
        handleProgress(values);
    }
}
