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
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setDataAndType(Uri.fromFile(new File(activity.call
					.getFilePath())), "audio/3gpp");
			activity.startActivity(intent);
			break;

		case 1: // Share file
			// Sharing needs a network; the single recording path is sent as a one-element
			// attachment list.
			if (BitmapUtils.isOnline(activity)) {
				List<String> lst = new ArrayList<String>();
				lst.add(activity.call.getFilePath());
				BitmapUtils.sendEmail(activity, "Call Recorder file",
						"Recorded file by Call receorder app", lst);
			} else {
				ToastUtils.showToast(activity, "No internet connection!");
			}
			break;
		case 2: // Call back
			// getName() is used as the phone number here and in the smsto: URI; ACTION_CALL dials
			// directly and needs the CALL_PHONE permission.
			Uri uri1 = Uri.parse((new StringBuilder("tel:"))
					.append(activity.call.getName()).toString());
			Intent intent1 = new Intent("android.intent.action.CALL", uri1);
			activity.startActivity(intent1);
			break;
		case 3: // Send msg
			Uri uri2 = Uri.parse((new StringBuilder("smsto:"))
					.append(activity.call.getName()).toString());
			Intent intent2 = new Intent("android.intent.action.SENDTO", uri2);
			activity.startActivity(intent2);
			break;

		case 4: // Open contact
			Intent intent4 = new Intent("android.intent.action.VIEW");
			// The contact id is looked up from the getName() value and appended to the contacts
			// URI; a number that is no contact opens nothing.
			String s = RecordingFileUtils.getContactId(activity,
					activity.call.getName());
			if (s != null) {
				intent4.setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, s));
				activity.startActivity(intent4);
			}
		}
	}

}
