/*
 * Encodes a bitmap as a JPEG at quality 100 and returns those bytes as a Base64 string, or null
 * when the bitmap is null or writing fails.
 */
package com.valrira.student.tools;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapToBase64 {
	public static String bitmapToBase64(Bitmap bitmap) {
		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

				baos.flush();
				baos.close();

				// toByteArray still works after close, because closing a ByteArrayOutputStream
				// does nothing.
				byte[] bitmapBytes = baos.toByteArray();
				// DEFAULT inserts line breaks into long output.
				result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (baos != null) {
					baos.flush();
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
