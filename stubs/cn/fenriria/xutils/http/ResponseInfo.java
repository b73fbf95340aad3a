// Stand-in for xUtils 2's ResponseInfo (renamed fork cn.fenriria.xutils): the result handed to RequestCallBack.onSuccess.
package cn.fenriria.xutils.http;

import org.apache.http.HttpResponse;

public final class ResponseInfo<T> {

    private final HttpResponse response;
    public final T result;
    public final boolean resultFormCache;

    /**
     * @param response the Apache response when there is one (HttpUtils here works over HttpURLConnection and passes null)
     */
    public ResponseInfo(HttpResponse response, T result, boolean resultFormCache) {
        this.response = response;
        this.result = result;
        this.resultFormCache = resultFormCache;
    }
}
