// Stand-in for the Weibo SDK's api.share.BaseResponse (the SDK is not served with this API): a share result from Weibo (none ever comes here).
package com.sina.weibo.sdk.api.share;

public abstract class BaseResponse {
}
