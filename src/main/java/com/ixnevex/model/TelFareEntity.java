/*
 * Serializable holder for a phone-fare record: an amount, a source name, an operation code, a
 * remark and a Ready2 string, with plain accessors and no parsing.
 */
package com.ixnevex.model;

import java.io.Serializable;

public class TelFareEntity implements Serializable {

	private double Money; 
	private String SourceName;
	/**
	 * A boxed Integer, so it stays null until set and getOperation can return null.
	 */
	private Integer Operation;
	private String Ready2;
	private String Remark;
	
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public String getReady2() {
		return Ready2;
	}
	public void setReady2(String ready2) {
		Ready2 = ready2;
	}
	public Integer getOperation() {
		return Operation;
	}
	public void setOperation(Integer operation) {
		Operation = operation;
	}
	
	public String getSourceName() {
		return SourceName;
	}
	public void setSourceName(String sourceName) {
		SourceName = sourceName;
	}
	
	public double getMoney() {
		return Money;
	}
	public void setMoney(double money) {
		Money = money;
	}
	
}
