package cn.ixnevex.ping.net;

/**
 * Result of a NetRequestHelper request, delivered on the main thread. requestCode is the code
 * the request was sent with; on failure errorCode is one of the client-side codes below.
 */
public abstract class ResponseCallBack<T> {

    /** the request was cancelled */
    public static final int ERROR_CANCEL = 110;
    /** the request could not be built or its reply could not be read */
    public static final int ERROR_EXCEPTION = 111;
    /** the server did not answer in time */
    public static final int ERROR_TIMEOUT = 112;
    /** no network, or the server could not be reached or answered with an HTTP error */
    public static final int ERROR_CONNECTION = 113;
    /** the server answered with an empty body */
    public static final int ERROR_EMPTY_DATA = 114;

    /**
     * Called before the request is sent.
     */
    public void onStart(int requestCode) {
    }

    public abstract void onSuccess(int requestCode, T result);

    public abstract void onFailure(int requestCode, int errorCode);
}
