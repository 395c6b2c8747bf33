/*
 * Cancels the adapter's running delete when its progress dialog is cancelled.
 */
package com.torrilin.acr.calls;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {

	final CallListAdapter adapter;

	CancelListener(CallListAdapter adapter) {
		this.adapter = adapter;
	}

	public void onCancel(DialogInterface dialog) {
		adapter.cancelDeleteTask();
	}
}
