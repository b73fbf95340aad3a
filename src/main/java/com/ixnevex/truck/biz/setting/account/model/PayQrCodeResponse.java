/*
 * Adds, in Data, a QR code string and the trade number it belongs to, on top of a CommonBean
 * response.
 */
package com.ixnevex.truck.biz.setting.account.model;

import com.ixnevex.model.base.CommonBean;

public class PayQrCodeResponse extends CommonBean {
    public DataEntity Data;

    public class DataEntity{
        public String QrCode;
        public String OutTradeNo;
    }
}
