/*
 * Header block built with a null argument that reports the fixed type code 24.
 */
package app.catalog.items;

public final class DividerItem extends SearchHeaderBlock {

    protected DividerItem() {
        super(null);
    }

    @Override
    public final int getType() {
        return 24;
    }
}
