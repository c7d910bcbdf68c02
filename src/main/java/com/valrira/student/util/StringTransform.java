/*
 * Escapes text for insertion into a JavaScript string literal by walking it character by character
 * and appending either the character or its backslash escape.
 */
package com.valrira.student.util;

public class StringTransform {

    /**
     * Escapes text for a JavaScript string literal: backslash, double quote, line breaks, tab and
     * the two JavaScript line separators; with singleQuoted also the single quote, for text put
     * between '...'.
     */
    public static String stringToJson(String text, boolean singleQuoted) {
        // The 16 extra chars of capacity leave room for a few escapes before the builder grows;
        // text must not be null.
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\'':
                    // Example: it's becomes it\'s when singleQuoted is true and stays it's
                    // otherwise. Every character without a case here is copied as is.
                    sb.append(singleQuoted ? "\\'" : "'");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                case '\u2028':
                    sb.append("\\u2028");
                    break;
                case '\u2029':
                    sb.append("\\u2029");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }
}
