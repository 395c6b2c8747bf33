/*
 * Rebuilds RecordedCall objects from a Parcel, reading fields in the order writeToParcel wrote
 * them, and makes typed arrays for the framework.
 */
package com.torrilin.acr.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

class RecordedCallCreator implements Parcelable.Creator <RecordedCall> {
	
	public RecordedCall readRecordedCall(Parcel dest) {
		RecordedCall rc = new RecordedCall();
		rc.name = dest.readString();
		rc.number = dest.readString();
		// The long read back is the epoch millisecond value written for date.
		rc.date = new Date(dest.readLong());
		rc.callType = dest.readString();
		rc.direction = dest.readString();
		rc.fileName = dest.readString();
		rc.filePath = dest.readString();
		rc.tag = dest.readString();
		rc.duration = dest.readInt();
		return rc;
	}

	@Override
	public RecordedCall createFromParcel(Parcel source) {
		return readRecordedCall(source);
	}

	public RecordedCall[] newRecordedCallArray(int size) {
		return new RecordedCall[size];
	}

	@Override
	public RecordedCall[] newArray(int size) {
		return newRecordedCallArray(size);
	}

}
