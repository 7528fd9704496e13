/*
 * Subclass of RobolectricTestRunner that hooks in at three points. The constructor brings Backend
 * up and builds the default SSL engine once, when the runner is made. createClassLoaderConfig
 * leaves two packages to the parent loader, so the test and the app see the same classes.
 * getTestLifecycleClass installs Lifecycle, which tidies up the open dialogs after each test.
 */
package com.example.kstxservice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

import backend.Backend;

/**
 * Robolectric runner that starts the backend stand-in before the app's Application is created, and
 * shares it between the test and the sandbox (the sandbox loads package backend, and fastjson whose objects it hands over, from the parent).
 * The test classes share one sandbox, so the app's static state outlives a test: see {@link Lifecycle}.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        // Backend is started only after the runner is set up, and before any sandbox or
        // Application exists.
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
        // Classes of these packages are not instrumented per sandbox, so Backend's static state
        // and fastjson objects are the same types on both sides of the sandbox boundary.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("backend")
                .doNotAcquirePackage("com.alibaba.fastjson")
                .build();
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return Lifecycle.class;
    }

    /**
     * After each test, the dialogs it left open are closed while its main looper still runs, as when the app is
     * closed. A dialog that the app keeps in a static field (MyDialog) would otherwise still count as showing in
     * the next test, which then neither shows it nor can close it.
     */
    public static class Lifecycle extends DefaultTestLifecycle {
        @Override
        public void afterTest(Method method) {
            // getShownDialogs also lists dialogs that have since closed, so only the ones still
            // showing are dismissed.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing()) d.dismiss();
            }
            // Idling runs the work the dismissals posted to the main looper before the default
            // lifecycle ends the test.
            shadowOf(Looper.getMainLooper()).idle();
            super.afterTest(method);
        }
    }
}
