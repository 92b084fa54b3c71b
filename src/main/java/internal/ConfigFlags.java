package internal;

import app.remote.Flags;

/**
 * The service config flag: whether the service's config is used, false when the flag is not set.
 */
public final class ConfigFlags {
    public static final String NAME = "service_config";
    public static final Supplier supplier = new Supplier();

    private final boolean enabled;

    public ConfigFlags(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean value() {
        return enabled;
    }

    /**
     * Reads the flag anew from the app's flag values on each call.
     */
    public static final class Supplier {
        public final ConfigFlags get() {
            Object value = Flags.context.get(NAME);
            return new ConfigFlags(value instanceof Boolean && (Boolean) value);
        }
    }
}
