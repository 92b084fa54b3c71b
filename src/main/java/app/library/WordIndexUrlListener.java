package app.library;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

/**
 * Activation response: a URL of the word index, downloaded by the index part.
 */
public final class WordIndexUrlListener implements EndTextElementListener {
    public final ItemDownloader owner;

    public WordIndexUrlListener(ItemDownloader owner) {
        this.owner = owner;
    }

    @Override
    public void end(String body) {
        if (!TextUtils.isEmpty(body)) {
            owner.fileTask.pendingItems.add(body.trim());
        }
    }
}
