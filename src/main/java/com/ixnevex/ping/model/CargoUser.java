package com.ixnevex.ping.model;

/**
 * Shipper profile. GetTruckerOrderDetailResponse declares its own nested copy with the same four
 * fields.
 */
public class CargoUser {
	public String enterprise;
	public String name;
	public String phonenumber;
	public boolean isNewRecord;
}
