/*
 * Runs the auto-clean on a background thread. It deletes recording files in the TORRILIN-ACR
 * folder on external storage that are older than the day limit chosen on the AutoClean screen, and
 * removes the matching call rows from the database. Counters and progress are kept in fields of
 * the screen. The screen shows a progress dialog before the work starts and gets percent updates
 * as files are deleted. On finish, sizes are reloaded, the clean broadcast is sent and the dialog
 * is dismissed. Each AsyncTask hook forwards to a helper method that does the work.
 */
package com.torrilin.acr;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Environment;

import com.torrilin.acr.database.CallDatabase;
import com.torrilin.acr.model.RecordedCall;
import com.torrilin.acr.utils.AppLog;
import com.torrilin.acr.utils.RecordingFileUtils;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * The Class FileDeleteTask.
 */
class FileDeleteTask extends AsyncTask<String, String, String> {
    
    /** The screen. */
    final AutoClean screen;
    
    /** The database. */
    private SQLiteDatabase database;

    /**
     * Instantiates a new file delete task.
     *
     * @param autoClean the auto clean
     */
    FileDeleteTask(AutoClean autoClean) {
        this.screen = autoClean;
    }

    /**
     * Clean old files.
     *
     * @param str the str
     * @return the string
     */
    protected String cleanOldFiles(String... str) {

        // The recordings are parsed once, up front. Each old file is later matched against this
        // list by its full path.
        List<RecordedCall> recordings = CallDatabase.parseCalls(screen.queryCursor());

        if (RecordingFileUtils.isStorageAvailable()) {

            File extDir = Environment.getExternalStorageDirectory();
            // directory holding the recorded files
            File baseDirectory = new File(extDir + "/TORRILIN-ACR");
            AppLog.logDebug(AutoClean.TAG, "ZZZ days text: "
                    + screen.limitText.getText().toString().trim());
            // The day count is derived from the option text currently shown in the screen's limit
            // field.
            long day = RecordingFileUtils.getDaysForOption(screen.limitText.getText()
                    .toString().trim());
            AppLog.logDebug(AutoClean.TAG, "ZZZ days : " + day);
            if (baseDirectory.exists()) {
                File srcFiles[] = baseDirectory.listFiles();
                // totalCount counts every entry in the folder, not only recording files, so the
                // percent is measured against all entries.
                screen.totalCount = srcFiles.length;
                screen.visitedCount = 0;
                screen.database = new CallDatabase(screen.getActivity());
                screen.database.open();
                // All row deletes run inside one transaction. It is committed after the loop, even
                // when the loop stops early on cancel.
                database = screen.database.getWritableDatabase();
                if (database != null) {
                    // begin transaction
                    database.beginTransaction();
                }
                for (File temp : srcFiles) {
                    AppLog.logDebug(AutoClean.TAG, "ZZZ isCancelled() : " + isCancelled());
                    if (isCancelled()) {
                        // A cancelled AsyncTask does not get onPostExecute, so sizes and the
                        // broadcast are refreshed here on the UI thread instead.
                        screen.getActivity().runOnUiThread(new CleanRunnable(this));
                        break;
                    }
                    String fileName = temp.getName();
                    AppLog.logDebug(AutoClean.TAG, "ZZZ fileName : " + fileName);
                    // The count rises for every entry checked, including skipped ones, so the
                    // percent keeps pace with the loop.
                    screen.visitedCount++;
                    if (RecordingFileUtils.isRecordingFileName(fileName)) {
                        String filePath = baseDirectory.getAbsolutePath() + "/" + fileName;

                        AppLog.logDebug(AutoClean.TAG, "ZZZ FilePath : " + filePath);

                        long currentDateTime = new Date().getTime();
                        long lastModified = temp.lastModified();
                        long diff = currentDateTime - lastModified;
                        // For example, a limit of 7 days gives 7*24*60*60*1000 = 604,800,000 ms. A
                        // file last modified longer ago than that is deleted.
                        long duration = (day * 24) * 60 * 60 * 1000;
                        if (diff > duration) {
                            AppLog.logDebug(AutoClean.TAG, "ZZZ delete : ");
                            int size = recordings.size();
                            // Every list entry with a matching path is deleted, so duplicate
                            // entries are all removed.
                            for (int i = 0; i < size; i++) {
                                RecordedCall call = recordings.get(i);
                                if (call.getFilePath().equals(filePath)) {
                                    screen.database.deleteCall(call
                                            .getFilePath());
                                }
                            }
                            if (temp.delete()) {
                                // Progress is published only when a delete succeeds. For example,
                                // the 30th of 120 entries gives 30*100/120 = 25.
                                screen.percent = (screen.visitedCount * 100) / screen.totalCount;
                                AppLog.logDebug(AutoClean.TAG,
                                        "ZZZ percentage::::::::::: " + screen.percent);
                                publishProgress(String.valueOf(screen.percent));
                            }

                        }
                    }
                }
                try {
                    if (database != null) {
                        database.setTransactionSuccessful();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (database != null) {
                        database.endTransaction();
                    }
                }

            }
        }

        return null;
    }

    /**
     * On cleanup finished.
     *
     * @param result the result
     */
    protected void onCleanupFinished(String result) {
        screen.loadSizes();
        screen.sendCleanBroadcast();
        // This dismisses the dialog that showProgress opened in onPreExecute.
        screen.progressDialog.dismiss();

        super.onPostExecute(result);
    }

    /**
     * Update progress.
     *
     * @param values the values
     */
    protected void updateProgress(String... values) {
        super.onProgressUpdate(values);
        AppLog.logDebug(AutoClean.TAG, "ZZZ percentage values[0] : " + values[0]);
        // The value is the whole-number percent text published in cleanOldFiles, so the bar gets a
        // value from 0 to 100.
        screen.progressDialog.setProgress(Integer.parseInt(values[0]));
    }

    /**
     * Do in background.
     *
     * @param str the str
     * @return the string
     */
    @Override
    protected String doInBackground(String... str) {
        return cleanOldFiles(str);
    }

    /**
     * On post execute.
     *
     * @param result the result
     */
    @Override
    protected void onPostExecute(String result) {
        onCleanupFinished(result);
    }

    /**
     * On pre execute.
     */
    @Override
    protected void onPreExecute() {
        screen.showProgress();
        super.onPreExecute();
    }

    /**
     * On progress update.
     *
     * @param values the values
     */
    @Override
    protected void onProgressUpdate(String... values) {
        updateProgress(values);
    }

}
