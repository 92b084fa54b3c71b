/*
 * Copies the element's text into the issue id of the owner's library object, overwriting any id
 * set earlier.
 */
package app.library;

import android.sax.EndTextElementListener;

public final class IssueIdHandler implements EndTextElementListener {
    public final ItemDownloader owner;

    public IssueIdHandler(ItemDownloader owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void end(String body) {
        owner.library.issueId = body;
    }
}
