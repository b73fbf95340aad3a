/*
 * Builds the password-login body: a map of phone, password, Config device id, app version and a
 * fixed client type, serialized by GenericUtil.mapToString.
 */
package com.ixnevex.model.user;

import com.ixnevex.common.Config;
import com.ixnevex.util.GenericUtil;

import java.util.HashMap;
import java.util.Map;

/***
 * 登录接口参数
 */
public class LoginParameter {
	public static String param(String phoneNumber, String password) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", "");
		params.put("deviceId", Config.DEVICE_ID);
		params.put("phoneNumber", phoneNumber);
		params.put("password", password);
		params.put("appVer", Config.VERSION_NAME);
		// 0x00020002 is 131074 in decimal, the same clienttype that LoginModel sends.
		params.put("clientType", 0x00020002);
		return GenericUtil.mapToString(params);
	}
}
