/*
 * Marks a router method parameter with the extra key its value is stored under; runtime retention
 * lets AnnotationParser read it through reflection.
 */
package com.obvimex.librouter.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 路由方法参数：该参数以 value 为键放入 Intent 的 extras
 */
@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface Bundle {
    String value();
}
