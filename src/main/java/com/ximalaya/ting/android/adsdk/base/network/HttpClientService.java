/*
 * Process-wide facade over an IXmHttpClientService. Each request goes to the delegate set with
 * setDelegate or, when none is set, to a DefaultHttpClient created on first use.
 */
package com.ximalaya.ting.android.adsdk.base.network;

import com.ximalaya.ting.android.adsdk.bridge.httpclient.ICommonHeaderHandler;
import com.ximalaya.ting.android.adsdk.bridge.httpclient.IHttpClientCallback;
import com.ximalaya.ting.android.adsdk.bridge.httpclient.IXmHttpClientService;
import com.ximalaya.ting.android.adsdk.bridge.httpclient.XmHttpRequest;
import com.ximalaya.ting.android.adsdk.bridge.httpclient.XmHttpResponse;

public final class HttpClientService implements IXmHttpClientService {
    private IXmHttpClientService defaultClient;
    private IXmHttpClientService delegate;
    public ICommonHeaderHandler headerHandler;

    public static final class InstanceHolder {
        /**
         * Created when InstanceHolder is initialized, which the JVM does once and thread-safely on
         * the first getInstance call.
         */
        private static final HttpClientService INSTANCE;

        private InstanceHolder() {
        }

        public static HttpClientService getInstance() {
            return INSTANCE;
        }

        static {
            INSTANCE = new HttpClientService();
        }
    }

    private HttpClientService() {
        this.headerHandler = null;
    }

    public static HttpClientService getInstance() {
        return InstanceHolder.getInstance();
    }

    private void setHeaderHandler(ICommonHeaderHandler headerHandler) {
        this.headerHandler = headerHandler;
    }

    /**
     * Synchronized so that concurrent first calls create only one default client. That client
     * captures headerHandler when it is created, so a handler assigned later does not reach it. A
     * delegate set later takes effect on the next call.
     */
    private synchronized IXmHttpClientService getDelegate() {
        if (this.delegate != null) {
            return this.delegate;
        }
        if (this.defaultClient == null) {
            this.defaultClient = new DefaultHttpClient(this.headerHandler);
        }
        return this.defaultClient;
    }

    public final synchronized void setDelegate(IXmHttpClientService delegate) {
        this.delegate = delegate;
    }

    /**
     * Only the lookup is synchronized, not the forwarded call, so requests can run in parallel.
     */
    public final void requestAsync(XmHttpRequest request, IHttpClientCallback callback) throws Exception {
        getDelegate().requestAsync(request, callback);
    }

    public final String requestStringResult(XmHttpRequest request) throws Exception {
        return getDelegate().requestStringResult(request);
    }

    public final XmHttpResponse requestSync(XmHttpRequest request) throws Exception {
        return getDelegate().requestSync(request);
    }
}
