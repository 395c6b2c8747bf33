/*
 * Uploads a list of recording files to Dropbox as a foreground service. onCreate builds a Dropbox
 * session from credentials saved in the prefs file. Each start command carrying a non-empty
 * filePathList puts the service in the foreground with an ongoing notification and starts a
 * DropBoxUploadTask thread given this service. updateProgress, showNotification and the two
 * broadcast methods report progress and results, the broadcasts sharing one action with either an
 * error or a file name extra.
 */
package com.torrilin.acr.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.torrilin.acr.MainScreen;
import com.torrilin.acr.R;
import com.torrilin.acr.utils.AppLog;
import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;

import java.util.ArrayList;

public class DropBoxService extends Service {

	static final String TAG = DropBoxService.class.getSimpleName();

	DropboxAPI<AndroidAuthSession> dropboxApi;

	ArrayList<String> filePaths;
	/**
	 * Progress uses FOREGROUND_ID and messages use ERROR_NOTIFICATION_ID, so a message never
	 * replaces the ongoing progress notification.
	 */
	private static int FOREGROUND_ID = 1337;
	private static int ERROR_NOTIFICATION_ID = 9998;
	private NotificationManager notificationManager;
	NotificationCompat.Builder notificationBuilder;
	boolean uploading;
	String errorMessage = "";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationBuilder = new NotificationCompat.Builder(this);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		AndroidAuthSession session = createSession();
		dropboxApi = new DropboxAPI<AndroidAuthSession>(
				session);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		AppLog.logDebug(TAG, "ZZZ onStartCommand :" + intent);
		// A null intent, as on a sticky restart, changes nothing; a missing or empty list stops
		// the service at once.
		if (intent != null) {

			filePaths = intent.getStringArrayListExtra("filePathList");
			if (filePaths != null && !filePaths.isEmpty()) {
				startForeground(FOREGROUND_ID, buildProgressNotification());
				startUpload();
			} else
				stopSelf();
		}
		return START_STICKY;
	}

	final void updateProgress(NotificationCompat.Builder builder, int progress) {
		// Progress is a percentage out of 100, re-posted under the foreground ID so the ongoing
		// notification updates in place.
		builder.setProgress(100, progress, false);
		notificationManager.notify(FOREGROUND_ID, builder.build());
	}

	private void loadSavedSession(
			AndroidAuthSession session) {
		SharedPreferences storedKeys = this.getSharedPreferences("prefs", Context.MODE_PRIVATE);
		String key = storedKeys.getString("ACCESS_KEY", null);
		String secret = storedKeys.getString("ACCESS_SECRET", null);

		// Credentials are applied only when both are non-empty; otherwise the session stays
		// unlinked.
		if (key != null && secret != null && key.length() != 0
				&& secret.length() != 0) {
			// A key of oauth2: marks the secret as an OAuth 2 access token; any other key is half
			// of an OAuth 1 token pair.
			if (key.equals("oauth2:")) {
				session.setOAuth2AccessToken(secret);
			} else {
				session.setAccessTokenPair(new AccessTokenPair(key, secret));
			}
		}
	}

	final void showNotification(String dropBoxNotificationTitle,
			String dropBoxNotificationMessage,
			final String dropBoxNotificationTicker) {

		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		builder.setSmallIcon(R.drawable.cloud_icon);

		Intent mainScreenIntent = new Intent(this, MainScreen.class);
		mainScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);

		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				mainScreenIntent, 0);

		builder.setContentIntent(contentIntent);

		// Vibrate the mobile phone
		long[] pattern = { 1000, 1000, 1000, 1000, 1000 };
		// The pattern alternates waiting and vibrating, one second each, starting with a wait.
		builder.setVibrate(pattern);

		builder.setContentTitle(dropBoxNotificationTitle);
		builder.setContentText(dropBoxNotificationMessage);
		builder.setTicker(dropBoxNotificationTicker);
		// Zero max and progress remove any bar, and auto-cancel dismisses the message once tapped,
		// which opens MainScreen.
		builder.setProgress(0, 0, false);
		builder.setAutoCancel(true);
		Notification notification = builder.build();
		notificationManager.notify(ERROR_NOTIFICATION_ID, notification);
	}

	private void startUpload() {
		new Thread(new DropBoxUploadTask(this)).start();
	}

	private AndroidAuthSession createSession() {
		AppKeyPair appKeys = new AppKeyPair(
				"YOUR_APP_KEY", "YOUR_APP_SECRET");

		AndroidAuthSession session = new AndroidAuthSession(
				appKeys);

		loadSavedSession(session);
		return session;
	}

	private Notification buildProgressNotification() {
		// Ongoing keeps the notice from being swiped away during the upload; the builder stays in
		// a field so it can be handed to updateProgress.
		notificationBuilder.setOngoing(true);
		notificationBuilder.setContentTitle("Upload on DropBox").setContentText("Upload in progress")
				.setSmallIcon(android.R.drawable.stat_sys_upload)
				.setTicker("Upload on DrooBox");
		return notificationBuilder.build();
	}

	protected void broadcastError(String errorMessage) {
		// Both broadcasts use this action; listeners tell them apart by whether error or fileName
		// is set.
		Intent broadcastIntent = new Intent("com.torrilin.acr.ACTION_DROPBOX");
		broadcastIntent.putExtra("error", errorMessage);
		sendBroadcast(broadcastIntent);
	}

	protected void broadcastUploaded(String filePath) {
		Intent broadcastIntent = new Intent("com.torrilin.acr.ACTION_DROPBOX");
		broadcastIntent.putExtra("fileName", filePath);
		sendBroadcast(broadcastIntent);

	}

}
