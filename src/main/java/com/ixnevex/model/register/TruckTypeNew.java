/*
 * Public-field bean for a vehicle type, with nested brand and version lists and no methods.
 */
package com.ixnevex.model.register;

import java.util.List;

public class TruckTypeNew {
	public boolean NeedUpdate;
	public String LastUpdateTime;
	public String __type;
	public String Remark;
	public String CarId;
	public String CarName;
	public String CarTypeImage;
	public String CreateTime;
	public String CreateUser;
	public String CityName;
	public String Brands;
	public String Versions;
	public String Lwh;
	public String CanLoad;
	public String ReturnName;
	public int OrderIndex;
	public String CarLong;
	public List<BrandVersionsEntity> BrandVersions;
	/**
	 * Both nested classes are non-static, so each brand entry refers to its TruckTypeNew and each
	 * version entry refers to its brand entry.
	 */
	public class BrandVersionsEntity {
		public String BrandName;
		public String BrandId;
		/**
		 * This list is separate from the outer String field that is also named Versions.
		 */
		public List<VersionsEntity> Versions;
		public class VersionsEntity {
			public String VersionId;
			public String VersionName;
		}
	}

}
