/*
 * Holds a paged server reply: counters, an error code and message, and a list of order entries.
 * Each DataEntity carries a RushResult meant to be compared with SUCCESS, WAIT and FAILED. It also
 * holds the order's price, distances, truck type, times and a list of PathNodesEntity points. All
 * three classes implement Serializable so the whole nested structure can be serialized, and none
 * of them has logic beyond getting and setting fields.
 */
package com.ixnevex.model.order;

import java.io.Serializable;
import java.util.List;

public class OrderResultResponse implements Serializable{
	/**
	 * RushResult结果标识成功
	 */
	public static final int SUCCESS = 1;
	/**
	 * RushResult结果标识等待抢单结果
	 */
	public static final int WAIT = 998;
	/**
	 * RushResult结果标识抢单失败
	 */
	public static final int FAILED = 0;

	/**
	 * Paging fields are stored as received. Nothing here checks that Index stays within PageCount
	 * or that Data's size matches PageSize.
	 */
	private int Index;
	private int PageSize;
	private int RecordCount;
	private int PageCount;
	private int ErrCode;
	private String ErrMsg;
	/**
	 * Stays null until setData is called, so callers should check it before iterating.
	 */
	private List<DataEntity> Data;

	public void setPageCount(int PageCount) {
		this.PageCount = PageCount;
	}

	public void setErrCode(int ErrCode) {
		this.ErrCode = ErrCode;
	}

	public void setIndex(int Index) {
		this.Index = Index;
	}

	public void setRecordCount(int RecordCount) {
		this.RecordCount = RecordCount;
	}

	public void setPageSize(int PageSize) {
		this.PageSize = PageSize;
	}

	public void setErrMsg(String ErrMsg) {
		this.ErrMsg = ErrMsg;
	}

	public void setData(List<DataEntity> Data) {
		this.Data = Data;
	}

	public int getPageCount() {
		return PageCount;
	}

	public int getErrCode() {
		return ErrCode;
	}

	public int getIndex() {
		return Index;
	}

	public int getRecordCount() {
		return RecordCount;
	}

	public int getPageSize() {
		return PageSize;
	}

	/**
	 * Declared to return Object even though the field is a String, so callers must cast or call
	 * toString to use it as text.
	 */
	public Object getErrMsg() {
		return ErrMsg;
	}

	public List<DataEntity> getData() {
		return Data;
	}

	public static class DataEntity implements Serializable{
		/**
		 * 抢单结果，取值见 SUCCESS、WAIT、FAILED
		 */
		private int RushResult;
		private String OrderId;

		private String CreateTime;
		/**
		 * Gratuity and todistance are public, unlike the other fields, so they can be read or
		 * changed without their accessors.
		 */
		public double Gratuity;
		private boolean IsImmediate;
		//标识车型
		private String TruckType;
		/**
		 * 运输距离
		 */
		private double TransportDistance;

		private String LastUpdateTime;
		private double Distance;
		private String TruckId;
		/**
		 * Typed Object, so whatever setRemark receives is kept as is; callers must check its type
		 * before use.
		 */
		private Object Remark;
		private String Id;
		private String UseTruckTime;
		private double Price;
		private boolean NeedUpdate;
		public String todistance;

		private int BeatTruckCount;

		/**
		 * Both lists stay null until set. The setters store the caller's list itself, so later
		 * changes to that list show through here.
		 */
		private List<PathNodesEntity> PathNodes;
		private List<String> ValueAdd;

		public String getTodistance() {
			return todistance;
		}

		public void setTodistance(String todistance) {
			this.todistance = todistance;
		}

		public List<String> getValueAdd() {
			return ValueAdd;
		}

		public void setValueAdd(List<String> valueAdd) {
			ValueAdd = valueAdd;
		}

		public double getGratuity() {
			return Gratuity;
		}

		public void setGratuity(double gratuity) {
			Gratuity = gratuity;
		}

		public int getRushResult() {
			return RushResult;
		}

		public void setRushResult(int rushResult) {
			RushResult = rushResult;
		}

		public boolean isImmediate() {
			return IsImmediate;
		}

		public void setImmediate(boolean immediate) {
			IsImmediate = immediate;
		}

		public String getTruckType() {
			return TruckType;
		}

		public void setTruckType(String truckType) {
			TruckType = truckType;
		}

		public double getTransportDistance() {
			return TransportDistance;
		}

		public void setTransportDistance(double transportDistance) {
			TransportDistance = transportDistance;
		}

		public void setUseTruckTime(String UseTruckTime) {
			this.UseTruckTime = UseTruckTime;
		}

		public void setNeedUpdate(boolean NeedUpdate) {
			this.NeedUpdate = NeedUpdate;
		}

		public void setPrice(double Price) {
			this.Price = Price;
		}

		public void setOrderId(String OrderId) {
			this.OrderId = OrderId;
		}

		public void setCreateTime(String CreateTime) {
			this.CreateTime = CreateTime;
		}

		public void setTruckId(String TruckId) {
			this.TruckId = TruckId;
		}

		public void setBeatTruckCount(int BeatTruckCount) {
			this.BeatTruckCount = BeatTruckCount;
		}

		public void setId(String Id) {
			this.Id = Id;
		}

		public void setRemark(Object Remark) {
			this.Remark = Remark;
		}

		public void setLastUpdateTime(String LastUpdateTime) {
			this.LastUpdateTime = LastUpdateTime;
		}

		public void setPathNodes(List<PathNodesEntity> PathNodes) {
			this.PathNodes = PathNodes;
		}

		public String getUseTruckTime() {
			return UseTruckTime;
		}

		public boolean isNeedUpdate() {
			return NeedUpdate;
		}

		public double getPrice() {
			return Price;
		}

		public String getOrderId() {
			return OrderId;
		}

		public String getCreateTime() {
			return CreateTime;
		}

		public String getTruckId() {
			return TruckId;
		}

		public int getBeatTruckCount() {
			return BeatTruckCount;
		}

		public String getId() {
			return Id;
		}

		public double getDistance() {
			return Distance;
		}

		public void setDistance(double distance) {
			Distance = distance;
		}

		public Object getRemark() {
			return Remark;
		}

		public String getLastUpdateTime() {
			return LastUpdateTime;
		}

		public List<PathNodesEntity> getPathNodes() {
			return PathNodes;
		}

		/**
		 * One point of PathNodes: a latitude/longitude pair with altitude, plus an address split
		 * into country, province, city and area.
		 */
		public static class PathNodesEntity implements Serializable{
			/**
			 * Altitude is an int, while Latitude and Longitude are doubles.
			 */
			private int Altitude;
			private String Area;
			private String Address;
			private String AddressName;
			private double Latitude;
			private double Longitude;
			private String Province;
			private String Country;
			private String City;

			public void setAltitude(int Altitude) {
				this.Altitude = Altitude;
			}

			public void setArea(String Area) {
				this.Area = Area;
			}

			public void setAddress(String Address) {
				this.Address = Address;
			}

			public void setAddressName(String AddressName) {
				this.AddressName = AddressName;
			}

			public void setLatitude(double Latitude) {
				this.Latitude = Latitude;
			}

			public void setLongitude(double Longitude) {
				this.Longitude = Longitude;
			}

			public void setProvince(String Province) {
				this.Province = Province;
			}

			public void setCountry(String Country) {
				this.Country = Country;
			}

			public void setCity(String City) {
				this.City = City;
			}

			public int getAltitude() {
				return Altitude;
			}

			public String getArea() {
				return Area;
			}

			public String getAddress() {
				return Address;
			}

			public String getAddressName() {
				return AddressName;
			}

			public double getLatitude() {
				return Latitude;
			}

			public double getLongitude() {
				return Longitude;
			}

			public String getProvince() {
				return Province;
			}

			public String getCountry() {
				return Country;
			}

			public String getCity() {
				return City;
			}
		}
	}
}
