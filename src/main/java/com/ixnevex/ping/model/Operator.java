/*
 * Serializable record of one action on an order: actor id and types, time, action and content.
 */
package com.ixnevex.ping.model;

import java.io.Serializable;

public class Operator implements Serializable {
	public String truckerId;
	public int operatorType;	// 操作者类型
	public int userType;
	public String createDate;	// 时间
	public String content;
	public String action;
	public boolean isNewRecord; 
}
