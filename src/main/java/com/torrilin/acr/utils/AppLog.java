package com.torrilin.acr.utils;

// Logging is disabled; these methods do nothing.
public class AppLog {


	public static void logWarning(String tag, String msg) {
	}

	/**
	 * Messages are discarded; callers still pay for building the strings.
	 */
	public static void logDebug(String tag, String msg) {
	}

	public static void logInfo(String tag, String msg) {
	}
}
