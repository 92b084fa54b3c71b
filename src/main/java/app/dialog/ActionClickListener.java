/*
 * Click handler that makes its owning AppSettings apply when the bound view is clicked.
 */
package app.dialog;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final AppSettings owner;

    public ActionClickListener(AppSettings appSettings) {
        this.owner = appSettings;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AppSettings appSettings = this.owner;
        AppSettings.ActionCatalog catalog = AppSettings.catalog;
        // The clicked view is ignored, so every click runs apply() on the same owner.
        appSettings.apply();
    }
}
