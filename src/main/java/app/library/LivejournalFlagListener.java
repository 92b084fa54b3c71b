package app.library;

import android.sax.EndTextElementListener;

import app.common.ValueHolder;

/**
 * Library message: "livejournal-disabled" sets isLivejournalDisabled on the item being read when the text is exactly "1";
 * nothing happens while the holder is empty.
 */
public final class LivejournalFlagListener implements EndTextElementListener {
    public final ValueHolder holder;

    public LivejournalFlagListener(ValueHolder holder) {
        this.holder = holder;
    }

    @Override
    public void end(String body) {
        Object value = holder.value;
        if (value != null) {
            ((LibraryItem) value).isLivejournalDisabled = "1".equals(body);
        }
    }
}
