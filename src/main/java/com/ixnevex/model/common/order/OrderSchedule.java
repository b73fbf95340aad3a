package com.ixnevex.model.common.order;

/**
 * 用户订单是否是预约单
 * 
 */
public enum OrderSchedule {
	/** 立即用车 */
	Immediate,
	/** 预约 </br>注意：预约时间放在了OrderInvariant.time中 */
	Schedule,
}
