/*
 * Dagger factory that builds a new DeviceManagementViewModel from the injected Context provider
 * each time get is called.
 */
package app.dialog;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ContextFactory implements Factory {
    public final Provider<Context> contextProvider;

    public ContextFactory(Provider<Context> provider) {
        this.contextProvider = provider;
    }

    @Override // dagger.internal.Factory
    public final Object get() {
        // The provider is queried on every call, so each view model gets whatever Context the
        // provider supplies at that moment.
        return new DeviceManagementViewModel(this.contextProvider.get());
    }
}
