/*
 * Records a finished call in the call database: after checking external storage it builds a
 * RecordedCall from the number, timestamp and call type, looking up the contact name and
 * rebuilding the recording's file path and date.
 */
package com.torrilin.acr.utils;

import android.content.Context;
import android.os.Environment;

import com.torrilin.acr.database.CallDatabase;
import com.torrilin.acr.model.RecordedCall;

import java.io.File;

public class RecordedCallSaver {

    private static final String TAG = RecordedCallSaver.class.getSimpleName();

    public static void saveRecordedCall(Context context, String phoneNumber, String timeStamp, String callType) {
        // Read-only mounts also pass this check; when storage is absent a toast is shown and
        // nothing is inserted.
        if (!RecordingFileUtils.isStorageAvailable()) {
            ToastUtils.showToast(context, "Media is not mounted");
            AppLog.logDebug(TAG, "Media is not mounted");
            return;
        }

        RecordedCall call = createRecordedCall(context, phoneNumber, timeStamp, callType);
        CallDatabase callDatabase = new CallDatabase(context);
        callDatabase.open();
        callDatabase.insertRecordedCall(context, call);
    }

    private static RecordedCall createRecordedCall(Context context, String phoneNumber, String timestamp, String callType) {
        RecordedCall call = new RecordedCall();

        call.setNumber(phoneNumber);
        String contactName = RecordingFileUtils.getContactName(context, phoneNumber);
        // A number with no matching contact is stored under the name Unknown.
        call.setName(contactName == null ? "Unknown" : contactName);

        File recordingsDir = new File(Environment.getExternalStorageDirectory(), "/TORRILIN-ACR");
        String fileExtension = RecordingFileUtils.getFileExtension(PreferenceStore.getIntPref(context, "file_type_key"));
        // Folder and extension are built as in createRecordingFile, so the path equals the file it
        // creates from this joined name while file_type_key is unchanged.
        String fileName = RecordingFileUtils.joinFileName(phoneNumber, timestamp, callType);

        // Example: <storage>/TORRILIN-ACR/<number>_<timestamp>_<callType>.3gp.
        call.setFilePath(recordingsDir.getAbsolutePath() + "/" + fileName + fileExtension);
        // A timestamp not in the yyyy_MM_dd_HH_mm_ss form leaves the date null.
        call.setDate(RecordingFileUtils.parseDate(timestamp));
        call.setCallType(callType);
        return call;
    }
}
