/*
 * Copies a network response body into a local file in 8 KB chunks and reports success as a
 * boolean.
 */
package com.valrira.student.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public class FileUtils {

    /**
     * Streams the body into file. False, with a partly written file possibly left behind, when
     * reading or writing fails.
     */
    public static boolean writeResponseBodyToDisk(ResponseBody body, File file) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = body.byteStream();
            out = new FileOutputStream(file);
            // Reading stops when read() returns -1 at end of stream, and each write uses only the
            // len bytes actually read, so a short last chunk is not padded.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // The streams are closed whether the copy succeeded or failed; a failure while closing
            // is only logged and does not change the value already returned.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
