/*
 * Creates a PublicationsDetailsViewModel from four injected providers. The constructor only stores
 * them, and each get() call asks every provider for its value at that moment, so nothing is
 * resolved until the view model is asked for.
 */
package app.publications.hub;

import app.catalog2.CatalogBundlesManager;

import com.evsanor.pressreader.android.core.ServiceManager;

import app.common.ContextResources;

import app.factory2.AppConfiguration;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Builds a PublicationsDetailsViewModel; every get() gives a new instance.
 */
public final class PublicationsDetailsViewModelFactory implements Factory {
    /**
     * The position of each provider, not its name, decides which view model argument it fills.
     */
    public final Provider<CatalogBundlesManager> provider1;

    public final Provider<ContextResources> provider2;

    public final Provider<AppConfiguration> provider3;

    public final Provider<ServiceManager> provider4;

    public PublicationsDetailsViewModelFactory(Provider<CatalogBundlesManager> provider1,
                                Provider<ContextResources> provider2,
                                Provider<AppConfiguration> provider3,
                                Provider<ServiceManager> provider4) {
        this.provider1 = provider1;
        this.provider2 = provider2;
        this.provider3 = provider3;
        this.provider4 = provider4;
    }

    @Override
    public Object get() {
        // Argument order must match the constructor.
        return new PublicationsDetailsViewModel(provider1.get(), provider2.get(), provider3.get(), provider4.get());
    }
}
