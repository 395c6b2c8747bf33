/*
 * Starts the service's media recorder on the running thread, then blocks in Looper.loop() so that
 * thread keeps serving its message queue until quit.
 */
package com.torrilin.acr.receiver;

import android.os.Looper;

import com.torrilin.acr.utils.AppLog;

class MediaRecorderStarter implements Runnable {
	private final RecordingService service;

	MediaRecorderStarter(RecordingService service) {
		this.service = service;
	}

	@Override
	public void run() {

		Looper.prepare();

		AppLog.logDebug(RecordingService.TAG, "ZZZ run ::::::::" + service.outputFileName);
		service.startMediaRecorder(service.outputFileName);
		Looper.loop();
	}
}
