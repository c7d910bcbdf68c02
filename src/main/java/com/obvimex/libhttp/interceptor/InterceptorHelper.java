/*
 * Supplies OkHttp interceptors. One logs full bodies, one appends the current token and csrf_token
 * as query parameters to every request, and two swap in wrapped request or response bodies that
 * report byte progress to a listener. The progress wrappers pass content type and length through
 * unchanged and count bytes as they flow through Okio's forwarding sink or source. Progress is
 * therefore reported during the transfer, not after it. The wrapped bodies are private to this
 * class and are reached only through the two progress interceptors.
 */
package com.obvimex.libhttp.interceptor;

import com.obvimex.libhttp.progress.ProgressRequestListener;
import com.obvimex.libhttp.progress.ProgressResponseListener;
import com.obvimex.libhttp.token.TokenStore;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ForwardingSink;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 拦截器工具类
 */
public class InterceptorHelper {

    /**
     * 日志拦截器，打印请求与响应的完整内容
     */
    public static Interceptor getLogInterceptor() {
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
        // BODY level logs headers and full bodies, reading each body into memory in order to print
        // it.
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return logInterceptor;
    }

    /**
     * token拦截器：在请求的url后动态添加token和csrf_token，每次请求都读取TokenStore中最新保存的值
     */
    public static Interceptor getTokenInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                //原始Request
                Request originalRequest = chain.request();
                // Values are read from TokenStore on every request, so a refreshed token or
                // csrf_token applies to the next call without rebuilding Retrofit.
                HttpUrl url = originalRequest.url().newBuilder()
                        .addQueryParameter("token", TokenStore.getTokenStore().getToken())
                        .addQueryParameter("csrf_token", TokenStore.getTokenStore().getCsrfToken())
                        .build();
                //创建新的Request
                Request newRequest = originalRequest.newBuilder().url(url).build();
                return chain.proceed(newRequest);
            }
        };
    }

    /**
     * 上传进度拦截器：包装请求体，写出时回调进度
     */
    public static Interceptor getRequestProgressInterceptor(final ProgressRequestListener listener) {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                // 无请求体（如GET）时没有上传进度
                if (originalRequest.body() == null) {
                    return chain.proceed(originalRequest);
                }
                // The original method is reused, so only the body is swapped and POST, PUT and the
                // like keep their verb.
                Request progressRequest = originalRequest.newBuilder()
                        .method(originalRequest.method(), new ProgressRequestBody(originalRequest.body(), listener))
                        .build();
                return chain.proceed(progressRequest);
            }
        };
    }

    /**
     * 下载进度拦截器：包装响应体，读取时回调进度
     */
    public static Interceptor getResponseProgressInterceptor(final ProgressResponseListener listener) {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                // The response is returned as soon as headers arrive; progress is reported only as
                // the caller reads the body.
                return originalResponse.newBuilder()
                        .body(new ProgressResponseBody(originalResponse.body(), listener))
                        .build();
            }
        };
    }

    /**
     * 带上传进度的请求体
     */
    private static class ProgressRequestBody extends RequestBody {
        private final RequestBody requestBody;
        private final ProgressRequestListener listener;

        ProgressRequestBody(RequestBody requestBody, ProgressRequestListener listener) {
            this.requestBody = requestBody;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return requestBody.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return requestBody.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // The length is read once before writing starts. If it is unknown (-1), the done flag
            // never becomes true.
            final long contentLength = contentLength();
            // The buffer in front of the forwarding sink means write calls, and so progress
            // reports, come in chunks rather than per byte.
            BufferedSink progressSink = Okio.buffer(new ForwardingSink(sink) {
                long bytesWritten = 0L;//当前写出的字节数

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    bytesWritten += byteCount;
                    // done is true once the running total equals the length, e.g. 1024 of 1024.
                    listener.onRequestProgress(bytesWritten, contentLength, bytesWritten == contentLength);
                }
            });
            requestBody.writeTo(progressSink);
            // Without this flush, bytes still held in progressSink's buffer would never reach
            // sink, and the final progress report would not happen.
            progressSink.flush();
        }
    }

    /**
     * 带下载进度的响应体
     */
    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody responseBody;
        private final ProgressResponseListener listener;
        /**
         * Created once and cached, so repeated source() calls share one stream and one byte count.
         */
        private BufferedSource bufferedSource;

        ProgressResponseBody(ResponseBody responseBody, ProgressResponseListener listener) {
            this.responseBody = responseBody;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(source(responseBody.source()));
            }
            return bufferedSource;
        }

        private Source source(Source source) {
            return new ForwardingSource(source) {
                long totalBytesRead = 0L;//当前读取的字节数

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);//读完是-1
                    // The -1 at the end of the stream is not added. For example, reads of 8192,
                    // 1808, then -1 give totals 8192, 10000, 10000, with done true only on the
                    // last.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    // contentLength is -1 when the size is unknown; done still comes from the
                    // final -1 read, not from the length.
                    listener.onResponseProgress(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                    return bytesRead;
                }
            };
        }
    }
}
