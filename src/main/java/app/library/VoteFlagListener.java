package app.library;

import android.sax.EndTextElementListener;

import app.common.ValueHolder;

/**
 * Library message: "vote" sets isAccessible on the item being read when the text is exactly "1";
 * nothing happens while the holder is empty.
 */
public final class VoteFlagListener implements EndTextElementListener {
    public final ValueHolder holder;

    public VoteFlagListener(ValueHolder holder) {
        this.holder = holder;
    }

    @Override
    public void end(String body) {
        Object value = holder.value;
        if (value != null) {
            ((LibraryItem) value).isAccessible = "1".equals(body);
        }
    }
}
