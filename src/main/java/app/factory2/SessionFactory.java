/*
 * Dagger factory that constructs a new Session on each get call from a Context and a
 * ServiceManager, both fetched from their providers when get runs.
 */
package app.factory2;

import android.content.Context;

import com.evsanor.pressreader.android.core.ServiceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionFactory implements Factory {
    public final Provider<Context> contextProvider;
    public final Provider<ServiceManager> readerProvider;

    public SessionFactory(Provider<Context> contextProvider, Provider<ServiceManager> readerProvider) {
        this.contextProvider = contextProvider;
        this.readerProvider = readerProvider;
    }

    @Override
    public final Object get() {
        // No instance is kept between calls.
        return new Session(contextProvider.get(), readerProvider.get());
    }
}
