/*
 * Appends each element's text to the pending items of the owner's PDF task, so repeated elements
 * are collected in document order.
 */
package app.library;

import android.sax.EndTextElementListener;

public final class ListAddHandlerTwo implements EndTextElementListener {
    public final ItemDownloader owner;

    public ListAddHandlerTwo(ItemDownloader owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void end(String body) {
        owner.pdfTask.pendingItems.add(body);
    }
}
