/*
 * Dagger factory that builds a new SearchViewModel2 on each get from the context resources and
 * publication search providers, resolved in that order.
 */
package app.publications.hub;

import app.common.ContextResources;

import javax.inject.Provider;

import dagger.internal.Factory;

import app.publications.PublicationSearch;

public final class TwoInputFactory implements Factory {
    public final Provider<ContextResources> provider1;

    public final Provider<PublicationSearch> provider2;

    public TwoInputFactory(Provider<ContextResources> provider1,
                           Provider<PublicationSearch> provider2) {
        this.provider1 = provider1;
        this.provider2 = provider2;
    }

    @Override
    public Object get() {
        // No view model is cached, so each call returns a separate instance.
        return new SearchViewModel2(provider1.get(), provider2.get());
    }
}
