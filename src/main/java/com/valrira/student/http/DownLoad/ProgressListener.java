/*
 * Callback given the bytes read so far, the total length, and an end-of-stream flag.
 */
package com.valrira.student.http.DownLoad;

public interface ProgressListener {
    public void onProgress(long hasReadLength,long contentLength,boolean done);
}
