/*
 * Keeps a list of TimedEntry records and drops those at least windowMillis old whenever size is
 * asked, counting each eviction in RateStats.
 */
package app.ads2;

import java.util.LinkedList;
import java.util.Objects;

public final class RateLimiter {
    
    public final LinkedList timestamps;
    
    public final int maxCount;
    
    public final int windowMillis;
    
    public final RateStats stats;
    
    public RateLimiter(final int maxCount, final int windowMillis) {
        super();
        this.maxCount = maxCount;
        this.windowMillis = windowMillis;
        this.timestamps = new LinkedList();
        this.stats = new RateStats();
    }

    public final int size() {
        evictExpired();
        return timestamps.size();
    }

    public final void evictExpired() {
        // The scan stops at the first entry still inside the window, so entries must be kept
        // oldest first.
        while (true) {
            boolean empty = timestamps.isEmpty();
            if (!empty) {
                final TimedEntry entry = (TimedEntry) timestamps.getFirst();
                Objects.requireNonNull(adservices.Services.current.clock);
                final long currentTimeMillis = System.currentTimeMillis();
                final long entryTime = entry.timestamp;
                // Example: with a window of 60,000 ms, an entry at 1,000 and the time now at
                // 61,000, the age is 60,000, which counts as expired.
                if (currentTimeMillis - entryTime >= this.windowMillis) {
                    // Each eviction bumps both the evicted count and the expired total of the same
                    // stats object.
                    stats.evictedCount++;
                    final RateStats stats = this.stats;
                    stats.totals.expiredCount++;
                    timestamps.remove();
                } else {
                    break;
                }
            } else {
                break;
            }
        }
    }
}
