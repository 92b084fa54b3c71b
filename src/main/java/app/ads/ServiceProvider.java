/*
 * Supplier whose kind selects between a PairCacheListener built from a sink, a cache and a key
 * (kind 0) and a ScheduledRetryExecutor built from the default background executor, a scheduled
 * executor service and a listener set (any other kind). The field names fit only some of these
 * uses.
 */
package app.ads;

import app.ads2.AdExecutors;
import app.ads2.BackgroundExecutor;
import app.ads2.EventSink;
import app.ads2.ListenerBundle;
import app.ads2.Provider;
import app.ads2.ScheduledRetryExecutor;
import app.ads2.SetFactory;
import app.ads2.SetProvider;
import app.ads2.Supplier;
import app.ads2.ViewInflater;

import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

public final class ServiceProvider implements Supplier {
    public final int kind;

    /**
     * For kind 0 this must yield an EventSink, not a context; other kinds do not read it.
     */
    public final Provider contextSupplier;

    /**
     * Yields the PairCache for kind 0 and the ScheduledExecutorService for other kinds.
     */
    public final Provider executorSupplier;

    public final Provider keySupplier;

    public ServiceProvider(Provider contextSupplier, Provider executorSupplier, Provider keySupplier, int kind) {
        this.kind = kind;
        this.contextSupplier = contextSupplier;
        this.executorSupplier = executorSupplier;
        this.keySupplier = keySupplier;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return new PairCacheListener((EventSink) this.contextSupplier.get(), (PairCache) this.executorSupplier.get(), (String) this.keySupplier.get());
            default:
                BackgroundExecutor executor = AdExecutors.defaultExecutor;
                ViewInflater.checkNotNull(executor);
                ScheduledExecutorService service = (ScheduledExecutorService) this.executorSupplier.get();
                // keySupplier must be a SetFactory whose source is a SetProvider; the set it
                // returns is bundled as listeners.
                Set set = ((SetProvider) ((SetFactory) this.keySupplier).source).get();
                return new ScheduledRetryExecutor(executor, service, new ListenerBundle(set));
        }
    }
}
