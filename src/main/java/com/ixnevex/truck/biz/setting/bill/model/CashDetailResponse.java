/*
 * Holds a parsed withdrawal-detail reply. CashDetailActivity gets it from
 * netHelper.getResponseValue and walks Data into four sections. Process, Apply and Complete share
 * the CashStatusEntity shape of status code, times, status name, log id and remark, while Account
 * carries the payout account and amount. Status codes are compared with CashStatusEnum values to
 * pick the status icon, and a section that was never set reads as null. Field names keep the
 * capitalised spelling of the response keys in the doc comments.
 */
package com.ixnevex.truck.biz.setting.bill.model;

import com.ixnevex.model.base.CommonBean;

import java.io.Serializable;

/**
 * 提现详情
 */
public class CashDetailResponse extends CommonBean implements Serializable {


    /**
     * Process : {
     * Status : 0,
     * FinishTime : 2014-09-15 14:20:28,
     * DealDate : 2014-09-15 14:20:28,
     * StatusName : 提现申请中,
     * LogID : 140915II14(申请流水号),
     * Remark : 失败说明
     * }
     * Account : {
     * Phone,
     * Money : 20,
     * AliPay,
     * UserID,
     * DefaultBank : alipay,
     * IDCard,
     * RealName,
     * Province : Zhejiang,
     * BankName : Zhejiang Bank,
     * CreateDate : /Date(1386301185000)/,
     * TenPay,
     * City: xxx
     * BaiDuPay,
     * __type: TruckAccountInfo:#YiHao.Web.Trucks.Models,
     * BranchName : Test,
     * LastUpdateDate : /Date(1386301185000)/,
     * BankCard,
     * Remark : Remark
     * }
     * Apply : {
     * Status : 0(0:处理中 1:已完成 2:待处理),
     * FinishTime : 2014-09-15 14:20:28,
     * DealDate : 2014-09-15 14:20:28,
     * StatusName : 提现申请中,
     * LogID : 140915II14(申请流水号),
     * Remark : 失败说明
     * }
     * Complete : {
     * Status : 0(不存在时返回NULL),
     * FinishTime : 2014-09-15 14:20:28,
     * DealDate : 2014-09-15 14:20:28,
     * StatusName : 提现已成功,
     * LogID : 140915II14(申请流水号),
     * Remark : 失败说明
     * }
     */

    private DataEntity Data;

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    /**
     * Null when the reply carries no Data; the activity then shows the inherited ErrMsg.
     */
    public DataEntity getData() {
        return Data;
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing CashDetailResponse; the
     * same holds for the two entity classes nested in it.
     */
    public class DataEntity implements Serializable {
        /**
         * Status : 0
         * FinishTime : 2014-09-15 14:20:28
         * DealDate : 2014-09-15 14:20:28
         * StatusName : 提现申请中
         * LogID : 140915II14(申请流水号)
         * Remark : 失败说明
         */

        private CashStatusEntity Process;
        /**
         * Phone
         * Money : 20
         * AliPay
         * UserID
         * DefaultBank : alipay
         * IDCard
         * RealName
         * Province : Zhejiang
         * BankName : Zhejiang Bank
         * CreateDate : /Date(1386301185000)/
         * TenPay
         * BaiDuPay
         * __type : TruckAccountInfo:#YiHao.Web.Trucks.Models
         * BranchName : Test
         * LastUpdateDate : /Date(1386301185000)/
         * BankCard
         * Remark : Remark
         */

        private AccountEntity Account;
        /**
         * Status : 0(0:处理中 1:已完成 2:待处理)
         * FinishTime : 2014-09-15 14:20:28
         * DealDate : 2014-09-15 14:20:28
         * StatusName : 提现申请中
         * LogID : 140915II14(申请流水号)
         * Remark : 失败说明
         */

        private CashStatusEntity Apply;
        /**
         * Status : 0(不存在时返回NULL)
         * FinishTime : 2014-09-15 14:20:28
         * DealDate : 2014-09-15 14:20:28
         * StatusName : 提现已成功
         * LogID : 140915II14(申请流水号)
         * Remark : 失败说明
         */

        private CashStatusEntity Complete;

        /**
         * Plain setters with no checks; a null section is stored as is, and the activity treats it
         * as a missing stage.
         */
        public void setProcess(CashStatusEntity Process) {
            this.Process = Process;
        }

        public void setAccount(AccountEntity Account) {
            this.Account = Account;
        }

        public void setApply(CashStatusEntity Apply) {
            this.Apply = Apply;
        }

        public void setComplete(CashStatusEntity Complete) {
            this.Complete = Complete;
        }

        /**
         * The activity reads all four sections once per reply and null-checks each one before use.
         */
        public CashStatusEntity getProcess() {
            return Process;
        }

        public AccountEntity getAccount() {
            return Account;
        }

        public CashStatusEntity getApply() {
            return Apply;
        }

        public CashStatusEntity getComplete() {
            return Complete;
        }

        /**
         * One stage of the withdrawal. The activity uses Status for the icon and StatusName and
         * FinishTime for row text, and it shows Remark only for a Process with Back or Half.
         */
        public class CashStatusEntity implements Serializable{
            /**
             * Raw status code; a Status that is never set stays 0, which equals
             * CashStatusEnum.Create.
             */
            private int Status;
            private String FinishTime;
            private String DealDate;
            private String StatusName;
            private String LogID;
            private String Remark;

            public void setStatus(int Status) {
                this.Status = Status;
            }

            public void setFinishTime(String FinishTime) {
                this.FinishTime = FinishTime;
            }

            public void setDealDate(String DealDate) {
                this.DealDate = DealDate;
            }

            public void setStatusName(String StatusName) {
                this.StatusName = StatusName;
            }

            public void setLogID(String LogID) {
                this.LogID = LogID;
            }

            public void setRemark(String Remark) {
                this.Remark = Remark;
            }

            /**
             * Compared with CashStatusEnum.getStatus() values rather than mapped to a constant, so
             * an unknown code such as 5 falls into the activity's default branch.
             */
            public int getStatus() {
                return Status;
            }

            /**
             * Shown as is; no parsing happens, so the format is whatever the reply sends.
             */
            public String getFinishTime() {
                return FinishTime;
            }

            public String getDealDate() {
                return DealDate;
            }

            /**
             * Shown in the process and complete rows, and put before the amount in the apply row.
             */
            public String getStatusName() {
                return StatusName;
            }

            public String getLogID() {
                return LogID;
            }

            /**
             * Displayed only when non-empty, and only for Back or Half process codes.
             */
            public String getRemark() {
                return Remark;
            }
        }
        /**
         * Payout account for the withdrawal; the activity reads DefaultBank, AliPay, BankName,
         * BankCard, RealName and Money from it.
         */
        public class AccountEntity implements Serializable {
            private String Phone;
            /**
             * Withdrawal amount as a double, passed to DataUtil.format before display.
             */
            private double Money;
            private String AliPay;
            private String UserID;
            /**
             * Chooses the account text. The activity compares it exactly with "alipay" and "bank"
             * through TextUtils.equals, so any difference in case or spacing matches neither.
             */
            private String DefaultBank;
            private String IDCard;
            private String RealName;
            private String Province;
            private String BankName;
            private String CreateDate;
            private String TenPay;
            private String City;
            private String BaiDuPay;
            private String __type;
            private String BranchName;
            private String LastUpdateDate;
            private String BankCard;
            private String Remark;
            /**
             * Not in the sample in the class comment; an unset value stays 0.
             */
            private int UserType;

            public void setUserType(int UserType) {
                this.UserType = UserType;
            }

            public void setPhone(String Phone) {
                this.Phone = Phone;
            }

            public void setMoney(double Money) {
                this.Money = Money;
            }

            public void setAliPay(String AliPay) {
                this.AliPay = AliPay;
            }

            public void setUserID(String UserID) {
                this.UserID = UserID;
            }

            public void setDefaultBank(String DefaultBank) {
                this.DefaultBank = DefaultBank;
            }

            public void setIDCard(String IDCard) {
                this.IDCard = IDCard;
            }

            public void setRealName(String RealName) {
                this.RealName = RealName;
            }

            public void setProvince(String Province) {
                this.Province = Province;
            }

            public void setBankName(String BankName) {
                this.BankName = BankName;
            }

            public void setCreateDate(String CreateDate) {
                this.CreateDate = CreateDate;
            }

            public void setTenPay(String TenPay) {
                this.TenPay = TenPay;
            }

            public void setCity(String City) {
                this.City = City;
            }

            public void setBaiDuPay(String BaiDuPay) {
                this.BaiDuPay = BaiDuPay;
            }

            public void set__type(String __type) {
                this.__type = __type;
            }

            public void setBranchName(String BranchName) {
                this.BranchName = BranchName;
            }

            public void setLastUpdateDate(String LastUpdateDate) {
                this.LastUpdateDate = LastUpdateDate;
            }

            public void setBankCard(String BankCard) {
                this.BankCard = BankCard;
            }

            public void setRemark(String Remark) {
                this.Remark = Remark;
            }

            public int getUserType() {
                return UserType;
            }

            public String getPhone() {
                return Phone;
            }

            public double getMoney() {
                return Money;
            }

            /**
             * Shown only in the "alipay" branch, followed by RealName.
             */
            public String getAliPay() {
                return AliPay;
            }

            public String getUserID() {
                return UserID;
            }

            public String getDefaultBank() {
                return DefaultBank;
            }

            public String getIDCard() {
                return IDCard;
            }

            public String getRealName() {
                return RealName;
            }

            public String getProvince() {
                return Province;
            }

            /**
             * Used only in the "bank" branch, where the text reads bank name, then card and real
             * name in parentheses.
             */
            public String getBankName() {
                return BankName;
            }

            public String getCreateDate() {
                return CreateDate;
            }

            public String getTenPay() {
                return TenPay;
            }

            public String getCity() {
                return City;
            }

            public String getBaiDuPay() {
                return BaiDuPay;
            }

            public String get__type() {
                return __type;
            }

            public String getBranchName() {
                return BranchName;
            }

            public String getLastUpdateDate() {
                return LastUpdateDate;
            }

            public String getBankCard() {
                return BankCard;
            }

            public String getRemark() {
                return Remark;
            }
        }
    }
    /**
     * Maps numeric Status codes to names, and getStatus returns the code; e.g. Back.getStatus() is
     * 3, which the activity compares with processEntity.getStatus().
     */
    public enum CashStatusEnum {
        Create(0), // New
        Half(1),//半清
        /**
         * Dealed (2), Dealing (4) and Failed (99) have no branch of their own in the activity and
         * all show the cash_pay icon.
         */
        Dealed(2),//全清
        Back(3),//清除失败 退回
        Dealing(4),
        Failed(99);

        /**
         * Set once by the constructor and never changed.
         */
        private int status;

        CashStatusEnum(int type) {
            this.status = type;
        }

        public int getStatus() {
            return status;
        }
    }

}
