/*
 * Fixed groups of ZXing barcode formats: nine one-dimensional formats, QR code on its own and Data
 * Matrix on its own. They are built once in the static initializer so that a caller can pass a
 * whole group as a decoding hint.
 */
package com.obvimex.libraryzxing.decoding;

import com.google.zxing.BarcodeFormat;

import java.util.Vector;

/**
 * 可识别的码制分组
 */
public final class DecodeFormatManager {

    /**
     * These Vectors are shared and mutable, so adding to one changes it for every user.
     */
    public static final Vector<BarcodeFormat> ONE_D_FORMATS;
    public static final Vector<BarcodeFormat> QR_CODE_FORMATS;
    public static final Vector<BarcodeFormat> DATA_MATRIX_FORMATS;

    static {
        ONE_D_FORMATS = new Vector<>(10);
        ONE_D_FORMATS.add(BarcodeFormat.UPC_A);
        ONE_D_FORMATS.add(BarcodeFormat.UPC_E);
        ONE_D_FORMATS.add(BarcodeFormat.EAN_13);
        ONE_D_FORMATS.add(BarcodeFormat.EAN_8);
        ONE_D_FORMATS.add(BarcodeFormat.CODE_39);
        ONE_D_FORMATS.add(BarcodeFormat.CODE_93);
        ONE_D_FORMATS.add(BarcodeFormat.CODE_128);
        ONE_D_FORMATS.add(BarcodeFormat.ITF);
        ONE_D_FORMATS.add(BarcodeFormat.CODABAR);
        QR_CODE_FORMATS = new Vector<>(1);
        QR_CODE_FORMATS.add(BarcodeFormat.QR_CODE);
        DATA_MATRIX_FORMATS = new Vector<>(1);
        DATA_MATRIX_FORMATS.add(BarcodeFormat.DATA_MATRIX);
    }

    /**
     * Private constructor, because the class only holds the static groups.
     */
    private DecodeFormatManager() {
    }
}
