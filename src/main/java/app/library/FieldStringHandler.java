/*
 * Stores an element's end text as the supplement name of the LibraryItem in the shared
 * ValueHolder, and skips the text while the holder is empty.
 */
package app.library;

import android.sax.EndTextElementListener;

import app.common.ValueHolder;

public final class FieldStringHandler implements EndTextElementListener {
    public final ValueHolder holder;

    public FieldStringHandler(ValueHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public final void end(String body) {
        if (holder.value != null) {
            ((LibraryItem) holder.value).supplementName = body;
        }
    }
}
