/*
 * When the dialog is dismissed, writes true into the app preferences for every key in the
 * TooltipBinder's items list, so each tooltip entry that was shown is recorded.
 */
package app.ui.dialog2;

import android.content.DialogInterface;

import app.click.PrefsHelper;

import app.factory2.AppSettings;

import app.di4.AppContainer;

import java.util.ArrayList;

public final class DialogDismissHandler implements DialogInterface.OnDismissListener {

    public final TooltipBinder host;

    public DialogDismissHandler(TooltipBinder host) {
        this.host = host;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        TooltipBinder binder = host;
        AppSettings settings = AppContainer.get().getAppSettings();
        // The list is read at dismissal time, so it holds whatever the binder's last showDelayed
        // call collected.
        ArrayList items = binder.items;
        // Remember every shown item as dismissed
        if (items != null) {
            for (String key : (ArrayList<String>) items) {
                PrefsHelper.putBooleanPref(settings.preferences, key, true);
            }
        }
    }
}
