package com.ixnevex.model.common.order;

/**
 * 订单发布的范围
 */
public enum OrderRanges {
	/** 所有车辆 */
	AllTrucks,
	/** 常用车主 */
	FrequentlyUsed,
	/** 专属指定车主 */
	Specified,
	/** 专属可签单指定车主*/
	vSignDriver,
}
