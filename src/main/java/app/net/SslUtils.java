/*
 * Finds the first X509 trust manager of the default TrustManagerFactory once, wraps it into a
 * socket factory through OkGo's HttpsUtils, and hands out the factory and that same trust manager,
 * which a client must use as a pair.
 */
package app.net;

import com.lzy.okgo.https.HttpsUtils;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS settings of the app's own OkHttpClients (AsyncHttp, HTTPSUtils): the system's trust manager
 * and host name verifier, which BdtApp gives OkGo too.
 */
public class SslUtils {

    /**
     * Built when the class loads; if no X509 trust manager is found, the IllegalStateException
     * surfaces as an ExceptionInInitializerError on first use of the class.
     */
    private static final HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory(defaultTrustManager());

    public static SSLSocketFactory sslSocketFactory() {
        return sslParams.sSLSocketFactory;
    }

    public static X509TrustManager trustManager() {
        return sslParams.trustManager;
    }

    public static HostnameVerifier hostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null key store makes the factory use the platform's default trusted certificates.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }
}
