/*
 * Builds the JSON body for the connect request by combining the caller's user id, phone number and
 * remark with device and app details read from Config.
 */
package com.ixnevex.model.home;

import com.ixnevex.common.Config;

import org.json.JSONObject;

public class HomeParameter {
	/**
	 * 服务器连接新版本
	 * 
	 * @param userId
	 * @param phoneNumber
	 * @param remark
	 * @return
	 */
	public String getConnectionNewParams(String userId, String phoneNumber,
			String remark) {
		String jsonString = "";
		try {
			jsonString = new JSONObject().put("userid", userId)
					.put("deviceid", Config.DEVICE_ID)
					.put("phonenumber", phoneNumber)
					.put("usertype", 2)
					.put("brand", Config.BRAND).put("remark", remark)
					.put("systemversion", Config.OSVersionName)
					.put("clienttype", 131074)
					.put("network", Config.NET_STRING)
					.put("appver", Config.VERSION_NAME).toString();

		} catch (Exception e) {
			// If any put throws, the stack trace is printed and the initial value of jsonString is
			// returned, so the caller never sees an exception.
			e.printStackTrace();
		}
		return jsonString;
	}

}
