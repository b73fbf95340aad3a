/*
 * Plain data holder for a position and a speed, with the place names and coordinates grouped in
 * the nested LocEntity; it has no behavior.
 */
package com.ixnevex.model.common.location;

// 位置记录类
public class LocationEx {
	public LocEntity Loc;
	public int	Speed;
	
	public static class LocEntity {
		public String Country;
		public String Province;
		public String City;
		public String Area;
		public String Address;
		public double Longitude;
		public double Latitude;
		public double Altitude;
	}
}
