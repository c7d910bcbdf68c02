/*
 * Forwards to StringTransform.stringToJson and passes singleQuoted through unchanged.
 */
package com.valrira.student.util;

public class JsStringUtil {

    /**
     * Same escaping as StringTransform.stringToJson.
     */
    public static String escape(String text, boolean singleQuoted) {
        return StringTransform.stringToJson(text, singleQuoted);
    }
}
