/*
 * Response whose Data is a nested serializable type with no fields, so it carries nothing beyond
 * CommonBean.
 */
package com.ixnevex.model.home;

import com.ixnevex.model.base.CommonBean;

import java.io.Serializable;

public class ConnectNewBeanResponse extends CommonBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public ConnectionData Data;

	public class ConnectionData implements Serializable {
		private static final long serialVersionUID = 1L;

	}
	
}
