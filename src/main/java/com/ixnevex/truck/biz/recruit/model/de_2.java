/*
 * Holds a nested, paged response as plain mutable objects with no logic of their own. The outer
 * object keeps one DEntity, which carries paging counts, an error code and message, and a list of
 * DataEntity rows, and each of those rows carries its own list of TruckerCarPlanListEntity rows.
 * Values go in only through the setters and come out through the getters, so each level is filled
 * and read on its own and nothing checks that the counts match the list sizes. Each nested class
 * is a non-static inner class, so an instance can only be created through an instance of the class
 * that encloses it.
 */
package com.ixnevex.truck.biz.recruit.model;

import java.util.List;

/**
 * Top level of the nesting; its only field is d, so a new instance returns null from getD until
 * setD is called.
 */
public class de_2 {

	private DEntity d;

	public void setD(DEntity d) {
		this.d = d;
	}

	public DEntity getD() {
		return d;
	}

	/**
	 * Inner, not static: creating one needs an existing de_2, as in outer.new DEntity(), and each
	 * instance keeps a hidden reference to that outer object.
	 */
	public class DEntity {
		/**
		 * The int fields here read 0 when never set, so a 0 from getPageCount, getPageSize,
		 * getErrCode or getRecordCount cannot be told apart from a value that was never supplied.
		 */
		private int PageCount;
		private String ErrMsg;
		private int PageSize;
		private int ErrCode;
		/**
		 * The same __type field name appears at each of the three nested levels, and each level
		 * holds its own value.
		 */
		private String __type;
		/**
		 * Stays null until setData is called, so a reader must check for null before iterating.
		 */
		private List<DataEntity> Data;
		private int RecordCount;

		public void setPageCount(int PageCount) {
			this.PageCount = PageCount;
		}

		public void setErrMsg(String ErrMsg) {
			this.ErrMsg = ErrMsg;
		}

		public void setPageSize(int PageSize) {
			this.PageSize = PageSize;
		}

		public void setErrCode(int ErrCode) {
			this.ErrCode = ErrCode;
		}

		public void set__type(String __type) {
			this.__type = __type;
		}

		/**
		 * Stores the caller's list reference as is, so later changes to that list show through
		 * getData.
		 */
		public void setData(List<DataEntity> Data) {
			this.Data = Data;
		}

		public void setRecordCount(int RecordCount) {
			this.RecordCount = RecordCount;
		}

		public int getPageCount() {
			return PageCount;
		}

		public String getErrMsg() {
			return ErrMsg;
		}

		public int getPageSize() {
			return PageSize;
		}

		public int getErrCode() {
			return ErrCode;
		}

		public String get__type() {
			return __type;
		}

		/**
		 * Returns the stored reference itself, so adding to or removing from the returned list
		 * changes this object's contents.
		 */
		public List<DataEntity> getData() {
			return Data;
		}

		public int getRecordCount() {
			return RecordCount;
		}

		/**
		 * One row of Data, again an inner class, so it is built from a DEntity instance, as in
		 * dEntity.new DataEntity().
		 */
		public class DataEntity {

			private String ID;
			private String OrderNo;
			/**
			 * FinishStatus and Status are the only ints in this row; every other field except the
			 * list is a String, so no time, coordinate or flag is parsed or validated here.
			 */
			private int FinishStatus;
			private String SubEnterpriseAccount;
			private String SubEnterpriseName;
			private String FromAddress;
			private String Remark;
			private String TruckType;
			private String UseTruckTime;
			/**
			 * Coordinates are kept as text, so a caller that needs numbers must parse them and
			 * handle null or malformed strings itself.
			 */
			private String StartLongitude;
			private String StartLatitude;
			private String IsFrozen;
			private String CreateBy;
			private String CreateAt;
			private String NeedCarry;
			private String ReturnWarehouse;
			private String __type;
			private int Status;
			private String City;
			private String EndArea;
			private String SignTime;
			private String Dr;
			private String UpdateBy;
			private String UpdateAt;
			/**
			 * Nested list of rows for this entry; like Data it is stored and returned by reference
			 * and stays null until set.
			 */
			private List<TruckerCarPlanListEntity> TruckerCarPlanList;

			public void setUpdateBy(String UpdateBy) {
				this.UpdateBy = UpdateBy;
			}

			public void setUpdateAt(String UpdateAt) {
				this.UpdateAt = UpdateAt;
			}

			public void set__type(String __type) {
				this.__type = __type;
			}

			public void setStartLatitude(String StartLatitude) {
				this.StartLatitude = StartLatitude;
			}

			public void setTruckerCarPlanList(List<TruckerCarPlanListEntity> TruckerCarPlanList) {
				this.TruckerCarPlanList = TruckerCarPlanList;
			}

			public void setOrderNo(String OrderNo) {
				this.OrderNo = OrderNo;
			}

			public void setNeedCarry(String NeedCarry) {
				this.NeedCarry = NeedCarry;
			}

			public void setCreateBy(String CreateBy) {
				this.CreateBy = CreateBy;
			}

			public void setFinishStatus(int FinishStatus) {
				this.FinishStatus = FinishStatus;
			}

			public void setID(String ID) {
				this.ID = ID;
			}

			public void setStartLongitude(String StartLongitude) {
				this.StartLongitude = StartLongitude;
			}

			public void setIsFrozen(String IsFrozen) {
				this.IsFrozen = IsFrozen;
			}

			public void setEndArea(String EndArea) {
				this.EndArea = EndArea;
			}

			public void setCreateAt(String CreateAt) {
				this.CreateAt = CreateAt;
			}

			public void setSubEnterpriseAccount(String SubEnterpriseAccount) {
				this.SubEnterpriseAccount = SubEnterpriseAccount;
			}

			public void setReturnWarehouse(String ReturnWarehouse) {
				this.ReturnWarehouse = ReturnWarehouse;
			}

			public void setCity(String City) {
				this.City = City;
			}

			public void setStatus(int Status) {
				this.Status = Status;
			}

			public void setUseTruckTime(String UseTruckTime) {
				this.UseTruckTime = UseTruckTime;
			}

			public void setSignTime(String SignTime) {
				this.SignTime = SignTime;
			}

			public void setDr(String Dr) {
				this.Dr = Dr;
			}

			public void setSubEnterpriseName(String SubEnterpriseName) {
				this.SubEnterpriseName = SubEnterpriseName;
			}

			public void setFromAddress(String FromAddress) {
				this.FromAddress = FromAddress;
			}

			public void setTruckType(String TruckType) {
				this.TruckType = TruckType;
			}

			public void setRemark(String Remark) {
				this.Remark = Remark;
			}

			public String getUpdateBy() {
				return UpdateBy;
			}

			public String getUpdateAt() {
				return UpdateAt;
			}

			public String get__type() {
				return __type;
			}

			public String getStartLatitude() {
				return StartLatitude;
			}

			public List<TruckerCarPlanListEntity> getTruckerCarPlanList() {
				return TruckerCarPlanList;
			}

			public String getOrderNo() {
				return OrderNo;
			}

			public String getNeedCarry() {
				return NeedCarry;
			}

			public String getCreateBy() {
				return CreateBy;
			}

			public int getFinishStatus() {
				return FinishStatus;
			}

			public String getID() {
				return ID;
			}

			public String getStartLongitude() {
				return StartLongitude;
			}

			public String getIsFrozen() {
				return IsFrozen;
			}

			public String getEndArea() {
				return EndArea;
			}

			public String getCreateAt() {
				return CreateAt;
			}

			public String getSubEnterpriseAccount() {
				return SubEnterpriseAccount;
			}

			public String getReturnWarehouse() {
				return ReturnWarehouse;
			}

			public String getCity() {
				return City;
			}

			public int getStatus() {
				return Status;
			}

			public String getUseTruckTime() {
				return UseTruckTime;
			}

			public String getSignTime() {
				return SignTime;
			}

			public String getDr() {
				return Dr;
			}

			public String getSubEnterpriseName() {
				return SubEnterpriseName;
			}

			public String getFromAddress() {
				return FromAddress;
			}

			public String getTruckType() {
				return TruckType;
			}

			public String getRemark() {
				return Remark;
			}

			/**
			 * Innermost row type; building one needs a DataEntity instance, which in turn needs a
			 * DEntity and a de_2.
			 */
			public class TruckerCarPlanListEntity {

				private String ID;
				private String CarPlanId;
				private String TruckUserId;
				private String TruckUserName;
				private String TruckUserPhone;
				private String UseTruckTime;
				private String TruckType;
				/**
				 * The price is held as a String, so this class applies no rounding or number
				 * format to it.
				 */
				private String SinglePrice;
				private String CreateBy;
				private String CreateAt;
				private String UpdateBy;
				private String UpdateAt;
				private String __type;
				/**
				 * Status is the only int here and reads 0 when never set; every other field reads
				 * null until set.
				 */
				private int Status;
				private String Dr;

				public void setCreateAt(String CreateAt) {
					this.CreateAt = CreateAt;
				}

				public void setTruckUserName(String TruckUserName) {
					this.TruckUserName = TruckUserName;
				}

				public void setSinglePrice(String SinglePrice) {
					this.SinglePrice = SinglePrice;
				}

				public void setUpdateBy(String UpdateBy) {
					this.UpdateBy = UpdateBy;
				}

				public void setUpdateAt(String UpdateAt) {
					this.UpdateAt = UpdateAt;
				}

				public void set__type(String __type) {
					this.__type = __type;
				}

				public void setStatus(int Status) {
					this.Status = Status;
				}

				public void setUseTruckTime(String UseTruckTime) {
					this.UseTruckTime = UseTruckTime;
				}

				public void setTruckUserId(String TruckUserId) {
					this.TruckUserId = TruckUserId;
				}

				public void setDr(String Dr) {
					this.Dr = Dr;
				}

				public void setCreateBy(String CreateBy) {
					this.CreateBy = CreateBy;
				}

				public void setID(String ID) {
					this.ID = ID;
				}

				public void setTruckType(String TruckType) {
					this.TruckType = TruckType;
				}

				public void setTruckUserPhone(String TruckUserPhone) {
					this.TruckUserPhone = TruckUserPhone;
				}

				public void setCarPlanId(String CarPlanId) {
					this.CarPlanId = CarPlanId;
				}

				public String getCreateAt() {
					return CreateAt;
				}

				public String getTruckUserName() {
					return TruckUserName;
				}

				public String getSinglePrice() {
					return SinglePrice;
				}

				public String getUpdateBy() {
					return UpdateBy;
				}

				public String getUpdateAt() {
					return UpdateAt;
				}

				public String get__type() {
					return __type;
				}

				public int getStatus() {
					return Status;
				}

				public String getUseTruckTime() {
					return UseTruckTime;
				}

				public String getTruckUserId() {
					return TruckUserId;
				}

				public String getDr() {
					return Dr;
				}

				public String getCreateBy() {
					return CreateBy;
				}

				public String getID() {
					return ID;
				}

				public String getTruckType() {
					return TruckType;
				}

				public String getTruckUserPhone() {
					return TruckUserPhone;
				}

				public String getCarPlanId() {
					return CarPlanId;
				}
			}
		}
	}
}
