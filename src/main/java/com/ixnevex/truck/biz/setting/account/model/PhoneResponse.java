/*
 * Models a phone-fee ledger response nested under the field d. PhoneResList carries the error code
 * and message, a record count, the page's PhoneEntity list and the account totals. It offers two
 * independent checks: isSuccess looks only at ErrCode, and isResultSuccess only at whether Data is
 * present. Each PhoneEntity is one ledger record with a date, an amount, the balance after it, an
 * operation code, order and trade ids and a source.
 */
package com.ixnevex.truck.biz.setting.account.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PhoneResponse implements Serializable{


    /**
     * Every field a caller needs lives one level down in this object, so it must be non-null
     * before either check can run.
     */
    public PhoneResList d;

    /**
     * An inner, non-static class: each instance keeps a reference to its PhoneResponse, and Java
     * serialization writes that enclosing object along with it.
     */
    public class PhoneResList implements Serializable{
        /**
         * True whenever Data is non-null, even if ErrCode reports an error. An ErrCode of 0 with a
         * null Data makes isSuccess true but this false, so callers wanting rows should check
         * both.
         */
        public boolean isResultSuccess(){
            return (Data != null);
        }
        public boolean isSuccess(){
            return ErrCode==0;
        }
        public int ErrCode;
        public String ErrMsg;
        /**
         * Read as sent; nothing in this class ties it to Data.size().
         */
        public int RecordCount;
        public ArrayList<PhoneEntity> Data;
        public double TotalAvailable;
        public double TotalCoupons;
        public double TotalPhoneFee;
        public double TotalPoints;
        /**
         * Also an inner class, so each record holds a reference to the PhoneResList that created
         * it. Serializing one record therefore writes that list and everything it holds.
         */
        public class PhoneEntity implements Serializable {
            private String CreateDate;
            /**
             * Stored as a double, like Money, so amounts are subject to binary floating-point
             * rounding.
             */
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

            public String getCreateDate() {
                return CreateDate;
            }

            public void setCreateDate(String createDate) {
                this.CreateDate = createDate;
            }

            public double getCurrentBalance() {
                return CurrentBalance;
            }

            public void setCurrentBalance(double currentBalance) {
                this.CurrentBalance = currentBalance;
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

            public String getOrderID() {
                return OrderID;
            }

            public void setOrderID(String orderID) {
                this.OrderID = orderID;
            }

            public String getReady1() {
                return Ready1;
            }

            public void setReady1(String ready1) {
                this.Ready1 = ready1;
            }

            public String getReady2() {
                return Ready2;
            }

            public void setReady2(String ready2) {
                this.Ready2 = ready2;
            }

            public String getReady3() {
                return Ready3;
            }

            public void setReady3(String ready3) {
                this.Ready3 = ready3;
            }

            public String getRemark() {
                return Remark;
            }

            public void setRemark(String remark) {
                this.Remark = remark;
            }

            public String getSource() {
                return Source;
            }

            public void setSource(String source) {
                this.Source = source;
            }

            public String getSourceName() {
                return SourceName;
            }

            public void setSourceName(String sourceName) {
                this.SourceName = sourceName;
            }

            public String getTradeID() {
                return TradeID;
            }

            public void setTradeID(String tradeID) {
                this.TradeID = tradeID;
            }

            public String getUserID() {
                return UserID;
            }

            public void setUserID(String userID) {
                this.UserID = userID;
            }

            public int getUserType() {
                return UserType;
            }

            public void setUserType(int userType) {
                this.UserType = userType;
            }

            public boolean isVerified() {
                return Verified;
            }

            public void setVerified(boolean verified) {
                this.Verified = verified;
            }

        }

    }
}
