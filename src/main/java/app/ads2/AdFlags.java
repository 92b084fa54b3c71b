package app.ads2;

/**
 * The flags of the ad components, each with the value it has when the app sets none.
 */
public final class AdFlags {

    private AdFlags() {
    }

    /** A named flag and its default value. */
    public static final class Flag {
        public final String name;
        public final Object defaultValue;

        public Flag(String name, Object defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
        }
    }

    // Whether gathered signals are kept in the signal cache.
    public static final Flag signalCacheEnabled = new Flag("ads_signal_cache_enabled", Boolean.FALSE);

    public static final Flag signalCacheMaxSize = new Flag("ads_signal_cache_max_size", 10);

    // How long a cached signal stays usable.
    public static final Flag signalCacheTtlMillis = new Flag("ads_signal_cache_ttl_ms", 3600000L);
}
