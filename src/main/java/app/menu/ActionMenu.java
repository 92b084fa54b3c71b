package app.menu;

/**
 * The toolbar's action menu; its rows are {@link MenuItem2} rows.
 */
public interface ActionMenu {

    /**
     * Told the position of the row picked in the action menu.
     */
    interface PositionListener extends MenuItem2.PositionListener {
    }
}
