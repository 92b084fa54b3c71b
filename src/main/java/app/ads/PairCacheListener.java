/*
 * Signal listener that, while the signalCacheEnabled flag is on, stores each signal's data in a
 * shared PairCache under a fixed key together with the current time, prunes the cache and
 * publishes it to a sink. Error callbacks do nothing.
 */
package app.ads;

import android.util.Pair;

import app.ads2.AdFlags;
import app.ads2.EventSink;
import app.ads2.SignalListener;
import app.client.FlagRegistry;
import adservices.Services;

import java.util.Objects;

public final class PairCacheListener implements SignalListener {
    public final EventSink listenerSink;
    public final PairCache cache;
    public final String cacheKey;

    public PairCacheListener(EventSink listenerSink, PairCache cache, String cacheKey) {
        this.listenerSink = listenerSink;
        this.cache = cache;
        this.cacheKey = cacheKey;
    }

    @Override
    public final void onSignalError(String str) {
    }

    @Override
    public final void onSignal(Signal fragment) {
        PairCache pairCache;
        // Null signals are dropped before the flag is read.
        if (fragment != null && ((Boolean) FlagRegistry.instance.flags.getValue(AdFlags.signalCacheEnabled)).booleanValue()) {
            String str = fragment.data;
            pairCache = this.cache;
            // put, prune and publish run under the cache lock as one step; a newer signal under
            // the same key replaces the older entry.
            synchronized (pairCache) {
                // Only requires a clock service to exist; the timestamp itself comes from
                // System.currentTimeMillis.
                Objects.requireNonNull(Services.current.clock);
                pairCache.entries.put(this.cacheKey, new Pair(Long.valueOf(System.currentTimeMillis()), str));
                pairCache.prune();
                pairCache.publish(this.listenerSink);
            }
        }
    }
}
