/*
 * Builds a new MirovikComponent on every get() from one value of each of five providers, taken in
 * this order: request helper, subscription cache, connectivity, account module, configuration.
 * Instances come only from create, since the constructor is private. Whether components share
 * those values depends on the providers.
 */
package app.di3;

import app.account.AccountModule;
import app.account4.ConnectivityChecker;
import app.factories.RequestHelperHolder;
import app.factory2.AppConfiguration;
import app.providers.SubscriptionCache;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Makes the {@link MirovikComponent} from its five providers.
 */
public final class MirovikComponentFactory implements Factory<MirovikComponent> {
    public final Provider<RequestHelperHolder> requestHelperProvider;
    public final Provider<SubscriptionCache> subscriptionCacheProvider;
    public final Provider<ConnectivityChecker> connectivityProvider;
    public final Provider<AccountModule> accountModuleProvider;
    public final Provider<AppConfiguration> configurationProvider;

    /**
     * Raw providers go into typed fields unchecked. A provider of the wrong type is caught only
     * when get() passes its value to the component constructor, as a ClassCastException.
     */
    @SuppressWarnings("unchecked")
    private MirovikComponentFactory(Provider requestHelperProvider, Provider subscriptionCacheProvider,
                                    Provider connectivityProvider, Provider accountModuleProvider,
                                    Provider configurationProvider) {
        this.requestHelperProvider = requestHelperProvider;
        this.subscriptionCacheProvider = subscriptionCacheProvider;
        this.connectivityProvider = connectivityProvider;
        this.accountModuleProvider = accountModuleProvider;
        this.configurationProvider = configurationProvider;
    }

    public static MirovikComponentFactory create(Provider requestHelperProvider, Provider subscriptionCacheProvider,
                                                 Provider connectivityProvider, Provider accountModuleProvider,
                                                 Provider configurationProvider) {
        return new MirovikComponentFactory(requestHelperProvider, subscriptionCacheProvider, connectivityProvider,
                accountModuleProvider, configurationProvider);
    }

    @Override
    public MirovikComponent get() {
        // Each provider is called once per get(), so two calls give two components, each built
        // from whatever the providers return at that time.
        return new MirovikComponent(requestHelperProvider.get(), subscriptionCacheProvider.get(),
                connectivityProvider.get(), accountModuleProvider.get(), configurationProvider.get());
    }
}
