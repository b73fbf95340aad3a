/*
 * Carries a server result envelope of error code, message, an index and one DataEntity behind
 * plain getters and setters. DataEntity holds one record tied to an order and a truck, with price,
 * rush result, distances, times and a route of PathNodesEntity items, and PathNodesEntity holds
 * the location fields of one route point. No method computes or checks anything: each accessor
 * reads or writes its own field directly, and setters store references, not copies.
 */
package com.ixnevex.model.order;

import java.io.Serializable;
import java.util.List;

/**
 * 新订单结构
 */
public class NewOrderResult implements Serializable {

	private int ErrCode;
	private String ErrMsg;
	/**
	 * Null until setData is called; getData returns the same DataEntity reference that was last
	 * stored.
	 */
	private DataEntity Data;
	private int Index;
	public void setErrCode(int ErrCode) {
		this.ErrCode = ErrCode;
	}
	public void setErrMsg(String ErrMsg) {
		this.ErrMsg = ErrMsg;
	}
	public void setData(DataEntity Data) {
		this.Data = Data;
	}

	public void setIndex(int Index) {
		this.Index = Index;
	}
	public int getErrCode() {
		return ErrCode;
	}

	public String getErrMsg() {
		return ErrMsg;
	}

	public DataEntity getData() {
		return Data;
	}

	public int getIndex() {
		return Index;
	}
	/**
	 * Declared static, so a DataEntity can be created on its own, unlike the inner classes of
	 * NewOrderResponse, which each need an enclosing instance.
	 */
	public static class DataEntity implements Serializable {

		private int BeatTruckCount;
		private String CreateTime;
		private String Id;
		private String OrderId;
		private int RushResult;
		private String TruckId;
		/**
		 * Held as a long, while CreateTime and LastUpdateTime are Strings.
		 */
		private long UseTruckTime;
		private double Distance;
		private String CargoPhoneNumber;
		/**
		 * Typed Object, so whatever value is set is kept as is, with no conversion.
		 */
		private Object Remark;
		/**
		 * setPathNodes stores the list itself, so later changes to that list also show through
		 * getPathNodes.
		 */
		private List<PathNodesEntity> PathNodes;
		private int Price;
		private boolean NeedUpdate;
		private String LastUpdateTime;
		private double DistanceFromCargo;
		public String getCargoPhoneNumber() {
			return CargoPhoneNumber;
		}

		public void setCargoPhoneNumber(String cargoPhoneNumber) {
			CargoPhoneNumber = cargoPhoneNumber;
		}

		public double getDistanceFromCargo() {
			return DistanceFromCargo;
		}

		public void setDistanceFromCargo(double distanceFromCargo) {
			DistanceFromCargo = distanceFromCargo;
		}

		public double getDistance() {
			return Distance;
		}

		public void setDistance(double distance) {
			Distance = distance;
		}

		public void setLastUpdateTime(String LastUpdateTime) {
			this.LastUpdateTime = LastUpdateTime;
		}

		public void setNeedUpdate(boolean NeedUpdate) {
			this.NeedUpdate = NeedUpdate;
		}

		public void setBeatTruckCount(int BeatTruckCount) {
			this.BeatTruckCount = BeatTruckCount;
		}

		public void setCreateTime(String CreateTime) {
			this.CreateTime = CreateTime;
		}

		public void setId(String Id) {
			this.Id = Id;
		}

		public void setOrderId(String OrderId) {
			this.OrderId = OrderId;
		}

		public void setPrice(int Price) {
			this.Price = Price;
		}

		public void setRemark(Object Remark) {
			this.Remark = Remark;
		}

		public void setRushResult(int RushResult) {
			this.RushResult = RushResult;
		}

		public void setTruckId(String TruckId) {
			this.TruckId = TruckId;
		}

		public void setUseTruckTime(long UseTruckTime) {
			this.UseTruckTime = UseTruckTime;
		}

		public void setPathNodes(List<PathNodesEntity> PathNodes) {
			this.PathNodes = PathNodes;
		}

		public String getLastUpdateTime() {
			return LastUpdateTime;
		}

		public boolean isNeedUpdate() {
			return NeedUpdate;
		}

		public int getBeatTruckCount() {
			return BeatTruckCount;
		}

		public String getCreateTime() {
			return CreateTime;
		}

		public String getId() {
			return Id;
		}

		public String getOrderId() {
			return OrderId;
		}

		public int getPrice() {
			return Price;
		}

		public Object getRemark() {
			return Remark;
		}

		public int getRushResult() {
			return RushResult;
		}

		public String getTruckId() {
			return TruckId;
		}

		public long getUseTruckTime() {
			return UseTruckTime;
		}

		public List<PathNodesEntity> getPathNodes() {
			return PathNodes;
		}

		/**
		 * Static like DataEntity; it has the same location fields as NewOrderResponse.PathNodes
		 * except the zoom field.
		 */
		public static class PathNodesEntity implements Serializable {

			private String Address;
			private String AddressName;
			/**
			 * An int here, whereas NewOrderResponse.PathNodes keeps Altitude as a double.
			 */
			private int Altitude;
			private String Area;
			private String City;
			private String Country;
			private double Latitude;
			private double Longitude;
			private String Province;

			public void setAddress(String Address) {
				this.Address = Address;
			}

			public void setAddressName(String AddressName) {
				this.AddressName = AddressName;
			}

			public void setAltitude(int Altitude) {
				this.Altitude = Altitude;
			}

			public void setLatitude(double Latitude) {
				this.Latitude = Latitude;
			}

			public void setLongitude(double Longitude) {
				this.Longitude = Longitude;
			}

			public void setArea(String Area) {
				this.Area = Area;
			}

			public void setCity(String City) {
				this.City = City;
			}

			public void setCountry(String Country) {
				this.Country = Country;
			}

			public void setProvince(String Province) {
				this.Province = Province;
			}

			public String getAddress() {
				return Address;
			}

			public String getAddressName() {
				return AddressName;
			}

			public int getAltitude() {
				return Altitude;
			}

			public double getLatitude() {
				return Latitude;
			}

			public double getLongitude() {
				return Longitude;
			}

			public String getArea() {
				return Area;
			}

			public String getCity() {
				return City;
			}

			public String getCountry() {
				return Country;
			}

			public String getProvince() {
				return Province;
			}
		}
	}
}
