package app.remote;

/**
 * Applies a changed on/off setting; fromCallback tells whether the change came back from the
 * service rather than from the app.
 */
public interface SettingHandler {

    void applySetting(Boolean value, boolean fromCallback);
}
