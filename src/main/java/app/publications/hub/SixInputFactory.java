/*
 * Dagger factory for the publications list view model. It stores six providers, and on each get it
 * resolves them left to right and passes the values by position to a new
 * PublicationsListViewModel.
 */
package app.publications.hub;

import app.books.BooksRepository;

import app.common.ContextResources;

import app.factory2.AppConfiguration;

import app.factories.CoBrandingUseCases;

import app.publications.hub.FeaturedContentRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

import app.publications.PublicationSearch;

public final class SixInputFactory implements Factory {
    /**
     * The parameter order differs from the feed factory's; each provider must stay at the position
     * its type holds in PublicationsListViewModel's constructor.
     */
    public final Provider<BooksRepository> provider1;

    public final Provider<ContextResources> provider2;

    public final Provider<CoBrandingUseCases> provider3;

    public final Provider<PublicationSearch> provider4;

    public final Provider<FeaturedContentRepository> provider5;

    public final Provider<AppConfiguration> provider6;

    public SixInputFactory(Provider<BooksRepository> provider1,
                           Provider<ContextResources> provider2, Provider<CoBrandingUseCases> provider3,
                           Provider<PublicationSearch> provider4,
                           Provider<FeaturedContentRepository> provider5,
                           Provider<AppConfiguration> provider6) {
        this.provider1 = provider1;
        this.provider2 = provider2;
        this.provider3 = provider3;
        this.provider4 = provider4;
        this.provider5 = provider5;
        this.provider6 = provider6;
    }

    @Override
    public Object get() {
        // If any provider throws, the later providers are not called and nothing is built; the
        // result is typed Object for the caller to cast.
        return new PublicationsListViewModel(provider1.get(), provider2.get(), provider3.get(), provider4.get(), provider5.get(), provider6.get());
    }
}
