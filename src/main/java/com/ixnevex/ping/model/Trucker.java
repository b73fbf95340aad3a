/*
 * Serializable driver profile: id, phone, plate, vehicle type, length and capacity, plus average
 * grade and order count.
 */
package com.ixnevex.ping.model;

import java.io.Serializable;

public class Trucker implements Serializable {
	public String id;			// 司机的id
	public String phoneNumber;
	public String truckNo;		// 车牌
    public String truckType;    // 车型
    public double truckLength;  // 车长
    public double truckCapactity;// 载重
	public double avgGrade;
	public int countOrders;
	public boolean isNewRecord;
	public String truckName;
}
