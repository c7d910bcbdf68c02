/*
 * Text helpers for HTML content: escaping of special characters, and conversion of formulas for
 * the math view through ParseGS.
 */
package com.valrira.student.util;

import com.example.cjkt.json.ParseGS;

public class HtmlUtil {

    /**
     * Replaces the HTML special characters &amp; &lt; &gt; &quot; and ' with entities.
     */
    public static String escapeHtml(String text) {
        // Sized to the input length; each escaped character grows the output, e.g. "a<b" becomes
        // "a&lt;b", six characters. A null text throws NullPointerException at text.length().
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&#39;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Rewrites the $-delimited formulas of the HTML text into the form the math view renders (see
     * ParseGS).
     */
    public static String renderLatex(String html) {
        // The text goes through parseTextLeft first, and that result is what parseTextGS receives.
        return ParseGS.parseTextGS(ParseGS.parseTextLeft(html));
    }
}
