package app.service;

import com.evsanor.pressreader.android.core.ServiceManager;

import app.factory2.AppConfiguration;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new ServicesModel on each get(), reading both providers at call time.
 */
public final class ServiceProvider implements Factory {
    public final Provider<ServiceManager> coreProvider;
    public final Provider<AppConfiguration> settingsProvider;

    public ServiceProvider(Provider<ServiceManager> coreProvider, Provider<AppConfiguration> settingsProvider) {
        this.coreProvider = coreProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public final Object get() {
        return new ServicesModel(this.coreProvider.get(), this.settingsProvider.get());
    }
}
