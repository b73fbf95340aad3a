/*
 * Response wrapper that adds a single NewOrderResponse payload, held in the field Data, to
 * CommonBean.
 */
package com.ixnevex.model.order;

import com.ixnevex.model.base.CommonBean;

public class OrderResponse extends CommonBean{

	private NewOrderResponse Data;

	public NewOrderResponse getData() {
		return Data;
	}

	public void setData(NewOrderResponse Data) {
		this.Data = Data;
	}
}
