/*
 * It matches the uploaded file name against the checked positions saved before the upload and
 * marks matching calls as uploaded.
 */
package com.torrilin.acr.calls;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torrilin.acr.model.RecordedCall;
import com.torrilin.acr.utils.AppLog;
import com.torrilin.acr.utils.PreferenceStore;
import com.torrilin.acr.utils.ToastUtils;

/**
 * Handles the com.torrilin.acr.ACTION_DROPBOX broadcast that CallListAdapter registers.
 */
public class DropboxReceiver extends BroadcastReceiver {

	final CallListAdapter adapter;

	DropboxReceiver(CallListAdapter adapter) {
		this.adapter = adapter;
	}

	public void onReceive(Context context, Intent intent) {
		AppLog.logDebug(CallListAdapter.TAG, "ZZZ dropBox Receiver ::::");
		if (intent != null) {
			// An "error" extra is shown as a toast and skips the matching step.
			String error = intent.getExtras().getString("error");
			if (error != null) {
				ToastUtils.showToast(context, error);
			} else {

				String fileName = intent.getExtras().getString("fileName");
				// restore the checked items saved before the upload
				adapter.checkedItems = PreferenceStore.loadBooleanArray(context);
				for (int i = adapter.checkedItems.size() - 1; i >= 0; i--) {
					if (adapter.checkedItems.valueAt(i)) {
						RecordedCall recordedCall = (RecordedCall) adapter.items
								.get(adapter.checkedItems.keyAt(i));
						// For example, if positions {2, 5} were saved and fileName equals the path
						// at items[5], only that call is marked.
						if (recordedCall.getFilePath().equals(fileName)) { // this file was uploaded to drop box
							AppLog.logDebug(CallListAdapter.TAG, "ZZZ name ::::::::::::::" +  recordedCall.getName() + " , date : " + recordedCall.getDate());
							// Duration 1 is what getView reads to show the cloud icon.
							recordedCall.setDuration(1);
							// here update allItems data
							for (int j = 0; j < adapter.allItems.size(); j++) {
								if (recordedCall.getFilePath().equals(
										((RecordedCall) adapter.allItems.get(j))
												.getFilePath())) {
									adapter.allItems.set(j, recordedCall);
								}
							}
						}
					}
				}

			}
			// The redraw runs whether or not the broadcast carried an error.
			adapter.notifyDataSetChanged();
		}

	}
}
