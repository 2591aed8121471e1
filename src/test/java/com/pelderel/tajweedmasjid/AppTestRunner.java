/*
 * Supplies Robolectric with a test runner whose class loading differs from the default in a single
 * package.
 */
package com.pelderel.tajweedmasjid;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * android-all 15 carries 18 stub classes in org.apache.http (conn.ssl.SSLSocketFactory, params.HttpParams, ...)
 * and Robolectric's sandbox prefers android-all's copy of any class it acquires. Leaving org.apache.http to the
 * normal class path makes httpclient 4.5.14's own classes win (httpclient is declared before android-all).
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Starts from the default configuration of each test method and adds only the exclusion;
        // the trailing dot limits it to names inside org.apache.http and its subpackages.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .build();
    }
}
