/*
 * Response whose data carries a cost amount together with a list of Reward entries.
 */
package com.ixnevex.ping.model.response;

import cn.ixnevex.ping.response.BaseResponse;

import com.ixnevex.ping.model.Reward;

import java.util.ArrayList;

public class NoteDoneResponse extends BaseResponse {

	public DataEntity data;
	
	public class DataEntity
	{
		public double cost;
		public ArrayList<Reward> reward;
	}

}
