package app.net2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.crypto.DesUtils;

/**
 * Encryption of the interface parameters (par, param, secretMsg) and of encrypted response bodies:
 * DESede/CBC with Base64 (app.crypto.DesUtils), keyed by SecretProvider.getSecret() repeated to
 * the 24 characters DESede needs.
 * One rule for every caller: a value counts as encrypted when it is Base64 of whole DES blocks that
 * decrypts with the current key to text. encrypt leaves such a value as it is, so a parameter that
 * a caller already encrypted is not encrypted again; decrypt turns only such a value back into
 * text and returns anything else unchanged.
 */
public class CryptoUtil {

    private static final int KEY_LENGTH = 24;

    public static String encrypt(String value) {
        if (value == null || decryptOrNull(value) != null) {
            return value;
        }
        return DesUtils.encryptBase64(key(), value);
    }

    /** The encrypted value, URL-encoded for a URL that is put together by hand. */
    public static String encryptForUrl(String value) {
        String encrypted = encrypt(value);
        try {
            return encrypted == null ? null : URLEncoder.encode(encrypted, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String value) {
        String plain = decryptOrNull(value);
        return plain == null ? value : plain;
    }

    /**
     * An outgoing parameter as the server reads it (the request callbacks pass par, param and
     * secretMsg through here): encrypted, and only once.
     */
    public static String decryptParam(String value) {
        return encrypt(value);
    }

    /** A response body as text: decrypted when it is encrypted. */
    public static String decryptResponse(String body) {
        return decrypt(body);
    }

    private static String key() {
        String secret = SecretProvider.getSecret();
        StringBuilder key = new StringBuilder();
        while (key.length() < KEY_LENGTH) {
            key.append(secret);
        }
        return key.substring(0, KEY_LENGTH);
    }

    /** The plain text of an encrypted value, or null when the value is not encrypted. */
    private static String decryptOrNull(String value) {
        if (value == null || !isBase64OfBlocks(value)) {
            return null;
        }
        String plain = DesUtils.decryptBase64(key(), value);
        if (plain == null) {
            return null;
        }
        for (int i = 0; i < plain.length(); i++) {
            char c = plain.charAt(i);
            if (c == '\uFFFD' || (c < ' ' && c != '\t' && c != '\r' && c != '\n')) {
                return null;
            }
        }
        return plain;
    }

    private static boolean isBase64OfBlocks(String value) {
        int length = value.length();
        if (length == 0 || length % 4 != 0) {
            return false;
        }
        int padding = 0;
        for (int i = 0; i < length; i++) {
            char c = value.charAt(i);
            if (c == '=') {
                if (i < length - 2) return false;
                padding++;
            } else if (padding > 0 || !(Character.isLetterOrDigit(c) && c < 128 || c == '+' || c == '/')) {
                return false;
            }
        }
        int bytes = length / 4 * 3 - padding;
        return bytes > 0 && bytes % 8 == 0;
    }
}
