/*
 * Encodes a bitmap to PNG bytes in memory and can recycle it afterwards.
 */
package com.valrira.Util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 图片工具：把位图压缩成 PNG 字节数组（用作分享缩略图数据）。
 */
public class PhotoUtil {

	/**
	 * needRecycle 为 true 时，压缩完成后回收原位图
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality of 100 is ignored. Recycling right after compress works
		// because the bytes are already in output.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
}
