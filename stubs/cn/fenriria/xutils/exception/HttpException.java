// Stand-in for xUtils 2's HttpException (renamed fork cn.fenriria.xutils): an HTTP failure with its status code (0 when no response).
package cn.fenriria.xutils.exception;

public class HttpException extends Exception {

    private int exceptionCode;

    public HttpException() {
    }

    public HttpException(String detailMessage) {
        super(detailMessage);
    }

    public HttpException(int exceptionCode, String detailMessage) {
        super(detailMessage);
        this.exceptionCode = exceptionCode;
    }

    /**
     * @return the HTTP status code of the failed response, or 0 when the request got no response
     */
    public int getExceptionCode() {
        return exceptionCode;
    }
}
