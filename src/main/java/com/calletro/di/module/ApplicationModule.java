/*
 * Supplies the Application it was built with and two singleton HTTP clients. The platform client
 * is derived from the general one, so it shares its timeouts, logging interceptor and pinning and
 * only adds a JSON Accept header.
 */
package com.calletro.di.module;

import android.app.Application;

import com.calletro.util.NetworkRequestListener;
import com.calletro.util.server.SSLPinner;

import java.util.concurrent.TimeUnit;

import javax.inject.Named;
import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import okhttp3.OkHttpClient;

/** The application and its HTTP clients: one for the platform API, one for any other URL. */
@Module
@dagger.hilt.migration.DisableInstallInCheck
public class ApplicationModule {
    private final Application application;

    public ApplicationModule(Application application) {
        this.application = application;
    }

    @Provides
    @Singleton
    Application provideApplication() {
        return application;
    }

    @Provides
    @Singleton
    @Named("general")
    OkHttpClient provideGeneralHttpClient() {
        // Connect and read time out after 30 seconds; SSLPinner.apply receives the builder before
        // build.
        return SSLPinner.apply(new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new NetworkRequestListener("HTTP"))).build();
    }

    @Provides
    @Singleton
    @Named("calletro2")
    OkHttpClient provideCalletro2Client(@Named("general") OkHttpClient general) {
        // header() replaces any Accept header already on the request rather than adding a second.
        return general.newBuilder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .header("Accept", "application/json").build())).build();
    }
}
