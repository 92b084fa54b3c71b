/*
 * Holds a mutable list of items. The list is created in the constructor, so it starts empty and
 * non-null.
 */
package app.profile;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class ProfileListHolder {
    @NotNull
    public ArrayList items;

    public ProfileListHolder() {
        this.items = new ArrayList();
    }
}
