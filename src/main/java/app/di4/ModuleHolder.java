/*
 * Mutable holder for the two settings modules and the AppComponent; it has no logic.
 */
package app.di4;

public final class ModuleHolder {

    public settings.AppSettingsModule appSettings;
    public settings.SettingsModule settingsModule;
    public AppComponent component;
}
