package crypto;

import app.net2.CryptoUtil;

/**
 * The encryption AsyncHttp uses for URLs outside the api prefix. The same rule and key as
 * app.net2.CryptoUtil, so a value CryptoUtil already encrypted is left as it is.
 */
public class LegacyCryptoUtil {

    public static String encrypt(String value) {
        return CryptoUtil.encrypt(value);
    }

    public static String decrypt(String value) {
        return CryptoUtil.decrypt(value);
    }
}
