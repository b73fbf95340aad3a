/*
 * Plain pair of a string Key and an int Value, settable through the constructor.
 */
package com.ixnevex.model.rate;

public class RateTag {
	public RateTag() {
	}

	public RateTag(int value, String key) {
		Value = value;
		Key = key;
	}

	public int Value;
	public String Key;

}
