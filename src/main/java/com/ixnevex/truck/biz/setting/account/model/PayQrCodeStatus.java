/*
 * Reports one QR-code payment in Data: trade number, amount, title, paying account, numeric trade
 * status and creation time, on top of a CommonBean response.
 */
package com.ixnevex.truck.biz.setting.account.model;

import com.ixnevex.model.base.CommonBean;

import java.io.Serializable;

public class PayQrCodeStatus extends CommonBean{
    public PayStatus Data;

    public class PayStatus implements Serializable{
        public String OutTradeNo;
        public double Amount;
        public String Title;
        public String PayUserAccount;
        public int TradeStatus;
        public String CreateDateTime;
    }
}
