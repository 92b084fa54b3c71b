package common;

import androidx.collection.LruCache;

/**
 * Gives memory back when the system asks for it.
 */
public final class MemoryUtils {

    private MemoryUtils() {
    }

    /** Drops the older half of the cache's entries; the caller holds the cache's lock. */
    public static void trim(LruCache<?, ?> cache) {
        cache.trimToSize(cache.size() / 2);
    }
}
