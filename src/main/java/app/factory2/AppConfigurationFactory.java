/*
 * Dagger factory for AppConfiguration; it holds only the context provider and no built instance,
 * so it never shares or caches a configuration itself.
 */
package app.factory2;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a new AppConfiguration from the context on every call.
 */
public final class AppConfigurationFactory implements Factory {
    public final Provider<Context> contextProvider;

    public AppConfigurationFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        // The context provider is queried on every call.
        return new AppConfiguration(this.contextProvider.get());
    }
}
