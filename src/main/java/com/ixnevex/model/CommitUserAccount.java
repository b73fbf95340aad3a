/*
 * Collects a payout account's details through setters: real name, bank card, bank and branch,
 * city, province, AliPay account, default method and amount. toJson then emits them in one object
 * together with the logged-in user's ID. The class only produces JSON; fromJson reads nothing and
 * returns false. Global.init must have set Global.user before toJson is called.
 */
package com.ixnevex.model;

import com.ixnevex.shared.Diagnostic;
import com.ixnevex.shared.IJsonable;

import java.io.Serializable;
import java.math.BigDecimal;

import org.json.JSONObject;

public class CommitUserAccount implements Serializable, IJsonable {

	private String RealName;

	private String BankCard;

	private String BankName;

	private String BranchName;

	private String City;

	private String Province;
	private String AliPay;
	private String UserType;

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getProvince() {
		return Province;
	}

	public void setProvince(String province) {
		Province = province;
	}

	public String getAliPay() {
		return AliPay;
	}

	public void setAliPay(String aliPay) {
		AliPay = aliPay;
	}

	public String getDefaultBank() {
		return DefaultBank;
	}

	public void setDefaultBank(String defaultBank) {
		DefaultBank = defaultBank;
	}

	/**
	 * Sent as "bank" unless setDefaultBank replaces it.
	 */
	private String DefaultBank = "bank";

	public String getUserType() {
		return UserType;
	}

	public void setUserType(String userType) {
		UserType = userType;
	}

	/**
	 * BigDecimal keeps the amount's exact decimal digits when it is placed into the JSON, avoiding
	 * binary rounding of a double.
	 */
	private BigDecimal Money;

	public String getBankName() {
		return BankName;
	}

	public void setBankName(String bankName) {
		BankName = bankName;
	}

	public String getBranchName() {
		return BranchName;
	}

	public void setBranchName(String branchName) {
		BranchName = branchName;
	}

	public String getRealName() {
		return RealName;
	}

	public void setRealName(String realName) {
		RealName = realName;
	}

	public String getBankCard() {
		return BankCard;
	}

	public void setBankCard(String bankCard) {
		BankCard = bankCard;
	}

	public BigDecimal getMoney() {
		return Money;
	}

	public void setMoney(BigDecimal money) {
		Money = money;
	}

	@Override
	public JSONObject toJson() {
		JSONObject json = null;
		try {
			// In org.json, put with a null value removes the key, so unset fields are left out
			// instead of sent as null. A null Global.user throws, the exception is logged, and
			// null is returned.
			json = new JSONObject().put("UserID", Global.user.ID).put("UserType", this.getUserType())
					.put("BankName", this.getBankName()).put("BranchName", this.getBranchName())
					.put("RealName", this.getRealName()).put("BankCard", this.getBankCard())
					.put("City", this.getCity()).put("Province", this.getProvince())
					.put("DefaultBank", this.getDefaultBank()).put("AliPay", this.getAliPay()).put("Money", this.getMoney());
		} catch (Exception x) {
			Diagnostic.onException(x, "CargoUserProfile.toJson");
		}
		return json;
	}

	@Override
	public boolean fromJson(JSONObject j) {
		return false;
	}

}
