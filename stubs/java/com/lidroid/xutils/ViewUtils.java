// Stand-in for the xUtils 2 (never published to a registry).
package com.lidroid.xutils;

import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Stand-in for xUtils 2's ViewUtils. inject fills every @ViewInject field of the handler (its
 * class and its superclasses up to the first java/android library class) with the view found
 * under the annotation's id inside the given view. A field whose id is not found is left as it
 * was.
 */
public class ViewUtils {

    private ViewUtils() {
    }

    public static void inject(Object handler, View view) {
        // Only fields are filled here, while xUtils 2's ViewUtils also binds annotated event
        // methods such as @OnClick.
        for (Class<?> type = handler.getClass(); type != null && !isLibraryClass(type); type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                View found = view.findViewById(inject.value());
                if (found == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(handler, found);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("cannot inject " + field, e);
                }
            }
        }
    }

    /** Platform and library classes hold no @ViewInject fields. */
    private static boolean isLibraryClass(Class<?> type) {
        String name = type.getName();
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")
                || name.startsWith("androidx.");
    }
}
