/*
 * Response with a version string and a server time value held as a long.
 */
package com.ixnevex.ping.model.response;

import cn.ixnevex.ping.response.BaseResponse;

public class GetVersionResponse extends BaseResponse {

	public DataEntity data;
	
	public class DataEntity {
		public String version;
        public long serverTime;
	}

}
