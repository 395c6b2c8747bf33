/*
 * Records one call's audio as a foreground service. onCreate may turn on the speakerphone and
 * registers a CallStateReceiver, given this service, for phone-state changes. onStartCommand takes
 * the number, date and call type from the intent and starts a MediaRecorderStarter thread, also
 * given this service. startMediaRecorder configures MediaRecorder from preferences and begins
 * writing; stopRecording unregisters the receiver, releases the recorder, restores the speaker,
 * then saves the call, posts a completion notice and stops the service.
 */
package com.torrilin.acr.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.support.v4.app.NotificationCompat;

import com.torrilin.acr.MainScreen;
import com.torrilin.acr.R;
import com.torrilin.acr.utils.AppLog;
import com.torrilin.acr.utils.BitmapUtils;
import com.torrilin.acr.utils.PreferenceStore;
import com.torrilin.acr.utils.RecordedCallSaver;
import com.torrilin.acr.utils.RecordingFileUtils;

public class RecordingService extends Service {

	/**
	 * Completion and recording notices use separate IDs, and both are cancelled when a new start
	 * command arrives.
	 */
	private static int COMPLETE_NOTIFICATION_ID = 9999;
	private String phoneStateAction = TelephonyManager.ACTION_PHONE_STATE_CHANGED;
	private static int RECORDING_NOTIFICATION_ID = 1338;
	private MediaRecorder recorder;
	private String number;
	private String date;
	private String callType;
	private AudioManager audioManager;
	private boolean speakerOn;

	boolean recordingFailed;
	/**
	 * Tracks whether stateReceiver is registered, so it is unregistered at most once.
	 */
	boolean recording;
	boolean recordingActive = false;
	String outputFileName;
	static final String TAG = RecordingService.class.getSimpleName();

	final BroadcastReceiver stateReceiver = new CallStateReceiver(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		AppLog.logDebug(TAG, "ZZZ onCreate ::::::");
		audioManager = (AudioManager) getApplicationContext().getSystemService(
				Context.AUDIO_SERVICE);

		if (PreferenceStore.getBooleanPref(this, "SPEAKER_ON")) {
			// MODE_IN_CALL is set before the speaker is turned on; speakerOn records it so
			// stopRecording turns it back off.
			audioManager.setMode(AudioManager.MODE_IN_CALL);

			audioManager.setSpeakerphoneOn(true);
			speakerOn = true;
		}

		registerStateReceiver();

	}

	private void showNotification(String notificationTitle,
			String notificationMessage, String contactNumber) {

		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		builder.setSmallIcon(R.drawable.ic_launcher);

		Intent mainScreenIntent = new Intent(this, MainScreen.class);
		mainScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);

		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				mainScreenIntent, 0);

		builder.setContentIntent(contentIntent);

		// set a contact image for big view
		Bitmap contactPhoto = BitmapUtils.loadContactPhoto(this,
				contactNumber);
		// A contact photo is scaled to 120 by 120; without one the launcher icon is used.
		if (contactPhoto != null)
			builder.setLargeIcon(BitmapUtils.resize(contactPhoto, 120, 120));
		else
			builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
					R.drawable.ic_launcher));

		builder.setContentTitle(notificationTitle);
		builder.setContentText(notificationMessage);
		builder.setAutoCancel(true);
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = builder.build();
		notificationManager.notify(COMPLETE_NOTIFICATION_ID, notification);
	}

	private void registerStateReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(phoneStateAction);
		registerReceiver(stateReceiver, intentFilter);
		recording = true;
	}

	private void startRecording() {
		startForeground(RECORDING_NOTIFICATION_ID,
				buildRecordingNotification());
		// Set before the recorder thread runs so a start command arriving meanwhile starts no
		// second recording.
		recordingActive = true;
		new Thread(new MediaRecorderStarter(this)).start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		AppLog.logDebug(TAG, "ZZZ onStartCommand :" + intent);

		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(COMPLETE_NOTIFICATION_ID);
		notificationManager.cancel(RECORDING_NOTIFICATION_ID);

		// While a recording runs, later start commands only clear the notifications.
		if (intent != null && !recordingActive) {
			number = intent.getStringExtra("number");
			date = intent.getStringExtra("date");
			callType = intent.getStringExtra("call_type");

			outputFileName = RecordingFileUtils.joinFileName(number,
					date, callType);
			startRecording();
		}

		return START_STICKY;
	}

	final void stopRecording() {
		AppLog.logDebug(TAG, "ZZZ stopRecording : ");
		// Unregistering a receiver that is not registered throws, hence the flag.
		if (stateReceiver != null && recording) {
			unregisterReceiver(stateReceiver);
			recording = false;
		}
		try {
			AppLog.logDebug(TAG, "ZZZ if recorder : " + recorder);
			if (recorder != null) {
				// stop ends the file, reset and release free the recorder, and null makes later
				// calls skip this block.
				recorder.stop();
				recorder.reset();
				recorder.release();
				recorder = null;
			}
			recordingActive = false;
		} catch (Exception e) {
			AppLog.logDebug(TAG, "Media is not running");
			// stop() throws when nothing was recorded; the recorder is released all the same.
			recorder.release();
			recorder = null;
		}

		if (speakerOn) {
			audioManager.setSpeakerphoneOn(false);
		}
		finishRecording();

	}

	final void finishRecording() {
		// Runs after the recorder is released whether or not anything was recorded; stopSelf then
		// ends the service.
		RecordedCallSaver.saveRecordedCall(this, number, date, callType);
		showNotification("Call Recorder", "Call has been recorded", number);
		stopSelf();
	}

	private Notification buildRecordingNotification() {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		builder.setOngoing(true);
		builder.setContentTitle("Call Reorder").setContentText("Call is recording")
				.setSmallIcon(R.drawable.ic_launcher).setTicker("Call is recording");
		return builder.build();
	}

	public void startMediaRecorder(String source) {
		// MediaRecorder needs this order: source, format, encoder, output file, then prepare and
		// start.
		recorder = new MediaRecorder();
		// selected audio source
		int audioSourceId = PreferenceStore.getIntPref(this,
				"AUDIO_SOURCE_KEY");
		// The stored audio source and file format indexes become MediaRecorder constants through
		// BitmapUtils; the encoder is always AMR narrowband.
		recorder.setAudioSource(BitmapUtils
				.getAudioSource(audioSourceId));
		// selected file format
		int outputFormatId = PreferenceStore.getIntPref(this,
				"file_type_key");
		recorder.setOutputFormat(BitmapUtils
				.getOutputFormat(outputFormatId));
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		String path = RecordingFileUtils.createRecordingFile(
				this, source);
		// If no recording file could be made, the recorder is never prepared and recordingActive
		// keeps its earlier value.
		if (path != null) {
			recorder.setOutputFile(path);
			try {

				recorder.prepare();
				recorder.start();
				recordingActive = true;
			} catch (Exception e) {
				// A failed prepare or start marks the recording as failed and releases the
				// recorder, which the failed path never stops.
				recordingActive = false;
				recordingFailed = true;
				recorder.release();
				recorder = null;
			}

		}

	}
}
