/*
 * Performs HTTP GET, HEAD and POST requests with HttpURLConnection and wraps each outcome in an
 * XmHttpResponse. doRequest merges the header handler's headers with the request's own, then
 * configures the connection and writes any POST body. It then reads the status code and, when the
 * method and status allow a body, hands the response a stream that keeps the connection open until
 * that stream is closed. requestSync and requestStringResult run doRequest on the caller's thread.
 * requestAsync runs it on TaskManager's network runner and reports back on the worker or UI
 * thread.
 */
package com.ximalaya.ting.android.adsdk.base.network;

import com.ximalaya.ting.android.adsdk.base.util.DisplayUtil;
import com.ximalaya.ting.android.adsdk.bridge.httpclient.ICommonHeaderHandler;
import com.ximalaya.ting.android.adsdk.bridge.httpclient.IHttpClientCallback;
import com.ximalaya.ting.android.adsdk.bridge.httpclient.IHttpClientCallbackOnThread;
import com.ximalaya.ting.android.adsdk.bridge.httpclient.IXmHttpClientService;
import com.ximalaya.ting.android.adsdk.bridge.httpclient.XmHttpRequest;
import com.ximalaya.ting.android.adsdk.bridge.httpclient.XmHttpResponse;
import com.ximalaya.ting.android.adsdk.bridge.task.TaskManager;

import java.io.DataOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DefaultHttpClient implements IXmHttpClientService {
    /**
     * Lower bound of the 1xx informational range checked in hasResponseBody.
     */
    private static final int HTTP_STATUS_CONTINUE = 100;
    /**
     * May be null, in which case only the request's own headers are sent.
     */
    private final ICommonHeaderHandler headerHandler;

    // Disconnects the underlying connection once the response stream is closed
    public static final class ConnectionInputStream extends FilterInputStream {
        /**
         * Owned by this stream; it is disconnected on close even when closing the wrapped stream
         * throws.
         */
        private final HttpURLConnection connection;

        public ConnectionInputStream(HttpURLConnection connection) {
            // The wrapped stream comes from getResponseStream, so for an error status it is the
            // error stream, and it can be null when the server sent no body.
            super(DefaultHttpClient.getResponseStream(connection));
            this.connection = connection;
        }

        public void close() throws IOException {
            try {
                // A null inner stream is skipped, but the finally block still disconnects.
                if (this.in != null) {
                    super.close();
                }
            } finally {
                this.connection.disconnect();
            }
        }
    }

    public DefaultHttpClient(ICommonHeaderHandler commonHeaderHandler) {
        this.headerHandler = commonHeaderHandler;
    }

    /**
     * Static bridge to the private doRequest, used by the anonymous task in requestAsync.
     */
    public static XmHttpResponse execute(DefaultHttpClient defaultHttpClient, XmHttpRequest request) throws IOException {
        return defaultHttpClient.doRequest(request);
    }

    private static InputStream wrapInputStream(HttpURLConnection connection) {
        return new ConnectionInputStream(connection);
    }

    /**
     * HttpURLConnection.getInputStream throws for 4xx and 5xx statuses, so the error body is
     * returned instead; getErrorStream yields null when there is none.
     */
    private static InputStream openResponseStream(HttpURLConnection connection) {
        InputStream inputStream;
        try {
            inputStream = connection.getInputStream();
        } catch (IOException e) {
            inputStream = connection.getErrorStream();
        }
        return inputStream;
    }

    private static OutputStream getRequestOutputStream(HttpURLConnection connection) throws IOException {
        return connection.getOutputStream();
    }

    /**
     * Returns as soon as the task is scheduled; the request itself runs on TaskManager's network
     * runner.
     */
    public final void requestAsync(final XmHttpRequest request, final IHttpClientCallback callback) throws Exception {
        TaskManager.getInstance().runNetworkRequest(new Runnable() {
            @Override
            public void run() {
                try {
                    final XmHttpResponse response = DefaultHttpClient.execute(DefaultHttpClient.this, request);
                    if (callback != null) {
                        // Callbacks marked IHttpClientCallbackOnThread are called directly on the
                        // network thread; any other callback is posted to the UI thread.
                        if (callback instanceof IHttpClientCallbackOnThread) {
                            callback.onResponse(response);
                        } else {
                            TaskManager.getInstance().runOnUiThread(new Runnable() {
                                public void run() {
                                    callback.onResponse(response);
                                }
                            });
                        }
                    }
                } catch (final IOException e) {
                    // Only an IOException reaches onFailure, and it is passed along with the
                    // original request.
                    if (callback != null) {
                        if (callback instanceof IHttpClientCallbackOnThread) {
                            callback.onFailure(request, e);
                        } else {
                            TaskManager.getInstance().runOnUiThread(new Runnable() {
                                public void run() {
                                    callback.onFailure(request, e);
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns null for a null or unsuccessful response without reading that response's body; an
     * unsuccessful response's stream is closed, which disconnects its connection.
     */
    public final String requestStringResult(XmHttpRequest request) throws Exception {
        XmHttpResponse response = requestSync(request);
        if (response == null || !response.isSuccessful()) {
            if (response != null && response.byteStream() != null) {
                response.byteStream().close();
            }
            return null;
        }
        return response.string();
    }

    /**
     * Runs on the calling thread, so it blocks until the response headers arrive or a timeout
     * expires.
     */
    public final XmHttpResponse requestSync(XmHttpRequest request) throws Exception {
        return doRequest(request);
    }

    public static InputStream getResponseStream(HttpURLConnection connection) {
        return openResponseStream(connection);
    }

    /**
     * doOutput is set before getOutputStream, as HttpURLConnection requires. Content-Type is taken
     * from the request only when no header has already supplied one.
     */
    private static void writeContent(HttpURLConnection httpUrlConnection, XmHttpRequest request) throws IOException {
        byte[] content = request.getContent();
        if (content != null) {
            httpUrlConnection.setDoOutput(true);
            if (!httpUrlConnection.getRequestProperties().containsKey("Content-Type")) {
                httpUrlConnection.setRequestProperty("Content-Type", request.getContentType());
            }
            DataOutputStream out = new DataOutputStream(httpUrlConnection.getOutputStream());
            out.write(content);
            out.close();
        }
    }

    /**
     * Copies the handler's headers for this url into the given map; a null or empty result adds
     * nothing.
     */
    private void applyCommonHeaders(Map<String, String> headers, String url) {
        if (this.headerHandler != null) {
            Map<String, String> commonHeaders = this.headerHandler.getHeader(url);
            if (!DisplayUtil.isEmpty(commonHeaders)) {
                headers.putAll(commonHeaders);
            }
        }
    }

    private XmHttpResponse doRequest(XmHttpRequest request) throws IOException {
        // Becomes true once a body stream is handed to the response. From then on the connection
        // belongs to that stream and is not disconnected here.
        boolean success = false;
        String url = request.getUrl();
        Map<String, String> headers = new HashMap();
        if (this.headerHandler != null) {
            Map<String, String> commonHeader = this.headerHandler.getHeader(url);
            if (!DisplayUtil.isEmpty(commonHeader)) {
                headers.putAll(commonHeader);
            }
        }
        // Request headers are applied after the common ones, so the request wins on a key clash: a
        // common User-Agent A plus a request User-Agent B sends B.
        if (request.getHeaders() != null) {
            headers.putAll(request.getHeaders());
        }
        HttpURLConnection httpUrlConnection = (HttpURLConnection) new URL(url).openConnection();
        httpUrlConnection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
        // Timeouts are given in seconds and converted to milliseconds, so 10 becomes 10000;
        // HttpURLConnection treats 0 as no timeout.
        httpUrlConnection.setConnectTimeout(request.getConnectTimeout() * 1000);
        httpUrlConnection.setReadTimeout(request.getReadTimeout() * 1000);
        httpUrlConnection.setUseCaches(false);
        httpUrlConnection.setDoInput(true);
        try {
            // Headers must be set before the connection opens, which happens when the body is
            // written or the status is read.
            for (String key : headers.keySet()) {
                httpUrlConnection.setRequestProperty(key, (String) headers.get(key));
            }
            switch (request.getMethod()) {
                case GET:
                    httpUrlConnection.setRequestMethod("GET");
                    break;
                case HEAD:
                    httpUrlConnection.setRequestMethod("HEAD");
                    break;
                case POST:
                    httpUrlConnection.setRequestMethod("POST");
                    byte[] content = request.getContent();
                    if (content != null) {
                        httpUrlConnection.setDoOutput(true);
                        // A Content-Type from the merged headers takes precedence over
                        // request.getContentType().
                        if (!httpUrlConnection.getRequestProperties().containsKey("Content-Type")) {
                            httpUrlConnection.setRequestProperty("Content-Type", request.getContentType());
                        }
                        // Opening the output stream connects and sends the headers; closing it
                        // finishes the body before the status is read.
                        DataOutputStream out = new DataOutputStream(httpUrlConnection.getOutputStream());
                        out.write(content);
                        out.close();
                        break;
                    }
                    break;
                default:
                    // This IllegalStateException is not an IOException, but the catch below still
                    // disconnects before rethrowing it.
                    throw new IllegalStateException("Unknown method type.");
            }
            // Reading the status blocks until the response headers arrive; -1 means no status
            // could be read from the reply.
            int responseCode = httpUrlConnection.getResponseCode();
            if (responseCode == -1) {
                throw new IOException("Could not retrieve response code from HttpUrlConnection.");
            }
            XmHttpResponse xmHttpResponse;
            // For example, a GET with 200 gets a streamed body, while a GET with 204, or any HEAD,
            // gets headers only and its connection is closed below.
            if (hasResponseBody(request.getMethod(), responseCode)) {
                success = true;
                // getContentLength gives -1 when the server sends no length.
                xmHttpResponse = new XmHttpResponse(request, responseCode, flattenHeaders(httpUrlConnection.getHeaderFields()), httpUrlConnection.getContentLength(), wrapInputStream(httpUrlConnection));
            } else {
                xmHttpResponse = new XmHttpResponse(request, responseCode, flattenHeaders(httpUrlConnection.getHeaderFields()));
            }
            if (!success) {
                httpUrlConnection.disconnect();
            }
            return xmHttpResponse;
        } catch (Throwable th) {
            if (!success) {
                httpUrlConnection.disconnect();
            }
            throw th;
        }
    }

    /**
     * A header name with several values keeps only the last one, so Set-Cookie [a, b] becomes
     * Set-Cookie b. The null key, which HttpURLConnection uses for the status line, is dropped.
     */
    private static Map<String, String> flattenHeaders(Map<String, List<String>> headerFields) {
        Map<String, String> resultHeaders = new HashMap(headerFields.size());
        for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
            if (entry.getKey() != null) {
                for (String value : entry.getValue()) {
                    resultHeaders.put(entry.getKey(), value);
                }
            }
        }
        return resultHeaders;
    }

    /**
     * False for HEAD, any 1xx, 204 and 304; true otherwise, so a POST answered with 201 has a
     * body.
     */
    private static boolean hasResponseBody(XmHttpRequest.METHOD method, int statusCode) {
        return (method == XmHttpRequest.METHOD.HEAD || (HTTP_STATUS_CONTINUE <= statusCode && statusCode < 200) || statusCode == 204 || statusCode == 304) ? false : true;
    }

    /**
     * Same method selection and body writing as the switch in doRequest, with the body step done
     * by writeBody.
     */
    private static void setMethod(HttpURLConnection connection, XmHttpRequest request) throws IOException {
        switch (request.getMethod()) {
            case GET:
                connection.setRequestMethod("GET");
                return;
            case HEAD:
                connection.setRequestMethod("HEAD");
                return;
            case POST:
                connection.setRequestMethod("POST");
                byte[] contentBytes = request.getContent();
                if (contentBytes != null) {
                    writeBody(connection, request, contentBytes);
                    return;
                }
                return;
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    private static void writeBody(HttpURLConnection connection, XmHttpRequest request, byte[] contentBytes) throws IOException {
        connection.setDoOutput(true);
        if (!connection.getRequestProperties().containsKey("Content-Type")) {
            connection.setRequestProperty("Content-Type", request.getContentType());
        }
        DataOutputStream out = new DataOutputStream(connection.getOutputStream());
        out.write(contentBytes);
        out.close();
    }

    /**
     * Redirect following comes from the process-wide HttpURLConnection default and not from a
     * per-request setting.
     */
    private static HttpURLConnection openConnection(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
        return connection;
    }

    /**
     * Applies the same timeout, cache and input settings that doRequest sets inline.
     */
    private static HttpURLConnection openConfiguredConnection(URL url, XmHttpRequest request) throws IOException {
        HttpURLConnection connection = openConnection(url);
        connection.setConnectTimeout(request.getConnectTimeout() * 1000);
        connection.setReadTimeout(request.getReadTimeout() * 1000);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        return connection;
    }
}
