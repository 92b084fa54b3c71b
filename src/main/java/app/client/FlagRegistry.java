package app.client;

import app.ads2.AdFlags;
import app.remote.Flags;

/**
 * Reads the ad flags from the app's flag values.
 */
public final class FlagRegistry {

    public static final FlagRegistry instance = new FlagRegistry();

    public final Values flags = new Values();

    public static final class Values {

        /** The value the app set for the flag, else its default. */
        public Object getValue(AdFlags.Flag flag) {
            Object value = Flags.context.get(flag.name);
            return value != null ? value : flag.defaultValue;
        }
    }
}
