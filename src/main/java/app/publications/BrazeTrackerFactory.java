package app.publications;

import app.hub.BrazeBannerMapper;
import app.hub.ServiceFactory;

import com.braze.Braze;

/**
 * Builds a CaptionedCardsStore from the given Braze provider and the shared mapper factory.
 */
public final class BrazeTrackerFactory implements xq.d_2 {
    public final js.a_2<Braze> brazeProvider;
    public final js.a_2<BrazeBannerMapper> trackerProvider;

    public BrazeTrackerFactory(js.a_2 provider) {
        ServiceFactory serviceFactory = ServiceFactory.InstanceHolder.INSTANCE;
        this.brazeProvider = provider;
        // The shared mapper factory also serves as its provider.
        this.trackerProvider = (js.a_2<BrazeBannerMapper>) (js.a_2) serviceFactory;
    }

    @Override
    public final Object get() {
        // Both providers are queried on each call, so each store gets whatever they return then.
        return new CaptionedCardsStore(this.brazeProvider.get(), this.trackerProvider.get());
    }
}
