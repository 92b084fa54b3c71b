package settings;

/**
 * Dagger module of the settings screens; it holds no state of its own.
 */
public final class SettingsModule {
}
