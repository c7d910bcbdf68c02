/*
 * Null-tolerant list size, so callers need no separate null check.
 */
package com.valrira.student.util;

import java.util.List;

public class ListUtils {

    /**
     * Size of the list, 0 for null.
     */
    public static int getSize(List<?> list) {
        return list == null ? 0 : list.size();
    }
}
