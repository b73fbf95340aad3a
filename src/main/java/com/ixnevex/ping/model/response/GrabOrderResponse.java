/*
 * Response whose data gives an integer result flag and a message text.
 */
package com.ixnevex.ping.model.response;

import cn.ixnevex.ping.response.BaseResponse;

public class GrabOrderResponse extends BaseResponse {
	public DataEntity data;
	
	public class DataEntity
	{
		public int result;	// 1是成功，0是失败
		public String message;	
	}
}
