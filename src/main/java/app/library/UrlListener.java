package app.library;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

/**
 * Activation response: a download URL of the smart layout, downloaded by the layout part.
 */
public final class UrlListener implements EndTextElementListener {
    public final ItemDownloader owner;
    public final int kind;

    public UrlListener(ItemDownloader owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void end(String body) {
        if (!TextUtils.isEmpty(body)) {
            owner.indexTask.pendingItems.add(body.trim());
        }
    }
}
