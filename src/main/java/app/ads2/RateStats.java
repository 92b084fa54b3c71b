package app.ads2;

/**
 * Counts of a rate limiter: entries it evicted, and the running totals.
 */
public final class RateStats {

    public int evictedCount;

    public final Totals totals = new Totals();

    public static final class Totals {
        public int expiredCount;
    }
}
