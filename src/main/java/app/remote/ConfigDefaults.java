package app.remote;

/**
 * Loading this class puts the flag defaults in place.
 */
public final class ConfigDefaults {
    public static final ConfigState state = new ConfigState();

    private ConfigDefaults() {
    }
}
