/*
 * Holds an account's summary figures on top of a CommonBean response: available balance, coupons,
 * points, phone fee, deposit and prize totals, plus a record count and a page index. Every value
 * sits in a private field behind a getter and setter except IsCanGetCash, which is a public field
 * with no accessor.
 */
package com.ixnevex.truck.biz.setting.account.model;

import com.ixnevex.model.base.CommonBean;

public class AccountResponse extends CommonBean {
	private String __type;
	private double TotalAvailable;
	private int Index;
	private double TotalCoupons;
	/**
	 * Typed double even though it counts records, so callers that need a whole count must convert
	 * it.
	 */
	private double RecordCount;
	private double TotalPoints;
	private double  TotalPhoneFee;
	private double TotalDeposit;
	private double  TotalPrize;
	/**
	 * Read and written directly, since no getter or setter exists for it.
	 */
	public boolean IsCanGetCash;
	public String get__type() {
		return __type;
	}
	public void set__type(String __type) {
		this.__type = __type;
	}
	public double getTotalAvailable() {
		return TotalAvailable;
	}
	public void setTotalAvailable(double totalAvailable) {
		TotalAvailable = totalAvailable;
	}
	public int getIndex() {
		return Index;
	}
	public void setIndex(int index) {
		Index = index;
	}
	public double getTotalCoupons() {
		return TotalCoupons;
	}
	public void setTotalCoupons(double totalCoupons) {
		TotalCoupons = totalCoupons;
	}
	public double getRecordCount() {
		return RecordCount;
	}
	public void setRecordCount(double recordCount) {
		RecordCount = recordCount;
	}
	public double getTotalPoints() {
		return TotalPoints;
	}
	public void setTotalPoints(double totalPoints) {
		TotalPoints = totalPoints;
	}
	public double getTotalPhoneFee() {
		return TotalPhoneFee;
	}
	public void setTotalPhoneFee(double totalPhoneFee) {
		TotalPhoneFee = totalPhoneFee;
	}
	public double getTotalDeposit() {
		return TotalDeposit;
	}
	public void setTotalDeposit(double totalDeposit) {
		TotalDeposit = totalDeposit;
	}
	public double getTotalPrize() {
		return TotalPrize;
	}
	public void setTotalPrize(double totalPrize) {
		TotalPrize = totalPrize;
	}
}
