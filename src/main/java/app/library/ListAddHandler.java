/*
 * Appends each element's text to the pending items of the owner's file task, so repeated elements
 * are collected in document order.
 */
package app.library;

import android.sax.EndTextElementListener;

public final class ListAddHandler implements EndTextElementListener {
    public final ItemDownloader owner;

    public ListAddHandler(ItemDownloader owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void end(String body) {
        owner.fileTask.pendingItems.add(body);
    }
}
