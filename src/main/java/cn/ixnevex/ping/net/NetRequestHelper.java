package cn.ixnevex.ping.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.fenriria.xutils.exception.HttpException;
import cn.fenriria.xutils.http.ResponseInfo;
import cn.fenriria.xutils.http.callback.RequestCallBack;
import cn.ixnevex.common.http.CommonRequest;
import cn.ixnevex.common.http.OAuthUtils;
import cn.ixnevex.common.tools.LogsPrinter;
import cn.ixnevex.common.tools.NetUtils;

import com.ixnevex.common.TruckApplication;
import com.ixnevex.util.CommonUtil;

import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON POST requests with a callback per call. The main API (OAuth-signed, through the same
 * CommonRequest transport as CommonNetHelper) and the spell ("ping") API (plain JSON POST) both
 * go through here. onStart runs at once on the calling thread; onSuccess and onFailure run on
 * the main thread.
 */
public class NetRequestHelper {

    private static final String TAG = "NetRequestHelper";
    private static final String IGNORE_KEY = "d";

    private static NetRequestHelper instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CommonRequest commonRequest = new CommonRequest();

    private NetRequestHelper() {
    }

    public static NetRequestHelper getInstance() {
        if (instance == null) {
            instance = new NetRequestHelper();
        }
        return instance;
    }

    /**
     * Signed POST to the main API; the callback gets the inner object of the body's "d" when "d"
     * holds an object, else the whole body.
     */
    public void sendOAuthHttpPostIngoreD(String url, String json, int requestCode, ResponseCallBack<String> callBack) {
        sendOAuth(url, json, requestCode, callBack, true);
    }

    /**
     * Signed POST to the main API; the callback gets the whole body ({"d": ...}).
     */
    public void sendOAuthHttpPost(String url, String json, int requestCode, ResponseCallBack<String> callBack) {
        sendOAuth(url, json, requestCode, callBack, false);
    }

    /**
     * Plain JSON POST (spell API, envelope {errorCode, errorMsg, data}); the callback gets the
     * whole body.
     */
    public void sendHttpRequestWithPost(String url, String json, int requestCode, ResponseCallBack<String> callBack) {
        callBack.onStart(requestCode);
        if (!CommonUtil.isNetworkAvailable(TruckApplication.getInstance())) {
            postFailure(callBack, requestCode, ResponseCallBack.ERROR_CONNECTION);
            return;
        }
        try {
            commonRequest.postJsonRequest(url, json, new Callback(requestCode, callBack, false),
                    NetUtils.getNetWorkType(TruckApplication.getInstance()));
        } catch (Exception e) {
            LogsPrinter.debugError(TAG, e);
            postFailure(callBack, requestCode, ResponseCallBack.ERROR_EXCEPTION);
        }
    }

    private void sendOAuth(String url, String json, int requestCode, ResponseCallBack<String> callBack, boolean ignoreD) {
        callBack.onStart(requestCode);
        if (!CommonUtil.isNetworkAvailable(TruckApplication.getInstance())) {
            postFailure(callBack, requestCode, ResponseCallBack.ERROR_CONNECTION);
            return;
        }
        try {
            String header = OAuthUtils.extractOAuthHeader(json, url);
            commonRequest.oauthRequest(url, json, header, new Callback(requestCode, callBack, ignoreD),
                    NetUtils.getNetWorkType(TruckApplication.getInstance()));
        } catch (Exception e) {
            LogsPrinter.debugError(TAG, e);
            postFailure(callBack, requestCode, ResponseCallBack.ERROR_EXCEPTION);
        }
    }

    private void postFailure(final ResponseCallBack<String> callBack, final int requestCode, final int errorCode) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(requestCode, errorCode);
            }
        });
    }

    private static String unwrapD(String body) {
        try {
            JSONObject object = new JSONObject(body.trim());
            JSONObject d = object.optJSONObject(IGNORE_KEY);
            if (d != null) {
                return d.toString();
            }
        } catch (JSONException e) {
            LogsPrinter.debugError(TAG, e);
        }
        return body;
    }

    /**
     * Turns the transport's result into the helper's callback (the transport already calls back
     * on the main thread).
     */
    private static class Callback extends RequestCallBack<String> {

        private final int requestCode;
        private final ResponseCallBack<String> callBack;
        private final boolean ignoreD;

        Callback(int requestCode, ResponseCallBack<String> callBack, boolean ignoreD) {
            this.requestCode = requestCode;
            this.callBack = callBack;
            this.ignoreD = ignoreD;
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            String body = responseInfo == null ? null : responseInfo.result;
            if (TextUtils.isEmpty(body) || TextUtils.equals("null", body.trim())) {
                callBack.onFailure(requestCode, ResponseCallBack.ERROR_EMPTY_DATA);
                return;
            }
            callBack.onSuccess(requestCode, ignoreD ? unwrapD(body) : body);
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            LogsPrinter.debugError(TAG, "request " + requestCode + " failed: " + msg);
            if (error != null && error.getCause() instanceof SocketTimeoutException) {
                callBack.onFailure(requestCode, ResponseCallBack.ERROR_TIMEOUT);
            } else {
                callBack.onFailure(requestCode, ResponseCallBack.ERROR_CONNECTION);
            }
        }
    }
}
