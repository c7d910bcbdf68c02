package com.obvimex.libhttp.model;

/**
 * Response body of its endpoint; no caller reads any of its fields.
 */
public class OppoPayInfoBean {
}
