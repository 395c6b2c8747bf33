package com.torrilin.acr;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.torrilin.acr.utils.PreferenceStore;
import com.torrilin.acr.utils.RecordedCallSaver;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;

/**
 * The phone the tests run on: mounted storage, AsyncTasks run at once on the calling thread.
 */
final class TestSupport {

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static void device() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override public void execute(Runnable command) {
				command.run();
			}
		});
	}

	/** MainScreen from the launcher intent, past the first-run agreement and the suggestion. */
	static ActivityController<MainScreen> launchMain() {
		device();
		PreferenceStore.putBooleanPref(app(), "WEL_COME_TOUR", true);
		PreferenceStore.putBooleanPref(app(), "POP_WINDOW_SHOW", true);
		Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		ActivityController<MainScreen> controller = Robolectric.buildActivity(MainScreen.class, launcher).setup();
		ShadowLooper.idleMainLooper();
		return controller;
	}

	static File recordingsDir() {
		File dir = new File(Environment.getExternalStorageDirectory(), "TORRILIN-ACR");
		dir.mkdirs();
		return dir;
	}

	/** A recorded call as RecordingService leaves it: its file, and its row saved by RecordedCallSaver. */
	static File recordCall(String number, String timestamp, String callType) throws IOException {
		device();
		File file = new File(recordingsDir(), number + "_" + timestamp + "_" + callType + ".3gp");
		file.createNewFile();
		RecordedCallSaver.saveRecordedCall(app(), number, timestamp, callType);
		return file;
	}
}
