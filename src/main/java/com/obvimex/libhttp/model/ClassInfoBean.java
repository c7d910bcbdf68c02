/*
 * A simple key and name pair for a class.
 */
package com.obvimex.libhttp.model;

public class ClassInfoBean {
    private String key;
    private String name;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }
}
