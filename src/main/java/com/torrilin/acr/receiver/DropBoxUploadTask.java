/*
 * Uploads each path in the service's list to a fixed Dropbox folder, in order, sharing the list,
 * API client, flags and notification builder with DropBoxService. Each success updates the
 * progress notification, marks the path uploaded in the call database and broadcasts it. The first
 * failure shows a notification, broadcasts the error and ends the loop. After the loop the service
 * leaves the foreground and stops itself.
 */
package com.torrilin.acr.receiver;

import android.os.Looper;

import com.torrilin.acr.database.CallDatabase;
import com.torrilin.acr.utils.AppLog;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxUnlinkedException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

class DropBoxUploadTask implements Runnable {
	final DropBoxService service;

	DropBoxUploadTask(DropBoxService service) {
		this.service = service;
	}

	@Override
	public void run() {

		Looper.prepare();

		CallDatabase callDatabase = new CallDatabase(service);
		callDatabase.open();

		for (int i = 0; i < service.filePaths.size(); i++) {
			String filePath = service.filePaths.get(i);
			File tmpFile = new File(filePath);
			// The remote name is the text after the last slash, or the whole path when there is
			// none.
			String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);

			try {
				AppLog.logDebug(DropBoxService.TAG, "ZZZ tmpFile : " + tmpFile.getAbsolutePath());
				FileInputStream inputStream = new FileInputStream(tmpFile);

				final String DROPBOX_FILE_DIR = "/Apps/TORRILIN-ACR";
				final String DROPBOX_FILE_DIR_FILE = DROPBOX_FILE_DIR + "/" + fileName;

				// The folder is created only when its metadata does not report a folder.
				if (!service.dropboxApi.metadata(DROPBOX_FILE_DIR, 1, null, false, null).isDir) {
					// folder not exist
					service.dropboxApi.createFolder(DROPBOX_FILE_DIR);
				}

				service.dropboxApi.putFile(DROPBOX_FILE_DIR_FILE, inputStream, tmpFile.length(), null);

				if (inputStream != null){
					inputStream.close();
				}

				service.uploading = true;
			} catch (DropboxUnlinkedException e) {
				service.errorMessage = "No internet connection!";
				e.printStackTrace();
				service.uploading = false;
			} catch (DropboxException e) {
				service.errorMessage = "No internet connection!";
				e.printStackTrace();
				service.uploading = false;
			} catch (IOException e) {
				service.errorMessage = "Recorded file not found.";
				e.printStackTrace();
				service.uploading = false;
			} catch (Exception e) {
				service.errorMessage = "No internet connection!";
				e.printStackTrace();
				service.uploading = false;
			}

			// Every catch clears uploading, so one failed file stops the remaining files from
			// being tried.
			if (!service.uploading) {
				service.showNotification("Upload on DropBox stopped", service.errorMessage, "Upload stopped");

				service.broadcastError("Upload on drop box has been stopped " + service.errorMessage);
				break;
			}

			// Percent of files done: with 3 files the steps are 33, 66 and 100, by integer
			// division.
			service.updateProgress(service.notificationBuilder, (i + 1) * 100 / service.filePaths.size());
			callDatabase.updateUploadStatus(1, filePath);
			service.broadcastUploaded(filePath);
		}

		// With an empty list the loop never runs, so this depends on whatever uploading already
		// held.
		if (service.uploading) {
			service.showNotification("Upload completed", "", "Upload completed");

		}

		service.stopForeground(true);
		service.stopSelf();


	}
}
