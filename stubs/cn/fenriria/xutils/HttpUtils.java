// Stand-in for xUtils 2's HttpUtils (renamed fork cn.fenriria.xutils, with the fork's oauthData/sendJsonData): real HTTP over HttpURLConnection.
package cn.fenriria.xutils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.fenriria.xutils.exception.HttpException;
import cn.fenriria.xutils.http.RequestParams;
import cn.fenriria.xutils.http.ResponseInfo;
import cn.fenriria.xutils.http.callback.RequestCallBack;
import cn.fenriria.xutils.http.client.HttpRequest;
import cn.fenriria.xutils.util.IOUtils;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Each request runs on a worker thread of a small shared pool (3 threads, as xUtils). The callback's onStart is
 * posted to the main looper before the request starts; onLoading (downloads), onSuccess and onFailure are posted
 * to the main looper from the worker, in that order. A status outside 200-299 is
 * onFailure(new HttpException(code, reason), reason); an I/O error is onFailure(HttpException(message), message)
 * with code 0. The proxy is the one set on getHttpClient()'s params (ConnRoutePNames.DEFAULT_PROXY), else the
 * JVM's http.proxyHost/http.proxyPort, as for any HttpURLConnection.
 */
public class HttpUtils {

    private static final int DEFAULT_TIMEOUT = 15 * 1000;
    private static final long LOADING_RATE = 1000;
    private static final String DEFAULT_CHARSET = "UTF-8";

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "HttpUtils");
            thread.setDaemon(true);
            return thread;
        }
    });

    private String responseTextCharset = DEFAULT_CHARSET;
    private DefaultHttpClient httpClient;

    public HttpUtils() {
    }

    /** Only its params are read: their DEFAULT_PROXY, if any, carries the requests. */
    public HttpClient getHttpClient() {
        // Requests go over HttpURLConnection, so the cookie store, default headers and other
        // params of this client play no part in them. In xUtils every request runs through this
        // client.
        if (httpClient == null) {
            httpClient = new DefaultHttpClient();
        }
        return httpClient;
    }

    public HttpUtils configResponseTextCharset(String charSet) {
        if (!TextUtils.isEmpty(charSet)) {
            this.responseTextCharset = charSet;
        }
        return this;
    }

    /**
     * Query-string parameters go on the URL; body parameters go as multipart/form-data when a file was added,
     * else as application/x-www-form-urlencoded. The result is the response text.
     */
    public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        // Nothing is returned, so a request cannot be cancelled, unlike xUtils, whose send returns
        // an HttpHandler. There is also no response cache here, while xUtils by default answers a
        // repeated GET from its cache for a short time.
        Task<T> task = new Task<T>(method, url, callBack);
        task.params = params;
        start(task);
    }

    /**
     * The fork's signed JSON request: the json text is the body (contentType as given) and oauth is sent as the
     * "Authorization" header.
     */
    public void oauthData(HttpRequest.HttpMethod method, String url, String contentType, RequestCallBack<String> callBack,
                          String oauth, String json) {
        Task<String> task = new Task<String>(method, url, callBack);
        task.contentType = contentType;
        task.json = json;
        task.authorization = oauth;
        start(task);
    }

    /**
     * The fork's unsigned JSON request: the json text is the body, with the given content type.
     */
    public void sendJsonData(HttpRequest.HttpMethod method, String url, String json, String contentType,
                             RequestCallBack<String> callBack) {
        Task<String> task = new Task<String>(method, url, callBack);
        task.contentType = contentType;
        task.json = json;
        start(task);
    }

    /**
     * GETs url into the file target. autoResume: a non-empty target is continued with a Range request (a 206
     * appends, a 200 rewrites, a 416 counts as already complete). autoRename: the file is renamed to the name in
     * the response's Content-Disposition, if any. The result is the file.
     */
    public void download(String url, String target, boolean autoResume, boolean autoRename, RequestCallBack<File> callBack) {
        // No HttpHandler comes back here either, so a download cannot be stopped once it is
        // started, unlike in xUtils.
        Task<File> task = new Task<File>(HttpRequest.HttpMethod.GET, url, callBack);
        task.target = target;
        task.autoResume = autoResume;
        task.autoRename = autoRename;
        start(task);
    }

    private <T> void start(final Task<T> task) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final RequestCallBack<T> callBack = task.callBack;
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // A failure goes straight to onFailure here, whereas xUtils first retries a failed
                // request, three times by default.
                try {
                    final T result = perform(task, handler);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<T>(null, result, false));
                        }
                    });
                } catch (Exception e) {
                    final HttpException error;
                    if (e instanceof HttpException) {
                        error = (HttpException) e;
                    } else {
                        error = new HttpException(e.getMessage());
                        error.initCause(e);
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(error, error.getMessage());
                        }
                    });
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T> T perform(Task<T> task, Handler handler) throws IOException, HttpException {
        String url = task.url;
        byte[] body = null;
        String contentType = task.contentType;
        // Only the query-string, body and file parameters are read here. Headers and a body entity
        // set on RequestParams, which xUtils sends, are left out.
        if (task.params != null) {
            url = appendQuery(url, task.params.getQueryStringParams());
            if (!task.params.getFileParams().isEmpty()) {
                String boundary = "----HttpUtils" + Long.toHexString(System.nanoTime());
                contentType = "multipart/form-data; boundary=" + boundary;
                body = multipartBody(task.params, boundary);
            } else if (!task.params.getBodyParams().isEmpty()) {
                contentType = "application/x-www-form-urlencoded; charset=UTF-8";
                body = formEncode(task.params.getBodyParams()).getBytes(DEFAULT_CHARSET);
            }
        } else if (task.json != null) {
            body = task.json.getBytes(DEFAULT_CHARSET);
        }

        File file = task.target == null ? null : new File(task.target);
        long existing = 0;
        HttpHost proxy = httpClient == null ? null : ConnRouteParams.getDefaultProxy(httpClient.getParams());
        HttpURLConnection conn = (HttpURLConnection) (proxy == null ? new URL(url).openConnection()
                : new URL(url).openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxy.getHostName(), proxy.getPort()))));
        try {
            conn.setConnectTimeout(DEFAULT_TIMEOUT);
            conn.setReadTimeout(DEFAULT_TIMEOUT);
            conn.setRequestMethod(task.method.name());
            if (task.authorization != null) {
                conn.setRequestProperty("Authorization", task.authorization);
            }
            if (file != null && task.autoResume && file.isFile() && file.length() > 0) {
                existing = file.length();
                conn.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            if (body != null) {
                conn.setDoOutput(true);
                if (contentType != null) {
                    conn.setRequestProperty("Content-Type", contentType);
                }
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    IOUtils.closeQuietly(out);
                }
            }

            int code = conn.getResponseCode();
            if (file != null && code == 416 && existing > 0) {
                return (T) file;
            }
            if (code < 200 || code >= 300) {
                String message = conn.getResponseMessage();
                throw new HttpException(code, message);
            }
            if (file == null) {
                InputStream in = conn.getInputStream();
                try {
                    return (T) new String(readAll(in), responseTextCharset);
                } finally {
                    IOUtils.closeQuietly(in);
                }
            }
            return (T) saveToFile(conn, code == 206 ? existing : 0, file, task, handler);
        } finally {
            conn.disconnect();
        }
    }

    private <T> File saveToFile(HttpURLConnection conn, long existing, File file, final Task<T> task, Handler handler)
            throws IOException {
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        long length = conn.getContentLengthLong();
        final long total = length < 0 ? -1 : length + existing;
        long current = existing;
        postLoading(handler, task, total, current);
        long lastPost = System.currentTimeMillis();
        InputStream in = conn.getInputStream();
        OutputStream out = new FileOutputStream(file, existing > 0);
        try {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                current += len;
                long now = System.currentTimeMillis();
                // The progress rate is fixed at one second here. A rate set on the callback is not
                // read, though xUtils honours it.
                if (now - lastPost >= LOADING_RATE) {
                    lastPost = now;
                    postLoading(handler, task, total, current);
                }
            }
            out.flush();
        } finally {
            IOUtils.closeQuietly(out);
            IOUtils.closeQuietly(in);
        }
        postLoading(handler, task, total, current);

        if (task.autoRename) {
            String name = fileNameFromDisposition(conn.getHeaderField("Content-Disposition"));
            if (!TextUtils.isEmpty(name)) {
                File renamed = new File(file.getParent(), name);
                while (renamed.exists()) {
                    renamed = new File(file.getParent(), System.currentTimeMillis() + name);
                }
                if (file.renameTo(renamed)) {
                    return renamed;
                }
            }
        }
        return file;
    }

    private static <T> void postLoading(Handler handler, final Task<T> task, final long total, final long current) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Progress is reported only for downloads, always with isUploading false. xUtils
                // also reports upload progress, with isUploading true.
                task.callBack.onLoading(total, current, false);
            }
        });
    }

    private static String fileNameFromDisposition(String disposition) {
        if (disposition == null) {
            return null;
        }
        for (String part : disposition.split(";")) {
            String item = part.trim();
            if (item.toLowerCase().startsWith("filename=")) {
                String name = item.substring("filename=".length()).trim();
                if (name.length() >= 2 && name.startsWith("\"") && name.endsWith("\"")) {
                    name = name.substring(1, name.length() - 1);
                }
                return new File(name).getName();
            }
        }
        return null;
    }

    private static String appendQuery(String url, List<String[]> params) throws IOException {
        if (params.isEmpty()) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + formEncode(params);
    }

    private static String formEncode(List<String[]> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (String[] pair : params) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(pair[0], DEFAULT_CHARSET)).append('=')
                    .append(URLEncoder.encode(pair[1] == null ? "" : pair[1], DEFAULT_CHARSET));
        }
        return sb.toString();
    }

    private static byte[] multipartBody(RequestParams params, String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String[] pair : params.getBodyParams()) {
            out.write(("--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"" + pair[0] + "\"\r\n"
                    + "Content-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes(DEFAULT_CHARSET));
            out.write((pair[1] == null ? "" : pair[1]).getBytes(DEFAULT_CHARSET));
            out.write("\r\n".getBytes(DEFAULT_CHARSET));
        }
        for (Object[] pair : params.getFileParams()) {
            File file = (File) pair[1];
            out.write(("--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"" + pair[0] + "\"; filename=\"" + file.getName() + "\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n").getBytes(DEFAULT_CHARSET));
            InputStream in = new FileInputStream(file);
            try {
                out.write(readAll(in));
            } finally {
                IOUtils.closeQuietly(in);
            }
            out.write("\r\n".getBytes(DEFAULT_CHARSET));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(DEFAULT_CHARSET));
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    private static class Task<T> {
        final HttpRequest.HttpMethod method;
        final String url;
        final RequestCallBack<T> callBack;
        RequestParams params;
        String contentType;
        String json;
        String authorization;
        String target;
        boolean autoResume;
        boolean autoRename;

        Task(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
            this.method = method;
            this.url = url;
            this.callBack = callBack;
        }
    }
}
