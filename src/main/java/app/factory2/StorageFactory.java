package app.factory2;

import android.content.Context;

import factory.Factory;

import inject.Provider;

/**
 * Creates a new AppConfig from the context on every call.
 */
public final class StorageFactory implements Factory {

    public final Provider<Context> contextProvider;

    public StorageFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        return new AppConfig(this.contextProvider.get());
    }
}
