/*
 * Decrypts responses and request parameters, using CryptoUtil when the URL contains the app
 * service prefix and DefaultCryptoUtil otherwise. decode checks the URL of the request that
 * produced the response and decrypts the given body text. The other three methods each decrypt one
 * named URL parameter: secretMsg, param or par.
 */
package app.net2;

import java.io.IOException;

import com.lzy.okgo.request.base.Request;
import okhttp3.Response;

public class UrlParamDecoder {
    public static String decode(Response response, String paramString) throws IOException {
        String url = response.request().url().toString();
        // contains matches the prefix anywhere in the URL, not only at its start.
        if (url.contains("https://app.service.example/")) {
            return CryptoUtil.decryptResponse(paramString);
        } else
            return DefaultCryptoUtil.decryptResponse(paramString);
    }

    public static String getDecodedSecretMsg(Request request) {
        if (request.getUrl().contains("https://app.service.example/")) {
            return CryptoUtil.decryptParam(request.getUrlParam("secretMsg"));
        } else
            return DefaultCryptoUtil.decryptParam(request.getUrlParam("secretMsg"));
    }

    public static String getDecodedParam(Request request) {
        if (request.getUrl().contains("https://app.service.example/")) {
            return CryptoUtil.decryptParam(request.getUrlParam("param"));
        } else
            return DefaultCryptoUtil.decryptParam(request.getUrlParam("param"));
    }

    public static String getDecodedPar(Request request) {
        // Reading the parameter before the check gives the same result as in the other getters.
        String encodedPar = request.getUrlParam("par");
        if (request.getUrl().contains("https://app.service.example/")) {
            return CryptoUtil.decryptParam(encodedPar);
        } else
            return DefaultCryptoUtil.decryptParam(encodedPar);
    }

}
