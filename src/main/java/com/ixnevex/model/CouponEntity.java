/*
 * Coupon record filled from server JSON. It has int status and value, begin and end dates as text
 * with separate hour numbers, a type, an ID, and a remark reachable only through its setter.
 * toJson returns null.
 */
package com.ixnevex.model;

import com.ixnevex.shared.IJsonable;

import java.io.Serializable;

import org.json.JSONObject;

public class CouponEntity implements Serializable, IJsonable {

	private int status;

	private int value;

	private String Remark;

	private int endHour;

	private int beginHour;

	private String endDate;

	private String beginDate;

	private String couponType;

	private String cpID;

	/**
	 * Six int constants numbered 0 through 5.
	 */
	public static final int EMPTY = 0;

	public static final int CREATE = 1;

	public static final int INUSE = 2;

	public static final int USED = 3;

	public static final int EXPIRED = 4;

	public static final int DELETE = 5;

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public int getEndHour() {
		return endHour;
	}

	public void setEndHour(int endHour) {
		this.endHour = endHour;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getCouponType() {
		return couponType;
	}

	public void setCouponType(String couponType) {
		this.couponType = couponType;
	}

	public String getCpID() {
		return cpID;
	}

	public void setCpID(String cpID) {
		this.cpID = cpID;
	}

	public int getBeginHour() {
		return beginHour;
	}

	public void setBeginHour(int beginHour) {
		this.beginHour = beginHour;
	}

	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public boolean fromJson(JSONObject j) {
		boolean ok = false;
		if (j != null) {
			try {
				// org.json's getInt also accepts numeric strings, so {"Status":"2"} sets status to
				// 2. A missing or non-numeric key throws.
				status = j.getInt("Status");
				value = j.getInt("Value");
				endHour = j.getInt("EndHour");
				endDate = j.getString("EndDate");
				beginDate = j.getString("BeginDate");
				couponType = j.getString("CouponType");
				// The JSON key "ID" fills cpID.
				cpID = j.getString("ID");
				beginHour = j.getInt("BeginHour");
				ok = true;
			} catch (Exception x) {
				// The stack trace is printed and false returned. Fields read before the failing
				// key keep their new values, and Remark is never touched.
				x.printStackTrace();
			}
		}
		return ok;
	}

}
