/*
 * Wraps one library item. clone is shallow, so a copy shares the same LibraryItem, and a failed
 * clone is logged and yields null.
 */
package app.ixdarix;

import app.library.LibraryItem;

import logging.Logger;

public final class LibraryGroupItem implements Cloneable {
    public final LibraryItem issue;

    public LibraryGroupItem(LibraryItem libraryItem) {
        this.issue = libraryItem;
    }

    @Override
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            Logger.log(e);
            return null;
        }
    }
}
