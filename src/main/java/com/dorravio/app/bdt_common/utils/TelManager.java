/*
 * Derives a device identifier. It joins the telephony device ID with the wlan0 MAC address read
 * through a shell command, hashes the result with MD5, and renders it as 32 lowercase hex
 * characters. When isIMEI is false, or reading the ID throws, the fixed text "bdt" is hashed
 * instead, so all such devices get the same value. Hex conversion goes byte by byte through
 * byteToHexString and the hexDigits table.
 */
package com.dorravio.app.bdt_common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class TelManager {
    public Context context;

    public TelManager(Context context) {
        this.context = context;
    }

    @SuppressLint("MissingPermission")
    public String getTelStatus(boolean isIMEI) {
        String mac = "bdt";
        if (isIMEI) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String imei = tm.getDeviceId();
                // getMac can return null, which string concatenation appends as the text "null".
                mac = imei + getMac();
            } catch (Exception e) {
            }
        }
        String tel = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset. MD5 always yields 16 bytes, hence 32 hex
            // characters; if MD5 is unavailable, "" is returned.
            tel = tel + byteArrayToHexString(messageDigest.digest(mac.getBytes()));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        String log = "MD5=" + tel;
        return tel;
    }

    private String byteArrayToHexString(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            resultSb.append(byteToHexString(b[i]));
        }
        return resultSb.toString();
    }

    private String getMac() {
        String macSerial = null;
        String line = "";
        Process process = null;
        LineNumberReader input = null;
        try {
            // Runs cat on the wlan0 address file and keeps the first line, trimmed. An IO failure
            // or empty output leaves null, and the reader and process are released in finally
            // either way.
            process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            input = new LineNumberReader(ir);
            for (; null != line; ) {
                line = input.readLine();
                if (line != null) {
                    macSerial = line.trim();// 去空格
                    break;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return macSerial;
    }




    public static final String[] hexDigits = {"0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    //转换byte到16进制
    private String byteToHexString(byte b) {
        // Maps a signed byte into 0..255 by adding 256 to negatives, then splits it into high and
        // low nibbles: -1 becomes 255, which gives "f" and "f".
        int n = b;
        if (n < 0) {
            n = 256 + n;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }
}
