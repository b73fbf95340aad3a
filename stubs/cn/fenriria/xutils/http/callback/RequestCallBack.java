// Stand-in for xUtils 2's RequestCallBack (renamed fork cn.fenriria.xutils): HttpUtils calls these on the main looper.
package cn.fenriria.xutils.http.callback;

import cn.fenriria.xutils.exception.HttpException;
import cn.fenriria.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    public void onStart() {
    }

    public void onCancelled() {
    }

    /**
     * @param total   content length in bytes, -1 when the server sent none
     * @param current bytes transferred so far
     */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
