/*
 * Plays phone-state and outgoing-call broadcasts into the app and follows what results. It checks
 * the delayed start of RecordingService, the MediaRecorder it sets up, the file it writes, the
 * notification on IDLE and the row the main screen lists afterwards. Helpers send each broadcast
 * and drain the main looper, and they build the started service by hand with Robolectric. They
 * poll for the recorder because recording starts on its own thread.
 */
package com.torrilin.acr;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.telephony.TelephonyManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.torrilin.acr.model.RecordedCall;
import com.torrilin.acr.receiver.RecordingService;
import com.torrilin.acr.utils.PreferenceStore;
import com.torrilin.acr.utils.RecordingFileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: phone broadcasts start RecordingService after the delay; IDLE saves and lists the call. */
@RunWith(RobolectricTestRunner.class)
public class CallRecordingTest {

	private final Context app = TestSupport.app();

	@Before
	public void setUp() {
		TestSupport.device();
	}

	@Test
	public void answeredIncomingCallIsRecordedSavedAndListed() throws Exception {
		PreferenceStore.putBooleanPref(app, "recording_button_key", true);
		// Delay index 2 works out to 5 seconds: at 4999 ms no service has started, and one more
		// millisecond starts it.
		PreferenceStore.putIntPref(app, "DELAY_TIME_KEY", 2);
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);

		ShadowLooper.idleMainLooper(4999, TimeUnit.MILLISECONDS);
		assertNull(shadowOf((Application) app).getNextStartedService());
		ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
		ServiceController<RecordingService> service = runService();
		ShadowMediaRecorder recorder = awaitRecording(service.get());
		// With no source or type set here, the recorder gets DEFAULT and 3GPP, matching the .3gp
		// name below.
		assertEquals(MediaRecorder.AudioSource.DEFAULT, recorder.getAudioSource());
		assertEquals(MediaRecorder.OutputFormat.THREE_GPP, recorder.getOutputFormat());
		File file = new File(recorder.getOutputPath());
		assertTrue(file.exists());
		assertEquals(TestSupport.recordingsDir(), file.getParentFile());
		// The name is the number, six underscore-led timestamp groups, In for a ringing call and
		// .3gp.
		assertTrue(file.getName(), file.getName().matches("5551234_\\d{4}(_\\d\\d){5}_In\\.3gp"));

		phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
		// The IDLE broadcast alone releases the recorder, stops the service and posts the
		// notification.
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		Notification done = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(9999);
		assertEquals("Call has been recorded", done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		MainScreen main = TestSupport.launchMain().get();
		ListAdapter list = ((ListView) main.findViewById(R.id.recording_list)).getAdapter();
		assertEquals(1, list.getCount());
		RecordedCall call = (RecordedCall) list.getItem(0);
		assertEquals("5551234", call.getNumber());
		assertEquals("In", call.getCallType());
		assertEquals(file.getAbsolutePath(), call.getFilePath());
		// "5551234_" is 8 characters and the timestamp 19, so characters 8 to 27 are the time that
		// formatDate must rebuild from the stored date.
		assertEquals(file.getName().substring(8, 27), RecordingFileUtils.formatDate(call.getDate()));
	}

	@Test
	public void outgoingCallIsOutAndUsesChosenSourceFormatAndShortestDelay() throws Exception {
		PreferenceStore.putBooleanPref(app, "recording_button_key", true);
		// Delay index 0 is 3 seconds, going by the 2999 ms and 3000 ms checks below.
		PreferenceStore.putIntPref(app, "DELAY_TIME_KEY", 0);
		// Index 1 for source and file type selects MIC and MPEG_4, and an outgoing call's name
		// ends in Out.mp4.
		PreferenceStore.putIntPref(app, "AUDIO_SOURCE_KEY", 1);
		PreferenceStore.putIntPref(app, "file_type_key", 1);
		Intent outgoing = new Intent(Intent.ACTION_NEW_OUTGOING_CALL);
		outgoing.putExtra(Intent.EXTRA_PHONE_NUMBER, "5559876");
		send(outgoing);
		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);

		ShadowLooper.idleMainLooper(2999, TimeUnit.MILLISECONDS);
		assertNull(shadowOf((Application) app).getNextStartedService());
		ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
		ShadowMediaRecorder recorder = awaitRecording(runService().get());
		assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
		assertEquals(MediaRecorder.OutputFormat.MPEG_4, recorder.getOutputFormat());
		assertTrue(recorder.getOutputPath(), recorder.getOutputPath().matches(".*/5559876_[\\d_]{19}_Out\\.mp4"));
	}

	@Test
	public void nothingStartsWhenDisabledOrWhenOffhookFollowsOffhook() {
		// recording_button_key is not set yet, so a ringing and then answered call starts nothing
		// even after 20 seconds.
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
		ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
		assertNull(shadowOf((Application) app).getNextStartedService());

		PreferenceStore.putBooleanPref(app, "recording_button_key", true);
		// With the last state already OFFHOOK, a second OFFHOOK is not treated as a new call.
		PreferenceStore.saveLastState(app, TelephonyManager.EXTRA_STATE_OFFHOOK);
		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
		ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
		assertNull(shadowOf((Application) app).getNextStartedService());
		assertEquals(0, TestSupport.recordingsDir().list().length);
	}

	private void phoneState(String state, String number) {
		Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		intent.putExtra(TelephonyManager.EXTRA_STATE, state);
		if (number != null) {
			// The incoming number is added only when given, as for RINGING.
			intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
		}
		send(intent);
	}

	private void send(Intent intent) {
		app.sendBroadcast(intent);
		// Draining the main looper lets receivers and posted work run before the next step.
		ShadowLooper.idleMainLooper();
	}

	private ServiceController<RecordingService> runService() {
		Intent intent = shadowOf((Application) app).getNextStartedService();
		assertNotNull(intent);
		assertEquals(RecordingService.class.getName(), intent.getComponent().getClassName());
		// The service is built from the intent that was started, then created and started with
		// flags 0 and startId 1.
		return Robolectric.buildService(RecordingService.class, intent).create().startCommand(0, 1);
	}

	/** The service's recorder, once its recording thread has started it. */
	private static ShadowMediaRecorder awaitRecording(RecordingService service) throws Exception {
		// The recorder field is read by reflection. It is set on the recording thread, so the loop
		// polls up to 1000 times at 10 ms, about 10 seconds, for STATE_RECORDING.
		Field field = RecordingService.class.getDeclaredField("recorder");
		field.setAccessible(true);
		for (int i = 0; i < 1000; i++) {
			MediaRecorder recorder = (MediaRecorder) field.get(service);
			if (recorder != null && shadowOf(recorder).getState() == ShadowMediaRecorder.STATE_RECORDING) {
				return shadowOf(recorder);
			}
			Thread.sleep(10);
		}
		throw new AssertionError("recorder never started");
	}
}
