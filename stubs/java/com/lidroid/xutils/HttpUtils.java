// Replacement for xUtils 2 (not served): HTTP requests and downloads over HttpURLConnection, run off the
// main thread and answered on the main looper. It keeps no response cache, so every request reaches the
// server. HttpURLConnection honours the JVM's http.proxyHost / http.proxyPort settings.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.Multipart;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {

    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "xutils-http");
            thread.setDaemon(true);
            return thread;
        }
    });

    private int timeout = 15 * 1000;
    private String charset = "UTF-8";

    public HttpUtils configTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public HttpUtils configResponseTextCharset(String charset) {
        this.charset = charset;
        return this;
    }

    /** Accepted for the callers; no response is cached here. */
    public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
        return this;
    }

    /**
     * Returns nothing, so a request cannot be cancelled; in xUtils, send returns an HttpHandler
     * for that.
     */
    public <T> void send(HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, null, callBack);
    }

    public <T> void send(final HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        callBack.onStart();
        EXECUTOR.execute(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                try {
                    HttpURLConnection connection = open(url);
                    if (method == HttpMethod.POST) {
                        Multipart.write(connection, params);
                    }
                    byte[] body = read(connection, null, null);
                    succeed(callBack, (T) new String(body, charset));
                } catch (Exception e) {
                    fail(callBack, e);
                }
            }
        });
    }

    /**
     * autoRename is ignored, and the file always keeps the target name; in xUtils, a true value
     * renames the download from the file name in the response.
     */
    public void download(final String url, final String target, final boolean autoResume,
                         boolean autoRename, final RequestCallBack<File> callBack) {
        callBack.onStart();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(target);
                    File parent = file.getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    HttpURLConnection connection = open(url);
                    long existing = autoResume && file.exists() ? file.length() : 0;
                    if (existing > 0) {
                        connection.setRequestProperty("Range", "bytes=" + existing + "-");
                    }
                    boolean append = existing > 0 && connection.getResponseCode() == 206;
                    OutputStream out = new FileOutputStream(file, append);
                    try {
                        read(connection, out, callBack);
                    } finally {
                        out.close();
                    }
                    succeed(callBack, file);
                } catch (Exception e) {
                    fail(callBack, e);
                }
            }
        });
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        return connection;
    }

    /** Reads the body into out (or returns it), failing on an HTTP error status. */
    static byte[] read(HttpURLConnection connection, OutputStream out, final RequestCallBack<?> progress)
            throws IOException, HttpException {
        int code = connection.getResponseCode();
        if (code >= 300) {
            throw new HttpException(code, connection.getResponseMessage());
        }
        final long total = connection.getContentLength();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        InputStream in = connection.getInputStream();
        try {
            byte[] chunk = new byte[8192];
            long current = 0;
            for (int n; (n = in.read(chunk)) != -1; ) {
                (out != null ? out : buffer).write(chunk, 0, n);
                current += n;
                if (progress != null) {
                    final long done = current;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            progress.onLoading(total, done, false);
                        }
                    });
                }
            }
        } finally {
            in.close();
            connection.disconnect();
        }
        return buffer.toByteArray();
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static <T> void succeed(final RequestCallBack<T> callBack, final T result) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(new ResponseInfo<T>(result));
            }
        });
    }

    private static void fail(final RequestCallBack<?> callBack, Exception e) {
        final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, error.getMessage());
            }
        });
    }
}
