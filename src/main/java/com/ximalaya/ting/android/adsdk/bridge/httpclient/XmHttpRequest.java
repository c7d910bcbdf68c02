/*
 * Describes one HTTP call as a mutable, chainable object. The caller builds it with a URL and then
 * calls setters, each of which stores a value and returns the same instance. An HTTP client later
 * reads it back through the getters. The method defaults to GET and all three timeouts start at
 * HttpConfig.DEFAULT_TIMEOUT, so values left unset still carry a default.
 */
package com.ximalaya.ting.android.adsdk.bridge.httpclient;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class XmHttpRequest {

	public String url;
	public METHOD method = METHOD.GET;
	public String contentType;
	public byte[] content;
	public Map<String,String> headers = new HashMap<>();
	public int readTimeout = HttpConfig.DEFAULT_TIMEOUT;
	public int writeTimeout = HttpConfig.DEFAULT_TIMEOUT;
	public int connectTimeout = HttpConfig.DEFAULT_TIMEOUT;
	public XmHttpRequest(String url) {
		this.url = url;
	}

	public XmHttpRequest method(METHOD method){
		this.method = method;
		return this;
	}

	/**
	 * Silently skips a null or empty key or value, so no header with a blank part is ever stored;
	 * a repeated key replaces the earlier value.
	 */
	public XmHttpRequest header(String key , String value) {
		if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
			return this;
		}
		headers.put(key,value);
		return this;
	}

	/**
	 * Merges into the existing headers rather than replacing them; on a key clash the incoming
	 * value wins, and a null or empty map changes nothing.
	 */
	public XmHttpRequest headers(Map<String,String> map) {
		if (map != null && !map.isEmpty()) {
			headers.putAll(map);
		}

		return this;
	}

	public XmHttpRequest contentType(String contentType) {
		this.contentType = contentType;
		return this;
	}

	public XmHttpRequest content(byte[] contentData) {
		this.content = contentData;
		return this;
	}

	public XmHttpRequest readTimeout(int value) {
		this.readTimeout = value;
		return this;
	}

	public XmHttpRequest writeTimeout(int value) {
		this.writeTimeout = value;
		return this;
	}

	public XmHttpRequest connectTimeout(int value) {
		this.connectTimeout = value;
		return this;
	}

	public boolean isGet() {
		return method == METHOD.GET;
	}

	public String getUrl() {
		return url;
	}

	public METHOD getMethod() {
		return method;
	}

	public String getContentType() {
		return contentType;
	}

	public byte[] getContent() {
		return content;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public int getReadTimeout() {
		return readTimeout;
	}

	public int getWriteTimeout() {
		return writeTimeout;
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public enum METHOD {
		HEAD,
		GET,
		POST;
	}
}
