/*
 * Serializable holder whose only field, d, carries a CommonBean.
 */
package com.ixnevex.model.order;

import com.ixnevex.model.base.CommonBean;

import java.io.Serializable;

public class ChouJiangResponse implements Serializable {

	public CommonBean d;
}
