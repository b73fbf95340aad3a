package com.ixnevex.model.common.order;

/**
 * Spoken order summaries label the cost only for Default and OwnerPricing.
 */
public enum OrderTypes {
	/** 一般方式，由系统计算价格 */
	Default,
	/** 货主出价 */
	OwnerPricing,
	/** 系统竞价 */
	Biding,
	/** 复合模式 */
	Composite
}
