/*
 * Positive-button handler for the dialog built by BaseReaderActivity.runWithWifiCheck. It saves
 * the checkbox as the data_access_wifi preference and calls setSuspended(true) on the item;
 * runWithWifiCheck prompts only for items that are not suspended. It posts a library change event
 * only when the preference actually changed, then runs the deferred download action.
 */
package app.click;

import android.content.DialogInterface;
import android.widget.CheckBox;

import app.di4.AppContainer;
import app.factory2.AppSettings;
import app.library.LibraryItem;
import app.library.MyLibraryCatalog;
import app.bus.EventBus;
import logging.Logger;

public final class WifiConfirmClickListener implements DialogInterface.OnClickListener {

    public final CheckBox checkBox;

    public final LibraryItem issue;

    public final Runnable onConfirm;

    public WifiConfirmClickListener(CheckBox checkBox, LibraryItem item, Runnable runnable) {

        this.checkBox = checkBox;
        issue = item;
        onConfirm = runnable;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {

        final CheckBox checkBox = this.checkBox;
        final LibraryItem item = this.issue;
        final Runnable runnable = this.onConfirm;
        boolean b = false;
        // The comparison is made before the write below, because afterwards the two values would
        // always match.
        if (checkBox.isChecked() != AppContainer.current().getAppState().isDataAccessWifi()) {
            b = true;
        }

        final AppSettings appSettings = AppContainer.current().getAppState();
        final boolean isChecked = checkBox.isChecked();
        PrefsHelper.putBooleanPref(appSettings.preferences, "data_access_wifi", isChecked);
        item.setSuspended(true);

        if (b) {
            EventBus.instance.post(new MyLibraryCatalog.LibraryChangedEvent());
        }

        // A throwing action is logged and posted to the event bus rather than rethrown, as on the
        // direct path in runWithWifiCheck.
        if (runnable != null) {
            try {
                runnable.run();
            } catch (Throwable error) {
                Logger.error(error);
                AppContainer.current().eventBus.postError(error);
            }
        }
    }
}
