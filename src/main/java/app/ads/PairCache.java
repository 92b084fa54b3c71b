package app.ads;

import android.util.Pair;

import adservices.Services;
import app.ads2.AdExecutors;
import app.ads2.AdFlags;
import app.ads2.EventSink;
import app.ads2.Reporter;
import app.client.FlagRegistry;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Cache of gathered signals by key, each stored as (timestamp in ms, signal data). It keeps at
 * most maxSize entries; entries dropped for size or age are kept in evicted until published.
 */
public final class PairCache {

    public final Reporter reporter;

    public final int maxSize;

    public final long ttlMillis;

    public final Map entries = new EvictingPairMap(this);

    public final ArrayDeque evicted = new ArrayDeque();

    public PairCache(Reporter reporter) {
        this.reporter = reporter;
        this.maxSize = ((Number) FlagRegistry.instance.flags.getValue(AdFlags.signalCacheMaxSize)).intValue();
        this.ttlMillis = ((Number) FlagRegistry.instance.flags.getValue(AdFlags.signalCacheTtlMillis)).longValue();
    }

    // Moves the entries older than ttlMillis to evicted.
    public synchronized void prune() {
        long now = Services.current.clock.currentTimeMillis();
        Iterator iterator = entries.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Pair value = (Pair) entry.getValue();
            if (now - (Long) value.first >= ttlMillis) {
                evicted.add(new Pair((String) entry.getKey(), (String) value.second));
                iterator.remove();
            }
        }
    }

    // Hands the cached and the evicted entries to sink on the ads executor; evicted starts anew.
    public synchronized void publish(EventSink sink) {
        ArrayDeque cached = new ArrayDeque();
        for (Object o : entries.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            cached.add(new Pair((String) entry.getKey(), (String) ((Pair) entry.getValue()).second));
        }
        ArrayDeque dropped = new ArrayDeque(evicted);
        evicted.clear();
        AdExecutors.primary.execute(new DequeFlushTask(this, sink, cached, dropped));
    }

    // Sends one event per (key, data) pair of queue, with the reporter's params and the tag.
    public void flush(EventSink sink, ArrayDeque queue, String tag) {
        for (Object o : queue) {
            Pair pair = (Pair) o;
            Map<String, String> event = new HashMap<>(reporter.params);
            event.put("tag", tag);
            event.put("key", (String) pair.first);
            event.put("data", (String) pair.second);
            sink.onEvent(event);
        }
    }
}
