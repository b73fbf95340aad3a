/*
 * Response whose data bundles an order type, an OrderDetail, separate loading and unloading
 * LoadNode lists and the cargo owner. DataEntity is a non-static inner class, so creating one
 * needs an enclosing response instance.
 */
package com.ixnevex.ping.model.response;

import cn.ixnevex.ping.response.BaseResponse;

import com.ixnevex.ping.model.CargoUser;
import com.ixnevex.ping.model.LoadNode;
import com.ixnevex.ping.model.OrderDetail;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 所有的详情信息均是用该类来接受
 * 
 */
public class GetNodeDetailResponse extends BaseResponse {
	public class DataEntity implements Serializable{
		public int orderType;
		public OrderDetail order;
		public ArrayList<LoadNode> loadNode;
		public ArrayList<LoadNode> unloadNode;
		public CargoUser cargoUser;
	}

	public DataEntity data;

}
