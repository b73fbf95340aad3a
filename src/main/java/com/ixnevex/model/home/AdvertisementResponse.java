/*
 * Data holder for an advertisement response: a list of DataEntity records plus an Index and a
 * __type string, on top of CommonBean. Each DataEntity carries date and time strings, integer
 * codes such as AdState, AdType, ClientType and UserType, audience strings, a list of city names
 * and a list of BannersEntity. Most fields are private behind a plain getter and setter that store
 * and return the reference as is, so a list passed to a setter is shared with the caller, not
 * copied. No method validates, parses or converts any value.
 */
package com.ixnevex.model.home;

import com.ixnevex.model.base.CommonBean;

import java.io.Serializable;
import java.util.List;

public class AdvertisementResponse extends CommonBean{

	/**
	 * Stays null until setData is called, and getData returns it without a null check, so callers
	 * must handle null.
	 */
	private List<DataEntity> Data;
	private int Index;
	private String __type;

	public void set__type(String __type) {
		this.__type = __type;
	}

	public void setData(List<DataEntity> Data) {
		this.Data = Data;
	}

	public void setIndex(int Index) {
		this.Index = Index;
	}

	public String get__type() {
		return __type;
	}

	public List<DataEntity> getData() {
		return Data;
	}

	public int getIndex() {
		return Index;
	}

	/**
	 * Non-static inner class, so each instance holds a reference to an enclosing
	 * AdvertisementResponse and cannot be created without one.
	 */
	public class DataEntity {

		private int UserType;
		private String AdId;
		private String AdKey;
		/**
		 * BeginDate and EndDate are kept as raw strings, and nothing here parses or compares them.
		 */
		private String BeginDate;
		private String Description;
		private String Name;
		private String __type;
		private String EndDate;
		/**
		 * Integer codes are stored exactly as given; this class assigns them no meaning and checks
		 * no range.
		 */
		private int AdState;
		private int AdType;
		private int ClientType;
		private String UpdateUserName;
		private String AddUserName;
		private String AddTime;
		private String LastUpdateTime;
		/**
		 * CargoUsers, TruckUsers and Markets are single strings, unlike Citys, which is a list.
		 */
		private String CargoUsers;
		private String TruckUsers;
		private String Markets;
		private boolean NeedUpdate;
		private List<String> Citys;
		private List<BannersEntity> Banners;
        /**
         * UpdateTime is a separate string from LastUpdateTime, and neither setter touches the
         * other.
         */
        private String UpdateTime;

		public void setUserType(int UserType) {
			this.UserType = UserType;
		}

		public void setAdId(String AdId) {
			this.AdId = AdId;
		}

		public void setDescription(String Description) {
			this.Description = Description;
		}

		public void setBeginDate(String BeginDate) {
			this.BeginDate = BeginDate;
		}

		public void setTruckUsers(String TruckUsers) {
			this.TruckUsers = TruckUsers;
		}

		public void setNeedUpdate(boolean NeedUpdate) {
			this.NeedUpdate = NeedUpdate;
		}

		public void setAdKey(String AdKey) {
			this.AdKey = AdKey;
		}

		public void setUpdateTime(String UpdateTime) {
			this.UpdateTime = UpdateTime;
		}

		public void setCargoUsers(String CargoUsers) {
			this.CargoUsers = CargoUsers;
		}

		public void setAddUserName(String AddUserName) {
			this.AddUserName = AddUserName;
		}

		public void setLastUpdateTime(String LastUpdateTime) {
			this.LastUpdateTime = LastUpdateTime;
		}

		public void setBanners(List<BannersEntity> Banners) {
			this.Banners = Banners;
		}

		public void setAdType(int AdType) {
			this.AdType = AdType;
		}

		public void setName(String Name) {
			this.Name = Name;
		}

		public void set__type(String __type) {
			this.__type = __type;
		}

		public void setEndDate(String EndDate) {
			this.EndDate = EndDate;
		}

		public void setAdState(int AdState) {
			this.AdState = AdState;
		}

		public void setMarkets(String Markets) {
			this.Markets = Markets;
		}

		public void setClientType(int ClientType) {
			this.ClientType = ClientType;
		}

		public void setCitys(List<String> Citys) {
			this.Citys = Citys;
		}

		public void setUpdateUserName(String UpdateUserName) {
			this.UpdateUserName = UpdateUserName;
		}

		public void setAddTime(String AddTime) {
			this.AddTime = AddTime;
		}

		public int getUserType() {
			return UserType;
		}

		public String getAdId() {
			return AdId;
		}

		public String getDescription() {
			return Description;
		}

		public String getBeginDate() {
			return BeginDate;
		}

		public String getTruckUsers() {
			return TruckUsers;
		}

		/**
		 * The boolean getter uses the is prefix, so the accessor for NeedUpdate is isNeedUpdate,
		 * not getNeedUpdate.
		 */
		public boolean isNeedUpdate() {
			return NeedUpdate;
		}

		public String getAdKey() {
			return AdKey;
		}

		public String getUpdateTime() {
			return UpdateTime;
		}

		public String getCargoUsers() {
			return CargoUsers;
		}

		public String getAddUserName() {
			return AddUserName;
		}

		public String getLastUpdateTime() {
			return LastUpdateTime;
		}

		public List<BannersEntity> getBanners() {
			return Banners;
		}

		public int getAdType() {
			return AdType;
		}

		public String getName() {
			return Name;
		}

		public String get__type() {
			return __type;
		}

		public String getEndDate() {
			return EndDate;
		}

		public int getAdState() {
			return AdState;
		}

		public String getMarkets() {
			return Markets;
		}

		public int getClientType() {
			return ClientType;
		}

		public List<String> getCitys() {
			return Citys;
		}

		public String getUpdateUserName() {
			return UpdateUserName;
		}

		public String getAddTime() {
			return AddTime;
		}

		/**
		 * Banner record that mixes public share and read fields, accessed directly, with private
		 * fields reached only through accessors.
		 */
		public class BannersEntity implements Serializable {
			public boolean IsShare;
			public String ShareTitile ;
			public String ShareIcon;
			public String ShareContent;

            /**
             * IsRead has no accessor and is read and written as a public field.
             */
            public boolean IsRead;

            private String Title;
			/**
			 * Order is stored as given; nothing in this class sorts banners by it.
			 */
			private int Order;
			/**
			 * 点击 跳转URL
			 */
			private String ClickUrl;
			private String __type;
			private String ImageUrl;
			private String Content;
			private boolean IsEnable;
			private String BannerId;

			public void setClickUrl(String ClickUrl) {
				this.ClickUrl = ClickUrl;
			}

			public void set__type(String __type) {
				this.__type = __type;
			}

			public void setOrder(int Order) {
				this.Order = Order;
			}

			public void setIsEnable(boolean IsEnable) {
				this.IsEnable = IsEnable;
			}

			public void setImageUrl(String ImageUrl) {
				this.ImageUrl = ImageUrl;
			}

			public void setContent(String Content) {
				this.Content = Content;
			}

			public void setTitle(String Title) {
				this.Title = Title;
			}

			public void setBannerId(String BannerId) {
				this.BannerId = BannerId;
			}

			public String getClickUrl() {
				return ClickUrl;
			}

			public String get__type() {
				return __type;
			}

			public int getOrder() {
				return Order;
			}

			/**
			 * The accessor for IsEnable keeps the is prefix on top of the field name, giving
			 * isIsEnable.
			 */
			public boolean isIsEnable() {
				return IsEnable;
			}

			public String getImageUrl() {
				return ImageUrl;
			}

			public String getContent() {
				return Content;
			}

			public String getTitle() {
				return Title;
			}

			public String getBannerId() {
				return BannerId;
			}
		}
	}
}
