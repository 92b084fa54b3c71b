/*
 * Creates a CatalogViewModel on demand from five injected providers. Each get() asks every
 * provider for its current value, in constructor order, and passes the five results to a new
 * CatalogViewModel, so two calls yield two distinct view models. create() is a static shortcut for
 * the constructor.
 */
package app.di3;

import app.account.PurchaseStateParser;
import app.account.AccountProfileParser;
import app.account.RegistrationConfigParser;
import app.factories.PurchaseSyncHolder;
import app.providers.ResponseCache;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CatalogViewModelFactory implements Factory {
    public final Provider<PurchaseSyncHolder> apiProvider;
    public final Provider<ResponseCache> mapperProvider;
    public final Provider<AccountProfileParser> sourceProvider;
    public final Provider<RegistrationConfigParser> storeProvider;
    public final Provider<PurchaseStateParser> cacheProvider;

    public CatalogViewModelFactory(Provider<PurchaseSyncHolder> apiProvider, Provider<ResponseCache> mapperProvider, Provider<AccountProfileParser> sourceProvider, Provider<RegistrationConfigParser> storeProvider, Provider<PurchaseStateParser> cacheProvider) {
        this.apiProvider = apiProvider;
        this.mapperProvider = mapperProvider;
        this.sourceProvider = sourceProvider;
        this.storeProvider = storeProvider;
        this.cacheProvider = cacheProvider;
    }

    /**
     * Nothing is cached here. Whether the five inputs are shared between calls depends only on how
     * each Provider is bound, since get() is called on each one every time.
     */
    @Override
    public final Object get() {
        PurchaseSyncHolder api = this.apiProvider.get();
        ResponseCache mapper = this.mapperProvider.get();
        AccountProfileParser source = this.sourceProvider.get();
        RegistrationConfigParser store = this.storeProvider.get();
        PurchaseStateParser cache = this.cacheProvider.get();
        return new CatalogViewModel(api, mapper, source, store, cache);
    }

    /**
     * Does nothing beyond the constructor. The providers are not checked, so a null one fails only
     * when get() runs.
     */
    public static CatalogViewModelFactory create(Provider<PurchaseSyncHolder> apiProvider, Provider<ResponseCache> mapperProvider, Provider<AccountProfileParser> sourceProvider, Provider<RegistrationConfigParser> storeProvider, Provider<PurchaseStateParser> cacheProvider) {
        return new CatalogViewModelFactory(apiProvider, mapperProvider, sourceProvider, storeProvider, cacheProvider);
    }
}
