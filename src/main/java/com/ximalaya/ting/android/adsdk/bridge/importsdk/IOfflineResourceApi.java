/*
 * Groups the contracts the host supplies for offline resources: a signer for parameter maps, a
 * config value source, an HTTP connection factory with shared headers, a sync result listener and
 * a web URL intercept check. It also holds one concrete class carrying an intercepted response's
 * MIME type, encoding and data stream.
 */
package com.ximalaya.ting.android.adsdk.bridge.importsdk;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;

public interface IOfflineResourceApi {
    /**
     * Two overloads share the name: one returns a String, and the other returns nothing and takes
     * an extra boolean.
     */
    interface ISignatureCreator {
        String signature(Map<String, String> params);
        void signature(Map<String, String> params, boolean appkey);
    }

    interface IConfigCenterData {

        String apmSampleRate();

    }

    interface IHttpProvider {
        HttpURLConnection createHttpUrlConnection(String url, long requestId);

        Map<String, String> getHeaders();

        boolean useNewServer();
    }

    /**
     * onError receives one of the negative codes below; each is distinct, from -1 to -8, though
     * they are not declared in numeric order.
     */
    interface ISyncListener {
        int ERROR_NETWORK = -1;
        int ERROR_BUNDLE_INVALID = -3;
        int ERROR_OUT_OF_DATE = -2;
        int ERROR_MOBILE_FORBIDDEN = -4;
        int ERROR_DOWNLOAD = -5;
        int ERROR_ASSEMBLE = -6;
        int ERROR_MD5_INVALID = -7;
        int ERROR_NOT_FOUND = -8;

        void onSuccess(long layoutId);

        void onError(long layoutId, int errorCode, String errorMsg);
    }



    /**
     * Plain value holder whose fields are public and also exposed through getters; the stream is
     * stored as given.
     */
    class InterceptResponse {
        public String mimeType;
        public String encoding;
        public InputStream data;

        public InterceptResponse(String mimeType, String encoding, InputStream data) {
            this.mimeType = mimeType;
            this.encoding = encoding;
            this.data = data;
        }

        public String getMimeType() {
            return mimeType;
        }

        public String getEncoding() {
            return encoding;
        }

        public InputStream getInputStream() {
            return data;
        }
    }

    interface IWebInterceptProvider {
        boolean shouldIntercept(String url);
    }
}
