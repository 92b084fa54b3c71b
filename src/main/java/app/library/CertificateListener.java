package app.library;

import android.sax.EndTextElementListener;

/**
 * Activation response: stores the licence certificate on the item.
 */
public final class CertificateListener implements EndTextElementListener {
    public final ItemDownloader owner;

    public CertificateListener(ItemDownloader owner) {
        this.owner = owner;
    }

    @Override
    public void end(String body) {
        owner.library.shareUrl = body;
    }
}
