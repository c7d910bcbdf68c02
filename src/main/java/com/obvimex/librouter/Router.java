/*
 * Builds navigation objects from annotated interfaces. create returns a dynamic proxy, and each
 * call on it is turned into a GotoMethod by the Parser and invoked with the call's arguments.
 * Parsed results are cached per Method in a concurrent map, so each method is normally parsed only
 * once. AnnotationParser is the bundled Parser, which reads @TargetClass, @RequestCode and
 * @Bundle. The proxy returns null for every routed call.
 */
package com.obvimex.librouter;

import androidx.annotation.NonNull;

import com.obvimex.librouter.annotation.Bundle;
import com.obvimex.librouter.annotation.RequestCode;
import com.obvimex.librouter.annotation.TargetClass;
import com.obvimex.librouter.config.Config;
import com.obvimex.librouter.parser.Parser;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 页面路由：create 为路由接口生成实现，调用接口方法即启动对应页面。
 * 每个方法第一次调用时由 Parser 解析成 GotoMethod，之后复用。
 */
public class Router {

    private final Config config;
    private final Parser parser;
    /**
     * If two threads reach a new method at the same time, both may parse it, and the later put
     * replaces an equivalent entry.
     */
    private final Map<Method, GotoMethod> gotoMethods = new ConcurrentHashMap<>();

    public Router(Config config, Parser parser) {
        this.config = config;
        this.parser = parser;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(final Class<T> routerInterface) {
        return (T) Proxy.newProxyInstance(routerInterface.getClassLoader(), new Class<?>[]{routerInterface},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // hashCode, equals and toString run against the InvocationHandler itself
                        // instead of being routed to a page.
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(this, args);
                        }
                        loadGotoMethod(method).invoke(args);
                        return null;
                    }
                });
    }

    private GotoMethod loadGotoMethod(Method method) {
        GotoMethod gotoMethod = gotoMethods.get(method);
        if (gotoMethod == null) {
            // Parser exceptions, such as a missing @TargetClass, reach the caller and nothing is
            // cached for that method.
            gotoMethod = parser.parseMethod(config, method);
            gotoMethods.put(method, gotoMethod);
        }
        return gotoMethod;
    }

    /**
     * 按注解解析路由方法：@TargetClass 指定目标页面，@RequestCode 指定 requestCode，
     * 参数上的 @Bundle 指定 extra 键
     */
    public static class AnnotationParser implements Parser {

        @NonNull
        @Override
        public GotoMethod parseMethod(@NonNull Config config, @NonNull Method method) {
            TargetClass targetClass = method.getAnnotation(TargetClass.class);
            if (targetClass == null) {
                throw new IllegalArgumentException("@TargetClass missing on " + method);
            }
            RequestCode requestCode = method.getAnnotation(RequestCode.class);
            Annotation[][] parameterAnnotations = method.getParameterAnnotations();
            // One slot per parameter. Parameters without @Bundle stay null, and GotoMethod treats
            // a null slot as the Context parameter.
            String[] extraKeys = new String[parameterAnnotations.length];
            for (int i = 0; i < parameterAnnotations.length; i++) {
                for (Annotation annotation : parameterAnnotations[i]) {
                    if (annotation instanceof Bundle) {
                        extraKeys[i] = ((Bundle) annotation).value();
                    }
                }
            }
            // Example: goDialogLoginOutActivity(Context, @Bundle("isOtherLogin") boolean) has no
            // @RequestCode, so it parses to request code -1 and keys [null, "isOtherLogin"].
            return new GotoMethod(targetClass.value(),
                    requestCode == null ? GotoMethod.NO_REQUEST_CODE : requestCode.value(), extraKeys);
        }
    }
}
