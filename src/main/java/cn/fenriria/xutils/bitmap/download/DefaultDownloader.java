/*
 * Copies bytes from a local file, an app asset or a URL into the caller's output stream, reports
 * progress on the load task, and returns an expiry time in milliseconds, or -1 on failure or
 * cancellation. The source is picked by prefix: a leading slash means a file path, "assets/" means
 * an asset, and anything else is opened as a URL. The task is checked for cancellation or a lost
 * target container after the source is opened and again after each chunk of up to 4096 bytes.
 */
package cn.fenriria.xutils.bitmap.download;

import cn.fenriria.xutils.BitmapUtils;
import cn.fenriria.xutils.util.IOUtils;
import cn.fenriria.xutils.util.LogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DefaultDownloader extends Downloader {

    @Override
    public long downloadToStream(String uri, OutputStream outputStream, BitmapUtils.BitmapLoadTask<?> task) {
        // Returns -1 before opening anything when there is no task to report to or nothing to load
        // into.
        if (task == null || task.isCancelled() || task.getTargetContainer() == null) return -1;

        long result = -1;
        long fileLen = 0;
        long currCount = 0;

        BufferedInputStream bis = null;

        try {
            if (uri.startsWith("/")) { // load from file.
                FileInputStream fileInputStream = new FileInputStream(uri);
                fileLen = fileInputStream.available();
                bis = new BufferedInputStream(fileInputStream);
                result = System.currentTimeMillis() + getDefaultExpiry();
            } else if (uri.startsWith("assets/")) { // load from assets.
                // substring(7) drops the seven-character "assets/" prefix, so "assets/a.png" opens
                // "a.png".
                InputStream inputStream = getContext().getAssets().open(uri.substring(7, uri.length()));
                fileLen = inputStream.available();
                // Long.MAX_VALUE as expiry means an asset never expires.
                result = Long.MAX_VALUE;
                bis = new BufferedInputStream(inputStream);
            } else {
                URL url = new URL(uri);
                URLConnection urlConnection = url.openConnection();
                urlConnection.setConnectTimeout(getDefaultConnectTimeout());
                urlConnection.setReadTimeout(getDefaultReadTimeout());
                bis = new BufferedInputStream(urlConnection.getInputStream());
                result = urlConnection.getExpiration();
                // A server expiry that is missing (0) or already in the past is replaced by now
                // plus the default expiry.
                result = result < System.currentTimeMillis() ? System.currentTimeMillis() + getDefaultExpiry() : result;
                fileLen = urlConnection.getContentLength();
            }

            if (task.isCancelled() || task.getTargetContainer() == null) return -1;

            byte[] buffer = new byte[4096];
            int len = 0;
            BufferedOutputStream out = new BufferedOutputStream(outputStream);
            while ((len = bis.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                currCount += len;
                if (task.isCancelled() || task.getTargetContainer() == null) {
                    return -1;
                }
                task.updateProgress(fileLen, currCount);
            }
            out.flush();
        } catch (Throwable e) {
            // Any error, including a failed open, turns the result into -1; the input stream is
            // still closed in finally.
            result = -1L;
            LogUtils.e(e.getMessage(), e);
        } finally {
            IOUtils.closeQuietly(bis);
        }
        return result;
    }
}
