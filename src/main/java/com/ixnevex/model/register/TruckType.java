/*
 * Deprecated bean for a vehicle type, with ten private String fields exposed through plain setters
 * and getters. Length, load and times are all held as strings, so no parsing or range check
 * happens here. The class holds no logic beyond storing values.
 */
package com.ixnevex.model.register;

@Deprecated
public class TruckType {
	private String CarId;

	private String CarLong;

	private String CreateAt;

	private String UpdateTime;;

	private String DistrictName;

	private String Id;

	private String CarLoad;

	private String DistrictId;

	private String CarName;

	private String Matching;

	/**
	 * Setters store the argument as given, null included, with no validation or trimming.
	 */
	public void setCarId(String CarId) {
		this.CarId = CarId;
	}

	public void setCarLong(String CarLong) {
		this.CarLong = CarLong;
	}

	public void setCreateAt(String CreateAt) {
		this.CreateAt = CreateAt;
	}

	public void setUpdateTime(String UpdateTime) {
		this.UpdateTime = UpdateTime;
	}

	public void setDistrictName(String DistrictName) {
		this.DistrictName = DistrictName;
	}

	public void setId(String Id) {
		this.Id = Id;
	}

	public void setCarLoad(String CarLoad) {
		this.CarLoad = CarLoad;
	}

	public void setDistrictId(String DistrictId) {
		this.DistrictId = DistrictId;
	}

	public void setCarName(String CarName) {
		this.CarName = CarName;
	}

	public void setMatching(String Matching) {
		this.Matching = Matching;
	}

	/**
	 * Getters return null for any field that was never set.
	 */
	public String getCarId() {
		return CarId;
	}

	public String getCarLong() {
		return CarLong;
	}

	public String getCreateAt() {
		return CreateAt;
	}

	public String getUpdateTime() {
		return UpdateTime;
	}

	public String getDistrictName() {
		return DistrictName;
	}

	public String getId() {
		return Id;
	}

	public String getCarLoad() {
		return CarLoad;
	}

	public String getDistrictId() {
		return DistrictId;
	}

	public String getCarName() {
		return CarName;
	}

	public String getMatching() {
		return Matching;
	}
}
