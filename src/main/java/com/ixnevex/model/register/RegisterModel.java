/*
 * Builds registration and verification-code requests. Each method fills a HashMap or calls a
 * parameter helper, serializes the result to a JSON string, and wraps it in a RequestBuilder with
 * a ServerUrl endpoint and a fixed request index. The static helpers share
 * getDefaultLoginParameter, which adds a signature computed from the phone number. As a result,
 * the three V3 code requests differ only in their index and source label.
 */
package com.ixnevex.model.register;

import cn.ixnevex.common.tools.JsonUtil;

import com.ixnevex.common.Config;
import com.ixnevex.common.url.ServerUrl;
import com.ixnevex.model.base.RequestBuilder;
import com.ixnevex.model.user.LoginModel;
import com.ixnevex.model.user.UserBean;
import com.ixnevex.util.MD5;

import java.util.HashMap;
import java.util.Map;

public class RegisterModel {
    /**
     * Request indices passed to RequestBuilder. getValidationCodeBuilder and
     * getRegisterVerifyRequestBuilder both use GET_VALIDATION_CODE (100), although they call
     * different URLs.
     */
    public static final int GET_VALIDATION_CODE = 100;
    public static final int VALIDATIE_PHONE_NEW = 101;
    public static final int REGISTER_TRUCK = 102;
    public static final int GET_CITY_TRUCK_LIST = 103;
    public static final int GET_STUDY_CONFIG = 104;

    public static int VCODE_LOGIN_GET_VCODE = 139;
    public static int FORGET_PWD_GET_VCODE = 138;

    public RequestBuilder getValidationCodeBuilder(String phoneNumber) {
        // The body comes from LoginModel.getValidationCodeV2Params with the registration source
        // label.
        return new RequestBuilder(GET_VALIDATION_CODE, ServerUrl.GetValidationCodeV2.getUrl(), LoginModel.getValidationCodeV2Params(phoneNumber,"用户注册")).getIgnoreRequest();
    }
    

    public RequestBuilder getValidatePhoneNewBuilder(String phoneNumber, String validation){
        return new RequestBuilder(VALIDATIE_PHONE_NEW, ServerUrl.ValidatePhoneNewV2.getUrl(),RequestParameter.getValidatePhoneNew(phoneNumber,validation)).getIgnoreRequest();
    }
    /**
     * 获取城市对应司机数量
     * @param cityName	城市名字
     * @param latitude	纬度
     * @param longitude 经度
     */
	public RequestBuilder getCityTrcukList(String cityName, String latitude, String longitude) {
		Map<String, Object> map = new HashMap<>();
		map.put("cityName", cityName);
		map.put("latitude", latitude);
		map.put("longitude", longitude);
		// Coordinates are passed on as the caller's strings, and userType is fixed at 2.
		map.put("userType", 2);
		return new RequestBuilder(GET_CITY_TRUCK_LIST, ServerUrl.GetCityTruckList.getUrl(), JsonUtil.toJson(map)).getIgnoreRequest();
	}

	public RequestBuilder getTruckStudyConfig() {
		// Serializes an empty map, so this request carries no parameters of its own.
		Map<String, Object> map = new HashMap<>();
		return new RequestBuilder(GET_STUDY_CONFIG, ServerUrl.GetTruckOnlineStudyConfig.getUrl(), JsonUtil.toJson(map)).getIgnoreRequest();
	}
    
    
    
    
    /**
     * 注册车主信息
     * @param phoneNumber
     * @param validation
     * @param recommendPhoneNumber 
     * @param userBean
     */
    public RequestBuilder registerTruckBuilder(String phoneNumber, String validation,String recommendPhoneNumber,String password, UserBean userBean,Map<String, Object> map){
    	Map<String , Object> parameter = new HashMap<>();
    	parameter.put("userId", "");
    	parameter.put("deviceId", Config.DEVICE_ID);
    	parameter.put("phoneNumber", phoneNumber);
    	parameter.put("validation", validation);
    	parameter.put("password", password);
    	parameter.put("clientType", 131074);
    	parameter.put("recommendPhoneNumber", recommendPhoneNumber);
    	//此处加入车辆型号，车厢长度，货物载量
    	userBean.TruckName = userBean.TruckCarName;
    	userBean.TruckCapacity = "1";
    	userBean.TruckLength = "1";
    	parameter.put("profile", userBean);
    	// The location key is sent only when map is non-null.
    	if(map != null){
    		parameter.put("location", map);
    	}
    	return new RequestBuilder(REGISTER_TRUCK, ServerUrl.RegisterTruck.getUrl(), JsonUtil.toJson(parameter)).getIgnoreRequest();
    }
    /**
	 * 默认请求参数（该请求参数没有userid）
	 * @param phonenumber
	 */
	public static String getDefaultLoginParameter(String phonenumber,String source){
		Map<String,Object> map = new HashMap<>();  
		map.put("usertype", 2);
		map.put("clienttype", 131074);
		map.put("deviceid", Config.DEVICE_ID);
		map.put("phonenumber", phonenumber);
		map.put("source",source);
		// The signature is the MD5 of the phone number followed by a fixed suffix. The key
		// spelling "sigurature" is sent as written.
		map.put("sigurature",new MD5().compute( phonenumber + "YOUR_SIGNATURE_SALT" ));
        return JsonUtil.toJson(map);
	}
	/**
	 * 短信快捷登陆获取验证码
	 * @param phonenumber
	 */
	public static RequestBuilder getSMSVerifyRequestBuilder(String phonenumber){
		return new RequestBuilder(VCODE_LOGIN_GET_VCODE, ServerUrl.GetValidationCodeV3.getUrl(), getDefaultLoginParameter(phonenumber,"用户登录")).getIgnoreRequest();
	}
	/**
	 * 注册获取验证码
	 * @param phonenumber
	 */
	public static RequestBuilder getRegisterVerifyRequestBuilder(String phonenumber){
		return new RequestBuilder(GET_VALIDATION_CODE, ServerUrl.GetValidationCodeV3.getUrl(), getDefaultLoginParameter(phonenumber,"用户注册")).getIgnoreRequest();
	}
	/**
	 * 忘记密码获取验证码（忘记密码）
	 * @param phonenumber
	 */
	public static RequestBuilder getForgetPwdVCodeLoginRequestBuilder(String phonenumber){
		// For example, this call yields index 138 with the forgot-password source label, on the
		// same URL and with the same body shape as the two builders above.
		return new RequestBuilder(FORGET_PWD_GET_VCODE, ServerUrl.GetValidationCodeV3.getUrl(), getDefaultLoginParameter(phonenumber,"忘记密码")).getIgnoreRequest();
	}

}
