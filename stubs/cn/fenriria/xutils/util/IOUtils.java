// Stand-in for xUtils 2's util.IOUtils (renamed fork cn.fenriria.xutils): closes a stream, ignoring errors.
package cn.fenriria.xutils.util;

import java.io.Closeable;

public class IOUtils {

    private IOUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable e) {
            }
        }
    }
}
