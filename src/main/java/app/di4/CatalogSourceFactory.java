/*
 * Makes a catalog source around the account factory, with a fresh source on every get().
 */
package app.di4;

import app.di.AccountFactory;
import dagger.internal.Factory;
import dq.CatalogSource;
import javax.inject.Provider;

/**
 * Makes the {@link CatalogSource} of the featured content.
 */
public final class CatalogSourceFactory implements Factory<CatalogSource> {
    public final CatalogContext module;
    public final Provider<AccountFactory> accountFactoryProvider;

    @SuppressWarnings("unchecked")
    public CatalogSourceFactory(CatalogContext module, Provider accountFactoryProvider) {
        this.module = module;
        this.accountFactoryProvider = accountFactoryProvider;
    }

    @Override
    public CatalogSource get() {
        // The account factory is taken from its provider at each call, so each source wraps
        // whatever that provider returns at that time.
        return new CatalogSource(accountFactoryProvider.get());
    }
}
