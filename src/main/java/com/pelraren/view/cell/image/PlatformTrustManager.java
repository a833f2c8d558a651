/*
 * Wraps the first X509 trust manager that the default TrustManagerFactory yields and passes client
 * and server chain checks to it. When none is found, those checks fail with CertificateException
 * and no accepted issuers are reported.
 */
package com.pelraren.view.cell.image;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Delegates certificate checks to the platform's default trust store.
 */
final class PlatformTrustManager implements X509TrustManager {
    /**
     * Resolved once per instance; null when the factory throws or returns no X509 manager.
     */
    private final X509TrustManager platform = findPlatformTrustManager();

    private static X509TrustManager findPlatformTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system default trust store.
            factory.init((KeyStore) null);
            // Only the first match is used, in the order the factory lists them.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            e.printStackTrace();
        }
        return null;
    }

    private X509TrustManager requirePlatform() throws CertificateException {
        // Turns a missing delegate into a certificate failure instead of a NullPointerException.
        if (platform == null) {
            throw new CertificateException("No platform trust manager available");
        }
        return platform;
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        requirePlatform().checkClientTrusted(chain, authType);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        requirePlatform().checkServerTrusted(chain, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return platform != null ? platform.getAcceptedIssuers() : new X509Certificate[0];
    }
}
