/*
 * Builds JSON request bodies for password login, code login, verification-code requests and
 * password reset, and sends them through the shared RequestHandler singleton. Each static
 * get...Params method produces the string that an instance method posts. getResetVCodeParams and
 * getValidationCodeV2Params feed GetResetVCode, which posts to the GetValidationCodeV2 address.
 * getResetParams feeds resetPwd, and getLoginVALParams feeds loginVal. Password login instead goes
 * through loginBuilder, which returns a RequestBuilder for the caller to run. The sending methods
 * return nothing and report through an IResponseCallBack typed to LoginResponse.
 */
package com.ixnevex.model.user;

import com.ixnevex.common.Config;
import com.ixnevex.common.url.ServerUrl;
import com.ixnevex.model.base.IResponseCallBack;
import com.ixnevex.model.base.RequestBuilder;
import com.ixnevex.model.base.RequestHandler;

import org.json.JSONObject;

/**
 * Besides the request calls, the class holds the input rules that screens check before sending. A
 * phone number must be 11 digits starting with 1 and then 3 to 8: 13812345678 passes, and
 * 12812345678 fails on its second digit. A password must be 1 to 15 ASCII letters or digits. A
 * code must be 4 to 8 digits, so 123 fails. TICK is 30.
 */
public class LoginModel {
    /**
     * Request id passed to the RequestBuilder that loginBuilder creates.
     */
    public static final int LOGIN = 200;

    /***
     * 去登录
     *
     * @param phoneNumber
     * @param password
     * @return
     */
    public RequestBuilder loginBuilder(String phoneNumber, String password) {
        // Only builds the request, with its body taken from LoginParameter.param. Unlike the other
        // methods here, it makes no RequestHandler call itself.
        return new RequestBuilder(LOGIN, ServerUrl.Login.getUrl(),
                LoginParameter.param(phoneNumber, password)).getIgnoreRequest();
    }

    /***
     * 新登录 获取验证码
     *
     * @param param
     * @param callback
     */
    public void GetResetVCode(String param, IResponseCallBack<LoginResponse> callback) {
        // Posts the caller-built body as given. The result arrives on callback, not as a return
        // value.
        RequestHandler.instance().requesst(new RequestBuilder(ServerUrl.GetValidationCodeV2.getUrl(), param)
                .getIgnoreRequest(), callback);
    }

    public static String getResetVCodeParams(String phoneNumber, String userId) {
        // Sets usertype to 2 and clienttype to 131074, and adds a fixed forReason text for the
        // forgot-password case.
        try {
            return new JSONObject()
                    .put("phonenumber", phoneNumber)
                    .put("usertype", 2)
                    .put("clienttype", 131074)
                    .put("forReason", "Forgot Password")
                    .toString();
        } catch (Exception e) {
            e.printStackTrace();
            // On a JSON error the trace is printed and an empty string is returned. The send
            // methods here post whatever string they are given, without checking it.
            return "";
        }
    }


    /***
     * 重置密码
     *
     * @param param
     * @param callback
     */
    public void resetPwd(String param, IResponseCallBack<LoginResponse> callback) {
        RequestHandler.instance().requesst(new RequestBuilder(ServerUrl.ResetPasssWord.getUrl(), param)
                .getIgnoreRequest(), callback);
    }

    public static String getResetParams(String code, String newPsw, String vcode) {
        // The code argument is sent as phonenumber, vcode as validation and newPsw as newpassword,
        // with usertype fixed at 2.
        try {
            return new JSONObject()
                    .put("phonenumber", code)
                    .put("validation", vcode)
                    .put("newpassword", newPsw)
                    .put("usertype", 2)
                    .toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getLoginVALParams(String phoneNumber, String vcode) {
        // Config.DEVICE_ID is read when this is called, so the body carries whatever device id
        // Config holds at that moment.
        try {
            return new JSONObject()
                    .put("phonenumber", phoneNumber)
                    .put("deviceid", Config.DEVICE_ID)
                    .put("clienttype", 131074)
                    .put("validation", vcode)
                    .toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /***
     * 新登录  使用验证码登录
     *
     * @param params
     * @param callback
     */
    public void loginVal(String params, IResponseCallBack<LoginResponse> callback) {
        // Posts the body from getLoginVALParams to the LoginWithVAL address.
        RequestHandler.instance().requesst(new RequestBuilder(ServerUrl.LoginWithVAL.getUrl(), params)
                .getIgnoreRequest(), callback);
    }

    public static String getValidationCodeV2Params(String phonenumber, String from) {
        // Unlike getResetVCodeParams, this sends deviceid and puts the from argument under source,
        // with no forReason.
        try {
            return new JSONObject()
                    .put("phonenumber", phonenumber)
                    .put("usertype", 2)
                    .put("clienttype", 131074)
                    .put("source", from)
                    .put("deviceid", Config.DEVICE_ID)
                    .toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 设置多常时间显示一次验证码
     */
    public static final int TICK = 30;


    /***
     * 手机号输入 验证正则
     */
    public static final String RegxPhoneNumberInput = "^1[3-8][0-9]{9}$";

    /***
     * 密码输入 验证正则
     */
    public static final String RegxPasswordInput = "^[0-9a-zA-Z]{1,15}$";

    /***
     * 验证码输入 验证正则
     */
    public static final String RegxValidationInput = "^[0-9]{4,8}$";
}
