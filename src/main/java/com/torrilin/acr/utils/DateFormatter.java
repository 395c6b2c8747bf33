package com.torrilin.acr.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

	private static SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.US);

	/**
	 * Turns RecordingFileUtils.formatDate's yyyy_MM_dd_HH_mm_ss text into the date shown on screen;
	 * null when the text does not parse.
	 */
	public static String format(String timestamp) {
		Date date = RecordingFileUtils.parseDate(timestamp);
		return date == null ? null : displayFormat.format(date);
	}
}
