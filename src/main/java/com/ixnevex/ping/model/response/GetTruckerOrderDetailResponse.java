/*
 * Response carrying one driver's single order: ids, status, payer fields, prices, cargo size, time
 * window, range and distance, the assigned Trucker, separate load and unload LoadNode lists and a
 * cargo owner. Unlike OrderDetail, the owner here uses a nested CargoUser type, and the operation
 * log and rating status are absent.
 */
package com.ixnevex.ping.model.response;

import cn.ixnevex.ping.response.BaseResponse;

import com.ixnevex.ping.model.LoadNode;
import com.ixnevex.ping.model.Trucker;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取司机单笔订单详情。注意不是拼单
 */
public class GetTruckerOrderDetailResponse extends BaseResponse {
	public DataEntity data;
	
	public static class DataEntity implements Serializable {
     	public String id;
     	public String orderNo;
     	public double weigth;
     	public double volume;
     	public int status;
     	public int payer;
     	public double truckerPrice;
     	public long requireTimeBegin;
     	public int orderType;
     	public String userId;
     	public String truckUserId;
     	public int channelType;
     	public double price;
     	public int orderRange;
     	public double preDistance;
     	public int payerType;
     	public Trucker trucker;
     	public boolean isNewRecord;
     	/**
     	 * Declared int here while OrderDetail declares priceModel as double, so this field cannot
     	 * hold a fractional estimate.
     	 */
     	public int priceModel;
     	public ArrayList<LoadNode> loadNode;
     	public ArrayList<LoadNode> unLoadNode;

     	public long requireTimeEnd;
		/**
		 * This nested class shadows com.ixnevex.ping.model.CargoUser inside DataEntity. The
		 * two types are not interchangeable.
		 */
		public static class CargoUser implements Serializable{

			public boolean isNewRecord;
			public String phonenumber;
			public String name;
			public String enterprise;

		}
		public CargoUser cargoUser;

	}

}
