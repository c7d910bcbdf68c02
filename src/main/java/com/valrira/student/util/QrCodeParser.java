/*
 * Downloads a page's text in one blocking call, then searches it for an embedded JSON array of
 * objects. fetchHtml produces the text that extractJson scans, and neither method keeps state.
 */
package com.valrira.student.util;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the page behind a scanned QR code link and the JSON list of videos it may carry.
 */
public class QrCodeParser {
    /**
     * DOTALL lets a match span lines; the lazy .*? stops at the first "}" that is followed by "]".
     */
    private static final Pattern JSON_ARRAY = Pattern.compile("\\[\\s*\\{.*?\\}\\s*\\]", Pattern.DOTALL);

    /**
     * GETs the page (redirects followed) and returns its text as UTF-8. Blocks: call off the main
     * thread.
     */
    public static String fetchHtml(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Ten seconds for connecting and ten for each wait on a read.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setInstanceFollowRedirects(true);
        // An error status makes getInputStream throw IOException, so no error page is returned.
        InputStream in = connection.getInputStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The body is decoded as UTF-8, whatever charset the server declares.
            return out.toString("UTF-8");
        } finally {
            in.close();
            connection.disconnect();
        }
    }

    /**
     * The first JSON array of objects found in the text, or null when there is none.
     */
    public static String extractJson(String html) {
        Matcher matcher = JSON_ARRAY.matcher(html);
        while (matcher.find()) {
            // The lazy match may stop at an inner "}]"; the candidate is grown to the next "]"
            // until it parses as a whole array.
            int end = matcher.end();
            // In [{"a":[{"b":1}]},{"c":2}] the first match ends at the inner "}]". That prefix
            // fails to parse, so end moves to each following "]" until the outer one closes an
            // array that parses.
            while (end <= html.length()) {
                String candidate = html.substring(matcher.start(), end);
                try {
                    new JSONArray(candidate);
                    return candidate;
                } catch (JSONException e) {
                    int next = html.indexOf(']', end);
                    if (next < 0) {
                        // With no closing bracket left, this start is dropped and find() resumes
                        // after the current match.
                        break;
                    }
                    end = next + 1;
                }
            }
        }
        return null;
    }
}
