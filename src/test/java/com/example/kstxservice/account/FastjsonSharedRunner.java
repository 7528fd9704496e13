/*
 * Changes only the class-loader setup of AppTestRunner. fastjson is kept out of Robolectric's
 * instrumented loader, so the test and the Backend store use one and the same JSONObject class.
 */
package com.example.kstxservice.account;

import com.example.kstxservice.AppTestRunner;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/** AppTestRunner with fastjson shared too, so that the test and the stand-in's store pass the same JSONObject. */
public class FastjsonSharedRunner extends AppTestRunner {
    public FastjsonSharedRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Builds on the parent's configuration, so all of its other loader rules still apply.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.alibaba.fastjson").build();
    }
}
