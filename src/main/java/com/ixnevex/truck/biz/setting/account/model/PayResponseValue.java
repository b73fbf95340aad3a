/*
 * Holds a recharge response as a standalone object rather than a CommonBean subclass: error code
 * and message, a page index and one DataEntity. The DataEntity describes one recharge record. It
 * holds the record's id, amount, funding source, status and remark, plus the provider order
 * number, the last update time and a ResponseForApp string.
 */
package com.ixnevex.truck.biz.setting.account.model;

import java.io.Serializable;

/**
 * 类描述：数据
 */
public class PayResponseValue implements Serializable {

    private int ErrCode;
    private DataEntity Data;
    private int Index;
    private String ErrMsg;

    public int getErrCode() {
        return ErrCode;
    }

    public void setErrCode(int ErrCode) {
        this.ErrCode = ErrCode;
    }

    public DataEntity getData() {
        return Data;
    }

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public int getIndex() {
        return Index;
    }

    public void setIndex(int Index) {
        this.Index = Index;
    }

    public String getErrMsg() {
        return ErrMsg;
    }

    public void setErrMsg(String ErrMsg) {
        this.ErrMsg = ErrMsg;
    }

    /**
     * Static, so an instance can be created without an enclosing PayResponseValue.
     */
    public static class DataEntity {
        private String RechargeId;
        private double Money;
        private int CapitalSource;
        private boolean NeedUpdate;
        private int RechargeStatus;
        private String Remark;
        /**
         * Typed Object, so callers must cast whatever value arrives before using it.
         */
        private Object IspOrderNo;
        private String LastUpdateTime;
        /**
         * Kept as an opaque string; nothing in this class parses it.
         */
        private String ResponseForApp;

        public String getResponseForApp() {
            return ResponseForApp;
        }

        public void setResponseForApp(String ResponseForApp) {
            this.ResponseForApp = ResponseForApp;
        }

		public String getRechargeId() {
			return RechargeId;
		}

		public void setRechargeId(String rechargeId) {
			RechargeId = rechargeId;
		}

		public double getMoney() {
			return Money;
		}

		public void setMoney(double money) {
			Money = money;
		}

		public int getCapitalSource() {
			return CapitalSource;
		}

		public void setCapitalSource(int capitalSource) {
			CapitalSource = capitalSource;
		}

		public boolean isNeedUpdate() {
			return NeedUpdate;
		}

		public void setNeedUpdate(boolean needUpdate) {
			NeedUpdate = needUpdate;
		}

		public int getRechargeStatus() {
			return RechargeStatus;
		}

		public void setRechargeStatus(int rechargeStatus) {
			RechargeStatus = rechargeStatus;
		}

		public String getRemark() {
			return Remark;
		}

		public void setRemark(String remark) {
			Remark = remark;
		}

		public Object getIspOrderNo() {
			return IspOrderNo;
		}

		public void setIspOrderNo(Object ispOrderNo) {
			IspOrderNo = ispOrderNo;
		}

		public String getLastUpdateTime() {
			return LastUpdateTime;
		}

		public void setLastUpdateTime(String lastUpdateTime) {
			LastUpdateTime = lastUpdateTime;
		}
    }
}
