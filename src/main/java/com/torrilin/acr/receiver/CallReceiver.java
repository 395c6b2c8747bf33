/*
 * Watches outgoing-call and phone-state broadcasts and, while the recording preference is on,
 * decides when a call starts and schedules its recording. Numbers and the last phone state live in
 * PreferenceStore between broadcasts, not in fields. When the state turns OFFHOOK, the earlier
 * state tells an answered incoming call from an outgoing one; prepareRecording stores a file name
 * and scheduleRecording posts a RecordingStarter after a preference-chosen delay, which starts
 * RecordingService.
 */
package com.torrilin.acr.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.torrilin.acr.utils.AppLog;
import com.torrilin.acr.utils.PreferenceStore;
import com.torrilin.acr.utils.RecordingFileUtils;

/**
 * A class which is used by system to broadcast intents when phone state gets
 * changed.
 */
public class CallReceiver extends BroadcastReceiver {

	/**
	 * outgoingNumber/incomingNumber: These variables will have the outgoing
	 * and incoming number. lastState : This variable will have last state of
	 * phone.
	 */
	private String outgoingNumber;
	private String incomingNumber;

	Context context;
	private String lastState;
	private static final String TAG = CallReceiver.class.getSimpleName();

	private void handleIntent(Intent intent) {

		AppLog.logDebug(TAG, "ZZZ onReceive :");

		Bundle extras = intent.getExtras();

		// Needs both extras and the recording switch preference; broadcasts with any other action
		// fall through untouched.
		if (extras != null
				&& PreferenceStore.getBooleanPref(context,
						"recording_button_key")) {

			lastState = PreferenceStore.getLastState(context);

			if (intent.getAction().equals(
					Intent.ACTION_NEW_OUTGOING_CALL)) {
				AppLog.logDebug(TAG, "ZZZ state ACTION_OUT : ");

				if (intent.getExtras() != null) {
					outgoingNumber = intent
							.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
					// Saved so the later OFFHOOK step, which reads it back from PreferenceStore,
					// can use it.
					PreferenceStore.saveOutGoingNumber(context, outgoingNumber);
					AppLog.logDebug(TAG, "ZZZ outgoing number : "
							+ outgoingNumber);
				}

			} else if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {

				AppLog.logDebug(TAG, "ZZZ state ACTION_IN : ");
				String state = extras
						.getString(TelephonyManager.EXTRA_STATE);

				if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
					AppLog.logDebug(TAG, "ZZZ state EXTRA_STATE_RINGING : "
							+ state);
					incomingNumber = extras
							.getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
					PreferenceStore.saveInComingNumber(context, incomingNumber);
				} else if (state
						.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
					AppLog.logDebug(TAG, "ZZZ state EXTRA_STATE_OFFHOOK : "
							+ state);
					// RINGING then OFFHOOK is an answered incoming call; IDLE then OFFHOOK is an
					// outgoing call; any other earlier state starts nothing.
					if (lastState.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
						onIncomingCall(PreferenceStore
								.getInComingNumber(context));
					} else if (lastState
							.equals(TelephonyManager.EXTRA_STATE_IDLE)) {

						AppLog.logDebug(TAG, "ZZZ lastStste : " + lastState
								+ " , currentstate : " + state);
						onOutgoingCall(PreferenceStore
								.getOutGoingNumber(context));
					}

				}
				// Every phone-state broadcast, IDLE included, is stored so the next OFFHOOK can be
				// classified.
				lastState = state;
				PreferenceStore.saveLastState(context, lastState);
			}
		}

	}

	private void onIncomingCall(String number) {

		prepareRecording("In", number);

	}

	private void onOutgoingCall(String number) {

		AppLog.logDebug(TAG, "ZZZ state first: " + number);
		prepareRecording("Out", number);

	}

	private void prepareRecording(String callType, String number) {

		String fileName = RecordingFileUtils.buildFileName(callType, number);

		PreferenceStore.saveFileName(context, fileName);
		// The number goes through RecordingFileUtils.nullToUnknown here, while buildFileName got
		// it as received.
		scheduleRecording(RecordingFileUtils.nullToUnknown(number),
				RecordingFileUtils.getTimestamp(), callType);
	}

	private void scheduleRecording(String number, String timestamp,
			String callType) {

		int delay = PreferenceStore.getIntPref(context,
				"DELAY_TIME_KEY");
		long miliseconds = 0;
		// A setting n from 0 to 7 gives n + 3 seconds, e.g. 2 gives 5000 ms; any other value
		// leaves 0 and starts at once.
		switch (delay) {
		case 0:
			miliseconds = 3000;// 3 seconds delayed response
			break;
		case 1:
			miliseconds = 4000;// 4 seconds delayed response
			break;
		case 2:
			miliseconds = 5000;// 5 seconds delayed response
			break;
		case 3:
			miliseconds = 6000;// 6 seconds delayed response
			break;
		case 4:
			miliseconds = 7000;// 7 seconds delayed response
			break;
		case 5:
			miliseconds = 8000;// 8 seconds delayed response
			break;
		case 6:
			miliseconds = 9000;// 9 seconds delayed response
			break;
		case 7:
			miliseconds = 10000;// 10 seconds delayed response
			break;
		default:
			break;
		}

		// The Handler uses the looper of the thread running onReceive; the starter reads this
		// receiver's context field when it runs.
		new Handler().postDelayed(new RecordingStarter(this, number, timestamp,
				callType), miliseconds);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Kept in a field for the helpers and for RecordingStarter.
		this.context = context;
		handleIntent(intent);
	}
}
