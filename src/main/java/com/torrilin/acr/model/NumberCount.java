/*
 * Pairs a phone number with an integer count, both set only through the constructor.
 */
package com.torrilin.acr.model;

public class NumberCount {

	private String number;
	private int count;

	public NumberCount(String number, int count) {
		this.number = number;
		this.count = count;
	}

	public String getNumber() {
		return number;
	}

	public int getCount() {
		return count;
	}
}
