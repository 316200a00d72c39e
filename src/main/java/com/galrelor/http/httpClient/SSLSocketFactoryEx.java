/*
 * Supplies TLS sockets from its own SSLContext instead of from the Apache SSLSocketFactory that is
 * set up with the key store passed to the constructor. Both createSocket overrides draw from that
 * context's socket factory.
 */
package com.galrelor.http.httpClient;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

class SSLSocketFactoryEx extends SSLSocketFactory {

    /**
     * Initialized after super returns but before the constructor body, so it exists when init
     * runs. Its getInstance may throw NoSuchAlgorithmException, which the constructor declares, as
     * Java requires for a throwing field initializer.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public SSLSocketFactoryEx(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        super(truststore);
        // Server certificates are checked against the platform's default trust store.
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init((KeyStore) null);
        // No key managers are given, so no client certificate is offered, and a null SecureRandom
        // keeps the default randomness source.
        sslContext.init(null, tmf.getTrustManagers(), null);
    }

    /**
     * Wraps an already connected socket for the given host and port; autoClose decides whether
     * closing the TLS socket also closes the underlying one.
     */
    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }
}
