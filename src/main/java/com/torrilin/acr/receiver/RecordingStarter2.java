package com.torrilin.acr.receiver;

import android.os.Looper;

import com.torrilin.acr.utils.AppLog;

class RecordingStarter2 implements Runnable {
	private final RecordingService service;

	RecordingStarter2(RecordingService service2) {
		service = service2;
	}

	@Override
	public void run() {

		// Gives this thread a looper for startMediaRecorder; loop() then blocks, keeping the
		// thread alive until the looper quits.
		Looper.prepare();

		AppLog.logDebug(RecordingService.TAG, "ZZZ run ::::::::" + service.outputFileName);
		service.startMediaRecorder(service.outputFileName);
		Looper.loop();
	}
}
