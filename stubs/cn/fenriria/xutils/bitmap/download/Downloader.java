// Stand-in for xUtils 2's bitmap.download.Downloader (renamed fork cn.fenriria.xutils), the base of the tree's DefaultDownloader.
package cn.fenriria.xutils.bitmap.download;

import android.content.Context;

import cn.fenriria.xutils.BitmapUtils;

import java.io.OutputStream;

/**
 * BitmapUtils here hands images on to universal-image-loader and runs no downloader, so nothing sets a context;
 * the timeouts and expiry are xUtils' defaults.
 */
public abstract class Downloader {

    private Context context;
    private long defaultExpiry = 1000L * 60 * 60 * 24 * 30; // 30 days
    private int defaultConnectTimeout = 1000 * 15;
    private int defaultReadTimeout = 1000 * 15;

    /**
     * Copies uri into outputStream.
     *
     * @return the expiry time of the result, or -1 on failure or cancel
     */
    public abstract long downloadToStream(String uri, OutputStream outputStream, BitmapUtils.BitmapLoadTask<?> task);

    public Context getContext() {
        return context;
    }

    public long getDefaultExpiry() {
        return defaultExpiry;
    }

    public int getDefaultConnectTimeout() {
        return defaultConnectTimeout;
    }

    public int getDefaultReadTimeout() {
        return defaultReadTimeout;
    }
}
