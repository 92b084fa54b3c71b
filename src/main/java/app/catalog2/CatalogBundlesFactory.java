/*
 * A Dagger factory that builds a CatalogBundlesManager from an app Context and a ProductCache,
 * each taken from its own provider when get is called.
 */
package app.catalog2;

import android.content.Context;

import account.ProductCache;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds the CatalogBundlesManager from the app context and the product cache.
 */
public final class CatalogBundlesFactory implements Factory {
    public final Provider<Context> contextProvider;
    public final Provider<ProductCache> productCacheProvider;

    public CatalogBundlesFactory(Provider<Context> contextProvider, Provider<ProductCache> productCacheProvider) {
        this.contextProvider = contextProvider;
        this.productCacheProvider = productCacheProvider;
    }

    @Override
    public Object get() {
        // Each call constructs a new manager and asks both providers again; this factory keeps no
        // instance between calls.
        return new CatalogBundlesManager(contextProvider.get(), productCacheProvider.get());
    }
}
