/*
 * Dagger component over AnalyticsStorageModule; its singleton scope makes getAnalyticsStorage and
 * the injections into agents and bridge commands share one storage per component instance.
 */
package com.calletro.di.component;

import com.calletro.analytics.BaseAnalyticsAgent;
import com.calletro.bridge.BridgeCommands;
import com.calletro.di.module.AnalyticsStorageModule;
import com.calletro.util.AnalyticsStorage.AnalyticsStorage;

import javax.inject.Singleton;

import dagger.Component;

@Singleton
@Component(modules = AnalyticsStorageModule.class)
public interface AnalyticsStorageComponent {
    AnalyticsStorage getAnalyticsStorage();

    void inject(BaseAnalyticsAgent agent);

    void inject(BridgeCommands bridgeCommands);
}
