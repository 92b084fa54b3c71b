/*
 * List item marking an error row, with view type 1003, no subtitle, and an id taken from its
 * identity hash.
 */
package app.viewmodel;

import listitems.ListItem;

public final class ErrorItem implements ListItem {
    @Override
    public final String getSubtitle() {
        return null;
    }

    @Override
    public final long getItemId() {
        return hashCode();
    }

    @Override
    public final int getType() {
        return 1003;
    }
}
