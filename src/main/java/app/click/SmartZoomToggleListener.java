/*
 * Menu handler that closes its popup, flips the smart-zoom preference and redraws the current
 * render view, so the change shows without recreating the viewer.
 */
package app.click;

import android.view.View;

import app.factory2.AppSettings;
import app.menu.MenuItem2;
import app.ui.overlay.MenuPopup;
import com.evsanor.pressreader.android.NewspaperView;

public final class SmartZoomToggleListener implements MenuItem2.PositionListener {
    public final NewspaperView view;
    public final MenuPopup option;

    public SmartZoomToggleListener(NewspaperView newspaperView, MenuPopup menuPopup) {
        this.view = newspaperView;
        this.option = menuPopup;

    }

    @Override
    public final void onItemSelected(int n) {
        NewspaperView newspaperView = this.view;
        MenuPopup menuPopup = this.option;
        newspaperView.dismissDialog(menuPopup);
        AppSettings appSettings = newspaperView.preferences;
        boolean bl = !appSettings.isSmartZoomEnabled();
        // apply() updates the preferences in memory at once and writes them to disk in the
        // background.
        appSettings.preferences.edit().putBoolean("smart_zoom", bl).apply();
        View renderView = newspaperView.getCurrentRenderView();
        // With no render view shown, nothing is redrawn.
        if (renderView != null) {
            renderView.invalidate();

        }
    }
}
