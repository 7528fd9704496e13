/*
 * Runs the base runner's setup and then, inside the constructor and so before any test of the
 * class, makes the JVM's default SSLContext build one engine.
 */
package com.example.kstxservice.media;

import com.example.kstxservice.account.FastjsonSharedRunner;

import org.junit.runners.model.InitializationError;

import javax.net.ssl.SSLContext;

/**
 * FastjsonSharedRunner that sets up the JVM's TLS classes before Robolectric adds its Conscrypt provider: the
 * stand-in's HTTPS server builds its TLS engines with them, and Conscrypt cannot build the binary-field curves
 * that they list, which breaks every later HTTPS request of the run.
 */
public class MediaRunner extends FastjsonSharedRunner {
    public MediaRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        try {
            // Building a single engine is enough to initialise the default context; the engine
            // itself is thrown away.
            SSLContext.getDefault().createSSLEngine();
        } catch (java.security.NoSuchAlgorithmException e) {
            // If the default algorithm is missing, the class fails to start with an
            // InitializationError and none of its tests run.
            throw new InitializationError(e);
        }
    }
}
