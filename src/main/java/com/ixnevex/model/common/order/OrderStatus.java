/*
 * Lists order states, each with a numeric code and a display label. Several states share a label,
 * such as the five dispatching states.
 */
package com.ixnevex.model.common.order;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单状态
 * 
 */
public enum OrderStatus {
	Empty(0,"派车中"),// 初始化状态/Dummy
	Created(1,"派车中"),// 刚刚创建订单
	Choosing(2,"派车中"),// 用户选择车主中
	Biding(3,"派车中"),// 竞标中
	Rushing(4,"派车中"),// 抢单
	Chosen(5,"待送达"),// 用户已选择车主
	Payed(6,"已支付"),// 已支付
	Deliveried(7,"已送达"),// 已送达
	CargoRate(77,"已评价"),
	TruckRate(88,"已评价"),
	Rated(8,"已评价"),// 已评价
	Completed(9,"已完结"),// 订单完成阶段
	Cancelled(10,"已取消"),// 已取消
	Mismatched(11,"未成交"),// 未匹配
	ManualToSchedule(100,"待人工调度"),// 待人工调度
	ManualScheduling(101,"正在人工调度"),// 正在人工调度
	ManualScheduled(102,"人工调度已完结"),// 人工调度已完结
	Expired(12,"已过期");// 已过期

	
	/**
	 * Each constant has its own map, filled only by its constructor, so it holds one entry: its
	 * own code mapped to its label.
	 */
	public Map<Integer,String> statusMap=new HashMap<Integer, String>();
	
	public String statusValue;
	public int status=0;
	
	OrderStatus(int type,String value){
		this.status=type;
		this.statusValue=value;
		this.statusMap.put(status, statusValue);
	}
	
	public String getStatusValue() {
		return statusValue;
	}
	
	/**
	 * Codes do not follow declaration order, so Expired has code 12 but ordinal 17.
	 */
	public int getStatus() {
		return status;
	}
	
	
	
}
