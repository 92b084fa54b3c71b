/*
 * Menu handler that closes its popup, flips the single-tap-zoom setting in memory and in
 * preferences, saves the current page on the issue, then recreates the viewer.
 */
package app.click;

import app.factory2.AppSettings;
import app.menu.MenuItem2;
import app.ui.overlay.MenuPopup;
import com.evsanor.pressreader.android.NewspaperView;

public final class SingleTapZoomToggleListener implements MenuItem2.PositionListener {
    public final NewspaperView view;
    public final MenuPopup option;

    public SingleTapZoomToggleListener(NewspaperView newspaperView, MenuPopup menuPopup) {
        this.view = newspaperView;
        this.option = menuPopup;

    }

    @Override
    public final void onItemSelected(int n) {
        NewspaperView newspaperView = this.view;
        MenuPopup menuPopup = this.option;
        newspaperView.dismissDialog(menuPopup);
        AppSettings appSettings = newspaperView.preferences;
        // The compound XOR flips the field and yields the new value, which is then persisted.
        boolean x = appSettings.singleTapZoom ^= true;
        PrefsHelper.putBooleanPref(appSettings.preferences, "single_tap_zoom", x);
        // The page is saved on the stored issue before recreate() so the rebuilt viewer can reopen
        // there; this reads an issue_id extra from the intent.
        newspaperView.issueRepository.findByIdIgnoreCase(newspaperView.getIntent().getExtras().getString("issue_id")).setCurrentPage(newspaperView.currentItem.currentPage);
        newspaperView.recreate();
    }
}
