/*
 * Download progress callback taking bytes read, the total length and a done flag.
 */
package com.obvimex.libhttp.progress;

/**
 * 响应体（下载）进度监听，在读取响应体的线程上回调
 */
public interface ProgressResponseListener {
    void onResponseProgress(long bytesRead, long contentLength, boolean done);
}
