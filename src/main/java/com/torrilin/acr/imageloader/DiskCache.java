/*
 * Gives each image URL a file in one cache directory and empties that directory, either by
 * deleting here or by sending the paths to CleanService. The constructor picks the directory once:
 * an external-storage folder while media is mounted, else the app cache directory.
 */
package com.torrilin.acr.imageloader;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.torrilin.acr.receiver.CleanService;

import java.io.File;
import java.util.ArrayList;

public class DiskCache {

	private File cacheDir;

	public DiskCache(Context context) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
			cacheDir = new File(
					Environment.getExternalStorageDirectory(),
					"/TORRILIN-ACR/TorriLin");
		else
			cacheDir = context.getCacheDir();
		if (!cacheDir.exists())
			cacheDir.mkdirs();
	}

	public File fileFor(String url) {
		// The decimal url.hashCode() names the file, so it can be negative, like -1234; the file
		// need not exist yet.
		String filename = String.valueOf(url.hashCode());
		return new File(cacheDir, filename);

	}

	public void clear() {
		File[] files = cacheDir.listFiles();
		if (files == null)
			return;
		for (File f : files)
			f.delete();
	}

	public void startCleaning(Context context) {

		Intent intent = new Intent(context, CleanService.class);

		// listFiles gives null when the directory cannot be read, and then an empty list is sent.
		File[] files = cacheDir.listFiles();

		ArrayList<String> filePathList = new ArrayList<String>();

		if (files != null) {
			for (File file : files) {
				filePathList.add(file.getAbsolutePath());
			}
		}
		intent.putStringArrayListExtra("filePathList", filePathList);

		context.startService(intent);
	}
}
