/*
 * Serializable holder for one rating entry: a phone number, the rating text, an int badOrGood and
 * a timestamp string. It has plain accessors and no JSON mapping.
 */
package com.ixnevex.model;

import java.io.Serializable;

public class RateContentEntity implements Serializable {

	private String phone;
	private String rateContent;
	/**
	 * Stored exactly as given; no range is enforced here.
	 */
	private int badOrGood;
	private String timeStamp;
	
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getRateContent() {
		return rateContent;
	}
	public void setRateContent(String rateContent) {
		this.rateContent = rateContent;
	}
	public int getBadOrGood() {
		return badOrGood;
	}
	public void setBadOrGood(int badOrGood) {
		this.badOrGood = badOrGood;
	}
	public String getTimeStamp() {
		return timeStamp;
	}
	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}
	
}
