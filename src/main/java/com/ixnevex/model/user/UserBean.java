/*
 * Plain holder for a user's identity, truck details, fee values and audit flags. It is filled from
 * LoginResponse.LoginDataBean.getUserBean or from preferences by UserInfoCommon.getUserInfo.
 * copyFrom overwrites only the basic identity and truck fields and leaves the rest as they were.
 */
package com.ixnevex.model.user;

import java.util.List;

public class UserBean {
	public String UserID;
	/***
	 * 乘客与司机公用  姓名
	 */
	public String Name;
	/***
	 * 乘客与司机公用  电话号码
	 */
	public String PhoneNumber;
	/***
	 * UserGroup  乘客与司机公用
	 */
	public String UserGroup;
	/***
	 * 乘客与司机公用  用户类型
	 */
	public int UserType;
	public String FakeID;
	public String TruckNo;
	public String TruckName;
	public String TruckType;
    /***
	 * TruckCarName 新版本车辆型号名称
    */
	public String TruckCarName;
	/***
	 * BrandName 新版本车辆品牌
	 */
	public String BrandName;


	public String VersionName;
	/**
	 * Saved as a JSON string by UserInfoCommon.save and parsed back by getUserInfo.
	 */
	public List<LoginResponse.Photos> Photos;
	/***
	 * 车辆长度
	 */
	public String TruckLength;
	/***
	 * 车辆载重
	 */
	public String TruckCapacity;
	/***
	 * 审核状态
	 */
	public boolean AuditStatus;

	/***
	 * 是否已经认证
	 */
	public boolean Verified;

	public int Carpoolstype;


	/***
	 * 信息费   最低
	 */
	public int MinFee;
	public int FeePerKM;
	/***
	 * 起步距离
	 */
	public int MinDistance;

	/***
	 * 设备id
	 */
	public String deviceId;
	public String UserCatalog;
	public String Remark;
	public int TotalDeal;

	/***
	 * 复制另一个用户的基本信息和车辆信息
	 */
	public void copyFrom(UserBean user) {
		// A null user throws NullPointerException. Photos, fees, audit fields and deviceId are not
		// copied and keep their current values.
		this.Name = user.Name;
		this.PhoneNumber = user.PhoneNumber;
		this.UserGroup = user.UserGroup;
		this.UserType = user.UserType;
		this.UserID = user.UserID;
		this.TruckName = user.TruckName;
		this.TruckNo = user.TruckNo;
		this.TruckType = user.TruckType;
		this.Verified = user.Verified;
	}
}
