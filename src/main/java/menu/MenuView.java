package menu;

import app.menu.MenuItem2;

/**
 * A list of {@link MenuItem2} rows shown in a popup.
 */
public interface MenuView {

    /**
     * Told the position of the row picked.
     */
    interface PositionListener extends MenuItem2.PositionListener {
    }
}
