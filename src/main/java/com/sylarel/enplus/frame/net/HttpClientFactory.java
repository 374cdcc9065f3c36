/*
 * Builds OkHttpClient instances that share one chain of application interceptors: form body,
 * common params, connection check and session overdue. OkHttp invokes them in the order they are
 * added. createClient keeps OkHttp's default TLS handling. createClientWithCerts first turns the
 * given certificate streams into an X509TrustManager via createTrustManager. That method loads
 * each certificate into an empty in-memory KeyStore and asks the platform's default
 * TrustManagerFactory for its single X509TrustManager. The two builders also differ in connect
 * timeout: 20 seconds here against 15 in the certificate variant.
 */
package com.sylarel.enplus.frame.net;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import com.orhanobut.logger.Logger;
import com.sylarel.enplus.frame.net.interceptor.CommonParamsInterceptor;
import com.sylarel.enplus.frame.net.interceptor.ConnectionCheckInterceptor;
import com.sylarel.enplus.frame.net.interceptor.FormBodyInterceptor;
import com.sylarel.enplus.frame.net.interceptor.SessionOverdueInterceptor;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 工厂类，创建OkHttpClient对象
 */
public class HttpClientFactory {

    private TrustAllManager trustManager;

    private SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory ssfFactory = null;
        try {
            trustManager = new TrustAllManager();
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ssfFactory;
    }

    //使用系统默认的https证书及主机名校验
    public OkHttpClient createClient(){
        new HttpLoggingInterceptor(message -> {
                    if (JsonUtils.isValidJson(message)) {
                        Logger.json(message);
                        LogUtils.logVerbose(message);
                    }else {
                        Logger.d(message, new Object[0]);
                    }
                }
        ).setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
        // Connect and read timeouts are both 20 seconds. The interceptors are added in the same
        // order as in createClientWithCerts, so requests pass through both kinds of client the
        // same way.
        httpBuilder.connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(new FormBodyInterceptor())
                .addInterceptor(new CommonParamsInterceptor())
                .addInterceptor(new ConnectionCheckInterceptor())
                .addInterceptor(new SessionOverdueInterceptor());
        return httpBuilder.build();
    }

    public OkHttpClient createClientWithCerts(InputStream... certificates) {
        X509TrustManager trustManager;
        SSLSocketFactory sslSocketFactory;
        try {
            // createTrustManager catches its own exceptions and returns null instead of throwing.
            // Only SSLContext failures reach the GeneralSecurityException catch, where they are
            // rethrown unchecked.
            trustManager = createTrustManager(certificates);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // A null SecureRandom makes SSLContext use its default randomness source.
            sslContext.init(null, new TrustManager[] { trustManager }, null);
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
        new HttpLoggingInterceptor(message -> {
            if (JsonUtils.isValidJson(message)) {
                Logger.json(message);
                LogUtils.logVerbose(message);
            }else {
                Logger.d(message, new Object[0]);
            }
        } ).setLevel(HttpLoggingInterceptor.Level.BODY);
        // The connect timeout here is 15 seconds against 20 in createClient. The read timeout is
        // 20 seconds in both.
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder()
                .hostnameVerifier((HostnameVerifier) (hostname, session) -> true)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(new FormBodyInterceptor())
                .addInterceptor(new CommonParamsInterceptor())
                .addInterceptor(new ConnectionCheckInterceptor())
                .addInterceptor(new SessionOverdueInterceptor());
        // 只信任内置证书；证书加载失败时使用系统默认校验
        if (trustManager != null) {
            // OkHttp takes the trust manager together with the socket factory, so both must come
            // from the same SSLContext set up above.
            httpBuilder.sslSocketFactory(sslSocketFactory, trustManager);
        }
        return httpBuilder.build();
    }

    /**
     * Certificates are stored under their position as the alias, so a single stream becomes entry
     * "0" and a second one "1". Any failure outside the inner certificate loop makes this method
     * return null.
     */
    private X509TrustManager createTrustManager(InputStream[] certificates) {
        X509TrustManager trustManager = null;
        try{
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore localKeyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream initializes an empty keystore. Without this step
            // setCertificateEntry would throw because the store is not yet loaded.
            localKeyStore.load(null);

            // A failure while reading one certificate ends the loop, but the entries already added
            // stay. The trust manager is still built from those entries.
            try {
                int i = 0;
                for (InputStream inputStream : certificates) {
                    localKeyStore.setCertificateEntry(Integer.toString(i++), certificateFactory.generateCertificate(inputStream));
                    if (inputStream != null) {
                        inputStream.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // After init with this keystore, the trust managers accept only chains that lead to
            // the certificates stored above.
            trustManagerFactory.init(localKeyStore);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // The code requires exactly one X509TrustManager. Any other result throws
            // IllegalStateException, which the outer catch turns into a null return.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:"
                        + Arrays.toString(trustManagers));
            }
            trustManager = (X509TrustManager) trustManagers[0];
        }catch (Exception e){
            e.printStackTrace();
        }

        return trustManager;
    }

    private KeyStore loadKeyStore(char[] password) throws GeneralSecurityException {
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, password);
            return keyStore;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private class AllowAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String s, SSLSession sslSession) {
            return true;
        }
    }

    public class TrustAllManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

}
