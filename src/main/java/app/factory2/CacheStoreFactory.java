/*
 * Dagger factory that creates a new CacheStore on each get call, resolving the Context,
 * AppConfiguration and Session providers at that moment.
 */
package app.factory2;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CacheStoreFactory implements Factory {
    public final Provider<Session> sessionProvider;
    public final Provider<Context> contextProvider;
    public final Provider<AppConfiguration> settingsProvider;

    public CacheStoreFactory(Provider<Context> contextProvider, Provider<AppConfiguration> settingsProvider, Provider<Session> sessionProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public final Object get() {
        // Argument order must match the CacheStore constructor (context, configuration, session),
        // which differs from the order the fields are declared in.
        return new CacheStore(this.contextProvider.get(), this.settingsProvider.get(), this.sessionProvider.get());
    }
}
