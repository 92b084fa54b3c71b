/*
 * Click listener that runs the bound item's MenuAction; MenuAdapter attaches it only to items with
 * a non-null action.
 */
package app.menu;

import android.view.View;

public final class MenuItemClickHandler implements View.OnClickListener {
    public final MenuItem2 $menuItem;

    public MenuItemClickHandler(MenuItem2 menuItem) {
        this.$menuItem = menuItem;
    }

    @Override
    public final void onClick(View view) {
        this.$menuItem.action.execute();
    }
}
