/*
 * Names the Activity a router method opens; AnnotationParser throws IllegalArgumentException when
 * a method lacks it.
 */
package com.obvimex.librouter.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 路由方法：要启动的 Activity
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface TargetClass {
    Class<?> value();
}
