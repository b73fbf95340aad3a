/*
 * Response whose data is a single string with no further structure.
 */
package com.ixnevex.ping.model.response;

import cn.ixnevex.ping.response.BaseResponse;

public class LoadDoneResponse extends BaseResponse {

	public String data;

}
