// Stand-in for xUtils 2's DbException (renamed fork cn.fenriria.xutils): a failed DbUtils operation.
package cn.fenriria.xutils.exception;

public class DbException extends Exception {

    public DbException(String detailMessage) {
        super(detailMessage);
    }

    public DbException(Throwable throwable) {
        super(throwable);
    }
}
