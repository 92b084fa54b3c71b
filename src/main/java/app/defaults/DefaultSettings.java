/*
 * BaseSettings subclass adding only one shared, empty Marker instance.
 */
package app.defaults;

import org.jetbrains.annotations.NotNull;

import settings.BaseSettings;

public final class DefaultSettings extends BaseSettings {
    @NotNull
    public static final Marker MARKER = new Marker();

    public static final class Marker {
    }
}
