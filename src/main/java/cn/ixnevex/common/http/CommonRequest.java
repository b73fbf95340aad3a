/*
 * Wraps HTTP POST calls for the app. Most methods build a new HttpUtils per call, set the response
 * text charset to UTF-8, may route through one of two fixed proxies on port 80, and pass the
 * callback on to HttpUtils. The HttpUtils-based methods return without doing anything when the URL
 * is empty or the callback is null. sendProxyRequest instead blocks the calling thread on an
 * Apache DefaultHttpClient, adds a timestamp and token header pair, and calls the callback itself.
 */
package cn.ixnevex.common.http;

import android.text.TextUtils;

import cn.fenriria.xutils.HttpUtils;
import cn.fenriria.xutils.exception.HttpException;
import cn.fenriria.xutils.http.RequestParams;
import cn.fenriria.xutils.http.ResponseInfo;
import cn.fenriria.xutils.http.callback.RequestCallBack;
import cn.fenriria.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class CommonRequest {

    /**
     * Sends RequestParams through HttpUtils.send rather than a raw JSON string.
     */
    private <T> void postRequest(String url, RequestParams params,RequestCallBack<T> callBack) {
        if (TextUtils.isEmpty(url) || callBack == null) {
            return;
        }

        HttpUtils http = new HttpUtils();
        http.configResponseTextCharset("utf-8");
        http.send(HttpRequest.HttpMethod.POST, url, params, callBack);

    }

    public void oauthRequest(String url, String jsonParam, String oauth,RequestCallBack<String> callBack,int networkType) throws UnsupportedEncodingException {
        if (TextUtils.isEmpty(url) || callBack == null) {
            return;
        }

        HttpUtils http = new HttpUtils();
        // networkType 1 and 2 each select a different fixed proxy host on port 80; any other value
        // connects directly.
        if (networkType==1) {
            http.getHttpClient().getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost("10.0.0.200", 80));
		}else if (networkType==2) {
			http.getHttpClient().getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost("10.0.0.172", 80));
		}
        http.configResponseTextCharset("UTF-8");
        // jsonParam is the body and oauth goes to oauthData unchanged; the JSON content type is
        // fixed here.
        http.oauthData(HttpRequest.HttpMethod.POST, url, "application/json;charset=UTF-8",callBack,oauth,jsonParam);

    }

    /**
     * Same proxy selection as oauthRequest, but no OAuth value is sent.
     */
    public void postJsonRequest(String url, String params,RequestCallBack<String> callBack,int networkType) throws UnsupportedEncodingException {

        if (TextUtils.isEmpty(url) || callBack == null) {
            return;
        }
        
        HttpUtils http = new HttpUtils();
        if (networkType==1) {
            http.getHttpClient().getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost("10.0.0.200", 80));
		}else if (networkType==2) {
			http.getHttpClient().getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost("10.0.0.172", 80));
		}
        http.configResponseTextCharset("UTF-8");
        http.sendJsonData(HttpRequest.HttpMethod.POST, url, params, "application/json;charset=UTF-8",callBack);
    }


    /**
     * 通过指定IP的代理(80端口)同步发送JSON请求
     */
    public void sendProxyRequest(final String url,final String jsonStr,final String ip,final RequestCallBack<String> callBack) {
    	
    	// A new client per call; its connection manager is shut down in finally, so the client is
    	// not reused after return.
    	DefaultHttpClient httpClient = new DefaultHttpClient();
    	try {
            HttpPost method = new HttpPost(url);
            HttpHost proxy = new HttpHost(ip, 80);
            httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            StringEntity entity = new StringEntity(jsonStr, "utf-8");
            entity.setContentEncoding("UTF-8");
            entity.setContentType("application/json");
            // AuthToken is md5Utils.compute of this millisecond timestamp joined with a fixed
            // suffix, so both headers must come from the same call.
            String timeTick = String.valueOf(System.currentTimeMillis());
            MD5Utils md5Utils = new MD5Utils();
            String ticKToken = timeTick+"www.freight-app.example";
            String md5Str = md5Utils.compute(ticKToken);
            method.addHeader("AuthTimeTick", timeTick);
            method.addHeader("AuthToken", md5Str);
			method.setEntity(entity);

			HttpResponse result = httpClient.execute(method);

			// Only status 200 with a non-empty body counts as success; any other status or an
			// empty body reports onFailure with "data is null".
			if (result != null
					&& result.getStatusLine().getStatusCode() == 200) {
				String resData = EntityUtils.toString(result.getEntity());
				ResponseInfo<String> responseInfo = null;
				if (resData != null && resData.length() > 0) {
					responseInfo = new ResponseInfo<String>(result, resData,
							false);
					callBack.onSuccess(responseInfo);

				} else {
					HttpException cause = new HttpException();
					callBack.onFailure(cause, "data is null");
				}
			} else {
				HttpException cause = new HttpException();
				callBack.onFailure(cause, "data is null");
			}
		} catch (IOException e) {
			e.printStackTrace();
			HttpException cause = new HttpException();
			callBack.onFailure(cause, "data is excepton");
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
    		

    }

    /**
     * Private overload taking StringRequestCallBack, which is itself a RequestCallBack<String>; no
     * proxy is set.
     */
    private <T> void postJsonRequest(String url, String params, StringRequestCallBack<T> back) {
        if (TextUtils.isEmpty(url) || back == null) {
            return;
        }

        HttpUtils http = new HttpUtils();
        http.configResponseTextCharset("utf-8");
        http.sendJsonData(HttpRequest.HttpMethod.POST, url, params, "application/json;charset=UTF-8",back);
    }
}
