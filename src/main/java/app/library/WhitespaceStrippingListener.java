package app.library;

import android.sax.EndTextElementListener;

import app.common.ValueHolder;

/**
 * Library message: stores the country (the country column) on the item being read, with
 * all whitespace removed.
 */
public final class WhitespaceStrippingListener implements EndTextElementListener {
    public final ValueHolder holder;

    public WhitespaceStrippingListener(ValueHolder holder) {
        this.holder = holder;
    }

    @Override
    public void end(String body) {
        Object value = holder.value;
        if (value != null && body != null) {
            ((LibraryItem) value).coverUrl = body.replaceAll("\\s", "");
        }
    }
}
