/*
 * Carries one user's payment-account binding details as public fields: balance, phone, bank card
 * and branch, third-party pay accounts, location and unbind times.
 */
package com.ixnevex.truck.biz.setting.account.model;

import java.io.Serializable;

/**
 * 账户信息关联实体类
 */
public class AccountBindData implements Serializable {

    /**
     * A fixed stream version for serialized instances.
     */
    private static final long serialVersionUID = 1L;
    public String UserID;
	public int UserType;
	public double Money;
	public String Phone;
	public String AliPay;
	public String BankName;
	public String RealName;
	public String BankCard;
	public String BranchName;
	public String BaiDuPay;
	public String City;
	public String Province;
	public String DefaultBank;
	public int AliPayUnBindTime;
	public int BankUnBindTime;
	public int BindType;
	public String Remark;
	public String TenPay;
}
