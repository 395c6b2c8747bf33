/*
 * Delayed task that starts RecordingService with extras named number, date and call_type, which
 * the service reads back under the same names, using the context the receiver held when it
 * scheduled this task.
 */
package com.torrilin.acr.receiver;

import android.content.Intent;

class RecordingStarter implements Runnable {
	final CallReceiver receiver;

	private final String number;
	private final String date;
	private final String callType;

	RecordingStarter(CallReceiver receiver, String number,
			String timestamp, String callType) {
		this.receiver = receiver;
		this.number = number;
		this.date = timestamp;
		this.callType = callType;
	}

	public void run() {
		Intent intent = new Intent(receiver.context, RecordingService.class);
		intent.putExtra("number", number);
		intent.putExtra("date", date);
		intent.putExtra("call_type", callType);
		receiver.context.startService(intent);
	}
}
