package app.remote;

import internal.ConfigFlags;

/**
 * The app's flag values once their defaults are in place: a flag the app has not set gets its
 * default.
 */
public final class ConfigState {

    ConfigState() {
        Flags.context.putIfAbsent(ConfigFlags.NAME, false);
    }
}
