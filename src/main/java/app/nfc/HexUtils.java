/*
 * Static helpers that convert between byte arrays, hex strings, little-endian integers, decimal
 * strings and text. NfcCardReader uses them to build card commands and parse the responses. Hex
 * output uses two digits per byte. Most parsers read two hex characters per byte and ignore a
 * trailing odd character.
 */
package app.nfc;

import android.text.TextUtils;

public class HexUtils {


    /**
     * Left-pads with zeros to num characters; for example, ("12", 5) gives "00012". Null or empty
     * input gives num zeros. A string already num long or longer is returned unchanged.
     */
    public static String padZero(String str, int num) {
        if (TextUtils.isEmpty(str)) {
            return String.format("%0" + num + "d", 0);
        }
        if (num <= str.length()) {
            return str;
        }
        return String.format("%0" + (num - str.length()) + "d%s", 0, str);
    }


    /**
     * Masking with 0xFF turns negative bytes into 0–255, so -1 becomes "FF". Single digits get a
     * leading zero, so 0x0A becomes "0A".
     */
    public static String bytesToHex(byte[] bArray) {
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < bArray.length; i++) {
            String sTemp = Integer.toHexString(0xFF & bArray[i]);
            if (sTemp.length() == 1) {
                sTemp = "0" + sTemp;
            }
            sb.append(sTemp);
        }
        return sb.toString().toUpperCase().trim();
    }

    /**
     * Little-endian: value[0] is the low byte. For example, {0x34, 0x12} gives 0x1234 = 4660. The
     * array needs at least two bytes.
     */
    public static int bytesToUint16(byte[] value) {
        int v = 0;
        int v1 = value[0] & 0xff;
        int v2 = (value[1] << 8) & 0xff00;
        v = v1 | v2;
        return v;
    }

    /**
     * Little-endian four-byte read; {0x78, 0x56, 0x34, 0x12} gives 0x12345678. A top byte of 0x80
     * or more gives a negative int.
     */
    public static int bytesToInt32(byte[] value) {
        int v = 0;
        int v1 = value[0] & 0xff;
        int v2 = (value[1] << 8) & 0xffff;
        int v3 = (value[2] << 16) & 0xffffff;
        int v4 = (value[3] << 24) & 0xffffffff;
        v = v1 | v2 | v3 | v4;
        return v;
    }


    /**
     * Each byte is masked with 0xffL before shifting, so sign extension from a negative byte
     * cannot spill into the higher bytes. value[0] is the lowest byte.
     */
    public static long bytesToLong64(byte[] value) {
        long ret = 0L;
        ret = ret | ((value[7] & 0xffL) << 56);
        ret = ret | ((value[6] & 0xffL) << 48);
        ret = ret | ((value[5] & 0xffL) << 40);
        ret = ret | ((value[4] & 0xffL) << 32);
        ret = ret | ((value[3] & 0xffL) << 24);
        ret = ret | ((value[2] & 0xffL) << 16);
        ret = ret | ((value[1] & 0xffL) << 8);
        ret = ret | ((value[0] & 0xffL) << 0);
        return ret;
    }


    /**
     * Gives the same uppercase two-digit output as bytesToHex; an empty array gives "".
     */
    public static String bytesToHexUpper(byte[] bytes) {
        String result = "";
        String sTemp;
        for (int n = 0; n < bytes.length; n++) {

            sTemp = Integer.toHexString(0xFF & bytes[n]);
            if (sTemp.length() < 2) {
                result = result + "0" + sTemp.toUpperCase();
            } else {
                result = result + sTemp.toUpperCase();
            }
        }

        return result;
    }

    /**
     * Character.forDigit produces lowercase digits, so 0xAB gives "ab". Null or empty input
     * returns null, not "".
     */
    public static String bytesToHexDigits(byte[] bArray) {
        StringBuilder sb = new StringBuilder("");
        if (bArray == null || bArray.length <= 0) {
            return null;
        }
        char[] buffer = new char[2];
        for (int i = 0; i < bArray.length; i++) {
            buffer[0] = Character.forDigit((bArray[i] >>> 4) & 0x0F, 16);
            buffer[1] = Character.forDigit(bArray[i] & 0x0F, 16);
            System.out.println(buffer);
            sb.append(buffer);
        }
        return sb.toString();
    }


    /**
     * Reads two characters per byte, so "0A1" gives {0x0A} and the odd "1" is ignored.
     */
    private byte[] parseHexBytes(String hexString) {
        int len = hexString.length() / 2;
        char[] ch = hexString.toCharArray();
        String strTemp[] = new String[len];
        byte bytes[] = new byte[len];
        int j = 0;
        for (int i = 0; i < len; i++) {
            strTemp[i] = "" + ch[j++] + ch[j++];
            bytes[i] = (byte) Integer.parseInt(strTemp[i], 16);
        }
        return bytes;
    }

    /**
     * Null or empty input gives an empty array. A single digit is left-padded, so "A" becomes
     * {0x0A}. A pair that fails to parse is printed to standard error, and its byte stays 0.
     */
    public static byte[] hexToBytesChecked(String hex) {
        if (hex == null || hex.length() == 0) {
            return new byte[0];
        }
        if (hex.length() == 1) {
            hex = '0' + hex;
        }
        int len = hex.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            try {
                byte data = (byte) ((Integer.parseInt(hex.substring(pos, pos + 2), 16)) & 0xff);
                result[i] = data;
            } catch (Exception e) {
                System.err.println(e);
            }

        }

        byte xiaoyan = result[0];
        for (int i = 1; i < len - 1; i++) {
            xiaoyan = result[i];
        }
        String debugText = "hex2byte: " + result;
        System.out.println("hex2byte: 最后生产的校验码为:" + bytesToHex(result));
        return result;
    }

    /**
     * Has no null or odd-length handling. A non-hex pair throws NumberFormatException.
     */
    public static byte[] hexToBytes(String hex) {
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < hex.length() / 2; i++) {
            result[i] = (byte) Integer.parseInt(
                    hex.substring(2 * i, 2 * (i + 1)), 16);
        }
        return result;
    }


    // hex amount in cents to a decimal value
    public static double hexToPrice(String hex) {
        // Example: "000003E8" is 1000 cents, which gives "10" + "." + "00" = 10.0. padZero keeps 5
        // cents as ".05" rather than ".5". Values above 7FFFFFFF do not fit an int and throw.
        int cents = Integer.parseInt(hex, 16);
        return Double.valueOf(cents / 100 + "." + padZero(String.valueOf(cents % 100), 2));
    }


    public static int hexToInt(String hex) {
        return Integer.parseInt(hex, 16);
    }



    /**
     * Parses ret as decimal, writes it in uppercase hex and left-pads it to len bytes. For
     * example, ("1000", 4) gives "000003E8". Longer results are not cut.
     */
    public static String toHexPadded(String ret, int len) {
        int i = Integer.valueOf(ret);
        String tmp = Integer.toHexString(i).toUpperCase();
        int tmp_len1 = tmp.length();
        int tmp_len2 = tmp.length();
        if (tmp_len2 < len * 2) {
            for (int j = 0; j < len * 2 - tmp_len1; j++) {
                tmp = "0" + tmp;
            }
        }
        return tmp;
    }

    /**
     * Decimal to uppercase hex with no padding; "255" gives "FF".
     */
    public static String toHex(String ret) {
        return Integer.toHexString(Integer.valueOf(ret)).toUpperCase();
    }


    /**
     * Takes space-separated hex codes and turns each into one char, so "48 69" gives "Hi".
     */
    public static String hexToAscii(String hexStr) {
        StringBuffer result = new StringBuffer();
        String[] codes = hexStr.split(" ");
        for (int i = 0; i < codes.length; i++) {
            result.append(String.valueOf((char) Integer.parseInt(codes[i], 16)));
        }
        return result.toString();
    }

    // first byte holds the character count, the text starts after the first two bytes
    public static String hexPrefixedToString(String hexStr) {
        int length = Integer.parseInt(hexStr.substring(0, 2), 16);
        String textHex = hexStr.substring(4, hexStr.length());
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < length; i++) {
            String value = textHex.substring(i * 2, i * 2 + 2);
            result.append(String.valueOf((char) Integer.parseInt(value, 16)));
        }
        return result.toString();
    }

    /**
     * Returns a new array and leaves arr unchanged; {1, 2, 3} gives {3, 2, 1}.
     */
    public static byte[] reverseBytes(byte[] arr) {
        int len = arr.length;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            result[i] = arr[arr.length - 1 - i];
        }
        return result;
    }

    /**
     * Pairs that fail to parse stay 0. If GBK decoding throws, the input hex string itself is
     * returned.
     */
    public static String hexToGbkString(String source) {
        String result = source;
        byte[] bytes = new byte[source.length() / 2];
        int len = source.length() / 2;
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            try {
                byte data = (byte) ((Integer.parseInt(
                        source.substring(pos, pos + 2), 16)) & 0xff);
                bytes[i] = data;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            result = new String(bytes, "GBK");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    // XOR of all bytes but the last must equal the last byte
    public static boolean verifyXorChecksum(String ptr) {
        int len = ptr.length() / 2;
        char[] ch = ptr.toCharArray();
        String strTemp[] = new String[len];
        byte bytes[] = new byte[len];
        int j = 0;
        for (int i = 0; i < len; i++)
        {
            strTemp[i] = "" + ch[j++] + ch[j++];
            bytes[i] = (byte) Integer.parseInt(strTemp[i], 16);
        }

        byte xiaoyan = bytes[0];
        byte dataxiaoyan = bytes[len - 1];
        for (int i = 1; i < len - 1; i++) {
            xiaoyan = (byte) (xiaoyan ^ (byte) bytes[i]);
        }

        if (xiaoyan == dataxiaoyan)
            return true;

        return false;
    }


}
