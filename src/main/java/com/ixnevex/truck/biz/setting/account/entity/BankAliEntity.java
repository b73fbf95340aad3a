/*
 * Holds the payout account details of one withdrawal request: who is paid (user id and type,
 * phone, real name), how much, and where, either an Alipay account or a bank card with its bank,
 * province and city. Callers fill it through the setters; the user id, type, amount and phone have
 * setters only, so this class never hands them back.
 */
package com.ixnevex.truck.biz.setting.account.entity;

import java.io.Serializable;

/**
 * The payout account of a withdrawal (bank card or Alipay), sent under "account".
 */
public class BankAliEntity implements Serializable {

    /**
     * A fixed serial version keeps Java serialization of this object matching across builds as
     * long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String UserID;
    private int UserType;
    /**
     * The amount is a whole int, so no fraction can be carried.
     */
    private int Money;
    private String Phone;
    private String RealName;
    private String AliPay;
    private String BankName;
    private String BankCard;
    private String Province;
    private String City;
    /** "alipay" or "bank": the way the money is paid out */
    private String DefaultBank;

    public void setUserID(String userID) {
        UserID = userID;
    }

    public void setUserType(int userType) {
        UserType = userType;
    }

    public void setMoney(int money) {
        Money = money;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }

    public String getAliPay() {
        return AliPay;
    }

    public void setAliPay(String aliPay) {
        AliPay = aliPay;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    public String getBankCard() {
        return BankCard;
    }

    public void setBankCard(String bankCard) {
        BankCard = bankCard;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getDefaultBank() {
        return DefaultBank;
    }

    public void setDefaultBank(String defaultBank) {
        DefaultBank = defaultBank;
    }
}
