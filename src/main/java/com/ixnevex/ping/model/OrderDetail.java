/*
 * Serializable order as shown in the order detail, combining identifiers, status codes, timing,
 * pricing and cargo size with nested stops, the assigned trucker, the cargo owner and the
 * operation log. Loading and unloading stops are kept in two separate LoadNode lists rather than
 * one list split by nodeType. Every nested type it holds is itself Serializable, so the whole
 * order serializes as one object graph.
 */
package com.ixnevex.ping.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单详情中的order
 *
 */
public class OrderDetail implements Serializable
{
    public String id;                       // 订单id
    public String orderNo;                  // 展示的单号
    public int orderType;                   // 订单类型
    public int status;                      // 订单状态
    public int rateStatus;                  // 评价状态
    public int payStatus;                   // 支付状态
    public int payer;                       // 支付方式：1=货主，2=司机，3=接单人
    public String createDate;               // 创建时间
    public String updateDate;               // 更新时间
    public ArrayList<LoadNode> loadNode;    // 多个装货点
    public ArrayList<LoadNode> unLoadNode;  // 多个卸点
    public double price;                    // 实际支付或收款的金额（用来拼单）（订单的单价）（货主）
    public double priceModel;               // 预估价格（用来显示）
    public long requireTimeBegin;           // 预约时间开始
    public long requireTimeEnd;             // 预约时间结束
    public double weigth;
    public double volume;
    public double truckerPrice;             // 运费（司机）
    public String truckUserId;
    public int channelType;                 // 渠道
    public int orderRange;                  // 市内|跨城
    public double preDistance;              // 预估距离
    public Trucker trucker;
    public CargoUser cargoUser;
    public ArrayList<Operator> operators;   // 操作
    public String userId;
    public boolean isNewRecord;
}
