package app.account4;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Answers of the server that are shared by all screens for a while (e.g. the preload data),
 * each kept until its expiry time. A change of the hotspot status makes them all stale.
 */
public final class SharedEvents {

    public static final ExpiringCache events = new ExpiringCache();

    /**
     * The hotspot status changed, which changes what the server answers: drop what is kept so
     * the next readers load it again.
     */
    public static void publishEvents() {
        events.clear();
    }

    /** Values by key, each with the time (ms since the epoch) after which it no longer counts. */
    public static final class ExpiringCache {
        private final Map<String, Object> values = new HashMap<>();
        private final Map<String, Long> expiries = new HashMap<>();

        /** The value, or null when there is none or it has expired (it is then dropped). */
        public synchronized Object get(String key) {
            Long expiry = expiries.get(key);
            if (expiry == null) {
                return null;
            }
            if (expiry < System.currentTimeMillis()) {
                values.remove(key);
                expiries.remove(key);
                return null;
            }
            return values.get(key);
        }

        public synchronized void put(String key, long expiresAt, Object value) {
            values.put(key, value);
            expiries.put(key, expiresAt);
            // expired entries are dropped on the way, so the cache does not keep growing
            Iterator<Map.Entry<String, Long>> it = expiries.entrySet().iterator();
            long now = System.currentTimeMillis();
            while (it.hasNext()) {
                Map.Entry<String, Long> entry = it.next();
                if (entry.getValue() < now) {
                    values.remove(entry.getKey());
                    it.remove();
                }
            }
        }

        public synchronized void clear() {
            values.clear();
            expiries.clear();
        }
    }
}
