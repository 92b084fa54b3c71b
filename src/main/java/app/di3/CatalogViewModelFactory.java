package app.di3;

import app.account.AccountCache;
import app.account.AccountProfileParser;
import app.account.RegistrationConfigParser;
import app.factories.PurchaseSyncHolder;
import app.providers.ResponseCache;

/**
 * Builds a CatalogViewModel from five providers, resolving each on every get() so instances are
 * not shared.
 */
public final class CatalogViewModelFactory implements xq.d_2 {
    public final js.a_2<PurchaseSyncHolder> apiProvider;
    public final js.a_2<ResponseCache> mapperProvider;
    public final js.a_2<AccountProfileParser> sourceProvider;
    public final js.a_2<RegistrationConfigParser> storeProvider;
    public final js.a_2<AccountCache> cacheProvider;

    public CatalogViewModelFactory(js.a_2<PurchaseSyncHolder> apiProvider, js.a_2<ResponseCache> mapperProvider, js.a_2<AccountProfileParser> sourceProvider, js.a_2<RegistrationConfigParser> storeProvider, js.a_2<AccountCache> cacheProvider) {
        this.apiProvider = apiProvider;
        this.mapperProvider = mapperProvider;
        this.sourceProvider = sourceProvider;
        this.storeProvider = storeProvider;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public final Object get() {
        // The order of these reads matches the CatalogViewModel constructor parameters.
        PurchaseSyncHolder api = this.apiProvider.get();
        ResponseCache mapper = this.mapperProvider.get();
        AccountProfileParser source = this.sourceProvider.get();
        RegistrationConfigParser store = this.storeProvider.get();
        AccountCache cache = this.cacheProvider.get();
        return new CatalogViewModel(api, mapper, source, store, cache);
    }

    /**
     * Static factory matching the constructor, for use by generated wiring.
     */
    public static CatalogViewModelFactory create(js.a_2<PurchaseSyncHolder> apiProvider, js.a_2<ResponseCache> mapperProvider, js.a_2<AccountProfileParser> sourceProvider, js.a_2<RegistrationConfigParser> storeProvider, js.a_2<AccountCache> cacheProvider) {
        return new CatalogViewModelFactory(apiProvider, mapperProvider, sourceProvider, storeProvider, cacheProvider);
    }
}
