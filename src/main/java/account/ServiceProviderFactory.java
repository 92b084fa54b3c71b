/*
 * Dagger factory that builds a ProductRepository from four injected providers. Each get call asks
 * every provider for its current value and constructs a new repository, so this factory keeps no
 * instance between calls.
 */
package account;

import app.api.ApiService;

import app.factory2.AppConfiguration;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.ServiceReachability;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ServiceProviderFactory implements Factory
{
    public final Provider<AppConfiguration> networkProvider;
    public final Provider<ApiService> sessionProvider;
    public final Provider<ServiceManager> settingsProvider;
    public final Provider<ServiceReachability> preferencesProvider;

    public ServiceProviderFactory(final Provider<AppConfiguration> networkProvider, final Provider<ApiService> sessionProvider, final Provider<ServiceManager> settingsProvider, final Provider<ServiceReachability> preferencesProvider)
    {
        this.networkProvider = networkProvider;
        this.sessionProvider = sessionProvider;
        this.settingsProvider = settingsProvider;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public final Object get()
    {
        // Arguments go in the order the ProductRepository constructor takes them: configuration,
        // API service, service manager, then reachability.
        return new ProductRepository(this.networkProvider.get(), this.sessionProvider.get(), this.settingsProvider.get(), this.preferencesProvider.get());
    }
}
