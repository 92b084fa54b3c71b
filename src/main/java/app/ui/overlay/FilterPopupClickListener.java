/*
 * Shared, stateless click listener instance whose onClick ignores the clicked view and performs no
 * action.
 */
package app.ui.overlay;

import android.view.View;


public final class FilterPopupClickListener implements View.OnClickListener {
    public static final FilterPopupClickListener INSTANCE = new FilterPopupClickListener();

    @Override
    public final void onClick(View view) {
    }
}
