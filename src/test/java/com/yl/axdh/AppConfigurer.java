package com.yl.axdh;

import org.robolectric.config.AndroidConfigurer;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowProviders;

/**
 * Registered in META-INF/services/org.robolectric.config.AndroidConfigurer, so every
 * RobolectricTestRunner picks it up (no custom runner needed).
 *
 * android-all 35 still carries a few legacy org.apache.http classes (conn.ssl.SSLSocketFactory,
 * params.HttpParams, ...). The sandbox class loader reads android-all before the class path, so
 * they would shadow httpclient 4.5's own: DefaultHttpClient then fails on https with
 * IncompatibleClassChangeError. Loading org.apache.http.* outside the sandbox, from the test
 * class path (httpclient/httpcore come before android-all there), avoids that.
 */
public class AppConfigurer extends AndroidConfigurer {
    public AppConfigurer(ShadowProviders shadowProviders) {
        super(shadowProviders);
    }

    @Override
    public void configure(InstrumentationConfiguration.Builder builder, Interceptors interceptors) {
        super.configure(builder, interceptors);
        builder.doNotAcquirePackage("org.apache.http.");
    }
}
