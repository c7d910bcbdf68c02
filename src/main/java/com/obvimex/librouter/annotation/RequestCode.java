/*
 * Gives a router method its request code, read by reflection at runtime. A value of -1 equals
 * GotoMethod.NO_REQUEST_CODE and therefore launches with plain startActivity.
 */
package com.obvimex.librouter.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 路由方法：以 startActivityForResult 启动，value 为 requestCode
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface RequestCode {
    int value();
}
