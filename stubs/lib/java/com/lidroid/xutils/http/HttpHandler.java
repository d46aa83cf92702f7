/* Stand-in for xUtils 2's HttpHandler: runs one request with HttpURLConnection on a background thread and hands its start, progress and outcome to the callback on the main thread. */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Map;

public class HttpHandler<T> implements Runnable {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final HttpRequest.HttpMethod method;
    private final String url;
    private final RequestParams params;
    private final File target;
    private final RequestCallBack<T> callBack;
    private final int timeout;
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    /** target: the file a download is written to, or null to hand the body back as a String. */
    public HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params, File target,
                       RequestCallBack<T> callBack, int timeout) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.target = target;
        this.callBack = callBack;
        this.timeout = timeout;
    }

    /** Aborts the request; nothing more reaches the callback. */
    public void cancel() {
        // This differs from xUtils 2, whose cancel also calls the callback's onCancelled. Here
        // cancel only disconnects and drops every callback that is still queued or still to come,
        // so a cancelled request reports nothing at all.
        cancelled = true;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        post(() -> callBack.onStart());
        String charset = params != null && params.charset != null ? params.charset : "UTF-8";
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url + query(charset)).openConnection();
            connection = c;
            c.setConnectTimeout(timeout);
            c.setReadTimeout(timeout);
            c.setRequestMethod(method.name());
            if (method == HttpRequest.HttpMethod.POST) {
                writeBody(c, charset);
            }
            int code = c.getResponseCode();
            if (code < 200 || code >= 300) {
                HttpException error = new HttpException(code, c.getResponseMessage());
                post(() -> callBack.onFailure(error, error.getMessage()));
                return;
            }
            long total = c.getContentLengthLong();
            Object result;
            try (InputStream in = c.getInputStream()) {
                if (target == null) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    copy(in, bytes, total);
                    result = new String(bytes.toByteArray(), charset);
                } else {
                    File dir = target.getParentFile();
                    if (dir != null) {
                        dir.mkdirs();
                    }
                    try (OutputStream out = new FileOutputStream(target)) {
                        copy(in, out, total);
                    }
                    result = target;
                }
            }
            ResponseInfo<T> info = new ResponseInfo<T>((T) result, code);
            post(() -> callBack.onSuccess(info));
        } catch (IOException e) {
            post(() -> callBack.onFailure(new HttpException(e), e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** The query-string parameters, URL-encoded, with the separator the URL still needs. */
    private String query(String charset) throws IOException {
        StringBuilder query = new StringBuilder();
        if (params != null) {
            for (String[] p : params.queryStringParams) {
                query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(p[0], charset))
                        .append('=').append(URLEncoder.encode(p[1], charset));
            }
        }
        if (query.length() == 0 || url.endsWith("?") || url.endsWith("&")) {
            return query.toString();
        }
        return (url.contains("?") ? "&" : "?") + query;
    }

    /** File parameters go as a multipart/form-data body; without them the POST body is empty. */
    private void writeBody(HttpURLConnection c, String charset) throws IOException {
        boolean multipart = params != null && !params.fileParams.isEmpty();
        String boundary = "----FormBoundary" + Long.toHexString(System.nanoTime());
        if (multipart) {
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        }
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            if (multipart) {
                for (Map.Entry<String, File> part : params.fileParams.entrySet()) {
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.getKey()
                            + "\"; filename=\"" + part.getValue().getName()
                            + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(charset));
                    Files.copy(part.getValue().toPath(), out);
                    out.write("\r\n".getBytes(charset));
                }
                out.write(("--" + boundary + "--\r\n").getBytes(charset));
            }
        }
    }

    private void copy(InputStream in, OutputStream out, long total) throws IOException {
        byte[] buffer = new byte[8192];
        long current = 0;
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
            long loaded = current += n;
            // A progress callback is posted after every buffer read, up to 8 KB each. xUtils 2
            // limits onLoading to the callback's rate, one second by default. This stub also never
            // reports upload progress with isUploading true.
            post(() -> callBack.onLoading(total, loaded, false));
        }
    }

    private void post(Runnable r) {
        mainHandler.post(() -> {
            if (!cancelled) {
                r.run();
            }
        });
    }
}
