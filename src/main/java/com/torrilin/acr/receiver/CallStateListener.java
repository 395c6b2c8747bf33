package com.torrilin.acr.receiver;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.torrilin.acr.utils.AppLog;

class CallStateListener extends PhoneStateListener {
	final CallStateReceiver receiver;

	CallStateListener(CallStateReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {

		// Only the idle state is handled; ringing and off-hook are ignored.
		switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				// Each listener takes one idle event and then stops listening.
				((TelephonyManager) receiver.service.getSystemService(Context.TELEPHONY_SERVICE))
						.listen(this, PhoneStateListener.LISTEN_NONE);
				AppLog.logDebug(RecordingService.TAG, "ZZZ CALL_STATE_IDLE recording : " + receiver.service.recordingActive);
				/* Check if recording is happening in that case stop it */
				if (receiver.service.recordingActive) {
					receiver.service.stopForeground(true);
					receiver.service.stopRecording();
				} else if (receiver.service.recordingFailed) {
					// Unregistering needs both a receiver and the recording flag; clearing the
					// flag keeps a later idle event from unregistering twice.
					if (receiver.service.stateReceiver != null && receiver.service.recording) {
						/* Unregister the state receiver, if registered */
						receiver.service.unregisterReceiver(receiver.service.stateReceiver);
						receiver.service.recording = false;
					}
					// Runs whether or not the receiver was unregistered.
					receiver.service.stopForeground(true);
					receiver.service.finishRecording();
				}
				break;
		}
	}
}
