/*
 * Holds a user's account and payment details as private fields with getters and setters. For JSON
 * it sends only the user ID from Global.user, not its own UserID field. fromJson does nothing, so
 * JSON never fills this bean.
 */
package com.ixnevex.model;

import com.ixnevex.shared.Diagnostic;
import com.ixnevex.shared.IJsonable;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 用户账户实体类
 */
public class UserAccountBean implements Serializable,IJsonable{
	private String UserID;//用户ID
	private String Phone;//手机号
	private double Money;//用户余额
	/**
	 * Stored as a plain int; no range is checked here or in the setter.
	 */
	private int UserType;//用户类型
	private String BaiDuPay;//百度钱包
	private String LastUpdateDate;//最后更新时间
	private String Remark;//详细说明
	private String AliPay;
	private String CreateDate;
	private String DefaultBank;//默认银行卡
	private String IDCard;
	private String TenPay;
	private String RealName;//真实姓名
	private String BankName;//银行名称
	private String BankCard;//银行卡
	private String BranchName;//支行名称
	
	public int getUserType() {
		return UserType;
	}
	public void setUserType(int userType) {
		UserType = userType;
	}
	
	public String getPhone() {
		return Phone;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	public double getMoney() {
		return Money;
	}
	public void setMoney(double money) {
		Money = money;
	}
	public String getAliPay() {
		return AliPay;
	}
	public void setAliPay(String aliPay) {
		AliPay = aliPay;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getIDCard() {
		return IDCard;
	}

	public void setIDCard(String iDCard) {
		IDCard = iDCard;
	}

	public String getDefaultBank() {
		return DefaultBank;
	}

	public void setDefaultBank(String defaultBank) {
		DefaultBank = defaultBank;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public String getTenPay() {
		return TenPay;
	}

	public void setTenPay(String tenPay) {
		TenPay = tenPay;
	}

	public String getBaiDuPay() {
		return BaiDuPay;
	}

	public void setBaiDuPay(String baiDuPay) {
		BaiDuPay = baiDuPay;
	}

	public String getLastUpdateDate() {
		return LastUpdateDate;
	}

	public void setLastUpdateDate(String lastUpdateDate) {
		LastUpdateDate = lastUpdateDate;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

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
	/**
	 * The ID comes from the shared Global.user, so the output ignores this bean's own fields. If
	 * Global.user is null, the exception is reported under the "CargoUserProfile.toJson" tag and
	 * null is returned.
	 */
	@Override
	public JSONObject toJson() {
		JSONObject obj=null;
		try {
			obj=new JSONObject().put("userid", Global.user.ID);
		} catch (Exception e) {
			Diagnostic.onException(e, "CargoUserProfile.toJson");
		}
		return obj;
	}

	/**
	 * Always returns false and leaves every field unchanged.
	 */
	@Override
	public boolean fromJson(JSONObject j) {
		return false;
	}
	
	
}
