/*
 * List item for a loading row, with view type 1004, no subtitle and an identity-hash id.
 */
package app.viewmodel;

import listitems.ListItem;

public final class LoadingItem implements ListItem {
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
        return 1004;
    }
}
