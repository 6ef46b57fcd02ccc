/*
 * Builds QR code bitmaps that identify the current customer from values held by PreManagerCustom.
 * Each method puts customID into a map, serializes it to JSON with Gson, passes it through
 * CryptoUtil.encrypt, prefixes a fixed tag and renders the text with ImageUtil.qr_code. On a
 * WriterException the trace is printed and null is returned, so callers must handle a null bitmap.
 */
package com.dorravio.app.bdt_common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.google.zxing.WriterException;

import com.google.gson.Gson;

import java.util.HashMap;

import app.net2.CryptoUtil;

/**
 * 二维码
 */

public class QRCodeUtils {


    public static Bitmap onCreateLNGCode(Context context) {
        Bitmap bitmap = null;
        try {
            PreManagerCustom instance = PreManagerCustom.instance(context);
            HashMap<String, String> map = new HashMap();
            map.put("customID", instance.getCustomID());
            // customName prefers the alias name. If that is empty it falls back to 尾号 plus the
            // last four characters of the phone number, and if both are empty the key is left out.
            if (!TextUtils.isEmpty(instance.getCustomAliasName())) {
                map.put("customName", instance.getCustomAliasName());
            } else if (!TextUtils.isEmpty(instance.gettelephoneNum())) {
                map.put("customName", "尾号" + instance.gettelephoneNum().substring(instance.gettelephoneNum().length() - 4, instance.gettelephoneNum().length()));
            }
            String json = new Gson().toJson(map);
            bitmap = ImageUtil.qr_code("BDT_1_" + CryptoUtil.encrypt(json));
        } catch (WriterException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    public static Bitmap onCreateCYCode(Context context) {
        Bitmap bitmap = null;
        try {
            PreManagerCustom instance = PreManagerCustom.instance(context);
            HashMap<String, String> map = new HashMap();
            map.put("customID", instance.getCustomID());
            String json = new Gson().toJson(map);
            bitmap = ImageUtil.qr_code("G7_BT_" + CryptoUtil.encrypt(json));
        } catch (WriterException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

}
