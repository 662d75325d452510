/*
 * Dagger component exposing ApplicationModule's two singleton OkHttp clients, chosen by @Named
 * qualifiers that must match the providers' names exactly.
 */
package com.calletro.di.component;

import com.calletro.di.module.ApplicationModule;

import javax.inject.Named;
import javax.inject.Singleton;

import dagger.Component;
import okhttp3.OkHttpClient;

@Singleton
@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {
    @Named("calletro2")
    OkHttpClient getCalletro2Client();

    @Named("general")
    OkHttpClient getGeneralHttpClient();
}
