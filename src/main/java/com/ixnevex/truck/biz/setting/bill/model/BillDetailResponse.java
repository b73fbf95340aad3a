package com.ixnevex.truck.biz.setting.bill.model;

import com.ixnevex.model.base.CommonBean;

import java.io.Serializable;
import java.util.List;

/**
 * Bill detail reply. Field names mirror the JSON keys in the sample below, so renaming a field
 * changes which key it reads.
 */
public class BillDetailResponse extends CommonBean implements Serializable {

    public List<BillDetail> Data;
    public class BillDetail implements Serializable {

        /**             "CargoName": "天天发",  货源名称
         "OrderID": "XG141128140200000021",  订单ID
         "TruckName": "测车牌（90g）",  车辆 号码
         "PayType": 1,  支付类型 0-提现 1-运费 2-账单(暂时无用)
         "PayMoney": 50,  支付金额
         "PaySource": "XG141128140542630136",  交易ID
         "OrderDate": "2014-11-28 14:05:42",  提现时间 日期 交易时间
         "PercentName": "25%",  分成比例ID 提现ID
         "Percent": 0.25  分成比例 （暂时无用用来区分 有可能是0.25 有可能是None）
         */
        public String CargoName;
        public String OrderID;
        public String TruckName;
        public int PayType;
        /**
         * OrderMoney is absent from the sample. As a primitive it stays 0 when the key is missing.
         */
        public double OrderMoney;
        public double PayMoney;
        public String PaySource;
        public String OrderDate;
        public String PercentName;
        /**
         * Declared double, so a missing Percent reads as 0, not null.
         */
        public double Percent;
    }


}
