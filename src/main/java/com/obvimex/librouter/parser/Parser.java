/*
 * Declares one operation: turning a Config and a reflected Method into a non-null GotoMethod.
 */
package com.obvimex.librouter.parser;

import androidx.annotation.NonNull;

import com.obvimex.librouter.GotoMethod;
import com.obvimex.librouter.config.Config;

import java.lang.reflect.Method;

public interface Parser {

    @NonNull
    GotoMethod parseMethod(@NonNull Config config, @NonNull Method method);
}
