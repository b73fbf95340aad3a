/*
 * Response whose data holds a version string and a dictionary made of a city plus option lists for
 * goods type, weight and volume.
 */
package com.ixnevex.ping.model.response;

import cn.ixnevex.ping.response.BaseResponse;

import java.util.ArrayList;

public class CargoInfoResponse extends BaseResponse {

	public DataEntity data;

	public class DataEntity {
		public DicEntity dic;
		public String version;

	}

	public class DicEntity {
		public String city;
		public ArrayList<String> goodsType;
		public ArrayList<String> weigth;
		public ArrayList<String> volume;
	}

}
