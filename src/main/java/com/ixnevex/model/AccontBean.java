/*
 * Holds one account entry (amount, operation code, order and trade IDs, source, balance, creation
 * date as text, three Ready text slots) in private fields reached through getters and setters. It
 * also acts as a paging query: toJson sends only the current user's ID and a page number, and none
 * of the entry fields. Because the class is Serializable, Java serialization carries every field,
 * including pageno.
 */
package com.ixnevex.model;

import com.ixnevex.shared.Diagnostic;
import com.ixnevex.shared.IJsonable;

import java.io.Serializable;

import org.json.JSONObject;

public class AccontBean implements Serializable, IJsonable {

	private String Ready2;

	private double Money;

	private int Operation;

	private String OrderID;

	private String Remark;

	private String Ready1;

	private String Source;

	private String TradeID;

	/**
	 * Stored as an int, unlike Money, which is a double. A balance with a fractional part cannot
	 * be held here without losing the fraction.
	 */
	private int CurrentBalance;

	private String SourceName;

	private String UserID;

	private String CreateDate;

	private String Ready3;

	/**
	 * The only field of this class that toJson writes. It goes out under the lowercase key
	 * "pageno" beside "userid".
	 */
	private int pageno;
	private boolean Verified;

	private int UserType;

	public int getPageno() {
		return pageno;
	}

	public boolean isVerified() {
		return Verified;
	}

	public void setVerified(boolean verified) {
		Verified = verified;
	}

	public int getCurrentBalance() {
		return CurrentBalance;
	}

	public void setCurrentBalance(int currentBalance) {
		CurrentBalance = currentBalance;
	}

	public String getSourceName() {
		return SourceName;
	}

	public void setSourceName(String sourceName) {
		SourceName = sourceName;
	}

	public String getReady1() {
		return Ready1;
	}

	public void setReady1(String ready1) {
		Ready1 = ready1;
	}

	public String getSource() {
		return Source;
	}

	public void setSource(String source) {
		Source = source;
	}

	public String getTradeID() {
		return TradeID;
	}

	public void setTradeID(String tradeID) {
		TradeID = tradeID;
	}


	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public String getReady3() {
		return Ready3;
	}

	public void setReady3(String ready3) {
		Ready3 = ready3;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getOrderID() {
		return OrderID;
	}

	public void setOrderID(String orderID) {
		OrderID = orderID;
	}

	public int getUserType() {
		return UserType;
	}

	public void setUserType(int userType) {
		UserType = userType;
	}

	@Override
	public JSONObject toJson() {
		// Reads Global.user, so Global.init must have run first. If Global.user is null, the
		// NullPointerException is caught and logged, and the method returns null rather than a
		// partial object.
		JSONObject json = null;
		try {
			json = new JSONObject()
			.put("userid", Global.user.ID)
			.put("pageno", pageno);
		} catch (Exception x) {
			Diagnostic.onException(x, "CargoUserProfile.toJson");
		}
		return json;
	}

	public void setPageno(int pageno) {
		this.pageno = pageno;
	}

	@Override
	public boolean fromJson(JSONObject j) {
		return true;
	}

	public String getReady2() {
		return Ready2;
	}

	public void setReady2(String ready2) {
		Ready2 = ready2;
	}

	public double getMoney() {
		return Money;
	}

	public void setMoney(double money) {
		Money = money;
	}

	public int getOperation() {
		return Operation;
	}

	public void setOperation(int operation) {
		Operation = operation;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

}
