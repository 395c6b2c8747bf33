package com.torrilin.acr.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class RecordedCall implements Parcelable {

	String filePath;
	String name;
	Date date;
	String callType;
	String direction;
	String fileName;
	String number;
	String tag;
	int duration;

	public String getFilePath() {
		return number;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getNumber() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Date getDate() {
		return date;
	}

	public void setCallType(String callType) {
		this.callType = callType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator CREATOR = new RecordedCallCreator();

	public String getCallType() {
		return callType;
	}

	public int getDuration() {
		return duration;
	}

	/**
	 * Write order must match RecordedCallCreator.readRecordedCall field for field. date must be
	 * non-null because its millis are written.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(filePath);
		dest.writeString(name);
		dest.writeLong(date.getTime());
		dest.writeString(callType);
		dest.writeString(direction);
		dest.writeString(fileName);
		dest.writeString(number);
		dest.writeString(tag);
		dest.writeInt(duration);
	}

}
