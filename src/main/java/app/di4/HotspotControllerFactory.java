/*
 * Makes a HotspotController around the HotSpot manager its provider gives, with a new controller
 * on every get().
 */
package app.di4;

import app.hotspot.HotspotManager;
import app.settings.HotspotController;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Makes the hub's {@link HotspotController} from the HotSpot manager.
 */
public final class HotspotControllerFactory implements Factory<HotspotController> {
    public final CatalogContext module;
    public final Provider<HotspotManager> hotspotManagerProvider;

    @SuppressWarnings("unchecked")
    public HotspotControllerFactory(CatalogContext module, Provider hotspotManagerProvider) {
        this.module = module;
        this.hotspotManagerProvider = hotspotManagerProvider;
    }

    @Override
    public HotspotController get() {
        // The manager is fetched at each call, so whether controllers share one manager depends on
        // the provider.
        return new HotspotController(hotspotManagerProvider.get());
    }
}
