/*
 * Sets enableSmart on the held item from the element text, where Boolean.parseBoolean gives true
 * only for "true" in any case; nothing happens while the holder is empty.
 */
package app.library;

import android.sax.EndTextElementListener;

import app.common.ValueHolder;

public final class ParsedBoolListener
implements EndTextElementListener {
    public final ValueHolder holder;

    public ParsedBoolListener(ValueHolder holder) {
        this.holder = holder;
    }

    @Override
    public void end(String body) {
        Object value = this.holder.value;
        if (value != null) {
            ((LibraryItem) value).enableSmart = Boolean.parseBoolean(body);
        }
    }
}
