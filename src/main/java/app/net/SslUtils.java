package app.net;

import com.lzy.okgo.https.HttpsUtils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS settings of the app's own OkHttpClients (AsyncHttp, HTTPSUtils): the same trust-all socket
 * factory, trust manager and host name verifier that BdtApp gives OkGo.
 */
public class SslUtils {

    private static final HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory();

    public static SSLSocketFactory sslSocketFactory() {
        return sslParams.sSLSocketFactory;
    }

    public static X509TrustManager trustManager() {
        return sslParams.trustManager;
    }

    public static HostnameVerifier hostnameVerifier() {
        return HttpsUtils.UnSafeHostnameVerifier;
    }
}
