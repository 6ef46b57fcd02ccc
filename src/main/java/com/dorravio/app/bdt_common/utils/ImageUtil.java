package com.dorravio.app.bdt_common.utils;

import android.graphics.Bitmap;

import com.google.zxing.WriterException;

import qrcode.QrCodeUtil;

public class ImageUtil {

    /**
     * The QR code image of content; drawn by QrCodeUtil.encode.
     */
    public static Bitmap qr_code(String content) throws WriterException {
        return QrCodeUtil.encode(content);
    }
}
