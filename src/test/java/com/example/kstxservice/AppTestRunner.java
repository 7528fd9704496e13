package com.example.kstxservice;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

import backend.Backend;

/**
 * Robolectric runner that starts the backend stand-in before the app's Application is created, and
 * shares it between the test and the sandbox (the sandbox loads package backend, and fastjson whose objects it hands over, from the parent).
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        Backend.start();
        try {
            // The stand-in's HTTPS engine set up before Robolectric adds Conscrypt, which cannot build the JDK's curves.
            SSLContext.getDefault().createSSLEngine();
        } catch (NoSuchAlgorithmException e) {
            throw new InitializationError(e);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("backend")
                .doNotAcquirePackage("com.alibaba.fastjson")
                .build();
    }
}
