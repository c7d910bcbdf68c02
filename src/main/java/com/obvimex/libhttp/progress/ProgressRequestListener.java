/*
 * Upload progress callback taking bytes written, the total length and a done flag.
 */
package com.obvimex.libhttp.progress;

/**
 * 请求体（上传）进度监听，在写出请求体的线程上回调
 */
public interface ProgressRequestListener {
    void onRequestProgress(long bytesWritten, long contentLength, boolean done);
}
