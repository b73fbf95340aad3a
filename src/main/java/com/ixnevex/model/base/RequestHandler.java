/*
 * Sends an OAuth-signed HTTP request and turns the string reply into a typed object for an
 * IResponseCallBack. A RequestBuilder supplies the URL and parameters. The header is signed over
 * the cleaned URL, and the request goes out through one CommonRequest shared by all callers.
 * Success replies are parsed as JSON into the callback's class type, optionally after unwrapping
 * one named child object. HTTP failures go to onResponseFailed, while parse or send exceptions go
 * to onResponseException.
 */
package com.ixnevex.model.base;

import android.text.TextUtils;
import android.widget.Toast;

import cn.fenriria.xutils.exception.HttpException;
import cn.ixnevex.common.http.CommonRequest;
import cn.ixnevex.common.http.OAuthUtils;
import cn.ixnevex.common.http.StringRequestCallBack;
import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.common.tools.LogsPrinter;
import cn.ixnevex.common.tools.NetUtils;

import com.ixnevex.common.TruckApplication;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestHandler {

    private String TAG = "____Request";

    final String  ERR_MESSAGE = "您的网络似乎有问题，请检查后再试";

    /**
     * Static and created only in the private constructor, so it stays null until instance() has
     * run once.
     */
    private static CommonRequest commonRequest   = null;

    private static RequestHandler requestHandler = null;

    /**
     * The first call creates the single instance, which also builds commonRequest; later calls
     * return that same object.
     */
    public static RequestHandler instance() {

        if(requestHandler == null){

            requestHandler = new RequestHandler();
        }
        return requestHandler;
    }

    private RequestHandler() {

        commonRequest = new CommonRequest();
    }

    public <T> void requesst( final RequestBuilder builder, final IResponseCallBack<T> callBack) {

        // A null builder returns with no callback at all, so the caller is never told of success,
        // failure or exception.
        if(builder == null) return;

        LogsPrinter.debugError(TAG, "URL=" + builder.getUrl());
        LogsPrinter.debugError(TAG, "PARAM=" + builder.getParam());

        String fullUrl = builder.getUrl().replace("/App/1.0/", "");

        // The header is computed over the same stripped URL that is then sent, so the signed URL
        // and the requested URL match.
        String auth = OAuthUtils.extractOAuthHeader(builder.getParam(), fullUrl);

        try {
            commonRequest.oauthRequest(fullUrl, builder.getParam(), auth,
                    new StringRequestCallBack<T>() {

                        @Override
                        public void onSuccess(String responseInfo) {

                            try {

                                // With isIgnore set and a non-empty key, only the object under
                                // that key is parsed. A reply {"data":{...}} with key "data"
                                // yields the inner object.
                                if (builder.isIgnore()) {

                                    if(!TextUtils.isEmpty(builder.getIgnore())){
                                        String jsonStr = "";
                                        JSONObject jsonObject = new JSONObject(responseInfo);
                                        if(jsonObject != null && jsonObject.has(builder.getIgnore())){

                                            // This throws JSONException if the value under the key
                                            // is not a JSON object, which ends in
                                            // onResponseException.
                                            jsonStr =  jsonObject.getJSONObject(builder.getIgnore()).toString();
                                        }

                                        // If the key is absent, jsonStr stays empty and the whole
                                        // reply is parsed instead.
                                        if(!TextUtils.isEmpty(jsonStr)){
                                            T responseObject = JsonUtil.fromJson(jsonStr, (Type) callBack.getClassType());
                                            callBack.onResponseSuccess(responseObject);
                                        }else{
                                            callBack.onResponseSuccess(JsonUtil.fromJson(responseInfo, (Type) callBack.getClassType()));
                                        }
                                    }else{
                                        callBack.onResponseSuccess(JsonUtil.fromJson(responseInfo, (Type) callBack.getClassType()));
                                    }


                                } else {
                                    callBack.onResponseSuccess(JsonUtil.fromJson(responseInfo, (Type) callBack.getClassType()));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callBack.onResponseException(ERR_MESSAGE, e);

                            } catch (Exception e) {
                                e.printStackTrace();
                                callBack.onResponseException(ERR_MESSAGE, e);
                            }
                        }

                        @Override
                        public void onFailure(HttpException exception, String msg) {

                            // On status 401 a long toast asks the user to check the phone's clock,
                            // provided the application instance exists. onResponseFailed is still
                            // called afterward.
                            if(exception.getExceptionCode() == 401 && TruckApplication.getInstance() != null){

                                Toast.makeText(TruckApplication.instance, "操作失败,您的手机时间可能不正确,请核对或联系客服4000-000-000", Toast.LENGTH_LONG).show();
                            }

                            callBack.onResponseFailed(ERR_MESSAGE, exception);
                        }

                    },NetUtils.getNetWorkType(TruckApplication.getInstance()));

        } catch (UnsupportedEncodingException e) {
            callBack.onResponseException(ERR_MESSAGE, e);
            e.printStackTrace();
            LogsPrinter.debugError(e.toString());

        } catch (Exception e) {
            callBack.onResponseException(ERR_MESSAGE, e);
            e.printStackTrace();
            LogsPrinter.debugError(e.toString());
        }
    }

}
