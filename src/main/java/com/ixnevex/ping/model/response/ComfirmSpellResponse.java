/*
 * Response holding a bill number, id, status string, trucker id, creation date and order count,
 * plus a list of stops, each pairing a seq and a flag with a LoadNode.
 */
package com.ixnevex.ping.model.response;

import cn.ixnevex.ping.response.BaseResponse;

import com.ixnevex.ping.model.LoadNode;

import java.util.ArrayList;

public class ComfirmSpellResponse extends BaseResponse {
	public DataEntity data;

	public class DataEntity {
		public String billNo;
		public String id;
		public String status;
		public String truckerId;
		public String createDate;
		public int orderNumber;
		public boolean isNewRecord;
		public ArrayList<NodesEntity> nodes;

		public class NodesEntity {
			public boolean isNewRecord;
			public int seq;
			public LoadNode orderNode;
		}
	}
}
