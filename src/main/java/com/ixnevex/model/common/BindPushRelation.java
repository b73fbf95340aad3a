/*
 * Holds data for binding a user and device to push services, with a separate client ID field for
 * each of several push providers. Each field has a plain getter and setter with no checks.
 * PushChannelType gives each push channel a fixed string code.
 */
package com.ixnevex.model.common;

public class BindPushRelation {
	
	private int DeviceType;
	private String JGClientID;
	private int PushUserType;
	private String UserID;
	private String DeviceTag;
	/**
	 * A String, unlike the int device and user types.
	 */
	private String ChannelType;
	private String GTClientID;
	private String AliClientID;
	
	public int getDeviceType() {
		return DeviceType;
	}
	public void setDeviceType(int deviceType) {
		DeviceType = deviceType;
	}
	public String getJGClientID() {
		return JGClientID;
	}
	public void setJGClientID(String jGClientID) {
		JGClientID = jGClientID;
	}
	public int getPushUserType() {
		return PushUserType;
	}
	public void setPushUserType(int pushUserType) {
		PushUserType = pushUserType;
	}
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	public String getDeviceTag() {
		return DeviceTag;
	}
	public void setDeviceTag(String deviceTag) {
		DeviceTag = deviceTag;
	}
	public String getChannelType() {
		return ChannelType;
	}
	public void setChannelType(String channelType) {
		ChannelType = channelType;
	}
	public String getGTClientID() {
		return GTClientID;
	}
	public void setGTClientID(String gTClientID) {
		GTClientID = gTClientID;
	}
	public String getAliClientID() {
		return AliClientID;
	}
	public void setAliClientID(String aliClientID) {
		AliClientID = aliClientID;
	}
	
	/**
	 * Codes are fixed in the constructor rather than taken from ordinals, so reordering constants
	 * keeps each getValue result. Here they happen to run "0" to "6" in declaration order.
	 */
	public enum PushChannelType{
		BaiDu("0"),//百度云
		JiGuang("1"),//极光推送
		Inner("2"),//自主推送
		Other("3"),
		GeTui("4"),//个推
		Direct("5"),
		Ali("6");//阿里云推送
		private final String value;
		
		private PushChannelType(String value){
			this.value = value;
		}
		
		/**
		 * Returns the stored code. For example, JiGuang.getValue() gives "1".
		 */
		public String getValue()
		{
			return this.value;
		}
	}
}
