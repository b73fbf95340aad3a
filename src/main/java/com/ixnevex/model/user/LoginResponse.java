/*
 * Login response where user data can arrive in two places: directly in Data, or nested as d.data
 * inside LoginD. isResultSuccess and getUserBean read only Data, turning it into a UserBean by
 * copying a subset of its fields. Photos and Rating are nested records within the payload.
 */
package com.ixnevex.model.user;

import com.ixnevex.model.base.CommonBean;

import java.io.Serializable;
import java.util.List;

public class LoginResponse extends CommonBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 登录成功返回结果
	 */
	public LoginD d;

	public LoginDataBean Data;

	public boolean isResultSuccess() {
		// For a present Data, getUserBean always returns a new object. So this is true exactly
		// when Data is non-null, and d is never examined.
		if (Data == null) {
			return false;
		}
		return Data.getUserBean() != null;
	}

	public UserBean getUserBean() {
		// Null when Data is absent; otherwise a fresh UserBean on every call.
		return Data != null ? Data.getUserBean() : null;
	}

	/**
	 * FeePerKM, MinDistance, MinFee and TotalDeal are strings here, while UserBean declares them
	 * as ints.
	 */
	public class LoginDataBean implements Serializable {
		private static final long serialVersionUID = 1L;
		public boolean AuditStatus;
		public String BrandName;
		public int Carpoolstype;
		public int ExaminationStatus;
		public String FakeID;
		public String FeePerKM;
		public String MinDistance;
		public String MinFee;
		public String Name;
		public String PhoneNumber;
		public List<Photos> Photos;
		public Rating Rating;
		public String Remark;
		public String TotalDeal;
		public String TruckCapacity;
		public String TruckCarName;
		public String TruckLength;
		public String TruckName;
		public String TruckNo;
		public String TruckType;
		public String UserCatalog;
		public String UserGroup;
		public String UserID;
		public int UserType;
		public boolean Verified;
		public String VersionName;

		/**
		 * Copies the identity, truck, audit, version and photo fields. FeePerKM, MinFee,
		 * MinDistance, TotalDeal, Rating, Remark, UserCatalog and ExaminationStatus stay at
		 * UserBean defaults. Photos is assigned by reference, so both objects share one list.
		 */
		public UserBean getUserBean() {
			UserBean user = new UserBean();
			user.Name = this.Name;
			user.PhoneNumber = this.PhoneNumber;
			user.UserGroup = this.UserGroup;
			user.UserType = this.UserType;
			user.UserID = this.UserID;
			user.TruckName = this.TruckName;
			user.TruckNo = this.TruckNo;
			user.TruckType = this.TruckType;
			user.Verified = this.Verified;
			user.Photos = this.Photos;
			user.FakeID = this.FakeID;
			user.TruckCapacity = TruckCapacity;
			user.TruckLength = TruckLength;
			user.AuditStatus = AuditStatus;
			user.TruckCarName = TruckCarName;
			user.BrandName = BrandName;
			user.VersionName = VersionName;
			user.Carpoolstype=Carpoolstype;
			return user;
		}
	}

	public class LoginD implements Serializable {
		private static final long serialVersionUID = 1L;
		public LoginDataBean data;
	}

	public class Photos implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * One photo entry as a key/value pair. UserInfoCommon stores lists of these as JSON.
		 */
		public String Key;
		public String Value;
	}

	public class Rating implements Serializable {
		private static final long serialVersionUID = 1L;
		public int Attitude;
		public int Efficiency;
		public int Safety;
	}

}
