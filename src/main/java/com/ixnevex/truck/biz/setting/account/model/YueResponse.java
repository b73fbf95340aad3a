/*
 * Models a balance ledger response at the top level, not wrapped in d like the phone and point
 * responses. It holds success checks, a record count, totals including deposit and prize, and a
 * list of AccountEntity records. Each record adds a status code, a status name and an IsGetCash
 * flag to the usual ledger fields.
 */
package com.ixnevex.truck.biz.setting.account.model;

import java.io.Serializable;
import java.util.ArrayList;

public class YueResponse implements Serializable {

	/**
	 * True when Data is non-null regardless of ErrCode; pair it with isSuccess, which checks only
	 * for an ErrCode of 0.
	 */
	public boolean isResultSuccess() {
		return (Data != null);
	}

	public boolean isSuccess() {
		return ErrCode == 0;
	}

	public int ErrCode;
	public String ErrMsg;
	public int RecordCount;
	public ArrayList<AccountEntity> Data;
	public double TotalAvailable;
	public double TotalCoupons;
	public double TotalDeposit;
	public double TotalPhoneFee;
	public double TotalPoints;
	public double TotalPrize;

	/**
	 * An inner class, so each record keeps a reference to its YueResponse, and serializing a
	 * record writes that response too.
	 */
	public class AccountEntity implements Serializable {
		private String CreateDate;
		private double CurrentBalance;
		private double Money;
		private int Operation;
		private String OrderID;
		private String Ready1;
		private String Ready2;
		private String Ready3;
		private String Remark;
		private String Source;
		private String SourceName;
		private String TradeID;
		private String UserID;
		private int UserType;
		private boolean Verified;
		/**
		 * No setter exists for Status, StatusName or IsGetCash, so code using this class can read
		 * these values but not assign them.
		 */
		private int Status;
		private String StatusName;
		private boolean IsGetCash;
		public double getCurrentBalance() {
			return CurrentBalance;
		}

		public void setCurrentBalance(double currentBalance) {
			this.CurrentBalance = currentBalance;
		}
		/**
		 * Returns IsGetCash; the getter name drops the field's Is prefix.
		 */
		public boolean isGetCash(){
			return IsGetCash;
		}
		public int getStatus() {
			return this.Status;
		}
		public String getStatusName() {
			return this.StatusName;
		}
		public double getMoney() {
			return Money;
		}

		public void setMoney(double money) {
			this.Money = money;
		}

		public int getOperation() {
			return Operation;
		}

		public void setOperation(int operation) {
			this.Operation = operation;
		}

		public String getRemark() {
			return Remark;
		}

		public void setRemark(String remark) {
			this.Remark = remark;
		}

		public String getReady2() {
			return Ready2;
		}

		public void setReady2(String ready2) {
			this.Ready2 = ready2;
		}

		public boolean isVerified() {
			return Verified;
		}

		public void setVerified(boolean verified) {
			this.Verified = verified;
		}

		/**
		 * An overload that widens an int to double. A call with an int argument picks this one, so
		 * 5 is stored as 5.0.
		 */
		public void setCurrentBalance(int currentBalance) {
			this.CurrentBalance = currentBalance;
		}

		public String getSourceName() {
			return SourceName;
		}

		public void setSourceName(String sourceName) {
			this.SourceName = sourceName;
		}

		public String getReady1() {
			return Ready1;
		}

		public void setReady1(String ready1) {
			this.Ready1 = ready1;
		}

		public String getSource() {
			return Source;
		}

		public void setSource(String source) {
			this.Source = source;
		}

		public String getTradeID() {
			return TradeID;
		}

		public void setTradeID(String tradeID) {
			this.TradeID = tradeID;
		}

		public String getCreateDate() {
			return CreateDate;
		}

		public void setCreateDate(String createDate) {
			this.CreateDate = createDate;
		}

		public String getReady3() {
			return Ready3;
		}

		public void setReady3(String ready3) {
			this.Ready3 = ready3;
		}

		public String getUserID() {
			return UserID;
		}

		public void setUserID(String userID) {
			this.UserID = userID;
		}

		public String getOrderID() {
			return OrderID;
		}

		public void setOrderID(String orderID) {
			this.OrderID = orderID;
		}

		public int getUserType() {
			return UserType;
		}

		public void setUserType(int userType) {
			this.UserType = userType;
		}
	}
}
