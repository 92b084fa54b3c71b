/*
 * Supplier whose kind picks one of four listener wrappers: 0 runs a PairCacheListener on the
 * default background executor, 1 builds a TimedListener from a clock and a config, 2 builds a
 * TrackingListener around a metrics sink and a tracker, and any other value wraps an
 * AppEventListener on the callback executor.
 */
package app.ads;

import app.ads2.AdExecutors;
import app.ads2.AppEventListener;
import app.ads2.BackgroundExecutor;
import app.ads2.ExecutorListener;
import app.ads2.ListenerConfig;
import app.ads2.ListenerModule;
import app.ads2.MetricsSink;
import app.ads2.Provider;
import app.ads2.Supplier;
import app.ads2.TimedListener;
import app.ads2.Tracker;
import app.ads2.TrackerAdapter;
import app.ads2.TrackerProvider;
import app.ads2.TrackingListener;
import app.ads2.ViewInflater;
import app.util.Clock;

public final class ListenerProvider implements Supplier {
    public final int kind;
    public final Provider supplierB;
    /**
     * Typed Object because kind 3 stores a ListenerModule here, while kinds 1 and 2 expect a
     * Provider.
     */
    public final Object supplierC;

    public ListenerProvider(Provider supplierB, Provider supplierC, int kind) {
        this.kind = kind;
        this.supplierB = supplierB;
        this.supplierC = supplierC;
    }

    /**
     * Fixes kind at 3; supplierC holds the module, and the default branch only reads supplierB.
     */
    public ListenerProvider(ListenerModule module, Provider supplierB) {
        this.kind = 3;
        this.supplierC = module;
        this.supplierB = supplierB;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0: {
                PairCacheListener listener = (PairCacheListener) this.supplierB.get();
                BackgroundExecutor executor = AdExecutors.defaultExecutor;
                ViewInflater.checkNotNull(executor);
                return new ExecutorListener(listener, executor);
            }
            case 1:
                return new TimedListener((Clock) this.supplierB.get(), (ListenerConfig) ((Provider) this.supplierC).get());
            case 2:
                MetricsSink sink = (MetricsSink) this.supplierB.get();
                // supplierC must be a TrackerProvider; its delegate is read directly and the
                // Tracker it gives is wrapped in a TrackerAdapter.
                return new TrackingListener(sink, new TrackerAdapter((Tracker) ((TrackerProvider) ((Provider) this.supplierC)).delegate.get()));
            default:
                return new ExecutorListener((AppEventListener) this.supplierB.get(), AdExecutors.callbackExecutor);
        }
    }
}
