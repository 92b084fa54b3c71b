/*
 * Creates a CaptionedCardsStore from a Braze supplied by the injected provider and a mapper from
 * the shared BrazeBannerMapperFactory instance.
 */
package app.publications;

import app.hub.BrazeBannerMapper;
import app.hub.BrazeBannerMapperFactory;

import com.braze.Braze;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CaptionedCardsStoreFactory implements Factory {
    public final Provider<Braze> brazeProvider;
    public final Provider<BrazeBannerMapper> trackerProvider;

    public CaptionedCardsStoreFactory(Provider provider) {
        BrazeBannerMapperFactory brazeBannerMapperFactory = BrazeBannerMapperFactory.Holder.instance;
        this.brazeProvider = provider;
        // The shared mapper factory also serves as its provider.
        this.trackerProvider = brazeBannerMapperFactory;
    }

    @Override
    public final Object get() {
        // Both providers are queried on every call, so each store gets whatever they return now;
        // nothing is cached here.
        return new CaptionedCardsStore(this.brazeProvider.get(), this.trackerProvider.get());
    }
}
