/*
 * A mapping step that posts a catalog-changed event on the shared event bus for each newspaper
 * list it receives. It then returns the list it was built with rather than the incoming one, so
 * downstream stages continue with the captured list.
 */
package app.catalog;

import com.evsanor.pressreader.android.core.catalog.Catalog;
import com.evsanor.pressreader.android.core.catalog.CatalogEvent;

import java.util.List;
import java.util.Objects;

import app.bus.EventBus;
import io.reactivex.functions.Function;

public final class CatalogEventPublisher implements Function {
    public final Catalog catalog;
    public final List list;

    @Override
    public final Object apply(Object obj) {
        Catalog catalog = this.catalog;
        List list = this.list;
        List newspapers = (List) obj;
        // Fails with NullPointerException before anything is posted if no catalog was supplied.
        Objects.requireNonNull(catalog);
        EventBus.instance.post(new CatalogEvent.Changed(catalog, newspapers));
        return list;
    }

    public CatalogEventPublisher(Catalog catalog, List list) {
        this.catalog = catalog;
        this.list = list;
    }
}
