/*
 * Serializable holder of a cargo owner's enterprise, name and phone number.
 */
package com.ixnevex.ping.model;

import java.io.Serializable;

public class CargoUser implements Serializable {
	public String enterprise;
	public String name;
	public String phonenumber;
	public boolean isNewRecord;
}
