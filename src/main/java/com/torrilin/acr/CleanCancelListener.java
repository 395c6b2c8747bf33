/*
 * Stops the AutoClean screen's file delete task when a dialog is cancelled. It reads the task from
 * the screen's deleteTask field, so the task must be stored there first.
 */
package com.torrilin.acr;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.torrilin.acr.utils.AppLog;

/**
 * The listener CleanCancelListener.
 *
 */
class CleanCancelListener implements DialogInterface.OnCancelListener {
    
    /** The screen. */
    final AutoClean screen;

    /**
     * Instantiates a new clean cancel listener.
     *
     * @param autoClean the auto clean
     */
    CleanCancelListener(AutoClean autoClean) {
        this.screen = autoClean;
    }

    /**
     * On cancel.
     *
     * @param dialog the dialog
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        AppLog.logDebug(
                AutoClean.TAG,
                "ZZZ cancel : " + screen.deleteTask + " , delFiles.getStatus() != AsyncTask.Status.FINISHED "
                        + (screen.deleteTask != null
                                && screen.deleteTask.getStatus() != AsyncTask.Status.FINISHED));
        // A null task or one that has already finished is left alone. cancel(true) on a running
        // task makes isCancelled true, and the task's file loop checks that before each file.
        if (screen.deleteTask != null
                && screen.deleteTask.getStatus() != AsyncTask.Status.FINISHED) {
            AppLog.logDebug(AutoClean.TAG, "if ::::::");
            screen.deleteTask.cancel(true);
        } else {
            AppLog.logDebug(AutoClean.TAG, "ZZZ false ::::::");
        }
    }
}
