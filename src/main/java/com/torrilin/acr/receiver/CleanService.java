/*
 * Removes files on request on the main thread, ignoring each delete's result.
 */
package com.torrilin.acr.receiver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;
import java.util.ArrayList;

/**
 * Deletes the files named in the "filePathList" extra, then stops.
 */
public class CleanService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			ArrayList<String> filePathList = intent.getStringArrayListExtra("filePathList");
			if (filePathList != null) {
				for (String filePath : filePathList) {
					new File(filePath).delete();
				}
			}
		}
		// stopSelf(startId) stops the service only if no later start is pending, and
		// START_NOT_STICKY keeps it from restarting after being killed.
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
