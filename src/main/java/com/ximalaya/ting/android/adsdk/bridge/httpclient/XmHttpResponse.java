/*
 * Holds the outcome of an HTTP call: the originating request, the status code, response headers, a
 * content length and the body stream. The body is exposed raw through byteStream, or read whole
 * through bytes or string via HttpUtils; both of these return null when reading throws an
 * IOException.
 */
package com.ximalaya.ting.android.adsdk.bridge.httpclient;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class XmHttpResponse {

	public XmHttpRequest request;
	public int code;
	public Map<String,String> headers = new HashMap<>();
	public int contentLength;
	public InputStream inputStream;

	/**
	 * For a response without a body, the length becomes -1 and the stream null.
	 */
	public XmHttpResponse(XmHttpRequest request, int code, Map<String, String> headers) {
		this(request, code, headers, -1, null);
	}

	public XmHttpResponse(XmHttpRequest request, int code, Map<String, String> headers, int length, InputStream stream) {
		this.request = request;
		this.code = code;
		this.headers = headers;
		contentLength = length;
		inputStream = stream;
	}

	public XmHttpRequest getRequest() {
		return request;
	}

	public int getCode() {
		return code;
	}

	public int getContentLength() {
		return contentLength;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	/**
	 * True only for codes 200 through 299, since HTTP_MULT_CHOICE is 300; for example 204 passes
	 * and 304 fails.
	 */
	public boolean isSuccessful() {
		return code >= HttpURLConnection.HTTP_OK && code < HttpURLConnection.HTTP_MULT_CHOICE;
	}

	public InputStream byteStream() {
		return inputStream;
	}

	/**
	 * Any IOException is printed and swallowed, so callers must treat null as a failed read.
	 */
	public byte[] bytes() {
		try {
			return HttpUtils.toByteArray(inputStream);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public String string() {
		try {
			return HttpUtils.toString(inputStream);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
