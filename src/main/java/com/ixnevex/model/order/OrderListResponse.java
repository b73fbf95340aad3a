/*
 * Extends CommonPagedBean with a Data list whose items are full NewOrderResponse orders.
 */
package com.ixnevex.model.order;

import com.ixnevex.model.base.CommonPagedBean;

import java.io.Serializable;
import java.util.List;

/**
 * Order list data contract
 */

public class OrderListResponse extends CommonPagedBean implements Serializable {

	
	/**
	 * Null until assigned; each element carries its own section fields and nested OrderInvariant.
	 */
	public List<NewOrderResponse> Data;

}
