/*
 * Wraps one full NewOrderResponse in Data alongside the members inherited from CommonBean.
 */
package com.ixnevex.model.order;

import com.ixnevex.model.base.CommonBean;

public class OrderDetailResponse extends CommonBean {

	public NewOrderResponse Data;

}
