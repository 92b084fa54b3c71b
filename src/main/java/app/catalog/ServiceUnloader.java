/*
 * Consumes service-flag-change events and unloads that service's catalog: it clears the catalog,
 * removes it from the shared cache, and posts a catalog-cleared event.
 */
package app.catalog;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Catalog;

import app.bus.EventBus;

import app.events.CatalogCleared;
import app.events.ServiceFlagChanged;
import io.reactivex.functions.Consumer;

public final class ServiceUnloader implements Consumer {
    public static final ServiceUnloader INSTANCE = new ServiceUnloader();

    @Override
    public final void accept(Object obj) {
        ServiceFlagChanged serviceFlagChanged = (ServiceFlagChanged) obj;
        Service service = serviceFlagChanged.getService();
        // Going through the cache creates a catalog first if none is cached, so clear() and the
        // event always have one to work on.
        Catalog catalog = CatalogCache.getOrCreateCatalog(service, false);
        catalog.clear();
        CatalogCache.cache.remove(service.id);
        EventBus.instance.post(new CatalogCleared(catalog));
    }
}
