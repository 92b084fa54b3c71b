/*
 * Click listener that passes the row's adapter position to the item's PositionListener;
 * MenuAdapter attaches it only when the item's submenu is non-null.
 */
package app.menu;

import android.view.View;

public final class MenuItemPositionHandler implements View.OnClickListener {
    public final MenuItem2 $menuItem;
    public final int $position;

    public MenuItemPositionHandler(MenuItem2 menuItem, int position) {
        this.$menuItem = menuItem;
        this.$position = position;
    }

    @Override
    public final void onClick(View view) {
        this.$menuItem.submenu.onItemSelected(this.$position);
    }
}
