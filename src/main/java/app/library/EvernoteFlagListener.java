package app.library;

import android.sax.EndTextElementListener;

import app.common.ValueHolder;

/**
 * Library message: "evernote-disabled" sets isEvernoteDisabled on the item being read when the
 * text is exactly "1"; nothing happens while the holder is empty.
 */
public final class EvernoteFlagListener implements EndTextElementListener {
    public final ValueHolder holder;
    public final int kind;

    public EvernoteFlagListener(ValueHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void end(String body) {
        Object value = holder.value;
        if (value != null) {
            ((LibraryItem) value).isEvernoteDisabled = "1".equals(body);
        }
    }
}
