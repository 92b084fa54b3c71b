/*
 * Dagger factory that builds a new SearchViewModel at each get from four providers, resolved left
 * to right: search repository, books repository, app configuration and context resources.
 */
package app.publications.hub;

import app.books.BooksRepository;

import app.common.ContextResources;

import app.factory2.AppConfiguration;

import javax.inject.Provider;

import dagger.internal.Factory;

import app.publications.SearchRepository;

public final class ReaderStateFactory implements Factory {
    /**
     * Names give only argument position; the type parameters show which dependency each supplies.
     */
    public final Provider<SearchRepository> provider1;

    public final Provider<BooksRepository> provider2;

    public final Provider<AppConfiguration> provider3;

    public final Provider<ContextResources> provider4;

    public ReaderStateFactory(Provider<SearchRepository> provider1,
                              Provider<BooksRepository> provider2, Provider<AppConfiguration> provider3,
                              Provider<ContextResources> provider4) {
        this.provider1 = provider1;
        this.provider2 = provider2;
        this.provider3 = provider3;
        this.provider4 = provider4;
    }

    @Override
    public Object get() {
        // Returned as Object, so the caller casts it; no instance is kept between calls, and a
        // throwing provider stops the later ones from being resolved.
        return new SearchViewModel(provider1.get(), provider2.get(), provider3.get(), provider4.get());
    }
}
