/*
 * Dagger factory that builds a new AppSettings on every get call from a Context, an
 * AppConfiguration and a GeneralInfo, each pulled from its provider when get runs.
 */
package app.factory2;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppSettingsFactory implements Factory {
    public final Provider<GeneralInfo> cacheProvider;
    public final Provider<Context> contextProvider;
    public final Provider<AppConfiguration> settingsProvider;

    public AppSettingsFactory(Provider<Context> contextProvider, Provider<AppConfiguration> settingsProvider, Provider<GeneralInfo> cacheProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public final Object get() {
        // Nothing is cached here, so two get calls give two separate AppSettings objects.
        return new AppSettings(contextProvider.get(), settingsProvider.get(), cacheProvider.get());
    }
}
