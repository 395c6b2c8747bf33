package com.torrilin.acr;

import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;

import com.torrilin.acr.utils.BitmapUtils;
import com.torrilin.acr.utils.RecordingFileUtils;
import com.torrilin.acr.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class DetailItemClickListener implements AdapterView.OnItemClickListener {

	final DetailActivity activity;

	DetailItemClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * The row position picks the action, so the detail list order must match these cases; other
	 * positions do nothing.
	 */
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		switch (position) {
		case 0: // Play file
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(activity.call
					.getFilePath())), "audio/3gpp");
			activity.startActivity(intent);
			break;

		case 1: // Share file
			// Sharing needs a network; the single recording path is sent as a one-element
			// attachment list.
			if (BitmapUtils.isOnline(activity)) {
				List<String> paths = new ArrayList<String>();
				paths.add(activity.call.getFilePath());
				BitmapUtils.sendEmail(activity, "Call Recorder file",
						"Recorded file by Call receorder app", paths);
			} else {
				ToastUtils.showToast(activity, "No internet connection!");
			}
			break;
		case 2: // Call back
			// ACTION_CALL dials directly and needs the CALL_PHONE permission.
			Uri telUri = Uri.parse("tel:" + activity.call.getNumber());
			Intent callIntent = new Intent(Intent.ACTION_CALL, telUri);
			activity.startActivity(callIntent);
			break;
		case 3: // Send msg
			Uri smsUri = Uri.parse("smsto:" + activity.call.getNumber());
			Intent smsIntent = new Intent(Intent.ACTION_SENDTO, smsUri);
			activity.startActivity(smsIntent);
			break;

		case 4: // Open contact
			Intent contactIntent = new Intent(Intent.ACTION_VIEW);
			// The contact id is looked up from the number and appended to the contacts
			// URI; a number that is no contact opens nothing.
			String contactId = RecordingFileUtils.getContactId(activity,
					activity.call.getNumber());
			if (contactId != null) {
				contactIntent.setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId));
				activity.startActivity(contactIntent);
			}
		}
	}

}
