package app.library;

import android.sax.EndTextElementListener;

import app.common.ValueHolder;

/**
 * Library message: "instapaper-disabled" sets isInstapaperDisabled on the item being read when the text is exactly "1";
 * nothing happens while the holder is empty.
 */
public final class InstapaperFlagListener implements EndTextElementListener {
    public final ValueHolder holder;

    public InstapaperFlagListener(ValueHolder holder) {
        this.holder = holder;
    }

    @Override
    public void end(String body) {
        Object value = holder.value;
        if (value != null) {
            ((LibraryItem) value).isInstapaperDisabled = "1".equals(body);
        }
    }
}
