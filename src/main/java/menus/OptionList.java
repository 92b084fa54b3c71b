package menus;

import app.menu.MenuItem2;

/**
 * A list of options shown in a dialog, one {@link MenuItem2} row each.
 */
public interface OptionList {

    /**
     * Told the position of the option picked.
     */
    interface PositionListener extends MenuItem2.PositionListener {
    }
}
