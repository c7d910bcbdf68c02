/*
 * Wraps a response body so that reading it reports progress. Type and length pass straight
 * through; source() builds, once, a buffered source over a ForwardingSource whose read keeps a
 * running byte total and calls the listener after every read.
 */
package com.valrira.student.http.DownLoad;

import okhttp3.ResponseBody;
import okhttp3.MediaType;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import java.io.IOException;

public class ProgressResponseBody extends ResponseBody {
    private final ResponseBody responseBody;//需要包装的原包装体
    private final ProgressListener listener;
    /**
     * Built once and reused, so repeat source() calls share one buffer and one counter.
     */
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody,ProgressListener listener){
        this.responseBody=responseBody;
        this.listener=listener;
    }

    @Override
    public MediaType contentType() {
        //获取文件类型
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        //获取文件内容长度
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        //获取经过处理的source字节数据流源
        if(bufferedSource == null) {
            //将Source 的 io时间输出进度的能力扩展到BufferedSource 上
            bufferedSource = Okio.buffer(
                    source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source){
        return new ForwardingSource(source) {
            //利用ForwardingSource 将Source的输出功能扩展
            long totalBytesRead=0L;//当前读取的字节数

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                //重写read方法
                long bytesRead = super.read(sink, byteCount);//响应body的读取字节数，读完是-1，没读完返回的一次读取的字节数
                // A -1 end marker adds nothing: reads of 8192, 8192, 1000 and then -1 give totals
                // 8192, 16384, 17384, 17384.
                totalBytesRead +=bytesRead!=-1?bytesRead:0;
                // Fires on every read, the last one with done true; contentLength is -1 when the
                // length is unknown.
                listener.onProgress(totalBytesRead,responseBody.contentLength(),bytesRead==-1);//将当前下载进度回调给监听者
                return bytesRead;
            }
        };
    }
}
