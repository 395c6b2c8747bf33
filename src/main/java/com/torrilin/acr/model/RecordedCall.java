/*
 * Holds one recorded call's details and flattens them into a Parcel so they can pass between
 * components, with RecordedCallCreator rebuilding them. Fields are package-private so that creator
 * can assign them directly.
 */
package com.torrilin.acr.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class RecordedCall implements Parcelable {

	String name;
	String number;
	Date date;
	String callType;
	String direction;
	String fileName;
	String filePath;
	String tag;
	int duration;

	public String getFilePath() {
		return filePath;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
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

	/**
	 * Parcelable needs this public static CREATOR field to rebuild instances.
	 */
	public static final Creator CREATOR = new RecordedCallCreator();

	public String getCallType() {
		return callType;
	}

	public int getDuration() {
		return duration;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(number);
		// The write order must match RecordedCallCreator.readRecordedCall exactly; date goes out
		// as epoch milliseconds and must not be null here.
		dest.writeLong(date.getTime());
		dest.writeString(callType);
		dest.writeString(direction);
		dest.writeString(fileName);
		dest.writeString(filePath);
		dest.writeString(tag);
		dest.writeInt(duration);
	}

}
