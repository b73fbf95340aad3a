package com.ixnevex.model.base;

/**
 * 请求数据的返回处理
 */
public interface HttpDataHandler {
    void onResponse(String responseData, int connectionId);

    /**
     * @param connectionId 请求的标识id用来判断是哪个响应.
     * @param isException  是否异常
     */
    void onFail(int connectionId, boolean isException);
}
