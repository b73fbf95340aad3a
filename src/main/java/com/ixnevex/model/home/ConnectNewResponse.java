/*
 * Same shape as ConnectNewBeanResponse: Data is a field-less serializable type, adding nothing
 * beyond CommonBean.
 */
package com.ixnevex.model.home;

import com.ixnevex.model.base.CommonBean;

import java.io.Serializable;

public class ConnectNewResponse extends CommonBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public ConnectionData Data;

	public class ConnectionData implements  Serializable {
		private static final long serialVersionUID = 1L;
	}
}
