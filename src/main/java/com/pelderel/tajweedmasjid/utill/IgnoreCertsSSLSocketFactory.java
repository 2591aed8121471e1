/*
 * Provides the HTTPS socket factory used by CustomHttpClient. It extends Apache's SSLSocketFactory
 * but builds its own TLS SSLContext. That context's trust manager forwards every check to the
 * platform's default X509 trust manager and logs each call. Both socket-creating overrides take
 * their sockets from this context rather than from the one the parent builds from the passed
 * truststore.
 */
package com.pelderel.tajweedmasjid.utill;

import android.util.Log;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class IgnoreCertsSSLSocketFactory extends SSLSocketFactory {

    /**
     * Initialised before the constructor body runs. getInstance can throw
     * NoSuchAlgorithmException, which is why the constructor has to declare it.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public IgnoreCertsSSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        super(truststore);

        // certificate checks are delegated to the platform's default trust manager
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the system's default trusted certificates. The
        // first manager returned is cast on the assumption that it is an X509TrustManager.
        factory.init((KeyStore) null);
        final X509TrustManager defaultTrustManager = (X509TrustManager) factory.getTrustManagers()[0];

        TrustManager tm = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                Log.e("CertificateException1","CertificateException1");
                defaultTrustManager.checkClientTrusted(chain, authType);
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                Log.e("CertificateException2","CertificateException2");
                defaultTrustManager.checkServerTrusted(chain, authType);
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                Log.e("getAcceptedIssuers","getAcceptedIssuers");
                return defaultTrustManager.getAcceptedIssuers();
            }

        };

        // No key managers are given, so no client certificate is offered. A null SecureRandom lets
        // the provider pick its default.
        sslContext.init(null, new TrustManager[]{tm}, null);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
        // Wraps an already connected socket in TLS. It then runs the hostname verifier set on this
        // factory, which throws if the server certificate does not match host.
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    @Override
    public Socket createSocket() throws IOException {
        // Returns an unconnected socket; the inherited connect path of the Apache factory
        // completes the connection.
        return sslContext.getSocketFactory().createSocket();
    }
}
