/*
 * Integer codes for a logistics order's state. The codes are not contiguous: 1 to 6 follow the
 * normal flow from created to completed, 10 to 12 cover cancellation, mismatch and regeneration,
 * 20 and 21 track payment, and 0 means no state.
 */
package com.ixnevex.ping.model;

//物流订单状态
public class OrderWuliuStatus {
    public static final int Empty = 0;// ""

    public static final int Created = 1;// "已创建"
    public static final int WaitLoad = 2;// "等待装货"
    public static final int WaitDelivery = 3;// "等待卸货"
    public static final int WaitConfirm = 4;// "等待确认"
    public static final int WaitRate = 5;// "待评价"
    public static final int Completed = 6;// "已完成"
    public static final int Cancel = 10;// "已取消"
    public static final int MisMatched = 11;// "错配"
    public static final int Recreated = 12;// "准备重新生成订单"

    public static final int WaitPay = 20;// "待支付"
    public static final int Payed = 21;// "已支付"

    public static final int RefusePaidan = 110;// 司机拒绝拼单（司机状态，不是订单状态）
}
