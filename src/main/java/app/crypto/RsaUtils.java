/*
 * Encrypts a UTF-8 string with an RSA public key using PKCS#1 v1.5 padding, one chunk at a time,
 * and joins the resulting ciphertexts. getPublicKey builds the key from a string that an external
 * helper turns into X.509-encoded bytes. encrypt hands any failure to another external helper and
 * then returns null.
 */
package app.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {

    public static final String ALGORITHM = "RSA";

    /**
     * 使用公钥加密
     */
    public static byte[] encrypt(String content, String publicKey) {
        byte[] rtn = null;
        ByteArrayOutputStream null_stream = null;
        try {
            PublicKey pubkey = getPublicKey(ALGORITHM, publicKey);
            // 得到Cipher对象来实现对源数据的RSA加密
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pubkey);
            byte[] data = content.getBytes("UTF-8");
            int inputLen = data.length;
            // The chunk size comes from the block size the cipher reports, so how the content is
            // split depends on the provider.
            int maxEncryptBlock = cipher.getBlockSize();
            int offSet = 0;
            byte[] cache;
            int i = 0;
            // 对数据分段加密
            null_stream = new ByteArrayOutputStream();
            while (inputLen - offSet > 0) {
                if (inputLen - offSet > maxEncryptBlock) {
                    cache = cipher.doFinal(data, offSet, maxEncryptBlock);
                } else {
                    cache = cipher.doFinal(data, offSet, inputLen - offSet);
                }
                null_stream.write(cache);
                i++;
                // The offset is recomputed from the chunk count. With a block size of 117, a
                // 300-byte input is encrypted as chunks of 117, 117 and 66, giving three
                // ciphertext blocks in a row.
                offSet = i * maxEncryptBlock;
            }
            rtn = null_stream.toByteArray();
        } catch (Exception e) {
            com.alipay.sdk.m.u.e.a(e);
        } finally {
            if (null_stream != null) {
                try {
                    null_stream.close();
                } catch (IOException e) {
                    com.alipay.sdk.m.u.e.a(e);
                }
            }
        }
        return rtn;
    }

    public static PublicKey getPublicKey(String algorithm, String bysKey) throws NoSuchAlgorithmException, Exception {
        byte[] decodedKey = com.alipay.sdk.m.n.a.a(bysKey);
        X509EncodedKeySpec x509 = new X509EncodedKeySpec(decodedKey);
        KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
        return keyFactory.generatePublic(x509);
    }

}
