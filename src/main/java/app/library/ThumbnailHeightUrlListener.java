package app.library;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

/**
 * Activation response: a URL of the page thumbnails by height, downloaded as the small pages part.
 */
public final class ThumbnailHeightUrlListener implements EndTextElementListener {
    public final ItemDownloader owner;

    public ThumbnailHeightUrlListener(ItemDownloader owner) {
        this.owner = owner;
    }

    @Override
    public void end(String body) {
        if (!TextUtils.isEmpty(body)) {
            owner.pdfTask.pendingItems.add(body.trim());
        }
    }
}
