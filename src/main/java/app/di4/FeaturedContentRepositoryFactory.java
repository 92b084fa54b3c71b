/*
 * Delegates to a FeaturedContentFactory built per call from the same module and three providers,
 * and returns its result as a featured content repository.
 */
package app.di4;

import app.publications.hub.FeaturedContentRepository;
import app.factory2.AppConfiguration;
import app.hotspot.HotspotManager;
import dagger.internal.Factory;
import eq.SearchHandler;
import javax.inject.Provider;

/**
 * Makes the hub's featured content repository on the search handler; the configuration and HotSpot
 * providers are its declared dependencies.
 */
public final class FeaturedContentRepositoryFactory implements Factory<FeaturedContentRepository> {
    public final CatalogContext module;
    public final Provider<SearchHandler> searchHandlerProvider;
    /**
     * Held as wildcard providers; get() narrows them to the configuration and HotSpot types by
     * unchecked casts.
     */
    public final Provider<?> configurationProvider;
    public final Provider<?> hotspotProvider;

    @SuppressWarnings("unchecked")
    public FeaturedContentRepositoryFactory(CatalogContext module, Provider searchHandlerProvider,
                                            Provider<?> configurationProvider, Provider<?> hotspotProvider) {
        this.module = module;
        this.searchHandlerProvider = searchHandlerProvider;
        this.configurationProvider = configurationProvider;
        this.hotspotProvider = hotspotProvider;
    }

    @Override
    @SuppressWarnings("unchecked")
    public FeaturedContentRepository get() {
        // Generic casts are erased, so a provider of another type fails only when its value is
        // used. The outer cast throws ClassCastException if the factory returns another type.
        return (FeaturedContentRepository) new FeaturedContentFactory(module, searchHandlerProvider,
                (Provider<AppConfiguration>) configurationProvider, (Provider<HotspotManager>) hotspotProvider).get();
    }
}
