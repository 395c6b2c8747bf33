/*
 * Static helpers with no shared state, most unrelated to bitmaps. They cover a network check,
 * chooser intents for sharing text or sending recordings, and a running-service check. They also
 * map settings indexes to MediaRecorder constants, and look up contact photos, which
 * downloadToFile writes to a PNG file.
 */
package com.torrilin.acr.utils;

import android.app.ActivityManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.widget.TextView;

import com.torrilin.acr.model.RecordedCall;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class BitmapUtils {

	public static boolean isOnline(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo is null when no network is active, which counts as offline.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void shareApp(Context context, String subject, String body) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		context.startActivity(Intent.createChooser(intent, subject));
	}

	public static void applyFont(TextView textView, Typeface typeface) {
		textView.setTypeface(typeface);
	}

	/**
	 * Sends the files as attachments, through the app the user picks.
	 */
	public static void sendEmail(Context context, String subject, String text, List<String> paths) {
		ArrayList<Uri> uris = new ArrayList<Uri>();
		for (String path : paths) {
			uris.add(Uri.fromFile(new File(path)));
		}
		Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		intent.setType("audio/*");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		context.startActivity(Intent.createChooser(intent, subject));
	}

	public static void shareRecordings(Context context, String subject, String text, List<RecordedCall> calls) {
		List<String> paths = new ArrayList<String>();
		for (RecordedCall call : calls) {
			paths.add(call.getFilePath());
		}
		sendEmail(context, subject, text, paths);
	}

	public static boolean isServiceRunning(Class serviceClass, Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Services are matched by fully qualified class name; since Android 8 this list holds only
		// the caller's own services.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * AppSettings' audio source index: 1 is MIC, 0 DEFAULT.
	 */
	public static int getAudioSource(int index) {
		// Any other index, such as 2, also gives DEFAULT.
		return index == 1 ? MediaRecorder.AudioSource.MIC : MediaRecorder.AudioSource.DEFAULT;
	}

	/**
	 * AppSettings' file type index, read as RecordingFileUtils.getFileExtension reads it: 0 is
	 * 3GPP, any other MPEG4.
	 */
	public static int getOutputFormat(int index) {
		// So indexes 1 and 2 both give MPEG_4.
		return index == 0 ? MediaRecorder.OutputFormat.THREE_GPP : MediaRecorder.OutputFormat.MPEG_4;
	}

	/**
	 * The photo of the first contact with this number; null when there is no such contact or it
	 * has no photo.
	 */
	public static Bitmap loadContactPhoto(Context context, String number) {
		// Uri.encode escapes characters such as + and # so the number stays one path segment.
		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { ContactsContract.PhoneLookup._ID }, null, null, null);
		if (cursor == null) {
			return null;
		}
		Bitmap photo = null;
		if (cursor.moveToFirst()) {
			// The lookup's _ID builds the contact URI that the photo stream needs.
			Uri contact = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, cursor.getLong(0));
			// The stream is null when the contact has no photo, and decodeStream yields null for
			// data it can't decode.
			InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), contact);
			if (input != null) {
				photo = BitmapFactory.decodeStream(input);
			}
		}
		cursor.close();
		return photo;
	}

	public static Bitmap resize(Bitmap bitmap, int width, int height) {
		// Scales to exactly width by height with filtering, so the aspect ratio changes unless the
		// sizes keep it.
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	public static boolean isNumeric(String text) {
		// True only when every character is a digit, so "+5551234" and "555 1234" give false.
		return TextUtils.isDigitsOnly(text);
	}

	/**
	 * Null when the file is missing or not an image.
	 */
	public static Bitmap loadFromFile(File file) {
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	/**
	 * Fetches the photo of the contact with the number in key and writes it to the file; null when
	 * there is none.
	 */
	public static Bitmap downloadToFile(Context context, String key, File file) throws IOException {
		Bitmap photo = loadContactPhoto(context, key);
		if (photo != null) {
			OutputStream output = new FileOutputStream(file);
			// PNG is lossless, so the quality of 100 is ignored.
			photo.compress(Bitmap.CompressFormat.PNG, 100, output);
			// An IOException from opening or writing reaches the caller; with no photo, no file is
			// made.
			output.close();
		}
		return photo;
	}
}
