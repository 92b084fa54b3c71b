package app.dialog;

import android.content.SharedPreferences;

/**
 * Settings that a dialog edits: the changes wait in an editor of the preferences until
 * {@link #apply} writes them.
 */
public final class AppSettings {
    public static final ActionCatalog catalog = new ActionCatalog();

    public final SharedPreferences.Editor editor;

    public AppSettings(SharedPreferences preferences) {
        this.editor = preferences.edit();
    }

    /** Writes the changes made in the dialog. */
    public void apply() {
        editor.apply();
    }

    /** The part of the settings shared by all dialogs (the button actions name it). */
    public static final class ActionCatalog {
    }
}
