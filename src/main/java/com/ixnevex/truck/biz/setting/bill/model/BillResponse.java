package com.ixnevex.truck.biz.setting.bill.model;

import com.ixnevex.model.base.CommonBean;

import java.io.Serializable;
import java.util.List;

/**
 * Bill list reply. Value is one top-level figure, and Data holds the entries.
 */
public class BillResponse extends CommonBean implements Serializable {

    public double Value;
    public List<BillBean> Data;

    public class BillBean implements Serializable {

        /**
         * "PayType": 6,  //支付类型6-交易  2-账单  0-提现  1-运费  (已知)
         "PayMoney": 120, // 金额  (已知)
         "PercentName": "45%", // 百分比描述ID以后可能有的这样的字段：5%   0.5%   55%   15%   100%完成
         "PaySource": "payseid",
         "Percent": 0.2// 百分比  以后可能有的这样的字段：null   0.05   0.005   0.55   0.15   1完成
         */

        public int PayType;
        public double PayMoney;
        public String PercentName;
        public String PaySource;
        /**
         * A fraction, e.g. 0.05 pairs with "5%" in PercentName. A double cannot hold null, so an
         * absent value reads as 0.
         */
        public double Percent;

    }
}
