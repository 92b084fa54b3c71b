package app.library;

import android.sax.EndTextElementListener;

import app.common.ValueHolder;

/**
 * Keeps an element's text in a holder. Kind 0 keeps the text as it is; any other kind keeps it
 * trimmed, or null when it is blank.
 */
public final class HolderTextListener implements EndTextElementListener {
    public final ValueHolder holder;
    public final int kind;

    public HolderTextListener(ValueHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void end(String body) {
        if (kind == 0) {
            holder.value = body;
        } else {
            String text = body != null ? body.trim() : null;
            holder.value = text == null || text.isEmpty() ? null : text;
        }
    }
}
