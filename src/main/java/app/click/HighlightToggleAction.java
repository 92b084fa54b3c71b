/*
 * Menu item action that closes the popup, flips showHighlightFullScreen, stores the new value and
 * redraws the current render view.
 */
package app.click;

import android.view.View;

import app.factory2.AppSettings;
import app.menu.MenuItem2;
import app.ui.overlay.MenuPopup;
import com.evsanor.pressreader.android.NewspaperView;

public final class HighlightToggleAction implements MenuItem2.PositionListener {
    public final NewspaperView view;
    public final MenuPopup article;

    public HighlightToggleAction(NewspaperView view, MenuPopup article) {
        this.view = view;
        this.article = article;
    }

    @Override
    public final void onItemSelected(int i) {
        NewspaperView view = this.view;
        MenuPopup article = this.article;
        // The position is ignored; the popup is closed before the setting changes.
        view.dismissDialog(article);
        AppSettings appSettings = view.preferences;
        // XOR with true negates the current value.
        boolean z = true ^ appSettings.showHighlightFullScreen;
        appSettings.showHighlightFullScreen = z;
        // The field and the stored preference are updated together; apply writes to
        // SharedPreferences asynchronously.
        appSettings.preferences.edit().putBoolean("show_highlight_full_screen", z).apply();
        View currentRenderView = view.getCurrentRenderView();
        // The render view is invalidated so the new setting shows at once.
        if (currentRenderView != null) {
            currentRenderView.invalidate();
        }
    }
}
