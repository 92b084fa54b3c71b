/*
 * Copies the element's text into the share URL of the owner's library object, replacing any
 * earlier value.
 */
package app.library;

import android.sax.EndTextElementListener;

public final class ShareUrlHandler implements EndTextElementListener {
    public final ItemDownloader owner;

    public ShareUrlHandler(ItemDownloader owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void end(String body) {
        owner.library.shareUrl = body;
    }
}
