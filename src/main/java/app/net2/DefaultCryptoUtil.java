package app.net2;

/**
 * The counterpart of CryptoUtil that UrlParamDecoder uses for hosts other than the service
 * prefix. The same rule and key as CryptoUtil, so every host reads and writes one format.
 */
public class DefaultCryptoUtil {

    public static String decryptParam(String value) {
        return CryptoUtil.decryptParam(value);
    }

    public static String decryptResponse(String body) {
        return CryptoUtil.decryptResponse(body);
    }
}
