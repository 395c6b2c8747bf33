package com.torrilin.acr.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.torrilin.acr.utils.AppLog;

class CallStateReceiver extends BroadcastReceiver {
	final RecordingService service;

	CallStateReceiver(RecordingService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		AppLog.logDebug(RecordingService.TAG, "ZZZ myCallStateReceiver ::::::");

		// Each broadcast registers a fresh listener; listen() reports the current call state to it
		// right away, and the listener stops listening after its first idle state.
		CallStateListener phoneListener = new CallStateListener(this);
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		telephony.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
	}
}
