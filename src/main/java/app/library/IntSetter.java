/*
 * Parses the element's text as an int and sets it as the priority of the library object owned by
 * the ItemDownloader.
 */
package app.library;

import android.sax.EndTextElementListener;

public final class IntSetter implements EndTextElementListener {
    public final ItemDownloader owner;

    public IntSetter(ItemDownloader owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void end(String body) {
        // Text that is not a plain decimal integer throws NumberFormatException.
        owner.library.priority = Integer.parseInt(body);
    }
}
