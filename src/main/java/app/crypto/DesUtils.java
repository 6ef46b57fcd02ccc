/*
 * Encrypts and decrypts with Triple DES in CBC mode with PKCS5 padding, keyed by the bytes of a
 * caller's key string. The string methods wrap the byte methods and pass data through an external
 * helper after encryption and before decryption. Failures in the byte methods and in encryptBase64
 * surface as IllegalStateException, while decryptBase64 returns null instead.
 */
package app.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesUtils {

    /**
     * Both directions read this on every call, so any change here must still suit ciphertext that
     * already exists.
     */
    public static String TRANSFORMATION = "DESede/CBC/PKCS5Padding";

    // 加密
    public static String encryptBase64(String secretKey, String toEncrypt) {
        String rst = null;
        try {
            rst = com.alipay.sdk.m.n.a.a(encryptBytes(secretKey, toEncrypt.getBytes()));
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
        return rst;
    }

    public static byte[] encryptBytes(String secretKey, byte[] bytes) {
        byte result[] = null;
        try {
            SecretKeySpec keySpec = new SecretKeySpec(secretKey.getBytes(), "DESede");
            // Each call builds a new zero-filled eight-byte IV, so decryptBytes can rebuild the
            // same IV without it being stored or sent.
            IvParameterSpec iv = new IvParameterSpec(new byte[8]);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
            result = cipher.doFinal(bytes);
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
        return result;
    }

    // 解密
    public static String decryptBase64(String secretKey, String cryptoText) {
        String result = null;
        try {
            byte bytes[] = decryptBytes(secretKey, com.alipay.sdk.m.n.a.a(cryptoText));
            result = new String(bytes);
        } catch (Exception ex) {
            // null means "not encrypted with this key": CryptoUtil.decryptOrNull and the stand-in
            // server's Sessions.decrypt try a value against keys and rely on it.
        }
        return result;
    }

    public static byte[] decryptBytes(String secretKey, byte[] bytes) {
        byte result[] = null;
        try {
            SecretKeySpec keySpec = new SecretKeySpec(secretKey.getBytes(), "DESede");
            IvParameterSpec iv = new IvParameterSpec(new byte[8]);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);
            result = cipher.doFinal(bytes);
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
        return result;
    }
}
