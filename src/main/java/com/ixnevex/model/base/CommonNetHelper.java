/*
 * Sends an OAuth-signed asynchronous request described by a RequestBuilder and reports the outcome
 * to one HttpDataHandler. oauthRequest checks connectivity, signs the parameters, and turns every
 * result, including being offline, an HTTP failure or a setup exception, into a call to
 * actionResponse, which posts the handler callback onto the main looper tagged with the builder's
 * connectionId. On success getResult can first narrow the JSON to one member named by the builder.
 * The CommonRequest is static, so each new helper replaces the one all helpers share. The static
 * methods pack a connectionId from an 8-bit type and a 24-bit index.
 */
package com.ixnevex.model.base;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import cn.fenriria.xutils.exception.HttpException;
import cn.fenriria.xutils.http.ResponseInfo;
import cn.fenriria.xutils.http.callback.RequestCallBack;
import cn.ixnevex.common.http.CommonRequest;
import cn.ixnevex.common.http.OAuthUtils;
import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.common.tools.LogsPrinter;
import cn.ixnevex.common.tools.NetUtils;

import com.ixnevex.common.TruckApplication;
import com.ixnevex.common.sharedpreferences.DataManager;
import com.ixnevex.util.CommonUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonNetHelper {
    /**
     * The low 24 bits of a connectionId hold the index and the top 8 bits the type; BITS_OF_INDEX
     * is the shift between them.
     */
    private static final int INDEX_MARK = 0x00FFFFFF;
    private static final int TYPE_MARK = 0xFF000000;
    private static final int BITS_OF_INDEX = 24;
    /**
     * Bound to the main looper, so every handler callback from actionResponse runs on the UI
     * thread whatever thread the network library answers on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String TAG = "____CommonNetHelper";
    private HttpDataHandler httpDataHandler;
    private static CommonRequest commonRequest;

    /**
     * 传递回调接口
     *
     * @param httpDataHandler
     */
    public CommonNetHelper(HttpDataHandler httpDataHandler) {
        this.httpDataHandler = httpDataHandler;
        // Overwrites the static instance, so every helper uses whichever CommonRequest the latest
        // constructor created.
        commonRequest = new CommonRequest();
    }

    /**
     * There is no unsigned variant here; this simply forwards to oauthRequest.
     */
    public void requestNetData(RequestBuilder requestBuilder) {
        // 默认使用oAuth认证
        oauthRequest(requestBuilder);
    }

    /**
     * 开启异步OAuth网络请求
     */
    public void oauthRequest(final RequestBuilder requestBuilder) {
        if (requestBuilder == null) {
            throw new IllegalArgumentException("RequestBuilder should not be null.");
        }
        // When offline no request is sent; the handler receives onFail with isException false,
        // posted to the main thread.
        if (!CommonUtil.isNetworkAvailable(requestBuilder.context)) {
            LogsPrinter.debugError(TAG, "Network is Not Available");
            actionResponse(Response.ResponseResult.FAIL, null, requestBuilder);
            return;
        }

        // String.replace is case-sensitive, so only URLs containing exactly "/App/1.0/" change;
        // the same stripped url is used for both the signature and the request so the two match.
        final String url = requestBuilder.getUrl().replace("/App/1.0/", "");
        String header = OAuthUtils.extractOAuthHeader(requestBuilder.getParam(), url);
        try {
            commonRequest.oauthRequest(url, requestBuilder.getParam(), header, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (responseInfo == null) {
                        // A null response is routed through onFailure, so it is logged, recorded
                        // and reported like any other HTTP failure.
                        onFailure(new HttpException("response is null"), "data is null");
                    } else {
                        actionResponse(Response.ResponseResult.SUCCESS, responseInfo.result, requestBuilder);
                    }
                }

                @Override
                public void onFailure(HttpException error, String errMsg) {
                    // 401 时提示用户核对手机时间
                    if (error.getExceptionCode() == 401 && TruckApplication.getInstance() != null
                            && requestBuilder.connectionId != 300 && requestBuilder.connectionId != 100) {
                        Toast.makeText(TruckApplication.instance, "操作失败,您的手机时间可能不正确,请核对或联系客服400-000-0000", Toast.LENGTH_LONG).show();
                    }
                    LogsPrinter.debugError(TAG, error.getMessage());
                    // Keeps the url, status code and message under the key "HttpError" via
                    // DataManager.
                    DataManager.saveTempInfo("HttpError", url + "-----" + error.getExceptionCode() + error.getMessage());
                    actionResponse(Response.ResponseResult.FAIL, errMsg, requestBuilder);
                }
            }, NetUtils.getNetWorkType(TruckApplication.getInstance()));
        } catch (UnsupportedEncodingException ex) {
            LogsPrinter.debugError(TAG, ex.getMessage());
            actionResponse(Response.ResponseResult.EXCEPTION, "UnsupportedEncodingException", requestBuilder);
        } catch (Exception ex) {
            LogsPrinter.debugError(TAG, ex.getMessage());
            actionResponse(Response.ResponseResult.EXCEPTION, "Exception=" + ex.getMessage(), requestBuilder);
        }

    }


    /**
     * 外部调用取值方法
     *
     * @param clazz
     */
    public <T> T getResponseValue(String jsonData, Class<T> clazz) {
        // Returns null when parsing throws, after recording the message under "jsonException", so
        // callers need to check for null.
        T value = null;
        try {
            value = (T) JsonUtil.fromJson(jsonData, clazz);
        } catch (Exception e) {
            DataManager.saveTempInfo("jsonException", e.getMessage());
            LogsPrinter.debugError(e.getMessage());
        }


        return value;
    }


    /**
     * 如果需要做一个取值字段的时候就需要进行一次对字符串的json操作
     *
     * @param ignoreString
     * @param json
     * @return
     */
    private String getResult(boolean isIgnore, String ignoreString, final String json) {
        // For json {"d":{"a":1}} with ignoreString "d" this returns {"a":1}; if extraction is off,
        // the key is missing, the member is not an object, or parsing fails, the original string
        // is returned.
        String result = json;
        if (isIgnore && !TextUtils.isEmpty(ignoreString)) {
            String jsonData = "";
            try {
                JSONObject jsonObject = new JSONObject(json.trim());
                if (null != jsonObject && jsonObject.has(ignoreString)) {
                    jsonData = jsonObject.getJSONObject(ignoreString).toString();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(jsonData)) {
                result = jsonData;
            }
        }
        return result;
    }

    public void actionResponse(final Response.ResponseResult state, final String str, final RequestBuilder requestBuilder) {
        // Each branch posts to the main-thread handler and checks httpDataHandler there, since the
        // constructor accepts null.
        if (state == Response.ResponseResult.EXCEPTION) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    LogsPrinter.debugError(TAG, "callback, EXCEPTION=" + str);
                    if (httpDataHandler != null) {
                        httpDataHandler.onFail(requestBuilder.connectionId, true);
                    }
                }
            });
        } else if (state == Response.ResponseResult.FAIL) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    LogsPrinter.debugError(TAG, "callback, FAIL=" + str);
                    if (httpDataHandler != null) {
                        httpDataHandler.onFail(requestBuilder.connectionId, false);
                    }
                }
            });
        } else if (state == Response.ResponseResult.SUCCESS) {
            // An empty body or the literal text "null" counts as failure, so onResponse only ever
            // receives non-empty text and getResult never trims a null string.
            if (!TextUtils.isEmpty(str) && !TextUtils.equals("null", str)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogsPrinter.debugError(TAG, "callback in onResponse=" + str);
                        if (httpDataHandler != null) {
                            httpDataHandler.onResponse(
                                    getResult(requestBuilder.isIgnore(), requestBuilder.getIgnore(), str),
                                    requestBuilder.connectionId);
                        }
                    }
                });
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogsPrinter.debugError(TAG, "callback, FAIL=empty or null");
                        if (httpDataHandler != null) {
                            httpDataHandler.onFail(requestBuilder.connectionId, false);
                        }
                    }
                });
            }
        }
    }


    //	*****************************关于ConnectionId的操作. 前8位作为类型标记 后24位作为实例标记

    /**
     * 获取索引,范围为0x00000000到0x00FFFFFF
     *
     * @param connectionId
     * @return
     */
    public static int getIndex(int connectionId) {
        // Example: 0x0300002A gives 0x2A, that is 42.
        return connectionId & INDEX_MARK;
    }

    /**
     * 获取类型 0x00
     *
     * @param connectionId
     * @return
     */
    public static int getType(int connectionId) {
        // The shift is arithmetic, so type bytes from 0x80 up come back negative, for example 0x80
        // gives -128; types 0 to 127 round-trip through makeConnectionId.
        return (connectionId & TYPE_MARK) >> BITS_OF_INDEX;
    }

    /**
     * 生成连接值,前8位表示类型,后24位表示索引
     *
     * @param type
     * @param index
     * @return
     */
    public static int makeConnectionId(int type, int index) {
        // & binds tighter than |, so the type is shifted and cut to the top byte before the index
        // is OR-ed in; makeConnectionId(3, 42) is 0x0300002A, and bits beyond 8 of type or 24 of
        // index are dropped.
        return (type << BITS_OF_INDEX) & TYPE_MARK | (index & INDEX_MARK);
    }
}
