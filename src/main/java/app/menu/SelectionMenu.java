package app.menu;

/**
 * A menu of choices made of {@link MenuItem2} rows.
 */
public interface SelectionMenu {

    /**
     * Told the position of the row picked.
     */
    interface OnItemSelectedListener extends MenuItem2.PositionListener {
    }
}
